/*
 * Supplies the shared BannerPagerAdapter with activity list items, using each item's getCpic value
 * as its picture; taps are not handled here.
 */
package com.quaravel.app.adapter;

import android.content.Context;

import com.quaravel.app.models.juba.activity.ActivityListItem;

import java.util.List;

/**
 * 头部推荐活动的轮播图（headData），第position页显示第position % size个活动的封面
 */
public class ViewPagerAdapter extends BannerPagerAdapter<ActivityListItem> {

	public ViewPagerAdapter(List<ActivityListItem> mList, Context mContext, int deviceHeight, int deviceWidth) {
		super(mList, mContext, deviceHeight, deviceWidth);
	}

	@Override
	protected String getPic(ActivityListItem item) {
		return item.getCpic();
	}
}
