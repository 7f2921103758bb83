/*
 * Shows friend requests and friends in a ListView, one inflated row per MyFriend with views cached
 * in a ViewHolder tag. getView fills name, distance, sex styling and a rounded avatar fetched from
 * a sized image URL. It also wires the agree and refuse buttons to the listener set through
 * setMyOnclickListenter, passing the row position and an action code. Rows whose request is
 * already passed hide the buttons and request text.
 */
package com.quaravel.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.activity.BaseActivity;
import com.quaravel.app.core.MyOnClickListener;
import com.quaravel.app.models.MyFriend;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.ImageUrlUtils;
import com.quaravel.app.utils.MLog;

import java.util.List;

public class MyFriendsAdapter extends BaseAdapter{
	
	private Context context;
	private List<MyFriend> datas;
	/**
	 * A field rather than a local, so it holds whichever row's holder was last bound and is
	 * meaningful only inside a getView call.
	 */
	private ViewHolder holder;
	MyOnClickListener myOnclickListenter;
	
	public MyFriendsAdapter(Context context, List<MyFriend> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas != null ? datas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return datas != null ? datas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift when earlier items are removed.
		return datas != null ? position : 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.cell_myfriends_child_item, null);

				holder = new ViewHolder();
				holder.imgIV = (ImageView) convertView
						.findViewById(R.id.head_iv);
				holder.unameTV = (TextView) convertView
						.findViewById(R.id.uname_tv);
				holder.distanceTV = (TextView) convertView
						.findViewById(R.id.distance_tv);
				holder.sexTV = (TextView) convertView
						.findViewById(R.id.sex_iv);
				holder.postscriptTV = (TextView) convertView
						.findViewById(R.id.postscript_tv);
				holder.agreeBT = (Button) convertView
						.findViewById(R.id.agree_bt);
				holder.refuseBT = (Button) convertView
						.findViewById(R.id.refuse_bt);
				holder.btView = convertView
						.findViewById(R.id.button_view);
				holder.attachTV = (TextView) convertView.
						findViewById(R.id.attach_msg);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
            
			//设置条目数据
			holder.unameTV.setText(datas.get(position).getUname());
			
			// A distance such as "1.2km" is shown as "(1.2km)". Null or empty clears the text so a
			// recycled row does not keep the old value.
			if(TextUtils.isEmpty(datas.get(position).getDistance()) == false){
				holder.distanceTV.setText("("+datas.get(position).getDistance()+")");
			}else{
				holder.distanceTV.setText("");
			}
			
			holder.sexTV.setText(datas.get(position).getSex());
			
			// Only the exact value "男" gets the boy styling. Anything else, null included, gets
			// the girl styling, while the text shows the raw value.
			if("男".equals(datas.get(position).getSex())){
				holder.sexTV.setBackgroundResource(R.drawable.linearlayout_background_color_boy);  
				holder.sexTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.boy,0,0,0); 
			}else{
				holder.sexTV.setBackgroundResource(R.drawable.linearlayout_background_color_girl); 
				holder.sexTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.girl,0,0,0); 
			}

			holder.agreeBT.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (myOnclickListenter != null) {
						// The last argument tells the listener the action: 1 for agree, 2 for
						// refuse. The 0 and the position are passed along unchanged.
						myOnclickListenter.onClick(v, 0, position, 1);
					}
				}
			});
			
			holder.refuseBT.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (myOnclickListenter != null) {
						myOnclickListenter.onClick(v, 0, position, 2);
					}
					
				}
			});
			
			// Only "1" counts as passed. For other rows the postscript shows the refuse text, or
			// "申请加好友" when that text is empty.
			if("1".equals(datas.get(position).getIs_passed())){
				holder.btView.setVisibility(View.GONE);
				holder.attachTV.setVisibility(View.GONE);
				holder.postscriptTV.setVisibility(View.GONE);
			}else{
				holder.btView.setVisibility(View.VISIBLE);
				holder.attachTV.setVisibility(View.VISIBLE);
				holder.postscriptTV.setVisibility(View.VISIBLE);
				holder.postscriptTV.setText(datas.get(position).getRefuse().equals("") ? 
				"申请加好友":datas.get(position).getRefuse());
			}
			
			// The avatar URL is built from the stored avatar with the screen size held in
			// BaseActivity's static fields.
			ImageLoaderUtils.getinstance(context).getRoundedCornerBitmap(holder.imgIV,
					ImageUrlUtils.getQiNiuUrl(datas.get(position).getAvatar(),16,BaseActivity.deviceWidth,BaseActivity.deviceHeight)
					, R.drawable.default_head_icon2);

		} catch (Exception e) {
			MLog.e("xp", "Myfriends adapter出错");
			e.printStackTrace();
		}
		return convertView;
	}
	
	class ViewHolder{
		ImageView imgIV;
		TextView unameTV;
		TextView distanceTV;
		TextView sexTV;
		TextView postscriptTV;
		TextView attachTV;
		Button agreeBT;
		Button refuseBT;
		View btView;
	}
	
	public void setMyOnclickListenter(MyOnClickListener myOnclickListenter) {
		this.myOnclickListenter = myOnclickListenter;
	}
}
