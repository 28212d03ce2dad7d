/*
 * Asks for one of four single-choice answers. Any earlier answer is restored from the
 * NiceConstants.chooseCourse key "sport_3", and each new pick is recorded there as a string from
 * "1" to "4". Going forward to SelectCurriculum_103 needs that key to be set. The previous button
 * and the back key open SelectCurriculum_101 and finish this screen.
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

public class SelectCurriculum_102 extends BaseActivity implements RadioGroup.OnCheckedChangeListener{
    private static final String LOG_TAG = "SelectCurriculum_29";
    private RadioGroup rg_sport_3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_curriculum_102);
        rg_sport_3 = (RadioGroup) findViewById(R.id.radioGroup_sport_3);
        // The listener is attached before the restore below, so the check call there runs
        // onCheckedChanged and writes the same value back into the store.
        rg_sport_3.setOnCheckedChangeListener(this);
        String position = (String) NiceConstants.chooseCourse.get("sport_3");
        if (position == null )
            rg_sport_3.clearCheck();
        else {
            // The stored value must be a decimal integer string, because parseInt throws
            // NumberFormatException otherwise. Any integer other than 1 to 4 leaves the group
            // unchecked.
            int choice = Integer.parseInt(position);
            if (choice == 1)
                rg_sport_3.check(R.id.rb_sport_3_1);
            else if (choice == 2)
                rg_sport_3.check(R.id.rb_sport_3_2);
            else if (choice == 3)
                rg_sport_3.check(R.id.rb_sport_3_3);
            else if (choice == 4)
                rg_sport_3.check(R.id.rb_sport_3_4);
            else {
                rg_sport_3.clearCheck();
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton rb = (RadioButton) findViewById(checkedId);
        // Each button maps to its place in the group: checking rb_sport_3_2 stores "2", which
        // onCreate turns back into a check on that same button. rb is read only inside a matching
        // case, so an unmatched id leaves the store unchanged.
        switch (checkedId) {
            case R.id.rb_sport_3_1:
                if (rb.isChecked()) {
                    NiceConstants.chooseCourse.put("sport_3", "1");
                }
                break;
            case R.id.rb_sport_3_2:
                if (rb.isChecked()) {
                    NiceConstants.chooseCourse.put("sport_3", "2");
                }
                break;
            case R.id.rb_sport_3_3:
                if (rb.isChecked()) {
                    NiceConstants.chooseCourse.put("sport_3", "3");
                }
                break;
            case R.id.rb_sport_3_4:
                if (rb.isChecked()) {
                    NiceConstants.chooseCourse.put("sport_3", "4");
                }
                break;
        }
    }
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title_back_select_c_01:
                // The title back button only finishes this screen. Previous and the back key also
                // open SelectCurriculum_101.
                finish();
                break;
            case R.id.tv_previous:
                startActivity(new Intent(this,SelectCurriculum_101.class));
                finish();
                break;
            case R.id.tv_next:
                LogUtil.i(LOG_TAG,"map:"+NiceConstants.chooseCourse);
                // With no answer stored under "sport_3", a toast is shown and the screen stays
                // open.
                if (NiceConstants.chooseCourse.get("sport_3")==null){
                    Toast.makeText(this,"请选择...",Toast.LENGTH_SHORT).show();
                    break;
                }
                startActivity(new Intent(this,SelectCurriculum_103.class));
                finish();
                break;
        }
    }
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this,SelectCurriculum_101.class));
        finish();
        super.onBackPressed();
    }
}
