/*
 * Stores the choice from one RadioGroup of four buttons as a position string "1" to "4" under
 * "food_14" in the shared NiceConstants.chooseCourse map. onCreate restores the checked button
 * from that value, onCheckedChanged records each newly checked button, and doClick or the back key
 * opens the neighbouring step, moving forward only when a value exists.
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

public class SelectCurriculum_023 extends BaseActivity implements RadioGroup.OnCheckedChangeListener{
	private static final String LOG_TAG = "SelectCurriculum_23";
	private RadioGroup rgFood_14;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_curriculum_014);
		
		rgFood_14 = (RadioGroup)findViewById(R.id.radioGroup_food_14);
		// Set before restoring, so check() below also triggers onCheckedChanged, which stores the
		// same position again.
		rgFood_14.setOnCheckedChangeListener(this);
		
		String position = (String)NiceConstants.chooseCourse.get("food_14");
		if(position == null){
			rgFood_14.clearCheck();
		}else{
			// Numbers other than 1..4 leave the group cleared; non-numeric text makes parseInt
			// throw.
			int p = Integer.parseInt(position);
			if(p == 1){
				rgFood_14.check(R.id.rb_food_14_1);
			}else if(p == 2){
				rgFood_14.check(R.id.rb_food_14_2);
			}else if(p == 3){
				rgFood_14.check(R.id.rb_food_14_3);
			}else if(p == 4){
				rgFood_14.check(R.id.rb_food_14_4);
			}else{
				rgFood_14.clearCheck();
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// After clearCheck the id is -1: rb is null and no case runs, so the stored position is
		// kept.
		RadioButton rb = (RadioButton)findViewById(checkedId);
		switch (checkedId) {
		case R.id.rb_food_14_1:
			if(rb.isChecked()){
				NiceConstants.chooseCourse.put("food_14", "1");
			}
			break;
        case R.id.rb_food_14_2:
        	if(rb.isChecked()){
				NiceConstants.chooseCourse.put("food_14", "2");
			}
			break;
		case R.id.rb_food_14_3:
			if(rb.isChecked()){
				NiceConstants.chooseCourse.put("food_14", "3");
			}
			break;
		case R.id.rb_food_14_4:
			if(rb.isChecked()){
				NiceConstants.chooseCourse.put("food_14", "4");
			}
			break;
		}
	}
	
	public void doClick(View v){
		switch (v.getId()) {
		case R.id.tv_title_back_select_c_01:
			finish();
			break;
		case R.id.tv_previous:
			startActivity(new Intent(this,SelectCurriculum_022.class));
			finish();
			break;
		case R.id.tv_next:
			LogUtil.i(LOG_TAG, "map:" + NiceConstants.chooseCourse);
			// A missing value shows a toast and returns before any navigation.
			if(NiceConstants.chooseCourse.get("food_14") == null){
				Toast.makeText(this, "请选择...", Toast.LENGTH_SHORT).show();
				return;
			}
			startActivity(new Intent(this, SelectCurriculum_024.class));
			finish();
			break;
		}
	}
	
	
	@Override
	public void onBackPressed() {
		// Goes to the previous step explicitly, as tv_previous does.
		startActivity(new Intent(this, SelectCurriculum_022.class));
		finish();
		super.onBackPressed();
	}
}
