/*
 * Third survey page, a single-choice question. The selected option is recorded in
 * GlobalParams.wjMap under "title_3" as "0" to "3", in button order. The next button opens
 * QuestionnaireFourth only once an option is checked. The back label finishes this page, returning
 * to the activity beneath it on the back stack.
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

public class QuestionnaireThree extends BaseActivity implements
		View.OnClickListener {
	private TextView left_tv;
	private Button right_tv;
	private RadioGroup title_3;
	private RadioButton title_3_1;
	private RadioButton title_3_2;
	private RadioButton title_3_3;
	private RadioButton title_3_4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.questionnaire_3);
		init();
		setListener();
	}

	private void init() {
		left_tv = (TextView) findViewById(R.id.left_tv);
		right_tv = (Button) findViewById(R.id.right_tv);

		title_3 = (RadioGroup) findViewById(R.id.title_3);
		title_3_1 = (RadioButton) findViewById(R.id.title_3_1);
		title_3_2 = (RadioButton) findViewById(R.id.title_3_2);
		title_3_3 = (RadioButton) findViewById(R.id.title_3_3);
		title_3_4 = (RadioButton) findViewById(R.id.title_3_4);
	}

	private void setListener() {
		left_tv.setOnClickListener(this);
		right_tv.setOnClickListener(this);

		// Writes on every change, so the map holds the latest choice. wjMap must already exist;
		// QuestionnaireOne.onCreate creates it when the survey starts there.
		title_3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				switch (checkedId) {
				case R.id.title_3_1:
					GlobalParams.wjMap.put("title_3", 0 + "");
					break;

				case R.id.title_3_2:
					GlobalParams.wjMap.put("title_3", 1 + "");
					break;

				case R.id.title_3_3:
					GlobalParams.wjMap.put("title_3", 2 + "");
					break;

				case R.id.title_3_4:
					GlobalParams.wjMap.put("title_3", 3 + "");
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
			// The gate checks the buttons' state, not the map. With nothing checked, a toast is
			// shown and no page opens.
			if (title_3_1.isChecked() || title_3_4.isChecked()
					|| title_3_2.isChecked() || title_3_3.isChecked()) {
				startActivity(new Intent(this, QuestionnaireFourth.class));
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
