/*
 * Binds a list of feed posts to ListView rows, reusing each inflated row through a ViewHolder
 * stored in its tag. getView fills the cover, author avatar, title, location, author name, time,
 * counts and a sex/age badge from the post at that position. It picks the top-right
 * friend-or-delete icon by comparing the post's user id with the current user's uid. Taps on five
 * areas of a row go, with the row position, to the single OnActItemClickListener set through
 * setOnActItemClickListener; with no listener set, taps do nothing.
 */
package com.quaravel.app.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.models.JuShuoListViewBean;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.ImageUrlUtils;
import com.quaravel.app.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class FeedListViewAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Always replaced in the constructor by the caller's list, which is used as given; a null list
	 * makes getCount return 0.
	 */
	private List<JuShuoListViewBean.JuShuoDatas.JuShuoList> mData = new ArrayList<JuShuoListViewBean.JuShuoDatas.JuShuoList>();
	/**
	 * Device dimensions from the caller; the width fixes the cover height, and both are passed to
	 * ImageUrlUtils.getQiNiuUrl when image URLs are built.
	 */
	private int deviceHeight = 0;
	private int deviceWidth = 0;
	private OnActItemClickListener onActItemClickListener;
	/**
	 * Codes kept in each ItemClick to choose which listener method a tap calls; they only need to
	 * be distinct.
	 */
	private static final int TYPE_MAKECOMMENT = 0;
	private static final int TYPE_MAKECONVERSATION = 1;
	private static final int TYPE_LOOKACTIVITIES = 2;
	private static final int TYPE_ADDFRIEND = 3;
	private static final int TYPE_SEEPEOPLE = 4;

	/**
	 * Callbacks for taps inside a row; each receives the row's adapter position, which indexes the
	 * list passed to the constructor.
	 */
	public interface OnActItemClickListener {
		void makeConversation(int position);

		void makeComment(int position);

		void lookActivities(int position);

		/**
		 * Fired from the top-right icon, which shows both on posts by non-friends and on the
		 * current user's own posts, so the implementer must tell the two cases apart.
		 */
		void addFriendOrDeleteFeedself(int position);

		void seePeople(int position);
	}

	public FeedListViewAdapter(Context context,
			List<JuShuoListViewBean.JuShuoDatas.JuShuoList> feedList,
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
		// Any exception while binding is printed and swallowed, and the row is returned filled
		// only as far as it got.
		try {
			// First use of a row: inflate the layout once and cache its child views in a
			// ViewHolder kept as the tag, so recycled rows skip the findViewById lookups.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.fragment_feed_item,
						null);
				viewHolder = new ViewHolder();
				viewHolder.add_frient_or_delete_feed = (ImageView) convertView
						.findViewById(R.id.add_frient_or_delete_feed);
				viewHolder.tv_location = (TextView) convertView
						.findViewById(R.id.tv_location);
				viewHolder.tv_content_detail = (TextView) convertView
						.findViewById(R.id.tv_content_detail);
				viewHolder.tv_user_name = (TextView) convertView
						.findViewById(R.id.tv_user_name);
				viewHolder.tv_user_sex = (TextView) convertView
						.findViewById(R.id.tv_user_sex);
				viewHolder.tv_build_time = (TextView) convertView
						.findViewById(R.id.tv_build_time);
				viewHolder.tv_collection = (TextView) convertView
						.findViewById(R.id.tv_collection);
				viewHolder.tv_sign = (TextView) convertView
						.findViewById(R.id.tv_sign);
				viewHolder.img_activity = (ImageView) convertView
						.findViewById(R.id.img_activity);
				ViewGroup.LayoutParams params_top2 = viewHolder.img_activity
						.getLayoutParams();
				// Cover height is set to 5/8 of the device width when the row is created, in
				// integer math; for example, width 1080 gives 1080*5/8 = 675.
				params_top2.height = (deviceWidth) * 5 / 8;
				viewHolder.img_activity.setLayoutParams(params_top2);
				viewHolder.iv_user_avatar = (ImageView) convertView
						.findViewById(R.id.iv_user_avatar);
				viewHolder.collection_image = (ImageView) convertView
						.findViewById(R.id.collection_image);
				viewHolder.sign = (TextView) convertView.findViewById(R.id.sign);
				viewHolder.share = (TextView) convertView
						.findViewById(R.id.share);
				viewHolder.layout_collection = (LinearLayout) convertView
						.findViewById(R.id.layout_collection);
				viewHolder.layout_share = (LinearLayout) convertView
						.findViewById(R.id.layout_share);
				viewHolder.layout_sign = (LinearLayout) convertView
						.findViewById(R.id.layout_sign);
				viewHolder.all_ll = (LinearLayout) convertView
						.findViewById(R.id.all_ll);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// The position indexes mData directly; an out-of-range position throws and is caught
			// below.
			final JuShuoListViewBean.JuShuoDatas.JuShuoList mJuShuoList = mData
					.get(position);
			ImageLoaderUtils
					.getinstance(context)
					.getImage(
							viewHolder.img_activity,
							ImageUrlUtils.getQiNiuUrl(mJuShuoList.getCover(),
									4, deviceWidth, deviceHeight),
							R.drawable.default_image);

			ImageLoaderUtils.getinstance(context).getRoundedCornerBitmap(
					viewHolder.iv_user_avatar,
					ImageUrlUtils.getQiNiuUrl(mJuShuoList.getAvatar(), 6,
							deviceWidth, deviceHeight),
					R.drawable.default_head_icon2);
			String title = mJuShuoList.getTitle();
			// A non-empty title goes through Util.urlStringToUTF8 before display, while the
			// visibility check below tests the raw getTitle() value.
			title = TextUtils.isEmpty(title) ? "" : Util.urlStringToUTF8(title);
			viewHolder.tv_content_detail.setText(title);
			if (TextUtils.isEmpty(mJuShuoList.getTitle())) {
				viewHolder.tv_content_detail.setVisibility(View.GONE);
			} else {
				viewHolder.tv_content_detail.setVisibility(View.VISIBLE);
			}
			// The location line shows only when a distance is present, as address, a pipe, then
			// distance; it stays hidden even when an address exists without a distance.
			if (TextUtils.isEmpty(mJuShuoList.getDistance())) {
				viewHolder.tv_location.setVisibility(View.GONE);
			} else {
				viewHolder.tv_location.setVisibility(View.VISIBLE);
				viewHolder.tv_location.setText(mJuShuoList.getAddress() + " | "
						+ mJuShuoList.getDistance());
			}
			viewHolder.tv_user_name.setText(mJuShuoList.getUname());
			viewHolder.tv_build_time.setText(mJuShuoList.getCreate_time());
			viewHolder.tv_collection.setText(mJuShuoList.getComment_count());
			// Appending an empty string turns the activity count into text for setText.
			viewHolder.tv_sign.setText(mJuShuoList.getAct_count() + "");
			// The top-right icon shows when the poster is not a friend (is_friend 0) or when the
			// post belongs to the current user.
			if ((mJuShuoList.getIs_friend() == 0)
					|| (mJuShuoList.getUser_id().equals(UserInfo.getInstance()
							.getUid()))) {
				viewHolder.add_frient_or_delete_feed.setVisibility(View.VISIBLE);
				// Sex "1" on another user's post gives the boy add-friend icon and "0" the girl
				// one; on the user's own post, "1" gives jushuo_nanshanchu and "0"
				// jushuo_nvdelete. Any other sex value sets no image, so a recycled row keeps the
				// icon it had before.
				if (("1".equals(mJuShuoList.getSex()))
						&& (!(mJuShuoList.getUser_id().equals(UserInfo
								.getInstance().getUid())))) {
					viewHolder.add_frient_or_delete_feed
							.setImageResource(R.drawable.jushuo_addfriend_boy);
				} else if (("0".equals(mJuShuoList.getSex()))
						&& (!(mJuShuoList.getUser_id().equals(UserInfo
								.getInstance().getUid())))) {
					viewHolder.add_frient_or_delete_feed
							.setImageResource(R.drawable.jushuo_addfriend_girl);
				} else if (("1".equals(mJuShuoList.getSex()))
						&& (mJuShuoList.getUser_id().equals(UserInfo
								.getInstance().getUid()))) {
					viewHolder.add_frient_or_delete_feed
							.setImageResource(R.drawable.jushuo_nanshanchu);
				} else if (("0".equals(mJuShuoList.getSex()))
						&& (mJuShuoList.getUser_id().equals(UserInfo
								.getInstance().getUid()))) {
					viewHolder.add_frient_or_delete_feed
							.setImageResource(R.drawable.jushuo_nvdelete);
				}
			} else {
				viewHolder.add_frient_or_delete_feed.setVisibility(View.INVISIBLE);
			}
			// Only "1" gets the boy styling; any other value, null included, gets the girl
			// background and icon. The badge text is the age.
			if ("1".equals(mJuShuoList.getSex())) {
				viewHolder.tv_user_sex
						.setBackgroundResource(R.drawable.linearlayout_background_color_boy);
				viewHolder.tv_user_sex
						.setCompoundDrawablesWithIntrinsicBounds(context
								.getResources()
								.getDrawable(R.drawable.boy), null, null, null);
			} else {
				viewHolder.tv_user_sex
						.setBackgroundResource(R.drawable.linearlayout_background_color_girl);
				viewHolder.tv_user_sex
						.setCompoundDrawablesWithIntrinsicBounds(context
								.getResources()
								.getDrawable(R.drawable.girl), null, null, null);
			}
			viewHolder.tv_user_sex.setText(mJuShuoList.getAge());
			// A new ItemClick is set on every bind, so the captured position matches the row's
			// current data and not the data it showed before recycling.
			viewHolder.iv_user_avatar.setOnClickListener(new ItemClick(
					TYPE_SEEPEOPLE, position));
			viewHolder.add_frient_or_delete_feed.setOnClickListener(new ItemClick(
					TYPE_ADDFRIEND, position));
			viewHolder.layout_collection.setOnClickListener(new ItemClick(
					TYPE_MAKECOMMENT, position));
			viewHolder.layout_share.setOnClickListener(new ItemClick(
					TYPE_MAKECONVERSATION, position));
			viewHolder.layout_sign.setOnClickListener(new ItemClick(
					TYPE_LOOKACTIVITIES, position));
			// The sign area is hidden on every bind, whatever the data.
			viewHolder.layout_sign.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Row click listener that carries a type code and a position; onClick sends them to the
	 * matching callback.
	 */
	class ItemClick implements View.OnClickListener {
		private int type;
		private int pos;

		public ItemClick(int type, int pos) {
			this.type = type;
			this.pos = pos;

		}

		@Override
		public void onClick(View v) {
			// The listener is read at click time, so one set after rows are bound still receives
			// taps; a type outside the five codes calls nothing.
			if (onActItemClickListener != null) {
				switch (type) {
				case TYPE_LOOKACTIVITIES:
					onActItemClickListener.lookActivities(pos);
					break;
				case TYPE_MAKECOMMENT:
					onActItemClickListener.makeComment(pos);
					break;
				case TYPE_MAKECONVERSATION:
					onActItemClickListener.makeConversation(pos);
					break;
				case TYPE_ADDFRIEND:
					onActItemClickListener.addFriendOrDeleteFeedself(pos);
					break;
				case TYPE_SEEPEOPLE:
					onActItemClickListener.seePeople(pos);
					break;
				}
			}
		}
	}

	/**
	 * Page listener that writes a one-based album counter into the given TextView.
	 */
	class mOnPageChangeListener implements ViewPager.OnPageChangeListener {
		TextView mTv;
		int size;

		mOnPageChangeListener(TextView tv, int size) {
			this.mTv = tv;
			this.size = size;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Pages are 0-based, so the index is incremented for display; selecting page 0 with
			// size 5 shows "相册1/5".
			arg0++;
			mTv.setText("相册" + arg0 + "/" + size);
		}

	}

	/**
	 * Views cached per row, filled once when the row is inflated and read back from the tag when
	 * the row is reused.
	 */
	class ViewHolder {
		ImageView img_activity, add_frient_or_delete_feed, iv_user_avatar,
				collection_image;
		TextView tv_collection, tv_build_time, tv_content_detail,
				tv_user_name, tv_signup, tv_user_sex, tv_location, tv_sign,share,sign;
		LinearLayout layout_collection, layout_share, layout_sign,all_ll;
		ViewPager viewPager_img;
	}
}
