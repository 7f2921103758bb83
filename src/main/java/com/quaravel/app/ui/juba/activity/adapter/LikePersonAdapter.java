/*
 * Lists users as rows of avatar and name, with the avatar URL built by ImageUrlUtils.getQiNiuUrl
 * from the device width and height given to the constructor. The view with id shangbian shows only
 * on the first row, and dibian shows on every row but the last. Row views are recycled through a
 * ViewHolder kept in the view tag.
 */
package com.quaravel.app.ui.juba.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.models.MyActivity;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.ImageUrlUtils;

import java.util.ArrayList;
import java.util.List;

public class LikePersonAdapter extends BaseAdapter {

	/**
	 * Replaced by the constructor's list; if that list is null, getCount returns zero.
	 */
	private List<MyActivity.ApplyUser> mData = new ArrayList<>();
	private Context mContext;
	private int mDeviceWidth;
	private int mDeviceHeight;
	
	public LikePersonAdapter(Context mContext, ArrayList<MyActivity.ApplyUser> mData,int deviceWidth,int deviceHeight) {
		super();
		this.mContext = mContext;
		this.mData = mData;
		this.mDeviceWidth = deviceWidth;
		this.mDeviceHeight = deviceHeight;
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
		// Any exception during binding is only printed, and the view is returned in whatever state
		// binding had reached.
		try{
		    ViewHolder holder = null;
			if(convertView == null){
				convertView = View.inflate(mContext, R.layout.like_persons_item,null);
				holder = new ViewHolder();
				holder.mUnameTv = (TextView) convertView.findViewById(R.id.uname_tv);
				holder.mAvatarIv = (ImageView) convertView.findViewById(R.id.avatar);
				holder.mShangbian = convertView.findViewById(R.id.shangbian);
				holder.mDibian = convertView.findViewById(R.id.dibian);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			// The row's data is fetched after the holder is ready, so a recycled view is fully
			// rebound for the new user.
			MyActivity.ApplyUser p = mData.get(position);
			ImageLoaderUtils.getinstance(mContext).getImage(holder.mAvatarIv,ImageUrlUtils.getQiNiuUrl(p.getAvatar(), 4,mDeviceWidth, mDeviceHeight),R.drawable.vpdefalt);
			holder.mUnameTv.setText(p.getUname());
			// Visibility is set in both branches because a recycled row may have been the first
			// row before.
			if(position==0){
				holder.mShangbian.setVisibility(View.VISIBLE);
			}else{
				holder.mShangbian.setVisibility(View.GONE);
			}
			if(position<mData.size()-1){
				holder.mDibian.setVisibility(View.VISIBLE);
			}else{
				// INVISIBLE rather than GONE hides dibian on the last row but keeps its space in
				// the layout.
				holder.mDibian.setVisibility(View.INVISIBLE);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	class ViewHolder{
		TextView mUnameTv;
		ImageView mAvatarIv;
		View mShangbian;
		View mDibian;
	}

}
