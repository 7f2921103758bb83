/*
 * Shows the people signed up for one activity, a paged list whose activity id comes from the
 * "activity_id" intent extra. initData builds the provider and adapter and fetches page 1. Pulling
 * up on the list calls moreData for the next page. handleActionSuccess parses the "info" JSON into
 * Promoters, replacing the list on page 1 and appending on later pages, and switches between the
 * list and the empty view. Row clicks are dispatched by a flag to a phone dialog, the sign-in
 * screen or a profile screen. A signed result from SignActivity reloads from page 1.
 */
package com.quaravel.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaravel.app.R;
import com.quaravel.app.adapter.ActivitiesPersonnelListAdapter;
import com.quaravel.app.core.DialogOnitem;
import com.quaravel.app.core.MyGsonBuilder;
import com.quaravel.app.customview.BottomSslideDialog;
import com.quaravel.app.customview.DragListView;
import com.quaravel.app.models.Promoters;
import com.quaravel.app.requestporvider.RequestPersonalInformationPorvider;
import com.quaravel.app.ui.others.activity.TalentActivity;
import com.quaravel.app.utils.JsonUtils;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.Util;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class ActivitiesPersonnelActivity extends BaseActivity implements View.OnClickListener,ActivitiesPersonnelListAdapter.OnViewClickListener {
	private RequestPersonalInformationPorvider porvider;
	private LinearLayout  null_member;
	ActivitiesPersonnelListAdapter adapter;
	private TextView titlebar_right_textview;
	DragListView listView;
	/**
	 * Pages here are 1-based; moreData raises this before each request and handleActionError
	 * lowers it again.
	 */
	private int page = 1;
	/**
	 * Page size sent with every request; handleActionSuccess compares against the same figure (20)
	 * to decide the last page.
	 */
	private int count = 20;
	private String activity_id;
	List<Promoters> datalist = new ArrayList<Promoters>();

	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.activities_personnel);
		setTitleBar(R.layout.title_view);
		((TextView) findViewById(R.id.title_center_textView)).setText("查看活动人员");
		titlebar_right_textview=(TextView)findViewById(R.id.titlebar_right_textview);
		titlebar_right_textview.setText("点名");
		titlebar_right_textview.setOnClickListener(this);
		titlebar_right_textview.setVisibility(View.VISIBLE);
		null_member = (LinearLayout) findViewById(R.id.null_member);
		listView = (DragListView) findViewById(R.id.comment_list);
	}

	@Override
	public void initData() throws Exception {
		porvider = new RequestPersonalInformationPorvider(this, this);// 接口调用
		adapter = new ActivitiesPersonnelListAdapter(this, datalist);
		activity_id = this.getIntent().getStringExtra("activity_id");
		refreshData();
	}

	@Override
	public void fillView() throws Exception {
		listView.setAdapter(adapter);
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.titlebar_left_view).setOnClickListener(this);
		adapter.setonViewClickListener(this);
		// Pull-to-refresh is off and only load-more is on, so list gestures only page forward;
		// refreshData is reached from initData and onActivityResult.
		listView.setRefreshableAndLoadMoreable(false, true);
		listView.setOnRefreshAndLoadMoreListener(new DragListView.onRefreshAndLoadMoreListener() {
			@Override
			public void onRefresh() { 
				refreshData(); 
			}
			@Override
			public void onLoadMore() { 
				moreData();
			}
		});
	}
	 
	
	 
	@Override
	public void handleActionError(String actionName, Object object) {
		super.handleActionError(actionName, object);
		// Undoes the increment from moreData so the next load-more asks for the same page again;
		// page 1 is never lowered below 1.
		if (page > 1) {
			page--;
		}
		listView.completeLoadMore();
		dismissDialog();
	}
	
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		dismissDialog();
		try {
			if (object!=null) {
				String totalPage = JsonUtils.getSuccessData(object.toString(), "page_num");
				String	info=JsonUtils.getSuccessData(object.toString(),"info");
				// The empty view only appears when the response has no info and nothing is loaded
				// yet; an empty later page falls through to the else branch and keeps the rows
				// already shown.
				if (TextUtils.isEmpty(info)&&(datalist.isEmpty())) {
					listView.setVisibility(View.GONE);
					null_member.setVisibility(View.VISIBLE);
					titlebar_right_textview.setVisibility(View.INVISIBLE);
				}else {
					listView.setVisibility(View.VISIBLE);
					null_member.setVisibility(View.GONE);
					titlebar_right_textview.setVisibility(View.VISIBLE);
				
					Type list = new TypeToken<List<Promoters>>() {}.getType();
					Gson Transfer = new MyGsonBuilder().createGson();
					// Gson returns null for empty input, so an empty info string on a later page
					// gives null here, and the next check turns it into an empty list.
					List<Promoters>  itemList=Transfer.fromJson(info, list);
					if (itemList == null) {
						itemList = new ArrayList<Promoters>();
					}
					
					// Both conditions must hold for the list to stop paging, e.g. page_num "3",
					// page 3 with 12 items gives noMore, but page 3 with exactly 20 items leaves
					// load-more on. A non-numeric page_num throws and is caught below.
					if (page >= Integer.parseInt(totalPage)&&itemList.size() < 20) {
						listView.noMore();
					}
					// A first-page response replaces the list, while later pages are appended
					// after the earlier rows.
					if (page == 1) {
						datalist.clear();
					}
					datalist.addAll(itemList);
					adapter.notifyDataSetChanged();
					listView.completeRefresh();
					listView.completeLoadMore();
				}
				
			} else {
				listView.setVisibility(View.GONE);
				null_member.setVisibility(View.VISIBLE);
				titlebar_right_textview.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			MLog.e("xp", "活动人员信息出错");
			e.printStackTrace();
		}
	}

	private void refreshData() {
		showLoadingDialog();
		// The list is emptied and the adapter notified before the request, so stale rows vanish
		// while the loading dialog is up.
		datalist.clear();
		adapter.notifyDataSetChanged();
		page = 1;
		porvider.requestActSee("requestActSee",activity_id, page, count);
	}
	private void moreData() {
		// No loading dialog is shown for further pages; the list's own load-more footer stands in
		// for it.
		page++;
		porvider.requestActSee("requestActSee",activity_id, page, count);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_view: // 返回键
			finish();
			break;

		case R.id.titlebar_right_textview: // 前往点名界面
		{
			Intent intent =new Intent();
			intent.setClass(ActivitiesPersonnelActivity.this, RollCallActivity.class);
			intent.putExtra("activity_id", activity_id);
			startActivity(intent);
			
		}
			break;
		}
	}

	@Override
	public void onClick(View v, final int position,final int flag) {
		try {
			if (flag==0) {
				// Flag 0: any item picked in the bottom dialog dials this row's contact number,
				// whatever its index.
				final	String phone=datalist.get(position).getContact();
				new BottomSslideDialog(this, true, null, new String[]{"电话",phone}, new DialogOnitem() {

					@Override
					public void onItemClickListener(int item) {
						Util.call(phone);
					}
				}).create();
			}else if(flag==1){

				// Flag 1: the clicked view is taken to be a TextView, and its label decides
				// between a toast for an already signed-in person and opening SignActivity. A view
				// of another type throws and is caught below.
				String string = ((TextView)v).getText().toString();
				Intent intent =new Intent();
				if(string.equals("已签到")){
					showToast("已经签到");
				}else{
					intent.putExtra("activity_id", activity_id); 
					intent.setClass(ActivitiesPersonnelActivity.this, SignActivity.class);
					startActivityForResult(intent,1);
				}
			}else if(flag==2){
				// Flag 2 opens the profile screen of the row's user, passing its uid and name.
				Intent intent = new Intent(this, TalentActivity.class);
				intent.putExtra("uid", datalist.get(position).getUid());
				intent.putExtra("name", datalist.get(position).getUname());
				startActivity(intent);
			}
		} catch (Exception e) {
			MLog.e("xp", "点击事件出错");
			e.printStackTrace();
		}
		
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		MLog.i("onActivityResult", resultCode + "--------------" + data);

		// Only the RESULT_SIGNED code reloads the list, whatever the request code was.
		if (resultCode == SignActivity.RESULT_SIGNED) { 
			refreshData();
		}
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
