/*
 * Shows a paged list of selected activities for the city stored in preferences. initData registers
 * for preference changes, sends the first-page request and builds the adapter, and fillCacheData
 * shows a cached JSON reply once. Replies reach handleActionSuccess under
 * "selectedactivity_refrush", which replaces the rows, or "selectedactivity_more", which appends
 * them, and both paths end in fillView. A city change seen by the preference listener or by
 * onResume restarts at page 1.
 */
package com.quaravel.app.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaravel.app.Constants;
import com.quaravel.app.R;
import com.quaravel.app.activity.BaseActivity;
import com.quaravel.app.adapter.AllActivitesListAdapter;
import com.quaravel.app.core.MyGsonBuilder;
import com.quaravel.app.customview.DragListView;
import com.quaravel.app.models.ListResult;
import com.quaravel.app.models.juba.activity.ActivityListItem;
import com.quaravel.app.pay.UploadLogTools;
import com.quaravel.app.requestporvider.RequestActivityPorvider;
import com.quaravel.app.ui.juba.activity.activity.ActivityInfoActivity;
import com.quaravel.app.utils.FileHelper;
import com.quaravel.app.utils.JsonUtils;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.PreferenceHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SelectedActivitiesFragment extends BaseFragment implements SharedPreferences.OnSharedPreferenceChangeListener{
	private DragListView selecte_activity_listview;
	private List<ActivityListItem> dataList = new ArrayList<ActivityListItem>();
	private AllActivitesListAdapter adapter;
	private RequestActivityPorvider porvider;
	/**
	 * Starts at 10 as the request size, then is overwritten by the count from the cache and from
	 * every reply, and that value is sent with later requests.
	 */
	private int count = 10;
	
	/**
	 * Holds "0" until initData reads the preference; onResume compares it with the stored city to
	 * detect a change.
	 */
	private String city_id = "0";
	private LinearLayout null_context_mark = null;
	private LinearLayout content_view = null;
	
	private int page = 1;
	/**
	 * Limits the cache load to the first fillCacheData call for this fragment instance.
	 */
	private boolean isFirst = true;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_selectedactivity, container, false);
	}

	@Override
	public void initViewFromXML() throws Exception {
		selecte_activity_listview = (DragListView) getView().findViewById(R.id.selecte_activity_listview);
		selecte_activity_listview.setAdapter(adapter);
		null_context_mark = (LinearLayout)getView().findViewById(R.id.null_context_mark);
		content_view = (LinearLayout)getView().findViewById(R.id.content_view);
	}

	@Override
	public void initData() throws Exception {
		city_id = PreferenceHelper.getString("city_id", "110100");
		PreferenceHelper.registerOnPrefChangeListener(this);
		
		porvider = new RequestActivityPorvider(getActivity(), this);
		// The first request goes out here with page 1, and its reply replaces the list through the
		// refresh branch.
		porvider.requestSelectedActivitys(city_id,"selectedactivity_refrush",page,count);
		
		BaseActivity activity = (BaseActivity)getActivity();
		adapter = new AllActivitesListAdapter(getActivity(), dataList, "tuiJianActivity", BaseActivity.deviceHeight, BaseActivity.deviceWidth);
	}

	@Override
	public void fillView() throws Exception {
		// Also called after each data change in handleActionSuccess, so it ends both list
		// indicators and refreshes the adapter; content_view is only shown here, never hidden.
		selecte_activity_listview.completeLoadMore();
		selecte_activity_listview.completeRefresh();
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
		if(dataList.size()>0){
			content_view.setVisibility(View.VISIBLE);

		}
	}
	

	@Override
	protected void fillCacheData() throws Exception {
		if (isFirst) {
			isFirst = false;
			// 获取SD卡中缓存数据
			try {
				String result = FileHelper.getStringFromFile(Constants.SDFilePath, "requestSelectedActivitys");
				if(result != null){
					ListResult listResult = new ListResult();
					// A cached reply whose code field is "2" becomes an empty list instead of
					// being parsed.
					if("2".equals(JsonUtils.getFiledData(result, "code"))){
						List<ActivityListItem> list = new ArrayList<ActivityListItem>();
						listResult.setData(list);
					}else{
						listResult.parse(result);
						String dataStr = JsonUtils.getSuccessData(result, "data");
						Type type = new TypeToken<List<ActivityListItem>>() {
						}.getType();
						Gson gson = new MyGsonBuilder().createGson();
						List<ActivityListItem> list = gson.fromJson(dataStr, type);
						listResult.setData(list);
					}
					
					// The cached count replaces the page size used by later requests.
					count = listResult.getCount();
					@SuppressWarnings("unchecked")
					List<ActivityListItem> tempList = (List<ActivityListItem>) listResult.getData();
					getView().findViewById(R.id.content_view).setVisibility(View.VISIBLE);
					
					dataList.clear();
					dataList.addAll(tempList);
					
					adapter.notifyDataSetChanged();
					fillView();
				}
			} catch (Exception e) {
				// Any cache failure is ignored, leaving the list to be filled by the network
				// reply.
				e.printStackTrace();
			}
		}
	}

	@Override
	public void initListener() throws Exception {
		selecte_activity_listview.setRefreshableAndLoadMoreable(true, true);
		
		selecte_activity_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				try {
					Intent intent = new Intent(getActivity(),ActivityInfoActivity.class);
					// The minus one assumes a single header row, so list position 1 maps to
					// dataList index 0.
					intent.putExtra("activity_id", dataList.get(arg2-1).getActivity_id());
					startActivity(intent);
				} catch (Exception e) {
					MLog.e("appdev","系统奔溃了");
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e, getActivity(),"SelectedActivitiesFragment-setOnItemClickListener", "SelectedActivitiesFragment-setOnItemClickListener" );
				}
			}
		});
		
		selecte_activity_listview.setOnRefreshAndLoadMoreListener(new DragListView.onRefreshAndLoadMoreListener() {
			
			@Override
			public void onRefresh() {
				// The city is read fresh from preferences here instead of from the city_id field.
				page = 1;			
				porvider.requestSelectedActivitys(PreferenceHelper.getString("city_id", "110100"),"selectedactivity_refrush",page,count);
			}
			
			@Override
			public void onLoadMore() {
				page ++;
				// page is raised before the request, and handleActionSuccess compares it with the
				// page_num in the reply.
				porvider.requestSelectedActivitys(PreferenceHelper.getString("city_id", "110100"),"selectedactivity_more",page,count);
			}
		});
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			if("selectedactivity_refrush".equals(actionName)){
				ListResult listResult = (ListResult) object;

				if (listResult != null && listResult.getData() != null) {
					null_context_mark.setVisibility(View.GONE);
					selecte_activity_listview.setVisibility(View.VISIBLE);
					
					count = listResult.getCount();
					// Code 0 replaces the rows; any other code keeps the current rows, stops the
					// refresh indicator and shows a toast.
					if(listResult.getCode() == 0){
						List<ActivityListItem> tempList = (List<ActivityListItem>) listResult.getData();				
						
						content_view.setVisibility(View.VISIBLE);
						dataList.clear();
						dataList.addAll(tempList);
						
						adapter.notifyDataSetChanged();
						fillView();
					}else{
						selecte_activity_listview.completeRefresh();
						showToast("该城市暂无活动");
					}
				} else {
					// A reply without data hides the list and shows the empty view even when rows
					// are already loaded.
					null_context_mark.setVisibility(View.VISIBLE);
					selecte_activity_listview.setVisibility(View.GONE);
				}
			}else if(actionName.equals("selectedactivity_more")){
				ListResult listResult = (ListResult) object;

				if (listResult != null && listResult.getData() != null) {
					null_context_mark.setVisibility(View.GONE);
					selecte_activity_listview.setVisibility(View.VISIBLE);
					
					count = listResult.getCount();
					// Rows are appended only when the reply's page_num equals the requested page;
					// for example, asking for page 4 and getting page_num 3 calls noMore and adds
					// nothing.
					if(listResult.getPage_num() == page){
						List<ActivityListItem> tempList = (List<ActivityListItem>) listResult.getData();				
						
						content_view.setVisibility(View.VISIBLE);						
						dataList.addAll(tempList);
						
						adapter.notifyDataSetChanged();
						fillView();
					}else{
						selecte_activity_listview.noMore();
					}
				} else {
					selecte_activity_listview.noMore();
				}
			}
		} catch (Exception e) {
			MLog.e("appdev","系统奔溃了");
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e, getActivity(),"SelectedActivitiesFragment-handleActionSuccess", "SelectedActivitiesFragment-handleActionSuccess" );
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences arg0, String arg1) {
		try {
			// Changes made before initData has created the provider are ignored. The old value is
			// not compared here, so any write to city_id triggers a reload.
			if("city_id".equals(arg1) && porvider != null){
				city_id = PreferenceHelper.getString("city_id", "110100");
				page = 1;
				porvider.requestSelectedActivitys(city_id,"selectedactivity_refrush",page,count);
			}
		} catch (Exception e) {
			MLog.e("appdev","系统奔溃了");
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e, getActivity(),"SelectedActivitiesFragment-onSharedPreferenceChanged", "SelectedActivitiesFragment-onSharedPreferenceChanged" );
		}
	}

	
	@Override
	public void onResume() {
		super.onResume();
		try {
			// Catches a city change that the listener did not apply. When the listener already
			// updated city_id, the values match and no second request is sent.
			if(city_id != null && !city_id.equals(PreferenceHelper.getString("city_id", "110100"))){
				city_id = PreferenceHelper.getString("city_id", "110100");
				page = 1;
				porvider.requestSelectedActivitys(city_id,"selectedactivity_refrush",page,count);
			}
		} catch (Exception e) {
			MLog.e("appdev","系统奔溃了");
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e, getActivity(),"SelectedActivitiesFragment-onResume", "SelectedActivitiesFragment-onResume" );
		}
	}
}
