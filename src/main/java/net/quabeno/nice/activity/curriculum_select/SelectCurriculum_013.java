/*
 * Runs the step after SelectCurriculum_012 in the same flow. It keeps the answer for "food_4" in
 * the shared NiceConstants.chooseCourse map as a string from "1" to "4". onCreate restores the
 * earlier answer from that map before the user acts, and onCheckedChanged overwrites it on every
 * new choice. doClick moves to SelectCurriculum_012 or SelectCurriculum_014, or just closes. The
 * forward move is blocked while "food_4" has no entry.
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

public class SelectCurriculum_013 extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private static final String LOG_TAG = "SelectCurriculum_13";
    private RadioGroup rgFood_4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_curriculum_004);

        rgFood_4 = (RadioGroup) findViewById(R.id.radioGroup_food_4);
        rgFood_4.setOnCheckedChangeListener(this);

        // Because the listener was set first, a restored check fires onCheckedChanged and rewrites
        // the same value; "2" becomes 2 and checks rb_food_4_2.
        String position = (String) NiceConstants.chooseCourse.get("food_4");
        if (position == null) {
            rgFood_4.clearCheck();
        } else {
            int p = Integer.parseInt(position);
            if (p == 1) {
                rgFood_4.check(R.id.rb_food_4_1);
            } else if (p == 2) {
                rgFood_4.check(R.id.rb_food_4_2);
            } else if (p == 3) {
                rgFood_4.check(R.id.rb_food_4_3);
            } else if (p == 4) {
                rgFood_4.check(R.id.rb_food_4_4);
            } else {
                // Values such as "0" or "5" clear the group but stay in the map, so they still
                // satisfy the next-step check.
                rgFood_4.clearCheck();
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // When the group is cleared the reported id is -1 and rb is null, which is harmless
        // because only the default case is reached.
        RadioButton rb = (RadioButton) findViewById(checkedId);
        switch (checkedId) {
            case R.id.rb_food_4_1:
                if (rb.isChecked())
                    NiceConstants.chooseCourse.put("food_4", "1");
                break;
            case R.id.rb_food_4_2:
                if (rb.isChecked())
                    NiceConstants.chooseCourse.put("food_4", "2");
                break;
            case R.id.rb_food_4_3:
                if (rb.isChecked())
                    NiceConstants.chooseCourse.put("food_4", "3");
                break;
            case R.id.rb_food_4_4:
                if (rb.isChecked())
                    NiceConstants.chooseCourse.put("food_4", "4");
                break;
            default:
                break;
        }
    }


    public void doClick(View v) {
        switch (v.getId()) {
            // The title back view just finishes, unlike previous and the back key, which both open
            // SelectCurriculum_012 first.
            case R.id.tv_title_back_select_c_01:
                finish();
                break;
            case R.id.tv_previous:
                startActivity(new Intent(this, SelectCurriculum_012.class));
                finish();
                break;
            case R.id.tv_next:
                LogUtil.i(LOG_TAG, "map:" + NiceConstants.chooseCourse);
                // A null entry is the only thing that stops the move; the user sees a short prompt
                // and stays here.
                if (NiceConstants.chooseCourse.get("food_4") == null) {
                    Toast.makeText(this, "请选择...", Toast.LENGTH_SHORT).show();
                    return;
                }
                startActivity(new Intent(this, SelectCurriculum_014.class));
                finish();
                break;

        }
    }

    /**
     * SelectCurriculum_012 finishes itself when it opens this screen, so it has to be started
     * again to go back.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, SelectCurriculum_012.class));
        finish();
        super.onBackPressed();
    }
}
