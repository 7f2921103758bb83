/*
 * Binds group listings to ListView rows showing a cover image, the decoded group name, an intro, a
 * member count and a button labelled by membership. Rows are reused through a ViewHolder kept in
 * the row tag. A tap on the button passes the row position to jionInGroup on the listener set
 * through setOnActItemClickListener; this adapter calls none of the other three callbacks.
 */
package com.quaravel.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.models.GroupListViewBean;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.ImageUrlUtils;
import com.quaravel.app.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class GroupLvAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Always replaced by the constructor's list, which is used as given; a null list gives a count
	 * of 0.
	 */
	private List<GroupListViewBean.GroupShuoDatas.GroupShuoList> mData = new ArrayList<GroupListViewBean.GroupShuoDatas.GroupShuoList>();
	private int deviceHeight = 0;
	private int deviceWidth = 0;
	private OnActItemClickListener onActItemClickListener;

	public interface OnActItemClickListener {
		void addFriend(int position);

		void jionInGroup(int position);

		void signUp(int position);

		void lookMembers(int position);
	}

	public GroupLvAdapter(Context context,
			List<GroupListViewBean.GroupShuoDatas.GroupShuoList> feedList,
			int deviceHeight, int deviceWidth) {
		this.context = context;
		this.mData = feedList;
		this.deviceHeight = deviceHeight;
		this.deviceWidth = deviceWidth;
	}

	public void setOnActItemClickListener(
			OnActItemClickListener onActItemClickListener) {
		this.onActItemClickListener = onActItemClickListener;
	}

	@Override
	public int getCount() {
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

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		try {
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.fragment_group_item2, null);
				viewHolder = new ViewHolder();
				viewHolder.img_activity = (ImageView) convertView
						.findViewById(R.id.img_activity);
				ViewGroup.LayoutParams params_top2 = viewHolder.img_activity
						.getLayoutParams();
				// Cover height is set once per inflated row as a fixed fraction of the device
				// width, truncated to int; width 1080 gives 1080 * 0.36527777777777776 = 394.5,
				// stored as 394.
				params_top2.height = (int) (deviceWidth * 0.36527777777777776);
				viewHolder.img_activity.setLayoutParams(params_top2);
				viewHolder.tv_group_title = (TextView) convertView
						.findViewById(R.id.tv_group_title);
				viewHolder.tv_collection = (TextView) convertView
						.findViewById(R.id.tv_collection);
				viewHolder.share = (TextView) convertView
						.findViewById(R.id.share);
				viewHolder.group_intro_tv = (TextView) convertView.findViewById(R.id.tv_group_intro);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final GroupListViewBean.GroupShuoDatas.GroupShuoList groupShuoList = mData
					.get(position);
			viewHolder.group_intro_tv.setText(groupShuoList.getIntro());
			ImageLoaderUtils
					.getinstance(context)
					.getImage(
							viewHolder.img_activity,
							ImageUrlUtils.getQiNiuUrl(groupShuoList.getCover(), 4,
									deviceWidth, deviceHeight),
							R.drawable.default_image);
			viewHolder.tv_collection.setText(groupShuoList.getMer_count());
			// Only the string "1" counts as joined and labels the button 进入; any other value, null
			// included, shows 加入. Both labels lead to the same jionInGroup callback.
			if ("1".equals(groupShuoList.getIs_join())) {
				viewHolder.share.setText("进入");
			} else {
				viewHolder.share.setText("加入");
			}
			viewHolder.tv_group_title.setText(Util.urlStringToUTF8(groupShuoList.getGroup_name()));
			// A fresh listener on each bind captures the current position, so a recycled row
			// reports its new index.
			viewHolder.share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Checked on each tap, so a listener registered after binding still works.
					if (onActItemClickListener != null) {
						onActItemClickListener.jionInGroup(position);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	class ViewHolder {
		ImageView img_activity;
		TextView tv_collection, tv_group_title, share, group_intro_tv;
	}
}
