/*
 * Binds dynamic posts to timeline rows. Each row shows a month and day split from the post time,
 * the post text and up to four pictures laid out in a one-, two-, three- or four-image block. The
 * tag given at construction picks the row layout and changes how the first and last rows draw
 * their line and padding. getView reuses rows through a ViewHolder kept in each row's tag and sets
 * visibility to match the current post. It also attaches an ItemClick to every picture slot, so
 * taps reach the listener's photos callback with the row position and slot index.
 */
package com.quaravel.app.ui.others.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.models.discover.dynamic.DynamicInfo;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.ImageUrlUtils;

import java.util.ArrayList;
import java.util.List;

public class OthersDynamicAdapter extends BaseAdapter {
	/**
	 * The only type ItemClick.onClick acts on; every picture slot is given this type.
	 */
	private static final int TYPE_PHOTO = 4;
	private Context mContext;
	private List<DynamicInfo> mList;
	/**
	 * A tag of 1 selects genara_dynamic_item, hides the first-row line and drops the last-row
	 * padding. The four-argument constructor leaves it at 0, which selects other_dynamic_item.
	 */
	private int deviceHeight = 0, deviceWidth = 0, tag = 0;
	/**
	 * Shared by all getView calls and set to the current row's holder at the start of each one.
	 */
	private ViewHolder mViewHolder;
	private OnActItemClickListener onActItemClickListener;

	public OthersDynamicAdapter(int tag, Context mContext,
			List<DynamicInfo> mList, int deviceHeight, int deviceWidth) {
		this.tag = tag;
		this.mContext = mContext;
		this.mList = mList;
		this.deviceHeight = deviceHeight;
		this.deviceWidth = deviceWidth;
	}

	public OthersDynamicAdapter(Context mContext, List<DynamicInfo> mList,
			int deviceHeight, int deviceWidth) {
		this.mContext = mContext;
		this.mList = mList;
		this.deviceHeight = deviceHeight;
		this.deviceWidth = deviceWidth;
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList != null ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return mList != null ? position : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			mViewHolder = new ViewHolder();
			// The layout is chosen only when a row is inflated. Because tag does not change after
			// construction, every recycled row already has the matching layout.
			if (tag == 1) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.genara_dynamic_item, null);
			} else {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.other_dynamic_item, null);
			}// if else end
			mViewHolder.mContent = (TextView) convertView
					.findViewById(R.id.content);
			mViewHolder.mPicnum = (TextView) convertView
					.findViewById(R.id.pic_num);
			mViewHolder.mMonth = (TextView) convertView.findViewById(R.id.month);
			mViewHolder.mDate = (TextView) convertView.findViewById(R.id.date);
			mViewHolder.mImg = (ImageView) convertView.findViewById(R.id.img_one);// one
			mViewHolder.mImg_two_first=(ImageView)convertView.findViewById(R.id.img_two_first);
			mViewHolder.mImg_two_second=(ImageView)convertView.findViewById(R.id.img_two_second);
			mViewHolder.mImg_three_first=(ImageView)convertView.findViewById(R.id.img_three_first);
			mViewHolder.mImg_three_second=(ImageView)convertView.findViewById(R.id.img_three_second);
			mViewHolder.mImg_three_third=(ImageView)convertView.findViewById(R.id.img_three_third);
			mViewHolder.mImg_four_first=(ImageView)convertView.findViewById(R.id.img_four_first);
			mViewHolder.mImg_four_second=(ImageView)convertView.findViewById(R.id.img_four_second);
			mViewHolder.mImg_four_third=(ImageView)convertView.findViewById(R.id.img_four_third);
			mViewHolder.mImg_four_forth=(ImageView)convertView.findViewById(R.id.img_four_forth);
			mViewHolder.mLinear_two=(LinearLayout)convertView.findViewById(R.id.linear_two);
			mViewHolder.mLinear_three=(LinearLayout)convertView.findViewById(R.id.linear_three);
			mViewHolder.mLinear_four=(LinearLayout)convertView.findViewById(R.id.linear_four);
			mViewHolder.mRel_img = (RelativeLayout) convertView
					.findViewById(R.id.rel_img);
			mViewHolder.timeline_top = (View) convertView
					.findViewById(R.id.timeline_top);
			mViewHolder.timeline_bottom = (View) convertView
					.findViewById(R.id.timeline_bottom);
			mViewHolder.mRel_timeline = (RelativeLayout) convertView
					.findViewById(R.id.linear_timeline);
			mViewHolder.line = convertView.findViewById(R.id.line);
			mViewHolder.mLinear_date = (LinearLayout) convertView
					.findViewById(R.id.linear_date);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		// INVISIBLE hides timeline_top on the first row but still reserves its space, unlike GONE.
		if (position == 0) {

			if (tag == 1) {
				mViewHolder.line.setVisibility(View.GONE);
			} else {
				mViewHolder.line.setVisibility(View.VISIBLE);
			}
			mViewHolder.timeline_top.setVisibility(View.INVISIBLE);
		} else {
			mViewHolder.line.setVisibility(View.GONE);
			mViewHolder.timeline_top.setVisibility(View.VISIBLE);
		}

		// This test is separate from the first-row test, so a one-item list gets both the
		// first-row and the last-row settings. The 45 bottom padding is in pixels, as setPadding
		// takes.
		if (position == mList.size() - 1) {
			if (tag == 1) {
				mViewHolder.mRel_timeline.setPadding(0, 0, 0, 0);
			} else {
				mViewHolder.mRel_timeline.setPadding(0, 0, 0, 45);
			}
		} else {
			mViewHolder.mRel_timeline.setPadding(0, 0, 0, 0);
		}

		DynamicInfo mInfo = mList.get(position);
		String content = mInfo.getTitle();
		String c_time = mInfo.getC_time();
		// A null time hides the date and timeline blocks. An empty time keeps them visible and
		// leaves the month and date text unchanged.
		if (c_time != null) {
			mViewHolder.mLinear_date.setVisibility(View.VISIBLE);
			mViewHolder.mRel_timeline.setVisibility(View.VISIBLE);
			if (!c_time.isEmpty()) {
				// A non-empty time must contain "月" with text after it, or str[1] is out of range.
				// For example, "12月05" gives month "12月" and date "05".
				String[] str = c_time.split("月");
				String mon = str[0];
				String day = str[1];
				mViewHolder.mMonth.setText(mon + "月");
				mViewHolder.mDate.setText(day);
			}
		} else {
			mViewHolder.mLinear_date.setVisibility(View.GONE);
			mViewHolder.mRel_timeline.setVisibility(View.GONE);
		}
		// Both null and empty titles hide the text view. Any other title is shown, and the view is
		// made visible again in case a recycled row had hidden it.
		if (content == null || content.equals("")) {
			mViewHolder.mContent.setVisibility(View.GONE);
		} else {
			mViewHolder.mContent.setVisibility(View.VISIBLE);
			mViewHolder.mContent.setText(content);
		}
		ArrayList<DynamicInfo.PicArray> mPics = mInfo.getPic_array();
		// With no pictures, the whole image block and the count label are hidden.
		if (mPics == null || mPics.size() == 0) {
			mViewHolder.mRel_img.setVisibility(View.GONE);
			mViewHolder.mPicnum.setVisibility(View.GONE);

		} else {

			mViewHolder.mRel_img.setVisibility(View.VISIBLE);
			// Each branch shows exactly one of the single image or the two-, three- or four-image
			// rows and hides the rest, since a recycled row may have shown another block.
			if (mPics.size() == 1) {
				mViewHolder.mImg.setVisibility(View.VISIBLE);
				mViewHolder.mLinear_two.setVisibility(View.GONE);
				mViewHolder.mLinear_three.setVisibility(View.GONE);
				mViewHolder.mLinear_four.setVisibility(View.GONE);
				mViewHolder.mPicnum.setVisibility(View.GONE);
				ImageLoaderUtils.getinstance(mContext).getImage(mViewHolder.mImg,
						ImageUrlUtils.getQiNiuUrl(mPics.get(0).getUrl(), 18, deviceWidth, deviceHeight), 
						R.drawable.default_image);

			} else if (mPics.size() == 2) {
				mViewHolder.mImg.setVisibility(View.GONE);
				mViewHolder.mLinear_four.setVisibility(View.GONE);
				mViewHolder.mLinear_three.setVisibility(View.GONE);
				mViewHolder.mLinear_two.setVisibility(View.VISIBLE);
				mViewHolder.mPicnum.setVisibility(View.VISIBLE);
				// The count label appears only for two or more pictures; two pictures read "共2张".
				mViewHolder.mPicnum.setText("共" + mPics.size() + "张");
				ImageView ivs[] = { mViewHolder.mImg_two_first,
						mViewHolder.mImg_two_second };
				setImageView(mPics, ivs);

			} else if (mPics.size() == 3) {
				mViewHolder.mImg.setVisibility(View.GONE);
				mViewHolder.mLinear_four.setVisibility(View.GONE);
				mViewHolder.mLinear_three.setVisibility(View.VISIBLE);
				mViewHolder.mLinear_two.setVisibility(View.GONE);
				mViewHolder.mPicnum.setVisibility(View.VISIBLE);
				mViewHolder.mPicnum.setText("共" + mPics.size() + "张");
				ImageView ivs[] = { mViewHolder.mImg_three_first,
						mViewHolder.mImg_three_second,
						mViewHolder.mImg_three_third };
				setImageView(mPics, ivs);
			} else {
				mViewHolder.mImg.setVisibility(View.GONE);
				mViewHolder.mLinear_two.setVisibility(View.GONE);
				mViewHolder.mLinear_four.setVisibility(View.VISIBLE);
				mViewHolder.mLinear_three.setVisibility(View.GONE);
				mViewHolder.mPicnum.setVisibility(View.VISIBLE);
				mViewHolder.mPicnum.setText("共" + mPics.size() + "张");

				ImageView ivs[] = { mViewHolder.mImg_four_first,
						mViewHolder.mImg_four_second,
						mViewHolder.mImg_four_third,
						mViewHolder.mImg_four_forth };
				setImageView(mPics, ivs);
			}
		}

		// Listeners are set on all ten image views on every bind, visible or not, so each reports
		// the current position. The third argument is the slot's index in the post's picture list.
		mViewHolder.mImg.setOnClickListener(new ItemClick(TYPE_PHOTO, position,
				0));
		mViewHolder.mImg_two_first.setOnClickListener(new ItemClick(TYPE_PHOTO, position,
				0));
		mViewHolder.mImg_two_second.setOnClickListener(new ItemClick(TYPE_PHOTO, position,
				1));
		mViewHolder.mImg_three_first.setOnClickListener(new ItemClick(TYPE_PHOTO, position,
				0));
		mViewHolder.mImg_three_second.setOnClickListener(new ItemClick(TYPE_PHOTO, position,
				1));
		mViewHolder.mImg_three_third.setOnClickListener(new ItemClick(TYPE_PHOTO, position,
				2));
		mViewHolder.mImg_four_first.setOnClickListener(new ItemClick(TYPE_PHOTO, position,
				0));
		mViewHolder.mImg_four_second.setOnClickListener(new ItemClick(TYPE_PHOTO, position,
				1));
		mViewHolder.mImg_four_third.setOnClickListener(new ItemClick(TYPE_PHOTO, position,
				2));
		mViewHolder.mImg_four_forth.setOnClickListener(new ItemClick(TYPE_PHOTO, position,
				3));
		return convertView;
	}

	class ViewHolder {
		TextView mContent;
		TextView mMonth;
		TextView mDate;
		TextView mPicnum;
		ImageView mImg;
		ImageView mImg_two_first,mImg_two_second;
		ImageView mImg_three_first,mImg_three_second,mImg_three_third;
		ImageView mImg_four_first,mImg_four_second,mImg_four_third,mImg_four_forth;
		LinearLayout mLinear_date,mLinear_two,mLinear_three,mLinear_four;
		RelativeLayout mRel_img,mRel_timeline;
		View line, timeline_top, timeline_bottom;
	}



	/**
	 * Carries what a tap needs: the action type, the row position and the picture index. The index
	 * stays 0 when the two-argument constructor is used.
	 */
	class ItemClick implements View.OnClickListener {
		private int type;
		private int pos;
		private int index;

		public ItemClick(int type, int pos) {
			this.type = type;
			this.pos = pos;
		}

		public ItemClick(int type, int pos, int index) {
			this.type = type;
			this.pos = pos;
			this.index=index;
		}

		@Override
		public void onClick(View v) {
			if (onActItemClickListener != null) {
				// Only TYPE_PHOTO is acted on, by calling photos(pos, index). Any other type, or a
				// missing listener, gives the tap no effect.
				switch (type) {
				case TYPE_PHOTO:
					onActItemClickListener.photos(pos,index);
					break;
			
				default:
					break;
				}
			}
		}
	}

	/**
	 * Of these callbacks, this adapter calls only photos, through ItemClick; its second argument
	 * is the tapped picture's index.
	 */
	public interface OnActItemClickListener {
		public void comment(int position);

		public void praise(int position);

		public void seePeople(int position);

		public void delete(int position);

		public void photos(int position,int pos);

	}

	public void setOnActItemClickListener(
			OnActItemClickListener onActItemClickListener) {
		this.onActItemClickListener = onActItemClickListener;
	}
	
	/**
	 * Loads one picture into each given view, pairing ivs[i] with mPics.get(i), so mPics must hold
	 * at least as many entries as ivs. getView meets this by choosing ivs from the list size.
	 */
	private void setImageView(ArrayList<DynamicInfo.PicArray> mPics,ImageView ivs[]){
		for (int i = 0; i < ivs.length; i++) {
			ImageLoaderUtils.getinstance(mContext).getImage(ivs[i], 
					ImageUrlUtils.getQiNiuUrl(mPics.get(i).getUrl(), 21, deviceWidth, deviceHeight), 
					R.drawable.default_image);
		}
	}
}
