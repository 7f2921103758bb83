/*
 * Shows a screen of nearby users and recruiting activities in a DragListView, whose header shows
 * the first three users, two activities, an advert image and an activity count. Nearby data is
 * requested through RequestChatInformationPorvider under the action name "NEARBY". Results come
 * back to handleActionSuccess, which passes them to loadNearbyData. That method merges users into
 * userlist by uid, replaces act_data, fills the header through ShowHeadData, and then either
 * builds or notifies the list adapter. The field page selects between a full reload (page 1 clears
 * both lists) and appending the next page. Filter choices returned from ScreenActivity are kept
 * both in preferences and in the sexs/times/ages/constellations fields, which every request sends.
 */
package com.quaravel.app.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quaravel.app.Constants;
import com.quaravel.app.R;
import com.quaravel.app.activity.BaseActivity;
import com.quaravel.app.activity.FujinActivityRecommended;
import com.quaravel.app.activity.PaymentActivity;
import com.quaravel.app.activity.PublishActivitysActivity;
import com.quaravel.app.activity.ScreenActivity;
import com.quaravel.app.activity.SkipWebpage;
import com.quaravel.app.adapter.NeighbouringAdapter;
import com.quaravel.app.adapter.NeighbouringGridOne;
import com.quaravel.app.chat.RequestChatInformationPorvider;
import com.quaravel.app.core.ChatInterfaceManager;
import com.quaravel.app.core.MyGsonBuilder;
import com.quaravel.app.customview.DragListView;
import com.quaravel.app.customview.MyDialog;
import com.quaravel.app.customview.RoundImageView;
import com.quaravel.app.models.CityIdBean;
import com.quaravel.app.models.NearbyBean;
import com.quaravel.app.models.NearbyDataAct_ListBean;
import com.quaravel.app.models.NearbyDataUserListBean;
import com.quaravel.app.models.Order;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.pay.UploadLogTools;
import com.quaravel.app.requestporvider.RequestActivityPorvider;
import com.quaravel.app.ui.juba.activity.activity.ActivityInfoActivity;
import com.quaravel.app.ui.others.activity.TalentActivity;
import com.quaravel.app.utils.CallbackRefresh;
import com.quaravel.app.utils.FileHelper;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.ImageRoundUtils;
import com.quaravel.app.utils.ImageUrlUtils;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.PreferenceHelper;
import com.quaravel.app.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment for the nearby tab; it is the callback target of both request providers, of
 * DragListView's refresh and load-more events, and of ChatInterfaceManager's refresh hook.
 */
public class NeighbouringFragment extends BaseFragment implements View.OnClickListener,
		DragListView.onRefreshAndLoadMoreListener,CallbackRefresh {
	/**
	 * Provider for the nearby-list and city-id requests; created in initData, so any request
	 * before that would find it null.
	 */
	private RequestChatInformationPorvider porvider = null;
	private View view;
	private TextView neighbouring_henxian,neighbouring_henxianone,neighbouring_henxiantwo;
	private RelativeLayout neigh_relative_layout,neighbouring_one_relative,neighbouring_relative_layout;
	private ImageView my_imageview_iv,my_imageview_exit,data_loading;
	private RoundImageView my_activity_imageview1,my_activity_imageview2;
	private TextView locaticon_tv1,locaticon_tv2,locaticon_tv3,time_tv1,time_tv2,time_tv3,old_tv1,old_tv2,old_tv3;
	private DragListView mListview;
	/**
	 * Activity count remembered from the last page-1 response that had an activity list; ShowPage
	 * falls back to it when the current response reports a negative act_num.
	 */
	private int all_activityinfo;
	private NeighbouringAdapter adapter;
	private NeighbouringGridOne gridadapter;
	/**
	 * Activities shown in the two header cards: index 0 feeds the first card and apply_tv1, index
	 * 1 feeds the second card and apply_tv2.
	 */
	private List<NearbyDataAct_ListBean> act_data = new ArrayList<NearbyDataAct_ListBean>();
	/**
	 * Users gathered across pages, with no uid repeated; the adapter is built over this same list
	 * instance, so notifyDataSetChanged sees entries appended later.
	 */
	private List<NearbyDataUserListBean> userlist = new ArrayList<NearbyDataUserListBean>();
	private List<NearbyDataAct_ListBean> act_list;
	private LinearLayout neighbouring_layout;
	private TextView all_count,activity_num1,activity_old2;
	private LinearLayout select_city_view;
	private ImageView titlebar_shaixuan;
	private RoundImageView my_imageview1, my_imageview2, my_imageview3;
	private ImageView sex_iv1, sex_iv2, sex_iv3;
	private TextView tv_name1, tv_name2, tv_name3, subtitle_tv1, subtitle_tv2, subtitle_tv3, apply_tv1,apply_tv2,activity_title_tv1,activity_title_tv2;
	private TextView activity1_name1,activity1_name2,activity1_name3,activity1_name4,activity1_name5;
	private TextView activity2_name1,activity2_name2,activity2_name3,activity2_name4,activity2_name5;
	private TextView activity3_name1,activity3_name2,activity3_name3,activity3_name4,activity3_name5;
	private LinearLayout tv_fujin_baoming1,tv_fujin_baoming2,layout_linear1,layout_linear2,linear_name_bg1,linear_name_bg2,linear_name_bg3;
	private RelativeLayout neighbouring_two,neighbouring_sree;
	private TextView title;
	/**
	 * Provider for enrolling in and cancelling activities; its results return under the "enter",
	 * "ENTERTWO", "cancle_enter" and "cancle_enter_two" action names.
	 */
	private RequestActivityPorvider porviders;
	/**
	 * Page to request next; 1 means a full reload. onActivityResult sets it to 0 so that
	 * onLoadMore's increment lands on 1.
	 */
	private int page = 1;
	/**
	 * onRefresh resets these four, and RequestNearby's condition tests them; the request itself
	 * sends the plural fields below.
	 */
	private int sex = 0;
	private String time = "";
	private String age = "";
	private String constellation = "";
	 /**
	  * Filter values actually sent with each request; only onActivityResult assigns them, so a
	  * pull-to-refresh still sends the last chosen filter.
	  */
	 private int sexs = 0;
	 private String times = "";
	 private String ages = "";
	 private String constellations = "";
	 /**
	  * Last parsed response; it stays null until the first load, and ShowHeadData, ShowPage and
	  * onClick read advert and count data from it.
	  */
	 private NearbyBean nearbean;
	/**
	 * Inflates without a parent and keeps the root in view, which initViewFromXML and initListener
	 * search for child views.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.neighbouring, null);
		return view;
	}

	/**
	 * Looks up every view this fragment writes to; initListener and the data methods dereference
	 * these fields, so this must run before them.
	 */
	@Override
	public void initViewFromXML() throws Exception {
		select_city_view = (LinearLayout) view.findViewById(R.id.select_city_view);
		select_city_view.setVisibility(View.INVISIBLE);
		titlebar_shaixuan = (ImageView) view.findViewById(R.id.titlebar_shaixuan);
		titlebar_shaixuan.setVisibility(View.VISIBLE);
		title = (TextView) view.findViewById(R.id.title);
		title.setText("附近");
		mListview = (DragListView) view.findViewById(R.id.neigh_listview);
		// The spinner animates until loadNearbyData (or handler message 1) clears its animation
		// and hides it once data is shown.
		data_loading = (ImageView) view.findViewById(R.id.data_loading);
		data_loading.setVisibility(View.VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(getActivity(),R.anim.data_loading_anim);
		anim.setInterpolator(new LinearInterpolator());
		data_loading.startAnimation(anim);
		
		// The header is added before any adapter is set; on older Android versions ListView
		// accepts header views only before setAdapter.
		View headView = LayoutInflater.from(getActivity()).inflate(
				R.layout.neighbouring_group_one, null);
		mListview.addHeaderView(headView);
		my_imageview_iv = (ImageView) headView.findViewById(R.id.my_imageview_iv);
		neigh_relative_layout = (RelativeLayout) headView.findViewById(R.id.neigh_relative_layout);
		my_imageview_exit = (ImageView) headView.findViewById(R.id.my_imageview_exit);
		neighbouring_one_relative = (RelativeLayout) view.findViewById(R.id.neighbouring_one);
		neighbouring_two = (RelativeLayout) view.findViewById(R.id.neighbouring_two);
		neighbouring_sree = (RelativeLayout) view.findViewById(R.id.neighbouring_sree);

		my_imageview1 = (RoundImageView) view.findViewById(R.id.my_imageview1);
		my_imageview2 = (RoundImageView) view.findViewById(R.id.my_imageview2);
		my_imageview3 = (RoundImageView) view.findViewById(R.id.my_imageview3);
		tv_name1 = (TextView) view.findViewById(R.id.tv_name1);
		tv_name2 = (TextView) view.findViewById(R.id.tv_name2);
		tv_name3 = (TextView) view.findViewById(R.id.tv_name3);
		neighbouring_layout = (LinearLayout) headView.findViewById(R.id.neighbouing_layout);
		my_activity_imageview1 = (RoundImageView) headView.findViewById(R.id.my_activity_imageview1);
		my_activity_imageview2 = (RoundImageView) headView.findViewById(R.id.my_activity_imageview2);
		tv_fujin_baoming1 = (LinearLayout) headView.findViewById(R.id.tv_fujin_baoming1);//活动详情
		tv_fujin_baoming2 = (LinearLayout) headView.findViewById(R.id.tv_fujin_baoming2);
		
		locaticon_tv1 = (TextView) headView.findViewById(R.id.locaticon_tv1);
		locaticon_tv2 = (TextView) headView.findViewById(R.id.locaticon_tv2);
		locaticon_tv3 = (TextView) headView.findViewById(R.id.locaticon_tv3);
		
		
		time_tv1 = (TextView) headView.findViewById(R.id.time_tv1);
		time_tv2 = (TextView) headView.findViewById(R.id.time_tv2);
		time_tv3 = (TextView) headView.findViewById(R.id.time_tv3);
		
		old_tv1 = (TextView) headView.findViewById(R.id.old_tv1);
		old_tv2 = (TextView) headView.findViewById(R.id.old_tv2);
		old_tv3 = (TextView) headView.findViewById(R.id.old_tv3);
		
		subtitle_tv1 = (TextView) headView.findViewById(R.id.subtitle_tv1);
		subtitle_tv2 = (TextView) headView.findViewById(R.id.subtitle_tv2);
		subtitle_tv3 = (TextView) headView.findViewById(R.id.subtitle_tv3);
		sex_iv1 = (ImageView) headView.findViewById(R.id.sex_iv1);
		sex_iv2 = (ImageView) headView.findViewById(R.id.sex_iv2);
		sex_iv3 = (ImageView) headView.findViewById(R.id.sex_iv3);
		
		
		activity_title_tv1 = (TextView) headView.findViewById(R.id.activity_title_tv1);
		activity_title_tv2 = (TextView) headView.findViewById(R.id.activity_title_tv2);
		activity_num1 = (TextView) headView.findViewById(R.id.activity_num1);
		activity_old2 = (TextView) headView.findViewById(R.id.activity_old2);
		all_count = (TextView) headView.findViewById(R.id.all_count);
		
		layout_linear1 = (LinearLayout) headView.findViewById(R.id.layout_linear1);
		layout_linear2 = (LinearLayout) headView.findViewById(R.id.layout_linear2);
		linear_name_bg1 = (LinearLayout) headView.findViewById(R.id.linear_name_bg1);//姓名背景
		linear_name_bg2 = (LinearLayout) headView.findViewById(R.id.linear_name_bg2);
		linear_name_bg3 = (LinearLayout) headView.findViewById(R.id.linear_name_bg3);
		apply_tv1 = (TextView) headView.findViewById(R.id.apply_tv1);
		apply_tv2 = (TextView) headView.findViewById(R.id.apply_tv2);
		
		neighbouring_henxian = (TextView) headView.findViewById(R.id.neighbouring_henxian);
		neighbouring_henxianone = (TextView) headView.findViewById(R.id.neighbouring_henxianone);
		neighbouring_henxiantwo = (TextView) headView.findViewById(R.id.neighbouring_henxiantwo);
		activity1_name1 = (TextView) headView.findViewById(R.id.activity1_name1);
		activity1_name2 = (TextView) headView.findViewById(R.id.activity1_name2);
		activity1_name3 = (TextView) headView.findViewById(R.id.activity1_name3);
		activity1_name4 = (TextView) headView.findViewById(R.id.activity1_name4);
		activity1_name5 = (TextView) headView.findViewById(R.id.activity1_name5);
		
		activity2_name1 = (TextView) headView.findViewById(R.id.activity2_name1);
		activity2_name2 = (TextView) headView.findViewById(R.id.activity2_name2);
		activity2_name3 = (TextView) headView.findViewById(R.id.activity2_name3);
		activity2_name4 = (TextView) headView.findViewById(R.id.activity2_name4);
		activity2_name5 = (TextView) headView.findViewById(R.id.activity2_name5);
		
		activity3_name1 = (TextView) headView.findViewById(R.id.activity3_name1);
		activity3_name2 = (TextView) headView.findViewById(R.id.activity3_name2);
		activity3_name3 = (TextView) headView.findViewById(R.id.activity3_name3);
		activity3_name4 = (TextView) headView.findViewById(R.id.activity3_name4);
		activity3_name5 = (TextView) headView.findViewById(R.id.activity3_name5);
		
		
		// Shown when fewer than three users are present and hidden by ShowHeadData's three-user
		// branch.
		neighbouring_relative_layout = (RelativeLayout) headView.findViewById(R.id.neighbouring_relative_layout);
	
		
		
	}

	/**
	 * Both providers report back to this fragment's handleAction methods; registering with
	 * ChatInterfaceManager lets outside code call getRefresh.
	 */
	@Override
	public void initData() throws Exception {
		porvider = new RequestChatInformationPorvider(getActivity(), this);
		porviders = new RequestActivityPorvider(getActivity(), this);	
		ChatInterfaceManager.getInstance();
		ChatInterfaceManager.setRefresh(this);
	}

	/**
	 * Ends both the refresh and the load-more indicators, whichever action finished, so neither
	 * spinner is left running.
	 */
	@Override
	public void handleActionFinish(String actionName, Object object) {
		mListview.completeRefresh();
		mListview.completeLoadMore();
		super.handleActionFinish(actionName, object);
	}

	@Override
	public void handleActionStart(String actionName, Object object) {
		super.handleActionStart(actionName, object);
	}

	/**
	 * On failure, also dismisses any loading dialog from fillCacheData or ImmediatelyApply, in
	 * addition to stopping the list indicators.
	 */
	@Override
	public void handleActionError(String actionName, Object object) {
		mListview.completeRefresh();
		mListview.completeLoadMore();
		dismissDialog();
		super.handleActionError(actionName, object);
	}

	
	/**
	 * Makes fillCacheData read the cached response only once for each fragment instance.
	 */
	private boolean isFirst = true;
	
	/**
	 * Handler bound to the looper of the thread that creates the fragment: message 0 sets msg.obj,
	 * a Bitmap, as the advert background; message 1 repeats loadNearbyData's rule of building or
	 * notifying the adapter.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					// The cast requires msg.obj to be a Bitmap; anything else throws, and the
					// catch below logs and uploads the error.
					Drawable drawable = new BitmapDrawable((Bitmap)msg.obj);
					my_imageview_iv.setBackgroundDrawable(drawable);
					break;
				case 1:
					// The adapter is rebuilt on page 1 even if one exists, because the list
					// contents were replaced.
					if (adapter != null && page != 1) {
						adapter.notifyDataSetChanged();
					}else {
						adapter = new NeighbouringAdapter(userlist, getActivity());
						mListview.setAdapter(adapter);
					}
					data_loading.clearAnimation();
					data_loading.setVisibility(View.GONE);
					break;
				}
			} catch (Exception e) {
				MLog.e("yyg", "系统奔溃了");
				e.printStackTrace();
				UploadLogTools.uploadLogMessage(e, getActivity(), "NeighbouringFragment-handleMessage", "NeighbouringFragment-handleMessage");
			}
		};
	};
	
	/**
	 * Routes each result by the action name given when the request was sent; the two enrol names
	 * and the two cancel names tell slot 0 from slot 1, so the matching button is updated.
	 */
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		try {
			dismissDialog();
			if ("NEARBY".equals(actionName)) {
				loadNearbyData(object);
			} else if ("enter".equals(actionName)) {//立即报名
				RefreshImmediately(0);
				// RefreshImmediately changes the button and the activity's is_apply; notifying the
				// user adapter here also assumes a list has already been loaded, otherwise adapter
				// is null and the catch logs it.
				adapter.notifyDataSetChanged();
			}else if("ENTERTWO".equals(actionName)){//立即报名
				RefreshImmediately(1);
				adapter.notifyDataSetChanged();
			}else if("cancle_enter".equals(actionName)){//取消报名
				ClossImmediately(0);
			}else if("cancle_enter_two".equals(actionName)){
				ClossImmediately(1);
			}else if("city_id".equals(actionName)){
				// Stores the returned city id in preferences, or the fixed default id when the
				// server returns null.
				CityIdBean cityidbean = (CityIdBean)object;
				PreferenceHelper.putString
				("city_id", cityidbean.getData().getCity_id()==null?"110100":cityidbean.getData().getCity_id());
			}
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e, getActivity(), "NeighbouringFragment-handleActionSuccess", "NeighbouringFragment-handleActionSuccess");
		}
	}
	
	/**
	 * Applies one nearby response, from the network or from the file cache; throws out to the
	 * caller, whose catch logs the failure.
	 */
	private void loadNearbyData(Object object) throws Exception {
		nearbean = (NearbyBean) object;
		if (nearbean != null) {
			// getData() must be non-null; only the bean itself is checked.
			act_list = nearbean.getData().getAct_list();
			List<NearbyDataUserListBean> temp_user_list = nearbean.getData().getUser_list();
			// A page-1 load throws away earlier users and activities so the list starts over.
			if (page == 1) {//如果是刷新
				userlist.clear();
				act_data.clear();
				if (act_list != null) {
					act_data.addAll(act_list);
					all_activityinfo = nearbean.getData().getAct_num();
				}
			}
			
			// Whatever the page, a non-null activity list replaces act_data, so the header always
			// shows the newest response's activities; a null list keeps the previous ones.
			if (act_list != null) {
				act_data.clear();
				act_data.addAll(act_list);
			}
			
			// Adds only users whose uid is not already in userlist, keeping server order. Example:
			// userlist holds A,B and the response holds A,C; only C is appended, giving A,B,C.
			// Each incoming uid must be non-null, since equals is called on it.
			if (temp_user_list != null) {// 服务器获取到的新的用户信息，具备去除已经存在的用户
				for (NearbyDataUserListBean bean : temp_user_list) {
					boolean is_add = true;
					String uid = bean.getUid();
					for (NearbyDataUserListBean alreadyExistBean : userlist) {
						if (uid.equals(alreadyExistBean.getUid())) {
							is_add = false;
						}
					}
					if (is_add) {
						userlist.add(bean);
					}
				}
			}else {
				MLog.e("yyg", "------获取到的网络数据为空---->");
			}
			// The header is filled before the adapter is set up, from the merged userlist.
			ShowHeadData();//一切设置好之后执行
			// Example: page 1 always creates a new adapter over userlist; page 2 with an adapter
			// present only notifies it.
			if(adapter != null && page != 1){
				adapter.notifyDataSetChanged();
			}else{
				adapter = new NeighbouringAdapter(userlist, getActivity());
				mListview.setAdapter(adapter);
			}
			data_loading.clearAnimation();
			data_loading.setVisibility(View.GONE);
			// Example with page_num 3: page 2 leaves load-more active, page 3 calls noMore. Page 1
			// never calls noMore, so a single-page result keeps load-more enabled.
			if (page != 1 && page < nearbean.getData().getPage_num()) {
				// 如果不是第一页并且不是已经结束才可以加载和刷新
			} else {
				// 没有更多啦
				if (page != 1) {
				mListview.noMore();
				}
			}
		}

	}
	
	/**
	 * On first display, renders the cached response file, if present, before any network result;
	 * with no cache it shows a loading dialog, which handleActionSuccess or handleActionError
	 * dismisses.
	 */
	@Override
	protected void fillCacheData() throws Exception {
		if (isFirst) {
			isFirst = false;
			String result = FileHelper.getStringFromFile(Constants.SDFilePath,"NEARBY_porvider");
			if (!TextUtils.isEmpty(result)) {
				Gson gson = new MyGsonBuilder().createGson();
				// This local nearbean hides the field; loadNearbyData then assigns the field,
				// which the later getData call does not use.
				NearbyBean nearbean =gson.fromJson(result, NearbyBean.class);
				// page is still 1 here, so the cache load clears the lists and builds a fresh
				// adapter.
				loadNearbyData(nearbean);
				//缓存顶部的广告图片地址
				PreferenceHelper.putString(
						"advertisement_picture",
						nearbean.getData()
								.getTop_advert());
			} else {
				showLoadingDialog();
			}
		}
	}

	/**
	 * Sends a request only while the static Tools.is_update flag is set, then clears it, so later
	 * calls skip the network until something sets the flag again.
	 */
	@Override
	public void fillView() throws Exception {
		try {
			if (Tools.is_update) {
				// is_update=1 is sent only on this path; refresh, load-more and getRefresh send 0.
				RequestNearby(page, 1);
				getCityid();
				Tools.is_update = false;
				// Removes the saved filter preferences; the sexs/times/ages/constellations fields
				// keep their values for this instance.
				PreferenceHelper.remove("sexs");
				PreferenceHelper.remove("times");
				PreferenceHelper.remove("ages");
				PreferenceHelper.remove("constellations");
			}
		} catch (Exception e) {
			
		}
		// Tools.show_image is static and set false by the advert close button, so once closed the
		// advert stays hidden for other instances too.
		if (Tools.show_image) {
			neigh_relative_layout.setVisibility(View.VISIBLE);
		}else {
			neigh_relative_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * Attaches listeners; it depends on initViewFromXML having filled the view fields.
	 */
	@Override
	public void initListener() throws Exception {
		// The publish button is hidden but still gets this click listener.
		view.findViewById(R.id.fujin_sent_activity_iv).setVisibility(View.GONE);//发起活动屏蔽掉
		view.findViewById(R.id.fujin_sent_activity_iv).setOnClickListener(
				this);
		mListview.setOnRefreshAndLoadMoreListener(this);
		mListview.setRefreshableAndLoadMoreable(true, true);
		titlebar_shaixuan.setOnClickListener(this);
		neighbouring_layout.setOnClickListener(this);
		my_imageview_iv.setOnClickListener(this);
		my_imageview_exit.setOnClickListener(this);
		tv_fujin_baoming1.setOnClickListener(this);
		tv_fujin_baoming2.setOnClickListener(this);
		neighbouring_one_relative.setOnClickListener(this);
		neighbouring_two.setOnClickListener(this);
		neighbouring_sree.setOnClickListener(this);
		layout_linear1.setOnClickListener(this);
		layout_linear2.setOnClickListener(this);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				try {
					Intent intent = new Intent();
					intent.setClass(getActivity(), TalentActivity.class);
					// position counts header rows, so the header count is removed to index
					// userlist. Example: with one header, position 1 opens userlist[0].
					intent.putExtra("uid", userlist.get(position - mListview.getHeaderViewsCount()).getUid());
					intent.putExtra("name", userlist.get(position - mListview.getHeaderViewsCount()).getUname());
					startActivity(intent);
				} catch (Exception e) {
					MLog.e("yyg", "系统奔溃了");
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e, getActivity(), "NeighbouringFragment-mListview", "NeighbouringFragment-mListview");
				}
				
			}
		});
	}

	/**
	 * Handles header and title-bar taps; every branch runs inside one try, so a failed lookup such
	 * as a missing list index is logged and uploaded rather than crashing.
	 */
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.my_imageview_iv:
				// Opens the advert link only when the last response had a non-empty URL; nearbean
				// must already be loaded.
				if (!TextUtils.isEmpty(nearbean.getData().getAdvert_url())) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), SkipWebpage.class);
					intent.putExtra("url", nearbean.getData().getAdvert_url());
					startActivity(intent);
				}
				break;
			case R.id.my_imageview_exit://关闭广告
				my_imageview_exit.setVisibility(View.GONE);
				my_imageview_iv.setVisibility(View.GONE);
				// Sets the static flag that fillView reads, so the advert stays hidden when the
				// fragment is shown again.
				Tools.show_image = false;
				break;
			case R.id.neighbouing_layout://推荐活动
				// intent is declared in this case; the later cases reuse the variable by assigning
				// it, which Java's switch-block scoping allows.
				Intent intent = new Intent();
				intent.setClass(getActivity(), FujinActivityRecommended.class);
				intent.putExtra("tag","tuiJianActivity");
				startActivity(intent);
				break;
			case R.id.tv_fujin_baoming1:
				// The first activity card opens ActivityInfoActivity only when at least one
				// activity is loaded.
				if (!act_data.isEmpty()) {
					Intent intents = new Intent(getActivity(),ActivityInfoActivity.class);
					intents.putExtra("activity_id", act_data.get(0).getActivity_id());
					startActivity(intents);
				}
				break;
			case R.id.apply_tv1:
				apply_tv1.setFocusable(false);
				break;
			case R.id.tv_fujin_baoming2:
				// ShowPage hides this second card when act_data has a single entry; an exception
				// from get(1) is caught below.
				if (act_data != null) {
					Intent intent2 = new Intent(getActivity(),ActivityInfoActivity.class);
					intent2.putExtra("activity_id", act_data.get(1).getActivity_id());
					startActivity(intent2);
				}
				break;
			case R.id.apply_tv2:
				apply_tv2.setFocusable(false);
				break;
			case R.id.neighbouring_one:
				// Each user card opens TalentActivity for the user at the same index; ShowHeadData
				// shows card n only when userlist has at least n+1 users.
				if (userlist.get(0).getUid() != null) {
					intent = new Intent(getActivity(),TalentActivity.class);
					intent.putExtra("uid", userlist.get(0).getUid());
					intent.putExtra("name", userlist.get(0).getUname());
					startActivity(intent);
				}
				break;
			case R.id.neighbouring_two:
				if (userlist.get(1).getUid() != null) {
					intent = new Intent(getActivity(),TalentActivity.class);
					intent.putExtra("uid", userlist.get(1).getUid());
					intent.putExtra("name", userlist.get(1).getUname());
					startActivity(intent);
				}
				break;
			case R.id.neighbouring_sree:
				if (userlist.get(2).getUid() != null) {
					intent = new Intent(getActivity(),TalentActivity.class);
					intent.putExtra("uid", userlist.get(2).getUid());
					intent.putExtra("name", userlist.get(2).getUname());
					startActivity(intent);
				}
				break;
			case R.id.fujin_sent_activity_iv://发表活动
				if (isLogin()) {
					startActivity(new Intent(getActivity(), PublishActivitysActivity.class));
				}
				break;
			case R.id.titlebar_shaixuan:
				// Saved filters pre-fill ScreenActivity; a saved sex of -1 is sent as 0, and
				// string filters fall back to the current fields. Request code 1 matches
				// onActivityResult.
				intent = new Intent();
				intent.setClass(getActivity(), ScreenActivity.class);
				if (PreferenceHelper.getInt("sexs", 0) == -1) {
					intent.putExtra("sex", 0);
				}else {
					intent.putExtra("sex",PreferenceHelper.getInt("sexs", 0));
				}
				
				intent.putExtra("time", PreferenceHelper.getString("times", time));
				intent.putExtra("age", PreferenceHelper.getString("ages", age));
				intent.putExtra("constellation", PreferenceHelper.getString("constellations", constellation));
				startActivityForResult(intent, 1);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e, getActivity(), "NeighbouringFragment-click", "NeighbouringFragment-click");
		}
		
	}
	
	/**
	 * Saves each returned filter in both fields and preferences, turning null strings into "". It
	 * then reloads from page 1: page goes to 0, and onLoadMore increments it before requesting.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			try {
				if (resultCode == Activity.RESULT_OK) {
					// data is read only when the result is RESULT_OK; the outer catch covers a
					// null Intent.
					sex = data.getIntExtra("sex", 0);
					sexs = sex;
					PreferenceHelper.putInt("sexs", sexs);
					time = (data.getStringExtra("time") == null) ? "" : data
							.getStringExtra("time");
					times = time;
					PreferenceHelper.putString("times", time);
					age = (data.getStringExtra("age") == null) ? "" : data
							.getStringExtra("age");
					ages = age;
					PreferenceHelper.putString("ages", age);
					constellation = (data.getStringExtra("constellation") == null) ? ""
							: data.getStringExtra("constellation");
					constellations = constellation;
					PreferenceHelper.putString("constellations", constellation);
					try {
						page = 0;
						onLoadMore();
					} catch (Exception e) {
						MLog.e("lgh","筛选出错:" + e.toString());
					}
				}
			} catch (Exception e) {
				MLog.e("yyg", "系统奔溃了");
				e.printStackTrace();
				UploadLogTools.uploadLogMessage(e, getActivity(), "NeighbouringFragment-onActivityResult", "NeighbouringFragment-onActivityResult");
			}
		}
	}
	
	/**
	 * Clears the singular filter fields and requests page 1 with is_update 0; sexs, times, ages
	 * and constellations are untouched, so the request keeps sending them.
	 */
	@Override
	public void onRefresh() {
		try {
			sex = 0;
			time = "";
			age = "";
			constellation = "";
			page = 1;
			RequestNearby(page, 0);// 获取数据
		} catch (Exception e) {
			MLog.e("lgh","下拉请求出错:" + e.toString());
		}
	}

	/**
	 * page is increased before the request, so a request that throws leaves page advanced.
	 */
	@Override
	public void onLoadMore() {
		try {
			page++;
			RequestNearby(page, 0);// 获取数据
		} catch (Exception e) {
			MLog.e("lgh","上啦加载请求出错:" + e.toString());
		}
	}

	/**
	 * Requests the current page again without changing page.
	 */
	private void loadData() {
		try {
			RequestNearby(page, 0);// 获取数据
		} catch (Exception e) {
			MLog.e("lgh","附近请求出错:" + e.toString());
		}

	}
	
	/**
	 * Builds the nearby query: position from the "longitu"/"latitu" preferences (default ""), 20
	 * users per page, the current uid and the plural filter fields. Both branches put the same
	 * keys. The reply arrives in handleActionSuccess as "NEARBY".
	 */
	private void RequestNearby(int page,int is_update) throws Exception {
		HashMap<String, String> map = new HashMap<String, String>();
		if (sex == 0 && time.equals("") && age.equals("") && age.equals("") && constellation.equals("")) {
			map.put("longitude", PreferenceHelper.getString("longitu", ""));
			map.put("latitude", PreferenceHelper.getString("latitu", ""));
			map.put("page", "" + page);
			map.put("count","20");
			map.put("uid", UserInfo.getInstance().getUid());
			map.put("sex", sexs + "");
			map.put("time_range", times);
			map.put("age_range", ages);
			map.put("constellation", constellations);
			map.put("is_update", "" + is_update);
		} else {
			map.put("longitude", PreferenceHelper.getString("longitu", ""));
			map.put("latitude", PreferenceHelper.getString("latitu", ""));
			map.put("page", "" + page);
			map.put("count", "20");
			map.put("uid", UserInfo.getInstance().getUid());
			map.put("sex", sexs + "");
			map.put("time_range", times);
			map.put("age_range", ages);
			map.put("constellation", constellations);
			map.put("is_update", "" + is_update);
		}
		MLog.e("lgh", ""+ map);
		porvider.requestNearby(map, "NEARBY");
	}
	
	
	/**
	 * 显示数据
	 * @throws Exception 
	 */
	@SuppressLint("NewApi")
	private void ShowHeadData() throws Exception {
		// Fills the header from userlist and nearbean: how many user cards and dividers appear
		// depends on the user count (0, 1, 2, three or more), followed by the advert and up to two
		// activities. nearbean must be non-null.
		if (userlist == null || userlist.isEmpty()) {
			neighbouring_one_relative.setVisibility(View.GONE);
			neighbouring_two.setVisibility(View.GONE);
			neighbouring_sree.setVisibility(View.GONE);
			layout_linear1.setVisibility(View.INVISIBLE);
			layout_linear2.setVisibility(View.INVISIBLE);
			neighbouring_henxian.setVisibility(View.GONE);
			neighbouring_henxianone.setVisibility(View.GONE);
			neighbouring_henxiantwo.setVisibility(View.GONE);
			neighbouring_relative_layout.setVisibility(View.VISIBLE);
		}else if (userlist.size() <= 1 ){//显示一个用户
				// Single-user branch: only card one and its divider appear. Distance, sign, age,
				// sex icon and tags are set, but the time text is not.
				neighbouring_one_relative.setVisibility(View.VISIBLE);
				neighbouring_two.setVisibility(View.GONE);
				neighbouring_sree.setVisibility(View.GONE);
				layout_linear1.setVisibility(View.GONE);
				layout_linear2.setVisibility(View.GONE);//设置分割线消失
				neighbouring_henxian.setVisibility(View.GONE);
				neighbouring_henxianone.setVisibility(View.VISIBLE);
				neighbouring_henxiantwo.setVisibility(View.GONE);
				ImageLoaderUtils.getinstance(getActivity()).getImage(my_imageview1,
						ImageUrlUtils.getQiNiuUrl(userlist.get(0).getAvatar(), 0, BaseActivity.deviceWidth, BaseActivity.deviceHeight), R.drawable.user_default_avatars);
				tv_name1.setText(userlist.get(0).getUname());
				locaticon_tv1.setText(userlist.get(0).getDistance());
				subtitle_tv1.setText(userlist.get(0).getSign());
				// Sex 0 gets the girl icon and name background; any other value gets the boy ones.
				if (userlist.get(0).getSex() == 0) {//女
					sex_iv1.setBackgroundResource(R.drawable.girl);
					linear_name_bg1.setBackgroundResource(R.drawable.linearlayout_background_color_girl);
				}else {
					sex_iv1.setBackgroundResource(R.drawable.boy);
					linear_name_bg1.setBackgroundResource(R.drawable.linearlayout_background_color_boy);
				}
				old_tv1.setText(userlist.get(0).getAge() + "");
				//设置标签
				if (userlist.get(0).getHobby_list() != null && !userlist.get(0).getHobby_list().isEmpty()) {
					// TextGrid runs only for a non-empty hobby list; otherwise this card's tag
					// views keep whatever they last showed.
					try {
						TextGrid(0);
					} catch (Exception e) {
						MLog.e("lgh", "第一个用户标签出错:" + e.toString());
					}
				}
				neighbouring_relative_layout.setVisibility(View.VISIBLE);
		}else if(userlist.size() >=1 && userlist.size() <= 2){//显示两个用户
			neighbouring_one_relative.setVisibility(View.VISIBLE);
			neighbouring_two.setVisibility(View.VISIBLE);
			neighbouring_sree.setVisibility(View.GONE);
			layout_linear1.setVisibility(View.GONE);
			layout_linear2.setVisibility(View.GONE);//设置分割线消失
			neighbouring_henxian.setVisibility(View.GONE);
			neighbouring_henxianone.setVisibility(View.VISIBLE);
			neighbouring_henxiantwo.setVisibility(View.VISIBLE);
			ImageLoaderUtils.getinstance(getActivity()).getImage(my_imageview1,
					ImageUrlUtils.getQiNiuUrl(userlist.get(0).getAvatar(), 0, BaseActivity.deviceWidth, BaseActivity.deviceHeight), R.drawable.user_default_avatars);
			ImageLoaderUtils.getinstance(getActivity()).getImage(my_imageview2,
					ImageUrlUtils.getQiNiuUrl(userlist.get(1).getAvatar(), 0, BaseActivity.deviceWidth, BaseActivity.deviceHeight), R.drawable.user_default_avatars);
			tv_name1.setText(userlist.get(0).getUname());
			tv_name2.setText(userlist.get(1).getUname());
			locaticon_tv1.setText(userlist.get(0).getDistance());
			locaticon_tv2.setText(userlist.get(1).getDistance());
			time_tv1.setText(userlist.get(0).getTime());
			time_tv2.setText(userlist.get(1).getTime());
			subtitle_tv1.setText(userlist.get(0).getSign());
			subtitle_tv2.setText(userlist.get(1).getSign());
			if (userlist.get(0).getSex() == 0) {//女
				sex_iv1.setBackgroundResource(R.drawable.girl);
				linear_name_bg1.setBackgroundResource(R.drawable.linearlayout_background_color_girl);
			}else {
				sex_iv1.setBackgroundResource(R.drawable.boy);
				linear_name_bg1.setBackgroundResource(R.drawable.linearlayout_background_color_boy);

			}
			if (userlist.get(1).getSex() == 0) {//女
				sex_iv2.setBackgroundResource(R.drawable.girl);
				linear_name_bg2.setBackgroundResource(R.drawable.linearlayout_background_color_girl);
			}else {
				sex_iv2.setBackgroundResource(R.drawable.boy);
				linear_name_bg2.setBackgroundResource(R.drawable.linearlayout_background_color_boy);
			}
			old_tv1.setText(userlist.get(0).getAge() + "");
			old_tv2.setText(userlist.get(1).getAge() + "");
			//设置标签
			if (userlist.get(0).getHobby_list() != null && !userlist.get(0).getHobby_list().isEmpty()) {
							try {
								TextGrid(0);
							} catch (Exception e) {
								MLog.e("lgh", "第一个用户标签出错:" + e.toString());
							}
						}
			if (userlist.get(1).getHobby_list() != null && !userlist.get(1).getHobby_list().isEmpty()) {
				try {
					TextGrid(1);
				} catch (Exception e) {
					MLog.e("lgh", "第二个用户标签出错:" + e.toString());
				}
			}
			neighbouring_relative_layout.setVisibility(View.VISIBLE);
		}else {//显示三个用户
			// Three or more users: all three cards and dividers appear and the fewer-users panel
			// is hidden.
			neighbouring_relative_layout.setVisibility(View.GONE);
			neighbouring_one_relative.setVisibility(View.VISIBLE);
			neighbouring_two.setVisibility(View.VISIBLE);
			neighbouring_sree.setVisibility(View.VISIBLE);
			layout_linear1.setVisibility(View.VISIBLE);
			layout_linear2.setVisibility(View.VISIBLE);//设置分割线
			neighbouring_henxian.setVisibility(View.VISIBLE);
			neighbouring_henxianone.setVisibility(View.VISIBLE);
			neighbouring_henxiantwo.setVisibility(View.VISIBLE);
			ImageLoaderUtils.getinstance(getActivity()).getImage(my_imageview1,
					ImageUrlUtils.getQiNiuUrl(userlist.get(0).getAvatar(), 0, BaseActivity.deviceWidth, BaseActivity.deviceHeight), R.drawable.user_default_avatars);
			ImageLoaderUtils.getinstance(getActivity()).getImage(my_imageview2,
					ImageUrlUtils.getQiNiuUrl(userlist.get(1).getAvatar(), 0, BaseActivity.deviceWidth, BaseActivity.deviceHeight), R.drawable.user_default_avatars);
			ImageLoaderUtils.getinstance(getActivity()).getImage(my_imageview3,
					ImageUrlUtils.getQiNiuUrl(userlist.get(2).getAvatar(), 0, BaseActivity.deviceWidth, BaseActivity.deviceHeight), R.drawable.user_default_avatars);//获取网络图片显示
			// Fallback text used in this branch only when a user's sign is null; the one- and
			// two-user branches set the sign as it is.
			String sign = "这个家伙很懒，什么也没有留下";
			//设置前三个用户的标签
			int j = 0;
			// i and j move together, so the loop visits indices 0, 1 and 2; with at least three
			// users, j < 3 always stops it before i reaches size.
			for (int i = 0; i <= userlist.size() && j < 3; i++, j++) {
				if (userlist.get(i).getHobby_list() != null && userlist.get(i).getHobby_list().size() > 0) {
					switch (i) {
					case 0:
						try {
							TextGrid(0);
						} catch (Exception e) {
							MLog.e("lgh", "第一个用户标签出错:" + e.toString());
						}
						break;
					case 1:
						try {
							TextGrid(1);
						} catch (Exception e) {
							MLog.e("lgh", "第二个用户标签出错:" + e.toString());
						}
						break;
					case 2:
						try {
							TextGrid(2);
						} catch (Exception e) {
							MLog.e("lgh", "第三个用户标签出错:" + e.toString());
						}
						break;
					}
				}
			}
			tv_name1.setText(userlist.get(0).getUname());
			tv_name2.setText(userlist.get(1).getUname());
			tv_name3.setText(userlist.get(2).getUname());
			locaticon_tv1.setText(userlist.get(0).getDistance());
			locaticon_tv2.setText(userlist.get(1).getDistance());
			locaticon_tv3.setText(userlist.get(2).getDistance());
			time_tv1.setText(userlist.get(0).getTime());
			time_tv2.setText(userlist.get(1).getTime());
			time_tv3.setText(userlist.get(2).getTime());
			subtitle_tv1.setText(userlist.get(0).getSign()==null?sign:userlist.get(0).getSign());
			subtitle_tv2.setText(userlist.get(1).getSign()==null?sign:userlist.get(1).getSign());
			subtitle_tv3.setText(userlist.get(2).getSign()==null?sign:userlist.get(2).getSign());
			old_tv1.setText(userlist.get(0).getAge() + "");
			old_tv2.setText(userlist.get(1).getAge() + "");
			old_tv3.setText(userlist.get(2).getAge() + "");
			if (userlist.get(0).getSex() == 0) {//女
				sex_iv1.setBackgroundResource(R.drawable.girl);
				linear_name_bg1.setBackgroundResource(R.drawable.linearlayout_background_color_girl);
			}else {
				sex_iv1.setBackgroundResource(R.drawable.boy);
				linear_name_bg1.setBackgroundResource(R.drawable.linearlayout_background_color_boy);
			}
			if (userlist.get(1).getSex() == 0) {//女
				sex_iv2.setBackgroundResource(R.drawable.girl);
				linear_name_bg2.setBackgroundResource(R.drawable.linearlayout_background_color_girl);
			}else {
				sex_iv2.setBackgroundResource(R.drawable.boy);
				linear_name_bg2.setBackgroundResource(R.drawable.linearlayout_background_color_boy);
			}
			if (userlist.get(2).getSex() == 0) {//女
				sex_iv3.setBackgroundResource(R.drawable.girl);
				linear_name_bg3.setBackgroundResource(R.drawable.linearlayout_background_color_girl);
			}else {
				sex_iv3.setBackgroundResource(R.drawable.boy);
				linear_name_bg3.setBackgroundResource(R.drawable.linearlayout_background_color_boy);
			}
		}
		//顶部广告栏
		if (nearbean.getData().getTop_advert() != null && !(nearbean.getData().getTop_advert().isEmpty())){
			// Loads the advert with rounded corners (radius argument 5) and a placeholder; with no
			// advert URL both the image and its close button are hidden.
			ImageRoundUtils.getinstance(getActivity()).getRoundeds(my_imageview_iv, nearbean.getData().getTop_advert(),R.drawable.square_default_icon,5);
		}else {
			my_imageview_exit.setVisibility(View.GONE);
			my_imageview_iv.setVisibility(View.GONE);
		}
		//活动展示
		if (act_data != null && !act_data.isEmpty()) {
			// i walks act_data while j counts successful ActivityApply calls, stopping after two.
			// Example: if index 0 throws, j stays 0 and index 1 and then 2 are tried; any count
			// other than 0 writes apply_tv2.
			int i = 0;
			int j = 0;
			while (i < act_data.size() && j < 2) {
				try {
					ActivityApply(i);
					j++;
				} catch (Exception e) {
					e.printStackTrace();
				}
				i++;
			}
			try {
				// Count and card failures are swallowed with no log.
				ShowPage();
			} catch (Exception e) {
				
			}
		}
		
	}
	
    /**
     * Shows the activity count line and fills one or two activity cards from act_data, which must
     * hold at least one entry (ShowHeadData calls this only then).
     */
    private void ShowPage() throws Exception {
    	String city;
    	// The city preference names the area; an empty value falls back to a generic label.
    	if (TextUtils.isEmpty(PreferenceHelper.getString("city", ""))) {
			city = "附近";
		}else {
			city =  PreferenceHelper.getString("city", "");
		}
    	// Example: act_num -1 shows the count saved from the last page-1 load; act_num 0 or more
    	// shows act_num as it is.
    	if (nearbean.getData().getAct_num() < 0) {
        	all_count.setText(city + "约有" + all_activityinfo + "个活动正在招募新成员");
		}else {
			all_count.setText(city + "约有" + nearbean.getData().getAct_num() + "个活动正在招募新成员");
		}
		
			// One activity hides the second card; otherwise the first two entries fill both cards,
			// and later entries are ignored.
			if (act_data.size() == 1) {
				tv_fujin_baoming2.setVisibility(View.GONE);
				activity_title_tv1.setText(act_data.get(0).getTitle());
				activity_num1.setText(act_data.get(0).getJoin_count() + "人已报名");
				ImageLoaderUtils.getinstance(getActivity()).getImage(my_activity_imageview1, 
						ImageUrlUtils.getQiNiuUrl(act_data.get(0).getCpic(), 1, BaseActivity.deviceWidth, BaseActivity.deviceHeight),R.drawable.user_default_avatars);
			}else {
				activity_title_tv1.setText(act_data.get(0).getTitle());
				activity_num1.setText(act_data.get(0).getJoin_count() + "人已报名");
				ImageLoaderUtils.getinstance(getActivity()).getImage(my_activity_imageview1, 
						ImageUrlUtils.getQiNiuUrl(act_data.get(0).getCpic(), 1, BaseActivity.deviceWidth, BaseActivity.deviceHeight),R.drawable.user_default_avatars);
				tv_fujin_baoming2.setVisibility(View.VISIBLE);
				activity_title_tv2.setText(act_data.get(1).getTitle());
				activity_old2.setText(act_data.get(1).getJoin_count() + "人已报名");
				ImageLoaderUtils.getinstance(getActivity()).getImage(my_activity_imageview2, 
						ImageUrlUtils.getQiNiuUrl(act_data.get(1).getCpic(), 1, BaseActivity.deviceWidth, BaseActivity.deviceHeight),R.drawable.user_default_avatars);
			}
		
		
	}

	/**
     * 活动排版
     * @param count
     * @throws Exception 
     */
    private void ActivityApply(int count) throws Exception {
    	// Sets one apply button from an activity's state: days remaining above 0 shows enrol or
    	// cancel text, chosen by is_apply == 1; 0 or fewer shows the ended text on a gray
    	// background. Count 0 targets apply_tv1 and any other count targets apply_tv2.
    	if (count == 0) {
    		if (act_data.get(count).getResidue_day() > 0) {
    			if (act_data.get(count).getIs_apply() == 1) {
    				apply_tv1.setText("取消报名");
	  			}else {
	  				apply_tv1.setText("立即报名");
	  			}
    			apply_tv1.setBackgroundResource(R.drawable.bao);
			}
    		if (act_data.get(count).getResidue_day() <= 0) {
    			apply_tv1.setText("报名结束");
    			apply_tv1.setBackgroundResource(R.drawable.baoming_gray);
    		}
		}else {
			if (act_data.get(count).getResidue_day() > 0) {
				if (act_data.get(count).getIs_apply() == 1) {
					apply_tv2.setText("取消报名");
	  			}else {
	  				apply_tv2.setText("立即报名");
	  			}
    			apply_tv2.setBackgroundResource(R.drawable.bao);
			 }
    		if (act_data.get(count).getResidue_day() <= 0) {
    			apply_tv2.setText("报名结束");
    			apply_tv2.setBackgroundResource(R.drawable.baoming_gray);
    		}
		}
    }
    
    /**
     * 自由报名
     * @throws Exception 
     */
    
    private void FreeApply(int count) throws Exception {
		// Sends an enrol request for slot 0 or 1; the action name tells handleActionSuccess which
		// button to update. Other counts send nothing.
		switch (count) {
		case 0:
			porviders.requestEnter(act_data.get(count).getActivity_id(), act_data.get(count).getTitle(),"enter");
			break;
		case 1:
			porviders.requestEnter(act_data.get(count).getActivity_id(), act_data.get(count).getTitle(),"ENTERTWO");
			break;
		}
		
	}
    /**
     * 取消报名
     * @throws Exception 
     */
    
    private void ClossApply(int count) throws Exception {
    	// Sends a cancel request for slot 0 or 1, named so handleActionSuccess resets the matching
    	// button. Other counts send nothing.
    	switch (count) {
    	case 0:
    		porviders.requestActivityCancleEnter(act_data.get(count).getActivity_id(),"cancle_enter");
    		break;
    	case 1:
    		porviders.requestActivityCancleEnter(act_data.get(count).getActivity_id(),"cancle_enter_two");
    		break;
		}
		
	}
    
	/**
	 * 报名或取消报名的确认弹窗
	 * @throws Exception 
	 */
	private void showDialogEnterActivity(final int count) throws Exception {
		// Asks the user to confirm enrolling or cancelling; the prompt text follows is_apply, and
		// touches outside the dialog do not close it.
		String contentStr = "";
		if (act_data.get(count).getIs_apply() == 1) {
			contentStr = "您是否确定取消此次活动？";
  		}else {
  			contentStr = "您是否报名参加此次活动？";
  		}
		MyDialog.Builder builder = new MyDialog.Builder(getActivity());
		builder.setTitleVisibility(View.GONE);
		builder.setMessage(contentStr);
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// is_apply is read again at click time, so the action matches the
						// activity's state when the user confirms.
						if (act_data.get(count).getIs_apply() == 1) {
							try {
								ClossApply(count);
							} catch (Exception e) {
								e.printStackTrace();
							}
			  			}else {
			  				try {
								FreeApply(count);
							} catch (Exception e) {
								e.printStackTrace();
							}
			  			}
						// Only this dialog closes here; the loading dialog from ImmediatelyApply
						// stays up until the request's success or error handler dismisses it.
						dialog.dismiss();
					}
				});

		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Cancelling also dismisses the loading dialog that ImmediatelyApply
						// opened before this prompt.
						dismissDialog();
					}
				});
		MyDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * Fills the five tag views of user card num (0 to 2) from the right: hobby 0 goes in name5 and
	 * later hobbies move leftward, while unused leading views are hidden. Example: three hobbies
	 * put h2, h1, h0 in name3, name4, name5 and hide name1 and name2. More than five hobbies, or
	 * num above 2, changes nothing.
	 */
	public void TextGrid(int num) throws Exception {
		NearbyDataUserListBean Nearby = userlist.get(num);
		switch (num) {
		case 0:
			switch (Nearby.getHobby_list().size()) {
			case 0:
				setVisibilityGone(activity1_name1);
				setVisibilityGone(activity1_name2);
				setVisibilityGone(activity1_name3);
				setVisibilityGone(activity1_name4);
				setVisibilityGone(activity1_name5);
				break;
			case 1:
				setTable(Nearby, 0,activity1_name5);
				setVisibilityGone(activity1_name1);
				setVisibilityGone(activity1_name2);
				setVisibilityGone(activity1_name3);
				setVisibilityGone(activity1_name4);
				break;
			case 2:
				setTable(Nearby, 1,activity1_name4);
				setTable(Nearby, 0,activity1_name5);
				setVisibilityGone(activity1_name1);
				setVisibilityGone(activity1_name2);
				setVisibilityGone(activity1_name3);
				break;
			case 3:
				setTable(Nearby, 2,activity1_name3);
				setTable(Nearby, 1,activity1_name4);
				setTable(Nearby, 0,activity1_name5);
				setVisibilityGone(activity1_name1);
				setVisibilityGone(activity1_name2);
				break;
			case 4:
				setTable(Nearby, 3,activity1_name2);
				setTable(Nearby, 2,activity1_name3);
				setTable(Nearby, 1,activity1_name4);
				setTable(Nearby, 0,activity1_name5);
				setVisibilityGone(activity1_name1);
				break;
			case 5:
				setTable(Nearby, 4,activity1_name1);
				setTable(Nearby, 3,activity1_name2);
				setTable(Nearby, 2,activity1_name3);
				setTable(Nearby, 1,activity1_name4);
				setTable(Nearby, 0,activity1_name5);
				break;
			default:
				break;
			}
			break;
		case 1:
			switch (Nearby.getHobby_list().size()) {
			case 0:
				setVisibilityGone(activity2_name1);
				setVisibilityGone(activity2_name2);
				setVisibilityGone(activity2_name3);
				setVisibilityGone(activity2_name4);
				setVisibilityGone(activity2_name5);
				break;
			case 1:
				setTable(Nearby, 0,activity2_name5);
				setVisibilityGone(activity2_name1);
				setVisibilityGone(activity2_name2);
				setVisibilityGone(activity2_name3);
				setVisibilityGone(activity2_name4);
				break;
			case 2:
				setTable(Nearby, 1,activity2_name4);
				setTable(Nearby, 0,activity2_name5);
				setVisibilityGone(activity2_name1);
				setVisibilityGone(activity2_name2);
				setVisibilityGone(activity2_name3);
				break;
			case 3:
				setTable(Nearby, 2,activity2_name3);
				setTable(Nearby, 1,activity2_name4);
				setTable(Nearby, 0,activity2_name5);
				setVisibilityGone(activity2_name1);
				setVisibilityGone(activity2_name2);
				break;
			case 4:
				setTable(Nearby, 3,activity2_name2);
				setTable(Nearby, 2,activity2_name3);
				setTable(Nearby, 1,activity2_name4);
				setTable(Nearby, 0,activity2_name5);
				setVisibilityGone(activity2_name1);
				break;
			case 5:
				setTable(Nearby, 4,activity2_name1);
				setTable(Nearby, 3,activity2_name2);
				setTable(Nearby, 2,activity2_name3);
				setTable(Nearby, 1,activity2_name4);
				setTable(Nearby, 0,activity2_name5);
				break;
			default:
				break;
			}
			
			break;
		case 2:
			switch (Nearby.getHobby_list().size()) {
			case 0:
				setVisibilityGone(activity3_name1);
				setVisibilityGone(activity3_name2);
				setVisibilityGone(activity3_name3);
				setVisibilityGone(activity3_name4);
				setVisibilityGone(activity3_name5);
				break;
			case 1:
				setTable(Nearby, 0,activity3_name5);
				setVisibilityGone(activity3_name1);
				setVisibilityGone(activity3_name2);
				setVisibilityGone(activity3_name3);
				setVisibilityGone(activity3_name4);
				break;
			case 2:
				setTable(Nearby, 1,activity3_name4);
				setTable(Nearby, 0,activity3_name5);
				setVisibilityGone(activity3_name1);
				setVisibilityGone(activity3_name2);
				setVisibilityGone(activity3_name3);
				break;
			case 3:
				setTable(Nearby, 2,activity3_name3);
				setTable(Nearby, 1,activity3_name4);
				setTable(Nearby, 0,activity3_name5);
				setVisibilityGone(activity3_name1);
				setVisibilityGone(activity3_name2);
				break;
			case 4:
				setTable(Nearby, 3,activity3_name2);
				setTable(Nearby, 2,activity3_name3);
				setTable(Nearby, 1,activity3_name4);
				setTable(Nearby, 0,activity3_name5);
				setVisibilityGone(activity3_name1);
				break;
			case 5:
				setTable(Nearby, 4,activity3_name1);
				setTable(Nearby, 3,activity3_name2);
				setTable(Nearby, 2,activity3_name3);
				setTable(Nearby, 1,activity3_name4);
				setTable(Nearby, 0,activity3_name5);
				break;
			default:
				break;
			}
			break;
		}
	}
	/**
	 * 设置颜色
	 */
	public void setTable(NearbyDataUserListBean Nearby, int position,
			TextView tv) {
		// Shows the tag, sets its text, and picks a background from the tag name; any name not
		// listed gets the meeting background. The hobby at position must have a non-null name.
		tv.setVisibility(View.VISIBLE);
		String tableName = Nearby.getHobby_list().get(position).getName();
		tv.setText(tableName);
		if (tableName.equals("益")) {
			tv.setBackgroundResource(R.drawable.label_circular_bead);
		} else if (tableName.equals("旅")) {
			tv.setBackgroundResource(R.drawable.travel_circular_bear);
		} else if (tableName.equals("体")) {
			tv.setBackgroundResource(R.drawable.sports_circular_bead);
		} else if (tableName.equals("曲")) {
			tv.setBackgroundResource(R.drawable.shuochang_circular_bead);
		} else if (tableName.equals("讲")) {
			tv.setBackgroundResource(R.drawable.chair_ciroular_bead);
		} else if (tableName.equals("影")) {
			tv.setBackgroundResource(R.drawable.film_circular_bead);
		} else if (tableName.equals("展")) {
			tv.setBackgroundResource(R.drawable.exhibition_ciroular_bead);
		} else if (tableName.equals("演")) {
			tv.setBackgroundResource(R.drawable.performance_cicular_bead);
		} else {
			tv.setBackgroundResource(R.drawable.meeting_circular_bead);
		}
	}

	public void setVisibilityGone(TextView tv) {
		tv.setVisibility(View.GONE);
	}
	
	
	/**
	 * Entry point for enrolling in activity count. It shows a loading dialog first, then handles
	 * the activity by price: free ones go through the confirm dialog, paid ones already joined are
	 * cancelled directly, and paid ones not yet joined open PaymentActivity with an Order.
	 * getPrice must parse as a double, or the exception goes to the caller.
	 */
	private void ImmediatelyApply(int count) throws Exception {
		showLoadingDialog();
		if (Double.parseDouble(act_data.get(count).getPrice()) <= 0) {
			showDialogEnterActivity(count);
		}else{
			if (act_data.get(count).getIs_apply() == 1) {
				porviders.requestActivityCancleEnter(act_data.get(count).getActivity_id(),"cancle_enter");
  			}else {
  				Intent ii = new Intent(getActivity(), PaymentActivity.class);
				Order initOrder = new Order();
				initOrder.setActivity_id(act_data.get(count).getActivity_id());
				initOrder.setActivity_name(act_data.get(count).getTitle());
				initOrder.setPrice(act_data.get(count).getPrice());
				ii.putExtra("order", initOrder);
				startActivity(ii);
  			}
		}
	}
	
	/**
	 * 报名成功之后立即刷新
	 * @param count
	 * @throws Exception 
	 * 
	 */
	private void RefreshImmediately(int count) throws Exception {
		// Updates the button and the cached is_apply after a successful enrol, so the next tap
		// offers cancellation without reloading from the server.
		if (count == 0) {
			apply_tv1.setText("取消报名");
		}else {
			apply_tv2.setText("取消报名");
		}
		act_data.get(count).setIs_apply(1);
	}
	
	/**
	 * 取消报名之后立即刷新
	 * @param count
	 * @throws Exception 
	 */
	private void ClossImmediately(int count) throws Exception {
		// Resets the button and the cached is_apply after a successful cancel, so the next tap
		// offers enrolling again.
		if (count == 0) {
   			apply_tv1.setText("立即报名");
		}else {
			apply_tv2.setText("立即报名");
		}
   		act_data.get(count).setIs_apply(0);
	}
	
	/**
	 * Looks up the id of the saved city name; nothing is sent when the city preference is empty.
	 * The reply is stored under "city_id" in handleActionSuccess.
	 */
	public void getCityid() throws Exception {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("city_name", PreferenceHelper.getString("city", ""));
		if (PreferenceHelper.getString("city", "") != null
				&& !(PreferenceHelper.getString("city", "").equals("")))
			porvider.requestCityid(map, "city_id");
	}
	
	
	/**
	 * 刷新页面
	 */
	@Override
	public void getRefresh(int flag) {
		// Called through ChatInterfaceManager; flag 0 reloads page 1 with the current filter
		// fields, and other flags do nothing. Errors are logged without details.
		try {
			if (flag == 0) {
				page = 1;
				RequestNearby(page, 0);
			}
		} catch (Exception e) {
			MLog.e("lgh", "出错");
		}

	}
	
	
}
