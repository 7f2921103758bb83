/*
 * Lists the places of one activity for roll call, with pull-to-refresh and paged loading through
 * DragListView. Every onResume reloads page 1, so returning from a place's person list shows fresh
 * data. The title-bar image opens a dialog that adds a place, and its response replaces the whole
 * list. A full-screen guide overlay is shown until tapped once, remembered through
 * PreferenceHelper. Tapping a row opens RollCallPersonListActivity with the activity id, place id
 * and is_pointed flag.
 */
package com.quaravel.app.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaravel.app.Constants;
import com.quaravel.app.R;
import com.quaravel.app.adapter.RollCallListAdapter;
import com.quaravel.app.customview.DragListView;
import com.quaravel.app.customview.MyDialog;
import com.quaravel.app.models.Place;
import com.quaravel.app.requestporvider.RequestPersonalInformationPorvider;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 这个activity是点名
 */
public class RollCallActivity extends BaseActivity implements View.OnClickListener, RollCallListAdapter.OnViewClickListener {
	
	// 活动id
	String activity_id;
	
	private RequestPersonalInformationPorvider porvider;
	private DragListView listView;
	private List<Place> listPlace = new ArrayList<Place>();
	private RollCallListAdapter adapter;
	/**
	 * Pages are 1-based; onLoadMore increments before requesting and a failed request undoes the
	 * increment.
	 */
	private int page = 1; // 当前的页数
	/**
	 * Page size sent with each request; a page shorter than this marks the end of the list.
	 */
	private int count = 20; // 每页条数
	private LinearLayout null_call_names;
	private ImageView rollcall_iv; // 整个布局中标题下面那一乓
	private LayoutInflater inflaters;
	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.rollcall);
		setTitleBar(R.layout.title_view);
		((TextView) findViewById(R.id.title_center_textView)).setText("点名");

		inflaters = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listView = (DragListView) findViewById(R.id.comment_list);
		findViewById(R.id.titlebar_right_image).setVisibility(View.VISIBLE);
		// 整个布局中标题下面那一乓
		rollcall_iv = (ImageView) findViewById(R.id.rollcall_iv);
		null_call_names = (LinearLayout) findViewById(R.id.null_call_names);
	}
	@Override
	public void initData() throws Exception {
		// 活动id
		activity_id = getIntent().getStringExtra("activity_id");

		adapter = new RollCallListAdapter(this, listPlace);
		porvider = new RequestPersonalInformationPorvider(this, this);
		// The first list request comes from onResume; success or error dismisses this dialog.
		showLoadingDialog();
	}
	
	
	
	@Override
	public void fillView() throws Exception {
		listView.setAdapter(adapter);
		// 0 means the guide has not been dismissed yet; the overlay covers the whole window until
		// tapped, which stores 1 so it is not shown again.
		int rollcall_guideimg = PreferenceHelper.getInt(Constants.ROLLCALL_GUIDEIMG, 0);
		if(rollcall_guideimg==0){
			final View guideimage = inflaters.inflate(R.layout.guideimage_dialog, null);
			// 添加在界面上
			ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			addContentView(guideimage, mLayoutParams);
			guideimage.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MLog.e("xp", "点击了删除需求");
					guideimage.setVisibility(View.GONE);
					PreferenceHelper.putInt(Constants.ROLLCALL_GUIDEIMG, 1);
				}
			});
		}
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.titlebar_left_view).setOnClickListener(this);
		adapter.setonViewClickListener(this);
		
		listView.setRefreshableAndLoadMoreable(true, true);
		findViewById(R.id.titlebar_right_image).setOnClickListener(this);
		// 下拉刷新和加载更多的监听
		listView.setOnRefreshAndLoadMoreListener(new DragListView.onRefreshAndLoadMoreListener() {

			@Override
			public void onRefresh() {
				// Resetting to page 1 makes the success handler replace the list instead of
				// appending.
				page = 1;
				if(activity_id!=null && !activity_id.equals("")){
					porvider.requestRollCallList("requestRollCallList", activity_id, page, count);
				}
			}

			@Override
			public void onLoadMore() {
				page++;
				if(activity_id!=null && !activity_id.equals("")){
					porvider.requestRollCallList("requestRollCallList", activity_id, page, count);
				}
			}
		});

	}

	@Override
	public void handleActionSuccess(String action, Object object) {
		super.handleActionSuccess(action, object);
		dismissDialog();
		// The add-place response is the full place list, so it replaces the current items in
		// reversed order, as a page-1 load does.
		if(action.equals("requestAddPlace")){
			if(listPlace!=null){
				showToast("添加成功");
				listPlace.clear();
				listPlace.addAll((List<Place>)object);
				Collections.reverse(listPlace);
				adapter.notifyDataSetChanged();
			}
		}else if("requestRollCallList".equals(action)){
			if(listPlace==null){
				listView.setVisibility(View.GONE);
				null_call_names.setVisibility(View.VISIBLE);
			}else{
				// A null result ends paging without changing the list.
				if((List<Place>)object!=null){
					listView.setVisibility(View.VISIBLE);
					rollcall_iv.setVisibility(View.VISIBLE);
					// Page 1 replaces the list and reverses it; later pages are appended in the
					// order received.
					if(page==1){
						listPlace.clear();
						listPlace.addAll((List<Place>)object);
						Collections.reverse(listPlace);
						adapter.notifyDataSetChanged();
						listView.completeRefresh();
					}else{
						List<Place> mListPlace =(List<Place>) object;
						// A short page, e.g. 7 items when count is 20, tells the list view there
						// is nothing more to load.
						if(mListPlace.size()<count){
							listView.noMore();
						}
						listPlace.addAll((List<Place>)object);
						adapter.notifyDataSetChanged();
						listView.completeLoadMore();
					}
				}else{
					listView.noMore();
				}
			}
		}
	}

	@Override
	public void handleActionError(String action, Object object) {
		super.handleActionError(action, object);
		dismissDialog();
		if("requestRollCallList".equals(action)){
			// On a failed load-more the page is stepped back, so a failed page 3 sets page to 2
			// and the next onLoadMore asks for 3 again.
			if(page==1){
				listView.completeRefresh();
			}else{
				page--;
				listView.completeLoadMore();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_view:
			finish();
			break;

		case R.id.titlebar_right_image:
			// Reuses the edit-text layout, hiding its first field and showing only the second for
			// the place name.
			View contentView = View.inflate(this, R.layout.modify_edittext_view, null);
			contentView.findViewById(R.id.edittext).setVisibility(View.GONE);
			final EditText nEditText = (EditText) contentView.findViewById(R.id.edittext2);
			nEditText.setVisibility(View.VISIBLE);
			MyDialog.Builder builder = new MyDialog.Builder(this);
			builder.setTitle("添加景点");
			builder.setContentView(contentView);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String placeName = nEditText.getText().toString();
					// The name is not trimmed, so only a fully empty entry is rejected, and the
					// dialog stays open because dismiss runs only in the else branch.
					if (placeName.equals("")) {
						showToast("请输入景点名称");
					} else {
						showLoadingDialog();
						porvider.requestAddPlace("requestAddPlace", activity_id, placeName);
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
			MyDialog dialog = builder.create();
			// The dialog closes only through its two buttons.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			break;

		default:
			break;
		}
	}
	@Override
	public void onClick(View itemView, int position, int flag) {
		Intent intent =new Intent(RollCallActivity.this,RollCallPersonListActivity.class);
		intent.putExtra("activity_id", activity_id);
		// position indexes listPlace, the same list the adapter shows, so it follows the reversed
		// order on screen.
		intent.putExtra("place_id", listPlace.get(position).getPlace_id());
		intent.putExtra("is_pointed",listPlace.get(position).getIs_pointed());
		startActivity(intent);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		// Runs on every resume, including the first after initData, and always restarts from page
		// 1.
		page = 1;
		if(activity_id!=null && !activity_id.equals("")){
			porvider.requestRollCallList("requestRollCallList",activity_id, page, count);
		}
		super.onResume();
	}
}
