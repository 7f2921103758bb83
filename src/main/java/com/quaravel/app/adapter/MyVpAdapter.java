/*
 * Hands the fragment manager and page fragments to ActivityViewPagerAdapter unchanged and adds no
 * behavior of its own.
 */
package com.quaravel.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 附近页（聚说、群组）的Fragment分页，与 ActivityViewPagerAdapter 相同
 */
public class MyVpAdapter extends ActivityViewPagerAdapter {

	public MyVpAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm, fragments);
	}

}
