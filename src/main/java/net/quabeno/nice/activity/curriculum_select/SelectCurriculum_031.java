/*
 * Shows the food_22 question, with three options, between SelectCurriculum_030 and
 * SelectCurriculum_032. It reads "food_22" from the shared NiceConstants.chooseCourse map to
 * pre-check a button. Each new pick is stored back as "1" to "3". Next is blocked with a toast
 * until that entry exists. Moving either way opens the neighbouring screen and finishes this one.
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
 * 功能描述：饮食类选课单选题 food_22
 */
public class SelectCurriculum_031 extends BaseActivity implements RadioGroup.OnCheckedChangeListener{

    private static final String LOG_TAG = "SelectCurriculum_31";
    private RadioGroup rgFood_22;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_curriculum_022);

        rgFood_22 = (RadioGroup) findViewById(R.id.radioGroup_food_22);
        // Set before restoring, so the restoring check() also runs onCheckedChanged and re-stores
        // the same answer.
        rgFood_22.setOnCheckedChangeListener(this);

        String position = NiceConstants.chooseCourse.get("food_22");
        if (position == null){
            rgFood_22.clearCheck();
        }else {
            // Example: "2" checks rb_food_22_2. A stored "4" or any other value outside 1 to 3
            // clears the group.
            int choice = Integer.parseInt(position);
            if (choice == 1){
                rgFood_22.check(R.id.rb_food_22_1);
            }else if (choice == 2){
                rgFood_22.check(R.id.rb_food_22_2);
            }else if (choice == 3){
                rgFood_22.check(R.id.rb_food_22_3);
            }else {
                rgFood_22.clearCheck();
            }
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // clearCheck() reports -1, which hits no case, so rb is only touched for the three option
        // ids.
        RadioButton rb = (RadioButton) findViewById(checkedId);
        switch (checkedId){
            case R.id.rb_food_22_1:
                // The stored text is the option's position, the same form onCreate parses back.
                if (rb.isChecked()){
                    NiceConstants.chooseCourse.put("food_22","1");
                }
                break;
            case R.id.rb_food_22_2:
                if (rb.isChecked()){
                    NiceConstants.chooseCourse.put("food_22","2");
                }
                break;
            case R.id.rb_food_22_3:
                if (rb.isChecked()){
                    NiceConstants.chooseCourse.put("food_22","3");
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
                startActivity(new Intent(this,SelectCurriculum_030.class));
                finish();
                break;
            //点击下一步
            case R.id.tv_next:
                // Once set, the key is never removed here, so a prior answer is enough to
                // continue.
                LogUtil.i(LOG_TAG,"map:"+NiceConstants.chooseCourse);

                //验证该输入哪些已输入正确
                if (NiceConstants.chooseCourse.get("food_22") == null){
                    Toast.makeText(this, "请选择...", Toast.LENGTH_SHORT).show();
                }else {
                    startActivity(new Intent(this,SelectCurriculum_032.class));
                    finish();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Opens SelectCurriculum_030 again, which rebuilds its selection from the map.
        startActivity(new Intent(this, SelectCurriculum_030.class));
        finish();
        super.onBackPressed();
    }

}
