/*
 * Shows who has signed in at one place of an activity and lets the organiser mark people and
 * complete the roll call. The list loads once in initData; tapping a person sends
 * requestPlaceSigned with the current list and that person's u_id, and the response replaces the
 * list. The right title button reads "完成" when is_pointed is "0" and then sends requestComplete,
 * closing the screen on success; otherwise it reads "已完成" and tapping it does nothing.
 */
package com.quaravel.app.activity;

import android.view.View;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.adapter.RollCallPersonnelListAdapter;
import com.quaravel.app.customview.DragListView;
import com.quaravel.app.models.SignList;
import com.quaravel.app.requestporvider.RequestPersonalInformationPorvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 点到人员列表
 */
public class RollCallPersonListActivity extends BaseActivity implements View.OnClickListener, RollCallPersonnelListAdapter.OnViewClickListener {

	private RequestPersonalInformationPorvider porvider;
	
	private String activity_id;
	private String place_id;

	RollCallPersonnelListAdapter adapter;
	DragListView listView;
	
	List<SignList> datalist =new ArrayList<SignList>();

	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.activities_personnel);
		setTitleBar(R.layout.title_view);
		((TextView) findViewById(R.id.title_center_textView)).setText("点到列表");
		listView = (DragListView) findViewById(R.id.comment_list);
		TextView tv= (TextView) findViewById(R.id.titlebar_right_textview);
		// Requires the is_pointed extra; getStringExtra returns null when it is absent, and equals
		// would then throw.
		if(getIntent().getStringExtra("is_pointed").equals("0")){
			tv.setText("完成");
		}else{
			tv.setText("已完成");
		}

		tv.setVisibility(View.VISIBLE);
		activity_id=getIntent().getStringExtra("activity_id");
		place_id=getIntent().getStringExtra("place_id");
	}

	@Override
	public void initData() throws Exception {
		adapter = new RollCallPersonnelListAdapter(this, datalist);
		showLoadingDialog();
		porvider = new RequestPersonalInformationPorvider(this, this);
		// Initial load; its success appends to datalist, which is still empty at this point.
		porvider.requestSignList("requestSignList", activity_id, place_id);
	}

	@Override
	public void fillView() {
		listView.setAdapter(adapter);
	}

	
	@Override
	public void initListener() throws Exception {
		findViewById(R.id.titlebar_left_view).setOnClickListener(this);
		adapter.setonViewClickListener(this);
		findViewById(R.id.titlebar_right_textview).setOnClickListener(this);
	}
	
	@Override
	public void handleActionError(String action, Object object) {
		super.handleActionError(action, object);
		dismissDialog();
	}

	@Override
	public void handleActionSuccess(String action, Object object) {
		super.handleActionSuccess(action, object);
		dismissDialog();
		if(action.equals("requestPlaceSigned")){
			// The marking response is the updated full list, so it replaces the shown items.
			datalist.clear();
			datalist.addAll((List<SignList>)object);
			adapter.notifyDataSetChanged();
		}else if(action.equals("requestSignList")){
			datalist.addAll((List<SignList>)object);
			adapter.notifyDataSetChanged();
		}else if(action.equals("requestComplete")){
			showToast("点名完成");
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_view:
			finish();
			break;
		case R.id.titlebar_right_textview:
			// Completion is sent only while the place is still unpointed ("0").
			if(getIntent().getStringExtra("is_pointed").equals("0")){
				porvider.requestComplete("requestComplete", place_id,activity_id);
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onClick(View itemView, int position, int flag) {
		showLoadingDialog();
		// Sends the current list together with the tapped person's u_id.
		porvider.requestPlaceSigned("requestPlaceSigned",place_id,datalist,datalist.get(position).getU_id());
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
