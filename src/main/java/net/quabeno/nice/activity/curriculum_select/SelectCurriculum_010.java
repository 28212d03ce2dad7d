/*
 * Second course-choice step: one radio group of four options, whose choice is kept as "1" to "4"
 * under food_1 in NiceConstants.chooseCourse. onCreate restores the group from that entry, and the
 * listener writes each new choice back. The next button moves on to SelectCurriculum_011 only once
 * a value exists.
 */
package net.quabeno.nice.activity.curriculum_select;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import net.quabeno.nice.R;
import net.quabeno.nice.activity.BaseActivity;
import net.quabeno.nice.utils.LogUtil;
import net.quabeno.nice.utils.NiceConstants;

public class SelectCurriculum_010 extends BaseActivity implements RadioGroup.OnCheckedChangeListener{
	private static final String LOG_TAG = "SelectCurriculum_10";
	private RadioGroup rgFood_1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_curriculum_000);
		
		rgFood_1 = (RadioGroup) findViewById(R.id.radioGroup_food_1);
		rgFood_1.setOnCheckedChangeListener(this);
		
		String choosen_food_1 = (String) NiceConstants.chooseCourse.get("food_1");
		// A missing entry or an unknown number leaves nothing selected. check() here also fires
		// the listener, which rewrites the same value.
		if (choosen_food_1 == null) {
			rgFood_1.clearCheck();
		} else {
			int choosen = Integer.parseInt(choosen_food_1);
			if (choosen == 1) {
				rgFood_1.check(R.id.rb_food_1_1);
			} else if (choosen == 2) {
				rgFood_1.check(R.id.rb_food_1_2);
			} else if (choosen == 3) {
				rgFood_1.check(R.id.rb_food_1_3);
			} else if (choosen == 4) {
				rgFood_1.check(R.id.rb_food_1_4);
			} else {
				rgFood_1.clearCheck();
			}
		}
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Clearing the group reports an id that matches no case, so nothing is written and rb is
		// never read.
		RadioButton rb = (RadioButton) findViewById(checkedId);
		switch (checkedId) {
		case R.id.rb_food_1_1:
			if (rb.isChecked()) {
				NiceConstants.chooseCourse.put("food_1", "1");
			}
			break;
		case R.id.rb_food_1_2:
			if (rb.isChecked()) {
				NiceConstants.chooseCourse.put("food_1", "2");
			}
			break;
		case R.id.rb_food_1_3:
			if (rb.isChecked()) {
				NiceConstants.chooseCourse.put("food_1", "3");
			}
			break;
		case R.id.rb_food_1_4:
			if (rb.isChecked()) {
				NiceConstants.chooseCourse.put("food_1", "4");
			}
			break;

		default:
			break;
		}
	}
	

	public void doClick(View v) {
		switch (v.getId()) {
		// Only closes this screen; no earlier step is started.
		case R.id.tv_title_back_select_c_01:
			finish();
			break;
		case R.id.tv_previous:
			// SelectCurriculum_001 finished itself on moving forward, so a new instance is
			// started, and it refills its inputs from the shared map.
			startActivity(new Intent(SelectCurriculum_010.this,
					SelectCurriculum_001.class));
			finish();
			break;

		case R.id.tv_next:
			LogUtil.i(LOG_TAG, "map:" + NiceConstants.chooseCourse);
			// Blocks the next step until an option has been stored, either here or on an earlier
			// visit.
			if (NiceConstants.chooseCourse.get("food_1") == null) {
				Toast.makeText(SelectCurriculum_010.this, "请选择...", Toast.LENGTH_SHORT).show();
				return;
			}
			startActivity(new Intent(SelectCurriculum_010.this,
					SelectCurriculum_011.class));
			finish();
			break;
		}
	}


	@Override
	public void onBackPressed() {
		// Returns to the first step the same way the previous button does; the default handling
		// then closes this screen.
		startActivity(new Intent(SelectCurriculum_010.this,
				SelectCurriculum_001.class));
		finish();
		super.onBackPressed();
	}

	
}
