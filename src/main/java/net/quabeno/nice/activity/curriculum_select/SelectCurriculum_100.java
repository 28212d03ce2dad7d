/*
 * Asks for the number of days per week spent on sport, as the first sport step after the last food
 * question (SelectCurriculum_032). On Next, the typed text is trimmed and checked to be non-empty
 * and between 0 and 7. It is then stored under "sport_1" in the shared NiceConstants.chooseCourse
 * map before SelectCurriculum_101 opens. Previous and system back re-create SelectCurriculum_032.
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

/**
 * 功能描述：运动类选课，填写一周运动天数（0~7）sport_1
 */
public class SelectCurriculum_100 extends BaseActivity{

    private static final String LOG_TAG = "SelectCurriculum_100";
    private EditText etSport1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_curriculum_100);

        etSport1 = (EditText) findViewById(R.id.et_sport_1);

    }

    //事件处理
    public void doClick(View view) {
        switch (view.getId()){
            case R.id.tv_title_back_select_c_01:
                finish();
                break;
            //点击上一步
            case R.id.tv_previous:
                startActivity(new Intent(this,SelectCurriculum_032.class));
                finish();
                break;
            //点击下一步
            case R.id.tv_next:
                // Trimming first means input made only of spaces is treated as empty and gets the
                // fill-in error.
                String sport1Str = etSport1.getText().toString().trim();
                if (sport1Str.length() == 0){
                    etSport1.setError("请填写...");
                }else {
                    double sport1 = StringUtil.toNumber(sport1Str);
                    // Both ends are allowed: "0" and "7" pass, while "8" or "-1" set the range
                    // error and keep the user here.
                    if (sport1 > 7 || sport1 <0){
                        etSport1.setError("请填写合理的天数！");
                    }else {
                        // The trimmed text, not the parsed number, is what goes into the map,
                        // matching the string values the food screens store.
                        NiceConstants.chooseCourse.put("sport_1", sport1Str);

                        LogUtil.i(LOG_TAG, "map:" + NiceConstants.chooseCourse);

                        //跳转下一页
                        startActivity(new Intent(this, SelectCurriculum_101.class));
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, SelectCurriculum_032.class));
        finish();
        super.onBackPressed();
    }

}
