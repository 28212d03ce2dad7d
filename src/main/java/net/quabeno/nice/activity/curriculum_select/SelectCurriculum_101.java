/*
 * Collects two exercise-time entries, checks each one, and writes them into the shared
 * NiceConstants.chooseCourse store under "sport_2[0]" and "sport_2[1]" before opening
 * SelectCurriculum_102. The previous button and the back key both open SelectCurriculum_100 and
 * finish this screen, while the title back button only finishes it.
 */
package net.quabeno.nice.activity.curriculum_select;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import net.quabeno.nice.R;
import net.quabeno.nice.activity.BaseActivity;
import net.quabeno.nice.utils.LogUtil;
import net.quabeno.nice.utils.NiceConstants;
import net.quabeno.nice.utils.StringUtil;

public class SelectCurriculum_101 extends BaseActivity {
    private static final String LOG_TAG = "SelectCurriculum_101";
    private EditText etSport1,etSport2;
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_curriculum_101);
        etSport1=(EditText) findViewById(R.id.et_sport2_1);
        etSport2=(EditText) findViewById(R.id.et_sport2_2);
    }

    /**
     * Dispatched by view id. Each break inside the tv_next case ends the switch early, which
     * leaves the screen open with the error shown on the field.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title_back_select_c_01:
                finish();
                break;
            case R.id.tv_previous:
                startActivity(new Intent(this,SelectCurriculum_100.class));
                finish();
                break;
            case R.id.tv_next:

                    // Empty text after trimming sets an error on this field and stops before any
                    // parsing is done.
                    String s1 = etSport1.getText().toString().trim();
                    if (s1.length() == 0) {
                        etSport1.setError("请填写...");
                        break;
                    }
                    double sTime = StringUtil.toNumber(s1);
                    // Accepts 0 through 1440 (24 * 60) inclusive: "90" passes, while "1500" or
                    // "-5" shows the error.
                    if (sTime > 24 * 60 || sTime < 0) {
                        etSport1.setError("请天写合理的运动时间");
                        break;
                    }
                    // The trimmed text is stored, not the parsed number. It is stored before the
                    // second field is checked, so a bad second entry still leaves "sport_2[0]"
                    // updated.
                    NiceConstants.chooseCourse.put("sport_2[0]", s1);

                    String s2 = etSport2.getText().toString().trim();
                    if (s2.length() == 0) {
                        etSport2.setError("请填写...");
                        break;
                    }
                    double sTime2 = StringUtil.toNumber(s2);
                    if (sTime2 > 24 * 60 || sTime2 < 0) {
                        etSport2.setError("请天写合理的运动时间");
                        break;
                    }
                    NiceConstants.chooseCourse.put("sport_2[1]", s2);

                    LogUtil.i(LOG_TAG, "map:" + NiceConstants.chooseCourse);
                startActivity(new Intent(this,SelectCurriculum_102.class));
                finish();
                break;
        }
    }
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this,SelectCurriculum_100.class));
        finish();
        super.onBackPressed();
    }
}
