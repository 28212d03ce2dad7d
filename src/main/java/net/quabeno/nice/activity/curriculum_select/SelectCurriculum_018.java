/*
 * Shows the "food_9" choice, the last step whose successor, SelectCurriculum_019, is opened from
 * here. The picked option is kept as "1" to "4" in NiceConstants.chooseCourse, shared by every
 * step of the flow, so the log line on next prints all answers collected so far. onCreate restores
 * the choice and onCheckedChanged records changes. Back and previous both return to
 * SelectCurriculum_017.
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

public class SelectCurriculum_018 extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private static final String LOG_TAG = "SelectCurriculum_18";
    private RadioGroup rgFood_9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_curriculum_009);

        rgFood_9 = (RadioGroup) findViewById(R.id.radioGroup_food_9);
        rgFood_9.setOnCheckedChangeListener(this);

        // The listener is live during restore, so check() re-stores the same string; "4" checks
        // rb_food_9_4.
        String position = (String) NiceConstants.chooseCourse.get("food_9");
        if (position == null) {
            rgFood_9.clearCheck();
        } else {
            int p = Integer.parseInt(position);
            if (p == 1) {
                rgFood_9.check(R.id.rb_food_9_1);
            } else if (p == 2) {
                rgFood_9.check(R.id.rb_food_9_2);
            } else if (p == 3) {
                rgFood_9.check(R.id.rb_food_9_3);
            } else if (p == 4) {
                rgFood_9.check(R.id.rb_food_9_4);
            } else {
                // Unknown numbers clear the group but do not delete the stored entry.
                rgFood_9.clearCheck();
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // clearCheck passes -1 here; rb is then null but only the default case runs.
        RadioButton rb = (RadioButton) findViewById(checkedId);
        switch (checkedId) {
            case R.id.rb_food_9_1:
                if (rb.isChecked())
                    NiceConstants.chooseCourse.put("food_9", "1");
                break;
            case R.id.rb_food_9_2:
                if (rb.isChecked())
                    NiceConstants.chooseCourse.put("food_9", "2");
                break;
            case R.id.rb_food_9_3:
                if (rb.isChecked())
                    NiceConstants.chooseCourse.put("food_9", "3");
                break;
            case R.id.rb_food_9_4:
                if (rb.isChecked())
                    NiceConstants.chooseCourse.put("food_9", "4");
                break;
            default:
                break;
        }
    }

    public void doClick(View v) {
        switch (v.getId()) {
            // Simply finishes; no neighbouring step is started.
            case R.id.tv_title_back_select_c_01:
                finish();
                break;
            case R.id.tv_previous:
                startActivity(new Intent(this, SelectCurriculum_017.class));
                finish();
                break;
            case R.id.tv_next:
                LogUtil.i(LOG_TAG, "map:" + NiceConstants.chooseCourse);
                // Any non-null entry allows moving on, including one that restored no button.
                if (NiceConstants.chooseCourse.get("food_9") == null) {
                    Toast.makeText(this, "请选择...", Toast.LENGTH_SHORT).show();
                    return;
                }
                startActivity(new Intent(this, SelectCurriculum_019.class));
                finish();
                break;
        }
    }

    /**
     * SelectCurriculum_017 finished itself when it opened this step, so returning means starting
     * it again.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, SelectCurriculum_017.class));
        finish();
        super.onBackPressed();
    }
}
