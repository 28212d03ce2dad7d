/*
 * Holds the "food_8" step: four radio buttons map to the strings "1" to "4" in the shared
 * NiceConstants.chooseCourse map. When this screen is created, it uses the stored string to
 * pre-check a button. Each new check replaces the string. A press on next is refused with a toast
 * until the key exists, then SelectCurriculum_018 is opened. Previous and back reopen
 * SelectCurriculum_016.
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

public class SelectCurriculum_017 extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private static final String LOG_TAG = "SelectCurriculum_17";
    private RadioGroup rgFood_8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_curriculum_008);

        rgFood_8 = (RadioGroup) findViewById(R.id.radioGroup_food_8);
        rgFood_8.setOnCheckedChangeListener(this);

        // Restoring goes through the live listener, which writes back the value it read; "2" leads
        // to rb_food_8_2.
        String position = (String) NiceConstants.chooseCourse.get("food_8");
        if (position == null) {
            rgFood_8.clearCheck();
        } else {
            int p = Integer.parseInt(position);
            if (p == 1) {
                rgFood_8.check(R.id.rb_food_8_1);
            } else if (p == 2) {
                rgFood_8.check(R.id.rb_food_8_2);
            } else if (p == 3) {
                rgFood_8.check(R.id.rb_food_8_3);
            } else if (p == 4) {
                rgFood_8.check(R.id.rb_food_8_4);
            } else {
                // A stale or unexpected number leaves no button checked while the entry stays in
                // the map.
                rgFood_8.clearCheck();
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The -1 id from clearCheck yields a null rb that no case dereferences.
        RadioButton rb = (RadioButton) findViewById(checkedId);
        switch (checkedId) {
            case R.id.rb_food_8_1:
                if (rb.isChecked())
                    NiceConstants.chooseCourse.put("food_8", "1");
                break;
            case R.id.rb_food_8_2:
                if (rb.isChecked())
                    NiceConstants.chooseCourse.put("food_8", "2");
                break;
            case R.id.rb_food_8_3:
                if (rb.isChecked())
                    NiceConstants.chooseCourse.put("food_8", "3");
                break;
            case R.id.rb_food_8_4:
                if (rb.isChecked())
                    NiceConstants.chooseCourse.put("food_8", "4");
                break;
            default:
                break;
        }
    }

    public void doClick(View v) {
        switch (v.getId()) {
            // Leaves this step without launching another.
            case R.id.tv_title_back_select_c_01:
                finish();
                break;
            case R.id.tv_previous:
                startActivity(new Intent(this, SelectCurriculum_016.class));
                finish();
                break;
            case R.id.tv_next:
                LogUtil.i(LOG_TAG, "map:" + NiceConstants.chooseCourse);
                // Null is the only blocking case; the toast keeps the user on this step.
                if (NiceConstants.chooseCourse.get("food_8") == null) {
                    Toast.makeText(this, "请选择...", Toast.LENGTH_SHORT).show();
                    return;
                }
                startActivity(new Intent(this, SelectCurriculum_018.class));
                finish();
                break;
        }
    }

    /**
     * Relaunches SelectCurriculum_016, which finished itself on the way forward.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, SelectCurriculum_016.class));
        finish();
        super.onBackPressed();
    }
}
