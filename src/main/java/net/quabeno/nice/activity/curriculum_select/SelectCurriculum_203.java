/*
 * Single-choice page for "mental_3" in NiceConstants.chooseCourse, stored as a string "1" to "4".
 * onCreate reads the stored string and checks the matching radio button, and onCheckedChanged
 * writes the picked button's number back into the shared map. doClick advances to
 * SelectCurriculum_204 when an answer exists and shows a toast otherwise, while the previous view
 * and the back key reopen SelectCurriculum_202.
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

public class SelectCurriculum_203 extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {
	private static final String LOG_TAG = "SelectCurriculum_29";

	private RadioGroup rgMental_3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_curriculum_203);

		rgMental_3 = (RadioGroup) findViewById(R.id.radioGroup_menta1_3);
		// Attached before restoring, so restoring a stored "2" runs onCheckedChanged once and
		// writes "2" again.
		rgMental_3.setOnCheckedChangeListener(this);
		String position = (String) NiceConstants.chooseCourse.get("mental_3");
		if (position == null) {
			rgMental_3.clearCheck();
		} else {
			// parseInt needs a numeric string; a non-numeric value here would throw
			// NumberFormatException before the view finishes setting up.
			int choice = Integer.parseInt(position);

			if (choice == 1) {
				rgMental_3.check(R.id.rb_menta1_3_1);

			} else if (choice == 2) {
				rgMental_3.check(R.id.rb_menta1_3_2);

			} else if (choice == 3) {
				rgMental_3.check(R.id.rb_menta1_3_3);

			} else if (choice == 4) {
				rgMental_3.check(R.id.rb_menta1_3_4);

			}else {
				rgMental_3.clearCheck();
			}

		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// rb is looked up for every callback, but it is read only inside the cases, where the id
		// names one of the four buttons.
		RadioButton rb = (RadioButton) findViewById(checkedId);

		switch (checkedId) {
		case R.id.rb_menta1_3_1:
			if (rb.isChecked()) {
				NiceConstants.chooseCourse.put("mental_3", "1");
			}

			break;

		case R.id.rb_menta1_3_2:
			if (rb.isChecked()) {
				NiceConstants.chooseCourse.put("mental_3", "2");
			}

			break;

		case R.id.rb_menta1_3_3:
			if (rb.isChecked()) {
				NiceConstants.chooseCourse.put("mental_3", "3");
			}

			break;

		case R.id.rb_menta1_3_4:
			if (rb.isChecked()) {
				NiceConstants.chooseCourse.put("mental_3", "4");
			}

			break;

		}
	}

	public void doClick(View v) {

		switch (v.getId()) {
		case R.id.tv_title_back_select_c_01: // 返回按钮

			// The title back view only closes this page; unlike the previous view it opens no
			// other page.
			finish();
			break;
		case R.id.tv_next: // 下一部按钮

			LogUtil.i(LOG_TAG, "map:" + NiceConstants.chooseCourse);
			// Any stored value lets the user go on, even one onCreate could not map to a button.
			if (NiceConstants.chooseCourse.get("mental_3") == null) {
				Toast.makeText(this, "请选择...", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(this, SelectCurriculum_204.class);
				startActivity(intent);
				finish();
			}

			break;
		case R.id.tv_previous: // 上一部按钮

			Intent intent = new Intent(this, SelectCurriculum_202.class);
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
		// SelectCurriculum_202 finished itself when it opened this page, so it is started again
		// here and reads its own answer back from the map.
		Intent intent = new Intent(this, SelectCurriculum_202.class);
		startActivity(intent);
		finish();

		super.onBackPressed();
	}
}
