/*
 * Lets the user pick a two-level activity type: first-level types go in a list, and the children
 * (Son) of the chosen one go in a grid. initData shows a cached condition file for the current
 * city, then requests fresh conditions. Both the cache and the network result pass through
 * fillConditionToUi, which refills the shared types list and posts message 0 to mHandler, which
 * creates or refreshes both adapters. Taps update the two selection indices and refill the shared
 * son list. The confirm button returns the type id, the name and both indices to the caller.
 */
package com.quaravel.app.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quaravel.app.Constants;
import com.quaravel.app.R;
import com.quaravel.app.adapter.SearchActivityTimeGridAdapter;
import com.quaravel.app.adapter.SearchActivityTypeGridAdapter2;
import com.quaravel.app.core.MyGsonBuilder;
import com.quaravel.app.models.ConditionTime;
import com.quaravel.app.models.ActivityCondition;
import com.quaravel.app.models.juba.activity.ConditionType;
import com.quaravel.app.models.juba.activity.Son;
import com.quaravel.app.requestporvider.RequestActivityPorvider;
import com.quaravel.app.utils.FileHelper;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class SelectActivityTypeActivity2 extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener{

	private ListView listview_menu;
	private GridView activity_type_gridview = null;
	private List<ConditionTime> timeData = new ArrayList<ConditionTime>();
	private SearchActivityTimeGridAdapter timeAdapter1 = null;
	private SearchActivityTypeGridAdapter2 typeAdapter = null;
	private EditText edt_searchContent;
	private Button  btn_sure;
	private String type_id;
	private String  type_name;
	private TextView tv_determine;
	private RequestActivityPorvider porvider;
	ActivityCondition activityCondition;
	private List<ConditionType> types = new ArrayList<ConditionType>();
	TextView title;
	private TextView rightTV;
	private ImageView titlebar_back_view;
	/**
	 * Both indices use -1 for "nothing chosen"; they are read from the starting intent and written
	 * back under the same keys on confirm.
	 */
	private int select_typeFirstLevel_index =-1;
	private int select_type_index =-1;

	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.activity_main_right_drawerview);
		setTitleBar(R.layout.title_view_black);
		title = (TextView) findViewById(R.id.titlebar_left_view);
		title.setText("请选择活动类型");
		tv_determine = (TextView) findViewById(R.id.tv_determine);
		edt_searchContent = 
		(EditText) findViewById(R.id.content_et);
		
		//指定类型的控件
		activity_type_gridview = 
		(GridView) findViewById(R.id.activity_type_gridview);
		
		listview_menu = (ListView) findViewById(R.id.listview_menu);
		
		findViewById(R.id.ll_find).setVisibility(View.GONE);
		((TextView)findViewById(R.id.tv_title))
		.setText("亲，请在如下的类型中选择！");
		rightTV = (TextView) findViewById(R.id.titlebar_right_tv);
		titlebar_back_view = (ImageView) findViewById(R.id.titlebar_back_view);
		btn_sure = (Button) findViewById(R.id.btn_sure);
		btn_sure.setVisibility(View.VISIBLE);
	}

	@Override
	public void initData() throws Exception {
		// These extra keys are the same ones onClick puts in its result intent.
		select_type_index = getIntent().getIntExtra("select_type_index", -1);
		select_typeFirstLevel_index = getIntent().getIntExtra("select_typeFirstLevel_index", -1);
		porvider = new RequestActivityPorvider(this, this);
		//活动类型（先显示缓存数据）
		String data1 = FileHelper.getStringFromFile(Constants.SDFilePath,
				 PreferenceHelper.getString("city_id", "110100")+"requestActivityCondition");
		if(!TextUtils.isEmpty(data1)){
			
			Gson gson = new MyGsonBuilder().createGson();
			activityCondition= gson
					.fromJson(
							data1,
							ActivityCondition.class);
			// Cached data takes the same path as the network result, so the handler builds the
			// adapters whichever arrives first.
			fillConditionToUi(activityCondition);
			
		}

		// The action name "requestCondition" must match the string tested in handleActionSuccess,
		// or the response is ignored.
		porvider.requestActivityCondition(PreferenceHelper.getString("city_id", "110100"), "requestCondition");
	}

	
	@Override
	public void fillView() throws Exception {
		
	}

	
	@Override
	public void initListener() throws Exception {
		title.setOnClickListener(this);
		listview_menu.setOnItemClickListener(this);
		activity_type_gridview.setOnItemClickListener(this);
		btn_sure.setOnClickListener(this);
	}

	/**
	 * The grid adapter is built over this very list, so it is cleared and refilled in place rather
	 * than replaced; notifyDataSetChanged then shows the new children.
	 */
	List<Son> son = new ArrayList<Son>();
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Both views share this listener, and the parent's id tells the first-level list apart
		// from the sub-type grid.
		switch (arg0.getId()) {
		case R.id.listview_menu:
			//点击一级类型
			if(null!=son){
				select_typeFirstLevel_index=arg2;
				// The sub-type index referred to the previous category's children, so it is
				// cleared whenever another category is tapped.
				select_type_index=-1;
				typeAdapter.setSelectPos(select_typeFirstLevel_index);
				son.clear();
				son.addAll(types.get(select_typeFirstLevel_index).getSon());
				// The grid adapter is created lazily; every later tap reuses it.
				if(null==timeAdapter1){
						timeAdapter1 = new SearchActivityTimeGridAdapter(son,this);
					 activity_type_gridview.setAdapter(timeAdapter1);
				}
				timeAdapter1.setSelectIndex(select_type_index);
				timeAdapter1.notifyDataSetChanged();
			}
			break;
		case R.id.activity_type_gridview:
			// With no category tapped, the grid shows the children of types[0] (see the handler),
			// so index 0 is recorded to match.
			if(select_typeFirstLevel_index==-1){
				select_typeFirstLevel_index=0;
			}
			if(son.size()!=0&&son!=null){
				// arg2 is the grid position and indexes son directly.
				type_id = son.get(arg2).getId();
				type_name =son.get(arg2).getName();
				select_type_index=arg2;
				timeAdapter1.setSelectIndex(select_type_index);
				typeAdapter.setSelectPos(select_typeFirstLevel_index);
			}
			break;
		}
	}
	public void onClick(View v) {
		try {
			
			switch (v.getId()) {
			case R.id.titlebar_left_view:
				
				finish();
				break;
			case R.id.btn_sure:
				// Confirm needs both indices; otherwise a toast asks the user to choose first.
				if(select_type_index!=-1&&select_typeFirstLevel_index!=-1){
					// type_id is still null when the indices came from the intent and no grid item
					// was tapped. For example, with indices first=1 and sub=2 passed in, son holds
					// the children of types[1], and son[2] supplies the id and name.
					if(type_id==null&&select_type_index<son.size()){
						type_id = son.get(select_type_index).getId();
						type_name = son.get(select_type_index).getName();
					}
					if(type_id!=null&&type_name!=null&&select_type_index!=-1){
						Intent intent = new Intent();
						intent.putExtra("type_name", type_name);
						intent.putExtra("type_id",type_id);
						intent.putExtra("select_type_index", select_type_index);
						intent.putExtra("select_typeFirstLevel_index", select_typeFirstLevel_index);
						setResult(RESULT_OK, intent);
						finish();
					}
				}else{
					showToast("请先选择一项后再按确定键!");
				}
				break;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Message 0 is the only case, and fillConditionToUi posts it. Each adapter is created once;
	 * later messages only notify it of changes.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				
				switch (msg.what) {
				case 0:// 类型
					if (null == typeAdapter) {
						typeAdapter = new SearchActivityTypeGridAdapter2(SelectActivityTypeActivity2.this,types,-1);
						listview_menu.setAdapter(typeAdapter);
						typeAdapter.setSelectPos(select_typeFirstLevel_index);
					} else {
						typeAdapter.notifyDataSetChanged();
					}
					// An index outside types falls back to 0; for example, index 5 with 3 types
					// shows the children of types[0].
					int first = (select_typeFirstLevel_index>=0&&select_typeFirstLevel_index<types.size())?select_typeFirstLevel_index:0;
					List<Son> list = types.get(first).getSon();
					
					// An empty or null child list leaves son and the grid unchanged.
					if(list!=null&&list.size()!=0){
						son.clear();
						son .addAll(list);
						if (null == timeAdapter1) {
							timeAdapter1 = new SearchActivityTimeGridAdapter(son,SelectActivityTypeActivity2.this);
							activity_type_gridview.setAdapter(timeAdapter1);
							// The incoming sub-type selection is applied only when the grid
							// adapter is first created.
							timeAdapter1.setSelectIndex(select_type_index);
						} else {
							timeAdapter1.notifyDataSetChanged();
						}
					}
					break;
				}
			} catch (Exception e) {
				MLog.e("yyg", "系统奔溃了");
				e.printStackTrace();
			}

		};
	};
	
	/**
	 * 请求成功回调
	 */
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			// Only the "requestCondition" action is handled, and its result object is cast to
			// ActivityCondition.
			if("requestCondition".equals(actionName)){
				//活动类型
			 activityCondition= (ActivityCondition) object;
				fillConditionToUi(activityCondition);
		}
		} catch (Exception e) {
			MLog.e("ph", "handleActionSuccess " + e.toString());
			e.printStackTrace();
		}
		
	}
	/**
	 * A null or empty type list keeps the current types, such as the cached ones, and posts no
	 * message.
	 */
	private void fillConditionToUi(ActivityCondition activityCondition) {
		List<ConditionType> list = activityCondition.getTypes();
		if ((list != null) && (!list.isEmpty()) ) {
			types.clear();
			types.addAll(list);
			mHandler.sendEmptyMessage(0);
		}
	}
	
	@Override
	public void handleActionStart(String actionName, Object object) {
		super.handleActionStart(actionName, object);
		// The loading dialog shown here is dismissed in handleActionFinish.
		showLoadingDialog();
	}


	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		try {
			dismissDialog();
			// The saved selections are applied again after the request ends; any exception here is
			// caught and printed.
			typeAdapter.setSelectPos(select_typeFirstLevel_index);
			timeAdapter1.setSelectIndex(select_type_index);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
