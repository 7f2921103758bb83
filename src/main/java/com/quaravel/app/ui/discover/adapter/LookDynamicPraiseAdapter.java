/*
 * Binds a list of users who praised a post to rows showing an avatar and a name, using the
 * group_members_list_item layout and a small holder so recycled rows skip repeated lookups; any
 * failure while binding is logged and the row is still returned.
 */
package com.quaravel.app.ui.discover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.activity.BaseActivity;
import com.quaravel.app.models.discover.dynamic.DynamicInfo;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.ImageUrlUtils;
import com.quaravel.app.utils.MLog;

import java.util.List;

public class LookDynamicPraiseAdapter extends BaseAdapter {

	private List<DynamicInfo.AgreeList> mData = null;
	private Context mContext = null;

	public LookDynamicPraiseAdapter(Context context, List<DynamicInfo.AgreeList> data) {
		super();
		this.mData = data;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give zero rows.
		return (mData != null && !mData.isEmpty()) ? mData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mData != null ? mData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return mData != null ? position : 0;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		// Any exception while inflating or binding is logged and swallowed; the view is returned
		// in whatever state it reached, which for a recycled row can still show the previous user.
		try {
			ViewHold hold = null;
			if (convertview == null) {
				convertview = LayoutInflater.from(mContext).inflate(R.layout.group_members_list_item, null);
				hold = new ViewHold();
				hold.group_user_name_value = (TextView) convertview
						.findViewById(R.id.group_user_name_value);
				hold.group_user_image = (ImageView) convertview
						.findViewById(R.id.group_user_image);
				convertview.setTag(hold);
			}else{
				hold = (ViewHold) convertview.getTag();
			}
			DynamicInfo.AgreeList data = mData.get(position);// 获取数据
			// The screen size comes from BaseActivity's static fields rather than from the
			// constructor, and user_default_avatars is passed as the placeholder.
			ImageLoaderUtils.getinstance(mContext).getImage(hold.group_user_image, ImageUrlUtils.getQiNiuUrl(
					data.getUrl(), 16,BaseActivity.deviceWidth,BaseActivity.deviceHeight), R.drawable.user_default_avatars);
			
			hold.group_user_name_value.setText(data.getUname());

		} catch (Exception e) {
			MLog.e("xp", "Groupmemberslist adapter出错");
			e.printStackTrace();
		}

		return convertview;
	}

	class ViewHold {
		ImageView group_user_image = null;
		TextView group_user_name_value = null;
	}

}
