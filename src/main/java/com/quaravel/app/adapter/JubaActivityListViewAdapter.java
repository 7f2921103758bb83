/*
 * Renders the activity feed list. getView inflates juba_activity_item once per recycled row, keeps
 * its views in a ViewHolder tag, and binds the cover, organiser avatar, title, tags, location and
 * distance, time range, creator, counts, price, collect state and the organiser's sex and age. A
 * tap on the avatar opens TalentActivity for that organiser. Taps on the collect and share areas
 * go through ItemClick to the OnActItemClickListener set by the host, which receives only the row
 * position. Failures during binding are caught, so one bad item leaves its row unfinished without
 * breaking the list.
 */
package com.quaravel.app.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.quaravel.app.models.juba.activity.ActivityListItem;
import com.quaravel.app.ui.others.activity.TalentActivity;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.ImageUrlUtils;
import com.quaravel.app.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class JubaActivityListViewAdapter extends BaseAdapter{
	/**
	 * Click kinds that ItemClick maps to the three OnActItemClickListener methods.
	 */
	private static final int TYPE_COLLECTION = 0;
	private static final int TYPE_SHARE = 1;
	private static final int TYPE_SIGNUP = 2;
	private int deviceWidth;
	private int deviceHeight;
	/**
	 * The constructor replaces this list with its argument, which may be null; the count and item
	 * methods then report an empty list.
	 */
	private List<ActivityListItem> mData = new ArrayList<ActivityListItem>();
	private Context context;
	private OnActItemClickListener onActItemClickListener;
	
	public JubaActivityListViewAdapter(Context context,List<ActivityListItem> actlist,int deviceHeight,int deviceWidth) {
		this.context = context;
		this.mData = actlist;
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

		// Row ids are the positions, so they change when the list changes.
		return mData != null ? position : 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder ;
		try {
		
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.juba_activity_item,
						null);
				holder = new ViewHolder();
				holder.now_price_tv = (TextView)convertView.findViewById(R.id.now_price_tv);
				holder.tv_act_title = (TextView) convertView.findViewById(R.id.tv_act_title);//活动标题
				holder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);//活动距离
				holder.tv_content_detail = (TextView) convertView.findViewById(R.id.tv_content_detail);//活动标签
				holder.tv_act_time = (TextView) convertView.findViewById(R.id.tv_act_time);//活动时间
				holder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);//用户昵称
				holder.tv_user_sex = (TextView) convertView.findViewById(R.id.tv_user_sex);//年龄性别
				holder.tv_build_time = (TextView) convertView.findViewById(R.id.tv_build_time);//创建时间
				holder.tv_signup = (TextView) convertView.findViewById(R.id.tv_signup);//报名文字
				holder.tv_collection = (TextView) convertView.findViewById(R.id.tv_collection);//收藏下面得文字，活动多少人收藏
				holder.tv_sign = (TextView) convertView.findViewById(R.id.tv_sign);//报名人数
				holder.img_activity = (ImageView) convertView.findViewById(R.id.img_activity);//活动图片
				ViewGroup.LayoutParams lp = holder.img_activity.getLayoutParams();
				// Only the height is set, to five-eighths of the device width: 1080 gives 1080*5/8
				// = 675 pixels. This happens only at inflation, so recycled rows keep it.
				lp.height = deviceWidth*5/8;
				holder.img_activity.setLayoutParams(lp);
				holder.iv_user_avatar = (ImageView) convertView.findViewById(R.id.iv_user_avatar);//用户头像图片
				holder.iv_is_free = (ImageView) convertView.findViewById(R.id.iv_is_free);//活动免费状态图片
				holder.collection_image = (ImageView) convertView.findViewById(R.id.collection_image);
		        holder.sign = (TextView) convertView.findViewById(R.id.sign);
		        holder.share = (TextView) convertView.findViewById(R.id.share);
		        holder.layout_collection = (LinearLayout) convertView.findViewById(R.id.layout_collection);
		        holder.layout_share = (LinearLayout) convertView.findViewById(R.id.layout_share);
		        
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ActivityListItem actlist = mData.get(position);
	
		// Both images use getQiNiuUrl with the device size; the cover falls back to vpdefalt and
		// the avatar to default_head_icon2.
		ImageLoaderUtils.getinstance(context).getImage(holder.img_activity,
				ImageUrlUtils.getQiNiuUrl(actlist.getCpic(),
						4, deviceWidth, deviceHeight), R.drawable.vpdefalt);
			

			ImageLoaderUtils.getinstance(context).getRoundedCornerBitmap(holder.iv_user_avatar, ImageUrlUtils.getQiNiuUrl(
					actlist.getAvatar(), 6,deviceWidth,deviceHeight), R.drawable.default_head_icon2);//头像
			
			
			
			holder.tv_act_title.setText(actlist.getF_name());
			
			holder.tv_content_detail.setText(actlist.getS_name());
			holder.tv_location.setText(actlist.getLocation()+" | "
					+actlist.getDistance());
		
			try {
				// Start and end times are parsed as longs; a null or non-numeric value throws
				// NumberFormatException, which clears the text here instead of reaching the outer
				// catch.
				holder.tv_act_time.setText(Tools.formatyyMMddHHMM(Long.parseLong(actlist.getS_time()))+" -- "+Tools.formatyyMMddHHMM(Long.parseLong(actlist.getE_time())));
			} catch (NumberFormatException e) {
				holder.tv_act_time.setText("");
			}
		
			holder.tv_user_name.setText(actlist.getUname());
			holder.tv_build_time.setText(actlist.getcTime()+" 创建");
			holder.tv_collection.setText(actlist.getCollect_count());
			
			// Only the string "1" shows the collected icon; null or any other value shows the
			// uncollected one.
			if("1".equals(actlist.getIs_collect())){
	            holder.collection_image.setImageResource(R.drawable.fragment_activity_collected);
	        }else{
	            holder.collection_image.setImageResource(R.drawable.fragment_activity_collect);
	        }
	        holder.tv_sign.setText(actlist.getApply_count());
	        holder.now_price_tv.setText(actlist.getNow_price());
			// A missing sex hides the badge; "1" gets the boy background and icon, any other value
			// gets the girl ones, and the age is used as the text.
			if(actlist.getSex()!=null){
				holder.tv_user_sex.setVisibility(View.VISIBLE);
				if(actlist.getSex().equals("1")){
					holder.tv_user_sex.setBackgroundResource(R.drawable.linearlayout_background_color_boy);
					holder.tv_user_sex.setCompoundDrawablesWithIntrinsicBounds(
							context.getResources().getDrawable(R.drawable.boy), null, null, null);
				}else{
					holder.tv_user_sex.setBackgroundResource(R.drawable.linearlayout_background_color_girl);
					holder.tv_user_sex.setCompoundDrawablesWithIntrinsicBounds(
							context.getResources().getDrawable(R.drawable.girl), null, null, null);
				}
				holder.tv_user_sex.setText(actlist.getAge());
			}else{
				holder.tv_user_sex.setVisibility(View.GONE);
			}
			
			
			holder.iv_user_avatar.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					Intent ii = new Intent(context,TalentActivity.class);
					// The list is read at tap time, so if it has changed since binding, the tap
					// opens whichever item now sits at this position.
					ii.putExtra("uid", mData.get(position).getUid());
					ii.putExtra("name", mData.get(position).getUname());
					context.startActivity(ii);
			
				}
			});
	        
			
			// A new ItemClick is set on every bind, so a recycled row reports its current
			// position.
			holder.layout_collection.setOnClickListener(new ItemClick(TYPE_COLLECTION, position));
	        holder.layout_share.setOnClickListener(new ItemClick(TYPE_SHARE, position));
			
			
			
		} catch (Exception e) {
			
			e.printStackTrace();
			// Errors are only logged; the possibly half-bound convertView is still returned.
			Log.e("", "ERROR--getView");
		}
		return convertView;

	}

	class ViewHolder {

		TextView tv_act_title,now_price_tv;// 活动介绍
		TextView tv_location;// 位置
		TextView tv_content_detail;// 内容
		TextView tv_act_time;// 时间
		TextView tv_user_name;// 用户昵称

		TextView tv_build_time; // 创建时间  
		TextView tv_signup;//报名
		TextView tv_collection;
		TextView tv_sign,tv_user_sex;
		ImageView img_activity;
		ImageView iv_user_avatar,collection_image;
		ImageView iv_is_free;//发布活动免费

		LinearLayout layout_collection, layout_share,layout_sign;//活动下面得收藏，分享
		TextView sign, share;//报名分享
		
		RelativeLayout layout_act_img;//Rel包括第一张图片
		
		ViewPager viewPager_img;

	}
	 
public interface OnActItemClickListener {
		void collectionAct(int position);
		void shareAct(int position);
		void signUp(int position);
	}

	/**
	 * Shows the album counter as the one-based page over size, so selecting page 0 of 4 shows
	 * 相册1/4.
	 */
	class mOnPageChangeListener implements
			android.support.v4.view.ViewPager.OnPageChangeListener {
		TextView mTv;
		int size;

		mOnPageChangeListener(TextView tv, int size) {
			mTv = tv;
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
			mTv.setText("相册"+(arg0 + 1) + "/" + size);
		}
	}
	
	
	class ItemClick implements View.OnClickListener{
		private int type;
		private int pos;
		public ItemClick(int clickType,int pos) {
			this.type=clickType;
			this.pos=pos;
		}

		@Override
		public void onClick(View v) {
			// Nothing happens when no listener is set, and unknown types fall through the default
			// branch.
			if(onActItemClickListener!=null){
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
}
