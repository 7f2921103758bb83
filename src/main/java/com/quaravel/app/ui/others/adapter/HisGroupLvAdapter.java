/*
 * Binds a list of group entries to rows inflated from fragment_group_item, showing each group's
 * cover, title, intro, count and a join button. getView reuses rows through a ViewHolder kept in
 * the view tag. It sets the top and bottom view visibility from the row's position and the tag
 * given at construction, then fills the widgets from the entry. Taps on the button are passed on,
 * with the row position, to the listener set through setOnActItemClickListener. When no listener
 * is set, the tap does nothing.
 */
package com.quaravel.app.ui.others.adapter;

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

public class HisGroupLvAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Replaced by the list passed to either constructor, so the adapter reads the caller's list
	 * itself. getCount reports zero while it is null.
	 */
	private List<GroupListViewBean.GroupShuoDatas.GroupShuoList> mData = new ArrayList<GroupListViewBean.GroupShuoDatas.GroupShuoList>();
	private int deviceHeight = 0, deviceWidth = 0;
	private OnActItemClickListener onActItemClickListener;

	/**
	 * Only checked at position 0, where a value of 1 shows the first row's top view. The
	 * four-argument constructor leaves it at 0.
	 */
	private int tag = 0;

	public HisGroupLvAdapter(int tag, Context context,
			List<GroupListViewBean.GroupShuoDatas.GroupShuoList> feedList,
			int deviceHeight, int deviceWidth) {
		this.context = context;
		this.mData = feedList;
		this.deviceHeight = deviceHeight;
		this.deviceWidth = deviceWidth;
		this.tag = tag;
	}

	public HisGroupLvAdapter(Context context,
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

	class ViewHolder {
		View top, bottom;
		ImageView img_activity;
		TextView tv_collection, tv_group_title, group_intro_tv;
		TextView share;
	}

	/**
	 * Of these callbacks, this adapter calls only jionInGroup, from the button click in getView.
	 */
	public interface OnActItemClickListener {
		public void addFriend(int position);

		public void lookMembers(int position);

		public void signUp(int position);

		public void jionInGroup(int position);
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

	// 数据绑定
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {

			ViewHolder holder;
			if (null == convertView) {
				convertView = View
						.inflate(context, R.layout.fragment_group_item, null);
				holder = new ViewHolder();
				holder.top = convertView.findViewById(R.id.view_top);
				holder.bottom = (View) convertView
						.findViewById(R.id.view_bottom);
				holder.img_activity = (ImageView) convertView
						.findViewById(R.id.img_activity);
				// The height is set only when a row is inflated, as a fixed fraction of
				// deviceWidth; a width of 1080 gives 394 after the int cast. Recycled rows keep
				// the height they were given.
				ViewGroup.LayoutParams parames = holder.img_activity.getLayoutParams();
				parames.height = (int) (deviceWidth * 1.0 * (0.36527777777777776));
				holder.img_activity.setLayoutParams(parames);
				holder.tv_group_title = (TextView) convertView
						.findViewById(R.id.tv_group_title);
				holder.tv_collection = (TextView) convertView
						.findViewById(R.id.tv_collection);

				holder.share = (TextView) convertView.findViewById(R.id.share);
				holder.group_intro_tv = (TextView) convertView
						.findViewById(R.id.tv_group_intro);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();

			}
			// The first-row test runs before the last-row test, so a one-item list takes this
			// branch and keeps its bottom view. The last row of a longer list hides both views.
			if (position == 0) {
				if (tag == 1) {
					holder.top.setVisibility(View.VISIBLE);
				} else {
					holder.top.setVisibility(View.GONE);
				}
				holder.bottom.setVisibility(View.VISIBLE);
			} else if (position == mData.size() - 1) {
				holder.top.setVisibility(View.GONE);
				holder.bottom.setVisibility(View.GONE);
			} else {
				holder.top.setVisibility(View.GONE);
				holder.bottom.setVisibility(View.VISIBLE);
			}
			GroupListViewBean.GroupShuoDatas.GroupShuoList group = mData
					.get(position);
			holder.group_intro_tv.setText(group.getIntro());
			ImageLoaderUtils.getinstance(context).getImage(
					holder.img_activity,
					ImageUrlUtils.getQiNiuUrl(group.getCover(), 4, deviceWidth,
							deviceHeight), R.drawable.default_image);
			holder.tv_collection.setText(group.getMer_count());
			// The button label switches on whether getIs_join() equals "1". Calling equals on the
			// literal means a null value takes the else label instead of throwing.
			if ("1".equals(group.getIs_join())) {
				holder.share.setText("进入");
			} else {
				holder.share.setText("加入");
			}
			// The title is passed through Util.urlStringToUTF8 before display, while the intro
			// above is shown as stored.
			holder.tv_group_title.setText(Util.urlStringToUTF8(group
					.getGroup_name()));
			// A new listener is set on every bind, so a recycled row reports the position it shows
			// now, not the one it was inflated for.
			holder.share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onActItemClickListener != null) {
						onActItemClickListener.jionInGroup(position);
					}
				}
			});
		} catch (Exception e) {

			// Any exception while binding is printed, and the row is returned as far as it was
			// filled.
			e.printStackTrace();
		}
		return convertView;
	}

}
