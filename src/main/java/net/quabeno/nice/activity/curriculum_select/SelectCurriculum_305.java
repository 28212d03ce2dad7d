/*
 * Shows a multi-choice question as four check boxes and keeps the picked options in the shared
 * chooseCourse map as a list of the strings "1" to "4" under "other_5[]". onCreate ticks the boxes
 * for values already in that list, then attaches the listener. Each later tick or untick goes
 * through add_del_value, which creates the list on first use and adds or removes one value.
 * doClick goes back or forward, and going forward needs a non-empty list.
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

public class SelectCurriculum_305 extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {
	private static final String LOG_TAG = "SelectCurriculum_19";
	/**
	 * Position in this array is the stored value minus one, so "3" maps to rb_other_5_3.
	 */
	private int[] ids = new int[] { R.id.rb_other_5_1, R.id.rb_other_5_2,
			R.id.rb_other_5_3, R.id.rb_other_5_4, };

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_curriculum_305);

		// 初始化选中状态
		ArrayList<String> arrayList = (ArrayList<String>) NiceConstants.chooseCourse
				.get("other_5[]");
		if (null != arrayList && !arrayList.isEmpty()) {
			for (int i = 0; i < arrayList.size(); i++) {
				String index = arrayList.get(i);
				CheckBox cb = (CheckBox) findViewById(ids[Integer
						.parseInt(index) - 1]);
				cb.setChecked(true);
			}
		}

		// Listeners are set only after restoring, so the setChecked(true) calls above do not
		// re-enter add_del_value.
		for (int id : ids) {
			CheckBox cb = (CheckBox) findViewById(id);
			cb.setOnCheckedChangeListener(this);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		add_del_value(buttonView, isChecked);
	}

	@SuppressWarnings("unchecked")
	private void add_del_value(CompoundButton buttonView, boolean isChecked) {
		String selectedValue = null;
		switch (buttonView.getId()) {
		case R.id.rb_other_5_1:
			selectedValue = "1";
			break;
		case R.id.rb_other_5_2:
			selectedValue = "2";
			break;
		case R.id.rb_other_5_3:
			selectedValue = "3";
			break;
		case R.id.rb_other_5_4:
			selectedValue = "4";
			break;

		default:
			break;
		}

		ArrayList<String> arrayList = (ArrayList<String>) NiceConstants.chooseCourse
				.get("other_5[]");
		// The list is created and put in the map on the first toggle, so later toggles and doClick
		// read the same instance.
		if (arrayList == null) {
			arrayList = new ArrayList<String>();
			NiceConstants.chooseCourse.put("other_5[]", arrayList);
		}
		// The contains checks keep each value at most once; for example ticking box 2 twice leaves
		// a single "2", and remove(Object) drops that string rather than an index.
		if (isChecked) {
			if (!arrayList.contains(selectedValue))
				arrayList.add(selectedValue);

		} else {
			if (arrayList.contains(selectedValue))
				arrayList.remove(selectedValue);

		}
	}

	@SuppressWarnings("unchecked")
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title_back_select_c_01:
			finish();
			break;
		case R.id.tv_previous:
			startActivity(new Intent(this, SelectCurriculum_304.class));
			finish();
			break;
		case R.id.tv_next:
			LogUtil.i(LOG_TAG, "map:" + NiceConstants.chooseCourse);
			ArrayList<String> selected = (ArrayList<String>) NiceConstants.chooseCourse
					.get("other_5[]");
			if (selected == null || selected.isEmpty()) {
				Toast.makeText(this, "请选择...", Toast.LENGTH_SHORT).show();
				return;
			}
			startActivity(new Intent(this, SelectCurriculum_306.class));
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, SelectCurriculum_304.class));
		finish();
		super.onBackPressed();
	}
}
