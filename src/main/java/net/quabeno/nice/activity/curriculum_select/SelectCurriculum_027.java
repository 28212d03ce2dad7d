/*
 * Shows the food_18 question, which has only two options, as a step between SelectCurriculum_026
 * and SelectCurriculum_028. On creation it reads "food_18" from the shared
 * NiceConstants.chooseCourse map to pre-select a button. Each pick is stored back as "1" or "2",
 * and Next checks that key before moving on. All navigation starts the target screen and finishes
 * this one.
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
 * 功能描述：饮食类选课单选题 food_18
 */
public class SelectCurriculum_027 extends BaseActivity implements RadioGroup.OnCheckedChangeListener{

    private static final String LOG_TAG = "SelectCurriculum_26";
    private RadioGroup rgFood_18;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_curriculum_018);

        rgFood_18 = (RadioGroup) findViewById(R.id.radioGroup_food_18);
        // Registering first means restoring a saved answer via check() immediately re-stores that
        // same value through onCheckedChanged.
        rgFood_18.setOnCheckedChangeListener(this);

        String position = NiceConstants.chooseCourse.get("food_18");
        if (position == null){
            rgFood_18.clearCheck();
        }else {
            // Only 1 and 2 map to buttons here; a stored "3" or higher leaves nothing checked.
            int choice = Integer.parseInt(position);
            if (choice == 1){
                rgFood_18.check(R.id.rb_food_18_1);
            }else if (choice == 2){
                rgFood_18.check(R.id.rb_food_18_2);
            }else {
                rgFood_18.clearCheck();
            }
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // A cleared group reports id -1, which hits no case, so the looked-up button is never
        // dereferenced.
        RadioButton rb = (RadioButton) findViewById(checkedId);
        switch (checkedId){
            case R.id.rb_food_18_1:
                if (rb.isChecked()){
                    NiceConstants.chooseCourse.put("food_18","1");
                }
                break;
            case R.id.rb_food_18_2:
                if (rb.isChecked()){
                    NiceConstants.chooseCourse.put("food_18","2");
                }
                break;
        }
    }

    //事件处理
    public void doClick(View view) {
        switch (view.getId()){
            case R.id.tv_title_back_select_c_01:
                // Closes without opening the previous question.
                finish();
                break;
            //点击上一步
            case R.id.tv_previous:
                startActivity(new Intent(this,SelectCurriculum_026.class));
                finish();
                break;
            //点击下一步
            case R.id.tv_next:
                // The key stays in the map once set, so returning to this screen and pressing Next
                // works without re-picking.
                LogUtil.i(LOG_TAG,"map:"+NiceConstants.chooseCourse);

                //验证该输入哪些已输入正确
                if (NiceConstants.chooseCourse.get("food_18") == null){
                    Toast.makeText(this, "请选择...", Toast.LENGTH_SHORT).show();
                }else {
                    startActivity(new Intent(this,SelectCurriculum_028.class));
                    finish();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Opens SelectCurriculum_026, which restores its own answer from the map.
        startActivity(new Intent(this, SelectCurriculum_026.class));
        finish();
        super.onBackPressed();
    }

}
