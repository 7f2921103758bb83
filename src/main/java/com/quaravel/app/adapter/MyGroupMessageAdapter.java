package com.quaravel.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.activity.BaseActivity;
import com.quaravel.app.customview.RoundImageView;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.ImageUrlUtils;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.widget.BadgeView;

import java.util.List;
import java.util.Map;

public class MyGroupMessageAdapter extends BaseAdapter {

	private Context context = null;
	private List<Map<String, Object>> data = null;

	public MyGroupMessageAdapter(final Context context,
			final List<Map<String, Object>> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return (data == null || data.isEmpty()) ? 0 : data.size();
	}

	@Override
	public Object getItem(final int position) {
		return data != null ? data.get(position) : null;
	}

	@Override
	public long getItemId(final int position) {
		return data != null ? position : 0;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		try {

			ViewHold vh = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.my_chat_number_item_layout, null);
				vh = new ViewHold();
				vh.group_user_image=(RoundImageView) convertView.findViewById(R.id.group_user_image);
				vh.title = (TextView) convertView.findViewById(R.id.title);
				vh.time = (TextView) convertView.findViewById(R.id.time);
				vh.content = (TextView) convertView.findViewById(R.id.content);
				vh.message_number = (BadgeView) convertView
						.findViewById(R.id.message_number);
				convertView.setTag(vh);
			} else {
				vh = (ViewHold) convertView.getTag();
			}
			convertView
					.setBackgroundResource(R.drawable.listview_item_transparent_selector);
			Map<String, Object> map = data.get(position);
			String title = map.get("receive_nickname").toString().trim();
			String time = map.get("time").toString().trim();
			String content = map.get("message").toString().trim();
			String message_number = map.get("number").toString().trim();

			if(vh.group_user_image==null){
				MLog.e("yyg", "---------【1111】-------->");
			}
			if(map.get("recevier_avatar")==null){
				MLog.e("yyg", "---------【2222】-------->");
			}
			ImageLoaderUtils.getinstance(context).getImage(vh.group_user_image,ImageUrlUtils.getQiNiuUrl(map.get("recevier_avatar").toString(), 15,BaseActivity.deviceWidth,BaseActivity.deviceHeight));
			vh.time.setText(time);
			vh.title.setText(title);
			vh.content.setText(content);

			int number = Integer.parseInt(message_number);
			if (number > 0) {
				vh.message_number.setVisibility(View.VISIBLE);
				vh.message_number.setText((number > 99) ? "99+"
						: message_number);
			} else {
				vh.message_number.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			MLog.e("yyg", "群聊 getView 有错");
			e.printStackTrace();
		}
		return convertView;
	}

	class ViewHold {
		RoundImageView group_user_image=null;
		TextView title = null;
		TextView time = null;
		TextView content = null;
		BadgeView message_number = null;
	}
}
