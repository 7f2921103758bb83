/*
 * Shows group chat members as rows of avatar and nickname, caching the two views in a holder
 * stored in each row's tag. Avatar URLs are built with ImageUrlUtils.getQiNiuUrl from the device
 * size held in static fields of BaseActivity. R.drawable.user_default_avatars is the fallback
 * image.
 */
package com.quaravel.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.activity.BaseActivity;
import com.quaravel.app.models.GroupChatPeople;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.ImageUrlUtils;
import com.quaravel.app.utils.MLog;

import java.util.List;

/**
 * 群组成员列表的adapter
 */
public class GroupMembersListAdapter extends BaseAdapter {
	private List<GroupChatPeople> data = null;
	private Context context = null;

	public GroupMembersListAdapter(List<GroupChatPeople> data, Context context) {
		this.data = data;
		this.context = context;
	}

	@Override
	public int getCount() {
		// Null and empty lists both give 0 rows.
		return (data != null && !data.isEmpty()) ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (data != null) ? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return (data != null) ? position : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold vh = null;
		// A failure while binding is logged and printed, and the row comes back possibly unfilled.
		try {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.group_members_list_item, null);
				vh = new ViewHold();
				vh.group_user_name_value = (TextView) convertView.findViewById(R.id.group_user_name_value);
				vh.group_user_image = (ImageView) convertView.findViewById(R.id.group_user_image);
				convertView.setTag(vh);
			} else {
				vh = (ViewHold) convertView.getTag();
			}
			GroupChatPeople bean = data.get(position);
			// Reads the static size fields of BaseActivity, so they need to be set before rows are
			// bound.
			ImageLoaderUtils.getinstance(context).getImage(vh.group_user_image, ImageUrlUtils.getQiNiuUrl(bean.getAvatar(), 16,BaseActivity.deviceWidth, BaseActivity.deviceHeight), R.drawable.user_default_avatars);
			vh.group_user_name_value.setText(bean.getNickname());
		} catch (Exception e) {
			MLog.e("xp", "Groupmemberslist adapter出错");
			e.printStackTrace();
		}
		return convertView;
	}

	class ViewHold {
		ImageView group_user_image = null;
		TextView group_user_name_value = null;
	}
}
