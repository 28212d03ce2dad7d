/*
 * Multiple-choice page whose answer is an ArrayList of strings "1" to "4" kept under "mental_5[]"
 * in the shared NiceConstants.chooseCourse map. onCreate ticks the boxes listed there, then
 * attaches the listener to each of the four boxes, and every later tick or untick goes through
 * add_del_value, which edits that same list in place. doClick moves on to SelectCurriculum_301
 * only when the list holds at least one value, and going back opens SelectCurriculum_204.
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

public class SelectCurriculum_205 extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {
	private static final String LOG_TAG = "SelectCurriculum_19";
	/**
	 * Box ids in answer order: value "n" belongs to ids[n-1], so "1" is ids[0] and "4" is ids[3].
	 */
	private int[] ids = new int[] { R.id.rb_menta1_5_1, R.id.rb_menta1_5_2,
			R.id.rb_menta1_5_3, R.id.rb_menta1_5_4 };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_curriculum_205);

		ArrayList<String> list = (ArrayList<String>) NiceConstants.chooseCourse
				.get("mental_5[]");
		if (list != null && !list.isEmpty()) {
			for (int i = 0; i < list.size(); i++) {
				String itemValue = list.get(i);
				// Each stored value must parse to 1 through 4; "5" would index past the
				// four-element array and throw.
				CheckBox cb = (CheckBox) findViewById(ids[Integer
						.parseInt(itemValue)-1]);
				cb.setChecked(true);
			}
		}

		// Listeners are attached only after the restore loop, so the setChecked(true) calls above
		// do not write into the list while it is being looped over.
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
		switch (buttonView.getId()) {
		case R.id.rb_menta1_5_1:
			value = "1";
			break;

		case R.id.rb_menta1_5_2:
			value = "2";
			break;

		case R.id.rb_menta1_5_3:
			value = "3";
			break;

		case R.id.rb_menta1_5_4:
			value = "4";
			break;
		}

		// The list is created and put into the map on first use and then changed in place, so the
		// map always holds this same object.
		ArrayList<String> list = (ArrayList<String>) NiceConstants.chooseCourse
				.get("mental_5[]");
		if (list == null) {
			list = new ArrayList<String>();
			NiceConstants.chooseCourse.put("mental_5[]", list);
		}
		if (isChecked) {
			// The contains checks keep each value at most once; ticking box 2, unticking it and
			// ticking it again leaves exactly one "2".
			if (!list.contains(value)) {
				list.add(value);
			}
		} else {
			if (list.contains(value)) {
				// value is a String, so this removes the element equal to it, not an element by
				// index.
				list.remove(value);
			}
		}
	}

	public void doClick(View v) {

		switch (v.getId()) {
		case R.id.tv_title_back_select_c_01: // 返回按钮

			finish();
			break;
		case R.id.tv_next: // 下一部按钮

			LogUtil.i(LOG_TAG, "map:" + NiceConstants.chooseCourse);
			ArrayList<String> selected = (ArrayList<String>) NiceConstants.chooseCourse
					.get("mental_5[]");
			// the list stays in the map after all boxes are unchecked
			if (selected == null || selected.isEmpty()) {
				Toast.makeText(this, "请选择...", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(this, SelectCurriculum_301.class);
				startActivity(intent);
				finish();
			}

			break;
		case R.id.tv_previous: // 上一部按钮

			Intent intent = new Intent(this, SelectCurriculum_204.class);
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
		Intent intent = new Intent(this,SelectCurriculum_204.class);
		startActivity(intent);
		finish();
		super.onBackPressed();
	}

}
