/*
 * First page of a multi-page survey. The user picks one of two options for question one. For the
 * second option they also fill in a free-text field and age, height and weight labels. Answers go
 * into the shared string map GlobalParams.wjMap. onCreate empties that map so each run of the
 * survey starts fresh, and later pages read from it. The radio listener records the choice as it
 * changes. The next button checks the choice again, validates the extra fields and opens
 * QuestionnaireSecond.
 */
package net.quabeno.nice.activity.reg_survey;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

import net.quabeno.nice.R;
import net.quabeno.nice.activity.BaseActivity;
import net.quabeno.nice.widget.QuestionnaireDialog;

public class QuestionnaireOne extends BaseActivity implements
		View.OnClickListener {
	private Button right_tv;
	private RadioGroup title_1;
	private RadioButton title_1_1;
	private RadioButton title_1_2;
	private LinearLayout other_ll;
	private TextView title_1_6;
	private TextView title_1_5;
	private TextView title_1_4;
	private EditText title_1_7;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.questionnaire_1);
		init();
		setListener();
		// This reset runs every time this page is created, so coming back through page one drops
		// the answers of all later pages too. Later pages put into this map without a null check,
		// so it has to exist before they run.
		if (GlobalParams.wjMap == null) {
			GlobalParams.wjMap = new HashMap<String, String>();
		} else {
			GlobalParams.wjMap.clear();
		}

	}

	private void init() {
		right_tv = (Button) findViewById(R.id.right_tv);

		title_1 = (RadioGroup) findViewById(R.id.title_1);
		title_1_1 = (RadioButton) findViewById(R.id.title_1_1);
		title_1_2 = (RadioButton) findViewById(R.id.title_1_2);
		other_ll = (LinearLayout) findViewById(R.id.other_ll);
		title_1_7 = (EditText) findViewById(R.id.title_1_7);
		title_1_4 = (TextView) findViewById(R.id.title_1_4);
		title_1_5 = (TextView) findViewById(R.id.title_1_5);
		title_1_6 = (TextView) findViewById(R.id.title_1_6);

	}

	private void setListener() {
		right_tv.setOnClickListener(this);
		title_1_6.setOnClickListener(this);
		title_1_5.setOnClickListener(this);
		title_1_4.setOnClickListener(this);

		// Stores "0" for the first option and "1" for the second. The extra-details block is shown
		// only while the second option is checked.
		title_1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				switch (checkedId) {
				case R.id.title_1_1:
					hideKeyBoard();
					GlobalParams.wjMap.put("title_1", 0 + "");
					other_ll.setVisibility(View.GONE);
					break;

				case R.id.title_1_2:
					other_ll.setVisibility(View.VISIBLE);
					GlobalParams.wjMap.put("title_1", 1 + "");
					break;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		hideKeyBoard();
		switch (v.getId()) {

		case R.id.title_1_6:
			// Age, height and weight are picked through QuestionnaireDialog in age, height or
			// weight mode rather than typed. initAge, initHeight and initWeight below write into
			// these labels, and submit reads the labels back.
			QuestionnaireDialog dialog = new QuestionnaireDialog(this,
					QuestionnaireDialog.AlertType.DIALOG_AGE);
			dialog.show();
			break;

		case R.id.title_1_5:
			QuestionnaireDialog dialogHeight = new QuestionnaireDialog(this,
					QuestionnaireDialog.AlertType.DIALOG_HEIGHT);
			dialogHeight.show();
			break;

		case R.id.title_1_4:
			QuestionnaireDialog dialogWeight = new QuestionnaireDialog(this,
					QuestionnaireDialog.AlertType.DIALOG_WEIGHT);
			dialogWeight.show();
			break;

		case R.id.right_tv:
			// Reads the buttons' own checked state rather than the map. With neither button
			// checked, a toast is shown and the page stays.
			if (title_1_1.isChecked() || title_1_2.isChecked()) {
				if (title_1_1.isChecked()) {
					// the second option's answers (title_1_0 to title_1_3) go with it
					GlobalParams.wjMap.remove("title_1_0");
					GlobalParams.wjMap.remove("title_1_1");
					GlobalParams.wjMap.remove("title_1_2");
					GlobalParams.wjMap.remove("title_1_3");
					// title_1 is written again though the listener already stored it, so the map
					// matches the buttons at submit time.
					GlobalParams.wjMap.put("title_1", 0 + "");
					hideKeyBoard();
				}
				if (title_1_2.isChecked()) {
					// title_1_1 is removed before validation. A failed check therefore leaves
					// weight out of the map, while title_1_0, title_1_2 and title_1_3 keep any
					// earlier values until a valid submit overwrites them.
					GlobalParams.wjMap.remove("title_1_1");
					GlobalParams.wjMap.put("title_1", 1 + "");

					String otherQQ = title_1_7.getText().toString().trim();
					String otherWeight = title_1_4.getText().toString().trim();
					String otherHeight = title_1_5.getText().toString().trim();
					String otherAge = title_1_6.getText().toString().trim();

					// All four details are required. If any of them is empty after trimming, a
					// toast asks for complete information and break leaves the switch without
					// opening the next page.
					if (TextUtils.isEmpty(otherQQ)
							|| TextUtils.isEmpty(otherHeight)
							|| TextUtils.isEmpty(otherWeight)
							|| TextUtils.isEmpty(otherAge)) {
						Toast.makeText(this, "请填写完整的信息", Toast.LENGTH_SHORT)
								.show();
						break;
					}
					// Keys do not follow the view numbers: title_1_0 takes the free-text field
					// title_1_7, title_1_1 takes weight from title_1_4, title_1_2 takes height
					// from title_1_5 and title_1_3 takes age from title_1_6.
					GlobalParams.wjMap.put("title_1_0", otherQQ);
					GlobalParams.wjMap.put("title_1_1", otherWeight);
					GlobalParams.wjMap.put("title_1_2", otherHeight);
					GlobalParams.wjMap.put("title_1_3", otherAge);
				}
				startActivity(new Intent(this,
						QuestionnaireSecond.class));
			} else {
				Toast.makeText(this, "请选择", Toast.LENGTH_SHORT).show();
			}
			break;
		}

	}

	/**
	 * Public so code outside this activity can fill the age label. initHeight and initWeight do
	 * the same for height and weight.
	 */
	public void initAge(String data) {
		title_1_6.setText(data);
	}

	public void initHeight(String data) {
		title_1_5.setText(data);
	}

	public void initWeight(String data) {
		title_1_4.setText(data);
	}

}
