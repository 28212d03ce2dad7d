/*
 * Single-choice step with four radio buttons: the chosen option is saved as "1" to "4" under
 * "other_3" in NiceConstants.chooseCourse and shown again when the page is rebuilt.
 * onCheckedChanged keeps the key current, doClick opens SelectCurriculum_304 once the key exists,
 * and the previous view and back key reopen SelectCurriculum_302.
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

public class SelectCurriculum_303 extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {
	private static final String LOG_TAG = "SelectCurriculum_29";

	private RadioGroup rgOther3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_curriculum_303);

		rgOther3 = (RadioGroup) findViewById(R.id.radioGroup_other_3);
		// Set before the stored answer is restored, so restoring "4" checks rb_other_3_4 and the
		// callback writes "4" again.
		rgOther3.setOnCheckedChangeListener(this);

		String position = (String) NiceConstants.chooseCourse.get("other_3");
		if (position == null) {
			rgOther3.clearCheck();
		} else {
			int choice = Integer.parseInt(position);

			if (choice == 1) {
				rgOther3.check(R.id.rb_other_3_1);

			} else if (choice ==2 ) {
				rgOther3.check(R.id.rb_other_3_2);

			} else if (choice == 3) {
				rgOther3.check(R.id.rb_other_3_3);

			} else if (choice == 4) {
				rgOther3.check(R.id.rb_other_3_4);

			}else {
				// Values outside 1 to 4 clear the group while the map keeps the old entry.
				rgOther3.clearCheck();
			}

		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Read only inside the cases, where checkedId names one of the four buttons and the lookup
		// is not null.
		RadioButton rb = (RadioButton) findViewById(checkedId);
		switch (checkedId) {
		case R.id.rb_other_3_1:
			if (rb.isChecked()) {
				NiceConstants.chooseCourse.put("other_3", "1");
			}
			break;

		case R.id.rb_other_3_2:
			if (rb.isChecked()) {
				NiceConstants.chooseCourse.put("other_3", "2");
			}
			break;

		case R.id.rb_other_3_3:
			if (rb.isChecked()) {
				NiceConstants.chooseCourse.put("other_3", "3");
			}
			break;

		case R.id.rb_other_3_4:
			if (rb.isChecked()) {
				NiceConstants.chooseCourse.put("other_3", "4");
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
			// Only a missing "other_3" keeps the user on this page.
			if (NiceConstants.chooseCourse.get("other_3") == null) {
				Toast.makeText(this, "请选择...", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(this, SelectCurriculum_304.class);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.tv_previous: // 上一步按钮

			Intent intent = new Intent(this, SelectCurriculum_302.class);
			startActivity(intent);
			finish();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The previous page was finished on the way forward, so it is started again here and
		// restores its ticks from "other_2[]".
		Intent intent = new Intent(this, SelectCurriculum_302.class);
		startActivity(intent);
		finish();

		super.onBackPressed();
	}
}
