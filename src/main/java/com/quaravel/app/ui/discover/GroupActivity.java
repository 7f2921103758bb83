/*
 * Shows a paged, pull-to-refresh grid of groups and lets the user open a group, view its members,
 * create a group or ask to join one. The grid is first filled from a cached JSON file, then from
 * provider responses that arrive in handleActionSuccess keyed by action name. The fields page and
 * count are shared by refresh, load-more, error rollback and onResume. group_list is the one list
 * the adapter shows and is only changed in place. Joining runs through a login check, then a
 * reason dialog, then the requestJionGroup call.
 */
package com.quaravel.app.ui.discover;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quaravel.app.Constants;
import com.quaravel.app.R;
import com.quaravel.app.activity.BaseActivity;
import com.quaravel.app.activity.CreateGroupFirstSetupActivity;
import com.quaravel.app.activity.GroupDetailActivity;
import com.quaravel.app.activity.GroupUsersActivity;
import com.quaravel.app.adapter.GroupLvAdapter;
import com.quaravel.app.core.MyGsonBuilder;
import com.quaravel.app.customview.MyDialog;
import com.quaravel.app.customview.pulltorefresh.PullToRefreshLayout;
import com.quaravel.app.customview.pulltorefresh.PullableGridView;
import com.quaravel.app.models.GroupListViewBean;
import com.quaravel.app.models.ListResult;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.requestporvider.RequestActivityPorvider;
import com.quaravel.app.requestporvider.RequestPersonalInformationPorvider;
import com.quaravel.app.utils.FileHelper;
import com.quaravel.app.utils.JsonUtils;
import com.quaravel.app.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class GroupActivity extends BaseActivity  implements GroupLvAdapter.OnActItemClickListener, AdapterView.OnItemClickListener{

	private TextView mTitle;
	private ImageView mRight_iv;
	private ImageView left_iv;
	private PullableGridView lv_group;
	private PullToRefreshLayout refresh_view;
	/**
	 * Passed unchanged with every list request.
	 */
	private String cityId = "";
	/**
	 * One-based page of the most recent list request; load-more increments it and a list error
	 * rolls it back.
	 */
	private int page = 1;
	/**
	 * Page size, and also the threshold: a page with fewer items than this disables pull-up.
	 */
	private int count = 10;
	private RequestActivityPorvider porvider;
	private GroupListViewBean.GroupShuoDatas GroupShuoDatas;
	/**
	 * Shared with the adapter, so it is cleared and refilled rather than replaced, followed by
	 * notifyDataSetChanged.
	 */
	private List<GroupListViewBean.GroupShuoDatas.GroupShuoList> group_list = new ArrayList<GroupListViewBean.GroupShuoDatas.GroupShuoList>();
	private GroupLvAdapter groupLvAdapter;
	private RequestPersonalInformationPorvider porviderPersion;
	/**
	 * The item most recently acted on, looked up by position in group_list.
	 */
	private GroupListViewBean.GroupShuoDatas.GroupShuoList groupShuoList;
	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.new_activity_group);
		setTitleBar(R.layout.titlebar_discover);
		mTitle = (TextView)findViewById(R.id.discover_title_tv);
		mTitle.setText("群组");
		mRight_iv = (ImageView) findViewById(R.id.right_iv);
		mRight_iv.setVisibility(View.VISIBLE);
		left_iv = (ImageView) findViewById(R.id.left_iv);
		left_iv.setVisibility(View.VISIBLE);
		lv_group = (PullableGridView) findViewById(R.id.lv_group);
		refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		
	}

	@Override
	public void initData() throws Exception {
		porvider = new RequestActivityPorvider(this, this);
		porviderPersion = new RequestPersonalInformationPorvider(this, this);
		porvider.requestGroupLvData("GroupListView", cityId, page, count);
		// handleActionSuccess here has no branch for this action beyond the superclass call.
		porvider.requestGroupVpData("GroupViewPager");
	}
 
	@Override
	public void fillView() throws Exception {
		fillListViewByCache();
	}
	
	/**
	 * Reads the cached GroupListView file; a null or empty file, a code other than "0", or any
	 * parse exception leaves the grid as it is. page is still 1 at this point, so a valid cache
	 * replaces the list.
	 */
	private void fillListViewByCache() {
		try {
			String result = FileHelper.getStringFromFile(Constants.SDFilePath,
					"GroupListView");
			if (result == null || result.isEmpty())
				return;
			ListResult listResult = new ListResult();
			if (JsonUtils.getSuccessData(result, "code").equals("0")) {
				listResult.parse(result);
				String dataStr = JsonUtils.getSuccessData(result, "data");

				Gson gson = new MyGsonBuilder().createGson();
				GroupListViewBean.GroupShuoDatas GroupShuoDatas  = gson.fromJson(dataStr, GroupListViewBean.GroupShuoDatas.class);
				
				fillListViewByData(GroupShuoDatas);
				
			}
		} catch (Exception e) {
		}
	}
	@Override
	public void initListener() throws Exception {
		
			// A failure anywhere in this block is swallowed, and any listener not yet set stays
			// unregistered.
			try {
				findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						GroupActivity.this.finish();
						
					}
				});
				refresh_view.setOnPullListener(new PullToRefreshLayout.OnPullListener() {

				@Override
				public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
					page = 1;
					// Re-enables pull-up, which a short final page may have disabled earlier.
					refresh_view.setPullUpEnable(true);
					porvider.requestGroupLvData("GroupListView", cityId, page, count);
				}

				@Override
				public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
					// Incremented before the request; handleActionError decrements it again if the
					// request fails.
					page = page + 1;
					porvider.requestGroupLvData("GroupListView", cityId, page, count);

				}  
			});
			
			lv_group.setOnItemClickListener(this);
			
			mRight_iv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Creating a group requires login; otherwise the login page opens instead.
					if (!UserInfo.getInstance().isLogin()) {
						try {
							Util.jumpToLoginPage(GroupActivity.this);
						} catch (Exception e) {
							e.printStackTrace();
						}
						return;
					}else {
						startActivity(new Intent(GroupActivity.this, CreateGroupFirstSetupActivity.class));
					}
				}
			});
			
	} 	catch (Exception e) {
	}
}


	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object); 
		if (actionName.equals("GroupListView")) {
			if (object != null) {
				// fillListViewByData reads page to decide between replacing the list and appending
				// to it.
				GroupShuoDatas = (GroupListViewBean.GroupShuoDatas) object;
				fillListViewByData(GroupShuoDatas);
			}
		}else if(actionName.equals("requestJionGroup")){
			showToast("您的申请已提交,等待审核!");
		}else if(actionName.equals("GroupListView_resume")){
			if (object != null) {
				GroupListViewBean.GroupShuoDatas GroupShuoDatas = (GroupListViewBean.GroupShuoDatas) object;
				// The resume response covers every page loaded so far, so it replaces the whole
				// list; page and pull-up state are left as they are.
				List<GroupListViewBean.GroupShuoDatas.GroupShuoList> tempList = GroupShuoDatas.getGroup_list();
				group_list.clear();
				group_list.addAll(tempList);
				if (groupLvAdapter != null)
					groupLvAdapter.notifyDataSetChanged();
			}
		}
	}
	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object); 
	}
	
	/**
	 * Merges one page into group_list. Example with count 10: if page 2 returns 4 items, pull-up
	 * is disabled and the list grows from 10 to 14. A later page that comes back empty changes
	 * nothing and leaves pull-up enabled. The adapter is created on the first non-empty result.
	 */
	private void fillListViewByData(GroupListViewBean.GroupShuoDatas GroupShuoDatas) {
		List<GroupListViewBean.GroupShuoDatas.GroupShuoList> tempList = GroupShuoDatas.getGroup_list();
		// An empty first page clears the grid, so a refresh never keeps stale rows.
		if (page == 1 && (tempList == null || tempList.size() == 0)) {
			group_list.clear();
			if (groupLvAdapter != null)
				groupLvAdapter.notifyDataSetChanged();
		}
		if (tempList != null && tempList.size() > 0) {
			if (tempList.size() < count) {
				refresh_view.setPullUpEnable(false);
			}
			if (page == 1) 
				group_list.clear();
			group_list.addAll(tempList);
			if (groupLvAdapter == null) {
				groupLvAdapter = new GroupLvAdapter(GroupActivity.this, group_list, deviceHeight, deviceWidth);
				lv_group.setAdapter(groupLvAdapter);
				groupLvAdapter.setOnActItemClickListener(this);
			} else
				groupLvAdapter.notifyDataSetChanged();
			
		}
		// Both indicators are stopped after 500 ms on every call, because the caller does not say
		// whether a refresh or a load-more started it; the UI calls are posted back through
		// runOnUiThread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(500);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							refresh_view.loadmoreFinish(0);
							refresh_view.refreshFinish(0);
						}
					});
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Opens the member list of the group at this position, passing its group_id.
	 */
	@Override
	public void lookMembers(int position) {
		groupShuoList = group_list.get(position);
		String group_id = groupShuoList.getGroup_id();
		Intent intent = new Intent(this, GroupUsersActivity.class);
		intent.putExtra("group_id", group_id);
		startActivity(intent);
	}

	public void jionGroup(int position) {
		groupShuoList = group_list.get(position);
		// An is_join value of "1" marks a group the user already belongs to, so only a toast is
		// shown.
		if (groupShuoList.getIs_join().equals("1")) {
			showToast("您已经加入了群组");
		}else{
			// Joining requires login; when logged out the login page opens and no dialog is shown.
			if (!UserInfo.getInstance().isLogin()) {
				try {
					Util.jumpToLoginPage(GroupActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return;
			}else {
				try {
					ShowAddFriendsDialog(groupShuoList);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Asks for a join reason in a dialog; confirming sends the group id and the trimmed text as
	 * requestJionGroup, whose success shows the pending-review toast.
	 */
	private void ShowAddFriendsDialog(
			final GroupListViewBean.GroupShuoDatas.GroupShuoList groupShuoList) throws Exception{
		View contentView = View.inflate(this, R.layout.modify_edittext_view, null);
		final EditText nEditText = (EditText)contentView.findViewById(R.id.edittext);
		nEditText.setInputType(InputType.TYPE_CLASS_TEXT);
		nEditText.setText("");
		nEditText.setHint("请输入添加理由");
		MyDialog.Builder builder = new MyDialog.Builder(this);
		builder.setTitle("群组验证");
		builder.setContentView(contentView);
		builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The reason may be empty after trimming and is sent as is.
				porviderPersion.requestJionGroup("requestJionGroup", groupShuoList.getGroup_id(), nEditText.getText().toString().trim());
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog,int which) {
				dialog.dismiss();
			}
		});
		MyDialog dialog = builder.create();
		dialog.setAnimation(R.style.dialog_animation);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * A member opens the group detail; a non-member goes through the joining flow in jionGroup.
	 */
	@Override
	public void jionInGroup(int position) {
		groupShuoList = group_list.get(position);
		if (groupShuoList.getIs_join().equals("1")) {
			Intent intent = new Intent(this, GroupDetailActivity.class);
			intent.putExtra("group_id", group_list.get(position).getGroup_id());
			startActivity(intent);
		}else{
			jionGroup(position);
		}
		
	}

	@Override
	public void signUp(int position) {
		
	}

	@Override
	public void addFriend(int position) {
		
	}

	/**
	 * A plain item tap opens the detail screen whatever the join state; arg2 indexes group_list.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

		Intent intent = new Intent(this, GroupDetailActivity.class); 
		intent.putExtra("group_id", group_list.get(arg2).getGroup_id());
		startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		porvider.requestGroupVpData("GroupViewPager");
		// Reloads everything shown so far in one request from page 1: with page 3 and count 10 it
		// asks for 30 items, under a separate action name so the response replaces the list
		// instead of going through the paging logic.
		porvider.requestGroupLvData("GroupListView_resume", cityId, 1,
				page * count);
	}
	
	@Override
	public void handleActionError(String actionName, Object object) {
		super.handleActionError(actionName, object); 
		// Only the paged list action is handled. Rolling back page means the next load-more
		// retries the same page: a failed page 3 sets page back to 2. Both indicators stop
		// immediately.
		if (actionName.equals("GroupListView")) {
			if (page > 1)
				page = page - 1;
			refresh_view.loadmoreFinish(0);
			refresh_view.refreshFinish(0);
		}
	}
}
