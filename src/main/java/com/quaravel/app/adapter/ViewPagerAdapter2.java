/*
 * Feeds column items into the shared BannerPagerAdapter, supplying each item's picture and
 * forwarding a tap as that item's con_type and url.
 */
package com.quaravel.app.adapter;

import android.content.Context;

import com.quaravel.app.models.SpecialColumn;

import java.util.List;

/**
 * 活动/地点页头部的专栏轮播图
 */
public class ViewPagerAdapter2 extends BannerPagerAdapter<SpecialColumn.Column> {

	/**
	 * Optional; banner taps are dropped until a listener is set.
	 */
	private onViewPagerItemClick2 itemClick;

	public ViewPagerAdapter2(List<SpecialColumn.Column> mList, Context mContext, int deviceHeight, int deviceWidth) {
		super(mList, mContext, deviceHeight, deviceWidth);
	}

	public void setItemClick(onViewPagerItemClick2 itemClick) {
		this.itemClick = itemClick;
	}

	@Override
	protected String getPic(SpecialColumn.Column item) {
		return item.getPic();
	}

	@Override
	protected void onItemClick(SpecialColumn.Column item) {
		if (itemClick != null) {
			// The listener receives only these two strings, never the column item itself.
			itemClick.onItemClick2(item.getCon_type(), item.getUrl());
		}
	}

	/**
	 * 轮播图点击：con_type 为内容类型，url 为内容id或网页地址
	 */
	public interface onViewPagerItemClick2 {
		void onItemClick2(String con_type, String url);
	}
}
