/*
 * Shows a two-page food database, food types then dishes, in a ViewPager with a highlight image
 * that slides under the selected tab label. The highlight's width is the tab strip's width divided
 * by tabnum, and its current left offset in pixels is kept in its tag so each move animates from
 * there. The title bar switches between a back title and a search box, and a non-empty query opens
 * SearchActivity. The static isClick flag is true while the title is shown and false while the
 * search box is open.
 */
package net.quabeno.nice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.quabeno.nice.R;
import net.quabeno.nice.adapters.NiceViewPageAdapter;
import net.quabeno.nice.fragments.DishesTypeFragment;
import net.quabeno.nice.fragments.FoodTypeFragment;
import net.quabeno.nice.utils.AnimUtil;

public class FoodDatabaseActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private ImageView mMoveBg;
    private ViewPager mViewPager;
    private NiceViewPageAdapter mViewPageAdapter;
    private List<Fragment> foodDatabaseFragments;
    /**
     * Public and static, so its value outlives this activity and is shared across instances.
     */
    public static boolean isClick = true;
    private TextView food_title_cancel;
    private RelativeLayout search_food_title;
    private EditText search_food_edit;
    /**
     * Number of tabs; the highlight's width is the strip width divided by this.
     */
    private int tabnum = 2; //标签数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_fooddatabase_layout);
        initViews();
        initViewPage();
        changeToFoodState();
    }

    private void initViews() {
        mMoveBg = (ImageView) findViewById(R.id.foods_database_move_bg_img);
        food_title_cancel = (TextView) findViewById(R.id.record_fooddatabase_title_back);
        search_food_title = (RelativeLayout) findViewById(R.id.search_fooddatabase_title);
        search_food_edit = (EditText) findViewById(R.id.search_food_text);
    }

    private void initViewPage() {
        mViewPager = (ViewPager) findViewById(R.id.foods_database_viewpager);
        mViewPageAdapter = new NiceViewPageAdapter(FoodDatabaseActivity.this);
        mViewPager.setAdapter(mViewPageAdapter);
        // A limit of 5 is above the two pages, so neither page is destroyed when it goes off
        // screen.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.setOnPageChangeListener(this);
    }

    private void changeToFoodState() {
        // The fragments are created once and reused on later calls.
        if (foodDatabaseFragments == null) {
            foodDatabaseFragments = new ArrayList<Fragment>();
            foodDatabaseFragments.add(new FoodTypeFragment());
            foodDatabaseFragments.add(new DishesTypeFragment());
        }
        mViewPager.removeAllViews();
        mViewPageAdapter.addFragment(foodDatabaseFragments);
        //設置标签長度
        tabnum = 2;
        setMoveBgWidth(tabnum);
        // The tag must hold an Integer before moveFontBg runs, because it is read as the
        // animation's start offset.
        mMoveBg.setTag(0);
        moveFontBg(0);
        mViewPager.setCurrentItem(0);
    }

    private void setMoveBgWidth(int count) {
        LinearLayout layout = (LinearLayout) findViewById(R.id.foods_database_move_bg);
        ViewGroup.LayoutParams p = mMoveBg.getLayoutParams();
        // For example, a 720 px strip with 2 tabs gives a 360 px highlight. Before the first
        // layout pass getWidth returns 0, which is why this is run again in onStart and
        // onWindowFocusChanged.
        p.width = layout.getWidth() / count;
        mMoveBg.setLayoutParams(p);
    }

    private void moveFontBg(int position) {
        // Animates from the stored offset to width times position, then stores that target: with a
        // 360 px highlight, moving to tab 1 goes from 0 to 360.
        int startLeft = (Integer) mMoveBg.getTag();
        AnimUtil.moveFrontBg(mMoveBg,
                startLeft, mMoveBg.getWidth() * position, 0, 0);
        mMoveBg.setTag(mMoveBg.getWidth() * position);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        setMoveBgWidth(tabnum);
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onStart() {
        setMoveBgWidth(tabnum);
        super.onStart();
    }

    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.search_food_btn:
                // A blank query only shows a toast. A real one opens SearchActivity with the
                // trimmed text, then restores the title, clears the box and sets isClick back to
                // true.
                if (!"".equals(search_food_edit.getText().toString().trim())) {
                    Intent intent = new Intent(FoodDatabaseActivity.this, SearchActivity.class);
                    intent.putExtra("name", search_food_edit.getText().toString().trim());
                    startActivity(intent);
                    food_title_cancel.setVisibility(View.VISIBLE);
                    search_food_title.setVisibility(View.GONE);
                    search_food_edit.setText("");
                    //当前状态设置为true
                    isClick = true;
                } else {
                    Toast.makeText(FoodDatabaseActivity.this, "请输入搜索食物名称", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.record_fooddatabase_title_back:
                finish();
                break;
            case R.id.record_fooddatabase_title_search:
                food_title_cancel.setVisibility(View.GONE);
                search_food_title.setVisibility(View.VISIBLE);
                //当前状态设置为false
                isClick = false;
                break;
            case R.id.foods_database_food_type:
                // Changing the page also triggers onPageSelected, which moves the highlight again
                // from the stored offset to the same target.
                moveFontBg(0);
                mViewPager.setCurrentItem(0);
                break;
            case R.id.foods_database_dishes_type:
                moveFontBg(1);
                mViewPager.setCurrentItem(1);
                break;
            case R.id.cancel_search:
                food_title_cancel.setVisibility(View.VISIBLE);
                //当前状态设置为true
                isClick = true;
                search_food_title.setVisibility(View.GONE);
                break;
            case R.id.clean_search_text:
                search_food_edit.setText("");
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int pos) {
        // Keeps the highlight in step with swipes as well as tab clicks.
        moveFontBg(pos);
    }
}
