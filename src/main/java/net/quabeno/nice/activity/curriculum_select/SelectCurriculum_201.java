/*
 * Asks for one of four single-choice answers and stores the pick as "1" to "4" under "mental_1" in
 * the shared NiceConstants.chooseCourse store. onCreate restores any earlier answer into the
 * group. Next opens SelectCurriculum_202 only once the key is set. Previous and back return to
 * SelectCurriculum_106, and the title back button only finishes this screen.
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

public class SelectCurriculum_201 extends BaseActivity implements RadioGroup.OnCheckedChangeListener{
    private static final String LOG_TAG = "SelectCurriculum_29";
    private RadioGroup rgMental_1;
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_curriculum_201);
        rgMental_1 = (RadioGroup) findViewById(R.id.radioGroup_menta1_1);
        // Because the listener is set first, the restoring check call below triggers
        // onCheckedChanged and writes the same "mental_1" value again.
        rgMental_1.setOnCheckedChangeListener(this);
        String position = (String) NiceConstants.chooseCourse.get("mental_1");
        if (position == null )
            rgMental_1.clearCheck();
        else {
            // The stored string must parse as an integer, or parseInt throws
            // NumberFormatException. A number other than 1 to 4 clears the group instead.
            int choice = Integer.parseInt(position);
            if (choice == 1)
                rgMental_1.check(R.id.rb_menta1_1);
            else if (choice == 2)
                rgMental_1.check(R.id.rb_menta1_2);
            else if (choice == 3)
                rgMental_1.check(R.id.rb_menta1_3);
            else if (choice == 4)
                rgMental_1.check(R.id.rb_menta1_4);
            else {
                rgMental_1.clearCheck();
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton rb = (RadioButton) findViewById(checkedId);
        // Button position gives the stored string: checking rb_menta1_3 stores "3", which onCreate
        // maps back to that button. rb is read only inside a matching case, so other ids change
        // nothing.
        switch (checkedId) {
            case R.id.rb_menta1_1:
                if (rb.isChecked()) {
                    NiceConstants.chooseCourse.put("mental_1", "1");
                }
                break;
            case R.id.rb_menta1_2:
                if (rb.isChecked()) {
                    NiceConstants.chooseCourse.put("mental_1", "2");
                }
                break;
            case R.id.rb_menta1_3:
                if (rb.isChecked()) {
                    NiceConstants.chooseCourse.put("mental_1", "3");
                }
                break;
            case R.id.rb_menta1_4:
                if (rb.isChecked()) {
                    NiceConstants.chooseCourse.put("mental_1", "4");
                }
                break;
        }
    }
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title_back_select_c_01:
                finish();
                break;
            case R.id.tv_previous:
                startActivity(new Intent(this,SelectCurriculum_106.class));
                finish();
                break;
            case R.id.tv_next:
                LogUtil.i(LOG_TAG,"map:"+NiceConstants.chooseCourse);
                // With no answer under "mental_1", a toast is shown and the screen stays open.
                if (NiceConstants.chooseCourse.get("mental_1")==null){
                    Toast.makeText(this,"请选择...",Toast.LENGTH_SHORT).show();
                    break;
                }
                startActivity(new Intent(this,SelectCurriculum_202.class));
                finish();
                break;
        }
    }
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this,SelectCurriculum_106.class));
        finish();
        super.onBackPressed();
    }
}
