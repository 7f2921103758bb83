/*
 * Feeds a grid with ActivityListItem entries, one otheractivity_grid_view_item cell each showing a
 * cover, name, sign-up count and price. A null or empty list reports a count of zero, so the grid
 * then shows nothing. Cells are recycled through a ViewHold tag, and every field is rebound on
 * each getView call.
 */
package com.quaravel.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.models.juba.activity.ActivityListItem;
import com.quaravel.app.utils.ImageLoaderUtils;

import java.util.List;

public class OtherActivityGridViewAdapter extends BaseAdapter {
	
	private List<ActivityListItem> mData = null ;
	private Context mContext = null ;

	
	public OtherActivityGridViewAdapter(Context mContext, List<ActivityListItem> mData ) {
		super();
		this.mContext = mContext;
		this.mData = mData;
	}

	@Override
	public int getCount() {
		// A null list counts as zero items, so getView is never asked for a cell in that case.
		return (mData != null && !mData.isEmpty()) ? mData.size() : 0 ;
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position) ;
	}

	@Override
	public long getItemId(int id) {
		// The row id is simply the position.
		return id;
	}

	@Override
	public View getView(int position, View cView, ViewGroup parent) {
		View view = cView ;
		ViewHold vh = null ;
		// A null cView means a fresh cell; a recycled one is assumed to carry its ViewHold tag.
		if(view == null){
			view = LayoutInflater.from(mContext).inflate(R.layout.otheractivity_grid_view_item, null);
			vh = new ViewHold();
			vh.activity_face = (ImageView) view.findViewById(R.id.activity_face);
			vh.activity_name = (TextView) view.findViewById(R.id.activity_name);
			vh.activity_sign_up_number = (TextView) view.findViewById(R.id.activity_sign_up_number);
			vh.activity_price= (TextView) view.findViewById(R.id.activity_price);
			view.setTag(vh);
		}else{
			vh = (ViewHold) view.getTag();
		}
		// The cover is only loaded when non-empty; otherwise the layout's placeholder is restored.
		if(mData.get(position) != null && !TextUtils.isEmpty(mData.get(position).getCover())){
			ImageLoaderUtils.getinstance(mContext).getImage(vh.activity_face, mData.get(position).getCover());
		}else{
			vh.activity_face.setImageResource(R.drawable.activity_detail_libm);
		}
		// Price and sign-up count are wrapped in fixed text: a price of 30 with 12 sign-ups shows
		// ￥30, and the sign-up label followed by 12 and the person suffix.
		vh.activity_price.setText("￥" + mData.get(position).getPrice());
		vh.activity_sign_up_number.setText("已报名：" + mData.get(position).getJoin_count() + "人");
		vh.activity_name.setText(mData.get(position).getF_name());
		return view;
	}
	
	class ViewHold{
		ImageView activity_face ;
		TextView activity_name ;
		TextView activity_sign_up_number ;
		TextView activity_price ;
	}

}
