/*
 * Base pager adapter for looping banner images; subclasses supply each item's image address and
 * may override the click action. instantiateItem builds a fresh ImageView for every page, loads a
 * size-adjusted address into it, and adds it to the container, and destroyItem removes it again.
 * Because getItemPosition always answers POSITION_NONE, the pager rebuilds its pages whenever the
 * list changes and notifyDataSetChanged is called.
 */
package com.quaravel.app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quaravel.app.R;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.ImageUrlUtils;
import com.quaravel.app.utils.MLog;

import java.util.List;

/**
 * 头部轮播图的公共部分
 * 无限轮播：页数为Integer.MAX_VALUE，第position页显示第position % size个图片，点击交给子类
 */
public abstract class BannerPagerAdapter<T> extends PagerAdapter {

	private List<T> mList;
	private Context mContext;
	private int deviceHeight = 0, deviceWidth = 0;

	public BannerPagerAdapter(List<T> mList, Context mContext, int deviceHeight, int deviceWidth) {
		this.mList = mList;
		this.mContext = mContext;
		this.deviceHeight = deviceHeight;
		this.deviceWidth = deviceWidth;
	}

	/** 第item个图片的地址 */
	protected abstract String getPic(T item);

	/** 点击了第item个图片 */
	protected void onItemClick(T item) {
	}

	@Override
	public int getCount() {
		// A null or empty list reports zero pages, which also keeps instantiateItem from taking a
		// modulo by zero.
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
			// For example, with 3 images page 7 shows item 7 % 3 = 1.
			final T item = mList.get(position % mList.size());
			// The address passes through ImageUrlUtils.getQiNiuUrl with the stored device width
			// and height, and vpdefalt is the fallback image.
			ImageLoaderUtils.getinstance(mContext).getImage(imageView,
					ImageUrlUtils.getQiNiuUrl(getPic(item), 4, deviceWidth, deviceHeight), R.drawable.vpdefalt);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onItemClick(item);
				}
			});
		} catch (Exception e) {
			// On failure the empty ImageView is still added and returned, so the pager keeps a
			// page at that position.
			MLog.e("xp", getClass().getSimpleName() + " 出错");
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
		// POSITION_NONE makes the pager destroy and recreate every page on notifyDataSetChanged,
		// so list changes appear on screen.
		return POSITION_NONE;
	}
}
