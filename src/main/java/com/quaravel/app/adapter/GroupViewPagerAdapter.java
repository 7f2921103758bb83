package com.quaravel.app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quaravel.app.R;
import com.quaravel.app.models.GpSpecialColumn;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.ImageUrlUtils;
import com.quaravel.app.utils.MLog;

import java.util.List;

/**
 * 群组页头部的专栏轮播图
 * 无限轮播：页数为Integer.MAX_VALUE，第position页显示第position % size个图片
 */
public class GroupViewPagerAdapter extends PagerAdapter {

	private List<GpSpecialColumn.Column> mList;
	private Context mContext;
	private int deviceHeight = 0, deviceWidth = 0;
	private onViewPagerItemClick2 itemClick;

	public GroupViewPagerAdapter(List<GpSpecialColumn.Column> mList, Context mContext, int deviceHeight, int deviceWidth) {
		this.mList = mList;
		this.mContext = mContext;
		this.deviceHeight = deviceHeight;
		this.deviceWidth = deviceWidth;
	}

	public void setItemClick(onViewPagerItemClick2 itemClick) {
		this.itemClick = itemClick;
	}

	@Override
	public int getCount() {
		return (mList != null && mList.size() > 0) ? Integer.MAX_VALUE : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(mContext);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		try {
			final GpSpecialColumn.Column column = mList.get(position % mList.size());
			ImageLoaderUtils.getinstance(mContext).getImage(imageView,
					ImageUrlUtils.getQiNiuUrl(column.getPic(), 4, deviceWidth, deviceHeight), R.drawable.vpdefalt);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClick != null) {
						itemClick.onItemClick2(column.getCon_type(), column.getUrl());
					}
				}
			});
		} catch (Exception e) {
			MLog.e("xp", "GroupViewPagerAdapter 出错");
			e.printStackTrace();
		}
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	/**
	 * 轮播图点击：con_type 为内容类型，url 为内容id或网页地址
	 */
	public interface onViewPagerItemClick2 {
		void onItemClick2(String con_type, String url);
	}
}
