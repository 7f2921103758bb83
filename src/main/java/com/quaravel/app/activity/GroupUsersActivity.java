/*
 * Shows a paged, filterable list of a group's members. initData requests page 1, while fillView
 * shows whatever is cached on disk for this group. Replies arrive in handleActionSuccess under
 * "GroupMumbers": page 1 replaces the list and later pages append to it. Pull-to-refresh resets
 * the page and load-more advances it. The filter icon opens SelectMembersActivity, and its result
 * resets the page and requests again. handleActionFinish stops the refresh and load-more
 * indicators.
 */
package com.quaravel.app.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quaravel.app.Constants;
import com.quaravel.app.R;
import com.quaravel.app.adapter.NeighbouringAdapter2;
import com.quaravel.app.chat.RequestChatInformationPorvider;
import com.quaravel.app.core.MyGsonBuilder;
import com.quaravel.app.customview.DragListView;
import com.quaravel.app.models.NearbyBean;
import com.quaravel.app.models.NearbyDataUserListBean;
import com.quaravel.app.ui.others.activity.TalentActivity;
import com.quaravel.app.utils.FileHelper;
import com.quaravel.app.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupUsersActivity extends BaseActivity implements View.OnClickListener {
	private ImageView titlebar_left_view, titlebar_right_image;
	private DragListView groupusers_listview;
	private String groupId;
	private RequestChatInformationPorvider porvider;
	private NeighbouringAdapter2 adapter;
	private NearbyBean nearbean;
	/**
	 * Pages start at 1. count is both the page size sent to the server and the threshold used to
	 * detect the last page.
	 */
	private int page = 1 ;
	private int count =20;
	/**
	 * The four filter values are sent in every request. They start empty and are replaced only in
	 * onActivityResult.
	 */
	private String sex="";//性别
	private String times="";//时间
	private String ages="";//年龄
	private String  constellations = ""; // 星座
	/**
	 * The adapter is built on this same list instance, so the list is changed in place and then
	 * notified. Reassigning the field would leave the adapter showing a stale list.
	 */
	private List<NearbyDataUserListBean> userList = new ArrayList<NearbyDataUserListBean>();
	/**
	 * Sent as is_update in every request; nothing in this class changes it.
	 */
	String is_update = "0";

	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.activity_groupusers);
		setTitleBar(R.layout.title_view);
		ViewGroup titleBar = this.getTitleBar();
		((TextView) titleBar.findViewById(R.id.title_center_textView)).setText("群组成员");
		titlebar_left_view = (ImageView) titleBar.findViewById(R.id.titlebar_left_view);
		titlebar_right_image = (ImageView)titleBar.findViewById(R.id.titlebar_right_image);
		titlebar_right_image.setVisibility(View.VISIBLE);
		titlebar_right_image.setImageResource(R.drawable.screen_select);
		groupusers_listview = (DragListView) findViewById(R.id.groupusers_listview);
		// Turns on both pull-to-refresh and load-more.
		groupusers_listview.setRefreshableAndLoadMoreable(true, true);
		groupId = getIntent().getStringExtra("group_id");
	}

	@Override
	public void initData() throws Exception {
		porvider = new RequestChatInformationPorvider(this, this);
		RequestMemberss(page, is_update, groupId, count,sex,times,ages,constellations);

	}
	/**
	 * Builds the request parameters. Coordinates come from the "longitu" and "latitu" preferences,
	 * defaulting to an empty string. Page and count are turned into strings, so page 3 becomes
	 * "3". The reply comes back through handleActionSuccess under the action name "GroupMumbers".
	 */
	private void RequestMemberss(int pages, String is_update,String groupId, int count,String sex,String times,String ages,String constellations) throws Exception {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("longitude", PreferenceHelper.getString("longitu",""));
		map.put("latitude", PreferenceHelper.getString("latitu",""));
		map.put("page", "" + pages);
		map.put("count", "" + count);
		map.put("sex", sex);
		map.put("time_range", times);
		map.put("age_range", ages);
		map.put("constellation", constellations);
		map.put("is_update", is_update);
		map.put("groupid", groupId);
		porvider.requestGroupMumbers(map, "GroupMumbers", groupId);
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		if ("GroupMumbers".equals(actionName)) {
			// Clearing only for page 1 makes a refresh replace the rows, while later pages add to
			// them.
			if (page == 1) {
				userList.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
			if (object != null) {
				nearbean = (NearbyBean) object;
				List<NearbyDataUserListBean> temp_user_list = nearbean.getData().getUser_list();
				// With count 20, a reply of 12 users calls noMore. A reply of exactly 20 keeps
				// load-more on, and a following empty page then calls noMore.
				if (temp_user_list == null || temp_user_list.size() < count) {
					groupusers_listview.noMore();
				}

				if (temp_user_list != null && temp_user_list.size() > 0) {
					userList.addAll(temp_user_list);
					// The adapter and click listener are created on the first non-empty result;
					// later results only notify the adapter.
					if (adapter == null) {
						adapter = new NeighbouringAdapter2(userList, this);
						groupusers_listview.setAdapter(adapter);
						groupusers_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
								// The row position is reduced by one before indexing userList, so
								// position 1 maps to index 0.
								String uid = userList.get(arg2 - 1).getUid();
								Intent intent = new Intent(GroupUsersActivity.this, TalentActivity.class);
								intent.putExtra("uid", uid);
								startActivity(intent);
							}
						});
					} else {
						adapter.notifyDataSetChanged();
					}

				}

			}

		}

	}

	@Override
	public void fillView() throws Exception {
		// The cache file name is "GroupMumbers" plus the group id, so group "42" reads
		// "GroupMumbers42".
		String result = FileHelper.getStringFromFile(Constants.SDFilePath, "GroupMumbers"+groupId);
		MyGsonBuilder gsonBuilder = new MyGsonBuilder();
		Gson gson = gsonBuilder.createGson();
		// This local shadows the nearbean field, which the cache does not touch.
		NearbyBean nearbean = gson.fromJson(result, NearbyBean.class);
		fillViewByCache(nearbean);
	}

	private void fillViewByCache(NearbyBean nearbean) {
		// Gson returns null for null or empty text, so with no cached content the list is left as
		// it is.
		if (nearbean != null) {
			List<NearbyDataUserListBean> temp_user_list = nearbean.getData().getUser_list();
			// Cached users replace the whole list rather than being appended.
			userList.clear();
			if (temp_user_list != null) {
				userList.addAll(temp_user_list);
			}
			if (adapter==null) {
				adapter = new NeighbouringAdapter2(userList, this);
				groupusers_listview.setAdapter(adapter);
				groupusers_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
						String uid = userList.get(arg2-1).getUid();
						Intent intent = new Intent(GroupUsersActivity.this,TalentActivity.class);
						intent.putExtra("uid", uid);
						startActivity(intent);
					}
				});
			}else {
				adapter.notifyDataSetChanged();
			}
		
		}

	}
	@Override
	public void initListener() throws Exception {
		titlebar_left_view.setOnClickListener(this);
		try {
			groupusers_listview.setOnRefreshAndLoadMoreListener(new DragListView.onRefreshAndLoadMoreListener() {

				@Override
				public void onRefresh() {
					page = 1;

					try {
						RequestMemberss(page, is_update, groupId, count,sex,times,ages,constellations);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onLoadMore() {
					// The page is advanced before the request and is not stepped back if the
					// request fails.
					page++;
					try {
						RequestMemberss(page, is_update, groupId, count,sex,times,ages,constellations);
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
		} catch (Exception e) {
		}
		titlebar_right_image.setOnClickListener(this);
	}

	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		dismissDialog();
		// Both indicators are completed after any action, whichever gesture started it.
		groupusers_listview.completeRefresh();
		groupusers_listview.completeLoadMore();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.titlebar_left_view:
			finish();
			break;
		case R.id.titlebar_right_image:
			Intent intent= new Intent();
			intent.setClass(this, SelectMembersActivity.class);
			// A stored sexs of -1 is sent to the selector as 0; any other value is passed
			// unchanged. The string filters fall back to the current field values.
			if(PreferenceHelper.getInt("sexs", 0)==-1){
				intent.putExtra("sex", 0);
			}else{
				intent.putExtra("sex", PreferenceHelper.getInt("sexs", 0));
			}
			intent.putExtra("time", PreferenceHelper.getString("times", times));
			intent.putExtra("age", PreferenceHelper.getString("ages", ages));
			intent.putExtra("constellation", PreferenceHelper.getString("constellations", constellations));
			// Request code 1 is the one that onActivityResult checks for.
			startActivityForResult(intent,  1);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try{
		if(requestCode == 1 && resultCode == RESULT_OK){
			// The int sex is stored as a string, so 2 becomes "2", and a missing string extra
			// becomes "". Resetting the page to 1 makes the filtered reply replace the list.
			sex=String.valueOf(data.getIntExtra("sex", 0));
			times=data.getStringExtra("time")==null?"":data.getStringExtra("time");
			ages=data.getStringExtra("age")==null?"":data.getStringExtra("age");
			constellations=data.getStringExtra("constellation")==null?"":data.getStringExtra("constellation");
			page = 1;
			RequestMemberss(page, is_update, groupId, count,sex,times,ages,constellations);
		}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}

}
