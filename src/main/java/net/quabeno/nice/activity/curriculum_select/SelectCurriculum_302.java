/*
 * Multiple-choice page whose answer is an ArrayList of strings "1" to "6" under "other_2[]" in the
 * shared NiceConstants.chooseCourse map. onCreate ticks the stored boxes first and only then
 * registers the listener on all six boxes, after which each tick or untick goes through
 * add_del_value to add or remove that box's number in the list. doClick moves on to
 * SelectCurriculum_303 only when at least one value is stored, and going back reopens
 * SelectCurriculum_301.
 */
package net.quabeno.nice.activity.curriculum_select;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import java.util.ArrayList;

import net.quabeno.nice.R;
import net.quabeno.nice.activity.BaseActivity;
import net.quabeno.nice.utils.LogUtil;
import net.quabeno.nice.utils.NiceConstants;

public class SelectCurriculum_302 extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {
	private static final String LOG_TAG = "SelectCurriculum_19";
	/**
	 * Index i holds the box for value i+1, so restoring "6" ticks ids[5].
	 */
	private int[] ids = new int[] { R.id.rb_other_2_1, R.id.rb_other_2_2,
			R.id.rb_other_2_3, R.id.rb_other_2_4, R.id.rb_other_2_5,
			R.id.rb_other_2_6, };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_curriculum_302);

		ArrayList<String> list = (ArrayList<String>) NiceConstants.chooseCourse
				.get("other_2[]");
		if (list != null && !list.isEmpty()) {
			for (int i = 0; i < list.size(); i++) {
				String itemValue = list.get(i);
				// Stored values must be "1" to "6"; anything larger indexes past the array and
				// throws.
				CheckBox cb = (CheckBox) findViewById(ids[Integer
						.parseInt(itemValue)-1]);
				cb.setChecked(true);
			}
		}

		// Registered after the restore loop so that ticking stored boxes does not feed back into
		// add_del_value during the loop.
		for (int id : ids) {
			CheckBox cb = (CheckBox) findViewById(id);
			cb.setOnCheckedChangeListener(this);
		}

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// 调用增加或删除值的函数
		add_del_value(buttonView, isChecked);
	}

	/***
	 * 增加或删除值
	 * 
	 * @param buttonView
	 * @param isChecked
	 */
	private void add_del_value(CompoundButton buttonView, boolean isChecked) {
		String value = null;
		// Every registered box matches one case, so value is set before the list is touched.
		switch (buttonView.getId()) {
		case R.id.rb_other_2_1:
			value = "1";
			break;

		case R.id.rb_other_2_2:
			value = "2";
			break;

		case R.id.rb_other_2_3:
			value = "3";
			break;

		case R.id.rb_other_2_4:
			value = "4";
			break;

		case R.id.rb_other_2_5:
			value = "5";
			break;

		case R.id.rb_other_2_6:
			value = "6";
			break;

		}

		ArrayList<String> list = (ArrayList<String>) NiceConstants.chooseCourse
				.get("other_2[]");
		// The first tick creates the list and stores it in the map; later calls change that stored
		// object directly.
		if (list == null) {
			list = new ArrayList<String>();
			NiceConstants.chooseCourse.put("other_2[]", list);
		}
		if (isChecked) {
			// Guarded so the list holds each number at most once, whatever order the boxes are
			// toggled in.
			if (!list.contains(value)) {
				list.add(value);
			}
		} else {
			if (list.contains(value)) {
				// remove(Object) here drops the matching string, for example "5", not the element
				// at index 5.
				list.remove(value);
			}
		}
	}

	public void doClick(View v) {

		switch (v.getId()) {
		case R.id.tv_title_back_select_c_01: // 返回按钮

			finish();
			break;
		case R.id.tv_next: // 下一步按钮
			LogUtil.i(LOG_TAG, "map:" + NiceConstants.chooseCourse);
			ArrayList<String> selected = (ArrayList<String>) NiceConstants.chooseCourse
					.get("other_2[]");
			// the list stays in the map after all boxes are unchecked
			if (selected == null || selected.isEmpty()) {
				Toast.makeText(this, "请选择...", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(this, SelectCurriculum_303.class);
				startActivity(intent);
				finish();
			}
			break;
		case R.id.tv_previous: // 上一步按钮

			Intent intent = new Intent(this, SelectCurriculum_301.class);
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
		Intent intent = new Intent(this,SelectCurriculum_301.class);
		startActivity(intent);
		finish();
		super.onBackPressed();
	}
}
