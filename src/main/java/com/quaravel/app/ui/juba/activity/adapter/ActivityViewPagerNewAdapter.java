/*
 * Supplies the activity page's header banner with new special-column items. The inherited
 * BannerPagerAdapter asks getPic for each slide's image and calls onItemClick on a tap.
 * onItemClick forwards the item's content type, url, special id and title to the listener set
 * through setItemClick.
 */
package com.quaravel.app.ui.juba.activity.adapter;

import android.content.Context;

import com.quaravel.app.adapter.BannerPagerAdapter;
import com.quaravel.app.models.juba.activity.ActivityHeaderDatas;

import java.util.List;

/**
 * 聚吧活动页头部的轮播图
 */
public class ActivityViewPagerNewAdapter extends BannerPagerAdapter<ActivityHeaderDatas.NewSpecialColumn> {

	private onViewPagerItemClick itemClick;

	public ActivityViewPagerNewAdapter(List<ActivityHeaderDatas.NewSpecialColumn> mList, Context mContext, int deviceHeight, int deviceWidth) {
		super(mList, mContext, deviceHeight, deviceWidth);
	}

	public void setItemClick(onViewPagerItemClick itemClick) {
		this.itemClick = itemClick;
	}

	@Override
	protected String getPic(ActivityHeaderDatas.NewSpecialColumn item) {
		return item.getPic();
	}

	@Override
	protected void onItemClick(ActivityHeaderDatas.NewSpecialColumn item) {
		// A tap before setItemClick is called, or after it was given null, is ignored.
		if (itemClick != null) {
			itemClick.onItemClick(item.getCon_type(), item.getUrl(), item.getSpecialId(), item.getTitle());
		}
	}

	/**
	 * 轮播图点击：con_type 为内容类型，url 为内容id或网页地址
	 */
	public interface onViewPagerItemClick {
		void onItemClick(String con_type, String url, String specialId, String title);
	}
}
