/*
 * Shows the food_23 question, with four options. It is the last food step: Next leads to the sport
 * section's SelectCurriculum_100, and Previous returns to SelectCurriculum_031. The "food_23"
 * entry of the shared NiceConstants.chooseCourse map pre-selects a button on creation.
 * onCheckedChanged stores each pick there as "1" to "4". Each move starts the target screen and
 * finishes this one.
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
 * 功能描述：饮食类选课单选题 food_23
 */
public class SelectCurriculum_032 extends BaseActivity implements RadioGroup.OnCheckedChangeListener{

    private static final String LOG_TAG = "SelectCurriculum_31";
    private RadioGroup rgFood_23;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_curriculum_023);

        rgFood_23 = (RadioGroup) findViewById(R.id.radioGroup_food_23);
        // The listener is live before the restore below, so check() writes the saved answer back
        // into the map.
        rgFood_23.setOnCheckedChangeListener(this);

        String position = NiceConstants.chooseCourse.get("food_23");
        if (position == null){
            rgFood_23.clearCheck();
        }else {
            // Example: "4" becomes 4 and checks rb_food_23_4. Values outside 1 to 4 leave nothing
            // selected.
            int choice = Integer.parseInt(position);
            if (choice == 1){
                rgFood_23.check(R.id.rb_food_23_1);
            }else if (choice == 2){
                rgFood_23.check(R.id.rb_food_23_2);
            }else if (choice == 3){
                rgFood_23.check(R.id.rb_food_23_3);
            }else if (choice == 4){
                rgFood_23.check(R.id.rb_food_23_4);
            }else {
                rgFood_23.clearCheck();
            }
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // After clearCheck() the id is -1; no case matches, so the looked-up button is never used
        // then.
        RadioButton rb = (RadioButton) findViewById(checkedId);
        switch (checkedId){
            case R.id.rb_food_23_1:
                // isChecked() restricts the write to the button that just became selected,
                // overwriting any earlier answer.
                if (rb.isChecked()){
                    NiceConstants.chooseCourse.put("food_23","1");
                }
                break;
            case R.id.rb_food_23_2:
                if (rb.isChecked()){
                    NiceConstants.chooseCourse.put("food_23","2");
                }
                break;
            case R.id.rb_food_23_3:
                if (rb.isChecked()){
                    NiceConstants.chooseCourse.put("food_23","3");
                }
                break;
            case R.id.rb_food_23_4:
                if (rb.isChecked()){
                    NiceConstants.chooseCourse.put("food_23","4");
                }
                break;
        }
    }

    //事件处理
    public void doClick(View view) {
        switch (view.getId()){
            case R.id.tv_title_back_select_c_01:
                // Finishes only, without opening SelectCurriculum_031.
                finish();
                break;
            //点击上一步
            case R.id.tv_previous:
                startActivity(new Intent(this,SelectCurriculum_031.class));
                finish();
                break;
            //点击下一步
            case R.id.tv_next:
                // The map entry, which survives clearing and earlier visits, decides whether the
                // sport section can be opened.
                LogUtil.i(LOG_TAG,"map:"+NiceConstants.chooseCourse);

                //验证该输入哪些已输入正确
                if (NiceConstants.chooseCourse.get("food_23") == null){
                    Toast.makeText(this, "请选择...", Toast.LENGTH_SHORT).show();
                }else {
                    startActivity(new Intent(this,SelectCurriculum_100.class));
                    finish();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The previous screen was finished on the way here, so it is started again explicitly.
        startActivity(new Intent(this, SelectCurriculum_031.class));
        finish();
        super.onBackPressed();
    }

}
