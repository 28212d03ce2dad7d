/*
 * Offers six multi-select boxes and keeps the checked ones as an ArrayList of position strings "1"
 * to "6" under "sport_4[]" in NiceConstants.chooseCourse. onCreate re-checks boxes from that list
 * and then attaches listeners. Each later toggle goes through add_del_value, which adds or removes
 * that box's position string. Going forward to SelectCurriculum_104 is gated on noneChosen;
 * previous and back open SelectCurriculum_102.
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

public class SelectCurriculum_103 extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private static final String LOG_TAG = "SelectCurriculum_19";

    /**
     * Order matters: index i holds the box whose stored value is i + 1, and onCreate relies on
     * this to turn a saved value back into a view id.
     */
    private int[] ids = new int[]{
            R.id.rb_sport_4_1 , R.id.rb_sport_4_2,
            R.id.rb_sport_4_3 , R.id.rb_sport_4_4 ,
            R.id.rb_sport_4_5 , R.id.rb_sport_4_6
    };



    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_curriculum_103);
        ArrayList<String> sport_4 = (ArrayList<String>) NiceConstants.chooseCourse.get("sport_4[]");
        if (sport_4 != null && !sport_4.isEmpty()) {
            for (int i=0;i<sport_4.size();i++) {
                String s = sport_4.get(i);
                // A saved "3" selects ids[2], which is rb_sport_4_3. A value outside "1" to "6"
                // throws ArrayIndexOutOfBoundsException, and a non-integer throws
                // NumberFormatException.
                CheckBox checkBox = (CheckBox) findViewById(ids[Integer.parseInt(s) - 1]);
                checkBox.setChecked(true);
            }
        }
        // Listeners are attached only after the restore loop, so the setChecked calls above do not
        // run add_del_value or change the saved list.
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
     * Every id in ids needs a case here, because any other id would leave value null.
     */
    private void add_del_value(CompoundButton buttonView, boolean isChecked) {
        String value = null;
        switch (buttonView.getId()){
            case R.id.rb_sport_4_1 :
                value = "1";
                break;
            case R.id.rb_sport_4_2 :
                value = "2";
                break;
            case R.id.rb_sport_4_3 :
                value = "3";
                break;
            case R.id.rb_sport_4_4 :
                value = "4";
                break;
            case R.id.rb_sport_4_5 :
                value = "5";
                break;
            case R.id.rb_sport_4_6 :
                value = "6";
                break;
        }
        ArrayList<String> sport_4 = (ArrayList<String>) NiceConstants.chooseCourse.get("sport_4[]");
        // When the store has no list yet, the first toggle creates one and puts it under the key
        // before changing it.
        if (sport_4 == null){
            sport_4 = new ArrayList<>();
            NiceConstants.chooseCourse.put("sport_4[]",sport_4);
        }
        if (isChecked){
            // The contains checks keep each position at most once, and the list keeps the order in
            // which boxes were checked: checking 5 then 2 gives ["5", "2"], and unchecking 5
            // leaves ["2"].
            if (!sport_4.contains(value))
                sport_4.add(value);
        }else {
            // value is a String, so this calls remove(Object), not removal by index.
            if (sport_4.contains(value))
                sport_4.remove(value);
        }
    }

    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title_back_select_c_01:
                finish();
                break;
            case R.id.tv_previous:
                startActivity(new Intent(this,SelectCurriculum_102.class));
                finish();
                break;
            case R.id.tv_next:
                LogUtil.i(LOG_TAG,"map:"+NiceConstants.chooseCourse);
                // When noneChosen reports true for the list key, a toast is shown and the screen
                // stays open.
                if (NiceConstants.chooseCourse.noneChosen("sport_4[]")){
                    Toast.makeText(this,"请选择...",Toast.LENGTH_SHORT).show();
                    break;
                }
                startActivity(new Intent(this,SelectCurriculum_104.class));
                finish();
                break;
        }
    }
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this,SelectCurriculum_102.class));
        finish();
        super.onBackPressed();
    }
}
