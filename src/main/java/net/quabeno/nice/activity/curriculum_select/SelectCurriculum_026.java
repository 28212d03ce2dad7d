/*
 * Shows the food_17 single-choice question (three options) as one step of the course selection
 * chain. It restores any earlier answer stored under "food_17" in the shared
 * NiceConstants.chooseCourse map and writes each new pick back as "1" to "3". From here the user
 * can go back to SelectCurriculum_025, or on to SelectCurriculum_027 once an answer exists. Each
 * move starts the other screen and finishes this one, so answers pass between screens through the
 * map rather than the back stack.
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

/**
 * 功能描述：饮食类选课单选题 food_17
 */
public class SelectCurriculum_026 extends BaseActivity implements RadioGroup.OnCheckedChangeListener{

    private static final String LOG_TAG = "SelectCurriculum_26";
    private RadioGroup rgFood_17;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_curriculum_017);

        rgFood_17 = (RadioGroup) findViewById(R.id.radioGroup_food_17);
        // The listener is attached before the saved answer is restored, so the check() calls below
        // also run onCheckedChanged and write the same value back into the map.
        rgFood_17.setOnCheckedChangeListener(this);

        String position = NiceConstants.chooseCourse.get("food_17");
        if (position == null){
            rgFood_17.clearCheck();
        }else {
            // Example: a stored "2" parses to 2 and checks rb_food_17_2. Any other number leaves
            // the group empty, as a missing answer does.
            int choice = Integer.parseInt(position);
            if (choice == 1){
                rgFood_17.check(R.id.rb_food_17_1);
            }else if (choice == 2){
                rgFood_17.check(R.id.rb_food_17_2);
            }else if (choice == 3){
                rgFood_17.check(R.id.rb_food_17_3);
            }else {
                rgFood_17.clearCheck();
            }
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // After clearCheck() the id is -1, which matches no case below, so rb is only read for the
        // three known buttons.
        RadioButton rb = (RadioButton) findViewById(checkedId);
        switch (checkedId){
            case R.id.rb_food_17_1:
                if (rb.isChecked()){
                    NiceConstants.chooseCourse.put("food_17","1");
                }
                break;
            case R.id.rb_food_17_2:
                if (rb.isChecked()){
                    NiceConstants.chooseCourse.put("food_17","2");
                }
                break;
            case R.id.rb_food_17_3:
                if (rb.isChecked()){
                    NiceConstants.chooseCourse.put("food_17","3");
                }
                break;
        }
    }

    //事件处理
    public void doClick(View view) {
        switch (view.getId()){
            case R.id.tv_title_back_select_c_01:
                // The title back button only closes this screen; unlike Previous, it does not open
                // SelectCurriculum_025.
                finish();
                break;
            //点击上一步
            case R.id.tv_previous:
                startActivity(new Intent(this,SelectCurriculum_025.class));
                finish();
                break;
            //点击下一步
            case R.id.tv_next:
                // Next is allowed only when a food_17 answer is in the map. Clearing the group
                // never removes the key, so an answer stored earlier still counts.
                LogUtil.i(LOG_TAG,"map:"+NiceConstants.chooseCourse);

                //验证该输入哪些已输入正确
                if (NiceConstants.chooseCourse.get("food_17") == null){
                    Toast.makeText(this, "请选择...", Toast.LENGTH_SHORT).show();
                }else {
                    startActivity(new Intent(this,SelectCurriculum_027.class));
                    finish();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back re-creates the previous question rather than returning through the back stack,
        // because each step finishes itself when it leaves.
        startActivity(new Intent(this, SelectCurriculum_025.class));
        finish();
        super.onBackPressed();
    }

}
