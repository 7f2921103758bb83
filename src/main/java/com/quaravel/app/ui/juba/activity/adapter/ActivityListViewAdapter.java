/*
 * Binds a list of ActivityListItem objects to juba_activity_item rows, reusing recycled rows
 * through a ViewHolder kept in each row's tag. getView loads the cover and avatar images, formats
 * the location and time texts, and picks the collected and gender styling, then attaches listeners
 * that capture the row's position. Taps on the collection area, the heart icon and the share area
 * go through ItemClick to an optional OnActItemClickListener set by the host. Taps on the avatar
 * and the label start other screens directly. The list is held by reference, so the host's changes
 * to it appear after notifyDataSetChanged.
 */
package com.quaravel.app.ui.juba.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.models.juba.activity.ActivityListItem;
import com.quaravel.app.ui.juba.activity.activity.SearchActivityByTypeId;
import com.quaravel.app.ui.others.activity.TalentActivity;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.ImageUrlUtils;
import com.quaravel.app.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class ActivityListViewAdapter extends BaseAdapter {
	private int deviceWidth;
	private int deviceHeight;
	private Context context;
	/**
	 * The constructor replaces this with the caller's list, and the caller keeps ownership of it.
	 */
	private List<ActivityListItem> mData = new ArrayList<ActivityListItem>();
	/**
	 * These type codes tell an ItemClick which OnActItemClickListener callback to call.
	 */
	private final static int TYPE_COLLECTION = 0;
	private final static int TYPE_SHARE = 1;
	private final static int TYPE_SIGNUP = 2;
	/**
	 * This listener is optional; while it is null, collection and share taps do nothing.
	 */
	private OnActItemClickListener onActItemClickListener;

	public ActivityListViewAdapter(Context context, List<ActivityListItem> data,
			int deviceHeight, int deviceWidth) {
		this.context = context;
		mData = data;
		this.deviceHeight = deviceHeight;
		this.deviceWidth = deviceWidth;
	}

	public void setOnActItemClickListener(
			OnActItemClickListener onActItemClickListener) {
		this.onActItemClickListener = onActItemClickListener;
	}

	public int getCount() {
		return mData.size();
	}

	public Object getItem(int position) {
		return mData.get(position);
	}

	public long getItemId(int position) {
		// The id is just the position, so it changes whenever rows shift.
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// Every binding step is wrapped, so any exception, such as a non-numeric time reaching
		// Long.parseLong, is printed and the row is returned as far as it was bound.
		try {
			ViewHolder holder;
			// Views are inflated and looked up only for a new row. A recycled row reuses the
			// holder stored in its tag.
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.juba_activity_item, null);
				holder = new ViewHolder();
				holder.now_price_tv = (TextView) convertView
						.findViewById(R.id.now_price_tv);
				holder.tv_act_title = (TextView) convertView
						.findViewById(R.id.tv_act_title);
				holder.tv_location = (TextView) convertView
						.findViewById(R.id.tv_location);
				holder.tv_act_time = (TextView) convertView
						.findViewById(R.id.tv_act_time);
				holder.tv_user_name = (TextView) convertView
						.findViewById(R.id.tv_user_name);
				holder.tv_user_sex = (TextView) convertView
						.findViewById(R.id.tv_user_sex);
				holder.tv_build_time = (TextView) convertView
						.findViewById(R.id.tv_build_time);
				holder.tv_signup = (TextView) convertView
						.findViewById(R.id.tv_signup);
				holder.tv_collection = (TextView) convertView
						.findViewById(R.id.tv_collection);
				holder.tv_sign = (TextView) convertView
						.findViewById(R.id.tv_sign);
				holder.img_activity = (ImageView) convertView
						.findViewById(R.id.img_activity);
				// 动态改变展示图片的高度
				android.view.ViewGroup.LayoutParams params = holder.img_activity
						.getLayoutParams();
				// The cover keeps a 540:688 height-to-width ratio. A width of 1080 gives 583200 /
				// 688 = 847.67, which the cast truncates to 847 px.
				params.height = (int) (1.0 * deviceWidth * 540 / 688);
				holder.img_activity.setLayoutParams(params);
				holder.iv_user_avatar = (ImageView) convertView
						.findViewById(R.id.iv_user_avatar);
				holder.iv_is_free = (ImageView) convertView
						.findViewById(R.id.iv_is_free);
				holder.collection_image = (ImageView) convertView
						.findViewById(R.id.collection_image);
				holder.sign = (TextView) convertView.findViewById(R.id.sign);
				holder.share = (TextView) convertView.findViewById(R.id.share);

				holder.layout_collection = (LinearLayout) convertView
						.findViewById(R.id.layout_collection);
				holder.layout_share = (LinearLayout) convertView
						.findViewById(R.id.layout_share);

				holder.lable_tv = (TextView) convertView
						.findViewById(R.id.lable_tv);
				holder.like_iv = (ImageView) convertView.findViewById(R.id.like_iv);
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();
			ActivityListItem actlist = mData.get(position);

			ImageLoaderUtils.getinstance(context).getImage(
					holder.img_activity,
					ImageUrlUtils.getQiNiuUrl(actlist.getCpic(), 4,
							deviceWidth, deviceHeight),
					R.drawable.default_image);
			ImageLoaderUtils.getinstance(context).getRoundedCornerBitmap(
					holder.iv_user_avatar,
					ImageUrlUtils.getQiNiuUrl(actlist.getAvatar(), 6,
							deviceWidth, deviceHeight),
					R.drawable.default_head_icon2);
			holder.tv_act_title.setText(actlist.getF_name());
			// A location longer than five characters is cut to its first five, so "ABCDEFG" shows
			// as "ABCDE".
			if (actlist.getLocation().toCharArray().length > 5) {
				holder.tv_location.setText(actlist.getLocation().substring(0, 5));
			}else {
				holder.tv_location.setText(actlist.getLocation());
			}
			// The start and end times are parsed as long values and shown as a range joined by "
			// -- ".
			holder.tv_act_time.setText(Tools.formatyyMMddHHMM(Long
					.parseLong(actlist.getS_time()))
					+ " -- "
					+ Tools.formatyyMMddHHMM(Long.parseLong(actlist.getE_time())));
			holder.tv_user_name.setText(actlist.getUname());
			String startTime = Tools.formatyMd(Long
					.parseLong(actlist.getS_time()));
			String endTime = Tools.formatyMd(Long
					.parseLong(actlist.getE_time()));
			// This compacts the date range. Equal strings show once. If the first 8 characters
			// match, only characters 8 to 10 of the end are appended. If the first 4 match,
			// characters 5 to 10 are appended. Otherwise both strings are shown in full.
			if (startTime.equals(endTime)) {
				holder.tv_build_time.setText(startTime);
			} else if (startTime.substring(0, 8).equals(
					endTime.substring(0, 8))) {
				holder.tv_build_time.setText(startTime + "－"
						+ endTime.substring(8, 11));
			} else if (startTime.substring(0, 4).equals(
					endTime.substring(0, 4))) {
				holder.tv_build_time.setText(startTime + "－"
						+ endTime.substring(5, 11));
			} else {
				holder.tv_build_time.setText(startTime + "－" + endTime);
			}
			holder.tv_collection.setText(actlist.getCollect_count());
			// Only "1" counts as collected. Both the collection image and the heart icon switch
			// together.
			if (actlist.getIs_collect().equals("1")) {
				holder.collection_image
						.setImageResource(R.drawable.fragment_activity_collected);
				holder.like_iv.setImageResource(R.drawable.home_like_click);
			} else {
				holder.collection_image
						.setImageResource(R.drawable.fragment_activity_collect);
				holder.like_iv.setImageResource(R.drawable.home_like_default);
			}
			holder.tv_sign.setText(actlist.getApply_count());
			holder.now_price_tv.setText(actlist.getNow_price());
			holder.lable_tv.setText(actlist.getTab_name());
			// A value of "1" gets the boy background and icon, and any other non-null value gets
			// the girl style. Null clears the background, icon and text, because a recycled row
			// would otherwise keep the previous row's styling.
			if (actlist.getSex() != null) {
				if (actlist.getSex().equals("1")) {
					holder.tv_user_sex
							.setBackgroundResource(R.drawable.linearlayout_background_color_boy);
					holder.tv_user_sex.setCompoundDrawablesWithIntrinsicBounds(
							context.getResources().getDrawable(R.drawable.boy),
							null, null, null);
				} else {
					holder.tv_user_sex
							.setBackgroundResource(R.drawable.linearlayout_background_color_girl);
					holder.tv_user_sex.setCompoundDrawablesWithIntrinsicBounds(
							context.getResources().getDrawable(R.drawable.girl),
							null, null, null);
				}

				holder.tv_user_sex.setText(actlist.getAge());
			} else {
				holder.tv_user_sex.setBackgroundResource(0);
				holder.tv_user_sex.setCompoundDrawablesWithIntrinsicBounds(
						null, null, null, null);
				holder.tv_user_sex.setText("");
			}

			// Listeners are reassigned on every bind, so a recycled row always reports its current
			// position rather than the one it was created for.
			holder.iv_user_avatar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent ii = new Intent(context, TalentActivity.class);
					ii.putExtra("uid", mData.get(position).getUid());
					ii.putExtra("name", mData.get(position).getUname());
					ii.putExtra("headerPic", mData.get(position).getAvatar());
					context.startActivity(ii);
				}
			});

			// The collection area and the heart icon both send TYPE_COLLECTION for the same
			// position.
			holder.layout_collection.setOnClickListener(new ItemClick(
					TYPE_COLLECTION, position));
			holder.like_iv.setOnClickListener(new ItemClick(
					TYPE_COLLECTION, position));
			holder.layout_share.setOnClickListener(new ItemClick(TYPE_SHARE,
					position));
			// Tapping the label opens a search by the item's type id, with its tab name as the
			// search text.
			holder.lable_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, SearchActivityByTypeId.class);
                    intent.putExtra("typeId", mData.get(position).getType_id());
                    intent.putExtra("searchText",mData.get(position).getTab_name() );
                    context.startActivity(intent);
                }
            });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Caches a row's child views so they are looked up only once per inflated row.
	 */
	class ViewHolder {
		RelativeLayout layout_act_img;
		ViewPager viewPager_img;
		ImageView img_activity, iv_user_avatar, iv_is_free, collection_image;
		TextView sign, share, tv_act_title, tv_location, tv_act_time,
				tv_user_name, tv_build_time, tv_signup, tv_collection,
				tv_sign, tv_user_sex, now_price_tv, lable_tv;
		LinearLayout layout_collection, layout_share, layout_sign;
		ImageView like_iv;
	}

	/**
	 * A click listener bound to a fixed action type and row position.
	 */
	class ItemClick implements View.OnClickListener {
		private int type;
		private int pos;

		public ItemClick(int type, int pos) {
			this.type = type;
			this.pos = pos;
		}

		public void onClick(View v) {
			// Does nothing when no listener is set, and ignores unknown types.
			if (onActItemClickListener != null)
				switch (type) {
				case TYPE_COLLECTION:
					onActItemClickListener.collectionAct(pos);
					break;
				case TYPE_SHARE:
					onActItemClickListener.shareAct(pos);
					break;
				case TYPE_SIGNUP:
					onActItemClickListener.signUp(pos);
					break;
				default:
					break;
				}
		}
	}

	/**
	 * Each callback receives the row position, which is also the index into the adapter's list.
	 */
	public interface OnActItemClickListener {
		public void collectionAct(int pos);

		public void shareAct(int pos);

		public void signUp(int pos);
	}
}
