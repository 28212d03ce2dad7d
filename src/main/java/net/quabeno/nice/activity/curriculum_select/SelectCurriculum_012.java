/*
 * Shows one step of a multi-screen selection flow: a single radio group offers four options, and
 * the chosen one is stored as "1" to "4" under the "food_3" key of the shared
 * NiceConstants.chooseCourse map. On creation the screen reads that key and re-checks the matching
 * button, so returning to this step shows the earlier answer. Checking a button writes the map
 * straight away. The next action refuses to advance until the key holds a value. Previous and back
 * open SelectCurriculum_011, next opens SelectCurriculum_013, and each of these finishes this
 * screen.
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

public class SelectCurriculum_012 extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private static final String LOG_TAG = "SelectCurriculum_12";
    private RadioGroup rgFood_3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_curriculum_003);

        rgFood_3 = (RadioGroup) findViewById(R.id.radioGroup_food_3);
        rgFood_3.setOnCheckedChangeListener(this);

        // The listener is already registered, so checking a restored button here calls
        // onCheckedChanged and puts the same value back; for example "3" parses to 3 and checks
        // rb_food_3_3.
        String position = (String) NiceConstants.chooseCourse.get("food_3");
        if (position == null) {
            rgFood_3.clearCheck();
        } else {
            int p = Integer.parseInt(position);
            if (p == 1) {
                rgFood_3.check(R.id.rb_food_3_1);
            } else if (p == 2) {
                rgFood_3.check(R.id.rb_food_3_2);
            } else if (p == 3) {
                rgFood_3.check(R.id.rb_food_3_3);
            } else if (p == 4) {
                rgFood_3.check(R.id.rb_food_3_4);
            } else {
                // A stored number outside 1 to 4 leaves nothing checked, yet the key still exists,
                // so next will still let the user pass.
                rgFood_3.clearCheck();
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // clearCheck reports an id of -1, for which findViewById gives null; only the default
        // branch runs then, so rb is never dereferenced.
        RadioButton rb = (RadioButton) findViewById(checkedId);
        switch (checkedId) {
            case R.id.rb_food_3_1:
                if (rb.isChecked())
                    NiceConstants.chooseCourse.put("food_3", "1");
                break;
            case R.id.rb_food_3_2:
                if (rb.isChecked())
                    NiceConstants.chooseCourse.put("food_3", "2");
                break;
            case R.id.rb_food_3_3:
                if (rb.isChecked())
                    NiceConstants.chooseCourse.put("food_3", "3");
                break;
            case R.id.rb_food_3_4:
                if (rb.isChecked())
                    NiceConstants.chooseCourse.put("food_3", "4");
                break;
            default:
                break;
        }
    }

    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_back_select_c_01:
                finish();
                break;
            case R.id.tv_previous:
                startActivity(new Intent(this, SelectCurriculum_011.class));
                finish();
                break;
            case R.id.tv_next:
                LogUtil.i(LOG_TAG, "map:" + NiceConstants.chooseCourse);
                // Only a missing key blocks; any stored value, even one that restored no button,
                // lets the flow continue.
                if (NiceConstants.chooseCourse.get("food_3") == null) {
                    Toast.makeText(this, "请选择...", Toast.LENGTH_SHORT).show();
                    return;
                }
                startActivity(new Intent(this, SelectCurriculum_013.class));
                finish();
                break;
        }
    }

    /**
     * Reopens SelectCurriculum_011 explicitly instead of relying on whatever lies beneath this
     * screen.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, SelectCurriculum_011.class));
        finish();
        super.onBackPressed();
    }
}
