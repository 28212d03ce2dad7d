/*
 * Supplies fragments to a ViewPager through the activity's support fragment manager.
 */
package net.quabeno.nice.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager 的页面适配器，页面由 addFragment 传入
 */
public class NiceViewPageAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments = new ArrayList<Fragment>();

	public NiceViewPageAdapter(FragmentActivity activity) {
		super(activity.getSupportFragmentManager());
	}

	/**
	 * Replaces all pages with the given list, held by reference, and tells the pager that the
	 * count changed.
	 */
	public void addFragment(List<Fragment> list) {
		fragments = list;
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		// Called when the pager needs a page; positions must stay below the current list size.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
