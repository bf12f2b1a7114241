/*
 * Serves a ViewPager one Fragment per page from the list given at construction, page i being
 * fragments.get(i).
 */
package com.ln.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 一页一个 Fragment 的 ViewPager 适配
 *
 */
public class MyFragmentAdapter extends FragmentPagerAdapter {

	/**
	 * Kept as passed, not copied, so changes to the caller's list change the pages.
	 */
	private List<Fragment> fragments;

	public MyFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
