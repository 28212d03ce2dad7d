/*
 * Runs one step of a multi-page selection flow in which any number of six check boxes may be
 * ticked, kept as a list of 1-based position strings under "food_10[]" in the shared
 * NiceConstants.chooseCourse map. onCreate ticks the boxes for positions already in that list and
 * then attaches this activity as their listener, so later user changes go through add_del_value,
 * which adds or removes one position. doClick goes back, closes, or moves forward only once the
 * key holds a selection.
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

public class SelectCurriculum_019 extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private static final String LOG_TAG = "SelectCurriculum_19";

    /**
     * Check box ids in position order: index i holds the box for stored position i+1, so both the
     * restore loop and the listener setup depend on this order.
     */
    private int[] ids = {R.id.rb_food_10_1, R.id.rb_food_10_2, R.id.rb_food_10_3,
            R.id.rb_food_10_4, R.id.rb_food_10_5, R.id.rb_food_10_6};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_curriculum_010);
        ArrayList<String> f10 = (ArrayList<String>) NiceConstants.chooseCourse.get("food_10[]");

        // Restore previously selected options (stored as 1-based positions)
        if (f10 != null && (!f10.isEmpty())) {
            for (int i = 0; i < f10.size(); i++) {
                String c = f10.get(i);
                ((CheckBox) findViewById(ids[Integer.parseInt(c) - 1])).setChecked(true);
            }
        }

        // Listeners are attached only after restoring, so the setChecked calls above do not feed
        // back into add_del_value.
        for (int id : ids) {
            ((CheckBox) findViewById(id)).setOnCheckedChangeListener(this);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        add_del_value(buttonView, isChecked);
    }

    private void add_del_value(CompoundButton buttonView, boolean isChecked) {
        // Turns the box id into its 1-based position string, the same form onCreate reads back.
        String f10Value = null;
        switch (buttonView.getId()) {
            case R.id.rb_food_10_1:
                f10Value = "1";
                break;
            case R.id.rb_food_10_2:
                f10Value = "2";
                break;
            case R.id.rb_food_10_3:
                f10Value = "3";
                break;
            case R.id.rb_food_10_4:
                f10Value = "4";
                break;
            case R.id.rb_food_10_5:
                f10Value = "5";
                break;
            case R.id.rb_food_10_6:
                f10Value = "6";
                break;
        }

        ArrayList<String> f10 = (ArrayList<String>) NiceConstants.chooseCourse.get("food_10[]");
        // A new empty list is registered under the key the first time any box changes.
        if (f10 == null) {
            f10 = new ArrayList<String>();
            NiceConstants.chooseCourse.put("food_10[]", f10);
        }
        // The contains checks keep the list free of duplicates and make a repeated event for the
        // same box change nothing.
        if (isChecked) {
            if (!(f10.contains(f10Value))) {
                f10.add(f10Value);
            }
        } else {
            if (f10.contains(f10Value)) {
                f10.remove(f10Value);
            }
        }
    }

    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_back_select_c_01:
                finish();
                break;
            case R.id.tv_previous:
                startActivity(new Intent(this, SelectCurriculum_018.class));
                finish();
                break;
            case R.id.tv_next:
                LogUtil.i(LOG_TAG, "map:" + NiceConstants.chooseCourse);
                // Stays on this page with a toast when noneChosen reports true for the key;
                // otherwise starts the next step and finishes this one.
                if (NiceConstants.chooseCourse.noneChosen("food_10[]")) {
                    Toast.makeText(this, "请选择...", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    startActivity(new Intent(this, SelectCurriculum_020.class));
                    finish();
                }
                break;
        }
    }


    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, SelectCurriculum_018.class));
        finish();
        super.onBackPressed();
    }
}
