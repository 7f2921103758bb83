/*
 * Lists the user's balance entries in a pull-to-refresh list fetched 20 at a time under the action
 * type "mybalance". page is the page to fetch next: refresh sets it to 1 and load more increments
 * it before requesting. handleActionSuccess replaces the rows for page 1 and appends them
 * otherwise.
 */
package com.quaravel.app.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.adapter.ScoreListAdapter;
import com.quaravel.app.customview.DragListView;
import com.quaravel.app.models.BalenceData;
import com.quaravel.app.models.ScoreList;
import com.quaravel.app.pay.UploadLogTools;
import com.quaravel.app.requestporvider.RequestPersonalInformationPorvider;
import com.quaravel.app.utils.MLog;

import java.util.ArrayList;
import java.util.List;

public class MyBalanceActivity extends BaseActivity {

	private DragListView listview;
	
	 private ScoreListAdapter adapter;
	 
	 private RequestPersonalInformationPorvider request;
	 
	 private List<BalenceData> dataList = new ArrayList<BalenceData>();
	 
	 /**
	  * 1-based; load more increments it before its request, not after the result.
	  */
	 private int page = 1;


	@Override
	public void initViewFromXML() throws Exception {
		
		setContent(R.layout.activity_mybalance);
		
		setTitleBar(R.layout.title_view);
		
		((TextView) this.findViewById(R.id.title_center_textView)).setText("收支明细");
		
		listview=(DragListView)findViewById(R.id.balance_list);		
		  
	}

	@Override
	public void initData() throws Exception {
		
		listview.setRefreshableAndLoadMoreable(true, true);
		
		request=new RequestPersonalInformationPorvider(this, this);
		
		requestMyBance();
		
		adapter = new ScoreListAdapter(dataList,this,"mybalance");
		
		// Closed again in handleActionFinish.
		this.showLoadingDialog();
	}

	@Override
	public void fillView() throws Exception {
		
		listview.setAdapter(adapter);
		
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.titlebar_left_view).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				MyBalanceActivity.this.finish();
			}
		});
		
		listview.setOnRefreshAndLoadMoreListener(new DragListView.onRefreshAndLoadMoreListener() {
			
			@Override
			public void onRefresh() {
				page = 1;
				requestMyBance();
			}
			
			@Override
			public void onLoadMore() {
				page++;
				requestMyBance();
			}
		});  
		
	}
	
	
	@SuppressLint("NewApi")
	@Override
	public void handleActionSuccess(String actionType, Object data) {
		super.handleActionSuccess(actionType, data);
		
		try{
			if ("mybalance".equals(actionType)) {
				ScoreList scoreList = (ScoreList)data;
				
				// A null response or null row list changes nothing, including the refresh and
				// load-more indicators.
				if(null != scoreList && null != scoreList.getData()){
					if(page == 1){
						dataList.clear();
					}
					dataList.addAll(scoreList.getData());
					// A page shorter than the request size of 20 counts as the last one: 20 rows
					// leave loading open, while 7 rows end it with a toast.
					if(scoreList.getData().size() < 20 ){
						
						showToast("已加载完全部");
						listview.noMore();
					}
					listview.completeRefresh();
					listview.completeLoadMore();
					adapter.notifyDataSetChanged();
				}
			}
		}catch(Exception e){
			// Failures while applying the result are logged and uploaded; rows already added stay
			// in the list.
			MLog.e("xp", "我的余额信息获取失败");
			e.printStackTrace();
			//利用日志工具上传日志
			UploadLogTools.uploadLogMessage(e,this,"MyBalance-error","MyBalance-error");
			
		}
		
	}

	@Override
	public void handleActionFinish(String actionType, Object data) {
		super.handleActionFinish(actionType, data);
		this.dismissDialog();
	}

	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	/**
	 * initData and both pull callbacks go through here; the size 20 must match the last-page check
	 * in handleActionSuccess. Request errors are only logged.
	 */
	public void requestMyBance(){
		try {
	    	
	    	request.requestMyScore("mybalance",false,page,20);
	    	
	 	} catch (Exception e) {
	 		MLog.e("xp", "我的余额信息请求失败");
	 		e.printStackTrace();
	 	}
	}

}
