/*
 * Runs a single-choice step of the selection flow: one RadioGroup of four buttons whose choice is
 * stored as a position string "1" to "4" under "food_11" in the shared NiceConstants.chooseCourse
 * map. onCreate registers the listener and then checks the button matching any stored position,
 * and onCheckedChanged writes the position whenever a button becomes checked. doClick goes back,
 * closes, or advances only once a value is stored, and the back key reopens the previous step.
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

public class SelectCurriculum_020 extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private static final String LOG_TAG = "SelectCurriculum_20";
    private RadioGroup rgFood_11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_curriculum_011);

        rgFood_11 = (RadioGroup) findViewById(R.id.radioGroup_food_11);
        // The listener is set before restoring, so the check call below fires onCheckedChanged and
        // writes the same value back into the map.
        rgFood_11.setOnCheckedChangeListener(this);

        String position = (String) NiceConstants.chooseCourse.get("food_11");
        if (position == null) {
            rgFood_11.clearCheck();
        } else {
            // A stored number outside 1..4 clears the group instead; non-numeric text makes
            // parseInt throw.
            int p = Integer.parseInt(position);
            if (p == 1) {
                rgFood_11.check(R.id.rb_food_11_1);
            } else if (p == 2) {
                rgFood_11.check(R.id.rb_food_11_2);
            } else if (p == 3) {
                rgFood_11.check(R.id.rb_food_11_3);
            } else if (p == 4) {
                rgFood_11.check(R.id.rb_food_11_4);
            } else {
                rgFood_11.clearCheck();
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // clearCheck reports checkedId -1, which matches no case, so clearing never removes the
        // stored value; rb is null then but is read only inside a case.
        RadioButton rb = (RadioButton) findViewById(checkedId);
        switch (checkedId) {
            case R.id.rb_food_11_1:
                if (rb.isChecked()) {
                    NiceConstants.chooseCourse.put("food_11", "1");
                }
                break;
            case R.id.rb_food_11_2:
                if (rb.isChecked()) {
                    NiceConstants.chooseCourse.put("food_11", "2");
                }
                break;
            case R.id.rb_food_11_3:
                if (rb.isChecked()) {
                    NiceConstants.chooseCourse.put("food_11", "3");
                }
                break;
            case R.id.rb_food_11_4:
                if (rb.isChecked()) {
                    NiceConstants.chooseCourse.put("food_11", "4");
                }
                break;
        }
    }

    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_back_select_c_01:
                finish();
                break;
            case R.id.tv_previous:
                startActivity(new Intent(this, SelectCurriculum_019.class));
                finish();
                break;
            case R.id.tv_next:
                LogUtil.i(LOG_TAG, "map:" + NiceConstants.chooseCourse);
                // A null value keeps the user here with a toast; otherwise the next step starts
                // and this one finishes.
                if (NiceConstants.chooseCourse.get("food_11") == null) {
                    Toast.makeText(this, "请选择...", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    startActivity(new Intent(this, SelectCurriculum_021.class));
                    finish();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Reopens the previous step explicitly and finishes, the same as the tv_previous button.
        startActivity(new Intent(this, SelectCurriculum_019.class));
        finish();
        super.onBackPressed();
    }
}
