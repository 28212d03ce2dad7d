/*
 * Fifth survey screen: one six-option single-choice group with back and next buttons. Picking
 * option n puts "title_5" -> "n-1" into GlobalParams.wjMap; for example, the fourth option stores
 * "3". Back finishes this activity. Next refuses to continue until an option is checked, then
 * starts QuestionnaireSixth.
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

public class QuestionnaireFifth extends BaseActivity implements
		View.OnClickListener {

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
		setContentView(R.layout.questionnaire_5);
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

		/* title_5 */
		title_5.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Writes into the shared map without creating it, so wjMap must already be
				// non-null; in the shown code it is created in QuestionnaireAll.onCreate.
				// Otherwise a pick throws NullPointerException.
				switch (checkedId) {
				case R.id.title_5_1:
					GlobalParams.wjMap.put("title_5", "0");
					break;
				case R.id.title_5_2:
					GlobalParams.wjMap.put("title_5", "1");
					break;
				case R.id.title_5_3:
					GlobalParams.wjMap.put("title_5", "2");
					break;
				case R.id.title_5_4:
					GlobalParams.wjMap.put("title_5", "3");
					break;
				case R.id.title_5_5:
					GlobalParams.wjMap.put("title_5", "4");
					break;
				case R.id.title_5_6:
					GlobalParams.wjMap.put("title_5", "5");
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

			// Whether the question is answered is judged from the on-screen buttons, not from the
			// map. Nothing is submitted from this screen; it only passes control on.
			if (!title_5_1.isChecked() && !title_5_4.isChecked()
					&& !title_5_2.isChecked() && !title_5_3.isChecked()
					&& !title_5_5.isChecked() && !title_5_6.isChecked()) {
				Toast.makeText(this, "请选择", Toast.LENGTH_SHORT).show();
				return;
			}

			startActivity(new Intent(QuestionnaireFifth.this,
					QuestionnaireSixth.class));

			break;
		default:
			break;
		}
	}

}
