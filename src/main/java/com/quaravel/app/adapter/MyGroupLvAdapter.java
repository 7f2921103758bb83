/*
 * Binds a list of group entries to list rows, each showing a cover image, a member count, a title
 * and a join button whose label depends on the entry's join flag. The cover height scales with the
 * device width. Rows are inflated once and reused through a ViewHolder kept in the view's tag. A
 * tap on the join button goes through an ItemClick that carries the row position and a type code.
 * ItemClick forwards it to the OnActItemClickListener set on the adapter, or drops it when none is
 * set.
 */
package com.quaravel.app.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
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

public class MyGroupLvAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The constructor replaces this empty list with the caller's list reference, which may be
	 * null; the count, item and id methods then report zero rows or null.
	 */
	private List<GroupListViewBean.GroupShuoDatas.GroupShuoList> mData = new ArrayList<>();

	/**
	 * Type codes that ItemClick switches on to choose a listener method; getView in this adapter
	 * only passes TYPE_JIONINGROUP.
	 */
	private static final int TYPE_LOOKMEMBER = 0;// 查看成员
	private static final int TYPE_JIONINGROUP = 1;// 加入
	private static final int TYPE_SIGNUP = 2;// 报名
	private static final int TYPE_ADDFRIEND = 3;// 添加好友

	/**
	 * Screen dimensions supplied by the caller, used for the cover height and for the size
	 * arguments of the cover image URL.
	 */
	private int deviceHeight = 0;
	private int deviceWidth = 0;

	public MyGroupLvAdapter(final Context context, final List<GroupListViewBean.GroupShuoDatas.GroupShuoList> feedList, final int deviceHeight, final int deviceWidth) {
		this.context = context;
		this.mData = feedList;
		this.deviceHeight = deviceHeight;
		this.deviceWidth = deviceWidth;
	}

	@Override
	public int getCount() {
		return mData != null ? mData.size() : 0;
	}

	@Override
	public Object getItem(final int position) {
		return mData != null ? mData.get(position) : null;
	}

	@Override
	public long getItemId(final int position) {
		return mData != null ? position : 0;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// Any exception while binding is printed, and the row's view is returned as it stands.
		try {
			// View holder模式
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.fragment_group_item2, null);
				holder = new ViewHolder();
				holder.tv_group_title = (TextView) convertView.findViewById(R.id.tv_group_title);
				holder.tv_collection = (TextView) convertView.findViewById(R.id.tv_collection);
				holder.img_activity = (ImageView) convertView.findViewById(R.id.img_activity);
				ViewGroup.LayoutParams lp = holder.img_activity
						.getLayoutParams();
				// The cover height is this fraction of the device width, truncated by the int
				// cast; for a width of 1080 the product is 394.5, stored as 394. It is set only at
				// inflation because reused rows keep their layout params.
				lp.height = (int) (1.0 * deviceWidth * 0.36527777777777776);
				holder.img_activity.setLayoutParams(lp);

				holder.share = (TextView) convertView.findViewById(R.id.share);
				holder.photo_count = (TextView) convertView.findViewById(R.id.photo_count);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 获取当前条目的对象
			GroupListViewBean.GroupShuoDatas.GroupShuoList groupShuoList = mData.get(position);
			// The cover URL is built from the entry's cover and the device size, with a default
			// image as fallback.
			ImageLoaderUtils.getinstance(context).getImage(holder.img_activity, ImageUrlUtils.getQiNiuUrl(groupShuoList.getCover(), 4, deviceWidth, deviceHeight), R.drawable.default_image);

			holder.tv_collection.setText(groupShuoList.getMer_count());
			// The join flag is compared with the string "1", so any other value, including null,
			// shows the not-joined label.
			if ("1".equals(groupShuoList.getIs_join())) {
				holder.share.setText("已加入");
			} else {
				holder.share.setText("加入");
			}
			// A new listener is attached on every bind so that the captured position matches the
			// data now shown in a reused row.
			holder.share.setOnClickListener(new ItemClick(TYPE_JIONINGROUP, position));
			holder.tv_group_title.setText(Util.urlStringToUTF8(groupShuoList.getGroup_name()));
		} catch (final Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	class ViewHolder {
		ImageView img_activity;
		TextView tv_group_title;
		TextView tv_collection;
		TextView share;
		TextView photo_count;
	}

	/**
	 * Stays null until setOnActItemClickListener is called; clicks before then are ignored in
	 * ItemClick.
	 */
	private OnActItemClickListener onActItemClickListener;

	public void setOnActItemClickListener(final OnActItemClickListener onActItemClickListener) {
		this.onActItemClickListener = onActItemClickListener;
	}

	/**
	 * 条目操作回调
	 *
	 */
	public interface OnActItemClickListener {
		/**
		 * 查看成员
		 *
		 * @param pos
		 *            在队列中的位置
		 */
		void lookMembers(int pos);

		/**
		 * 加入组
		 *
		 * @param pos
		 */
		void jionInGroup(int pos);

		/**
		 * 报名
		 *
		 * @param pos
		 */
		void signUp(int pos);

		/**
		 * 添加好友
		 *
		 * @param pos
		 */
		void addFriend(int pos);

	}

	/**
	 * 条目中视图的点击回调
	 *
	 */
	class ItemClick implements View.OnClickListener {
		private int pos;
		private int type;

		public ItemClick(final int type, final int pos) {
			this.type = type;
			this.pos = pos;
		}

		@Override
		public void onClick(final View v) {
			if (onActItemClickListener != null) {
				// A type outside the four codes matches no case and does nothing.
				switch (type) {
					case TYPE_LOOKMEMBER:
						onActItemClickListener.lookMembers(pos);
						break;
					case TYPE_JIONINGROUP:
						onActItemClickListener.jionInGroup(pos);
						break;
					case TYPE_SIGNUP:
						onActItemClickListener.signUp(pos);
						break;
					case TYPE_ADDFRIEND:
						onActItemClickListener.addFriend(pos);
						break;
				}
			}
		}
	}

	class mOnPageChangeListener implements ViewPager.OnPageChangeListener {

		TextView mTv;
		int size;

		mOnPageChangeListener(final TextView tv, final int size) {
			this.mTv = tv;
			this.size = size;
		}

		@Override
		public void onPageScrollStateChanged(final int arg0) {

		}

		@Override
		public void onPageScrolled(final int arg0, final float arg1, final int arg2) {

		}

		@Override
		public void onPageSelected(final int arg0) {
			// Page indexes start at 0, so index 2 with a size of 5 shows 3/5 after the album
			// prefix.
			final int index = arg0 + 1;
			mTv.setText("相册" + index + "/" + size);
		}

	}

}
