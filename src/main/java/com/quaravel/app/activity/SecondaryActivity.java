/*
 * Shows a paged list of either activities (intent extra "point" equal to 1) or points (any other
 * value), filtered by type, district and sort through a drop-down condition panel driven by three
 * tab buttons. initData reads the filter choices from a per-city cache file, fillView creates the
 * request provider and asks for the first page, and responses come back through
 * handleActionSuccess keyed by action name, which replaces or appends rows depending on page. The
 * fields typeId, son_Type_Id, districtId, sortId and page are shared state that every sendRequest
 * reads, so each menu, refresh and city change only edits them and re-requests. pos remembers the
 * row whose collect, sign-up or payment action is pending so the success callback and
 * onActivityResult update the right item. The panel slides in and out, with isAniming and isopen
 * deciding whether a tab tap opens, switches or closes it.
 */
package com.quaravel.app.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaravel.app.Constants;
import com.quaravel.app.R;
import com.quaravel.app.adapter.ConditionDistrictsAdapter2;
import com.quaravel.app.adapter.ConditionSortAdapter2;
import com.quaravel.app.adapter.ConditionTypeAdapter2;
import com.quaravel.app.adapter.NewActivityFragmentAdapter;
import com.quaravel.app.adapter.PointListFragmentAdapter;
import com.quaravel.app.core.MyGsonBuilder;
import com.quaravel.app.customview.DragListView;
import com.quaravel.app.models.ConditionDistricts;
import com.quaravel.app.models.ConditionSort;
import com.quaravel.app.models.ListResult;
import com.quaravel.app.models.Order;
import com.quaravel.app.models.ActivityCondition;
import com.quaravel.app.models.juba.activity.ActivityListItem;
import com.quaravel.app.models.juba.activity.ConditionType;
import com.quaravel.app.models.juba.activity.Son;
import com.quaravel.app.models.PointListItem;
import com.quaravel.app.pay.UploadLogTools;
import com.quaravel.app.requestporvider.RequestActivityPorvider;
import com.quaravel.app.ui.juba.activity.activity.ActivityInfoActivity;
import com.quaravel.app.umeng.SharePopWindow;
import com.quaravel.app.utils.FileHelper;
import com.quaravel.app.utils.JsonUtils;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.PreferenceHelper;
import com.umeng.socialize.media.UMImage;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SecondaryActivity extends BaseActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener, NewActivityFragmentAdapter.OnActItemClickListener,
		View.OnClickListener,AdapterView.OnItemClickListener {
	
	private TextView titlebar_left_view;
	private DragListView listview;
	private NewActivityFragmentAdapter adapter;
	private PointListFragmentAdapter pointAdapter;
	private RequestActivityPorvider provider;
	
	private LinearLayout all_activity_select;
	private LinearLayout ll_null_content;
	private TextView titlebar_left_viewtxt;
	private RadioButton radioButtonOne,radioButtonTwo,radioButtonThree;
	private LinearLayout conditionLayoutview;
	private FrameLayout conditionContentContainer;
	
	private Animation enterAnimation;
	private Animation exitAnimation;
	/**
	 * True from the start to the end of a panel slide; open and close calls are ignored while it
	 * is set, so a second tap during the 300 ms slide does nothing.
	 */
	private boolean isAniming=false;
	/**
	 * Whether the condition panel is shown; onClick reads it together with select to decide
	 * between opening, switching and closing.
	 */
	private boolean isopen=false;
	private int deviceHeight, deviceWidth;
	
	private List<ActivityListItem> mData = new ArrayList<ActivityListItem>();
	private List<PointListItem> pointData = new ArrayList<PointListItem>();
	/**
	 * One-based page index sent with every request; refresh and a city change reset it to 1 and
	 * load-more increments it, and handleActionSuccess clears the list only when it is 1.
	 */
	private int page=1;
	/**
	 * Value sent for filters reset to their default and for several request parameters; choosing a
	 * new type resets districtId and sortId to it.
	 */
	private String zero = "0";
	/**
	 * Page size sent to the server; a page shorter than this, at or past the last page number,
	 * ends load-more.
	 */
	private final int count = 20;
	/** 日志标签 */
	private static final String TAG = "NewActivityFragment";
	/**
	 * Cache file name read by getDataFromLocal for the point list.
	 */
	private static final String TAG_POINT = "NewPointActivityFragment";
	private static final String ConditionType = null;

	/**
	 * Which tab's menu was opened last; a tap on the same tab while open closes the panel instead
	 * of reopening it.
	 */
	private Select select;

	private String typeId;

	private String districtId = "0";

	private String mType_id;
	private String mType_name;
	private String city_id = "";
	private List<Son> typeList = new ArrayList<Son>();
	/**
	 * Sub-type id for the request; set to "0" when the "all" header row is chosen.
	 */
	private String son_Type_Id;
	private ConditionTypeAdapter2 typeAdapter;
	private List<ConditionType> typeData;
	private ConditionDistrictsAdapter2 districtsAdapter;
	private List<ConditionDistricts> districtsData = new ArrayList<ConditionDistricts>();
	private String districtName;
	private String type_nameSec;
	private String type_idSec;
	private ConditionType conditionType;
	private String keyword;
	String sortId = "0";
	private LinearLayout header_ll;
	private LinearLayout listview_header;
	
	boolean ll_null = false;
	/**
	 * Copied from the "point" extra; 1 selects mData with adapter, any other value pointData with
	 * pointAdapter, and the other pair stays empty or null.
	 */
	private int listMode;
	 private static final int RESULT_PAYMENT = 22;
	private static final int RESULT_ACT = 331;
	/**
	 * Row index of the last collect, share or sign-up tap, read later by handleActionSuccess and
	 * onActivityResult.
	 */
	private int pos;
	ConditionSortAdapter2 sortAdapter;
	List<ConditionSort> sortList;
	/**
	 * The type menu's list view, inflated once and reused because it carries the header row; the
	 * district and sort menus inflate a fresh list on each open.
	 */
	View view;
	ListView listViewd; //通用条件
	String sort_id, sort_name;
	 
	
	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.fragment_activity_new);
		setTitleBar(R.layout.title_view_black);
		titlebar_left_view = (TextView) findViewById(R.id.titlebar_left_view);
		listview = (DragListView) findViewById(R.id.new_activity_list);
		all_activity_select = (LinearLayout) findViewById(R.id.all_activity_select);
		ll_null_content = (LinearLayout) findViewById(R.id.ll_null_context);
		titlebar_left_viewtxt  = (TextView) findViewById(R.id.titlebar_left_viewtxt );
		radioButtonOne = (RadioButton) findViewById(R.id.allactivity_toptab_1);
		radioButtonTwo = (RadioButton) findViewById(R.id.allactivity_toptab_2);
		radioButtonThree = (RadioButton) findViewById(R.id.allactivity_toptab_3);
		conditionLayoutview = (LinearLayout) findViewById(R.id.condition_layoutview);
		conditionContentContainer = (FrameLayout) findViewById(R.id.condition_content_container);

		// Screen height and width are handed to whichever list adapter is built.
		Display display = getWindowManager().getDefaultDisplay();
		deviceHeight = display.getHeight();
		deviceWidth = display.getWidth();

		listMode = getIntent().getIntExtra("point", 0);
		if (listMode == 1) {
			adapter = new NewActivityFragmentAdapter(this, mData,
					deviceHeight, deviceWidth);
			listview.setAdapter(adapter);
			listview.setRefreshableAndLoadMoreable(true,true);
			adapter.setOnActItemClickListener(this);
		} else {
			pointAdapter=new PointListFragmentAdapter(this, pointData, deviceHeight, deviceWidth);
			listview.setAdapter(pointAdapter);
			listview.setRefreshableAndLoadMoreable(true,true);
		}
		// The header row added here sits at position 0 of the type menu, which is why the type
		// menu subtracts one from the tapped position.
		view = LayoutInflater.from(this)
				.inflate(R.layout.view_condition_commen_list, null);
		listViewd = (ListView) view.findViewById(R.id.listview_lv);
		listview_header = (LinearLayout) View.inflate(
				getApplicationContext(), R.layout.listview_header, null);
		header_ll = (LinearLayout) listview_header
				.findViewById(R.id.header_ll);
        listViewd.addHeaderView(listview_header);

	}

	@Override
	public void initData() throws Exception {
		// Enter slides the panel from one own-height above down to its place; exit is the reverse,
		// and fillAfter holds the end position until the listeners clear it.
		enterAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF,
				0f);
		enterAnimation.setDuration(300);
		enterAnimation.setFillAfter(true);
		exitAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				-1f);
		exitAnimation.setDuration(300);
		exitAnimation.setFillAfter(true);
		// 城市数据
		city_id = PreferenceHelper.getString("city_id", "110100");
		// 关键字
		keyword = getIntent().getStringExtra("keyword");
		mType_name = getIntent().getStringExtra("type");
		// 类型id
		typeId = getIntent().getStringExtra("type_id");
		type_nameSec = getIntent().getStringExtra("type_nameSec");
		son_Type_Id = getIntent().getStringExtra("type_idSec");
		// A type passed in the intent supplies the initial sub-type list for the type menu.
		conditionType = (ConditionType) getIntent().getSerializableExtra(
				"conditionType");
		if (conditionType != null) {
			typeList = conditionType.getSon();
			MLog.i("typeList", typeList.toString());
		}
		typeAdapter = new ConditionTypeAdapter2(this, typeList);

		String conditionCache;
		// The cache file is named by city id plus a suffix chosen by list mode, so each city and
		// mode has its own filter data.
		if (getIntent().getIntExtra("point", 0) == 1) {
			conditionCache = FileHelper.getStringFromFile(Constants.SDFilePath,
					(PreferenceHelper.getString("city_id", "110100")
							+ "requestActivityCondition"));
		} else {
			conditionCache = FileHelper.getStringFromFile(Constants.SDFilePath,
					(PreferenceHelper.getString("city_id", "110100")
							+ "requestPointCondition"));
		}
		// With no cache, typeData, districtsAdapter and sortAdapter stay null and the district and
		// type menus open without an adapter.
		if (!TextUtils.isEmpty(conditionCache)) {
			Gson gson = new MyGsonBuilder().createGson();
			ActivityCondition activityCondition = gson.fromJson(conditionCache,
					ActivityCondition.class);
			typeData = activityCondition.getTypes();

			districtsData = activityCondition.getDistricts();
			districtsAdapter = new ConditionDistrictsAdapter2(this,
					districtsData);
			
			// Refills typeList with the sub-types of the first cached type whose id equals the
			// intent's type_id; if none matches, typeList keeps its earlier contents.
			for (int i = 0; i < typeData.size(); i++) {
				if (typeData.get(i).getType_id().equals(typeId)) {
					typeList.clear();
					typeList.addAll(typeData.get(i).getSon());
					break;
				}
			}
			sortList = activityCondition.getSort();
			sortAdapter = new ConditionSortAdapter2(this,
					sortList);
		}

	}

	@Override
	public void fillView() throws Exception {
		titlebar_left_viewtxt.setText(mType_name);
        if (TextUtils.isEmpty(type_nameSec)) {
        	radioButtonOne.setText("类型");
		} else {
			radioButtonOne.setText(type_nameSec);
		}
		
		// A keyword search hides the whole filter bar, so only the type and keyword from the
		// intent shape the request.
		if (!TextUtils.isEmpty(keyword)) {
			all_activity_select.setVisibility(View.GONE);
		} else {
			all_activity_select.setVisibility(View.VISIBLE);
		}
		// The provider must exist before any sendRequest call, so the first page is requested only
		// after it is built.
		provider = new RequestActivityPorvider(this, this);
		sendRequest(typeId, son_Type_Id, districtId, sortId);
	}
	
	

	@Override
	public void initListener() throws Exception {
		titlebar_left_view.setOnClickListener(this);
		// Registered so a city change elsewhere reloads this list through
		// onSharedPreferenceChanged.
		PreferenceHelper.registerOnPrefChangeListener(this);
		listview.setOnItemClickListener(this);
		radioButtonOne.setOnClickListener(this);
		radioButtonTwo.setOnClickListener(this);
		radioButtonThree.setOnClickListener(this);
		
		listview.setOnRefreshAndLoadMoreListener(new DragListView.onRefreshAndLoadMoreListener() {
			
			@Override
			public void onRefresh() {
				// Refresh restarts at page 1, which makes handleActionSuccess replace the rows
				// instead of appending.
				page=1;
				sendRequest(typeId, son_Type_Id, districtId, sortId);
			}
			
			@Override
			public void onLoadMore() {
				// page is raised before the request so the response is treated as the next page
				// and appended.
				page++;
				sendRequest(typeId, son_Type_Id, districtId, sortId);
			}
		});
		header_ll.setOnClickListener(this);
	}

	/**
	 * Loads the last cached list JSON for the current mode, takes its "data" field and puts the
	 * parsed items into the mode's list; any read or parse failure is only logged.
	 */
	private void getDataFromLocal() {
		try {
			String localData;
			if (listMode == 1) {
				localData = FileHelper.getStringFromFile(Constants.SDFilePath,
						TAG);
			} else {
				localData = FileHelper.getStringFromFile(Constants.SDFilePath,
						TAG_POINT);
			}
			if (!TextUtils.isEmpty(localData)) {
				ListResult listResult = new ListResult();
				listResult.parse(localData);
				String dataStr = JsonUtils.getSuccessData(localData, "data");
				Type type = new TypeToken<List<ActivityListItem>>() {
				}.getType();
				Gson gson = new MyGsonBuilder().createGson();
				if (listMode == 1) {
					List<ActivityListItem> local_temp = gson.fromJson(
							dataStr, type);
					mData.clear();
					mData.addAll(local_temp);
					MLog.i("mData", mData.toString());
					if (adapter == null) {
						adapter = new NewActivityFragmentAdapter(this, mData,
								deviceHeight, deviceWidth);
						listview.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				} else {
					List<PointListItem> local_temp = gson.fromJson(dataStr,
							type);
					pointData.clear();
					pointData.addAll(local_temp);
					if (pointAdapter == null) {
						pointAdapter = new PointListFragmentAdapter(this,
								pointData, deviceHeight, deviceWidth);
					}
					pointAdapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "File not found");
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		dismissDialog();
		try {
			// For activities, a non-empty result shows the list; an empty or null result on page 1
			// clears it and shows the empty view, while an empty later page changes nothing.
			if (actionName.equals("getNewActivity")) {
				ListResult listResult = (ListResult) object;
				if (listResult != null&&listResult.getData() != null
						&& ((List<?>) listResult.getData()).size() != 0) {
					listview.setVisibility(View.VISIBLE);
					ll_null_content.setVisibility(View.GONE);
					List<ActivityListItem> templist = (List<ActivityListItem>) listResult
							.getData();
					// Marks the end only when both hold: for example page 3 with page_num 3 and 12
					// items calls noMore, but page 3 with 20 items does not.
					if (page>=listResult.getPage_num()&&templist.size()<count) {
						listview.noMore();
					}
					if (page == 1) {
						mData.clear();
					}
					mData.addAll(templist);
					adapter.notifyDataSetChanged();
					listview.completeRefresh();
					listview.completeLoadMore();
				} else {
					if (page == 1) {
						mData.clear();
						adapter.notifyDataSetChanged();
						listview.setVisibility(View.GONE);
						ll_null_content.setVisibility(View.VISIBLE);
					}
				}
			} else if (actionName.equals("getNewPointList")) {
				ListResult listResult = (ListResult) object;
				// For points, only an empty first page counts as empty; an empty later page passes
				// this test and adds nothing, and a null result clears the list and shows the
				// empty view on any page.
				if (listResult != null&&listResult.getData() != null
						&& !(page == 1 && ((List<?>) listResult.getData()).isEmpty())) {
					listview.setVisibility(View.VISIBLE);
					ll_null_content.setVisibility(View.GONE);
					List<PointListItem> templist = (List<PointListItem>) listResult
							.getData();
					if (page>=listResult.getPage_num()&&templist.size()<count) {
						listview.noMore();
					}
					if (page == 1) {
						pointData.clear();
					}
					pointData.addAll(templist);
					pointAdapter.notifyDataSetChanged();
					listview.completeRefresh();
					listview.completeLoadMore();
					
				} else {
					pointData.clear();
					pointAdapter.notifyDataSetChanged();
					listview.setVisibility(View.GONE);
					ll_null_content.setVisibility(View.VISIBLE);
				}
			} else if (actionName.equals("activityCollect")) {
				// Collect responses update the row saved in pos; the counts are strings, so a
				// non-numeric count throws and is caught by the outer handler.
				mData.get(pos).setIs_collect("1");
				int c = Integer.parseInt(mData.get(pos).getCollect_count());
				mData.get(pos).setCollect_count(String.valueOf(c + 1));
				adapter.notifyDataSetChanged();
			} else if (actionName.equals("deleteCollect")) {
				mData.get(pos).setIs_collect("0");
				int d = Integer.parseInt(mData.get(pos).getCollect_count());
				mData.get(pos).setCollect_count(String.valueOf(d - 1));
				adapter.notifyDataSetChanged();
			} else if (actionName.equals("signUpActivity")) {
				mData.get(pos).setIs_apply("1");
				int e = Integer.parseInt(mData.get(pos).getApply_count());
				mData.get(pos).setApply_count(String.valueOf(e + 1));
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "ERROR" + actionName);
		}
	}

	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		dismissDialog();
		// Stops the refresh and load-more indicators whatever the outcome, so a failed request
		// does not leave them spinning.
		listview.completeRefresh();
		listview.completeLoadMore();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Only a change of city_id to a value different from the one held triggers a reload; the
		// current filters are kept and the list restarts at page 1.
		if (key.equals("city_id")) {
			if (city_id != null
					&& !city_id.equals(PreferenceHelper.getString("city_id",
							"110100"))) {
				city_id = PreferenceHelper.getString("city_id", "110100");
				page=1;
				if (listMode == 1) {
					mData.clear();
					adapter.notifyDataSetChanged();
				} else {
					pointData.clear();
					pointAdapter.notifyDataSetChanged();
				}
				sendRequest(typeId, son_Type_Id, districtId, sortId);
			}
		}
	}

	@Override
	public void collectionAct(int position) {
		// pos is saved before the login check; the row's is_collect of "1" chooses the delete
		// request, any other value the collect request.
		pos = position;
		try {

			if (!isLogin()) {
				Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			} else {
				if (mData.get(position).getIs_collect().equals("1")) {
					provider.requestActivityDeleteCollect(
							mData.get(position).getActivity_id(),
							"deleteCollect");
				} else {
					provider.requestActivityCollect(mData.get(position)
							.getActivity_id(), "activityCollect");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "ERROR--collectionAct()");
		}
	}

	@Override
	public void shareAct(int position) {
		pos = position;
		SharePopWindow sharePop=null;
		try {
			// The share popup is built from the tapped activity's picture, name and share fields.
			if (listMode==1) {
				sharePop = new SharePopWindow(this, null, false, false,mData.get(position).getActivity_id());
				UMImage umi = new UMImage(this,
						mData.get(position).getCpic());
				sharePop.setContext(
						umi,
						mData.get(position).getF_name(),
						mData.get(position).getShare_url(),
						mData.get(position).getShare_title());
				
			}
			sharePop.showPopWindow();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "ERROR--shareAct()");
		}
	}

	@Override
	public void signUp(int position) {
		pos = position;
		try {
			if (!isLogin()) {
				Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
			} else {
				
				ActivityListItem temp=mData.get(position);
				
				// The price string decides the path: "0" or "0.00" sends a direct sign-up, while
				// "15" opens PaymentActivity with an Order and waits for RESULT_PAYMENT.
				if (Double.parseDouble(temp.getNow_price()) <= 0) {
					provider.requestActivityEnter(temp.getActivity_id(),temp.getF_name(), "signUpActivity");
				}else{
					Intent ii = new Intent(this,PaymentActivity.class);
					Order order = new Order();
					order.setActivity_id(temp.getActivity_id());
					order.setActivity_name(temp.getF_name());
					order.setPrice(temp.getNow_price());
					ii.putExtra("order",order);
					startActivityForResult(ii,RESULT_PAYMENT);
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "ERROR--signUp()");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e(TAG, "run onActivityResult0");
		super.onActivityResult(requestCode, resultCode, data);
		Log.e(TAG, "run onActivityResult1requestCode:"+requestCode+"resultCode:"+resultCode);
		try {
			// A payment that returns result code 1 marks the row in pos as applied and raises its
			// apply count by one.
			if (requestCode == RESULT_PAYMENT && resultCode == 1) {
				int apply_count = Integer.parseInt(mData.get(pos).getApply_count());
				mData.get(pos).setApply_count(String.valueOf(apply_count + 1));
				mData.get(pos).setIs_apply("1");
				adapter.notifyDataSetChanged();
			} else if (resultCode == 2) {
				int position = data.getIntExtra("position", 0);
				mData.get(position).setApply_count(data.getStringExtra("baoming"));
				mData.get(position).setIs_apply(data.getStringExtra("is_apply"));
				mData.get(position).setIs_collect(data.getStringExtra("is_collect"));
				mData.get(position).setCollect_count(data.getStringExtra("collect"));
				Log.e(TAG, position+data.getStringExtra("is_collect"));
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "ERROR--onActivityResult");
		}
	}
	

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.titlebar_left_view:
			finish();
			break;

		case R.id.allactivity_toptab_1:
			/**
			 * 前判断条件菜单是否打开,如果打开，是否点击在了同一个属性按钮上
			 */
			try {
				// If the panel is open it is closed first; it is reopened with this tab's menu
				// only when a different tab was showing, so tapping the showing tab just closes
				// it.
				if (isopen) {
					closeCondcationView();
					if (select != Select.one) {
						openCondcationView();
						select = Select.one;
						showConditionMenuOne();
						// closeCondcationView unchecks all three buttons, so the chosen one is
						// checked again after the menu is shown.
						radioButtonOne.setChecked(true);
					} else {
						radioButtonOne.setChecked(false);
					}

				} else {
					openCondcationView();
					select = Select.one;
					showConditionMenuOne();
					radioButtonOne.setChecked(true);
				}
			} catch (Exception e) {
				MLog.e("yyg", "系统奔溃了");
				e.printStackTrace();
				UploadLogTools.uploadLogMessage(e, this,
						"MeetingPlacesFragment-OnClick",
						"MeetingPlacesFragment-OnClick");
			}
			break;
		case R.id.allactivity_toptab_2:

			/**
			 * 前判断条件菜单是否打开,如果打开，是否点击在了同一个属性按钮上
			 */
			try {
				if (isopen) {
					closeCondcationView();
					if (select != Select.two) {

						openCondcationView();
						select = Select.two;
						showConditionMenuTwo();
						radioButtonTwo.setChecked(true);

					} else {
						radioButtonTwo.setChecked(false);
					}

				} else {
					openCondcationView();
					select = Select.two;
					showConditionMenuTwo();
					radioButtonTwo.setChecked(true);
				}
			} catch (Exception e) {
				MLog.e("yyg", "系统奔溃了");
				e.printStackTrace();
				UploadLogTools.uploadLogMessage(e, this,
						"MeetingPlacesFragment-OnClick",
						"MeetingPlacesFragment-OnClick");
			}
			break;
		case R.id.allactivity_toptab_3:
			/**
			 * 前判断条件菜单是否打开,如果打开，是否点击在了同一个属性按钮上
			 */
			try {
				if (isopen) {
					closeCondcationView();
					if (select != Select.three) {

						openCondcationView();
						select = Select.three;
						showConditionMenuThree();
						radioButtonThree.setChecked(true);

					} else {
						radioButtonThree.setChecked(false);
					}

				} else {
					openCondcationView();
					select = Select.three;
					showConditionMenuThree();
					radioButtonThree.setChecked(true);
				}

			} catch (Exception e) {
				MLog.e("yyg", "系统奔溃了");
				e.printStackTrace();
				UploadLogTools.uploadLogMessage(e, this,
						"MeetingPlacesFragment-OnClick",
						"MeetingPlacesFragment-OnClick");
			}

			break;

		// The header row resets the type to the intent's type_id with sub-type "0" and
		// re-requests, keeping the chosen district and sort.
		case R.id.header_ll:
			try {
				closeCondcationView();
				radioButtonOne.setText("全部分类");
				typeId = getIntent().getStringExtra("type_id");
				son_Type_Id = "0";
				sendRequest(typeId, son_Type_Id, districtId, sortId);

				adapter.notifyDataSetChanged();
				MLog.i("typeid    son_Type_Id", typeId + "    " + son_Type_Id);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		default:
			break;
		}

	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The main list may carry header views, so their count is subtracted to index the data
		// list.
		int i = position - listview.getHeaderViewsCount();
		if (this.listMode == 1) {
			Intent intent = new Intent(this, ActivityInfoActivity.class);
			intent.putExtra("activity_id", mData.get(i).getActivity_id());
			intent.putExtra("position", i);
			// The position is passed along so a result code 2 from the detail screen can update
			// this row.
			startActivityForResult(intent, RESULT_ACT);
		} else {
			Intent intent = new Intent(this, NewPointinfoActivity.class);
			intent.putExtra("point_id", pointData.get(i).getPoint_id());
			startActivity(intent);
		}
	}

	/**
	 * 显示条件选择菜单1：全部类型
	 * @throws Exception
	 */
	protected void showConditionMenuOne() throws Exception {
		conditionLayoutview.setVisibility(View.VISIBLE);
		if (typeAdapter != null) {
			listViewd.setAdapter(typeAdapter);
		}
		// Position 0 is the header row, so a sub-type at position n is typeList entry n-1;
		// choosing any entry resets district and sort to zero and their tab labels.
		listViewd.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			private String typeName;

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					closeCondcationView();
					if (position == 0) {
						typeId = getIntent().getStringExtra("type_id");
						son_Type_Id = "0";
					} else {
						son_Type_Id = typeList.get(position - 1).getId();
					}
					type_nameSec = position == 0 ? "全部分类" : typeList.get(position - 1).getName();
					radioButtonOne.setText(type_nameSec);
					radioButtonTwo.setText("区域");
					radioButtonThree.setText("智能排序");
					districtId = zero;
					sortId=zero;
					sendRequest(typeId, son_Type_Id, districtId, sortId);

					MLog.i("typeid    son_Type_Id", typeId + "    "
							+ son_Type_Id);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		// The reused view is added here each time, relying on closeCondcationView having emptied
		// the container, because a view can have only one parent.
		conditionContentContainer.addView(view);
	}
	
	/**
	 * 显示条件选择菜单2：全部区域
	 * @throws Exception
	 */
	protected void showConditionMenuTwo() throws Exception {
		conditionLayoutview.setVisibility(View.VISIBLE);
		// A fresh list without a header is inflated each time, so the tapped position indexes
		// districtsData directly.
		View view = LayoutInflater.from(SecondaryActivity.this).inflate(
				R.layout.view_condition_commen_list, null);
		ListView listViewd = (ListView) view.findViewById(R.id.listview_lv);
		if (districtsAdapter != null) {
			listViewd.setAdapter(districtsAdapter);
		}
		listViewd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					closeCondcationView();
					// Choosing a district changes only districtId; the type and sort choices are
					// kept for the request.
					districtId = districtsData.get(position).getDistrict_id();
					districtName = districtsData.get(position)
							.getDistrict_name();
					radioButtonTwo.setText(districtName);
					sendRequest(typeId, son_Type_Id, districtId, sortId);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		conditionContentContainer.addView(view);
	}
	
	protected void sendRequest(String typeId, String son_Type_Id,
			String districtId, String SortId) {
		// point == 1 lists activities, otherwise points
		if (getIntent().getIntExtra("point", 0) == 1) {
			// Page and page size come from the fields, and the activity request fills several of
			// its other parameters with zero.
			provider.requestAllActivitys(city_id, districtId, zero,
					typeId, son_Type_Id, zero, SortId, page, count, zero, zero,
					"getNewActivity");
		} else {
			provider.requestPointActivityList(city_id, districtId, typeId,
					son_Type_Id, SortId, page, count, "getNewPointList");
		}
	}
	
	/**
	 * 显示条件选择菜单3：排序
	 * 
	 * @throws Exception
	 */
	protected void showConditionMenuThree() throws Exception {
		conditionLayoutview.setVisibility(View.VISIBLE);
		View view = LayoutInflater.from(SecondaryActivity.this).inflate(
				R.layout.view_condition_commen_list, null);
		ListView listViewd = (ListView) view.findViewById(R.id.listview_lv);
		
		// Sort choices index sortList directly because this list has no header.
		listViewd.setAdapter(sortAdapter);
		listViewd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					closeCondcationView();
					
					sort_id = sortList.get(position).getSort_id();
					sort_name = sortList.get(position).getSort_name();
					// The chosen sort id is copied into sortId, which every later request uses,
					// and the type and district choices are kept.
					sortId = sort_id;
					radioButtonThree.setText(sort_name);
					
					sendRequest(typeId, son_Type_Id, districtId, sortId);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		conditionContentContainer.addView(view);
	}

	private void openCondcationView() throws Exception {
		// Calls made during a running slide are ignored.
		if (!isAniming) {
			// The empty-content view is hidden while the panel is open, and ll_null records that
			// it must be shown again on close.
			if (ll_null_content.getVisibility() == View.VISIBLE) {
				ll_null_content.setVisibility(View.INVISIBLE);
				ll_null = true;
			}
			isopen = true;
			conditionLayoutview.setVisibility(View.VISIBLE);
			// The list underneath is disabled so taps meant for the panel do not reach list items.
			listview.setEnabled(false);
			conditionContentContainer.startAnimation(enterAnimation);
			enterAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					isAniming = true;
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					conditionContentContainer.clearAnimation();
					isAniming = false;
				}
			});
		}
	}

	private void closeCondcationView() throws Exception {
		if (!isAniming) {
			// Shows the empty view again if opening hid it.
			if (ll_null) {
				ll_null_content.setVisibility(View.VISIBLE);
				ll_null = false;
			}
			// If the list has anything at position 0, the empty view stays hidden and ll_null is
			// set.
			if (listview.getItemAtPosition(0) != null) {
				ll_null_content.setVisibility(View.INVISIBLE);
				ll_null = true;
			}
			listview.setEnabled(true);
			radioButtonOne.setChecked(false);
			radioButtonTwo.setChecked(false);
			radioButtonThree.setChecked(false);
			// The menu views are removed before the exit slide, and the panel layout itself is
			// hidden only when the slide ends.
			conditionContentContainer.removeAllViews();
			isopen = false;
			conditionContentContainer.startAnimation(exitAnimation);
			exitAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					isAniming = true;
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					isAniming = false;
					conditionContentContainer.clearAnimation();
					conditionLayoutview.setVisibility(View.GONE);
				}
			});
		}
	}

	/**
	 * Values name the tab whose menu was opened last; onClick compares select against them to tell
	 * a repeat tap from a switch.
	 */
	private enum Select {
		one, two, three, four;
	}
	
}
