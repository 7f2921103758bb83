/*
 * Shows the groups of the user whose id arrives in the "uid" intent extra, first from a cached
 * JSON file and then from paged server requests. initData fires the first page request, fillView
 * paints any cached copy, and each "requestMyGroups" success goes through fillListViewByData into
 * the shared group_list that the adapter displays. The page field ties the pull-to-refresh and
 * load-more callbacks to that method, which replaces the list on page 1 and appends otherwise.
 * Joining a group runs a chain: already-joined check, login check, confirm dialog, then a reason
 * dialog that sends the join request.
 */
package com.quaravel.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quaravel.app.Constants;
import com.quaravel.app.R;
import com.quaravel.app.core.MyGsonBuilder;
import com.quaravel.app.customview.DragListView;
import com.quaravel.app.customview.DragListView.onRefreshAndLoadMoreListener;
import com.quaravel.app.customview.MyDialog;
import com.quaravel.app.models.GroupListViewBean.GroupShuoDatas;
import com.quaravel.app.models.GroupListViewBean.GroupShuoDatas.GroupShuoList;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.pay.UploadLogTools;
import com.quaravel.app.requestporvider.RequestActivityPorvider;
import com.quaravel.app.requestporvider.RequestPersonalInformationPorvider;
import com.quaravel.app.ui.others.adapter.HisGroupLvAdapter;
import com.quaravel.app.ui.others.adapter.HisGroupLvAdapter.OnActItemClickListener;
import com.quaravel.app.utils.FileHelper;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.MyDialogView;
import com.quaravel.app.utils.PreferenceHelper;
import com.quaravel.app.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 他的群组
 * 
 */
public class HisGroupsActivity extends BaseActivity implements
		OnItemClickListener, OnActItemClickListener {



	/**
	 * Backing list shared by reference with the adapter, so it is mutated in place and followed by
	 * notifyDataSetChanged rather than replaced.
	 */
	List<GroupShuoList> group_list = new ArrayList<GroupShuoList>();
	private HisGroupLvAdapter groupLvAdapter;
	private RequestActivityPorvider porvider;
	private DragListView lv_group;
	private String user_id;
	/**
	 * Current page; fillListViewByData reads it to decide between clearing and appending.
	 */
	private int page = 1;
	private int count;
	private String city_id ,uid;
	private GroupShuoDatas groupShuoDatas;
	private RequestPersonalInformationPorvider porviderPersion;

	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.otherlistview);
		setTitleBar(R.layout.title_view);

		TextView tv_title = (TextView) findViewById(R.id.title_center_textView);
		tv_title.setText("Ta的群组");

		lv_group = (DragListView) findViewById(R.id.allactivity_listview);
		lv_group.setRefreshableAndLoadMoreable(true, true);
	}

	@Override
	public void initData() throws Exception {
		porvider = new RequestActivityPorvider(this, this);
		user_id = getIntent().getStringExtra("uid");
		// Falls back to a fixed default city id when none is stored.
		city_id = PreferenceHelper.getString("city_id", "110100");
		
		uid = UserInfo.getInstance().getUid();
		page =1;
		count = 20;
		// The first page of 20 is requested here; the list is filled later in handleActionSuccess.
		porvider.requestMyGroups(uid, city_id, user_id, "requestMyGroups",
				page, count);
		if(porviderPersion == null){
		// Created once and used only when a join request is sent from the reason dialog.
		porviderPersion = new RequestPersonalInformationPorvider(this, this);}
	}

	@Override
	public void fillView() throws Exception {
		// 先显示本地缓存的群组数据
		String re = FileHelper.getStringFromFile(Constants.SDFilePath,
				"requestMyGroups" + uid + user_id);
		if (re != null && !re.isEmpty()) {
			Gson gson = new MyGsonBuilder().createGson();
			GroupShuoDatas groupShuoDatas = gson.fromJson(re,
					GroupShuoDatas.class);
			fillListViewByData(groupShuoDatas);
		}
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.titlebar_left_view).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		
		// Any exception while registering the refresh listener is swallowed, leaving the list
		// without refresh or load-more handling.
		try{
		lv_group
				.setOnRefreshAndLoadMoreListener(new onRefreshAndLoadMoreListener() {

					@Override
					public void onRefresh() {
						// Resetting to 1 makes the next successful response clear group_list
						// instead of appending to it.
						page = 1;
						porvider.requestMyGroups(uid, city_id, user_id,
								"requestMyGroups", page, count);
					}

					@Override
					public void onLoadMore() {
						// Each load-more asks for the next page of 20; a response with page 3
						// appends after pages 1 and 2.
						page++;
						porvider.requestMyGroups(uid, city_id, user_id,
								"requestMyGroups", page, count);
					}
				});
		}catch(Exception e){
			
		}
		lv_group.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(HisGroupsActivity.this, GroupDetailActivity.class);
				// The clicked position is shifted by one before indexing group_list, so position 1
				// opens group_list index 0.
				intent.putExtra("group_id", group_list.get(arg2 -1).getGroup_id());
				startActivity(intent);
			}
		});
	}

	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		dismissDialog();
		// Both indicators are stopped after every finished action, whichever one was running.
		lv_group.completeRefresh();
		lv_group.completeLoadMore();

	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);

		// Only the group list action refreshes the view; a null result leaves the current list as
		// it is.
		if (actionName.equals("requestMyGroups")) {
			if (object != null) {
				groupShuoDatas = (GroupShuoDatas) object;
				fillListViewByData(groupShuoDatas);
			}
		}

	}

	private void fillListViewByData(GroupShuoDatas groupShuoDatas) {

		List<GroupShuoList> tempList = groupShuoDatas.getGroup_list();
		// An empty page never clears existing rows, so a load-more returning nothing keeps what is
		// shown.
		if (tempList.size()>0){
			findViewById(R.id.no_content_tv).setVisibility(View.GONE);
			
			if(page ==1)
			{
				group_list.clear();
				MLog.i("group_list", group_list.toString());
			}
			group_list.addAll(tempList);
			if (groupLvAdapter == null) {
				// The adapter is built once around group_list; later pages only notify it of
				// changes.
				groupLvAdapter = new HisGroupLvAdapter(1, this, group_list, deviceHeight, deviceWidth);
				lv_group.setAdapter(groupLvAdapter);
				groupLvAdapter.setOnActItemClickListener(this);
			} else {
				groupLvAdapter.notifyDataSetChanged();
				groupLvAdapter.setOnActItemClickListener(this);
			}
		}else if (group_list.isEmpty()){
			
			findViewById(R.id.no_content_tv).setVisibility(View.VISIBLE);
		}



	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		/*
		 * 取各条信息放入intent 传给下一个activity
		 */
		Intent intent = new Intent(HisGroupsActivity.this, GroupDetailActivity.class);
		intent.putExtra("group_id", group_list.get(position).getGroup_id());
		startActivity(intent);
	}

	@Override
	public void lookMembers(int position) {
		GroupShuoList group = group_list.get(position);
		String group_id = group.getGroup_id();
		Intent intent = new Intent(HisGroupsActivity.this, GroupUsersActivity.class);
		intent.putExtra("group_id", group_id);
		startActivity(intent);

	}

	@Override
	public void jionInGroup(int position) {
		GroupShuoList group = group_list.get(position);

		// is_join of "1" means the viewer is already a member, so only a toast is shown.
		if (group.getIs_join().equals("1")) {
			showToast("您已经加入");
		} else {
			jionGroup(position);
		}
	}
	/**
	 * Repeats the membership check, then sends guests to the login page and returns before any
	 * dialog is built.
	 */
	public void jionGroup(final int position) {
		GroupShuoList group = group_list.get(position);

		if (group.getIs_join().equals("1")) {
			showToast("您已经加入");
		} else {
			boolean islogin = UserInfo.getInstance().isLogin();
			if (!islogin) {
				try {
					// 跳转到登录界面。
					Util.jumpToLoginPage(this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 关闭加载动画
				dismissDialog();
				return;
			}
			
			try {

				// 弹框提示用户加群操作
				showDialogExitActivity("确定加入此群吗？", true, group);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	private void showDialogExitActivity(String mMessage, final boolean flag,
			final GroupShuoList group) throws Exception {
		MyDialogView.Builder builder = new MyDialogView.Builder(this);
		builder.setTitleVisibility(View.GONE);
		builder.setMessage(mMessage);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// With flag false the positive button does nothing, not even dismiss; here it is
				// always called with true.
				if (flag) {
					try {
						// 显示群组验证对话框
						ShowAddFriendsDialog(group);
					} catch (Exception e) {
						MLog.e("lgh", "加群出错");
						e.printStackTrace();
						// A failure building the reason dialog is logged and uploaded, and the
						// confirm dialog still closes.
						UploadLogTools.uploadLogMessage(e, HisGroupsActivity.this,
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
			public void onClick(DialogInterface arg0, int arg1) {

			}
		});

		MyDialogView dialog = builder.create();
		dialog.setAnimation(R.style.dialog_animation);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
	
	/**
	 * 显示群组验证对话框，输入添加理由后申请加群
	 * 
	 * @throws Exception
	 */
	private void ShowAddFriendsDialog(final GroupShuoList group)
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
		// 设置对话框内容
		builder.setContentView(contentView);
		// 设置按钮
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// Sends the group id and the trimmed reason text, which may be empty, under the
				// "requestJionGroup" action name.
				porviderPersion.requestJionGroup("requestJionGroup",

				group.getGroup_id(), nEditText.getText().toString().trim());
				dialog.dismiss();

			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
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
	public void addFriend(int position) {

	}

	@Override
	public void signUp(int position) {
	}
}
