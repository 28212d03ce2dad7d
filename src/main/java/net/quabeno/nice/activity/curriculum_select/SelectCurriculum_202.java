/*
 * Asks for one of four options and keeps the answer as a string "1" to "4" under "mental_2" in the
 * shared NiceConstants.chooseCourse map. onCreate restores any stored answer into the radio group,
 * onCheckedChanged writes each new pick back, and doClick opens SelectCurriculum_203 only once the
 * key is set. The previous view and the hardware back key both open SelectCurriculum_201 and
 * finish this page, so answers move between pages through the map rather than the activity stack.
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

public class SelectCurriculum_202 extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {
	private static final String LOG_TAG = "SelectCurriculum_29";
	private RadioGroup rgMental_2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_curriculum_202);

		rgMental_2 = (RadioGroup) findViewById(R.id.radioGroup_menta1_2);
		// The listener is set before the restore below, so the check() calls there also run
		// onCheckedChanged; a stored "3" checks rb_menta1_2_3, which puts "3" back and leaves the
		// map unchanged.
		rgMental_2.setOnCheckedChangeListener(this);

		String position = (String) NiceConstants.chooseCourse.get("mental_2");
		if (position == null) {
			rgMental_2.clearCheck();
		} else {
			int choice = Integer.parseInt(position);
			if (choice == 1) {
				rgMental_2.check(R.id.rb_menta1_2_1);

			} else if (choice == 2) {
				rgMental_2.check(R.id.rb_menta1_2_2);

			} else if (choice == 3) {
				rgMental_2.check(R.id.rb_menta1_2_3);

			} else if (choice == 4) {
				rgMental_2.check(R.id.rb_menta1_2_4);
			}else {
				// Values outside 1 to 4 leave nothing checked, but the entry stays in the map.
				rgMental_2.clearCheck();
			}
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// clearCheck reports checkedId -1, for which findViewById gives null, but -1 matches no
		// case, so rb is only dereferenced for the four known ids.
		RadioButton rb = (RadioButton) findViewById(checkedId);

		switch (checkedId) {
		case R.id.rb_menta1_2_1:
			if (rb.isChecked()) {
				NiceConstants.chooseCourse.put("mental_2", "1");
			}

			break;

		case R.id.rb_menta1_2_2:
			if (rb.isChecked()) {
				NiceConstants.chooseCourse.put("mental_2", "2");
			}

			break;

		case R.id.rb_menta1_2_3:
			if (rb.isChecked()) {
				NiceConstants.chooseCourse.put("mental_2", "3");
			}

			break;

		case R.id.rb_menta1_2_4:
			if (rb.isChecked()) {
				NiceConstants.chooseCourse.put("mental_2", "4");
			}

			break;
		}
	}

	public void doClick(View v) {

		switch (v.getId()) {
		case R.id.tv_title_back_select_c_01: // 返回按钮

			finish();
			break;
		case R.id.tv_next: // 下一部按钮

			LogUtil.i(LOG_TAG, "map:" + NiceConstants.chooseCourse);
			// Only a missing key blocks the next step; no path here removes "mental_2" once it is
			// set.
			if (NiceConstants.chooseCourse.get("mental_2") == null) {
				Toast.makeText(this, "请选择...", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(this, SelectCurriculum_203.class);
				startActivity(intent);
				finish();
			}

			break;
		case R.id.tv_previous: // 上一部按钮

			Intent intent = new Intent(this, SelectCurriculum_201.class);
			startActivity(intent);
			finish();
			break;
		}
	}

	/**
	 * 当点击手机的物理返回件的时候
	 */
	@Override
	public void onBackPressed() {
		// Forward steps finish the page they leave, so the previous page is opened explicitly
		// rather than expected on the back stack.
		Intent intent = new Intent(this, SelectCurriculum_201.class);
		startActivity(intent);
		finish();

		super.onBackPressed();
	}

}
