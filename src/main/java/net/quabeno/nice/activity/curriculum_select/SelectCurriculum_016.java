/*
 * Collects the "food_7" answer, storing the checked option's number as text in the shared
 * NiceConstants.chooseCourse map. onCreate reads that entry to re-check the button the user picked
 * earlier, and onCheckedChanged keeps the entry current as the choice changes. doClick and
 * onBackPressed decide where the flow goes: back to SelectCurriculum_015, forward to
 * SelectCurriculum_017, or simply closed. In every case this screen is finished.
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

public class SelectCurriculum_016 extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private static final String LOG_TAG = "SelectCurriculum_16";
    private RadioGroup rgFood_7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_curriculum_007);

        rgFood_7 = (RadioGroup) findViewById(R.id.radioGroup_food_7);
        rgFood_7.setOnCheckedChangeListener(this);

        // Checking here fires the already-attached listener, so the map receives its own value
        // again; "3" checks rb_food_7_3.
        String position = (String) NiceConstants.chooseCourse.get("food_7");
        if (position == null) {
            rgFood_7.clearCheck();
        } else {
            int p = Integer.parseInt(position);
            if (p == 1) {
                rgFood_7.check(R.id.rb_food_7_1);
            } else if (p == 2) {
                rgFood_7.check(R.id.rb_food_7_2);
            } else if (p == 3) {
                rgFood_7.check(R.id.rb_food_7_3);
            } else if (p == 4) {
                rgFood_7.check(R.id.rb_food_7_4);
            } else {
                // Anything but 1 to 4 clears the buttons without removing the key.
                rgFood_7.clearCheck();
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // On clearCheck the callback gets -1, rb is null, and the default branch keeps it unused.
        RadioButton rb = (RadioButton) findViewById(checkedId);
        switch (checkedId) {
            case R.id.rb_food_7_1:
                if (rb.isChecked())
                    NiceConstants.chooseCourse.put("food_7", "1");
                break;
            case R.id.rb_food_7_2:
                if (rb.isChecked())
                    NiceConstants.chooseCourse.put("food_7", "2");
                break;
            case R.id.rb_food_7_3:
                if (rb.isChecked())
                    NiceConstants.chooseCourse.put("food_7", "3");
                break;
            case R.id.rb_food_7_4:
                if (rb.isChecked())
                    NiceConstants.chooseCourse.put("food_7", "4");
                break;
            default:
                break;
        }
    }

    public void doClick(View v) {
        switch (v.getId()) {
            // Finishes only; the previous step is not launched from here.
            case R.id.tv_title_back_select_c_01:
                finish();
                break;
            case R.id.tv_previous:
                startActivity(new Intent(this, SelectCurriculum_015.class));
                finish();
                break;
            case R.id.tv_next:
                LogUtil.i(LOG_TAG, "map:" + NiceConstants.chooseCourse);
                // Presence of the key is all that is tested, so an out-of-range stored value also
                // passes.
                if (NiceConstants.chooseCourse.get("food_7") == null) {
                    Toast.makeText(this, "请选择...", Toast.LENGTH_SHORT).show();
                    return;
                }
                startActivity(new Intent(this, SelectCurriculum_017.class));
                finish();
                break;
        }
    }

    /**
     * SelectCurriculum_015 finished when it opened this step, so it is started again here.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, SelectCurriculum_015.class));
        finish();
        super.onBackPressed();
    }
}
