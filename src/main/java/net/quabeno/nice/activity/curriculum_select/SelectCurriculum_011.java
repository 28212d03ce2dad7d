/*
 * Third course-choice step, built like the food_1 screen: a four-option radio group stored as "1"
 * to "4" under food_2 in NiceConstants.chooseCourse. The saved value is restored on create, and
 * each selection writes it back. The previous button and back both return to SelectCurriculum_010,
 * and next moves on to SelectCurriculum_012 only after food_2 is set.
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

public class SelectCurriculum_011 extends BaseActivity implements RadioGroup.OnCheckedChangeListener{
	private static final String LOG_TAG = "SelectCurriculum_11";
	private RadioGroup rgFood_2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_curriculum_001);
		
		rgFood_2 = (RadioGroup) findViewById(R.id.radioGroup_food_2);
		rgFood_2.setOnCheckedChangeListener(this);
		
		String choosen_food_2 = (String) NiceConstants.chooseCourse.get("food_2");
		// No entry, or a number other than 1 to 4, clears the group; check() also runs the
		// listener with the same value.
		if (choosen_food_2 == null) {
			rgFood_2.clearCheck();
		} else {
			int choosen = Integer.parseInt(choosen_food_2);
			if (choosen == 1) {
				rgFood_2.check(R.id.rb_food_2_1);
			} else if (choosen == 2) {
				rgFood_2.check(R.id.rb_food_2_2);
			} else if (choosen == 3) {
				rgFood_2.check(R.id.rb_food_2_3);
			} else if (choosen == 4) {
				rgFood_2.check(R.id.rb_food_2_4);
			} else {
				rgFood_2.clearCheck();
			}
		}
		
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// rb is read only in the matched cases; a clear arrives with an id that none of them
		// matches.
		RadioButton rb = (RadioButton) findViewById(checkedId);
		switch (checkedId) {
		case R.id.rb_food_2_1:
			if (rb.isChecked()) {
				NiceConstants.chooseCourse.put("food_2", "1");
			}
			break;
		case R.id.rb_food_2_2:
			if (rb.isChecked()) {
				NiceConstants.chooseCourse.put("food_2", "2");
			}
			break;
		case R.id.rb_food_2_3:
			if (rb.isChecked()) {
				NiceConstants.chooseCourse.put("food_2", "3");
			}
			break;
		case R.id.rb_food_2_4:
			if (rb.isChecked()) {
				NiceConstants.chooseCourse.put("food_2", "4");
			}
			break;

		default:
			break;
		}
	}


	public void doClick(View v) {
		switch (v.getId()) {
		// Only closes this screen, without starting the previous step.
		case R.id.tv_title_back_select_c_01:
			finish();
			break;
		case R.id.tv_previous:
			// SelectCurriculum_010 finishes when it opens this step, so going back starts it anew,
			// and it restores food_1 from the map.
			startActivity(new Intent(SelectCurriculum_011.this,
					SelectCurriculum_010.class));
			finish();
			break;

		case R.id.tv_next:
			LogUtil.i(LOG_TAG, "map:" + NiceConstants.chooseCourse);
			// Stops here with a toast while food_2 has never been stored.
			if (NiceConstants.chooseCourse.get("food_2") == null) {
				Toast.makeText(SelectCurriculum_011.this, "请选择...", Toast.LENGTH_SHORT).show();
				return;
			}
			startActivity(new Intent(SelectCurriculum_011.this,
					SelectCurriculum_012.class));
			finish();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Mirrors the previous button; the default handling then closes this screen.
		startActivity(new Intent(SelectCurriculum_011.this,
				SelectCurriculum_010.class));
		finish();
		super.onBackPressed();
	}
}
