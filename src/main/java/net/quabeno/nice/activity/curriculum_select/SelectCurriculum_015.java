/*
 * Presents the "food_6" question of the flow as four radio buttons whose choice is mirrored into
 * NiceConstants.chooseCourse under that key. Entering the screen reads the key and checks button 1
 * to 4, or clears the group when the key is missing or out of range. The map, not the view,
 * decides whether the user may go on to SelectCurriculum_016. Going back leads to
 * SelectCurriculum_014.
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

public class SelectCurriculum_015 extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private static final String LOG_TAG = "SelectCurriculum_15";
    private RadioGroup rgFood_6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_curriculum_006);

        rgFood_6 = (RadioGroup) findViewById(R.id.radioGroup_food_6);
        rgFood_6.setOnCheckedChangeListener(this);

        // With the listener set, check() here calls back into onCheckedChanged, which stores the
        // same number; "1" maps to rb_food_6_1.
        String position = (String) NiceConstants.chooseCourse.get("food_6");
        if (position == null) {
            rgFood_6.clearCheck();
        } else {
            int p = Integer.parseInt(position);
            if (p == 1) {
                rgFood_6.check(R.id.rb_food_6_1);
            } else if (p == 2) {
                rgFood_6.check(R.id.rb_food_6_2);
            } else if (p == 3) {
                rgFood_6.check(R.id.rb_food_6_3);
            } else if (p == 4) {
                rgFood_6.check(R.id.rb_food_6_4);
            } else {
                // The group is cleared, but the map entry is left as it was.
                rgFood_6.clearCheck();
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // After clearCheck the id is -1 and rb is null; the switch falls to default, so nothing
        // touches it.
        RadioButton rb = (RadioButton) findViewById(checkedId);
        switch (checkedId) {
            case R.id.rb_food_6_1:
                if (rb.isChecked())
                    NiceConstants.chooseCourse.put("food_6", "1");
                break;
            case R.id.rb_food_6_2:
                if (rb.isChecked())
                    NiceConstants.chooseCourse.put("food_6", "2");
                break;
            case R.id.rb_food_6_3:
                if (rb.isChecked())
                    NiceConstants.chooseCourse.put("food_6", "3");
                break;
            case R.id.rb_food_6_4:
                if (rb.isChecked())
                    NiceConstants.chooseCourse.put("food_6", "4");
                break;
            default:
                break;
        }
    }

    public void doClick(View v) {
        switch (v.getId()) {
            // Unlike previous, this only finishes and starts no other screen.
            case R.id.tv_title_back_select_c_01:
                finish();
                break;
            case R.id.tv_previous:
                startActivity(new Intent(this, SelectCurriculum_014.class));
                finish();
                break;
            case R.id.tv_next:
                LogUtil.i(LOG_TAG, "map:" + NiceConstants.chooseCourse);
                // The user can only leave forward after some value has been stored, whether by a
                // check on this screen or one restored from before.
                if (NiceConstants.chooseCourse.get("food_6") == null) {
                    Toast.makeText(this, "请选择...", Toast.LENGTH_SHORT).show();
                    return;
                }
                startActivity(new Intent(this, SelectCurriculum_016.class));
                finish();
                break;
        }
    }

    /**
     * SelectCurriculum_014 finished itself when it opened this step, so going back has to launch
     * it anew.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, SelectCurriculum_014.class));
        finish();
        super.onBackPressed();
    }
}
