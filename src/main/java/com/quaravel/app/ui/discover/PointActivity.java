/*
 * Shows a discovery screen that combines three things: an auto-rotating banner of special columns,
 * a grid of type labels, and a pull-to-refresh, paged list of points, all placed in the list
 * header. On first show, fillView draws each part from JSON cached in files under
 * Constants.SDFilePath. Network requests issued by RequestActivityPorvider then come back through
 * handleActionSuccess, where the action name decides which shared list to replace: mData,
 * headData, columns or typeData. The city id from preferences keys both the requests and the
 * cached conditions, and a change to it resets paging. fillView depends on the header views
 * created in initViewFromXML.
 */
package com.quaravel.app.ui.discover;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaravel.app.Constants;
import com.quaravel.app.MyApplication;
import com.quaravel.app.R;
import com.quaravel.app.activity.BaseActivity;
import com.quaravel.app.activity.NewPointinfoActivity;
import com.quaravel.app.activity.SearchActivity;
import com.quaravel.app.activity.SecondaryActivity;
import com.quaravel.app.activity.WebViewActivity;
import com.quaravel.app.adapter.PointListFragmentAdapter;
import com.quaravel.app.adapter.SearchActivityTypeGridAdapter;
import com.quaravel.app.adapter.ViewPagerAdapter2;
import com.quaravel.app.core.MyGsonBuilder;
import com.quaravel.app.customview.DragListView;
import com.quaravel.app.models.ConditionDistricts;
import com.quaravel.app.models.ListResult;
import com.quaravel.app.models.SpecialColumn;
import com.quaravel.app.models.ActivityCondition;
import com.quaravel.app.models.juba.activity.ConditionType;
import com.quaravel.app.models.PointListItem;
import com.quaravel.app.requestporvider.RequestActivityPorvider;
import com.quaravel.app.utils.FileHelper;
import com.quaravel.app.utils.JsonUtils;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.PreferenceHelper;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PointActivity extends BaseActivity implements PointListFragmentAdapter.OnActItemClickListener, SharedPreferences.OnSharedPreferenceChangeListener, Serializable, ViewPagerAdapter2.onViewPagerItemClick2 {

	/**
	 * File name of the cached point list; getDataFromLocal loads it into mData.
	 */
	private static final String TAG1 = "PointActivityFragment";
	/**
	 * File name of the cached header list; getDataFromLocal loads it into headData.
	 */
	private static final String TAG2 = "NewPointActivityFragment";
	private TextView mTitle;
	private ViewPager mViewPager;
	private LinearLayout mDotLayout;
	private TextView mIntroTv;
	private TextView pnum_tv;
	private DragListView activity_listView;
	private PointListFragmentAdapter adapter;
	private int deviceHeight;
	private int deviceWidth;
	private RequestActivityPorvider provider;
	private TextView guess_you_like;
	private GridView gridView_label;
	private String result;
	/**
	 * Passed to the SearchActivityTypeGridAdapter constructor in fillView.
	 */
	public final int type = 0;
	/**
	 * Set once network conditions arrive, so that fillView does not overwrite them with older
	 * cached conditions.
	 */
	private boolean isShowCache= false;
	private String city_id="";
	private SearchActivityTypeGridAdapter typeAdapter=null;// 主题
	private List<ConditionType> typeData = new ArrayList<ConditionType>();
	/**
	 * One-based page index: reset to 1 on refresh or city change, and incremented on load-more.
	 */
	private int page=1;
	/**
	 * Page size used only to detect the last page: a response shorter than this on the final page
	 * stops load-more.
	 */
	private final int count=20;
	private List<PointListItem> mData = new ArrayList<PointListItem>();
	private List<PointListItem> headData = new ArrayList<PointListItem>();
	/**
	 * Filled in place with clear/addAll, so the ViewPagerAdapter2 that holds this same list sees
	 * updates after notifyDataSetChanged.
	 */
	private List<SpecialColumn.Column> columns = new ArrayList<SpecialColumn.Column>();
	private ViewPagerAdapter2 mViewPagerAdapter2;
	
	@SuppressLint("InflateParams")
	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.main_activity_frament);
		setTitleBar(R.layout.titlebar_discover);
		this.mTitle = (TextView) this.findViewById(R.id.discover_title_tv);
		this.mTitle.setText("聚点");
		View headView = LayoutInflater.from(this).inflate(R.layout.activity_and_meeting_headview, null);
		this.mViewPager = (ViewPager) headView.findViewById(R.id.viewPager);
		this.mIntroTv = (TextView) headView.findViewById(R.id.tv_intro);
		this.mDotLayout = (LinearLayout) headView.findViewById(R.id.dot_layout);
		this.gridView_label = (GridView) headView.findViewById(R.id.gridView_label);
		this.activity_listView = (DragListView) this.findViewById(R.id.activity_listView);
		// The header sits at the top of the list, so list click positions are offset from mData
		// indexes.
		this.activity_listView.addHeaderView(headView);
        this.pnum_tv=(TextView)headView.findViewById(R.id.pnum_tv);
        this.guess_you_like = (TextView) headView.findViewById(R.id.guess_you_like);
        this.guess_you_like.setVisibility(View.GONE);
	}

	@Override
	public void initData() throws Exception {
		// Falls back to "110100" when no city is stored; the same default is used wherever city_id
		// is re-read.
		city_id=PreferenceHelper.getString("city_id", "110100");
		provider = new RequestActivityPorvider(this, this);
		// The last argument is the action name that comes back in handleActionSuccess and selects
		// which branch handles the result.
		provider.requestPointCondition(city_id, "requestPointCondition");
		// Lets a later change to "city_id" reset and reload the list through
		// onSharedPreferenceChanged.
		PreferenceHelper.registerOnPrefChangeListener(this);
		provider.requestPointActivityList(city_id, "", "", "", "", page, 0, "getNewPointList");
		provider.requestSpecialColumn("requestPointColumn", "Point");
	}

	@Override
	public void fillView() throws Exception {
		// 首次打开显示缓存的type
		String conditionCache = FileHelper.getStringFromFile(Constants.SDFilePath, city_id+"requestPointCondition");
		// The cache file name is the city id joined with the action name, so each city keeps its
		// own cached conditions.
		if (!TextUtils.isEmpty(conditionCache)&&!isShowCache) {
			Gson gson = new MyGsonBuilder().createGson();
			ActivityCondition activityCondition = gson.fromJson(conditionCache, ActivityCondition.class);
			// 填充数据到
			fillConditionToUi(activityCondition);
		}
		getDataFromLocal(TAG1);// 活动列表
		getDataFromLocal(TAG2);//头部标题
		
		typeAdapter = new SearchActivityTypeGridAdapter(this, typeData, type);
		gridView_label.setAdapter(typeAdapter);
        
		// Screen size is read before both adapters are built, because the list and pager adapters
		// take it as arguments.
		Display display = this.getWindowManager().getDefaultDisplay();
        deviceHeight = display.getHeight();//获取设备高度
        deviceWidth = display.getWidth();//获取设备宽度
		adapter = new PointListFragmentAdapter(this, mData,deviceHeight,deviceWidth);
		adapter.setOnActItemClickListener(this);
		activity_listView.setAdapter(adapter);
		
		// 首次显示缓存到本地的专题标题列表
		getSpecialColumnDataFromLocal();
	}
	private void getSpecialColumnDataFromLocal() throws Exception{
		// Stores the cached text in the result field and stops when there is no cache.
		if(TextUtils.isEmpty(this.result=FileHelper.getStringFromFile(Constants.SDFilePath, "requestPointColumn"))){
			return;
		}else{
			ListResult listResult = new ListResult();
			// Only a response whose "code" is "0" is shown.
			if (JsonUtils.getSuccessData(result, "code").equals("0")){
				listResult.parse(result);
				String dataStr = JsonUtils.getSuccessData(result, "data");
				Gson gson = new MyGsonBuilder().createGson();
				SpecialColumn specialColumn = gson.fromJson(dataStr, SpecialColumn.class);
				ArrayList<SpecialColumn.Column> tempList = specialColumn.getList();
				if(tempList!=null&&tempList.size()>0){
					columns.clear();
					columns.addAll(tempList);
					if (mViewPagerAdapter2 == null) {
						mViewPagerAdapter2 = new ViewPagerAdapter2(columns, this, deviceHeight, deviceWidth);
						mViewPager.setAdapter(mViewPagerAdapter2);
						mViewPagerAdapter2.setItemClick(this);
					} else {
						mViewPagerAdapter2.notifyDataSetChanged();
					}
	                //将mViewPager设置到中间位置，并发送信号
	        		mViewPager.setCurrentItem(Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % columns.size());
	        		// The first auto-advance comes after 3 s; mMyHandler then reposts every 5 s.
	        		mMyHandler.sendEmptyMessageDelayed(0, 3000);
	        		initDots2();
					updateIntroAndDot2();
				}
			}
		}
	}


	@Override
	public void initListener() throws Exception {
		try {
		findViewById(R.id.left_iv).setVisibility(View.VISIBLE);
		findViewById(R.id.left_iv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		activity_listView.setRefreshableAndLoadMoreable(true, true);
		activity_listView.setOnRefreshAndLoadMoreListener(new DragListView.onRefreshAndLoadMoreListener() {
			@Override
			public void onRefresh() {
				// A refresh reloads from page 1, and the success handler then clears mData.
				page=1;
				sendRequest();
			}

			@Override
			public void onLoadMore() {
				// 上拉
				page++;
				// The request for the next page is sent at once; the results are appended in
				// handleActionSuccess.
				provider.requestPointActivityList(city_id, "", "", "", "", page, 0, "getNewPointList");
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				try {
                   updateIntroAndDot2();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	
		this.activity_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent,	View view, int position, long id) {
					// Subtracting 2 maps a list position to an mData index; positions below 2 and
					// positions past the data are ignored.
					if (position-2 < 0 || position-2 >= mData.size()) {
						return;
					}
					Intent intent = new Intent(PointActivity.this,
							NewPointinfoActivity.class);
					intent.putExtra("point_id", mData.get(position-2).getPoint_id());
					startActivity(intent);
			}
		});
		//添加类型
		gridView_label.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {//最后一个是搜索
				// The last visible child is treated as the search cell; getChildCount counts only
				// child views currently laid out.
				if (position == parent.getChildCount() - 1) {
					Intent intent = new Intent(PointActivity.this,SearchActivity.class);
					intent.putExtra("point", 2);
					startActivity(intent);
				} else {          //点击进入详细类型列表
					Intent intent = new Intent(PointActivity.this, SecondaryActivity.class);
					// The grid position indexes typeData directly, since the type adapter is
					// backed by that list.
					intent.putExtra("type", typeData.get(position).getType_name());
					intent.putExtra("type_id", typeData.get(position).getType_id());
					intent.putExtra("type_idSec", "0");
					intent.putExtra("type_nameSec", "类型");
					intent.putExtra("point", 2);
					Bundle bundle = new Bundle();
					bundle.putSerializable("conditionType", typeData.get(position));
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		ListResult listResult = null;
		try {
			// This branch serves the first load, refresh and load-more, all of which use the same
			// action name.
			if(actionName.equals("getNewPointList")){
				listResult = (ListResult) object;
				if(null!= listResult && null!= listResult.getData() && !listResult.getData().toString().isEmpty()){
				   List<PointListItem> templist = (List<PointListItem>)listResult.getData();
				   // Marks the end only when both the server page count is reached and the page is
				   // short. Example: page 3 of 3 returning 12 items calls noMore; returning 20
				   // items does not.
				   if(page>=listResult.getPage_num()&& templist.size()<count){
					activity_listView.noMore();
				   }
				   // Page 1 replaces the list; later pages append to it.
				   if(page==1){
					mData.clear();   
				   }
				   mData.addAll(templist);
				   adapter.notifyDataSetChanged();
				   activity_listView.completeRefresh();
				   activity_listView.completeLoadMore();
			   }
			}else if(actionName.equals("getPointList")){
				listResult = (ListResult) object;
				// The result is filled by onResume's "getPointList" request and kept in headData.
				if(null!= listResult && null!= listResult.getData() && headData!=null){
					List<PointListItem> templist= (List<PointListItem>) listResult.getData();
					headData.clear();
					headData.addAll(templist);
				 }	
			}else if ((actionName.equals("requestPointCondition"))) {
				isShowCache = true;
				// 填充数据到
				ActivityCondition activityCondition = (ActivityCondition) object;
				fillConditionToUi(activityCondition);
			}else if(actionName.equals("requestPointColumn")) {
				// Unlike the cached path, this branch does not reset the pager position or start
				// the auto-advance.
				@SuppressWarnings("unchecked")
				List<SpecialColumn.Column> tempList = (List<SpecialColumn.Column>) object;
				if (tempList != null && tempList.size() > 0) {
					columns.clear();
					columns.addAll(tempList);
					fillTitileUi(columns);
					MLog.i("columns", columns.toString());
				}else{
					MLog.i("templist", "错误");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		

	}
	
	
	
	/**
	 * Builds dots and the caption before the adapter is attached; both read the current item
	 * modulo the column count.
	 */
	private void fillTitileUi(List<SpecialColumn.Column> columns) {
		if(columns!=null&&columns.size()>0){
			try {
				initDots2();
				updateIntroAndDot2();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (mViewPagerAdapter2==null) {
				// Uses the application context, while the cached path passes the activity.
				mViewPagerAdapter2 = new ViewPagerAdapter2(columns, MyApplication.getInstance(), deviceHeight, deviceWidth);
				mViewPager.setAdapter(mViewPagerAdapter2);
				mViewPagerAdapter2.setItemClick(this);
			} else {
				mViewPagerAdapter2.notifyDataSetChanged();
			}
         }
	}

	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		// Runs after each action ends, so both list indicators stop whether the request succeeded
		// or not.
		dismissDialog();
		activity_listView.completeRefresh();
		activity_listView.completeLoadMore();
	}



	private void sendRequest() {
		provider.requestPointActivityList(city_id, "", "", "", "", page, 0, "getNewPointList");
	}
	
	private void sendRequest(String city_id) {
		provider.requestPointActivityList(city_id, "", "", "", "", page, 0, "getNewPointList");
	}


	/**
	 * 在本地获取数据
	 */
	private void getDataFromLocal(String tag) throws Exception{
		try {
		// Header and list caches are keyed by tag alone, without the city id.
		String local_string= FileHelper.getStringFromFile(Constants.SDFilePath, tag);
		if(!TextUtils.isEmpty(local_string)){
			ListResult listResult = new ListResult();
			listResult.parse(local_string);// 解析数据
			String dataStr = JsonUtils.getSuccessData(local_string, "data");
			// A TypeToken keeps the generic element type, so Gson builds PointListItem objects
			// rather than maps.
			Type type = new TypeToken<List<PointListItem>>() {
			}.getType();

			Gson gson = new MyGsonBuilder().createGson();
			List<PointListItem> local_temp= gson.fromJson(dataStr, type);
			// Only the list tag touches the adapter; headData has no view bound here.
			if(tag.equals(TAG1)){
			mData.clear();
			mData.addAll(local_temp);
			if(adapter==null){
				adapter = new PointListFragmentAdapter(this, mData, deviceHeight, deviceWidth);
			}
			adapter.notifyDataSetChanged();
			}else if(tag.equals(TAG2)){
				headData.clear();
				headData.addAll(local_temp);
			}
		}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,String key) {
		// The request is repeated only when the stored city actually differs from the current one.
		if(key.equals("city_id")){
			if(city_id!=null && !city_id.equals(PreferenceHelper.getString("city_id", "110100"))){
				city_id=PreferenceHelper.getString("city_id", "110100");
				page=1;
				// The list is cleared and redrawn before the request, so items from the old city
				// disappear at once.
				mData.clear();
				adapter.notifyDataSetChanged();
				sendRequest();
			}
		}
	}

	private void initDots2() throws Exception {
		this.mDotLayout.removeAllViews();
		for (int i = 0; i < this.columns.size(); i++) {
			View view = new View(this);
			// Each dot is 12×12 px, and every dot after the first gets a 10 px left gap.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(12, 12);
			if (i != 0) {
				params.leftMargin = 10;
			}
			view.setLayoutParams(params);
			// The selector drawable shows the selected dot through the enabled state set in
			// updateIntroAndDot2.
			view.setBackgroundResource(R.drawable.selector_dot);
			this.mDotLayout.addView(view);
		}
	}
	//更新文字和下面图标的选中情况
	private void updateIntroAndDot2() throws Exception{
		// Maps the virtual pager index to a column. Example: item 1073741821 with 4 columns gives
		// column 1.
		int currentPage = this.mViewPager.getCurrentItem()% columns.size();
		this.mIntroTv.setText((this.columns.get(currentPage)).getTitle());
		String Join_count=(this.columns.get(currentPage)).getPeople_count();
		// A non-numeric people count throws NumberFormatException here, which each caller catches.
		Integer count=Integer.valueOf(Join_count);
        // Counts of 9 or less get four spaces of padding and no "已报名" prefix; larger counts get
        // two spaces and the prefix.
        if(count<=9){
        Join_count="    "+Join_count;
        this.pnum_tv.setText(Join_count+"人选此聚点");
        }else if(count>9&&count<100){
        Join_count="  "+Join_count;
        this.pnum_tv.setText("已报名"+Join_count+"人选此聚点");
        }else{
        Join_count="  "+Join_count;	
        this.pnum_tv.setText("已报名"+Join_count+"人选此聚点");
        }
		for (int i = 0; i < this.mDotLayout.getChildCount(); i++) {
			// Exactly one dot, the one for the current column, is enabled.
			if (currentPage == i) {
				(this.mDotLayout.getChildAt(i)).setEnabled(true);
			} else {
				(this.mDotLayout.getChildAt(i)).setEnabled(false);
			}
		}
	}



	@Override
	public void collectionAct(int position) {
		
	}

	@Override
	public void shareAct(int position) {
		
	}

	@Override
	public void signUp(int position) {
		
	}

	@SuppressLint("HandlerLeak")
	private Handler mMyHandler = new Handler() {
		public void handleMessage(Message msg) {
				// Advances one page; the virtual range gives it room to keep going in the same
				// direction.
				mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
				// Reschedules itself, so the rotation continues until onDestroy removes the
				// pending messages.
				mMyHandler.sendEmptyMessageDelayed(0, 5000);
		}
	};
	
	@Override
	public void handleActionError(String actionName, Object object) {
		super.handleActionError(actionName, object);
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			city_id=PreferenceHelper.getString("city_id", "110100");
			// Re-reads the city and requests the header list on each resume, using the current
			// list page.
			provider.requestPointActivityList(city_id, "", "", "", "", page, 0, "getPointList");
			// Throws if resume comes before fillView creates the adapters; the catch absorbs it.
			typeAdapter.notifyDataSetChanged();
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		// Clears queued auto-advance messages so the handler does not touch the pager after the
		// activity is gone.
		mMyHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
   /**
    * 填充数据
    * @param activityCondition
    * @throws Exception
    */
	private void fillConditionToUi(ActivityCondition activityCondition) throws Exception {
		
		List<ConditionType> types = activityCondition.getTypes();
		List<ConditionDistricts> dd= activityCondition.getDistricts();
		if(dd!=null && !dd.isEmpty()){
		
			
		}
		if (types != null&& !types.isEmpty()) {
			typeData.clear();
			typeData.addAll(types);
			// Drops the first type returned by the server before showing the grid.
			typeData.remove(typeData.get(0));
			if (typeAdapter == null) {
				// Creates the adapter only if fillView has not done so; otherwise the adapter
				// redraws from the refilled typeData.
				typeAdapter = new SearchActivityTypeGridAdapter(this, typeData);
			} else {
				typeAdapter.notifyDataSetChanged();
			}
		}
	}


	@Override
	public void onItemClick2(String con_type,String url) {
		// Type "1" treats the url value as a point id and opens the point details; any other value
		// opens the url in a web view.
		if(con_type.equals("1")){
			//线下领地
			Intent intent = new Intent(this,NewPointinfoActivity.class);
			intent.putExtra("point_id", url);
			startActivity(intent);
		}else{
			//其他新闻
				Intent intent = new Intent(this,WebViewActivity.class);
				 intent.putExtra("url", url);
				 startActivity(intent);
		}
		
	}

}
