/*
 * Lets the user pick group members from a selectable list and then either invite friends into a
 * group or delete members from it. The choice is made by the int extra invite_tag (1 means invite,
 * 2 means delete) and the group comes from the group_id extra. initData, onResume and onRefresh
 * all load through RequestActivityPorvider. Results come back by action name in
 * handleActionSuccess, which rebuilds datas, a fresh selection map and a new MyFriendsAdapter2.
 * onClick turns the ticked rows into a uid string for the invite or delete request, and each
 * success reloads the list.
 */
package com.quaravel.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.adapter.MyFriendsAdapter2;
import com.quaravel.app.customview.DragListView;
import com.quaravel.app.models.GroupMember;
import com.quaravel.app.models.MyFriend;
import com.quaravel.app.pay.UploadLogTools;
import com.quaravel.app.requestporvider.RequestActivityPorvider;
import com.quaravel.app.utils.MLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InviteFriendsJionGroupActivity extends BaseActivity implements AdapterView.OnItemClickListener,DragListView.onRefreshAndLoadMoreListener,View.OnClickListener {
	private RequestActivityPorvider activityPorvider;
	private DragListView listview;
	private Button btn_sure;
	/**
	 * Request code checked in onActivityResult; only a RESULT_OK reply with this code reloads the
	 * friend list.
	 */
	private final int REQUEST_CODE=1;
	private MyFriendsAdapter2 adapter;
	/**
	 * Backing rows for the adapter, replaced in place on each load; onClick maps selection
	 * positions back to uids through this list.
	 */
	private List<MyFriend> datas=new ArrayList<MyFriend>();
	private TextView group_invite;
	private int invite_tag;// 1 邀请 2删除群成员
	private TextView titleTV;
	private LinearLayout null_order = null;
	private String group_id;
	private TextView titlebar_left_view;
    private GroupMember groupMember;//群信息
	@Override
	public void initViewFromXML() throws Exception {
		setTitleBar(R.layout.title_view_black);
		setContent(R.layout.activity_myfriens2);
		
		titleTV = (TextView) findViewById(R.id.title_tv);
		listview = (DragListView) findViewById(R.id.listview_lv);
		null_order = (LinearLayout) findViewById(R.id.null_order);
		titlebar_left_view = (TextView) findViewById(R.id.titlebar_left_view);
		TextView titlebar_left_viewtxt = (TextView)findViewById(R.id.titlebar_left_viewtxt);
		btn_sure = (Button) findViewById(R.id.btn_sure);
		btn_sure.setVisibility(View.VISIBLE);
		btn_sure.setBackgroundColor(Color.parseColor("#303032"));
		btn_sure.setText("全选");
		btn_sure.setTextColor(Color.WHITE);
		group_invite = (TextView) findViewById(R.id.group_invite);
		
		//1是邀请 2是删除
		invite_tag = getIntent().getIntExtra("invite_tag", 0);
		if(invite_tag==1){
			titlebar_left_viewtxt.setText("邀请好友");
		}else if(invite_tag == 2)
		{
            titlebar_left_viewtxt.setText("删除成员");
            // onClick chooses invite or delete by this button's current text, so the delete path
            // depends on this label being set here.
            group_invite.setText("删除");
		}
		
		group_id = getIntent().getStringExtra("group_id");
	}
	
	@Override
	public void initData() throws Exception {
		// onResume and onRefresh use this provider too, so initData must run before them.
		activityPorvider = new RequestActivityPorvider(this,this);
		//邀请群好友
		if (invite_tag ==1) {	
			activityPorvider.requestGroupFriend(group_id,"groupfriend");
		}else{//群成员
			activityPorvider.requestGroupMemeber(group_id,"groupmember");
		}
		
	}
	@Override
	public void fillView() throws Exception {
		
	}

	@Override
	public void initListener() throws Exception {
		btn_sure.setOnClickListener(this);
		group_invite.setOnClickListener(this);
		listview.setOnRefreshAndLoadMoreListener(this);
		listview.setRefreshableAndLoadMoreable(true, false);
		titlebar_left_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
	}
	
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			// The friend branch lists only entries whose is_passed is "1", and the title count
			// uses the same test. An empty but non-null list still comes through here, so the list
			// shows zero rows and the empty-state view stays hidden.
			if ("groupfriend".equals(actionName)) 
			{
                List<MyFriend> tempList=(List<MyFriend>)object;
				int size = 0;
                if (tempList != null) {
                    btn_sure.setVisibility(View.VISIBLE);
                    btn_sure.setBackgroundColor(Color.parseColor("#303032"));
                    btn_sure.setText("全选");
                    btn_sure.setTextColor(Color.WHITE);
                    null_order.setVisibility(View.GONE);
					for(MyFriend friend:tempList){
						if("1".equals(friend.getIs_passed()))
						{
							size++;
						}
					}
					List<MyFriend> isFriendList = new ArrayList<MyFriend>();
					for(int i = 0;i<tempList.size();i++){
						MyFriend myFriend = tempList.get(i);
						if ("1".equals(myFriend.getIs_passed())) {
							isFriendList.add(myFriend);
						}
					}
					datas.clear();
					listview.completeRefresh();
					datas.addAll(isFriendList);
					// Selection is keyed by row position 0..n-1, all false at first, so any
					// earlier ticks are dropped on reload.
					HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
					for (int i = 0; i < isFriendList.size(); i++) {
						isSelected.put(i, false);
					}
					adapter = new MyFriendsAdapter2(this, datas,isSelected);
					listview.setAdapter(adapter);
					findViewById(R.id.show_friends_num).setVisibility(View.VISIBLE);
					listview.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
					titleTV.setText(size + "位好友");
				}else{
					null_order.setVisibility(View.VISIBLE);
					btn_sure.setVisibility(View.GONE);
					findViewById(R.id.show_friends_num).setVisibility(View.GONE);
					listview.setVisibility(View.GONE);
				}
			}else if("invitePerson".equals(actionName)){
				showToast("邀请成功！");
				// After an invite the friend list is fetched again; the delete branch below
				// reloads the member list instead.
				activityPorvider.requestGroupFriend(group_id,"groupfriend");
				adapter.notifyDataSetChanged();
				
			
			}else if ("deletePerson".equals(actionName)){
				showToast("删除成功！");
				activityPorvider.requestGroupMemeber(group_id,"groupmember");
				adapter.notifyDataSetChanged();
				
			
			} else if ("groupmember".equals(actionName)) 
			{
				groupMember = (GroupMember) object;
				// Unlike the friend branch, every member becomes a row, but the title counts only
				// those with is_passed "1", "" or null. For example, members with "1", null and
				// "0" give three rows and "2位好友".
				List<MyFriend> tempList=groupMember.getUser_list();
				int size =0; 
                if (tempList != null) {
					for (MyFriend item : tempList) {
						if ("1".equals(item.getIs_passed()) ||"".equals(item.getIs_passed()) ||item.getIs_passed()==null) {
							size++;
						}
					}
				}
				
				List<MyFriend> isFriendList = new ArrayList<MyFriend>();
				if (tempList != null) {
					for(int i = 0;i<tempList.size();i++){
						MyFriend myFriend = tempList.get(i);
						if (myFriend.getIs_passed()==null) {
							isFriendList.add(myFriend);
						}
					}
				}
				datas.clear();
				listview.completeRefresh();
				if (tempList==null || tempList.isEmpty()) {
					null_order.setVisibility(View.VISIBLE);
					findViewById(R.id.show_friends_num).setVisibility(View.GONE);
					listview.setVisibility(View.GONE);
				} else {
					datas.addAll(tempList);
					HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
					for (int i = 0; i < tempList.size(); i++) {
						isSelected.put(i, false);
					}
					adapter = new MyFriendsAdapter2(this, datas,isSelected);
					listview.setAdapter(adapter);
					null_order.setVisibility(View.GONE);
					findViewById(R.id.show_friends_num).setVisibility(View.VISIBLE);
					listview.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
					titleTV.setText(size + "位好友");
				}

			}
		} catch (Exception e) {
			MLog.e("xp","我的好友获取出错");
			e.printStackTrace();
			
			
			UploadLogTools.uploadLogMessage(e,InviteFriendsJionGroupActivity.this,"Myfriends-error","Myfriends-error");
		}
	}

	@Override
	public void handleActionStart(String actionName, Object object) {
		super.handleActionStart(actionName, object);
		// Only this action name shows the loading dialog, while handleActionFinish dismisses it
		// after every action.
		if ("requestMyFriends".equals(actionName)) {
			showLoadingDialog();
		}
	}

	@Override
	public void handleActionError(String actionName, Object object) {
		super.handleActionError(actionName, object);
		// Assumes the error payload is a String message.
		showToast((String)object);
	}

	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		dismissDialog();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (RESULT_OK == resultCode) 
		{
	        switch (requestCode) 
	        {
	        case REQUEST_CODE:
	          activityPorvider.requestGroupFriend(group_id,"groupfriend");
	          break;
	        default:
	          break;
	        }
	      }
	}
    @Override
	protected void onPause() {
		super.onPause();
	}
    @Override
    protected void onResume() {
    	super.onResume();
    	// Reloads on every resume, including the first one right after initData, so the list also
    	// refreshes when returning from another screen.
    	if (invite_tag ==1) {	
			activityPorvider.requestGroupFriend(group_id,"groupfriend");
		}else{//群成员
			activityPorvider.requestGroupMemeber(group_id,"groupmember");
		}
    };
	@Override
	public void onRefresh() {
		if (invite_tag ==1) {	
			activityPorvider.requestGroupFriend(group_id,"groupfriend");
		}else{//群成员
			activityPorvider.requestGroupMemeber(group_id,"groupmember");
		}
		
	}

	@Override
	public void onLoadMore() {
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.group_invite://邀请或删除
			StringBuilder builder = new StringBuilder();
			if (adapter == null) {
				showToast("您没有成员");
				break;
			}
			HashMap<Integer, Boolean> map = adapter.getIsSelected();
			// Walks keys 0..size-1 and joins the uids of ticked rows, leaving a trailing comma.
			// For example, rows 0 and 2 ticked with uids 7 and 9 give "7,9,".
			for(int i = 0;i<map.size();i++){
				if (map.get(i)) {
					builder.append(datas.get(i).getUid()+",");
				}
			}
			if (group_invite.getText().equals("邀请")) {
				// An empty selection sends no request and shows no message.
				if (!builder.toString().isEmpty()) {
					activityPorvider = new RequestActivityPorvider(this,this);
					activityPorvider.requestInvitePerson("invitePerson",group_id,builder.toString());
				}
				
			}else if(group_invite.getText().equals("删除")){
				if (!builder.toString().isEmpty()) {
					activityPorvider.requestDeleteGroupMemeber("deletePerson",group_id,builder.toString());
				}
			}
			break;
		// Toggles every entry of the adapter's selection map between all true and all false, and
		// the button label switches between the two states.
		case R.id.btn_sure://全选按钮
			if (adapter == null) {
				break;
			}
			HashMap<Integer,Boolean> isSelected = adapter.getIsSelected();
			if ("全选".equals(btn_sure.getText())) {
				if (isSelected.size() > 0) {
					for (int i = 0; i < isSelected.size(); i++)
					{
						isSelected.put(i, true);
					}
				}
				btn_sure.setText("取消全选");
			} else if ("取消全选".equals(btn_sure.getText())) {
				if (isSelected.size() > 0) {
					for (int i = 0; i < isSelected.size(); i++)
					{
						isSelected.put(i, false);
					}
				}
				btn_sure.setText("全选");
			}
			adapter.setIsSelected(isSelected);
			// Setting the adapter again makes the list redraw its rows with the new check states.
			listview.setAdapter(adapter);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
		
	}
}
