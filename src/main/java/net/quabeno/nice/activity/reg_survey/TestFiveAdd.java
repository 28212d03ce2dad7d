/*
 * Collects two extra survey answers. On confirm it stores them in static fields of GlobalParams
 * for later steps to read and then closes; the back button closes without storing anything.
 */
package net.quabeno.nice.activity.reg_survey;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import net.quabeno.nice.R;
import net.quabeno.nice.activity.BaseActivity;

/**
 * TestFive 的补充页：两项填写的内容存入 GlobalParams.title_5_7 和 title_5_8
 */
public class TestFiveAdd extends BaseActivity implements View.OnClickListener {
	private TextView left_tv;
	private Button right_tv;
	private EditText title_5_7;
	private EditText title_5_8;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_five_add);
		left_tv = (TextView) findViewById(R.id.left_tv);
		right_tv = (Button) findViewById(R.id.right_tv);
		title_5_7 = (EditText) findViewById(R.id.title_5_7);
		title_5_8 = (EditText) findViewById(R.id.title_5_8);
		left_tv.setOnClickListener(this);
		right_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The keyboard is hidden on either button before acting.
		hideKeyBoard();
		switch (v.getId()) {
		case R.id.right_tv:
			String answer7 = title_5_7.getText().toString().trim();
			String answer8 = title_5_8.getText().toString().trim();
			// Both answers are trimmed, so a field holding only spaces counts as empty. If either
			// is empty, nothing is stored and the screen stays open.
			if (TextUtils.isEmpty(answer7) || TextUtils.isEmpty(answer8)) {
				Toast.makeText(this, "请填写完整的信息", Toast.LENGTH_SHORT).show();
				break;
			}
			// Static fields outlive this screen, so the answers remain after finish().
			GlobalParams.title_5_7 = answer7;
			GlobalParams.title_5_8 = answer8;
			finish();
			break;

		case R.id.left_tv:
			finish();
			break;
		}
	}
}
