/*
 * Shows the home list of activities for the selected city. A header above the list holds an
 * auto-advancing banner of special columns, a caption and a row of dots for the current banner
 * page, and a grid of activity types. fillView first fills this content from files cached on
 * storage. Network results then replace it: RequestActivityPorvider reports them to
 * handleActionSuccess under action-name strings such as getNewActivity or requestSpecialColumn.
 * The city id comes from preferences, and a change of city or a resume restarts paging at page 1,
 * with mData, columns, typeData and page shared by the callbacks, adapters and listeners.
 */
package com.quaravel.app.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaravel.app.Constants;
import com.quaravel.app.MyApplication;
import com.quaravel.app.R;
import com.quaravel.app.activity.ActivityInfoActivity3;
import com.quaravel.app.activity.SearchActivity;
import com.quaravel.app.activity.SecondaryActivity;
import com.quaravel.app.activity.WebViewActivity;
import com.quaravel.app.adapter.NewActivityFragmentAdapter;
import com.quaravel.app.adapter.NewActivityFragmentAdapter.OnActItemClickListener;
import com.quaravel.app.adapter.SearchActivityTypeGridAdapter;
import com.quaravel.app.adapter.ViewPagerAdapter;
import com.quaravel.app.adapter.ViewPagerAdapter2;
import com.quaravel.app.core.MyGsonBuilder;
import com.quaravel.app.customview.DragListView;
import com.quaravel.app.customview.DragListView.onRefreshAndLoadMoreListener;
import com.quaravel.app.models.ActivityCondition;
import com.quaravel.app.models.juba.activity.ActivityListItem;
import com.quaravel.app.models.ConditionDistricts;
import com.quaravel.app.models.juba.activity.ConditionType;
import com.quaravel.app.models.ListResult;
import com.quaravel.app.models.SpecialColumn;
import com.quaravel.app.models.SpecialColumn.Column;
import com.quaravel.app.request.utils.Apis;
import com.quaravel.app.requestporvider.RequestActivityPorvider;
import com.quaravel.app.umeng.SharePopWindow;
import com.quaravel.app.utils.FileHelper;
import com.quaravel.app.utils.JsonUtils;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.PreferenceHelper;
import com.quaravel.app.utils.Tools;
import com.umeng.socialize.media.UMImage;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MainActivityFrament extends BaseFragment implements OnActItemClickListener, OnSharedPreferenceChangeListener,Serializable,ViewPagerAdapter2.onViewPagerItemClick2 {

	private DragListView activity_listView;
	private NewActivityFragmentAdapter adapter;
	private TextView tv_act_time;
	public final int type = 0;
	private String result;
	/**
	 * Starts false and becomes true once a live requestCondition result arrives. From then on,
	 * fillView ignores the condition file cached for the city.
	 */
	private boolean isShowCache = false;
	private String city_id = "";
	private  SearchActivityTypeGridAdapter typeAdapter = null;
	/**
	 * Holds the activity types shown in the label grid, with the first type from the server
	 * removed. Grid positions index straight into this list.
	 */
	private List<ConditionType> typeData = new ArrayList<ConditionType>();
	private ViewPager mViewPager;
	private ViewPagerAdapter mViewPagerAdapter;
	private TextView mIntroTv;
	private LinearLayout mDotLayout;
	/**
	 * The next list page to request. Refresh, a city change and onResume reset it to 1, and each
	 * load-more call adds one.
	 */
	private int page = 1;
	private String zero = "0";
	/**
	 * Page size sent with every list request. A page that returns fewer items than this, once page
	 * has reached the server's page count, stops further load-more.
	 */
	private final int count = 20;
	/**
	 * Rows backing the main activity list adapter. Page 1 replaces the contents and later pages
	 * are appended.
	 */
	private List<ActivityListItem> mData = new ArrayList<ActivityListItem>();
	private List<ActivityListItem> headData = new ArrayList<ActivityListItem>();
	/**
	 * Index into mData of the row whose collect or share button was tapped last.
	 * handleActionSuccess reads it back when the collect or delete-collect reply arrives.
	 */
	private int mPosition;
	/**
	 * TAG1 and TAG2 are the file names used for the cached new-activity list and the cached
	 * recommended list.
	 */
	private static final String TAG1 = "NewActivityFragment";
	private static final String TAG2 = "RecommendActivityFragment";
	private int deviceWidth;
	private int deviceHeight;
	private GridView gridView_label;
	private RequestActivityPorvider provider;
	private TextView iv_no_content;
	private TextView pnum_tv;
	/**
	 * Banner entries shared by mViewPagerAdapter2, the dot row and the caption. The list is
	 * cleared and refilled in place, so the adapter keeps referring to the same list.
	 */
	private List<Column> columns = new ArrayList<SpecialColumn.Column>();
	private int TITLEDATA = 1;
	private ViewPagerAdapter2 mViewPagerAdapter2;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.main_activity_frament, container, false);
	}

	@Override
	public void initViewFromXML() throws Exception {
		// The header is inflated separately and added to the list, so it scrolls with the activity
		// rows.
		View headView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_and_meeting_headview, null);
		mViewPager = (ViewPager) headView.findViewById(R.id.viewPager);
		mIntroTv = (TextView) headView.findViewById(R.id.tv_intro);
		tv_act_time = (TextView) headView.findViewById(R.id.tv_act_time);
		mDotLayout = (LinearLayout) headView.findViewById(R.id.dot_layout);
		gridView_label = (GridView) headView.findViewById(R.id.gridView_label);

		activity_listView = (DragListView) getView().findViewById(R.id.activity_listView);
		activity_listView.addHeaderView(headView);
		iv_no_content = (TextView) getView().findViewById(R.id.iv_no_content);

		pnum_tv = (TextView)headView.findViewById(R.id.pnum_tv);
	}

	@Override
	public void initData() throws Exception {
		// The same default city id is used here, in onResume and in the preference listener, so
		// all three agree when no city has been stored.
		city_id=PreferenceHelper.getString("city_id", "110100");
		provider = new RequestActivityPorvider(getActivity(), this);
		// Each request carries an action name. The provider hands the result back through
		// handleActionSuccess with that same name, which picks the branch that handles it.
		provider.requestActivityCondition(city_id, "requestCondition");
		// Registers this fragment so that onSharedPreferenceChanged can reload the list when the
		// stored city changes.
		PreferenceHelper.registerOnPrefChangeListener(this);
		provider.requestAllActivitys(city_id, zero, zero, zero, zero, "0", page, count, "1",
				zero, "getRecommendActivity");
		provider.requestSpecialColumn("requestSpecialColumn","Activity");
	}

	@Override
	public void fillView() throws Exception {
		// 请求活动的条件
		String conditionCache = FileHelper.getStringFromFile(Constants.SDFilePath, city_id
				+ "requestActivityCondition");
		// The cached conditions are used only while no live requestCondition success has set
		// isShowCache. After that, the file cache is skipped.
		if (!TextUtils.isEmpty(conditionCache) && !isShowCache) {
			Gson gson = new MyGsonBuilder().createGson();
			ActivityCondition activityCondition = gson.fromJson(conditionCache,
					ActivityCondition.class);
			fillConditionToUi(activityCondition);
		}
		// 活动列表
		getDataFromLocal(TAG1);
		getDataFromLocal(TAG2);
		// 初始化typeAdapter
		typeAdapter = new SearchActivityTypeGridAdapter(getActivity(), typeData, 0);
		gridView_label.setAdapter(typeAdapter);

		Display display = getActivity().getWindowManager().getDefaultDisplay();
		deviceHeight = display.getHeight();
		deviceWidth = display.getWidth();
		// Screen height and width are passed on so the adapter can size its rows. They are read
		// before the banner cache is loaded, because ViewPagerAdapter2 needs them too.
		adapter = new NewActivityFragmentAdapter(getActivity(), mData, deviceHeight, deviceWidth);
		adapter.setOnActItemClickListener(this);
		activity_listView.setAdapter(adapter);
		
		getSpecialColumnDataFromLocal();
	}

	private void getSpecialColumnDataFromLocal() throws Exception {
		// Reads the banner data cached under the fixed name requestSpecialColumn. The cached body
		// is used only when its code field is "0".
		result=FileHelper.getStringFromFile(Constants.SDFilePath, "requestSpecialColumn");
		if (!TextUtils.isEmpty(result)) {
			ListResult listResult = new ListResult();
			String succCode = JsonUtils.getSuccessData(result, "code");
			if (succCode.equals("0")) {
				listResult.parse(result);
				String dataStr = JsonUtils.getSuccessData(result, "data");
				Gson gson = new MyGsonBuilder().createGson();
				SpecialColumn specialColumn=gson.fromJson(dataStr, SpecialColumn.class);
				ArrayList<Column> tempList = specialColumn.getList();
				if (tempList != null && tempList.size() > 0) {
					columns.clear();
					columns.addAll(tempList);
					// 加载轮播条
					// 初始化viewpager的适配器
					if (mViewPagerAdapter2 == null) {
						mViewPagerAdapter2 = new ViewPagerAdapter2(columns,getActivity(),deviceHeight,deviceWidth);
						mViewPager.setAdapter(mViewPagerAdapter2);
						mViewPagerAdapter2.setItemClick(this);
					} else {
						mViewPagerAdapter2.notifyDataSetChanged();
					}
					// 滚动viewpager
					mMyHandler.sendEmptyMessageDelayed(0, 3000);
					// Starts the banner at a large index that is an exact multiple of the column
					// count, so the index modulo the size is 0 and the first column shows. For
					// example, with 4 columns, 1073741823 % 4 = 3, giving 1073741820, and
					// 1073741820 % 4 = 0.
					mViewPager.setCurrentItem(1073741823 - 1073741823 % columns.size());
					initDots2();
					updateIntroAndDot2();
				}
			}
		}
	}

	@Override
	public void initListener() throws Exception {
		try {
			activity_listView.setRefreshableAndLoadMoreable(true, true);
			activity_listView
					.setOnRefreshAndLoadMoreListener(new onRefreshAndLoadMoreListener() {
						
						@Override
						public void onRefresh() {
							// A pull-to-refresh reloads from page 1. handleActionSuccess then
							// clears mData before adding the new rows.
							page = 1;
							sendRequest();
						}
						
						@Override
						public void onLoadMore() {
							// The page number is raised before the request, so the reply is
							// appended after the rows already in mData.
							page++;
							provider.requestAllActivitys(city_id, zero, zero, zero,
									zero, "2", page, count, zero, zero, "getNewActivity");
						}
					});
			mViewPager.setOnPageChangeListener(new OnPageChangeListener() {

				@Override
				public void onPageSelected(int arg0) {
					try {
						// The caption, time and enabled dot follow whichever page the pager has
						// just settled on.
						updateIntroAndDot2();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				@Override
				public void onPageScrollStateChanged(int arg0) {

				}
			});
			activity_listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					Intent intent = new Intent(getActivity(), ActivityInfoActivity3.class);
					// The list position is shifted by 2 to reach the index in mData, because rows
					// ahead of the data, including the header view added in initViewFromXML, count
					// in the list's positions.
					intent.putExtra("activity_id",
							mData.get(position-2).getActivity_id());
					startActivity(intent);
				}
			});

			gridView_label.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					// A tap on the last child currently laid out in the grid opens the search
					// screen. Any other cell opens the secondary list for the type at that
					// position, with the second-level type preset to "0".
					if (position == parent.getChildCount() - 1) {
						startActivity(new Intent(getActivity(), SearchActivity.class));
					} else {
						Intent intent = new Intent(getActivity(),
								SecondaryActivity.class);
						intent.putExtra("type", typeData.get(position).getType_name());
						intent.putExtra("type_id", typeData.get(position).getType_id());
						intent.putExtra("type_idSec", "0");
						intent.putExtra("type_nameSec", "类型");
						Bundle bundle = new Bundle();
						bundle.putSerializable("conditionType", typeData.get(position));
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			if (actionName.equals("getNewActivity")) {
				ListResult listResult = (ListResult) object;
				// An empty or missing data payload leaves the list as it is and only shows a
				// toast.
				if (listResult != null && (listResult.getData() != null && !listResult.getData().toString().isEmpty())) {
					iv_no_content.setVisibility(View.GONE);
					List<ActivityListItem> templist = (List<ActivityListItem>) listResult
							.getData();
					// For example, if page is 3, the server reports 3 pages, and 12 items come
					// back with count at 20, the list is marked as having no more items to load.
					if (page >= listResult.getPage_num() && templist.size() < count) {
						activity_listView.noMore();
					}
					if (page == 1) {
						mData.clear();
					}
					mData.addAll(templist);
					adapter.notifyDataSetChanged();
					// Both completion calls are made, because the same action serves refresh (page
					// 1) and load-more (later pages).
					activity_listView.completeRefresh();
					activity_listView.completeLoadMore();
				}else{
					showToast("暂无更多活动");
				}
			} else if (actionName.equals("getRecommendActivity")) {
				ListResult listResult = (ListResult) object;
				if (listResult != null
						&& listResult.getData() != null && headData != null) {
					List<ActivityListItem> templist = (List<ActivityListItem>) listResult
							.getData();
					headData.clear();
					headData.addAll(templist);
				}
			} else if (actionName.equals("requestCondition")) {
				// Later calls to fillView then skip the cached condition file.
				isShowCache = true;
				ActivityCondition activityCondition = (ActivityCondition) object;
				fillConditionToUi(activityCondition);
			} else if (actionName.equals("activityCollect")) {
				mData.get(mPosition).setIs_collect("1");
				// The collect count comes back from the server as a string. It is parsed, raised
				// by one, and stored as a string again. A count that is not a number throws, and
				// the catch below reports it.
				int collectCount=Integer.parseInt(mData.get(mPosition).getCollect_count());
				mData.get(mPosition).setCollect_count(String.valueOf(collectCount+1));
				adapter.notifyDataSetChanged();
			} else if (actionName.equals("deleteCollect")) {
				mData.get(mPosition).setIs_collect("0");
				int collectCount=Integer.parseInt(mData.get(mPosition).getCollect_count());
				// Mirrors the collect branch: the item is marked as not collected and its count is
				// lowered by one.
				mData.get(mPosition).setCollect_count(String.valueOf(collectCount-1));
				adapter.notifyDataSetChanged();
			}else if(actionName.equals("requestSpecialColumn")){
				// Unlike the cached path in getSpecialColumnDataFromLocal, this branch refills
				// columns without starting the auto-advance message or resetting the current page.
				List<Column> tempList =(List<Column>) object;
				if (tempList!=null && tempList.size()>0) {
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
	
	private void fillTitileUi(List<Column> columns) {
		// The dots and the caption are rebuilt before the adapter is created or notified.
		// updateIntroAndDot2 reads only the pager's current index and columns.
		if(columns !=null &&columns.size()>0){
			try {
				initDots2();
				updateIntroAndDot2();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (mViewPagerAdapter2 == null) {
				mViewPagerAdapter2 = new ViewPagerAdapter2(columns,MyApplication.getInstance(),deviceHeight,deviceWidth);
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
		// Runs after every action, whether or not it succeeded, so the loading dialog closes and
		// the refresh and load-more indicators stop.
		dismissDialog();
		activity_listView.completeRefresh();
		activity_listView.completeLoadMore();
	}

	private void sendRequest() {
		provider.requestAllActivitys(city_id, zero, zero, zero, zero, "2", page, count, zero,
				zero, "getNewActivity");
	}
	
	/**
	 * Same request as sendRequest(), but it takes the city id as a parameter rather than the
	 * field. onResume passes the value it has just read.
	 */
	private void sendRequest(String city_id) {
		provider.requestAllActivitys(city_id, zero, zero, zero, zero, "2", page, count, zero,
				zero, "getNewActivity");
	}

	/**
	 * The tag is also the cache file name. TAG1 fills mData for the main list, and TAG2 fills
	 * headData. An exception is printed and not passed on, so fillView continues.
	 */
	private void getDataFromLocal(String tag) throws Exception {
		try {
			String localData = FileHelper.getStringFromFile(Constants.SDFilePath, tag);
			if (!TextUtils.isEmpty(localData)) {
				ListResult listResult = new ListResult();
				listResult.parse(localData);
				String dataStr = JsonUtils.getSuccessData(localData,
						"data");
				Type type = new TypeToken<List<ActivityListItem>>() {
				}.getType();
				Gson gson = new MyGsonBuilder().createGson();
				List<ActivityListItem> local_temp = gson.fromJson(dataStr, type);
				if (tag.equals(TAG1)) {
					mData.clear();
					mData.addAll(local_temp);
					if (adapter == null) {
						adapter = new NewActivityFragmentAdapter(getActivity(), mData,
								deviceHeight, deviceWidth);
					}
					adapter.notifyDataSetChanged();
				} else if (tag.equals(TAG2)) {
					headData.clear();
					headData.addAll(local_temp);
					mViewPagerAdapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 创建小点点
	private void initDots() throws Exception {
		// One dot view is built per recommended item. The dots are spaced 5 pixels apart here,
		// compared with 10 in initDots2.
		mDotLayout.removeAllViews();
		for (int i = 0; i < headData.size(); i++) {
			View view = new View(getActivity());
			android.widget.LinearLayout.LayoutParams params = new LayoutParams(12, 12);
			if (i != 0) {
				params.leftMargin = 5;
			}
			view.setLayoutParams(params);
			view.setBackgroundResource(R.drawable.selector_dot);
			mDotLayout.addView(view);
		}

	}
	/**
	 * The dots are rebuilt from scratch each time, so their count always equals columns.size() at
	 * the moment of the call.
	 */
	private void initDots2() throws Exception {
		mDotLayout.removeAllViews();
		for (int i = 0; i < columns.size(); i++) {
			View view = new View(getActivity());
			android.widget.LinearLayout.LayoutParams params = new LayoutParams(12, 12);
			if (i != 0) {
				params.leftMargin = 10;
			}
			view.setLayoutParams(params);
			view.setBackgroundResource(R.drawable.selector_dot);
			mDotLayout.addView(view);
		}
		
	}

	// 轮播条前进一页
	private Handler mMyHandler = new Handler() {

		public void handleMessage(Message msg) {
			// Because the starting index is large and no wrap-around is done here, each tick
			// simply moves the current index up by one.
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
		};
	};

	// 根据点击轮播条的选择不同显示不同的数据
	private void updateIntroAndDot() throws Exception{
		// Reducing the current pager index modulo the list size maps the large pager index back to
		// an item. An empty headData would make this a division by zero.
		int currentPage = mViewPager.getCurrentItem() % headData.size();
		mIntroTv.setText(headData.get(currentPage).getF_name());
		
		String apply_count=headData.get(currentPage).getApply_count();
		Integer count=Integer.valueOf(apply_count);
		if (count<=9) {
			apply_count="    "+apply_count;
			pnum_tv.setText("已报名"+apply_count+"人");
		}else if(count>9 && count<100){
			apply_count="  "+apply_count;
			pnum_tv.setText("已报名"+apply_count+"人");
		}else{
			pnum_tv.setText("已报名"+apply_count+"人");
		}
		// The start and end times are epoch values stored as strings. Each is parsed to a long and
		// formatted separately.
		tv_act_time.setText(Tools.formatyyMMddHHMM(Long.parseLong(headData.get(currentPage)
				.getS_time()))
				+ " -- "
				+ Tools.formatyyMMddHHMM(Long.parseLong(headData.get(currentPage).getE_time())));

		for (int i = 0; i < mDotLayout.getChildCount(); i++) {
			mDotLayout.getChildAt(i).setEnabled(i == currentPage);
		}
	}
	private void updateIntroAndDot2() throws Exception {
		// For example, with the pager at 1073741821 and 3 columns, currentPage is 1073741821 % 3 =
		// 1.
		int currentPage = mViewPager.getCurrentItem() % columns.size();
		System.out.println(currentPage+"");
		mIntroTv.setText(columns.get(currentPage).getTitle());
		
		String Join_count=columns.get(currentPage).getJoin_count();
		// The join count is padded to line up in the label: a count of 9 or less gets four leading
		// spaces, a count from 10 to 99 gets two, and larger counts get none. A value that is not
		// a number makes valueOf throw out of this method.
		Integer count=Integer.valueOf(Join_count);
		if (count<=9) {
			Join_count="    "+Join_count;
			pnum_tv.setText("已报名"+Join_count+"人");
		}else if(count>9 && count<100){
			Join_count="  "+Join_count;
			pnum_tv.setText("已报名"+Join_count+"人");
		}else{
			pnum_tv.setText("已报名"+Join_count+"人");
		}
		MLog.i("columns.get(currentPage).getS_time()", columns.get(currentPage).getS_time());
		// Unlike updateIntroAndDot, the banner times are shown as the strings received, without
		// formatting.
		tv_act_time.setText(columns.get(currentPage).getS_time()
				 + " -- "
				+ columns.get(currentPage).getE_time());
		
		for (int i = 0; i < mDotLayout.getChildCount(); i++) {
			// Exactly one dot is enabled, the one whose index matches the page shown, and the
			// selector drawable styles it differently from the rest.
			if (currentPage == i) {
				mDotLayout.getChildAt(i).setEnabled(true);
			}else{
				mDotLayout.getChildAt(i).setEnabled(false);
			}
		}
	}
	// 填充数据
	private void fillConditionToUi(ActivityCondition activityCondition) throws Exception {
		List<ConditionType> types = activityCondition.getTypes();
		List<ConditionDistricts> districts = activityCondition.getDistricts();

		if (districts != null) {
			districts.isEmpty();
		}
		// When the server sends no types, typeData and the grid are left as they were.
		if (types != null && !types.isEmpty()) {
			typeData.clear();
			typeData.addAll(types);
			// Drops the first type returned, so that entry never gets a grid cell.
			typeData.remove(typeData.get(0));
			if (typeAdapter == null) {
				typeAdapter = new SearchActivityTypeGridAdapter(getActivity(), typeData);
			} else {
				typeAdapter.notifyDataSetChanged();
			}
		}
	}

	// 活动listview的item中的收藏和分享的点击的回调
	@Override
	public void collectionAct(int position) {
		try {
			// The position is stored before the request is sent, so the reply handled in
			// handleActionSuccess updates this same row.
			mPosition = position;
			if (!isLogin()) {
				Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT)
						.show();
			} else {
				// The collect flag is a string. "1" means the item is already collected, so
				// tapping sends a delete-collect request; any other value sends a collect request.
				if (mData.get(position).getIs_collect().equals("1")) {
					provider.requestActivityDeleteCollect(mData.get(position)
							.getActivity_id(), "deleteCollect");
				} else {
					provider.requestActivityCollect(mData.get(position)
							.getActivity_id(), "activityCollect");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void shareAct(int position) {
		try {
			mPosition = position;
			SharePopWindow sharePop = new SharePopWindow(getActivity(), null, false, false,mData.get(position).getActivity_id());
			UMImage umi = new UMImage(getActivity(), mData.get(position).getCpic());
			// The share link is the item's share_url with an ext parameter added. That parameter's
			// value is Apis.HOST with "/index.php" removed.
			sharePop.setContext(umi, mData.get(position).getF_name(), mData.get(position).getShare_url()+"&ext="+Apis.HOST.replace("/index.php",""), mData.get(position).getShare_title());
			sharePop.showPopWindow();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void signUp(int position) {

	}

	// 当某一个key值改变的时候调用的方法
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// The list is reloaded only when the stored city really differs from the one in use. mData
		// is cleared and shown empty before page 1 is requested for the new city.
		if (key.equals("city_id")) {
			if (city_id != null) {
				if (!city_id.equals(PreferenceHelper.getString("city_id", "110100"))) {
					city_id=PreferenceHelper.getString("city_id", "110100");
					page = 1;
					mData.clear();
					adapter.notifyDataSetChanged();
					sendRequest();
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// Every resume rereads the city and requests page 1 of both the recommended list and
			// the new-activity list.
			city_id=PreferenceHelper.getString("city_id", "110100");
			page = 1;
			provider.requestAllActivitys(city_id, zero, zero, zero, zero, "0", page, count, "1",
					zero, "getRecommendActivity");
			
			sendRequest(city_id);
			typeAdapter.notifyDataSetChanged();
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick2(String con_type,String url) {
		
		// For con_type "1", the url argument is passed on as an activity id to the detail screen.
		// Any other value opens it as a web address.
		if (con_type.equals("1")) {
			Intent intent=new Intent(getActivity(), ActivityInfoActivity3.class);
			intent.putExtra("activity_id", url);
			startActivity(intent);
		}else{
			//goto 网页
			Intent intent=new Intent(getActivity(), WebViewActivity.class);
			intent.putExtra("url", url);
			startActivity(intent);
		}
	
	}

}
