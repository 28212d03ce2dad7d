/*
 * Handles the "food_5" step of the selection flow, between SelectCurriculum_013 and
 * SelectCurriculum_015. Its state lives in the shared NiceConstants.chooseCourse map rather than
 * in the activity, which is why an answer survives this screen being finished and recreated. A
 * stored "1" to "4" re-checks the matching button on creation. Each new check writes its number
 * back, and next advances only once the key is present.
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

public class SelectCurriculum_014 extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private static final String LOG_TAG = "SelectCurriculum_14";
    private RadioGroup rgFood_5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_curriculum_005);

        rgFood_5 = (RadioGroup) findViewById(R.id.radioGroup_food_5);
        rgFood_5.setOnCheckedChangeListener(this);

        // Restoring runs after the listener is attached, so it triggers a write of the unchanged
        // value; for "4" the button rb_food_5_4 ends up checked.
        String position = (String) NiceConstants.chooseCourse.get("food_5");
        if (position == null) {
            rgFood_5.clearCheck();
        } else {
            int p = Integer.parseInt(position);
            if (p == 1) {
                rgFood_5.check(R.id.rb_food_5_1);
            } else if (p == 2) {
                rgFood_5.check(R.id.rb_food_5_2);
            } else if (p == 3) {
                rgFood_5.check(R.id.rb_food_5_3);
            } else if (p == 4) {
                rgFood_5.check(R.id.rb_food_5_4);
            } else {
                // Out-of-range numbers give an empty group while the key remains set.
                rgFood_5.clearCheck();
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Called with -1 after clearCheck; findViewById then returns null, and no case uses rb.
        RadioButton rb = (RadioButton) findViewById(checkedId);
        switch (checkedId) {
            case R.id.rb_food_5_1:
                if (rb.isChecked())
                    NiceConstants.chooseCourse.put("food_5", "1");
                break;
            case R.id.rb_food_5_2:
                if (rb.isChecked())
                    NiceConstants.chooseCourse.put("food_5", "2");
                break;
            case R.id.rb_food_5_3:
                if (rb.isChecked())
                    NiceConstants.chooseCourse.put("food_5", "3");
                break;
            case R.id.rb_food_5_4:
                if (rb.isChecked())
                    NiceConstants.chooseCourse.put("food_5", "4");
                break;
            default:
                break;
        }
    }

    public void doClick(View v) {
        switch (v.getId()) {
            // Closes this screen without opening a neighbouring step.
            case R.id.tv_title_back_select_c_01:
                finish();
                break;
            case R.id.tv_previous:
                startActivity(new Intent(this, SelectCurriculum_013.class));
                finish();
                break;
            case R.id.tv_next:
                LogUtil.i(LOG_TAG, "map:" + NiceConstants.chooseCourse);
                // Checks presence only, not whether the value is between 1 and 4.
                if (NiceConstants.chooseCourse.get("food_5") == null) {
                    Toast.makeText(this, "请选择...", Toast.LENGTH_SHORT).show();
                    return;
                }
                startActivity(new Intent(this, SelectCurriculum_015.class));
                finish();
                break;
        }
    }

    /**
     * Starts SelectCurriculum_013 again because that screen finished itself when it moved forward
     * to this one.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, SelectCurriculum_013.class));
        finish();
        super.onBackPressed();
    }
}
