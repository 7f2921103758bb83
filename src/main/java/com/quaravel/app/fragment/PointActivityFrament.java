/*
 * Builds a tabbed screen of activities. The top is a header carrying an auto-scrolling banner of
 * special columns, a grid of activity types and a caption that follows the banner page. Below it
 * is a paged list that can be pulled to refresh and scrolled to load more. fillView first fills
 * the views from cached files, and the provider then sends back replies tagged by action name to
 * handleActionSuccess, which overwrites the shared lists and notifies the adapters. A Handler
 * advances the banner on a timer, and onDestroy stops it. A change to the "city_id" preference, or
 * a resume, resets the list to page 1 and fetches it again.
 */
package com.quaravel.app.fragment;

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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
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
import com.quaravel.app.adapter.SearchActivityTypeGridAdapter;
import com.quaravel.app.adapter.ViewPagerAdapter;
import com.quaravel.app.adapter.ViewPagerAdapter2;
import com.quaravel.app.core.MyGsonBuilder;
import com.quaravel.app.customview.DragListView;
import com.quaravel.app.models.ActivityCondition;
import com.quaravel.app.models.juba.activity.ActivityListItem;
import com.quaravel.app.models.ConditionDistricts;
import com.quaravel.app.models.juba.activity.ConditionType;
import com.quaravel.app.models.ListResult;
import com.quaravel.app.models.SpecialColumn;
import com.quaravel.app.request.utils.Apis;
import com.quaravel.app.requestporvider.RequestActivityPorvider;
import com.quaravel.app.umeng.SharePopWindow;
import com.quaravel.app.utils.FileHelper;
import com.quaravel.app.utils.JsonUtils;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.PreferenceHelper;
import com.umeng.socialize.media.UMImage;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PointActivityFrament extends BaseFragment implements
		NewActivityFragmentAdapter.OnActItemClickListener, SharedPreferences.OnSharedPreferenceChangeListener,
		Serializable, ViewPagerAdapter2.onViewPagerItemClick2
		{
	private static final String TAG1 = "NewActivityFragment";
	private static final String TAG2 = "RecommendActivityFragment";

	private ViewPager mViewPager;
	private ViewPagerAdapter mViewPagerAdapter;
	private ViewPagerAdapter2 mViewPagerAdapter2;
	private LinearLayout mDotLayout;
	private TextView mIntroTv;
	private RequestActivityPorvider provider;
	/**
	 * Passed to SearchActivityTypeGridAdapter in fillView; it is always 0.
	 */
	public final int type = 0;
	private DragListView activity_listView;
	private GridView gridView_label;
	private String result;

	/**
	 * Set once the live "requestCondition" reply arrives, so fillView will not overwrite fresh
	 * types with the cached condition file.
	 */
	private boolean isShowCache = false;

	private int deviceHeight;

	private int deviceWidth;

	private NewActivityFragmentAdapter adapter;

	private String city_id = "";

	private SearchActivityTypeGridAdapter typeAdapter = null;
	private List<ConditionType> typeData = new ArrayList<ConditionType>();
	/**
	 * Page of the list being requested, 1-based; onRefresh resets it to 1 and onLoadMore raises it
	 * before each request.
	 */
	private int page = 1;
	/**
	 * Value sent for each unused filter argument of requestAllActivitys.
	 */
	private String zero = "0";
	/**
	 * Page size for every list request, also used to tell whether the last page came back short.
	 */
	private final int count = 20;
	/**
	 * Row index of the last collect or share action, read back when the collect reply arrives to
	 * update that row.
	 */
	private int mPosition;
	private List<ActivityListItem> mData = new ArrayList<ActivityListItem>();
	private List<ActivityListItem> headData = new ArrayList<ActivityListItem>();
	/**
	 * Banner items; updateIntroAndDot2 takes the current pager item modulo this size, so it must
	 * be non-empty whenever that method runs.
	 */
	private List<SpecialColumn.Column> columns = new ArrayList<SpecialColumn.Column>();
	private TextView tv_act_time;
	private TextView pnum_tv;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.main_activity_frament, container,
				false);
	}

	@Override
	public void initViewFromXML() throws Exception {
		// The header is inflated with no parent and added as a list header, so list rows are
		// offset by the header in click positions.
		View headView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_and_meeting_headview, null);
		mViewPager = (ViewPager) headView.findViewById(R.id.viewPager);
		mIntroTv = (TextView) headView.findViewById(R.id.tv_intro);
		tv_act_time = (TextView) headView.findViewById(R.id.tv_act_time);
		mDotLayout = (LinearLayout) headView.findViewById(R.id.dot_layout);

		gridView_label = (GridView) headView.findViewById(R.id.gridView_label);
		activity_listView = (DragListView) getView().findViewById(
				R.id.activity_listView);
		activity_listView.addHeaderView(headView);
		pnum_tv = (TextView) headView.findViewById(R.id.pnum_tv);
	}

	@Override
	public void initData() throws Exception {
		city_id = PreferenceHelper.getString("city_id", "110100");
		provider = new RequestActivityPorvider(getActivity(), this);

		// Three requests are sent at once, each tagged with the action name that
		// handleActionSuccess switches on, so their replies may arrive in any order.
		provider.requestActivityCondition(city_id, "requestCondition");
		// Registers this fragment for preference changes so that a new city_id triggers a reload.
		PreferenceHelper.registerOnPrefChangeListener(this);

		provider.requestAllActivitys(city_id, zero, zero, zero, zero, "0", page,
				count, "1", zero, "getRecommendActivity");
		
		provider.requestSpecialColumn("requestSpecialColumn", "Point");
	}

	@Override
	public void fillView() throws Exception {
		// 判断本地是否有缓存
		// requestActivityCondition本地文件是否存在
		String conditionCache = FileHelper.getStringFromFile(
				Constants.SDFilePath, city_id + "requestActivityCondition");
		// The cached condition file is read only while no live condition reply has set isShowCache.
		if (!TextUtils.isEmpty(conditionCache) && isShowCache == false) {
			Gson gson = new MyGsonBuilder().createGson();
			ActivityCondition activityCondition = gson.fromJson(conditionCache,
					ActivityCondition.class);
			fillConditionToUi(activityCondition);
		}
		// 读取本地数据显示
		getDataFromLocal(TAG1);
		getDataFromLocal(TAG2);

		// The type grid adapter wraps typeData, so later changes to that list show after
		// notifyDataSetChanged.
		typeAdapter = new SearchActivityTypeGridAdapter(getActivity(), typeData, type);
		gridView_label.setAdapter(typeAdapter);

		// Screen size is read before the list adapter is built, because both adapters take it for
		// sizing items.
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		deviceHeight = display.getHeight();
		deviceWidth = display.getWidth();

		adapter = new NewActivityFragmentAdapter(getActivity(), mData,
				deviceHeight, deviceWidth);
		adapter.setOnActItemClickListener(this);
		activity_listView.setAdapter(adapter);

		initDots2();
		// 当界面加载完毕后发送一次handler
		mMyHandler.sendEmptyMessageDelayed(0, 3000);
		// Guards updateIntroAndDot2, whose modulo by columns.size() would throw on an empty list.
		if (columns.size() > 0)
			updateIntroAndDot2();

		getSpecialColumnDataFromLocal();
	}

	/**
	 * Reads the cached special-column reply and, only when its "code" field is "0" and its list is
	 * non-empty, loads it into columns and sets up the banner.
	 */
	private void getSpecialColumnDataFromLocal() throws Exception {
		result = FileHelper.getStringFromFile(Constants.SDFilePath,
				"requestSpecialColumn");
		if (!TextUtils.isEmpty(result)) {
			ListResult listResult = new ListResult();
			if (JsonUtils.getSuccessData(result, "code").equals("0")) {
				listResult.parse(result);
				String dataStr = JsonUtils.getSuccessData(result, "data");
				Gson gson = new MyGsonBuilder().createGson();
				SpecialColumn specialColumn = gson.fromJson(dataStr,
						SpecialColumn.class);

				ArrayList<SpecialColumn.Column> tempList = specialColumn.getList();
				if (tempList != null && tempList.size() > 0) {
					columns.clear();
					columns.addAll(tempList);
					// The pager adapter is built only once; later loads just notify it, since it
					// holds the same columns list.
					if (mViewPagerAdapter2 == null) {
						mViewPagerAdapter2 = new ViewPagerAdapter2(columns,
								getActivity(), deviceHeight, deviceWidth);
						mViewPager.setAdapter(mViewPagerAdapter2);
						mViewPagerAdapter2.setItemClick(this);
					} else {
						mViewPagerAdapter2.notifyDataSetChanged();
					}
					// start in the middle so the pager can scroll endlessly both ways
					mViewPager.setCurrentItem(Integer.MAX_VALUE / 2
							- Integer.MAX_VALUE / 2 % columns.size());
					// Clears any pending tick before rescheduling, so only one timer chain runs.
					mMyHandler.removeMessages(0);
					mMyHandler.sendEmptyMessageDelayed(0, 3000);
					initDots2();
					updateIntroAndDot2();
				}
			}
		}
	}

	/**
	 * Each message moves the banner one page forward and posts the next tick 5 seconds later, so
	 * the chain runs until its messages are removed.
	 */
	private Handler mMyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
			mMyHandler.sendEmptyMessageDelayed(0, 5000);
		}
	};

	@Override
	public void onDestroy() {
		// Drops pending ticks so the self-posting chain stops with the fragment.
		mMyHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void initListener() throws Exception {
		try {
			activity_listView.setRefreshableAndLoadMoreable(true, true);
			activity_listView
					.setOnRefreshAndLoadMoreListener(new DragListView.onRefreshAndLoadMoreListener() {

						@Override
						public void onRefresh() {
							// Refresh goes back to page 1, and the reply handler clears mData when
							// page is 1.
							page = 1;
							sendRequest();
						}

						@Override
						public void onLoadMore() {
							// The page is raised before the request, and the "getNewActivity"
							// reply appends that page to mData.
							page++;
							provider.requestAllActivitys(city_id, zero, zero,
									zero, zero, "2", page, count, zero, zero,
									"getNewActivity");
						}
					});

			mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					try {
						// Exceptions from the caption update are caught here, so a bad join count
						// does not stop paging.
						updateIntroAndDot2();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onPageScrolled(int position, float positionOffset,
						int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});

			activity_listView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							Intent intent = new Intent(getActivity(),ActivityInfoActivity3.class);
							// The list position includes header rows, so it is shifted by two
							// before indexing mData.
							intent.putExtra("activity_id",
									mData.get(position - 2).getActivity_id());
							startActivity(intent);
						}
					});

			gridView_label
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							// A tap on the last visible grid cell opens search. Any other cell
							// opens the secondary list for that type, with the second-level type
							// fixed at "0".
							if (arg2 == arg0.getChildCount() - 1) {

								startActivity(new Intent(getActivity(),
										SearchActivity.class));
							} else {
								Intent intent = new Intent(getActivity(),
										SecondaryActivity.class);
								intent.putExtra("type",
										typeData.get(arg2).getType_name());
								intent.putExtra("type_id",
										typeData.get(arg2).getType_id());
								intent.putExtra("type_idSec", "0");
								intent.putExtra("type_nameSec", "类型");
								Bundle bundle = new Bundle();
								bundle.putSerializable("conditionType",
										typeData.get(arg2));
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
			// Each branch handles one reply, matched by the action name given when the request was
			// sent.
			if (actionName.equals("getNewActivity")) {
				ListResult listResult = (ListResult) object;
				List<ActivityListItem> templist;
				if (listResult != null && listResult.getData() != null
						&& !listResult.getData().toString().isEmpty()) {
					templist = (List<ActivityListItem>) (listResult.getData());
					// Marks the end of the list when this page is the last one and came back
					// short. For example, page 3 of 3 with 12 items is less than 20, so noMore is
					// called.
					if (page >= listResult.getPage_num() && templist.size() < count) {
						activity_listView.noMore();
					}
					// Page 1 replaces the list and later pages are appended.
					if (page == 1)
						mData.clear();
					mData.addAll(templist);
					adapter.notifyDataSetChanged();
					activity_listView.completeRefresh();
					activity_listView.completeLoadMore();
				}
			} else if (actionName.equals("getRecommendActivity")) {
				ListResult listResult = (ListResult) object;
				List<ActivityListItem> templist;
				if ((listResult != null && listResult.getData() != null)
						&& headData != null) {
					templist = (List<ActivityListItem>) (listResult.getData());
					headData.clear();
					headData.addAll(templist); 
				}
			} else if (actionName.equals("requestCondition")) {
				// A live condition reply has arrived, so a later fillView skips the cached
				// condition file.
				isShowCache = true;
				ActivityCondition activityCondition = (ActivityCondition) object;
				fillConditionToUi(activityCondition);
			} else if (actionName.equals("activityCollect")) {
				// 收藏成功
				mData.get(mPosition).setIs_collect("1");
				int c = Integer.parseInt(mData.get(mPosition)
						.getCollect_count());
				mData.get(mPosition).setCollect_count(String.valueOf(c + 1));
				adapter.notifyDataSetChanged();
			} else if (actionName.equals("deleteCollect")) {
				// 取消收藏
				mData.get(mPosition).setIs_collect("0");
				int d = Integer.parseInt(mData.get(mPosition)
						.getCollect_count());
				mData.get(mPosition).setCollect_count(String.valueOf(d - 1));
				adapter.notifyDataSetChanged();
			}else if (actionName.equals("requestSpecialColumn")) {
				// Replaces the banner items in place, so an adapter already holding columns sees
				// the new data once notified.
				List<SpecialColumn.Column> tempList = (List<SpecialColumn.Column>) object;
				if (tempList != null && tempList.size() > 0) {
					columns.clear();
					columns.addAll(tempList);
					fillTitileUi(columns);
						
					MLog.i("columns", columns.toString());
					
				} else {
					MLog.i("templist", "错误");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Rebuilds the dots and caption for the new columns, then creates or notifies the banner
	 * adapter.
	 */
	private void fillTitileUi(List<SpecialColumn.Column> columns) {
		if (columns != null && columns.size() > 0) {
			try {
				initDots2();
				updateIntroAndDot2();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			if (mViewPagerAdapter2 == null) {
				// Built with the application context rather than the activity.
				mViewPagerAdapter2 = new ViewPagerAdapter2(columns,
						MyApplication.getInstance(), deviceHeight, deviceWidth);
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
		// Runs for every finished request, so the loading dialog and both list spinners are reset
		// whatever the outcome.
		dismissDialog();
		activity_listView.completeRefresh();
		activity_listView.completeLoadMore();
	}

	private void sendRequest() {
		provider.requestAllActivitys(city_id, zero, zero, zero, zero, "2",
				page, count, zero, zero, "getNewActivity");
	}

	/**
	 * Same list request as sendRequest, but for the city passed in instead of the field.
	 */
	private void sendRequest(String city_id) {
		provider.requestAllActivitys(city_id, zero, zero, zero, zero, "2",
				page, count, zero, zero, "getNewActivity");
	}

	/**
	 * Loads a cached list reply named by tag into mData for TAG1 or headData for TAG2. Exceptions
	 * are caught and printed, so a missing or malformed cache leaves the lists as they were.
	 */
	private void getDataFromLocal(String tag) throws Exception {
		try {
			String localData = FileHelper.getStringFromFile(
					Constants.SDFilePath, tag);
			if (!TextUtils.isEmpty(localData)) {
				ListResult listResult = new ListResult();
				listResult.parse(localData);
				String dataStr = JsonUtils.getSuccessData(localData, "data");
				// TypeToken keeps the generic element type, so Gson builds ActivityListItem
				// objects rather than maps.
				Type type = new TypeToken<List<ActivityListItem>>() {
				}.getType();
				Gson gson = new MyGsonBuilder().createGson();
				List<ActivityListItem> local_temp = gson.fromJson(dataStr, type);
				if (tag.equals(TAG1)) {
					mData.clear();
					mData.addAll(local_temp);
					// Creates the list adapter if it is missing; fillView then builds its own
					// adapter over the same mData.
					if (adapter == null) {
						adapter = new NewActivityFragmentAdapter(getActivity(),
								mData, deviceHeight, deviceWidth);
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

	/**
	 * Adds one 12 by 12 dot per column, with a 10 pixel gap before each dot except the first. This
	 * keeps dot indexes in line with column indexes for updateIntroAndDot2.
	 */
	private void initDots2() throws Exception {
		mDotLayout.removeAllViews();
		for (int i = 0; i < columns.size(); i++) {
			View view = new View(getActivity());

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					12, 12);
			if (i != 0) {
				params.leftMargin = 10;
			}
			view.setLayoutParams(params);
			view.setBackgroundResource(R.drawable.selector_dot);

			mDotLayout.addView(view);
		}
	}

	private void updateIntroAndDot2() throws Exception {
		// Maps the large pager item back to a column index, for example item 1073741825 with 3
		// columns gives 2.
		int currentPage = mViewPager.getCurrentItem() % columns.size();
		System.out.println(currentPage + "");
		mIntroTv.setText(columns.get(currentPage).getTitle());
		
		String Join_count = columns.get(currentPage).getJoin_count();
		// Integer.valueOf throws on a non-numeric count, and the exception passes to the caller.
		Integer count = Integer.valueOf(Join_count);
		// Pads with leading spaces by digit count: 5 becomes four spaces then 5, and 42 or 300 get
		// two spaces.
		if(count<=9){
			Join_count = "    " + Join_count;
			pnum_tv.setText("已报名" + Join_count + "人");
		}else if(count>9&&count<100){
			Join_count = "  " + Join_count;
			pnum_tv.setText("已报名" + Join_count + "人");
		}else{
			Join_count = "  " + Join_count;
			pnum_tv.setText("已报名" + Join_count + "人");
		}
		MLog.i("columns.get(currentPage).getS_time()",columns.get(currentPage).getS_time());
		tv_act_time.setText(columns.get(currentPage).getS_time()+" -- "+columns.get(currentPage).getE_time());
		// Only the dot for the current page is enabled, so the dot selector can show it apart from
		// the rest.
		for (int i = 0; i < mDotLayout.getChildCount(); i++) {
			if (currentPage == i) {
				mDotLayout.getChildAt(i).setEnabled(true);
			} else {
				mDotLayout.getChildAt(i).setEnabled(false);
			}
		}
	}

	private void fillConditionToUi(ActivityCondition activityCondition)
			throws Exception {
		// 类型
		List<ConditionType> types = activityCondition.getTypes();
		List<ConditionDistricts> dd = activityCondition.getDistricts();// 地区、商圈
		if (dd != null)
			dd.isEmpty();

		if (types != null && !types.isEmpty()) {
			typeData.clear();
			typeData.addAll(types);
			typeData.remove(typeData.get(0));
			// When no adapter exists yet, one is created here, but it is not attached to the grid.
			if (typeAdapter == null) {
				typeAdapter = new SearchActivityTypeGridAdapter(getActivity(),
						typeData);
			} else {
				typeAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Saves the row in mPosition so the collect or uncollect reply can update it. The current
	 * is_collect value of "1" or not decides whether to delete or add the collect.
	 */
	@Override
	public void collectionAct(int position) {

		try {
			mPosition = position;
			// Without a login, only a toast is shown and no request is sent.
			if (!isLogin()) {
				Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
			} else {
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
			SharePopWindow sharePop = new SharePopWindow(getActivity(),
					null, false, false,
					mData.get(position).getActivity_id());
			UMImage umi = new UMImage(getActivity(), mData.get(position)
					.getCpic());
			// The share link is the item's share URL with "&ext=" plus Apis.HOST, after
			// "/index.php" is removed from the host.
			sharePop.setContext(umi, mData.get(position).getF_name(),
					mData.get(position).getShare_url() + "&ext="
							+ Apis.HOST.replace("/index.php", ""), mData
							.get(position).getShare_title());
			sharePop.showPopWindow();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void signUp(int position) {
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Acts only when the stored city differs from the one in use. It then resets paging,
		// empties the list and requests page 1 with a loading dialog.
		if (key.equals("city_id")) {
			if (city_id != null
					&& !city_id.equals(PreferenceHelper.getString("city_id",
							"110100"))) {
				city_id = PreferenceHelper.getString("city_id", "110100");
				page = 1;
				mData.clear();
				adapter.notifyDataSetChanged();
				sendRequest();
				showLoadingDialog();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// Each resume reloads the city and requests the recommended list and page 1 of the new
			// list again. Exceptions, such as a typeAdapter that is not yet built, are caught
			// here.
			city_id = PreferenceHelper.getString("city_id", "110100");
			page = 1;
			provider.requestAllActivitys(city_id, zero, zero, zero, zero, "0",
					page, count, "1", zero, "getRecommendActivity");
			sendRequest(city_id);
			typeAdapter.notifyDataSetChanged();
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onItemClick2(String con_type, String url) {
		// A con_type of "1" means the url value holds an activity id for the detail screen; any
		// other value is opened as a web page.
		if (con_type.equals("1")) {
			Intent intent = new Intent(getActivity(),ActivityInfoActivity3.class);
			intent.putExtra("activity_id", url);
			startActivity(intent);
		} else {
			Intent intent = new Intent(getActivity(), WebViewActivity.class);
			intent.putExtra("url", url);
			startActivity(intent);
		}

	}
}
