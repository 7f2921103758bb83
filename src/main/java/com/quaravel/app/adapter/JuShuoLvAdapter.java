/*
 * Binds a list of JuShuoList records to rows of fragment_jushuo_item, each showing a cover image,
 * avatar, title, distance, author details and counts. Row views are recycled through a ViewHolder
 * stored as the view's tag, so each getView call rebinds the fields from mData at that position.
 * Clicks on the collection and share areas become ItemClick objects that remember the action type
 * and row position and forward them to an optional OnActItemClickListener. On short screens the
 * image area's height is fixed from getImageHeight when a row is first inflated.
 */
package com.quaravel.app.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.models.JuShuoListViewBean.JuShuoDatas.JuShuoList;
import com.quaravel.app.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class JuShuoLvAdapter extends BaseAdapter {

	/**
	 * Replaced by the constructor's list, which is kept by reference, so later changes to the
	 * caller's list appear after the adapter is told the data changed.
	 */
	private List<JuShuoList> mData = new ArrayList<JuShuoList>();
	private static final int TYPE_COLLECTION = 0 ;
	private static final int TYPE_SHARE = 1 ;
	private static final int TYPE_SIGNUP = 2 ;
	private OnActItemClickListener onActItemClickListener ;
	private int deviceHeight = 0;
	private int deviceWidth = 0;
	private Context context;

	/**
	 * May be set at any time; ItemClick reads this field only when a click happens, so a listener
	 * set after rows are bound still receives events.
	 */
	public void setOnActItemClickListener(OnActItemClickListener onActItemClickListener) {
		this.onActItemClickListener = onActItemClickListener;
	}

	/**
	 * Note the argument order: height comes before width.
	 */
	public JuShuoLvAdapter(Context context, List<JuShuoList> feedList, int deviceHeight, int deviceWidth) {
		this.context = context;
		this.mData = feedList;
		this.deviceHeight = deviceHeight;
		this.deviceWidth = deviceWidth;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			ViewHolder holder;
			// A null convertView means a fresh row; any non-null one is assumed to carry the
			// ViewHolder tag set below.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.fragment_jushuo_item, null);
					holder = new ViewHolder();
					holder.layout_act_img = (RelativeLayout) convertView.findViewById(R.id.layout_activity_img);
					// Only screens under 900 pixels tall get the image area resized, and only at
					// inflation, so recycled rows keep that height. Since getImageHeight then sees
					// a height below 900, it yields 266 here; for example an 854-pixel screen gets
					// 266.
					if (deviceHeight < 900) {
						LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.layout_act_img.getLayoutParams();
						lp.height = getImageHeight();
						holder.layout_act_img.setLayoutParams(lp);
					}
					holder.photo_count_tv = (TextView) convertView.findViewById(R.id.photo_count_tv);
					holder.now_price_tv = (TextView) convertView.findViewById(R.id.now_price_tv);
					holder.tv_act_title = (TextView) convertView.findViewById(R.id.tv_act_title);
					holder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);
					holder.tv_content_detail = (TextView) convertView.findViewById(R.id.tv_content_detail);
					holder.tv_act_time = (TextView) convertView.findViewById(R.id.tv_act_time);
					holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
					holder.tv_user_sex = (TextView) convertView.findViewById(R.id.tv_user_sex);
					holder.tv_build_time = (TextView) convertView.findViewById(R.id.tv_build_time);
					holder.tv_signup = (TextView) convertView.findViewById(R.id.tv_signup);
					holder.tv_collection = (TextView) convertView.findViewById(R.id.tv_collection);
					holder.tv_sign = (TextView) convertView.findViewById(R.id.tv_sign);
					holder.img_activity = (ImageView) convertView.findViewById(R.id.img_activity);
					holder.iv_user_avatar = (ImageView) convertView.findViewById(R.id.iv_user_avatar);
					holder.iv_is_free = (ImageView) convertView.findViewById(R.id.iv_is_free);
					holder.collection_image = (ImageView) convertView.findViewById(R.id.collection_image);
					holder.sign = (TextView) convertView.findViewById(R.id.sign);
					holder.share = (TextView) convertView.findViewById(R.id.share);
					holder.layout_collection = (LinearLayout) convertView.findViewById(R.id.layout_collection);
					holder.layout_share = (LinearLayout) convertView.findViewById(R.id.layout_share);
					convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();

			}
			JuShuoList juShuoList = mData.get(position);
			// The cover is always the first entry of pic_array; an empty or null list throws,
			// which the catch below absorbs, leaving the rest of this row unbound for this call.
			ImageLoaderUtils.getinstance(context).getImage(holder.img_activity, juShuoList.getPic_array().get(0).getUrl(),R.drawable.default_image);
			ImageLoaderUtils.getinstance(context).getRoundedCornerBitmap(holder.iv_user_avatar, juShuoList.getAvatar(),R.drawable.default_head_icon2);
			holder.tv_content_detail.setText(juShuoList.getTitle());
			holder.tv_location.setText(juShuoList.getDistance());
			holder.tv_user_name.setText(juShuoList.getUname());
			// Appends a fixed creation suffix after the server-supplied time string.
			holder.tv_build_time.setText(juShuoList.getCreate_time() + " 创建");
			holder.tv_collection.setText(juShuoList.getComment_count());
			// Concatenating with an empty string turns the count into its string form before it is
			// displayed.
			holder.tv_sign.setText(juShuoList.getAct_count() + "");
			// With a null sex, the badge is hidden. Any value other than "1" gets the girl styling.
			if (juShuoList.getSex()!=null) {
				holder.tv_user_sex.setVisibility(View.VISIBLE);
				if (juShuoList.getSex().equals("1")) {
					holder.tv_user_sex.setBackgroundResource(R.drawable.linearlayout_background_color_boy);
					holder.tv_user_sex.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.boy), null, null, null);
				}else {
					holder.tv_user_sex.setBackgroundResource(R.drawable.linearlayout_background_color_girl);
					holder.tv_user_sex.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.girl), null, null, null);
				}
				holder.tv_user_sex.setText(juShuoList.getAge());
			} else {
				holder.tv_user_sex.setVisibility(View.GONE);
			}
			holder.iv_user_avatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			// New listeners are made on every bind so a recycled row reports its current position,
			// not the one it was inflated for.
			holder.layout_collection.setOnClickListener(new ItemClick(TYPE_COLLECTION, position));
			holder.layout_share.setOnClickListener(new ItemClick(TYPE_SHARE, position));
		} catch (Exception e) {
			e.printStackTrace();
			// The failure is logged and the row is still returned, so one bad record does not stop
			// the list from drawing.
			Log.e("", "ERROR--getView");
		}

		return convertView;
	}

	/**
	 * Carries the action type and row position captured at bind time; onClick maps the type to the
	 * matching listener method and does nothing when no listener is set or the type is unknown.
	 */
	class ItemClick implements View.OnClickListener{
		private int type ;
		private int pos ;
		public ItemClick(int type ,int pos){
			this.type = type ;
			this.pos = pos;
		}

		@Override
		public void onClick(View v) {
			if(onActItemClickListener != null){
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
	}

	class ViewHolder {
		ViewPager viewPager_img;
		RelativeLayout layout_act_img;
		TextView photo_count_tv;
		TextView now_price_tv;
		TextView tv_act_title;
		TextView tv_location;
		TextView tv_content_detail;
		TextView tv_act_time;
		TextView tv_user_name;
		TextView tv_user_sex;
		TextView tv_build_time;
		TextView tv_signup;
		TextView tv_collection;
		TextView tv_sign;
		ImageView img_activity;
		ImageView iv_user_avatar;
		ImageView iv_is_free;
		ImageView collection_image;
		TextView sign;
		TextView share;
		LinearLayout layout_collection;
		LinearLayout layout_share;
		LinearLayout layout_sign;
	}

	public interface OnActItemClickListener{

		public void collectionAct(int position);

		public void shareAct(int position);

		public void signUp(int position);

	}

	/**
	 * Maps screen height in pixels to a fixed image height by bands: up to 960 gives 266, up to
	 * 1380 gives 426, up to 2020 gives 550, and anything taller gives 0. For example 1280 falls in
	 * the second band and gives 426.
	 */
	private int getImageHeight() {
		int imageHeight = 0;
		if (deviceHeight <= 960) {
			imageHeight = 266;
		} else if (deviceHeight <= 1380) {
			imageHeight = 426;
		} else if (deviceHeight <= 2020) {
			imageHeight = 550;
		}
		return imageHeight;
	}

	/**
	 * Keeps a text view in step with a ViewPager, showing the selected page as a one-based count
	 * over the total given at construction.
	 */
	class mOnPageChangeListener implements ViewPager.OnPageChangeListener{

		TextView mTv;
		int size;
		mOnPageChangeListener(TextView tv , int size){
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
		public void onPageSelected(int postion) {
			// Pages are zero-based, so one is added; selecting page 2 of 5 shows 3/5 after the
			// label prefix.
			int num = postion+1 ;
			mTv.setText("相册" + num + "/" + size);
		}
	}
}
