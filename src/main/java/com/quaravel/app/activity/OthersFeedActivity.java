/*
 * Shows a paged list of feed posts for one user, taken from the "uid" intent extra or, when that
 * is absent, from the logged-in user. A cached response file named by the uid can fill the list,
 * while initData sends the request for page one. Responses come back through handleActionSuccess
 * and handleActionFinish, which share the page and loadedPage counters with the pull-to-refresh
 * and load-more handlers. Row buttons from the adapter open comments, chat, the author's profile
 * or activities, or start an add-friend flow that asks for confirmation, then a reason, before
 * sending the request.
 */
package com.quaravel.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quaravel.app.Constants;
import com.quaravel.app.R;
import com.quaravel.app.adapter.FeedListViewAdapter;
import com.quaravel.app.core.MyGsonBuilder;
import com.quaravel.app.customview.DragListView;
import com.quaravel.app.customview.MyDialog;
import com.quaravel.app.models.JuShuoListViewBean;
import com.quaravel.app.models.ListResult;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.requestporvider.RequestActivityPorvider;
import com.quaravel.app.requestporvider.RequestPersonalInformationPorvider;
import com.quaravel.app.ui.others.activity.TalentActivity;
import com.quaravel.app.utils.FileHelper;
import com.quaravel.app.utils.JsonUtils;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.MyDialogView;
import com.quaravel.app.utils.PreferenceHelper;
import com.quaravel.app.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class OthersFeedActivity extends BaseActivity implements FeedListViewAdapter.OnActItemClickListener,AdapterView.OnItemClickListener{
	private RequestActivityPorvider porvider;
	private RequestPersonalInformationPorvider porviderPersion;
	private TextView title_center_textView;
	private DragListView lv_jushuo;
	private JuShuoListViewBean.JuShuoDatas juShuoDatas;
	/**
	 * page is the page being requested; loadedPage is the last page that actually returned rows,
	 * and page is rolled back to it after each feed request finishes.
	 */
	private int page = 1;
	private int loadedPage = 1;
	/**
	 * Page size sent with every feed request.
	 */
	private int count = 20;
	/**
	 * One list shared with the adapter and changed in place with clear and addAll, so the adapter
	 * sees new rows after notifyDataSetChanged without being rebuilt.
	 */
	private List<JuShuoListViewBean.JuShuoDatas.JuShuoList> feed_list = new ArrayList<JuShuoListViewBean.JuShuoDatas.JuShuoList>();
	private FeedListViewAdapter juShuoLvAdapter;
	private String uid;
	@Override
	public void initViewFromXML() throws Exception {
		this.setContent(R.layout.activity_othersfeed);
		this.setTitleBar(R.layout.title_view);

		
		title_center_textView = (TextView) this.findViewById(R.id.title_center_textView);
		title_center_textView.setText("Ta的聚说");
		lv_jushuo = (DragListView)findViewById(R.id.lv_jushuo);
		lv_jushuo.setRefreshableAndLoadMoreable(true,true);
	}

	@Override
	public void initData() throws Exception {
		// A missing extra gives null, which switches the screen to the current user's own feed and
		// title.
		uid = (String) getIntent().getCharSequenceExtra("uid");
		if(uid == null){
			uid = UserInfo.getInstance().getUid();
			
			title_center_textView.setText("我的聚说");
		}
		porvider = new RequestActivityPorvider(this, this);
		// The action name "otherFeeds" is what handleActionSuccess and handleActionFinish match to
		// recognise this response.
		porvider.requestOtherFeeds(uid, "otherFeeds", page, count);
		
		// The add-friend and blacklist dialog callbacks rely on this provider being created here.
		if (porviderPersion == null) {
			porviderPersion = new RequestPersonalInformationPorvider(this, this);
		}
	}

	@Override
	public void fillView() throws Exception {
		// The cache file is named by uid, so uid must already be set when this runs.
		String result = FileHelper.getStringFromFile(Constants.SDFilePath, uid);
		fillListViewByCache(result);
	}
	/**
	 * 根据缓存数据填充View
	 * 
	 * @param result
	 * @throws Exception
	 */
	private void fillListViewByCache(String result) throws Exception {
		ListResult listResult = new ListResult();
		String code = JsonUtils.getSuccessData(result, "code");
		// Only a cached response whose "code" field is "0" is used; any other content leaves the
		// list unchanged.
		if (code != null && code.equals("0")) {
			listResult.parse(result);
			String dataStr = JsonUtils.getSuccessData(result, "data");
			Gson gson = new MyGsonBuilder().createGson();
			// This local shadows the juShuoDatas field, so cached data never replaces the field.
			JuShuoListViewBean.JuShuoDatas juShuoDatas = gson.fromJson(dataStr, JuShuoListViewBean.JuShuoDatas.class);
			fillListViewByData(juShuoDatas);
			
		}
	}

	@Override
	public void initListener() throws Exception {
		// The anonymous listener set further down does the same job, opening the tapped post.
		lv_jushuo.setOnItemClickListener(this);
		this.findViewById(R.id.titlebar_left_view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		try {  
			lv_jushuo.setOnRefreshAndLoadMoreListener(new DragListView.onRefreshAndLoadMoreListener() {  
        	   @Override  
        	   public void onRefresh() {  
        		   
        		   // Resetting to 1 makes fillListViewByData clear the list, so a refresh replaces
        		   // rows instead of appending them.
        		   page = 1;
        		   porvider.requestOtherFeeds(uid, "otherFeeds", page, count);  
        	   }  
    
        	   @Override  
        	   public void onLoadMore() {  

        		   // The page is advanced before the response arrives. Example: with page 3
        		   // loaded, load-more asks for 4; if page 4 has no rows, loadedPage stays 3 and
        		   // handleActionFinish sets page back to 3, so the next load-more asks for 4
        		   // again.
        		   page+=1;
        		   porvider.requestOtherFeeds(uid, "otherFeeds", page, count);  
        	   }  
      
        	});  
		} catch (Exception e) {
		}
		
		lv_jushuo.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent intent=new Intent(OthersFeedActivity.this,FeedInfoActivity.class);
				// List positions are one ahead of feed_list indexes here: position 1 maps to index
				// 0.
				intent.putExtra("feed_id", feed_list.get(position-1).getFeed_id());
				startActivity(intent);
			}
				
		});
		

	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		// Responses for other actions, such as "AddFriend" or "Add_Userblack", are handled only by
		// the superclass.
		if (actionName.equals("otherFeeds") && object != null) {
			juShuoDatas = (JuShuoListViewBean.JuShuoDatas) object;
			MLog.i("juShuoDatas---cl", juShuoDatas.toString());
			fillListViewByData(juShuoDatas);
		}
	}

	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		// Only the feed request rolls page back; the dialog and the refresh and load-more
		// indicators are cleared after every action.
		if (actionName.equals("otherFeeds")) {
			page = loadedPage;
		}
		dismissDialog();
		lv_jushuo.completeRefresh();//隐藏headview  
		lv_jushuo.completeLoadMore();//隐藏collectionFoot
	}

	private void fillListViewByData(JuShuoListViewBean.JuShuoDatas juShuoDatas) {
		List<JuShuoListViewBean.JuShuoDatas.JuShuoList> tempList = juShuoDatas.getFeed_list();
		// On page 1 the list is cleared and loadedPage reset, so refresh and the first load start
		// from empty.
		if (page == 1) {
			feed_list.clear();
			loadedPage = page;
		}
		if (tempList != null && tempList.size() > 0) {
			// loadedPage moves only when the page brought rows; an empty page leaves it at the
			// last non-empty one.
			loadedPage = page;
			feed_list.addAll(tempList);
		}
		// The adapter is built once over feed_list; later fills only notify it.
		if (juShuoLvAdapter == null) {
			juShuoLvAdapter = new FeedListViewAdapter(this, feed_list, deviceHeight, deviceWidth);
			lv_jushuo.setAdapter(juShuoLvAdapter);
			juShuoLvAdapter.setOnActItemClickListener(this);
		} else {
			juShuoLvAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void makeComment(int position) {
		// The adapter callbacks pass an index into feed_list directly, with no offset of one,
		// unlike the item-click handlers.
		JuShuoListViewBean.JuShuoDatas.JuShuoList info = feed_list.get(position);
		comment(info);

	}

	private void comment(JuShuoListViewBean.JuShuoDatas.JuShuoList info) {
		try {
			Intent intent = new Intent(this, FeedCommentActivity.class);
			intent.putExtra("feed_id", info.getFeed_id());
			startActivity(intent);
		} catch (Exception e) {
			MLog.e("yyg", "点击查看聚友评价有错");
			e.printStackTrace();
		}
	}

	@Override
	public void makeConversation(int position) {
		JuShuoListViewBean.JuShuoDatas.JuShuoList info = feed_list.get(position);
		chat(info);
	}

	private void chat(JuShuoListViewBean.JuShuoDatas.JuShuoList info) {
		// Without a login the user is sent to the login page; a chat opens only for a logged-in
		// user and a post whose author has a non-empty hx_uname.
		if (!UserInfo.getInstance().isLogin()) {
			try {
				Util.jumpToLoginPage(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			dismissDialog();
		}else{ 
			if (info != null) {
		        if ((!TextUtils.isEmpty(info.getHx_uname()))) {
					Intent intent = new Intent(this, GroupChatActivity.class);
					// 发给谁
					intent.putExtra("recevier_id", info.getHx_uname());
					intent.putExtra("recevier_name", info.getUname());
					intent.putExtra("fid", info.getUser_id());
					intent.putExtra("is_group", false);
					String recevier_avatar = info.getAvatar();
					intent.putExtra("recevier_avatar", recevier_avatar);
					// The sender id comes from preferences and is an empty string when nothing is
					// stored.
					intent.putExtra("my_id", PreferenceHelper.getString("hx_username", ""));
					startActivity(intent);
				}
			}
		
		}
	}

	@Override
	public void lookActivities(int position) {
		JuShuoListViewBean.JuShuoDatas.JuShuoList info = feed_list.get(position);
		lookHisActivities(info);

	}

	@Override
	public void seePeople(int position) {
		JuShuoListViewBean.JuShuoDatas.JuShuoList info = feed_list.get(position);
		Intent ii = new Intent(this, TalentActivity.class);
		ii.putExtra("uid", info.getUser_id());
		ii.putExtra("name", info.getUname());
		startActivity(ii);

	}

	private void lookHisActivities(JuShuoListViewBean.JuShuoDatas.JuShuoList info) {
		Intent it = new Intent(this, MyActivityActivity.class);
		it.putExtra("uid", info.getUser_id());
		startActivity(it);
	}
	
	/**
	 * 添加好友
	 */
	@Override
	public void addFriendOrDeleteFeedself(int position) {

		
		final JuShuoListViewBean.JuShuoDatas.JuShuoList juShuoList  = feed_list.get(position);
		// A blacklisted author (is_black 1) cannot be added; an author who is already a friend
		// (is_friend 1) makes the tap do nothing.
		if (juShuoList .getIs_black() == 1) {
			showToast("请先将该用户移除黑名单再添加！");
		}else{
			if (juShuoList.getIs_friend() != 1) {
				if (!UserInfo.getInstance().isLogin()) {
					try {
						Util.jumpToLoginPage(this);
					} catch (Exception e) {
						e.printStackTrace();
					}
					dismissDialog();
				} else{
					try {
						// Passing true routes the confirm button to the reason dialog rather than
						// the blacklist request.
						showDialogExitActivity("确定加TA为好友？", true, juShuoList);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
		}
		
	}
	private void showDialogExitActivity(String s, final boolean flag, final JuShuoListViewBean.JuShuoDatas.JuShuoList juShuoList)throws Exception {
		MyDialogView.Builder builder = new MyDialogView.Builder(this);
		builder.setTitleVisibility(View.GONE);
		builder.setMessage(s);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// flag picks the step: true opens the add-friend reason dialog, false sends the
				// "Add_Userblack" request for the post's author.
				if (flag) {
					try {
						ShowAddFriendsDialog(juShuoList);
					} catch (Exception e) {
						MLog.e("lgh", "加好友出错");
						e.printStackTrace();
					}
					dialog.dismiss();
				}else {
					porviderPersion.requestPullTheBlack("Add_Userblack", juShuoList.getUser_id());
					dialog.dismiss();
				}

			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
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

	
	private void ShowAddFriendsDialog(final JuShuoListViewBean.JuShuoDatas.JuShuoList juShuoList)throws Exception {
		View contentView = View.inflate(this, R.layout.modify_edittext_view, null);
		final EditText nEditText = ((EditText) contentView.findViewById(R.id.edittext));
		nEditText.setInputType(InputType.TYPE_CLASS_TEXT);
		nEditText.setText("");
		nEditText.setHint("请输入添加理由");
		MyDialog.Builder builder = new MyDialog.Builder(this);
		builder.setTitle("好友验证");
		builder.setContentView(contentView);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The typed reason is sent as entered, so an empty reason is also sent.
				porviderPersion.requestAddFriend("AddFriend", juShuoList.getUser_id(), nEditText.getText()
						.toString());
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(OthersFeedActivity.this, FeedInfoActivity.class);
		// Same offset as the anonymous listener: position 1 opens the post at feed_list index 0.
		intent.putExtra("feed_id", feed_list.get(position-1).getFeed_id());
		startActivity(intent);
		
	}
}
