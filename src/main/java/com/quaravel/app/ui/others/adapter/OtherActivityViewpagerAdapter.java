/*
 * Adds nothing to ActivityViewPagerAdapter: the constructor passes the fragment manager and
 * fragment list straight through, so all paging behaviour comes from the parent.
 */
package com.quaravel.app.ui.others.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.quaravel.app.adapter.ActivityViewPagerAdapter;

import java.util.List;

/**
 * 他人的活动（参加的、喜欢的）Fragment分页，与 ActivityViewPagerAdapter 相同
 */
public class OtherActivityViewpagerAdapter extends ActivityViewPagerAdapter {

	public OtherActivityViewpagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm, fragments);
	}

}
