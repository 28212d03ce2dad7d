/*
 * Offers three multi-select boxes and records the checked ones as position strings "1" to "3" in
 * an ArrayList under "sport_6[]" in NiceConstants.chooseCourse. Saved positions are re-checked in
 * onCreate before listeners are attached, and later toggles update the list through add_del_value.
 * Next opens SelectCurriculum_106 only when noneChosen is false for the key; previous and back
 * open SelectCurriculum_104.
 */
package net.quabeno.nice.activity.curriculum_select;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import java.util.ArrayList;

import net.quabeno.nice.R;
import net.quabeno.nice.activity.BaseActivity;
import net.quabeno.nice.utils.LogUtil;
import net.quabeno.nice.utils.NiceConstants;

public class SelectCurriculum_105 extends BaseActivity  implements CompoundButton.OnCheckedChangeListener {
    private static final String LOG_TAG = "SelectCurriculum_19";

    /**
     * Position in this array defines the stored value: ids[0] is "1" and ids[2] is "3". onCreate
     * depends on that order when restoring.
     */
    private int[] ids = new int[]{
            R.id.rb_sport_6_1 , R.id.rb_sport_6_2 , R.id.rb_sport_6_3
    };



    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_curriculum_105);
        ArrayList<String> sport_6 = (ArrayList<String>) NiceConstants.chooseCourse.get("sport_6[]");
        if (sport_6 != null && !sport_6.isEmpty()) {
            for (int i=0;i<sport_6.size();i++) {
                String s = sport_6.get(i);
                // A saved "2" picks ids[1], which is rb_sport_6_2. A value outside "1" to "3"
                // throws ArrayIndexOutOfBoundsException, and non-numeric text throws
                // NumberFormatException.
                CheckBox checkBox = (CheckBox) findViewById(ids[Integer.parseInt(s) - 1]);
                checkBox.setChecked(true);
            }
        }
        // The restore loop runs while no listener is set, so re-checking saved boxes leaves the
        // stored list as it was.
        for (int i:ids){
            CheckBox checkBox = (CheckBox) findViewById(i);
            checkBox.setOnCheckedChangeListener(this);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        add_del_value(buttonView,isChecked);
    }

    /**
     * Every id in ids must appear in this switch, because an unmatched id leaves value null.
     */
    private void add_del_value(CompoundButton buttonView, boolean isChecked) {
        String value = null;
        switch (buttonView.getId()){
            case R.id.rb_sport_6_1 :
                value = "1";
                break;
            case R.id.rb_sport_6_2 :
                value = "2";
                break;
            case R.id.rb_sport_6_3 :
                value = "3";
                break;
        }
        ArrayList<String> sport_6 = (ArrayList<String>) NiceConstants.chooseCourse.get("sport_6[]");
        // With no list stored yet, a new one is created and put under the key before the toggle is
        // applied.
        if (sport_6 == null){
            sport_6 = new ArrayList<>();
            NiceConstants.chooseCourse.put("sport_6[]",sport_6);
        }
        if (isChecked){
            // Guards keep each position once, and the list grows in check order: checking 3 then 2
            // gives ["3", "2"], and unchecking 2 gives ["3"].
            if (!sport_6.contains(value))
                sport_6.add(value);
        }else {
            if (sport_6.contains(value))
                sport_6.remove(value);
        }
    }

    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title_back_select_c_01:
                finish();
                break;
            case R.id.tv_previous:
                startActivity(new Intent(this,SelectCurriculum_104.class));
                finish();
                break;
            case R.id.tv_next:
                LogUtil.i(LOG_TAG,"map:"+NiceConstants.chooseCourse);
                // A toast is shown and the screen stays when noneChosen is true for "sport_6[]".
                if (NiceConstants.chooseCourse.noneChosen("sport_6[]")){
                    Toast.makeText(this,"请选择...",Toast.LENGTH_SHORT).show();
                    break;
                }
                startActivity(new Intent(this,SelectCurriculum_106.class));
                finish();
                break;
        }
    }
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this,SelectCurriculum_104.class));
        finish();
        super.onBackPressed();
    }
}
