/*
 * Fourth single-choice step: the user's pick among four radio buttons is saved as "1" to "4" under
 * "mental_4" in NiceConstants.chooseCourse. On creation the stored value, if any, selects the
 * matching button; each later selection overwrites the key. doClick logs the map and continues to
 * SelectCurriculum_205 only when "mental_4" is present, and the previous view and the hardware
 * back key both return to SelectCurriculum_203.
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

public class SelectCurriculum_204 extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {
	private static final String LOG_TAG = "SelectCurriculum_29";

	private RadioGroup rgMental_4;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_curriculum_204);

		rgMental_4 = (RadioGroup) findViewById(R.id.radioGroup_menta1_4);
		// Because the listener is already in place, checking a restored button here calls
		// onCheckedChanged, which rewrites the same value.
		rgMental_4.setOnCheckedChangeListener(this);
		
		String position = (String) NiceConstants.chooseCourse.get("mental_4");
		// A null value means the question has not been answered yet, so the group starts with
		// nothing selected.
		if (position == null) {
			rgMental_4.clearCheck();
		} else {
			int choice = Integer.parseInt(position);

			if (choice == 1) {
				rgMental_4.check(R.id.rb_menta1_4_1);

			} else if (choice == 2) {
				rgMental_4.check(R.id.rb_menta1_4_2);

			} else if (choice == 3) {
				rgMental_4.check(R.id.rb_menta1_4_3);

			} else if (choice ==4 ) {
				rgMental_4.check(R.id.rb_menta1_4_4);

			}else {
				rgMental_4.clearCheck();
			}

		}


	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The isChecked test below passes for the newly selected button; the button just unchecked
		// is not the one passed as checkedId.
		RadioButton rb = (RadioButton) findViewById(checkedId);

		switch (checkedId) {
		case R.id.rb_menta1_4_1:
			if (rb.isChecked()) {
				NiceConstants.chooseCourse.put("mental_4", "1");
			}

			break;

		case R.id.rb_menta1_4_2:
			if (rb.isChecked()) {
				NiceConstants.chooseCourse.put("mental_4", "2");
			}

			break;

		case R.id.rb_menta1_4_3:
			if (rb.isChecked()) {
				NiceConstants.chooseCourse.put("mental_4", "3");
			}

			break;

		case R.id.rb_menta1_4_4:
			if (rb.isChecked()) {
				NiceConstants.chooseCourse.put("mental_4", "4");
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
			// The toast asks the user to choose and keeps this page open while the key is absent.
			if (NiceConstants.chooseCourse.get("mental_4") == null) {
				Toast.makeText(this, "请选择...", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(this, SelectCurriculum_205.class);
				startActivity(intent);
				finish();
			}

			break;
		case R.id.tv_previous: // 上一部按钮

			Intent intent = new Intent(this, SelectCurriculum_203.class);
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
		// Opens SelectCurriculum_203 explicitly, because each forward step finishes the page it
		// leaves and so no earlier page remains underneath.
		Intent intent = new Intent(this,SelectCurriculum_203.class);
		startActivity(intent);
		finish();

		super.onBackPressed();
	}
}
