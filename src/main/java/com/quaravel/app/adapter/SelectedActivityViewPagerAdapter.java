/*
 * Pages a ViewPager through activity items, inflating one card per page that shows the image,
 * title, intro, collect and enroll counts, location, time range and the organizer's name and
 * avatar. instantiateItem builds and adds each page, and destroyItem removes it again. Taps on
 * four areas of a card are forwarded to a single listener with the page position and a type code.
 * Because getItemPosition always answers POSITION_NONE, every notifyDataSetChanged rebuilds all
 * live pages from the current list.
 */
package com.quaravel.app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.models.juba.activity.ActivityListItem;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class SelectedActivityViewPagerAdapter extends PagerAdapter {
	/**
	 * The constructor replaces this empty list with the caller's list, which is read directly, so
	 * changes to it show up after the next refresh.
	 */
	private List<ActivityListItem> datalist = new ArrayList<ActivityListItem>();
	private Context context;
	/**
	 * Receives every card tap; it is read only when a tap happens, so it must be set through
	 * setonViewPagerItemClick before the user can tap a card.
	 */
	private onViewPagerClickListener listener;

	public SelectedActivityViewPagerAdapter(Context context, List<ActivityListItem> datalist) {
		this.datalist = datalist;
		this.context = context;
	}

	@Override
	public int getCount() {
		return this.datalist != null ? this.datalist.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page object returned by instantiateItem is the inflated view itself, so identity
		// comparison is enough.
		return view == object;
	}

	/**
	 * Undoes the addView done in instantiateItem when the pager drops a page.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	/**
	 * The view is added to the pager before binding, so it stays in place even if binding throws
	 * and is caught below. The returned view is the key object for this page.
	 */
	@Override
	public Object instantiateItem(View container, final int position) {
		
		final ActivityListItem ai = this.datalist.get(position);
		View view = View.inflate(context,
				R.layout.cell_selectedactivity_listitem, null);
		((ViewPager) container).addView(view);

		ImageView imageIV = (ImageView) view
				.findViewById(R.id.activity_image_iv);
		TextView titleTV = (TextView) view.findViewById(R.id.title_tv);
		TextView infoTV = (TextView) view.findViewById(R.id.info_tv);
		TextView collectTV = (TextView) view.findViewById(R.id.collect_tv);
		ImageView collectIV = (ImageView) view.findViewById(R.id.collect_iv);
		TextView enrollTV = (TextView) view.findViewById(R.id.enroll_tv);
		ImageView enrollIV = (ImageView) view.findViewById(R.id.enroll_iv);

		View collectView = view.findViewById(R.id.collect_view);
		View enrollView = view.findViewById(R.id.enroll_view);
		
		TextView locationTV = (TextView) view.findViewById(R.id.location_tv);
		TextView timeTV = (TextView) view.findViewById(R.id.time_tv);
		TextView unameTV = (TextView) view.findViewById(R.id.uname_tv);
		ImageView avatarIV = (ImageView) view.findViewById(R.id.avatar_iv);
		RelativeLayout user_avatar=(RelativeLayout) view.findViewById(R.id.user_avatar);
		
		try {
			ImageLoaderUtils.getinstance(context).getImage(imageIV, ai.getCpic());
			ImageLoaderUtils.getinstance(context).getRoundedCornerBitmap(avatarIV, ai.getAvatar(),R.drawable.default_head_icon2);

			titleTV.setText(ai.getF_name());
			infoTV.setText(ai.getIntro());
			collectTV.setText(" 收藏 " + ai.getCollect_count());

			// Comparing with the literal "1" first means a null flag gives the gray, uncollected
			// icon rather than an error.
			if ("1".equals(ai.getIs_collect())) {
				collectIV.setImageResource(R.drawable.collect_red);
			} else {
				collectIV.setImageResource(R.drawable.collect_gray);
			}

			enrollTV.setText(" 报名 " + ai.getApply_count());
			if ("1".equals(ai.getIs_apply())) {
				enrollIV.setImageResource(R.drawable.baoming_act);
			} else {
				enrollIV.setImageResource(R.drawable.baoming);
			}

			locationTV.setText(ai.getLocation());
			// Start and end times are each formatted, then joined with " -- " into one line.
			String timeStr = Tools.formatMMddHHmm(ai.getS_time()) + " -- "
					+ Tools.formatMMddHHmm(ai.getE_time());
			timeTV.setText(timeStr);

			unameTV.setText(ai.getUname());
			
			// Type codes sent to the listener: 1 for the main image, 2 for collect, 3 for enroll,
			// and 4 for the avatar area.
			user_avatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onClick(v, position,4);
				}
			});

			imageIV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onClick(v, position,1);
				}
			});

			collectView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onClick(v, position,2);
				}
			});

			enrollView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onClick(v, position,3);
				}
			});
			
		} catch (Exception e) {
			MLog.e("xp", "Selectedactivityviewpager adapter出错");
			e.printStackTrace();
		}
		return view;
	}

	public void setonViewPagerItemClick(onViewPagerClickListener listener) {
		this.listener = listener;
	}
	
	/**
	 * 轮播图 item 点击事件接口
	 * 
	 * @param view
	 * @param position
	 *            点击item position
	 * @param type
	 *            点击的类别 包括大图 ，收藏 ，报名 ，头像
	 */
	public interface onViewPagerClickListener {
		void onClick(View view, int position, int type);
	}
    
	/**
	 * POSITION_NONE makes the pager treat every page as gone on each data change, so destroyItem
	 * and instantiateItem run again and counters and icons are rebound.
	 */
	@Override  
    public int getItemPosition(Object object) {  
        return POSITION_NONE;  
    } 
}
