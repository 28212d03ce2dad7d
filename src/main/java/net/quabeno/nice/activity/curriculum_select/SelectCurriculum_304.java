/*
 * Shows one single-choice question as a radio group and keeps the answer in the shared
 * NiceConstants.chooseCourse map under "other_4" as "1", "2" or "3". onCreate restores a stored
 * answer into the group, onCheckedChanged writes each new pick back to the map, and doClick moves
 * to the previous or next step. Moving forward is refused with a toast until a value is stored.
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

public class SelectCurriculum_304 extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {
	private static final String LOG_TAG = "SelectCurriculum_29";
	private RadioGroup rgOther4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_curriculum_304);
		rgOther4 = (RadioGroup) findViewById(R.id.radioGroup_other_4);
		// The listener is attached before the saved choice is restored, so the check() calls below
		// also fire onCheckedChanged and write the same value back to the map.
		rgOther4.setOnCheckedChangeListener(this);
		
		//初始化选中状态
		String position = (String) NiceConstants.chooseCourse.get("other_4");
		if(null == position){
			rgOther4.clearCheck();
			return;
		}
		// A stored value outside 1 to 3 leaves nothing checked; for example "2" checks the second
		// button.
		int choice = Integer.parseInt(position);
		if(choice == 1){
			rgOther4.check(R.id.rb_other_4_1);
		}else if(choice == 2){
			rgOther4.check(R.id.rb_other_4_2);
		}else if(choice == 3){
			rgOther4.check(R.id.rb_other_4_3);
		}else{
			rgOther4.clearCheck();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		RadioButton rb = (RadioButton)findViewById(checkedId);
		// Clearing the group passes an id that matches no case, so the map keeps its last value.
		switch (checkedId) {
		case R.id.rb_other_4_1:
			if(rb.isChecked())
				NiceConstants.chooseCourse.put("other_4", "1");
			break;
		case R.id.rb_other_4_2:
			if(rb.isChecked())
				NiceConstants.chooseCourse.put("other_4", "2");
			break;
		case R.id.rb_other_4_3:
			if(rb.isChecked())
				NiceConstants.chooseCourse.put("other_4", "3");
			break;
		default:
			break;
		}
	}
	
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title_back_select_c_01:
			finish();
			break;
		case R.id.tv_previous:
			startActivity(new Intent(this, SelectCurriculum_303.class));
			finish();
			break;
		case R.id.tv_next:
			LogUtil.i(LOG_TAG, "map:"+NiceConstants.chooseCourse);
			if(NiceConstants.chooseCourse.get("other_4") == null){
				Toast.makeText(this, "请选择...", Toast.LENGTH_SHORT).show();
				return;
			}
			startActivity(new Intent(this, SelectCurriculum_305.class));
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, SelectCurriculum_303.class));
		finish();
		super.onBackPressed();
	}
}
