/*
 * Home screen that puts eleven fragments into a ViewPager and builds one tab TextView per fragment
 * in the home_tabs strip. Tab clicks move the pager, and onPageSelected marks the matching tab as
 * selected, so tab state always follows the pager. A broadcast whose action is
 * SelectCurriculum_307's class name jumps the pager to page 1; that receiver lives from onCreate
 * to onDestroy.
 */
package net.quabeno.nice.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.quabeno.nice.R;
import net.quabeno.nice.activity.curriculum_select.SelectCurriculum_307;
import net.quabeno.nice.adapters.NiceViewPageAdapter;
import net.quabeno.nice.fragments.FatPinkFragment;
import net.quabeno.nice.fragments.LossWeightKnowledgeFragment;
import net.quabeno.nice.fragments.LossWeightPKFragment;
import net.quabeno.nice.fragments.PartnersDynamicFragment;
import net.quabeno.nice.fragments.PkExchangeFragment;
import net.quabeno.nice.fragments.RecordToolsFragment;
import net.quabeno.nice.fragments.SickJokeFragment;
import net.quabeno.nice.fragments.TestToolsFragment;
import net.quabeno.nice.fragments.ThinBodyQuestionAnswerFragment;
import net.quabeno.nice.fragments.ToolStoreFragment;
import net.quabeno.nice.fragments.my_yes_fragments.MyYesForHomeFragments;

/**
 * 首页：ViewPager 承载各个功能页，顶部一排标签选择页面，标签文字见 R.array.home_tabs
 */
public class HomeActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {
	private ViewPager viewPager;
	private LinearLayout tabs;

	/** 选课成功页的"减肥知识"链接：显示减肥知识页 */
	private final BroadcastReceiver courseReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Page 1 is the LossWeightKnowledgeFragment, added second in onCreate; reordering the
			// list changes where this jumps.
			viewPager.setCurrentItem(1);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_activity_layout);
		viewPager = (ViewPager) findViewById(R.id.home_viewpager);
		tabs = (LinearLayout) findViewById(R.id.home_tabs);

		// List order fixes both page index and tab index, matched by position to
		// R.array.home_tabs, which must hold at least as many strings as there are fragments.
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new PartnersDynamicFragment());
		fragments.add(new LossWeightKnowledgeFragment());
		fragments.add(new ThinBodyQuestionAnswerFragment());
		fragments.add(new SickJokeFragment());
		fragments.add(new FatPinkFragment());
		fragments.add(new RecordToolsFragment());
		fragments.add(new TestToolsFragment());
		fragments.add(new LossWeightPKFragment());
		fragments.add(new PkExchangeFragment());
		fragments.add(new ToolStoreFragment());
		fragments.add(new MyYesForHomeFragments());

		String[] titles = getResources().getStringArray(R.array.home_tabs);
		for (int i = 0; i < fragments.size(); i++) {
			TextView tab = (TextView) View.inflate(this, R.layout.home_tab_item, null);
			tab.setText(titles[i]);
			// A fresh final copy per iteration lets each listener keep its own page index, e.g.
			// the fourth tab always selects page 3.
			final int position = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(position);
				}
			});
			tabs.addView(tab);
		}

		NiceViewPageAdapter adapter = new NiceViewPageAdapter(this);
		viewPager.setAdapter(adapter);
		adapter.addFragment(fragments);
		// A limit equal to the page count keeps every fragment alive once created, so switching
		// pages never rebuilds them.
		viewPager.setOffscreenPageLimit(fragments.size());
		viewPager.setOnPageChangeListener(this);
		// The listener is not called for the initial page, so tab 0 is marked selected by hand.
		onPageSelected(0);
		registerReceiver(courseReceiver, new IntentFilter(SelectCurriculum_307.class.getName()));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(courseReceiver);
		super.onDestroy();
	}

	@Override
	public void onPageSelected(int position) {
		// Child index equals page index because the tabs were added in fragment order.
		for (int i = 0; i < tabs.getChildCount(); i++) {
			tabs.getChildAt(i).setSelected(i == position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
