/*
 * Shows a list of User entries as rows of avatar and nickname. getView inflates
 * group_members_list_item once per recycled row and keeps its two views in a ViewHold tag. The
 * avatar is loaded through getQiNiuUrl, sized from BaseActivity's static device width and height,
 * and falls back to user_default_avatars.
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
import com.quaravel.app.models.User;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.ImageUrlUtils;
import com.quaravel.app.utils.MLog;

import java.util.List;

public class LookActivitySignUpNumAdapter extends BaseAdapter {

	private List<User> mData = null;
	private Context mContext = null;

	public LookActivitySignUpNumAdapter(Context context, List<User> mItemData) {
		this.mData = mItemData;
		this.mContext = context;
	}

	@Override
	public int getCount() {

		// Null and empty lists both yield zero rows.
		return mData != null && !mData.isEmpty() ? mData.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		return mData != null ? mData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {

		// The position doubles as the row id.
		return mData != null ? position : 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup Parent) {
		ViewHold vh = null;

		try {
			if (view == null) {
				view = LayoutInflater.from(mContext).inflate(
						R.layout.group_members_list_item, null);
				vh = new ViewHold();
				vh.group_user_name_value = (TextView) view
						.findViewById(R.id.group_user_name_value);
				vh.group_user_image = (ImageView) view
						.findViewById(R.id.group_user_image);
				view.setTag(vh);
			} else {
				vh = (ViewHold) view.getTag();
			}

			User people = mData.get(position);
			ImageLoaderUtils.getinstance(mContext).getImage(
					vh.group_user_image,
					ImageUrlUtils.getQiNiuUrl(people.getAvatar(),
							16, BaseActivity.deviceWidth,
							BaseActivity.deviceHeight),
					R.drawable.user_default_avatars);
			vh.group_user_name_value.setText(people.getUname());
		} catch (Exception e) {
			MLog.e("xp", "Groupmemberslist adapter出错");
			e.printStackTrace();
		}

		return view;
	}

	class ViewHold {
		ImageView group_user_image = null;
		TextView group_user_name_value = null;
	}
}
