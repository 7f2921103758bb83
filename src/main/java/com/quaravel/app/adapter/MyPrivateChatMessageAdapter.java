/*
 * Fills chat-list rows from string-keyed maps. Each row shows an avatar, a name, a time, a message
 * with emoticons rendered as spans, and an unread badge. Group entries take the avatar and name
 * from receiver keys, and other entries take them from sender keys. When a bound row has unread
 * messages, the ShowRemind obtained from MyInterfaceManager at construction is told to show its
 * reminder. Rows are reused through a ViewHold kept in the tag, and any binding failure is logged
 * before the view is returned.
 */
package com.quaravel.app.adapter;

import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.activity.BaseActivity;
import com.quaravel.app.customview.SmileUtils;
import com.quaravel.app.customview.RoundImageView;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.ImageUrlUtils;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.core.MyInterfaceManager;
import com.quaravel.app.utils.ShowRemind;
import com.quaravel.app.utils.Util;
import com.quaravel.app.widget.BadgeView;

import java.util.List;
import java.util.Map;

public class MyPrivateChatMessageAdapter extends BaseAdapter {

	private List<Map<String, Object>> data = null;
	private Context context = null;

	/**
	 * Must be non-null whenever a row with unread messages is bound; otherwise the call in getView
	 * throws and ends that bind in the catch.
	 */
	public ShowRemind shoRemind;

	public ShowRemind getShoRemind() {
		return shoRemind;
	}

	public void setShoRemind(final ShowRemind shoRemind) {
		this.shoRemind = shoRemind;
	}

	public MyPrivateChatMessageAdapter(final Context context,
			final List<Map<String, Object>> data) {
		this.context = context;
		this.data = data;
		this.shoRemind = MyInterfaceManager.getShowRemind();
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give zero rows.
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
						R.layout.message_fragment_item_layout, null);
				vh = new ViewHold();
				vh.group_user_image = (RoundImageView) convertView
						.findViewById(R.id.group_user_image);
				vh.title = (TextView) convertView.findViewById(R.id.title);
				vh.time = (TextView) convertView.findViewById(R.id.time);
				vh.content = (TextView) convertView.findViewById(R.id.content);
				vh.message_number = (BadgeView) convertView
						.findViewById(R.id.message_number);
				convertView.setTag(vh);
			} else {
				vh = (ViewHold) convertView.getTag();
			}
			Map<String, Object> map = data.get(position);
			String URL;
			String title;
			// "isGroup" must hold a Boolean; a missing key unboxes null and throws, so the row is
			// left partly bound.
			if ((Boolean) map.get("isGroup")) {
				URL = map.get("recevier_avatar").toString().trim();
				title = map.get("receive_nickname").toString().trim();
				ImageLoaderUtils.getinstance(context).getImage(
						vh.group_user_image,
						ImageUrlUtils.getQiNiuUrl(URL,
								15,
								BaseActivity.deviceWidth,
								BaseActivity.deviceHeight),
						R.drawable.default_head_icon2);
			} else {
				title = map.get("sent_nickname").toString().trim();
				URL = map.get("avatar").toString().trim();

			}

			ImageLoaderUtils.getinstance(context).getImage(
					vh.group_user_image,
					ImageUrlUtils.getQiNiuUrl(URL, 14,
							BaseActivity.deviceWidth,
							BaseActivity.deviceHeight),
					R.drawable.default_head_icon2);
			// Each value is read through toString, so the time, message and number keys must all
			// be present.
			String time = map.get("time").toString().trim();
			String content = map.get("message").toString().trim();
			String message_number = map.get("number").toString().trim();
			vh.time.setText(time);
			vh.title.setText(Util.urlStringToUTF8(title));
			Spannable span = SmileUtils.getSmiledText(context, content);
			vh.content.setText(span, TextView.BufferType.SPANNABLE);
			// The count must parse as an integer. For example, "150" shows 99+ and "0" hides the
			// badge, while a non-numeric value throws into the catch and leaves the badge as the
			// reused row had it.
			int number = Integer.parseInt(message_number);
			if (number > 0) {
				// This only turns the reminder on; a zero count never turns it off here.
				shoRemind.show_message(true);
				vh.message_number.setVisibility(View.VISIBLE);
				vh.message_number
						.setBackgroundResource(R.drawable.inform_icon_r);
				vh.message_number.setText((number > 99) ? "99+"
						: message_number);
			} else {
				// INVISIBLE rather than GONE keeps the badge's space so the row layout does not
				// shift.
				vh.message_number.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			MLog.e("yyg", "私聊 getView 有错");
			e.printStackTrace();
		}
		return convertView;
	}

	class ViewHold {
		RoundImageView group_user_image = null;
		TextView title = null;
		TextView time = null;
		TextView content = null;
		BadgeView message_number = null;
	}
}
