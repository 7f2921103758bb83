/*
 * Feeds a chat message list to a ListView, handing each row's layout to ChatShowView and its
 * content to ChatShowUtil.showLayout. The current user's chat username is read from preferences
 * once, in the constructor, and passed with every row along with the group flag, device size and
 * avatar. A timestamp is requested for the first message and for any message that comes long
 * enough after the one above it.
 */
package com.quaravel.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.easemob.chat.EMMessage;
import com.quaravel.app.chat.ChatShowUtil;
import com.quaravel.app.chat.ChatShowView;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.PreferenceHelper;

import java.util.List;

/**
 * 群聊天界面
 */
public class GroupChatAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context = null;
	private List<EMMessage> data = null;
	private String local_hx_username = null;// 本地的环信用户名
	private boolean is_group = false;
	private int deviceWidth = 0;
	private int deviceHeight = 0;
	private String avatar = null;// 头像

	/**
	 * 数据初始设置
	 * 
	 * @param c
	 * @param data
	 *            数据源
	 * @param is_group
	 *            是否是群
	 * @param deviceWidth
	 * @param deviceHeight
	 * @param avatar
	 */
	public GroupChatAdapter(Context c, List<EMMessage> data, boolean is_group,
			int deviceWidth, int deviceHeight, String avatar) {
		this.context = c;
		this.inflater = LayoutInflater.from(context);
		this.data = data;
		// Holds the empty string when the key is not stored.
		this.local_hx_username = PreferenceHelper.getString("hx_username", "");
		this.is_group = is_group;
		this.deviceWidth = deviceWidth;
		this.deviceHeight = deviceHeight;
		this.avatar = avatar;
	}

	private void setData(List<EMMessage> data) {
		this.data = data;
	}

	/**
	 * 更新所有的数据列表
	 * 
	 * @param data
	 *            最新的数据源
	 */
	public void bingData(List<EMMessage> data) {
		// Only swaps the list reference; neither this nor addData notifies the ListView, so the
		// caller must call notifyDataSetChanged.
		setData(data);
	}

	/**
	 * 更新一条消息列表数据
	 * 
	 * @param bean
	 *            一条消息记录
	 */
	public void addData(EMMessage bean) {
		// Appends to the list object currently held, which is the caller's own list, so the caller
		// sees the new message too; a null list here throws.
		data.add(bean);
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
		ChatShowView holder;
		try {
			if (convertView == null) {
				holder = new ChatShowView();
				convertView = holder.initView(convertView, inflater);
				convertView.setTag(holder);
			} else {
				holder = (ChatShowView) convertView.getTag();
			}
			EMMessage bean = data.get(position);
			boolean is_show_time = false;
			// 数据显示，处理显示时间的问题
			if (position > 0) {
				long current_time = bean.getMsgTime();
				long up_time = data.get(position - 1).getMsgTime();
				MLog.e("yyg", "当前时间:" + current_time + "   上条记录的时间:" + up_time);
				if (current_time - up_time >= 10 * 60 * 1000) {
					is_show_time = true;
				}
			} else {
				MLog.e("yyg", "这是第一条聊天记录");
				is_show_time = true;
			}
			MLog.e("yyg", "调用getView" + bean.getMsgId());
			ChatShowUtil.showLayout(holder, bean, local_hx_username, context,
					is_group, is_show_time, deviceWidth, deviceHeight, avatar);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
}
