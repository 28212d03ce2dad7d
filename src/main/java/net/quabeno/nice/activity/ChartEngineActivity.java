/*
 * Shows three chart fragments (weight, sport, heat) in a ViewPager, with an image that slides
 * under the selected tab. The tab can change by tapping a tab or by swiping. Tapping goes through
 * doClick and swiping through onPageSelected, and both end in moveFontBg. The indicator's current
 * left offset in pixels is kept in the image's tag. Its width is the container width divided by
 * tabnum. It is resized in onStart and onWindowFocusChanged, because the container's width is 0
 * until layout.
 */
package net.quabeno.nice.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import net.quabeno.nice.R;
import net.quabeno.nice.adapters.NiceViewPageAdapter;
import net.quabeno.nice.fragments.ChartHeatFragment;
import net.quabeno.nice.fragments.ChartSportFragment;
import net.quabeno.nice.fragments.ChartWeightFragment;
import net.quabeno.nice.utils.AnimUtil;

public class ChartEngineActivity extends BaseActivity implements ViewPager.OnPageChangeListener{
	private ImageView mMoveBg;
	private ViewPager mViewPager;
	private NiceViewPageAdapter mViewPageAdapter;
	private List<Fragment> chartFragments;
	/**
	 * Number of tabs used to size the indicator. It starts at 1 and is set to 3 once the fragments
	 * are installed.
	 */
	private int tabnum=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_chart_layout);
		initViews();
		initViewPage();
		changeToChartState();
		
	}
	
	private void changeToChartState() {
		// The fragment list is built only once; later calls reuse the same three instances.
		if(chartFragments==null){
			chartFragments = new ArrayList<Fragment>();
			chartFragments.add(new ChartWeightFragment());
			chartFragments.add(new ChartSportFragment());
			chartFragments.add(new ChartHeatFragment());
		}

		mViewPager.removeAllViews();
		mViewPageAdapter.addFragment(chartFragments);
		
		tabnum=3;
		setMoveBgWidth(tabnum);
		// moveFontBg unboxes this tag as an Integer, so it must be set before the first move.
		mMoveBg.setTag(0);
		moveFontBg(0);
		mViewPager.setCurrentItem(0);
	}

	private void initViewPage() {
		mViewPager = (ViewPager)findViewById(R.id.chart_viewpager);
		mViewPageAdapter = new NiceViewPageAdapter(this);
		mViewPager.setAdapter(mViewPageAdapter);
		// A limit of 5 is more than the three pages, so every fragment stays alive while
		// switching.
		mViewPager.setOffscreenPageLimit(5);
		mViewPager.setOnPageChangeListener(this);
	}

	private void initViews() {
		mMoveBg = (ImageView)findViewById(R.id.chart_move_bg_img);
	}

	/**
	 * Example: a container 900 px wide with 3 tabs gives an indicator 300 px wide.
	 */
	private void setMoveBgWidth(int count){
		LinearLayout layout = (LinearLayout)findViewById(R.id.chart_move_bg);
		ViewGroup.LayoutParams p = mMoveBg.getLayoutParams();
		p.width = layout.getWidth()/count;
	}

	/**
	 * The animation runs from the stored offset to width × position, for example from 0 to 600 for
	 * position 2 at 300 px. The new offset is then stored in the tag for the next move.
	 */
	private void moveFontBg(int position){
		int startLeft = (Integer)mMoveBg.getTag();
		AnimUtil.moveFrontBg(mMoveBg, startLeft, mMoveBg.getWidth() * position, 0, 0);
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

	/**
	 * When setCurrentItem changes the page, onPageSelected calls moveFontBg again. That second
	 * call starts and ends at the same offset.
	 */
	public void doClick(View v){
		switch (v.getId()) {
		case R.id.record_chart_title_back:
			finish();
			break;
		case R.id.chart_weight_type:
			moveFontBg(0);
			mViewPager.setCurrentItem(0);
			break;
		case R.id.chart_sport_type:
			moveFontBg(1);
			mViewPager.setCurrentItem(1);
			break;
		case R.id.chart_calgory_type:
			moveFontBg(2);
			mViewPager.setCurrentItem(2);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * Keeps the indicator in step with swipes as well as taps.
	 */
	@Override
	public void onPageSelected(int position) {
		moveFontBg(position);
	}
}
