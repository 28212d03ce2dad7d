/*
 * Offers five multi-select boxes whose checked positions "1" to "5" are held as an ArrayList under
 * "sport_7[]" in NiceConstants.chooseCourse. onCreate re-checks saved positions and only then
 * attaches listeners, so later toggles alone reach add_del_value, which adds or removes one
 * position string. Next leads to SelectCurriculum_201, the first screen with "mental_" keys, once
 * noneChosen is false; previous and back open SelectCurriculum_105.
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

public class SelectCurriculum_106 extends BaseActivity  implements CompoundButton.OnCheckedChangeListener {
    private static final String LOG_TAG = "SelectCurriculum_19";

    /**
     * Order ties each box to its stored value, i + 1 for index i, which is how onCreate turns
     * saved strings back into views.
     */
    private int[] ids = new int[]{
            R.id.rb_sport_7_1 , R.id.rb_sport_7_2 , R.id.rb_sport_7_3, R.id.rb_sport_7_4 ,
            R.id.rb_sport_7_5
    };



    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_curriculum_106);
        ArrayList<String> sport_7 = (ArrayList<String>) NiceConstants.chooseCourse.get("sport_7[]");
        if (sport_7 != null && !sport_7.isEmpty()) {
            for (int i=0;i<sport_7.size();i++) {
                String s = sport_7.get(i);
                // A saved "5" picks ids[4], which is rb_sport_7_5. Values outside "1" to "5" throw
                // ArrayIndexOutOfBoundsException, and non-integers throw NumberFormatException.
                CheckBox checkBox = (CheckBox) findViewById(ids[Integer.parseInt(s) - 1]);
                checkBox.setChecked(true);
            }
        }
        // Listeners come after the restore so the setChecked calls above do not feed back into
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
     * Each id in ids needs a case here, or value would stay null.
     */
    private void add_del_value(CompoundButton buttonView, boolean isChecked) {
        String value = null;
        switch (buttonView.getId()){
            case R.id.rb_sport_7_1 :
                value = "1";
                break;
            case R.id.rb_sport_7_2 :
                value = "2";
                break;
            case R.id.rb_sport_7_3 :
                value = "3";
                break;
            case R.id.rb_sport_7_4 :
                value = "4";
                break;
            case R.id.rb_sport_7_5 :
                value = "5";
                break;
        }
        ArrayList<String> sport_7 = (ArrayList<String>) NiceConstants.chooseCourse.get("sport_7[]");
        // The first toggle on a store without "sport_7[]" creates the list and puts it there
        // before updating it.
        if (sport_7 == null){
            sport_7 = new ArrayList<>();
            NiceConstants.chooseCourse.put("sport_7[]",sport_7);
        }
        if (isChecked){
            // The contains checks keep positions unique, and the list keeps check order: checking
            // 4, then 1, then unchecking 4 leaves ["1"].
            if (!sport_7.contains(value))
                sport_7.add(value);
        }else {
            if (sport_7.contains(value))
                sport_7.remove(value);
        }
    }

    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title_back_select_c_01:
                finish();
                break;
            case R.id.tv_previous:
                startActivity(new Intent(this,SelectCurriculum_105.class));
                finish();
                break;
            case R.id.tv_next:
                LogUtil.i(LOG_TAG,"map:"+NiceConstants.chooseCourse);
                // When noneChosen is true for "sport_7[]", a toast is shown and the screen stays
                // open.
                if (NiceConstants.chooseCourse.noneChosen("sport_7[]")){
                    Toast.makeText(this,"请选择...",Toast.LENGTH_SHORT).show();
                    break;
                }
                startActivity(new Intent(this,SelectCurriculum_201.class));
                finish();
                break;
        }
    }
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this,SelectCurriculum_105.class));
        finish();
        super.onBackPressed();
    }
}
