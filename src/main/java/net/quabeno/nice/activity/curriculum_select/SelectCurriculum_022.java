/*
 * Stores the choice from one RadioGroup of five buttons as a position string "1" to "5" under
 * "food_13" in the shared NiceConstants.chooseCourse map. onCreate restores the checked button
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

public class SelectCurriculum_022 extends BaseActivity implements RadioGroup.OnCheckedChangeListener{
	private static final String LOG_TAG = "SelectCurriculum_22";
	private RadioGroup rgFood_13;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_curriculum_013);
		
		rgFood_13 = (RadioGroup)findViewById(R.id.radioGroup_food_13);
		// Registered before restoring, so the check call below re-enters onCheckedChanged and
		// rewrites the same position.
		rgFood_13.setOnCheckedChangeListener(this);
		
		String position = (String)NiceConstants.chooseCourse.get("food_13");
		if(position == null){
			rgFood_13.clearCheck();
		}else{
			// The accepted range here is 1..5, one wider than the four-choice steps; other numbers
			// clear the group and non-numeric text makes parseInt throw.
			int p = Integer.parseInt(position);
			if(p == 1){
				rgFood_13.check(R.id.rb_food_13_1);
			}else if(p == 2){
				rgFood_13.check(R.id.rb_food_13_2);
			}else if(p == 3){
				rgFood_13.check(R.id.rb_food_13_3);
			}else if(p == 4){
				rgFood_13.check(R.id.rb_food_13_4);
			}else if(p == 5){
                rgFood_13.check(R.id.rb_food_13_5);
            }else{
				rgFood_13.clearCheck();
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// For checkedId -1, sent by clearCheck, rb is null and no case matches, so the map is left
		// untouched.
		RadioButton rb = (RadioButton)findViewById(checkedId);
		switch (checkedId) {
		case R.id.rb_food_13_1:
			if(rb.isChecked()){
				NiceConstants.chooseCourse.put("food_13", "1");
			}
			break;
        case R.id.rb_food_13_2:
        	if(rb.isChecked()){
				NiceConstants.chooseCourse.put("food_13", "2");
			}
			break;
		case R.id.rb_food_13_3:
			if(rb.isChecked()){
				NiceConstants.chooseCourse.put("food_13", "3");
			}
			break;
		case R.id.rb_food_13_4:
			if(rb.isChecked()){
				NiceConstants.chooseCourse.put("food_13", "4");
			}
			break;
        // This fifth case pairs with the p == 5 branch in onCreate, so a stored "5" is both
        // written and restored.
        case R.id.rb_food_13_5:
            if(rb.isChecked()){
                NiceConstants.chooseCourse.put("food_13", "5");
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
			startActivity(new Intent(this,SelectCurriculum_021.class));
			finish();
			break;
		case R.id.tv_next:
			LogUtil.i(LOG_TAG, "map:" + NiceConstants.chooseCourse);
			// Blocks with a toast while no value is stored under the key.
			if(NiceConstants.chooseCourse.get("food_13") == null){
				Toast.makeText(this, "请选择...", Toast.LENGTH_SHORT).show();
				return;
			}
			startActivity(new Intent(this, SelectCurriculum_023.class));
			finish();
			break;
		}
	}
	
	
	@Override
	public void onBackPressed() {
		// Opens the previous step explicitly, as tv_previous does.
		startActivity(new Intent(this, SelectCurriculum_021.class));
		finish();
		super.onBackPressed();
	}
}
