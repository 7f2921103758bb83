/*
 * Members screen for a party group chat: it loads the member list through
 * RequestChatInformationPorvider and shows it in a grid, fetches the group's settings from the
 * Easemob server on a worker thread, and lets the user block or unblock the group's messages. Two
 * handlers bring results back to the UI: mHandler installs the member grid after a successful
 * request, and handle fills in block state, size tier and name. initViewFromXML must run before
 * initData, which uses porvider, and initData before fillView, whose thread reads group_id.
 */
package com.quaravel.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.Gson;
import com.quaravel.app.R;
import com.quaravel.app.adapter.GroupMembersListAdapter;
import com.quaravel.app.chat.RequestChatInformationPorvider;
import com.quaravel.app.core.MyGsonBuilder;
import com.quaravel.app.models.GroupChatPeople;
import com.quaravel.app.models.GroupChatPeopleBean;
import com.quaravel.app.pay.UploadLogTools;
import com.quaravel.app.ui.others.activity.TalentActivity;
import com.quaravel.app.utils.JsonUtils;
import com.quaravel.app.utils.MLog;

import java.util.List;

/**
 * 聚会群成员
 * 
 */
public class GroupMembersListActivity extends BaseActivity implements View.OnClickListener ,AdapterView.OnItemClickListener{
	private ImageView titlebar_back_view = null;
	private TextView title = null;
	private String group_id = null;
	private String group_name = null ;
	private RequestChatInformationPorvider porvider = null;
	private LinearLayout shielding_group_chat_btn = null;
	/**
	 * Mirrors whether the group's messages are blocked; it is first set from the server copy in
	 * handle, then flipped by the block button.
	 */
	private boolean is_shielding_chat = false;
	private TextView shielding_chat_show_text = null ;
	private TextView group_chat_name_value = null;
	private TextView group_chat_size_value = null;
	private GridView group_members_gv = null ;
	private GroupMembersListAdapter adapter = null;
	/**
	 * Filled by handleActionSuccess; grid positions index into it in onItemClick, so it must be
	 * the list the current adapter was built from.
	 */
	private List<GroupChatPeople> group_people_list_data = null ;
	private ImageView titlebar_share_view= null;
	private EMGroup group = null;
	/**
	 * Created on the main thread, so its messages run there; what 0 rebuilds the grid adapter, and
	 * a null or empty list leaves the grid untouched.
	 */
	private Handler mHandler = new Handler (){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case 0:
					if(group_people_list_data != null && !group_people_list_data.isEmpty()) {
						adapter = new GroupMembersListAdapter(group_people_list_data,getApplicationContext());
						group_members_gv.setAdapter(adapter);
					}
			}
		}
	};
	
	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.group_members_list_layout);
		setTitleBar(R.layout.titlebar_activityinfo);
		titlebar_back_view = (ImageView) findViewById(R.id.titlebar_back_view);
		title = (TextView) findViewById(R.id.title);
		title.setText("聚会群成员");
		porvider = new RequestChatInformationPorvider(getApplicationContext(),this);
		titlebar_share_view = (ImageView) findViewById(R.id.titlebar_share_view);
		titlebar_share_view.setVisibility(View.GONE);
		shielding_group_chat_btn = (LinearLayout) findViewById(R.id.shielding_group_chat_btn);
		shielding_chat_show_text = (TextView) findViewById(R.id.shielding_chat_show_text);
		group_chat_name_value = (TextView) findViewById(R.id.group_chat_name_value);
		group_chat_size_value = (TextView) findViewById(R.id.group_chat_size_value);
		group_members_gv = (GridView) findViewById(R.id.group_members_gv);
		// A fully transparent selector drawable hides the default highlight on a pressed cell.
		group_members_gv.setSelector(new ColorDrawable(0));
	}

	@Override
	public void initData() throws Exception {
		group_id = getIntent().getStringExtra("group_id");
		group_name = getIntent().getStringExtra("group_name");
		String gid = getIntent().getStringExtra("gid");
		// Defaults to 0 when absent; only tag 2 requests by the "gid" extra, every other value by
		// group_id, both under the action name "group_list".
		int group_tag = getIntent().getIntExtra("group_tag", 0);
		if(group_tag == 2){
			porvider.requestGroupList("group_list",gid);
		}else{
			porvider.requestActivityGroupList("group_list",group_id);
		}
	}

	@Override
	public void fillView() {
		//从服务器获取群信息
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					group = EMGroupManager.getInstance().getGroupFromServer(group_id);
					handle.sendEmptyMessage(0);
				} catch (EaseMobException e) {
					e.printStackTrace();
					handle.sendEmptyMessage(1);
				}
			}
		}).start();
	}
	
	@Override
	public void initListener() throws Exception {
		titlebar_back_view.setOnClickListener(this);
		shielding_group_chat_btn.setOnClickListener(this);
		group_members_gv.setOnItemClickListener(this);
	}
	@Override
	public void handleActionStart(String actionName, Object object) {
		super.handleActionStart(actionName, object);
		// Each request shows the loading dialog at its start, and handleActionFinish removes it.
		showLoadingDialog();
	}

	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		dismissDialog();
	}
	
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		try {
			MLog.e("yyg", "-------成员列表信息------->"+object.toString());
			// Takes the "data" part of the response and parses it as GroupChatPeopleBean; any
			// failure here, including a null result, is caught below and leaves the old member
			// list in place.
			String dataStr = JsonUtils.getSuccessData(object.toString(), "data");
			Gson gson = new MyGsonBuilder().createGson();
			GroupChatPeopleBean result = gson.fromJson(dataStr, GroupChatPeopleBean.class);
			group_people_list_data = result.getData();
			// Grid changes are handed to mHandler rather than made here.
			mHandler.sendEmptyMessage(0);
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e, GroupMembersListActivity.this, "GroupMembersListActivity-handleActionSuccess","GroupMembersListActivity-handleActionSuccess");
		}
		
	}
	
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.shielding_group_chat_btn:
				// The flag is only flipped after the SDK call returns, so if that call throws, the
				// catch below leaves the flag, text and colour as they were.
				if(is_shielding_chat){
					EMGroupManager.getInstance().unblockGroupMessage(group_id);
					shielding_group_chat_btn.setBackgroundColor(Color.parseColor("#c4281e"));
					shielding_chat_show_text.setText("屏蔽本群消息");
					is_shielding_chat = false ;
				}else{
					EMGroupManager.getInstance().blockGroupMessage(group_id);
					is_shielding_chat = true ;
					shielding_chat_show_text.setText("解除屏蔽");
					shielding_group_chat_btn.setBackgroundColor(Color.parseColor("#666666"));
				}
				break;
			
			case R.id.titlebar_back_view:
				finish();
				break;
			}
		} catch (Exception e) {
			MLog.e("yyg", "群聊天设置界面有错");
			e.printStackTrace();
		}
	}
	
	//根据服务器返回的群信息刷新屏蔽状态、群规模和群名称
	Handler handle = new Handler (){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case 0:
					try {
						// This branch runs only after the worker thread has assigned group.
						is_shielding_chat = group.getMsgBlocked();
						if(is_shielding_chat){
							shielding_chat_show_text.setText("解除屏蔽");
							shielding_group_chat_btn.setBackgroundResource(R.color.rednew);
						}else{
							shielding_chat_show_text.setText("屏蔽本群消息");
							shielding_group_chat_btn.setBackgroundColor(Color.parseColor("#c4281e"));
						}
						// Upper bounds are inclusive: 100 members gives 100人群, 101 gives 200人群,
						// 500 gives 500人群, and 501 or more gives 1000人群.
						int users = group.getAffiliationsCount();
						if(users<=100){
							group_chat_size_value.setText("100人群");
						}else if(users > 100 && users <= 200){
							group_chat_size_value.setText("200人群");
						}else if(users > 200 && users <= 500){
							group_chat_size_value.setText("500人群");
						}else{
							group_chat_size_value.setText("1000人群");
						}
						// The name comes from the launching Intent, not from the server group.
						group_chat_name_value.setText(group_name);
						
					} catch (Exception e) {
						MLog.e("yyg", "");
						e.printStackTrace();
					}
					break;
				case 1:
					Toast.makeText(GroupMembersListActivity.this, "获取群信息失败", Toast.LENGTH_SHORT).show();
					break;
			}
		};
	};
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Opens the tapped member's profile, passing uid, name and isLook true.
		GroupChatPeople bean = group_people_list_data.get(position);
		Intent intent = new Intent(this, TalentActivity.class);
		intent.putExtra("uid", bean.getUid());
		intent.putExtra("name",bean.getUname());
		intent.putExtra("isLook", true);
		startActivity(intent);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
