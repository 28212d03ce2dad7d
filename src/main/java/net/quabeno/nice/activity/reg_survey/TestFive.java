/*
 * Fifth survey page, a six-option single choice. Its answer does not go into GlobalParams.wjMap
 * but into six int fields, GlobalParams.title_5_1 to title_5_6, one per option. The radio listener
 * sets the checked option's field to 1 and the other five to 0. Next opens TestFiveAdd once any
 * option is checked, and the back label finishes this page.
 */
package net.quabeno.nice.activity.reg_survey;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import net.quabeno.nice.R;
import net.quabeno.nice.activity.BaseActivity;

public class TestFive extends BaseActivity implements View.OnClickListener {
	private TextView left_tv;
	private Button right_tv;
	private RadioGroup title_5;
	private RadioButton title_5_1;
	private RadioButton title_5_2;
	private RadioButton title_5_3;
	private RadioButton title_5_4;
	private RadioButton title_5_5;
	private RadioButton title_5_6;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_5);
		init();
		setListener();
	}

	private void init() {
		left_tv = (TextView) findViewById(R.id.left_tv);
		right_tv = (Button) findViewById(R.id.right_tv);

		title_5 = (RadioGroup) findViewById(R.id.title_5);
		title_5_1 = (RadioButton) findViewById(R.id.title_5_1);
		title_5_2 = (RadioButton) findViewById(R.id.title_5_2);
		title_5_3 = (RadioButton) findViewById(R.id.title_5_3);
		title_5_4 = (RadioButton) findViewById(R.id.title_5_4);
		title_5_5 = (RadioButton) findViewById(R.id.title_5_5);
		title_5_6 = (RadioButton) findViewById(R.id.title_5_6);
	}

	private void setListener() {
		left_tv.setOnClickListener(this);
		right_tv.setOnClickListener(this);

		// Every case writes all six fields, so after a change to any of these buttons exactly one
		// field is 1 and no earlier 1 is left behind. Example: checking the third option gives
		// 0,0,1,0,0,0, and then switching to the sixth gives 0,0,0,0,0,1.
		title_5.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				switch (checkedId) {
				case R.id.title_5_1:
					GlobalParams.title_5_1 = 1;
					GlobalParams.title_5_2 = 0;
					GlobalParams.title_5_3 = 0;
					GlobalParams.title_5_4 = 0;
					GlobalParams.title_5_5 = 0;
					GlobalParams.title_5_6 = 0;
					break;
				case R.id.title_5_2:
					GlobalParams.title_5_1 = 0;
					GlobalParams.title_5_2 = 1;
					GlobalParams.title_5_3 = 0;
					GlobalParams.title_5_4 = 0;
					GlobalParams.title_5_5 = 0;
					GlobalParams.title_5_6 = 0;
					break;
				case R.id.title_5_3:
					GlobalParams.title_5_1 = 0;
					GlobalParams.title_5_2 = 0;
					GlobalParams.title_5_3 = 1;
					GlobalParams.title_5_4 = 0;
					GlobalParams.title_5_5 = 0;
					GlobalParams.title_5_6 = 0;
					break;
				case R.id.title_5_4:
					GlobalParams.title_5_1 = 0;
					GlobalParams.title_5_2 = 0;
					GlobalParams.title_5_3 = 0;
					GlobalParams.title_5_4 = 1;
					GlobalParams.title_5_5 = 0;
					GlobalParams.title_5_6 = 0;
					break;
				case R.id.title_5_5:
					GlobalParams.title_5_1 = 0;
					GlobalParams.title_5_2 = 0;
					GlobalParams.title_5_3 = 0;
					GlobalParams.title_5_4 = 0;
					GlobalParams.title_5_5 = 1;
					GlobalParams.title_5_6 = 0;
					break;
				case R.id.title_5_6:
					GlobalParams.title_5_1 = 0;
					GlobalParams.title_5_2 = 0;
					GlobalParams.title_5_3 = 0;
					GlobalParams.title_5_4 = 0;
					GlobalParams.title_5_5 = 0;
					GlobalParams.title_5_6 = 1;
					break;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		hideKeyBoard();
		switch (v.getId()) {

		case R.id.right_tv:
			// All six buttons are tested. With none checked, a toast asks for a choice and the
			// page stays, and the six fields keep whatever values they held before.
			if (title_5_1.isChecked() || title_5_2.isChecked()
					|| title_5_3.isChecked() || title_5_4.isChecked()
					|| title_5_5.isChecked() || title_5_6.isChecked()) {

				startActivity(new Intent(this, TestFiveAdd.class));
			} else {
				Toast.makeText(this, "请选择", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.left_tv:
			finish();
			break;
		}

	}

}
