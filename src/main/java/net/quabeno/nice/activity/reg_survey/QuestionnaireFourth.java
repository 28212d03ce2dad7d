/*
 * Fourth survey screen: a four-option single-choice group with back and next buttons. Picking
 * option n stores "title_4" -> "n-1" in GlobalParams.wjMap. Back finishes the activity. Next, once
 * an option is checked, starts QuestionnaireFifth.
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

public class QuestionnaireFourth extends BaseActivity implements
		View.OnClickListener {

	private TextView left_tv;
	private Button right_tv;
	private RadioGroup title_4;
	private RadioButton title_4_1;
	private RadioButton title_4_2;
	private RadioButton title_4_3;
	private RadioButton title_4_4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.questionnaire_4);
		init();
		setListener();
	}

	private void init() {
		left_tv = (TextView) findViewById(R.id.left_tv);
		right_tv = (Button) findViewById(R.id.right_tv);

		title_4 = (RadioGroup) findViewById(R.id.title_4);
		title_4_1 = (RadioButton) findViewById(R.id.title_4_1);
		title_4_2 = (RadioButton) findViewById(R.id.title_4_2);
		title_4_3 = (RadioButton) findViewById(R.id.title_4_3);
		title_4_4 = (RadioButton) findViewById(R.id.title_4_4);
	}

	private void setListener() {
		left_tv.setOnClickListener(this);
		right_tv.setOnClickListener(this);

		// Uses key title_4, which the nine-option group in QuestionnaireAll also writes, so the
		// later of the two picks is the one left in the map. Like the other screens, it needs
		// wjMap to be non-null already.
		title_4.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			/* title_4 */
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.title_4_1:
					GlobalParams.wjMap.put("title_4", "0");
					break;
				case R.id.title_4_2:
					GlobalParams.wjMap.put("title_4", "1");
					break;
				case R.id.title_4_3:
					GlobalParams.wjMap.put("title_4", "2");
					break;
				case R.id.title_4_4:
					GlobalParams.wjMap.put("title_4", "3");
					break;
				default:
					break;
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		hideKeyBoard();
		switch (v.getId()) {
		case R.id.left_tv:// 返回
			finish();
			break;
		case R.id.right_tv:// 下一步
			// The check reads the RadioButtons directly; the map is not consulted, and nothing is
			// sent from this screen.
			if (!title_4_1.isChecked() && !title_4_4.isChecked()
					&& !title_4_2.isChecked() && !title_4_3.isChecked()) {
				Toast.makeText(this, "请选择", Toast.LENGTH_SHORT).show();
				return;
			}
			startActivity(new Intent(QuestionnaireFourth.this,
					QuestionnaireFifth.class));
			break;
		default:
			break;
		}
	}
}
