/*
 * Supplies a fixed list of fragments to a ViewPager, one page per list entry, in list order.
 */
package com.quaravel.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class ActivityViewPagerAdapter extends FragmentPagerAdapter {

	private List<Fragment>	  mData		  = null;

	/**
	 * Private, so callers must pass the fragment list through the public constructor.
	 */
	private ActivityViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public ActivityViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		this(fm);
		mData = fragments;
	}

	@Override
	public Fragment getItem(int position) { return mData.get(position); }

	/**
	 * A null or empty list gives zero pages.
	 */
	@Override
	public int getCount() { return (mData != null && !mData.isEmpty()) ? mData.size() : 0; }

}
