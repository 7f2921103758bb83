/*
 * Binds a list of activity search results into list rows, each showing an image, title, location
 * and time range, plus an extra header view on the first row only. getView inflates a row once,
 * caches its child views in a ViewHolder stored as the view's tag, and rebinds the item at the
 * given position on every call. The image size is scaled from the device width passed to the
 * constructor, and both device sizes are also passed on when the image URL is built.
 */
package com.quaravel.app.ui.search.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.models.juba.activity.ActivityListItem;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.ImageUrlUtils;
import com.quaravel.app.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class SearchActivityAdapter extends BaseAdapter {
	/**
	 * The list is the caller's own reference, so the adapter shows whatever that list holds when
	 * the view redraws; it may also be null.
	 */
	private List<ActivityListItem> mData = new ArrayList<ActivityListItem>();

	private int deviceHeight = 0;
	private int deviceWidth = 0;

	private Context context;

	public SearchActivityAdapter(Context context, List<ActivityListItem> mData,
			int deviceHeight, int deviceWidth) {
		this.context = context;
		this.mData = mData;
		this.deviceHeight = deviceHeight;
		this.deviceWidth = deviceWidth;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the list shows no rows instead of failing.
		return mData != null ? mData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mData != null ? mData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return mData != null ? position : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.search_result_activity_item, null);
				holder = new ViewHolder();
				holder.tv_act_title = (TextView) convertView
						.findViewById(R.id.tv_act_title);
				holder.tv_location = (TextView) convertView
						.findViewById(R.id.tv_location);
				holder.tv_act_time = (TextView) convertView
						.findViewById(R.id.tv_act_time);
				holder.img_activity = (ImageView) convertView
						.findViewById(R.id.img_activity);
				// 以720宽度为基准，按屏幕宽度等比缩放图片
				android.view.ViewGroup.LayoutParams params = holder.img_activity
						.getLayoutParams();
				// Sizes assume a 720-wide design with a 290x245 image; for example, deviceWidth
				// 1080 gives a scale of 1.5, so the height is 367 (367.5 truncated) and the width
				// is 435. This runs only at inflation, because recycled rows keep these params.
				params.height = (int) (1.0 * deviceWidth / 720.0 * 245);
				params.width = (int) (1.0 * deviceWidth / 720.0 * 290);
				holder.img_activity.setLayoutParams(params);
				holder.shangtou = (TextView) convertView
						.findViewById(R.id.shangtou);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ActivityListItem actlist = mData.get(position);
			// 加载图片
			ImageLoaderUtils.getinstance(context).getImage(
					holder.img_activity,
					ImageUrlUtils.getQiNiuUrl(actlist.getCpic(),
							4,
							deviceWidth, deviceHeight),
					R.drawable.vpdefalt);

			holder.tv_act_title.setText(actlist.getF_name());
			holder.tv_location.setText(actlist.getLocation());

			// Both times are parsed as long numbers from strings. A non-numeric value throws, is
			// caught below, and leaves the time and header view as they were in a recycled row.
			String s_time = Tools.formatyyNewMMdd(Long.parseLong(actlist
					.getS_time()));
			String e_time = Tools.formatyyNewMMdd(Long.parseLong(actlist
					.getE_time()));

			// 活动时间处理
			if (s_time.equals(e_time)) {
				holder.tv_act_time.setText(Tools.formatzyMdh(Long
						.parseLong(actlist.getS_time())));
			} else {
				holder.tv_act_time.setText(Tools.formatzyMdh(Long
						.parseLong(actlist.getS_time()))
						+ "\uff0d"
						+ Tools.formatzyMdh(Long.parseLong(actlist.getE_time())));
			}
			// Visibility is set on both branches because a row recycled from position 0 would
			// otherwise keep the header visible.
			if (position == 0) {
				holder.shangtou.setVisibility(View.VISIBLE);
			} else {
				holder.shangtou.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("", "ERROR--getView");
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_act_title, tv_location, tv_act_time, shangtou;
		ImageView img_activity;
	}

}
