/*
 * Supplies the place page's header banner with special-column items. BannerPagerAdapter reads each
 * slide's image through getPic and reports taps through onItemClick, which passes only the content
 * type and url to the listener from setItemClick.
 */
package com.quaravel.app.ui.juba.point.adapter;

import android.content.Context;

import com.quaravel.app.adapter.BannerPagerAdapter;
import com.quaravel.app.models.juba.activity.ActivitySpecialColumn;

import java.util.List;

/**
 * 聚吧地点页头部的专栏轮播图
 */
public class PointViewPagerAdapter extends BannerPagerAdapter<ActivitySpecialColumn.Column> {

	private onViewPagerItemClick itemClick;

	public PointViewPagerAdapter(List<ActivitySpecialColumn.Column> mList, Context mContext, int deviceHeight, int deviceWidth) {
		super(mList, mContext, deviceHeight, deviceWidth);
	}

	public void setItemClick(onViewPagerItemClick itemClick) {
		this.itemClick = itemClick;
	}

	@Override
	protected String getPic(ActivitySpecialColumn.Column item) {
		return item.getPic();
	}

	@Override
	protected void onItemClick(ActivitySpecialColumn.Column item) {
		// Taps are dropped while no listener is set.
		if (itemClick != null) {
			itemClick.onItemClick(item.getCon_type(), item.getUrl());
		}
	}

	/**
	 * 轮播图点击：con_type 为内容类型，url 为内容id或网页地址
	 */
	public interface onViewPagerItemClick {
		void onItemClick(String con_type, String url);
	}
}
