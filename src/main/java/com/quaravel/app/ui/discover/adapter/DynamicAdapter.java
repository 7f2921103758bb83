/*
 * Binds a list of DynamicInfo posts to list rows, each showing the poster's avatar, name, time,
 * optional title text, praise and comment counts, a delete link and zero to nine pictures. getView
 * inflates or recycles a row through a ViewHolder and fills it from the item at that position. It
 * then picks the single, two, four or three-row grid picture layout by picture count. Taps on the
 * avatar, praise, comment, delete and picture views go through ItemClick objects, which carry a
 * type code, the row position and a picture index, and are forwarded to whatever
 * OnActItemClickListener was registered last.
 */
package com.quaravel.app.ui.discover.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.customview.RoundImageView;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.models.discover.dynamic.DynamicInfo;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.ImageUrlUtils;

import java.util.ArrayList;
import java.util.List;

public class DynamicAdapter extends BaseAdapter {

	private Context mContext;
	private List<DynamicInfo> mList;
	/**
	 * Holder of the row most recently bound; getView reassigns it on every call, so it only means
	 * something inside a single getView pass.
	 */
	private ViewHolder mViewHolder;
	/**
	 * Screen size handed to ImageUrlUtils.getQiNiuUrl for every image URL built here; both keep
	 * whatever the constructor was given.
	 */
	private int deviceHeight=0;
	private int deviceWidth=0;

	/**
	 * Type codes stored in ItemClick.type to pick which listener method onClick calls; they only
	 * need to differ from each other.
	 */
	private static final int TYPE_SEEPEOPLE = 1;
	private static final int TYPE_PRAISE = 2;
	private static final int TYPE_COMMENT = 3;
	private static final int TYPE_PHOTO = 4;
	private static final int TYPE_DELETE = 5;


	/**
	 * The list is kept by reference, so later changes the caller makes to it are what getCount and
	 * getView read.
	 */
	public DynamicAdapter(Context mContext, List<DynamicInfo> mList,int deviceHeight,int deviceWidth) {
		super();
		this.mContext = mContext;
		this.mList = mList;
		this.deviceHeight=deviceHeight;
		this.deviceWidth=deviceWidth;
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the list view shows no rows instead of failing.
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList != null ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id, so ids do not follow an item when rows are inserted
		// or removed.
		return mList != null ? position : 0;
	}

	/**
	 * Builds or recycles one row; everything set below must be set on every call, because a
	 * recycled view still carries the visibility, text and listeners of the row it showed before.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// First use of this view: inflate the row layout, look up each child once and cache them
		// in a new ViewHolder stored as the view's tag.
		if (convertView == null) {
			mViewHolder=new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.dynamic_listview_item, null);
			mViewHolder.mHeadIv = (RoundImageView) convertView.findViewById(R.id.dynamic_head_iv);
			mViewHolder.mName = (TextView) convertView.findViewById(R.id.dynamic_name);
			mViewHolder.mTime = (TextView) convertView.findViewById(R.id.dynamic_time);
			mViewHolder.mContent = (TextView) convertView.findViewById(R.id.dynamic_content);
			mViewHolder.mPraise = (TextView) convertView.findViewById(R.id.dynamic_tv_praise);
			mViewHolder.mComment = (TextView) convertView.findViewById(R.id.dynamic_tv_comment);
			mViewHolder.mImg_iv_praise = (ImageView) convertView.findViewById(R.id.dynamic_iv_praise);
			mViewHolder.mImg_iv_comment = (ImageView) convertView.findViewById(R.id.dynamic_iv_comment);
			//单张图片
			mViewHolder.mLinear_img = (LinearLayout) convertView.findViewById(R.id.linear_img);
			mViewHolder.mImg = (ImageView) convertView.findViewById(R.id.dynamic_iv);
			//两张图片
			mViewHolder.mLinear_two = (LinearLayout) convertView.findViewById(R.id.linear_two);
			mViewHolder.mImg_one = (ImageView) convertView.findViewById(R.id.dynamic_iv_one);
			mViewHolder.mImg_two = (ImageView) convertView.findViewById(R.id.dynamic_iv_two);
			//九张图片
			mViewHolder.mLine_nine = (LinearLayout) convertView.findViewById(R.id.linear_nine);//全部九个图片的layout
			mViewHolder.mLine_nine_one = (LinearLayout) convertView.findViewById(R.id.linear_nine_one);
			mViewHolder.mLine_nine_two = (LinearLayout) convertView.findViewById(R.id.linear_nine_two);
			mViewHolder.mLine_nine_three = (LinearLayout) convertView.findViewById(R.id.linear_nine_three);

			mViewHolder.mImg_gv_one = (ImageView) convertView.findViewById(R.id.dynamic_gv_one);
			mViewHolder.mImg_gv_two = (ImageView) convertView.findViewById(R.id.dynamic_gv_two);
			mViewHolder.mImg_gv_three = (ImageView) convertView.findViewById(R.id.dynamic_gv_three);
			mViewHolder.mImg_gv_four = (ImageView) convertView.findViewById(R.id.dynamic_gv_four);
			mViewHolder.mImg_gv_five = (ImageView) convertView.findViewById(R.id.dynamic_gv_five);
			mViewHolder.mImg_gv_six = (ImageView) convertView.findViewById(R.id.dynamic_gv_six);
			mViewHolder.mImg_gv_seven = (ImageView) convertView.findViewById(R.id.dynamic_gv_seven);
			mViewHolder.mImg_gv_eight = (ImageView) convertView.findViewById(R.id.dynamic_gv_eight);
			mViewHolder.mImg_gv_nine = (ImageView) convertView.findViewById(R.id.dynamic_gv_nine);
			//赞和评论点击事件
			mViewHolder.mLinear_praise = (LinearLayout) convertView.findViewById(R.id.linear_praise);
			mViewHolder.mLinear_comment = (LinearLayout) convertView.findViewById(R.id.linear_comment);

			mViewHolder.mDelete = (TextView) convertView.findViewById(R.id.delete_tv);
			//四张图片
			mViewHolder.mLinear_four=(LinearLayout) convertView.findViewById(R.id.linear_four);
			mViewHolder.mImg_four_one=(ImageView) convertView.findViewById(R.id.dynamic_four_one);
			mViewHolder.mImg_four_two=(ImageView) convertView.findViewById(R.id.dynamic_four_two);
			mViewHolder.mImg_four_three=(ImageView) convertView.findViewById(R.id.dynamic_four_three);
			mViewHolder.mImg_four_four=(ImageView) convertView.findViewById(R.id.dynamic_four_four);
			convertView.setTag(mViewHolder);
		}else {
			// Recycled view: the tag set at inflation gives back the cached children without more
			// findViewById calls.
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// Unlike getCount this reads mList with no null check; the list view only asks for
		// positions below getCount, so a null list never reaches here.
		DynamicInfo dynamicInfo=mList.get(position);

		// The avatar is loaded with rounded corners, with default_head_icon2 passed as the
		// placeholder image.
		ImageLoaderUtils.getinstance(mContext).getRoundedCornerBitmap(mViewHolder.mHeadIv,ImageUrlUtils.getQiNiuUrl(dynamicInfo.getAvatar(), 6,deviceWidth,deviceHeight), R.drawable.default_head_icon2);
		mViewHolder.mName.setText(dynamicInfo.getUname());
		mViewHolder.mTime.setText(dynamicInfo.getCreate_time());
		
		// The delete link shows only when the post's user_id equals the uid held by UserInfo; both
		// branches set visibility so a recycled row cannot keep the other state.
		if(dynamicInfo.getUser_id().equals(UserInfo.getInstance().getUid())){
			mViewHolder.mDelete.setVisibility(View.VISIBLE);
		}else{
			mViewHolder.mDelete.setVisibility(View.GONE);
		}

		String str=dynamicInfo.getTitle();
		// Null and empty titles both hide the text view; a non-empty title is capped at five lines
		// with an ellipsis at the end.
		if(str != null && !str.equals("")){
	
			mViewHolder.mContent.setVisibility(View.VISIBLE);
			mViewHolder.mContent.setMaxLines(5);
			mViewHolder.mContent.setEllipsize(TextUtils.TruncateAt.END);

			mViewHolder.mContent.setText(str);
		}else{
			mViewHolder.mContent.setVisibility(View.GONE);
		}

		// The agree count is turned into a string so it can be compared with "0" below, where a
		// zero count shows the fixed label 赞 instead of a number.
		String praise_count=dynamicInfo.getAgree_count()+"";
		String comment_count=dynamicInfo.getComment_count();
		int isCheck = dynamicInfo.getIs_agreed();


		// An Is_agreed value of 0 draws the default praise icon; any other value draws the clicked
		// icon.
		if (isCheck == 0) {
			mViewHolder.mImg_iv_praise.setImageResource(R.drawable.dynamic_content_praise_default);
		} else {
			mViewHolder.mImg_iv_praise.setImageResource(R.drawable.dynamic_content_praise_click);
		}
		if(praise_count.equals("0")){
			mViewHolder.mPraise.setText("赞");
		}else {
			mViewHolder.mPraise.setText(praise_count);
		}

		// A zero comment count leaves the text empty rather than showing "0".
		if(comment_count.equals("0")){
			mViewHolder.mComment.setText("");
		}else {
			mViewHolder.mComment.setText(comment_count);
		}


		// Listeners are replaced on every bind because each ItemClick captures the position of the
		// row shown now; a recycled view keeping its old listeners would report the wrong row.
		mViewHolder.mLinear_praise.setOnClickListener(new ItemClick(TYPE_PRAISE, position));
		mViewHolder.mLinear_comment.setOnClickListener(new ItemClick(TYPE_COMMENT, position));

		ArrayList<DynamicInfo.PicArray> mPics=dynamicInfo.getPic_array();

		// A null or empty picture list hides the whole picture area; for one to nine pictures
		// exactly one of the single, two, four and grid layouts is left visible.
		if(mPics!=null && mPics.size() != 0){
			mViewHolder.mLinear_img.setVisibility(View.VISIBLE);
			// One picture goes into the single image view, built with size argument 18 instead of
			// the 21 that setImageView uses.
			if(mPics.size()==1){
				mViewHolder.mImg.setVisibility(View.VISIBLE);
				mViewHolder.mLinear_four.setVisibility(View.GONE);
				mViewHolder.mLinear_two.setVisibility(View.GONE);
				mViewHolder.mLine_nine.setVisibility(View.GONE);
				ImageLoaderUtils.getinstance(mContext).getImage(mViewHolder.mImg, ImageUrlUtils.getQiNiuUrl(mPics.get(0).getUrl(), 18,deviceWidth,deviceHeight), R.drawable.default_image);
			}else if(mPics.size()==2){
				mViewHolder.mImg.setVisibility(View.GONE);
				mViewHolder.mLinear_four.setVisibility(View.GONE);
				mViewHolder.mLine_nine.setVisibility(View.GONE);
				mViewHolder.mLinear_two.setVisibility(View.VISIBLE);

				ImageView[] ivs = {mViewHolder.mImg_one,mViewHolder.mImg_two};
				setImageView(mPics,ivs);

			}else {
				mViewHolder.mImg.setVisibility(View.GONE);
				mViewHolder.mLinear_two.setVisibility(View.GONE);
				// The grid container is shown for every count of three or more; the case for four
				// hides it again, so this line must stay before the switch.
				mViewHolder.mLine_nine.setVisibility(View.VISIBLE);

				// Cases three to nine choose which of the three grid rows are visible, hide the
				// rows and cells beyond the picture count, and load as many cells as there are
				// pictures.
				switch (mPics.size()) {
				case 3:
					mViewHolder.mLinear_four.setVisibility(View.GONE);

					mViewHolder.mLine_nine_one.setVisibility(View.VISIBLE);
					mViewHolder.mLine_nine_two.setVisibility(View.GONE);
					mViewHolder.mLine_nine_three.setVisibility(View.GONE);


					ImageView[] ivs1 = {mViewHolder.mImg_gv_one,mViewHolder.mImg_gv_two,mViewHolder.mImg_gv_three};
					setImageView(mPics,ivs1);

					break;
				case 4:
					// Four pictures use their own linear_four layout instead of the grid, so the
					// grid shown just above is hidden again.
					mViewHolder.mLinear_four.setVisibility(View.VISIBLE);
					mViewHolder.mLine_nine.setVisibility(View.GONE);

					ImageView[] ivs = {mViewHolder.mImg_four_one,mViewHolder.mImg_four_two,mViewHolder.mImg_four_three,mViewHolder.mImg_four_four};
					setImageView(mPics,ivs);


					break;
				// Cases five and six restate gv_five and gv_six because a recycled row may have
				// hidden them; for example a view last used for five pictures has gv_six gone, and
				// case six must show it again.
				case 5:
					mViewHolder.mLinear_four.setVisibility(View.GONE);
					mViewHolder.mLine_nine_one.setVisibility(View.VISIBLE);
					mViewHolder.mLine_nine_two.setVisibility(View.VISIBLE);
					mViewHolder.mImg_gv_five.setVisibility(View.VISIBLE);
					mViewHolder.mImg_gv_six.setVisibility(View.GONE);
					mViewHolder.mLine_nine_three.setVisibility(View.GONE);

					ImageView[] ivs13 = {mViewHolder.mImg_gv_one,mViewHolder.mImg_gv_two,mViewHolder.mImg_gv_three,mViewHolder.mImg_gv_four,mViewHolder.mImg_gv_five};
					setImageView(mPics,ivs13);
					break;
				case 6:
					mViewHolder.mLinear_four.setVisibility(View.GONE);
					mViewHolder.mLine_nine_one.setVisibility(View.VISIBLE);
					mViewHolder.mLine_nine_two.setVisibility(View.VISIBLE);
					mViewHolder.mImg_gv_five.setVisibility(View.VISIBLE);
					mViewHolder.mImg_gv_six.setVisibility(View.VISIBLE);
					mViewHolder.mLine_nine_three.setVisibility(View.GONE);

					ImageView[] ivs12 = {mViewHolder.mImg_gv_one,mViewHolder.mImg_gv_two,mViewHolder.mImg_gv_three,mViewHolder.mImg_gv_four,mViewHolder.mImg_gv_five,mViewHolder.mImg_gv_six};
					setImageView(mPics,ivs12);

					break;
				// Seven and eight pictures show all three rows and hide the trailing cells: for
				// seven both gv_eight and gv_nine, for eight only gv_nine.
				case 7:
					mViewHolder.mLinear_four.setVisibility(View.GONE);
					mViewHolder.mLine_nine_one.setVisibility(View.VISIBLE);
					mViewHolder.mLine_nine_two.setVisibility(View.VISIBLE);
					mViewHolder.mLine_nine_three.setVisibility(View.VISIBLE);
					mViewHolder.mImg_gv_six.setVisibility(View.VISIBLE);
					mViewHolder.mImg_gv_eight.setVisibility(View.GONE);
					mViewHolder.mImg_gv_nine.setVisibility(View.GONE);

					ImageView[] ivs11 = {mViewHolder.mImg_gv_one,mViewHolder.mImg_gv_two,mViewHolder.mImg_gv_three,mViewHolder.mImg_gv_four,mViewHolder.mImg_gv_five,mViewHolder.mImg_gv_six,mViewHolder.mImg_gv_seven};
					setImageView(mPics,ivs11);
					break;
				case 8:
					mViewHolder.mLinear_four.setVisibility(View.GONE);
					mViewHolder.mLine_nine_one.setVisibility(View.VISIBLE);
					mViewHolder.mLine_nine_two.setVisibility(View.VISIBLE);
					mViewHolder.mLine_nine_three.setVisibility(View.VISIBLE);
					mViewHolder.mImg_gv_six.setVisibility(View.VISIBLE);
					mViewHolder.mImg_gv_eight.setVisibility(View.VISIBLE);
					mViewHolder.mImg_gv_nine.setVisibility(View.GONE);

					ImageView[] ivs10 = {mViewHolder.mImg_gv_one,mViewHolder.mImg_gv_two,mViewHolder.mImg_gv_three,mViewHolder.mImg_gv_four,mViewHolder.mImg_gv_five,mViewHolder.mImg_gv_six,mViewHolder.mImg_gv_seven,mViewHolder.mImg_gv_eight};
					setImageView(mPics,ivs10);
					break;
				// Nine pictures fill every cell, so all nine are made visible again in case an
				// earlier bind of this view hid some.
				case 9:
					mViewHolder.mLinear_four.setVisibility(View.GONE);
					mViewHolder.mLine_nine_one.setVisibility(View.VISIBLE);
					mViewHolder.mLine_nine_two.setVisibility(View.VISIBLE);
					mViewHolder.mLine_nine_three.setVisibility(View.VISIBLE);
					mViewHolder.mImg_gv_one.setVisibility(View.VISIBLE);
					mViewHolder.mImg_gv_two.setVisibility(View.VISIBLE);
					mViewHolder.mImg_gv_three.setVisibility(View.VISIBLE);
					mViewHolder.mImg_gv_four.setVisibility(View.VISIBLE);
					mViewHolder.mImg_gv_five.setVisibility(View.VISIBLE);
					mViewHolder.mImg_gv_six.setVisibility(View.VISIBLE);
					mViewHolder.mImg_gv_seven.setVisibility(View.VISIBLE);
					mViewHolder.mImg_gv_eight.setVisibility(View.VISIBLE);
					mViewHolder.mImg_gv_nine.setVisibility(View.VISIBLE);

					ImageView[] ivs9 = {mViewHolder.mImg_gv_one,mViewHolder.mImg_gv_two,mViewHolder.mImg_gv_three,mViewHolder.mImg_gv_four,mViewHolder.mImg_gv_five,mViewHolder.mImg_gv_six,mViewHolder.mImg_gv_seven,mViewHolder.mImg_gv_eight,mViewHolder.mImg_gv_nine};
					setImageView(mPics,ivs9);
					break;
				default:
					break;
				}
			}
		}else {
			mViewHolder.mLinear_img.setVisibility(View.GONE);
		}

		// Picture listeners are attached to every picture view, hidden or not; each index is the
		// view's slot, matching the order in which setImageView filled it from mPics.
		ItemClick click = new ItemClick(TYPE_SEEPEOPLE, position);
		mViewHolder.mHeadIv.setOnClickListener(click);

		mViewHolder.mImg_one.setOnClickListener(new ItemClick(TYPE_PHOTO, position,0));
		mViewHolder.mImg_two.setOnClickListener(new ItemClick(TYPE_PHOTO, position,1));
		mViewHolder.mDelete.setOnClickListener(new ItemClick(TYPE_DELETE, position));

		mViewHolder.mImg_gv_one.setOnClickListener(new ItemClick(TYPE_PHOTO, position,0));
		mViewHolder.mImg_gv_two.setOnClickListener(new ItemClick(TYPE_PHOTO, position,1));
		mViewHolder.mImg_gv_three.setOnClickListener(new ItemClick(TYPE_PHOTO, position,2));
		mViewHolder.mImg_gv_four.setOnClickListener(new ItemClick(TYPE_PHOTO, position,3));
		mViewHolder.mImg_gv_five.setOnClickListener(new ItemClick(TYPE_PHOTO, position,4));
		mViewHolder.mImg_gv_six.setOnClickListener(new ItemClick(TYPE_PHOTO, position,5));
		mViewHolder.mImg_gv_seven.setOnClickListener(new ItemClick(TYPE_PHOTO, position,6));
		mViewHolder.mImg_gv_eight.setOnClickListener(new ItemClick(TYPE_PHOTO, position,7));
		mViewHolder.mImg_gv_nine.setOnClickListener(new ItemClick(TYPE_PHOTO, position,8));

		mViewHolder.mImg_four_one.setOnClickListener(new ItemClick(TYPE_PHOTO, position,0));
		mViewHolder.mImg_four_two.setOnClickListener(new ItemClick(TYPE_PHOTO, position,1));
		mViewHolder.mImg_four_three.setOnClickListener(new ItemClick(TYPE_PHOTO, position,2));
		mViewHolder.mImg_four_four.setOnClickListener(new ItemClick(TYPE_PHOTO, position,3));

		// The single image view reports index 0, the only picture it shows.
		mViewHolder.mImg.setOnClickListener(new ItemClick(TYPE_PHOTO, position,0));

		return convertView;
	}

	/**
	 * Loads mPics entry i into ivs[i] for each slot; the list must hold at least ivs.length
	 * pictures, which every call above meets by sizing the array to the count.
	 */
	private void setImageView(ArrayList<DynamicInfo.PicArray> mPics,ImageView[] ivs){
		for (int i = 0; i < ivs.length; i++) {
			ImageLoaderUtils.getinstance(mContext).getImage(ivs[i], ImageUrlUtils.getQiNiuUrl(mPics.get(i).getUrl(), 21,deviceWidth,deviceHeight), R.drawable.default_image);
		}
	}


	/**
	 * Cached child views of one inflated row, kept as the row's tag so recycling skips
	 * findViewById.
	 */
	class ViewHolder{
		RoundImageView mHeadIv;
		TextView mName;
		TextView mTime;
		TextView mContent;
		TextView mPraise;
		TextView mComment;
		ImageView mImg_iv_praise;
		ImageView mImg_iv_comment;
		//单张图片
		LinearLayout mLinear_img;
		ImageView mImg;
		//两张图片
		LinearLayout mLinear_two;
		ImageView mImg_one;
		ImageView mImg_two;

		LinearLayout mLine_nine;//全部九个图片的layout
		LinearLayout mLine_nine_one;
		LinearLayout mLine_nine_two;
		LinearLayout mLine_nine_three;
		//九张图片
		ImageView mImg_gv_one;
		ImageView mImg_gv_two;
		ImageView mImg_gv_three;
		ImageView mImg_gv_four;
		ImageView mImg_gv_five;
		ImageView mImg_gv_six;
		ImageView mImg_gv_seven;
		ImageView mImg_gv_eight;
		ImageView mImg_gv_nine;
		LinearLayout mLinear_praise;
		LinearLayout mLinear_comment;

		TextView mDelete;
		//四张图片
		LinearLayout mLinear_four;
		ImageView mImg_four_one;
		ImageView mImg_four_two;
		ImageView mImg_four_three;
		ImageView mImg_four_four;

	}

	/**
	 * Callback for taps inside a row; position is the row's adapter position, and for photos index
	 * is the tapped picture's slot counted from 0.
	 */
	public interface OnActItemClickListener {
		void seePeople(int position);

		void photos(int position, int index);

		void praise(int position);

		void comment(int position);

		void delete(int position);
	}

	/**
	 * Only one listener is kept; setting another replaces it, and while it is null taps do
	 * nothing.
	 */
	private OnActItemClickListener onActItemClickListener;

	public void setOnActItemClickListener(OnActItemClickListener l) {
		this.onActItemClickListener = l;
	}

	/**
	 * Click handler bound to one row and one action, made fresh on each bind so its position
	 * matches the row shown.
	 */
	class ItemClick implements View.OnClickListener {
		private int type;
		private int pos;
		/**
		 * Only read for TYPE_PHOTO; the two-argument constructor leaves it at 0.
		 */
		private int index;

		public ItemClick(int type, int pos) {
			this.type = type;
			this.pos = pos;
		}

		public ItemClick(int type, int pos, int index) {
			this.type = type;
			this.pos = pos;
			this.index = index;
		}

		/**
		 * The listener field is read at tap time, not when the ItemClick was made, so a listener
		 * set after rows were bound still gets taps.
		 */
		@Override
		public void onClick(View v) {
			if (onActItemClickListener != null) {
				switch (type) {
				case TYPE_SEEPEOPLE:
					onActItemClickListener.seePeople(pos);
					break;
				case TYPE_COMMENT:
					onActItemClickListener.comment(pos);
					break;
				case TYPE_DELETE:
					onActItemClickListener.delete(pos);
					break;
				case TYPE_PHOTO:
					onActItemClickListener.photos(pos, index);
					break;
				case TYPE_PRAISE:
					onActItemClickListener.praise(pos);
					break;
				default:
					break;
				}
			}
		}
	}




}
