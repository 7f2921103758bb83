/*
 * Shows the signed-in user's groups in a pull-to-refresh grid and lets them open a group, view its
 * members or ask to join it. initData checks login and requests page 1, and fillView first draws
 * any cached JSON for the same request. Each reply reaches handleActionSuccess and then
 * fillListViewByData, which replaces or extends group_list. Pull-down and pull-up resend the
 * request with page reset or advanced. Joining goes through a confirm dialog, then a reason
 * dialog, and is sent through porviderPersion.
 */
package com.quaravel.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quaravel.app.Constants;
import com.quaravel.app.R;
import com.quaravel.app.adapter.MyGroupLvAdapter;
import com.quaravel.app.core.MyGsonBuilder;
import com.quaravel.app.customview.MyDialog;
import com.quaravel.app.customview.pulltorefresh.PullToRefreshLayout;
import com.quaravel.app.customview.pulltorefresh.PullableGridView;
import com.quaravel.app.models.GroupListViewBean.GroupShuoDatas;
import com.quaravel.app.models.GroupListViewBean.GroupShuoDatas.GroupShuoList;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.pay.UploadLogTools;
import com.quaravel.app.requestporvider.RequestActivityPorvider;
import com.quaravel.app.requestporvider.RequestPersonalInformationPorvider;
import com.quaravel.app.utils.FileHelper;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.MyDialogView;
import com.quaravel.app.utils.PreferenceHelper;
import com.quaravel.app.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class MyGroupsActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, MyGroupLvAdapter.OnActItemClickListener {

	private RequestActivityPorvider porvider;
	private RequestPersonalInformationPorvider porviderPersion;
	private GroupShuoDatas groupShuoDatas;
	/**
	 * Backing list shared by reference with the adapter, so it is changed in place and never
	 * reassigned.
	 */
	private List<GroupShuoList> group_list = new ArrayList<GroupShuoList>();
	private PullableGridView lv_group;
	private PullToRefreshLayout refresh_view;
	private MyGroupLvAdapter groupLvAdapter;
	private String uid, city_id;
	private String user_id;
	/**
	 * page is the 1-based page number sent with each request; count is both the page size
	 * requested and the threshold for detecting the last page.
	 */
	private int page = 1, count = 20;

	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.activity_group);
		setTitleBar(R.layout.title_view);

		((TextView) findViewById(R.id.title_center_textView)).setText("我的群组");

		lv_group = (PullableGridView) findViewById(R.id.lv_group);
		refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
	}

	@Override
	public void initData() throws Exception {
		// A signed-out user is sent to the login page and this screen closes, so porvider and
		// porviderPersion are only created for a signed-in user.
		if (!UserInfo.getInstance().isLogin()) {
			try {
				Util.jumpToLoginPage(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			dismissDialog();
			finish();
		} else {
			porvider = new RequestActivityPorvider(this, this);
			// The stored city id is used when present; otherwise the literal default is sent.
			city_id = PreferenceHelper.getString("city_id", "110100");
            // uid and user_id both hold the current user's id; both go into the request and into
            // the cache file name read by fillView.
            uid = UserInfo.getInstance().getUid();
            user_id = UserInfo.getInstance().getUid();
            porvider.requestMyGroups(uid,
					city_id, user_id, "requestMyGroups", page, count);
			// Created here only for the join request sent from ShowAddFriendsDialog.
			if (porviderPersion == null) {
				porviderPersion = new RequestPersonalInformationPorvider(this,
						this);
			}
		}

	}

	@Override
	public void fillView() throws Exception {
        // The cache name must match "requestMyGroups" plus uid and user_id, so it depends on the
        // values initData assigns; a missing or empty file leaves the view untouched until the
        // network reply.
        String dataStr = FileHelper.getStringFromFile(Constants.SDFilePath, "requestMyGroups" + uid + user_id);
		if (dataStr != null && !dataStr.isEmpty()) {
			Gson gson = new MyGsonBuilder().createGson();
			GroupShuoDatas groupShuoDatas = gson.fromJson(dataStr, GroupShuoDatas.class);
			fillListViewByData(groupShuoDatas);
		}
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.titlebar_left_view).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});

		refresh_view
				.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
					@Override
					public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
						// A refresh restarts at page 1, and fillListViewByData then clears the
						// list instead of appending. Pull-up is re-enabled because an earlier
						// short page may have switched it off.
						page = 1;
						refresh_view.setPullUpEnable(true);
						porvider.requestMyGroups(uid, city_id, user_id,
								"requestMyGroups", page, count);
					}

					@Override
					public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
						// The page is advanced before the request, so the reply is treated as a
						// later page and appended.
						page++;
						porvider.requestMyGroups(uid, city_id, user_id,
								"requestMyGroups", page, count);
					}
				});

		lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent2 = new Intent(MyGroupsActivity.this,
						GroupDetailActivity.class);
				intent2.putExtra("group_id", group_list.get(position).getGroup_id());
				startActivity(intent2);
			}
		});
	}

	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		dismissDialog();
	}

	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		// Only the group-list reply is handled here; the join request's reply falls through to the
		// base class.
		if (actionName.equals("requestMyGroups")) {
			if (object != null) {
				groupShuoDatas = (GroupShuoDatas) object;
				fillListViewByData(groupShuoDatas);
			}
		}
	}

	private void fillListViewByData(GroupShuoDatas groupShuoDatas) {

		List<GroupShuoList> tempList = groupShuoDatas.getGroup_list();
		// The empty placeholder replaces the grid only when the first page comes back empty; an
		// empty later page leaves the current list on screen.
		if ((tempList == null || tempList.size() == 0) && page == 1) {
			findViewById(R.id.no_content).setVisibility(View.VISIBLE);
			findViewById(R.id.refresh_view).setVisibility(View.GONE);
		}
		if (tempList != null && tempList.size() > 0) {
			findViewById(R.id.no_content).setVisibility(View.GONE);
			findViewById(R.id.refresh_view).setVisibility(View.VISIBLE);
			// A page shorter than count marks the end: with count 20, a reply of 12 groups turns
			// off pull-up loading.
			if (tempList.size() < count) {
				refresh_view.setPullUpEnable(false);
			}
			if (page == 1) {
				group_list.clear();
			}
			group_list.addAll(tempList);
			// The adapter is built once around group_list; later replies only notify it, because
			// it already holds the same list.
			if (groupLvAdapter == null) {
				groupLvAdapter = new MyGroupLvAdapter(MyGroupsActivity.this, group_list, deviceHeight, deviceWidth);
				lv_group.setAdapter(groupLvAdapter);
				groupLvAdapter.setOnActItemClickListener(this);
			} else {
				groupLvAdapter.notifyDataSetChanged();
				groupLvAdapter.setOnActItemClickListener(this);
			}

		}

		// Finish the pull-to-refresh state after a short delay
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


	@Override
	public void lookMembers(int position) {
		// position indexes group_list, which is the list the adapter shows.
		GroupShuoList groupShuoList = group_list.get(position);
		String group_id = groupShuoList.getGroup_id();
		Intent intent = new Intent(MyGroupsActivity.this,
				GroupUsersActivity.class);
		intent.putExtra("group_id", group_id);
		startActivity(intent);
	}

	@Override
	public void jionInGroup(int position) {
		final GroupShuoList groupShuoList = group_list.get(position);
		// An is_join value of "1" means the user already belongs to the group, so only a notice is
		// shown.
		if (groupShuoList.getIs_join().equals("1")) {
			showToast("您已经加入");
		} else {
			jionGroup(position);
		}
	}

	public void jionGroup(int position) {
		final GroupShuoList groupShuoList = group_list.get(position);
		if (groupShuoList.getIs_join().equals("1")) {
			showToast("您已经加入");
		} else {
			// 提示用户填写理由
			if (!UserInfo.getInstance().isLogin()) {
				try {
					Util.jumpToLoginPage(this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				dismissDialog();
			} else {

				try {
					showDialogExitActivity("确定加入此群吗？", true, groupShuoList);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Confirmation dialog; when flag is true, confirming opens the reason dialog. Failures there
	 * are logged and uploaded rather than thrown.
	 */
	private void showDialogExitActivity(String message, final boolean flag,
										final GroupShuoList groupShuoList) throws Exception {
		MyDialogView.Builder builder = new MyDialogView.Builder(this);
		builder.setTitleVisibility(View.GONE);
		builder.setMessage(message);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (flag) {
					try {
						ShowAddFriendsDialog(groupShuoList);
					} catch (Exception e) {
						MLog.e("lgh", "加群出错");
						e.printStackTrace();
						UploadLogTools.uploadLogMessage(e, MyGroupsActivity.this,
								"加群出错", "");
					}
					dialog.dismiss();
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setButtonlayout(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		MyDialogView dialog = builder.create();
		dialog.setAnimation(R.style.dialog_animation);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Collects a join reason in a text field and sends it, trimmed, with the group id under the
	 * action name "requestJionGroup".
	 */
	private void ShowAddFriendsDialog(final GroupShuoList groupShuoList)
			throws Exception {
		View contentView = View.inflate(this, R.layout.modify_edittext_view,
				null);
		final EditText nEditText = (EditText) contentView
				.findViewById(R.id.edittext);
		nEditText.setInputType(InputType.TYPE_CLASS_TEXT);
		nEditText.setText("");
		nEditText.setHint("请输入添加理由");
		MyDialog.Builder builder = new MyDialog.Builder(this);
		builder.setTitle("群组验证");
		builder.setContentView(contentView);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				porviderPersion.requestJionGroup("requestJionGroup",
						groupShuoList.getGroup_id(), nEditText.getText()
								.toString().trim());
				dialog.dismiss();

			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		MyDialog dialog = builder.create();
		dialog.setAnimation(R.style.dialog_animation);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	@Override
	public void signUp(int position) {

	}

	@Override
	public void addFriend(int position) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent2 = new Intent(MyGroupsActivity.this,
				GroupDetailActivity.class);
		intent2.putExtra("group_id", group_list.get(position).getGroup_id());
		startActivity(intent2);
	}
}
