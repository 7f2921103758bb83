/*
 * Adds nothing to ActivityViewPagerAdapter; it only passes the fragment manager and the page
 * fragment list up to it.
 */
package com.quaravel.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Fragment 分页（主界面的各个Tab等），与 ActivityViewPagerAdapter 相同：每页是列表里的一个Fragment
 */
public class FragmentViewPagerAdapter extends ActivityViewPagerAdapter {

	public FragmentViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm, fragments);
	}

}
