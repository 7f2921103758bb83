package com.quaravel.app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quaravel.app.R;
import com.quaravel.app.models.juba.activity.ActivityListItem;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.ImageUrlUtils;
import com.quaravel.app.utils.MLog;

import java.util.List;

/**
 * 头部推荐活动的轮播图（headData），第position页显示第position % size个活动的封面
 */
public class ViewPagerAdapter extends PagerAdapter {

	private List<ActivityListItem> mList;
	private Context mContext;
	private int deviceHeight = 0, deviceWidth = 0;

	public ViewPagerAdapter(List<ActivityListItem> mList, Context mContext, int deviceHeight, int deviceWidth) {
		this.mList = mList;
		this.mContext = mContext;
		this.deviceHeight = deviceHeight;
		this.deviceWidth = deviceWidth;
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
			ActivityListItem item = mList.get(position % mList.size());
			ImageLoaderUtils.getinstance(mContext).getImage(imageView,
					ImageUrlUtils.getQiNiuUrl(item.getCpic(), 4, deviceWidth, deviceHeight), R.drawable.vpdefalt);
		} catch (Exception e) {
			MLog.e("xp", "ViewPagerAdapter 出错");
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
}
