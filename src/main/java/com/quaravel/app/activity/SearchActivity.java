/*
 * Search screen for activities or for gathering points, chosen by the "point" extra, where 1 means
 * activities. On start it shows category data cached on the SD card for the current city, then
 * requests fresh data from RequestActivityPorvider. Both paths go through fillConditionToUi, which
 * refills typeData and posts message 0. The handler then rebuilds the category list and the
 * sub-category grid. Tapping a sub-category opens SecondaryActivity, and the search button opens
 * SearchResultActivity with the typed keyword.
 */
package com.quaravel.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quaravel.app.Constants;
import com.quaravel.app.R;
import com.quaravel.app.adapter.SearchActivityTimeGridAdapter;
import com.quaravel.app.adapter.SearchActivityTypeGridAdapter;
import com.quaravel.app.core.MyGsonBuilder;
import com.quaravel.app.models.ConditionDistricts;
import com.quaravel.app.models.ConditionTime;
import com.quaravel.app.models.ListResult;
import com.quaravel.app.models.ActivityCondition;
import com.quaravel.app.models.juba.activity.ConditionType;
import com.quaravel.app.models.juba.activity.Son;
import com.quaravel.app.requestporvider.RequestActivityPorvider;
import com.quaravel.app.utils.FileHelper;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * 热门活动
	 */
	private GridView activity_type_gridview = null;
	/**
	 * 搜索按钮
	 */
	private Button tv_determine;
	/**
	 * 时间列表
	 */
	private List<ConditionTime> timeData = new ArrayList<ConditionTime>();
	/**
	 * 热门活动适配器
	 */
	private SearchActivityTimeGridAdapter timeAdapter1 = null;
	/**
	 * The action names passed to its requests, "requestCondition" and "requestPointCondition", are
	 * the names handleActionSuccess checks for.
	 */
	private RequestActivityPorvider porvider;
	/**
	 * 搜索框
	 */
	private EditText edt_searchContent;
	private ListView listview_menu;
	private SearchActivityTypeGridAdapter typeAdapter = null;
	/**
	 * Index into typeData of the type whose sub-categories fill the grid. Grid clicks read
	 * sub-categories from this type, so it must change together with the grid adapter. It starts
	 * at 0, matching the handler, which first shows type 0.
	 */
	private int position;
	private TextView tv_title;
	private List<ConditionType> typeData = new ArrayList<ConditionType>();
	/**
	 * 1 for activities, otherwise points. It decides the cache file, the request and the extras
	 * sent to the next screens.
	 */
	private int point;

	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.activity_main_right_drawerview);
		setTitleBar(R.layout.title_view_black);
		
		TextView title=(TextView) findViewById(R.id.titlebar_left_view);
		title.setOnClickListener(this);

		tv_determine = (Button) findViewById(R.id.tv_determine);
		edt_searchContent = (EditText) findViewById(R.id.content_et);
		activity_type_gridview = (GridView) findViewById(R.id.activity_type_gridview);
		listview_menu = (ListView) findViewById(R.id.listview_menu);
		tv_title = (TextView) findViewById(R.id.tv_title);
		point = getIntent().getIntExtra("point", 0);
		TextView titleTxt = (TextView) findViewById(R.id.titlebar_left_viewtxt);
		if (point == 1) {
			titleTxt.setText("更多活动");
		} else {
			titleTxt.setText("更多聚点");
		}
	}

	/**
	 * The cache file name is the saved city id (default 110100) followed by the request name, e.g.
	 * 110100requestActivityCondition for activities. Cached data fills the UI at once, and the
	 * network reply later refills it through the same path. For any point other than 1 or 2,
	 * neither step runs and the lists stay empty.
	 */
	@Override
	public void initData() throws Exception {
		porvider = new RequestActivityPorvider(SearchActivity.this, this);
		String conditionCache=null;
		if (point == 1) {
			 conditionCache = FileHelper.getStringFromFile(
					Constants.SDFilePath, PreferenceHelper.getString(
							"city_id", "110100")
							+ "requestActivityCondition");
		}else if (point == 2) {
			 conditionCache = FileHelper.getStringFromFile(
					Constants.SDFilePath, PreferenceHelper.getString(
							"city_id", "110100")
							+ "requestPointCondition");
		}
		if (!TextUtils.isEmpty(conditionCache)) {
			Gson gson = new MyGsonBuilder().createGson();
			ActivityCondition activityCondition = gson.fromJson(
					conditionCache, ActivityCondition.class);
			fillConditionToUi(activityCondition);
		}
		if (point == 1) {
			porvider.requestActivityCondition(
					PreferenceHelper.getString("city_id", "110100"),
					"requestCondition");
		}else if (point == 2) {
			porvider.requestPointCondition(
					PreferenceHelper.getString("city_id", "110100"),
					"requestPointCondition");
		}

	}

	@Override
	public void fillView() throws Exception {
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.titlebar_left_view).setOnClickListener(this);
		tv_determine.setOnClickListener(this);
		listview_menu.setOnItemClickListener(this);
		activity_type_gridview.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// 适配器监听
		switch (arg0.getId()) {
		case R.id.listview_menu:
			// Row 0 of the menu is titled as recommendations, and every other row as all
			// categories.
			if (arg2 != 0) {
				tv_title.setText("全部分类");
			} else {
				tv_title.setText("为您推荐");
			}
			// Leaves exactly one type selected, so the menu adapter highlights a single row.
			for (int i = 0; i < typeData.size(); i++) {
				if (i != arg2) {
					typeData.get(i).setSelect(false);
				} else {
					typeData.get(i).setSelect(true);
				}
			}
			typeData.get(arg2).setSelect(true);
			// A type whose sub-category list is null is highlighted, but the grid and position
			// keep showing the previous type's items. Grid clicks therefore still resolve against
			// that earlier type.
			if (typeData.get(arg2).getSon() != null) {
				position = arg2;
				timeAdapter1 = new SearchActivityTimeGridAdapter(typeData
						.get(arg2).getSon(), SearchActivity.this);
				activity_type_gridview.setAdapter(timeAdapter1);
			}
			typeAdapter.notifyDataSetChanged();
			break;
		case R.id.activity_type_gridview:
			// Every extra comes from typeData[position] and its arg2-th sub-category, and the
			// whole type is also passed as a Serializable under "conditionType". Example: after
			// choosing type 2 in the menu, tapping grid cell 1 sends type 2's name and id together
			// with the name and id of its second sub-category.
			Intent mIntent3 = new Intent(SearchActivity.this,
					SecondaryActivity.class);
			mIntent3.putExtra("type", typeData.get(position).getType_name());
			mIntent3.putExtra("type_id", typeData.get(position).getType_id());
			mIntent3.putExtra("type_nameSec", typeData.get(position).getSon()
					.get(arg2).getName());
			mIntent3.putExtra("type_idSec", typeData.get(position).getSon()
					.get(arg2).getId());
			if (point == 1) {
				mIntent3.putExtra("point", 1);
			} else {
				mIntent3.putExtra("point", 2);
			}

			Bundle mBundle = new Bundle();
			mBundle.putSerializable("conditionType", (typeData.get(position)));
			mIntent3.putExtras(mBundle);
			startActivity(mIntent3);
			break;
		case R.id.activity_time_gridview:
			Intent mIntent = new Intent(SearchActivity.this,
					SecondaryActivity.class);
			mIntent.putExtra("type", typeData.get(arg2).getType_name());
			startActivity(mIntent);

			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		try {

			switch (v.getId()) {
			// Only a keyword that is non-blank after trimming starts a search. The trimmed text is
			// sent as "keyword", along with the current point value.
			case R.id.tv_determine:
				if (edt_searchContent.getText() != null
						&& !TextUtils.isEmpty(edt_searchContent.getText()
								.toString().trim())) {
					InputMethodManager imm = (InputMethodManager) this
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(
							edt_searchContent.getWindowToken(), 0);
					Intent n = new Intent(SearchActivity.this,
							SearchResultActivity.class);
					n.putExtra("keyword", edt_searchContent.getText()
							.toString().trim());
					n.putExtra("type", "搜索");
					n.putExtra("point", point);
					startActivity(n);
				} else {
					Toast.makeText(SearchActivity.this, "请输入查询条件",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.titlebar_left_view:
				SearchActivity.this.finish();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles message 0 posted by fillConditionToUi. The type adapter is created once and
	 * afterwards only refreshed, since it wraps typeData, which fillConditionToUi refills in
	 * place. Each refresh selects the first type and shows its sub-categories in the grid, but
	 * only when there are any. Exceptions are logged and swallowed, so a bad reply does not end
	 * the activity.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					if (typeAdapter == null) {
						typeAdapter = new SearchActivityTypeGridAdapter(
								SearchActivity.this, typeData);
						typeData.get(0).setSelect(true);
						listview_menu.setAdapter(typeAdapter);
					}
					typeData.get(0).setSelect(true);
					typeAdapter.notifyDataSetChanged();
					List<Son> son = typeData.get(0).getSon();
					if (son.size() > 0) {
						timeAdapter1 = new SearchActivityTimeGridAdapter(son,
								SearchActivity.this);
						activity_type_gridview.setAdapter(timeAdapter1);
					}

					break;
				default:
					break;
				}
			} catch (Exception e) {
				MLog.e("yyg", "系统奔溃了");
				e.printStackTrace();
			}
		}

	};

	/**
	 * Only the two condition actions change the UI. Activity and point condition replies are both
	 * cast to ActivityCondition and share fillConditionToUi with the cached data. Any exception,
	 * such as a failed cast, is logged and not rethrown.
	 */
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			if ("search_activity".equals(actionName)) {
				ListResult listResult = (ListResult) object;
				if (listResult != null && listResult.getData() != null) {
					List data = (List) listResult.getData();
				} else {
					showToast("搜索内容为空");
				}
			} else if ("search_meeting".equals(actionName)) {
				ListResult listResult = (ListResult) object;
				if (listResult != null && listResult.getData() != null) {
					List data = (List) listResult.getData();
				} else {
					showToast("搜索内容为空");
				}
			} else if ("requestCondition".equals(actionName)
					|| "requestPointCondition".equals(actionName)) {
				ActivityCondition activityCondition = (ActivityCondition) object;

				MLog.i("activityCondition", activityCondition.getTypes().toString());
				List<ConditionDistricts> dd = activityCondition.getDistricts();

				fillConditionToUi(activityCondition);

			}
		} catch (Exception e) {
			MLog.e("ph", "handleActionSuccess " + e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * Replaces typeData only when the reply has a non-empty type list, so a null or empty reply
	 * leaves the cached categories on screen. The update itself is posted to mHandler rather than
	 * done here.
	 */
	private void fillConditionToUi(ActivityCondition activityCondition) {
		List<ConditionType> types = activityCondition.getTypes();
		List<ConditionDistricts> dd = activityCondition.getDistricts();

		if (dd == null || dd.isEmpty()) {

		} else {

		}

		if (types == null || types.isEmpty()) {

		} else {
			typeData.clear();
			typeData.addAll(types);
			mHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Shows a loading dialog for each provider request, and handleActionFinish dismisses it. The
	 * try block there keeps a failing dismiss from escaping.
	 */
	@Override
	public void handleActionStart(String actionName, Object object) {
		super.handleActionStart(actionName, object);
		this.showLoadingDialog();
	}

	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		try {
			this.dismissDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
