/*
 * Shows the users the current user has blocked and lets each one be removed. initData builds the
 * adapter over the shared datas list and requests the list from the server, and the reply replaces
 * the contents of datas. Each row's remove button carries its row index as a tag and calls back
 * into this activity. The activity stores that index in removingPosition, sends the removal, and
 * deletes the row locally once the server confirms.
 */
package com.quaravel.app.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.models.Blacklist;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.requestporvider.RequestPersonalInformationPorvider;
import com.quaravel.app.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑名单（设置 → 黑名单）：列出被我拉黑的用户，可移出黑名单
 */
public class BlacklistActivity extends BaseActivity implements View.OnClickListener {

	private ListView listView;
	private View emptyView;
	/**
	 * Shared by reference with the adapter, so it is changed in place and followed by
	 * notifyDataSetChanged rather than replaced.
	 */
	private final List<Blacklist> datas = new ArrayList<Blacklist>();
	private BlacklistAdapter adapter;
	private RequestPersonalInformationPorvider porvider;
	/**
	 * Index of the row whose removal is pending, or -1. Only one pending removal is tracked, so a
	 * second tap before the reply overwrites it.
	 */
	private int removingPosition = -1;

	@Override
	public void initViewFromXML() throws Exception {
		setTitleBar(R.layout.title_view);
		setContent(R.layout.activity_blacklist);
		((TextView) findViewById(R.id.title_center_textView)).setText(R.string.blacklist_title);
		listView = (ListView) findViewById(R.id.blacklist_lv);
		emptyView = findViewById(R.id.blacklist_empty_tv);
	}

	@Override
	public void initData() throws Exception {
		adapter = new BlacklistAdapter(this, datas, this);
		porvider = new RequestPersonalInformationPorvider(this, this);
		showLoadingDialog();
		porvider.requestBlacklist(UserInfo.getInstance().getUid(), "requestBlacklist");
	}

	@Override
	public void fillView() throws Exception {
		listView.setAdapter(adapter);
		listView.setEmptyView(emptyView);
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.titlebar_left_view).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.titlebar_left_view) {
			finish();
		} else if (v.getId() == R.id.blacklist_remove_bt) {
			// The tag is the row position recorded when getView last bound this button.
			removingPosition = (Integer) v.getTag();
			showLoadingDialog();
			porvider.cancleBlacklist("cancleBlacklist", UserInfo.getInstance().getUid(),
					datas.get(removingPosition).getUid());
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		dismissDialog();
		if ("requestBlacklist".equals(actionName)) {
			// Clearing before adding makes a reload replace the list; a null result leaves it
			// empty, so the empty view shows.
			datas.clear();
			if (object != null) {
				datas.addAll((List<Blacklist>) object);
			}
			adapter.notifyDataSetChanged();
		} else if ("cancleBlacklist".equals(actionName)) {
			// The range check skips the local removal if the list has shrunk since the tap, for
			// example after a reload; the toast still shows.
			if (removingPosition >= 0 && removingPosition < datas.size()) {
				datas.remove(removingPosition);
				adapter.notifyDataSetChanged();
			}
			removingPosition = -1;
			showToast("已移出黑名单");
		}
	}

	private static class BlacklistAdapter extends BaseAdapter {
		private final Context context;
		private final List<Blacklist> datas;
		private final View.OnClickListener removeListener;

		BlacklistAdapter(Context context, List<Blacklist> datas, View.OnClickListener removeListener) {
			this.context = context;
			this.datas = datas;
			this.removeListener = removeListener;
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are fully rebound below, including the tag and listener, so a reused
			// button never keeps its old position.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.cell_blacklist_item, null);
			}
			Blacklist item = datas.get(position);
			ImageView avatarIv = (ImageView) convertView.findViewById(R.id.blacklist_avatar_iv);
			ImageLoaderUtils.getinstance(context).getRoundedCornerBitmap(avatarIv, item.getAvatar(),
					R.drawable.default_head_icon2);
			((TextView) convertView.findViewById(R.id.blacklist_name_tv)).setText(item.getUname());
			Button removeBt = (Button) convertView.findViewById(R.id.blacklist_remove_bt);
			removeBt.setTag(position);
			removeBt.setOnClickListener(removeListener);
			return convertView;
		}
	}
}
