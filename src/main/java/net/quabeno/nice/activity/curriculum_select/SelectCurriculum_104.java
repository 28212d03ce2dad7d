/*
 * Offers four multi-select boxes whose checked positions, "1" to "4", are kept as an ArrayList
 * under "sport_5[]" in NiceConstants.chooseCourse. onCreate restores checks from that list before
 * listening, and every toggle afterwards goes through add_del_value. Going forward to
 * SelectCurriculum_105 is gated on noneChosen for the key; previous and back open
 * SelectCurriculum_103.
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

public class SelectCurriculum_104 extends BaseActivity  implements CompoundButton.OnCheckedChangeListener {
    private static final String LOG_TAG = "SelectCurriculum_19";

    /**
     * Index i is the box stored as i + 1. onCreate maps saved strings back through this array, so
     * reordering it changes which boxes get restored.
     */
    private int[] ids = new int[]{
            R.id.rb_sport_5_1 , R.id.rb_sport_5_2 , R.id.rb_sport_5_3, R.id.rb_sport_5_4
    };



    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_curriculum_104);
        ArrayList<String> sport_5 = (ArrayList<String>) NiceConstants.chooseCourse.get("sport_5[]");
        if (sport_5 != null && !sport_5.isEmpty()) {
            for (int i=0;i<sport_5.size();i++) {
                String s = sport_5.get(i);
                // A saved "4" selects ids[3], which is rb_sport_5_4. Anything outside "1" to "4"
                // throws ArrayIndexOutOfBoundsException, and a non-integer throws
                // NumberFormatException.
                CheckBox checkBox = (CheckBox) findViewById(ids[Integer.parseInt(s) - 1]);
                checkBox.setChecked(true);
            }
        }
        // Registering listeners after the restore keeps those setChecked calls from reaching
        // add_del_value.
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
     * Each id in ids needs a case, or value stays null.
     */
    private void add_del_value(CompoundButton buttonView, boolean isChecked) {
        String value = null;
        switch (buttonView.getId()){
            case R.id.rb_sport_5_1 :
                value = "1";
                break;
            case R.id.rb_sport_5_2 :
                value = "2";
                break;
            case R.id.rb_sport_5_3 :
                value = "3";
                break;
            case R.id.rb_sport_5_4 :
                value = "4";
                break;
        }
        ArrayList<String> sport_5 = (ArrayList<String>) NiceConstants.chooseCourse.get("sport_5[]");
        // The list is created and put under "sport_5[]" on the first toggle when none is stored.
        if (sport_5 == null){
            sport_5 = new ArrayList<>();
            NiceConstants.chooseCourse.put("sport_5[]",sport_5);
        }
        if (isChecked){
            // The contains guards prevent duplicate positions, and entries stay in check order:
            // checking 3 then 1 yields ["3", "1"], and then unchecking 3 yields ["1"].
            if (!sport_5.contains(value))
                sport_5.add(value);
        }else {
            if (sport_5.contains(value))
                sport_5.remove(value);
        }
    }

    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title_back_select_c_01:
                finish();
                break;
            case R.id.tv_previous:
                startActivity(new Intent(this,SelectCurriculum_103.class));
                finish();
                break;
            case R.id.tv_next:
                LogUtil.i(LOG_TAG,"map:"+NiceConstants.chooseCourse);
                // If noneChosen is true for "sport_5[]", a toast appears and navigation stops
                // here.
                if (NiceConstants.chooseCourse.noneChosen("sport_5[]")){
                    Toast.makeText(this,"请选择...",Toast.LENGTH_SHORT).show();
                    break;
                }
                startActivity(new Intent(this,SelectCurriculum_105.class));
                finish();
                break;
        }
    }
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this,SelectCurriculum_103.class));
        finish();
        super.onBackPressed();
    }
}
