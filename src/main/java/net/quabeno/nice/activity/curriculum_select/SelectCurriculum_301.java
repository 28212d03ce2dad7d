/*
 * Single-choice step with three radio buttons whose pick is stored as "1", "2" or "3" under
 * "other_1" in NiceConstants.chooseCourse. onCreate restores the stored pick, and onCheckedChanged
 * overwrites the key on each new selection. doClick continues to SelectCurriculum_302 once the key
 * exists, while the previous view and the back key reopen SelectCurriculum_205.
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

public class SelectCurriculum_301 extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {
	private static final String LOG_TAG = "SelectCurriculum_29";
	private RadioGroup rgOther1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_curriculum_301);

		rgOther1 = (RadioGroup) findViewById(R.id.radioGroup_rb_other_1);
		// Registered before restoring, so the check() call below also fires onCheckedChanged and
		// stores the same value again.
		rgOther1.setOnCheckedChangeListener(this);

		String position = (String) NiceConstants.chooseCourse.get("other_1");
		if (position == null) {
			rgOther1.clearCheck();
		} else {
			// Only three buttons exist here, so "4" or any other number falls to the last branch
			// and leaves the group empty.
			int choice = Integer.parseInt(position);

			if (choice == 1) {
				rgOther1.check(R.id.rb_other_1_1);

			} else if (choice == 2) {
				rgOther1.check(R.id.rb_other_1_2);

			} else if (choice == 3) {
				rgOther1.check(R.id.rb_other_1_3);

			} else {
				rgOther1.clearCheck();
			}

		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// A clearCheck callback carries id -1, which no case matches, so the null lookup result is
		// never used.
		RadioButton rb = (RadioButton) findViewById(checkedId);
		switch (checkedId) {
		case R.id.rb_other_1_1:
			if (rb.isChecked()) {
				NiceConstants.chooseCourse.put("other_1", "1");
			}
			break;

		case R.id.rb_other_1_2:
			if (rb.isChecked()) {
				NiceConstants.chooseCourse.put("other_1", "2");
			}
			break;

		case R.id.rb_other_1_3:
			if (rb.isChecked()) {
				NiceConstants.chooseCourse.put("other_1", "3");
			}
			break;

		}
	}

	public void doClick(View v) {

		switch (v.getId()) {
		case R.id.tv_title_back_select_c_01: // 返回按钮

			finish();
			break;
		case R.id.tv_next: // 下一步按钮

			LogUtil.i(LOG_TAG, "map:" + NiceConstants.chooseCourse);
			// Any stored value passes, including one that selected no button in onCreate.
			if (NiceConstants.chooseCourse.get("other_1") == null) {
				Toast.makeText(this, "请选择...", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(this, SelectCurriculum_302.class);
				startActivity(intent);
				finish();
			}

			break;
		case R.id.tv_previous: // 上一步按钮

			Intent intent = new Intent(this, SelectCurriculum_205.class);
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
		// The previous page finished when it opened this one, so it is restarted here and rebuilds
		// its ticks from "mental_5[]".
		Intent intent = new Intent(this,SelectCurriculum_205.class);
		startActivity(intent);
		finish();
		super.onBackPressed();
	}
}
