/*
 * Shows activity items as cards, each an image and a title, with the image URL built by
 * ImageUrlUtils.getQiNiuUrl and every size scaled from the device width. Padding alternates by
 * position parity: odd positions get 10 dp of right padding on the outer layout and 10 dp of left
 * padding on the inner container, while even positions get 10 dp of left padding outside and the
 * container's original padding. That original padding is read once, when a view is inflated, and
 * kept in the ViewHolder.
 */
package com.quaravel.app.ui.juba.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.models.juba.activity.ActivityListItem;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.ImageUrlUtils;
import com.quaravel.app.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class SpecialActivityAdapter extends BaseAdapter {

	private List<ActivityListItem> mData = new ArrayList<>();
	private Context mContext;
	/**
	 * Passed to getQiNiuUrl together with deviceWidth; the constructor takes height before width.
	 */
	private int deviceHeight = 0;
	private int deviceWidth = 0;
	
	public SpecialActivityAdapter(Context mContext, List<ActivityListItem> mData, int deviceHeight,int deviceWidth) {
		super();
		this.mContext = mContext;
		this.mData = mData;
		this.deviceHeight = deviceHeight;
		this.deviceWidth = deviceWidth;
	}

	@Override
	public int getCount() {
		return mData!=null ? mData.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return mData!=null ? mData.get(arg0) : null;
	}

	@Override
	public long getItemId(int arg0) {
		return mData!=null ? arg0 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		// An exception while binding is printed and the view is still returned, possibly only
		// partly bound.
		try{
		    ViewHolder holder = null;
			if(convertView == null){
				convertView = View.inflate(mContext, R.layout.special_item,null);
				holder = new ViewHolder();
				holder.tv_act_title = (TextView) convertView.findViewById(R.id.tv_act_title);
				holder.img_activity = (ImageView) convertView.findViewById(R.id.img_activity);
				ViewGroup.LayoutParams lp = holder.img_activity.getLayoutParams();
				// All three sizes scale by deviceWidth/720: for 1080 the factor is 1.5, giving
				// image height 367 (367.5 truncated), width 471 and container height 642.
				lp.height = (int) (1.0*deviceWidth/720*245);
				lp.width = (int) (1.0*deviceWidth/720*314);
				holder.img_activity.setLayoutParams(lp);
				holder.while_ll = (LinearLayout) convertView.findViewById(R.id.while_ll);
				holder.img_tv_container = (LinearLayout) convertView.findViewById(R.id.img_tv_container);
				ViewGroup.LayoutParams lp1 = holder.img_tv_container.getLayoutParams();
				lp1.height = (int) (1.0*deviceWidth/720*428);
				holder.img_tv_container.setLayoutParams(lp1);
				// Captured before any per-position padding is applied, so these values come from
				// the layout itself.
				holder.padLeft = holder.img_tv_container.getPaddingLeft();
				holder.padTop = holder.img_tv_container.getPaddingTop();
				holder.padRight = holder.img_tv_container.getPaddingRight();
				holder.padBottom = holder.img_tv_container.getPaddingBottom();
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
		        // Position 3 takes this branch (3 % 2 == 1), and position 4 takes the else branch.
		        if(position % 2 == 1)
		        {
		        	holder.while_ll.setPadding(0, 0, Util.formatDipToPx(mContext, 10), 0);
		        	holder.img_tv_container.setPadding(Util.formatDipToPx(mContext, 10), 0, 0, 0);
		        }else
		        {
		        	holder.while_ll.setPadding(Util.formatDipToPx(mContext, 10), 0, 0, 0);
		        	// The saved values are needed because a view last used at an odd position
		        	// still carries 10 dp of left padding.
		        	holder.img_tv_container.setPadding(holder.padLeft, holder.padTop, holder.padRight, holder.padBottom);
		        }
			ActivityListItem p = mData.get(position);
			ImageLoaderUtils.getinstance(mContext).getImage(holder.img_activity,ImageUrlUtils.getQiNiuUrl(p.getCpic(), 4,deviceWidth, deviceHeight),R.drawable.vpdefalt);
			holder.tv_act_title.setText(p.getF_name());
		}catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	class ViewHolder{
		ImageView img_activity;
		TextView tv_act_title;
		LinearLayout while_ll;
		LinearLayout img_tv_container;
		/**
		 * The container's padding as inflated, used to undo the odd-position padding when the view
		 * is reused.
		 */
		int padLeft, padTop, padRight, padBottom;
	}

}
