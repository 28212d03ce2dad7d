/*
 * Last survey page. It records question six under "title_6" in GlobalParams.wjMap. From answers
 * stored by earlier pages it shows one of two buttons: a next button leading to RegistersActivity,
 * or a cancel button that closes the survey. setViewData runs in onCreate after the views are
 * bound and listeners set, so the button choice is fixed when the page opens. Cancel asks
 * AppManager to kill the first activity and the earlier survey pages, then finishes this one.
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

import net.quabeno.nice.AppManager;
import net.quabeno.nice.R;
import net.quabeno.nice.activity.BaseActivity;
import net.quabeno.nice.activity.FirstActivity;
import net.quabeno.nice.activity.RegistersActivity;

public class QuestionnaireSixth extends BaseActivity implements
		View.OnClickListener {
	private Button cancel_tv;
	private TextView left_tv;
	private Button right_tv;
	private RadioGroup title_6;
	private RadioButton title_6_1;
	private RadioButton title_6_2;
	private RadioButton title_6_3;
	private RadioButton title_6_4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.questionnaire_6);
		init();
		setListener();
		setViewData();
	}

	/**
	 * Each of title_1 to title_5 must be in the map, since a missing key makes get return null and
	 * equals throw. Two answer patterns show cancel instead of next. First example: title_2,
	 * title_3, title_4 and title_5 all "0" match the first pattern, because QuestionnaireOne only
	 * ever stores "0" or "1" for title_1. Second example: title_2 "3", title_3 "2" and title_5 "5"
	 * match the second pattern, whatever title_4 holds.
	 */
	private void setViewData() {
		if (((GlobalParams.wjMap.get("title_1").equals("0") || GlobalParams.wjMap
				.get("title_1").equals("1"))
				&& GlobalParams.wjMap.get("title_2").equals("0")
				&& GlobalParams.wjMap.get("title_3").equals("0")
				&& GlobalParams.wjMap.get("title_4").equals("0") && GlobalParams.wjMap
					.get("title_5").equals("0"))) {
			cancel_tv.setVisibility(View.VISIBLE);
			right_tv.setVisibility(View.GONE);
		} else {
			if (GlobalParams.wjMap.get("title_2").equals("3")
					&& GlobalParams.wjMap.get("title_3").equals("2")
					&& GlobalParams.wjMap.get("title_5").equals("5")) {
				cancel_tv.setVisibility(View.VISIBLE);
				right_tv.setVisibility(View.GONE);
			} else {
				cancel_tv.setVisibility(View.GONE);
				right_tv.setVisibility(View.VISIBLE);
			}

		}
	}

	private void init() {
		left_tv = (TextView) findViewById(R.id.left_tv);
		right_tv = (Button) findViewById(R.id.right_tv);
		cancel_tv = (Button) findViewById(R.id.cancel_tv);

		title_6 = (RadioGroup) findViewById(R.id.title_6);
		title_6_1 = (RadioButton) findViewById(R.id.title_6_1);
		title_6_2 = (RadioButton) findViewById(R.id.title_6_2);
		title_6_3 = (RadioButton) findViewById(R.id.title_6_3);
		title_6_4 = (RadioButton) findViewById(R.id.title_6_4);
	}

	private void setListener() {
		left_tv.setOnClickListener(this);
		right_tv.setOnClickListener(this);
		cancel_tv.setOnClickListener(this);

		// Same scheme as the earlier pages: the four options map to "0" through "3" under
		// "title_6".
		title_6.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				switch (checkedId) {
				case R.id.title_6_1:
					GlobalParams.wjMap.put("title_6", 0 + "");
					break;

				case R.id.title_6_2:
					GlobalParams.wjMap.put("title_6", 1 + "");
					break;

				case R.id.title_6_3:
					GlobalParams.wjMap.put("title_6", 2 + "");
					break;

				case R.id.title_6_4:
					GlobalParams.wjMap.put("title_6", 3 + "");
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
			// Next needs one of the four options checked; otherwise a toast is shown and
			// RegistersActivity is not opened.
			if (title_6_1.isChecked() || title_6_4.isChecked()
					|| title_6_2.isChecked() || title_6_3.isChecked()) {

				startActivity(new Intent(this, RegistersActivity.class));
			} else {
				Toast.makeText(this, "请选择", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.left_tv:
			finish();
			break;

		case R.id.cancel_tv:
			// The earlier pages are removed first. finish then closes this page, which
			// clearTestActivity does not list.
			clearTestActivity();
			finish();
			break;
		}

	}

	private void clearTestActivity() {
		AppManager.getInstance().killActivity(FirstActivity.class);
		AppManager.getInstance().killActivity(QuestionnaireOne.class);
		AppManager.getInstance().killActivity(QuestionnaireSecond.class);
		AppManager.getInstance().killActivity(QuestionnaireThree.class);
		AppManager.getInstance().killActivity(QuestionnaireFourth.class);
		AppManager.getInstance().killActivity(QuestionnaireFifth.class);
	}

}
