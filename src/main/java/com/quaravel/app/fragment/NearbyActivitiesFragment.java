/*
 * Shows the activities section with a title bar over one child list fragment, which is placed in
 * mfragment_container. The "tag" argument read in onCreateView picks the mode. "tuiJianActivity"
 * shows a title, a publish icon and a back button, and opens the selected-activities child. Any
 * other tag shows the city picker and search, and opens the all-activities child. The city label
 * follows the "city_name" preference through three paths: the preference listener, the return from
 * the city selector (request 100) and visibility changes. fillView and initListener dereference
 * the views found in initViewFromXML, so that method must run before them.
 */
package com.quaravel.app.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.activity.PublishActivitysActivity;
import com.quaravel.app.activity.SearchActivity;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.pay.UploadLogTools;
import com.quaravel.app.ui.juba.activity.activity.SelectCityActivity;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.PreferenceHelper;
import com.quaravel.app.utils.Util;

/**
 * 这个类表示"附近" 活动部分 用于显示 全部活动和精选活动
 */
public class NearbyActivitiesFragment extends BaseFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
	private TextView cityTV;
	private RadioGroup radioGroup;
	private ImageView searchIV;
	private View selectCityView;
	private ImageView titlebar_right_sent_activity_iv=null; 
	private TextView title_activity;
	private ImageView titlebar_left_view;
	private String tag=null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The creator must supply a "tag" argument. If there are no arguments, this line throws. A
		// null tag makes the later tag.equals calls throw, and the tag is also passed down to
		// AllActivitiesFragment.
		tag = getArguments().getString("tag");
		return inflater.inflate(R.layout.fragment_nearbyactivities, container, false);
	}

	@Override
	public void initViewFromXML() throws Exception {
		// Once registered, onSharedPreferenceChanged can update the city label whenever
		// "city_name" is saved elsewhere.
		PreferenceHelper.registerOnPrefChangeListener(this);
		cityTV = (TextView) getView().findViewById(R.id.city_name_tv);
		searchIV = (ImageView) getView().findViewById(R.id.titlebar_right_search_iv);
		radioGroup = (RadioGroup) getView().findViewById(R.id.titlebar_tab_rg);
		title_activity=(TextView) getView().findViewById(R.id.title_activity);
		titlebar_left_view=(ImageView) getView().findViewById(R.id.titlebar_left_view);
		title_activity.setVisibility(View.VISIBLE);
		selectCityView = getView().findViewById(R.id.select_city_view);
		titlebar_right_sent_activity_iv=(ImageView) getView().findViewById(R.id.titlebar_right_sent_activity_iv);
		// This is the same view as selectCityView, cast to LinearLayout so its visibility can be
		// switched per mode.
		final LinearLayout select_city_view=(LinearLayout) getView().findViewById(R.id.select_city_view);
		
		// The back button is made visible only in this mode. In the other mode it keeps whatever
		// visibility the layout gives it.
		if(tag.equals("tuiJianActivity")){
			title_activity.setText("活动推荐");
			select_city_view.setVisibility(View.GONE);
			searchIV.setVisibility(View.GONE);
			titlebar_right_sent_activity_iv.setVisibility(View.VISIBLE);
			titlebar_left_view.setVisibility(View.VISIBLE);
		}else{
			titlebar_right_sent_activity_iv.setVisibility(View.GONE);
			searchIV.setVisibility(View.VISIBLE);
			select_city_view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initData() throws Exception {

	}

	@Override
	public void fillView() throws Exception {
		// 获取保存的城市名
		String cityName = PreferenceHelper.getString("city_name", "北京");
		cityTV.setText(cityName);
		int checkID = radioGroup.getCheckedRadioButtonId();
		// The mode, not the currently checked radio button, decides the first child shown: 0 for
		// recommended, 1 otherwise.
		if(tag.equals("tuiJianActivity")){
			setTabContentView(0);
		}else{
			setTabContentView(1);
		}
	}

	@Override
	public void initListener() throws Exception {
		titlebar_left_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NearbyActivitiesFragment.this.getActivity().finish();
			}
		});
		searchIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到搜索页面
				Intent it = new Intent(new Intent(getActivity(), SearchActivity.class));
				it.putExtra("type", "activity");
				startActivity(it);
			}
		});
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				try {
					// The checkedId is ignored, so any change of the checked button shows the
					// all-activities child (index 1).
					setTabContentView(1);
				} catch (Exception e) {
					MLog.e("yyg", "系统奔溃了");
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e,getActivity(),"NeighbouringFragment-活动标签切换出错","NeighbouringFragment-活动标签切换出错");
				}
			}
		});
		// 去往选择城市界面
		selectCityView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SelectCityActivity.class);
				// The request is started on the host activity, so the result with code 100 goes to
				// the activity first. This fragment's onActivityResult sees it only if the
				// activity passes it on. The preference listener still refreshes the label either
				// way.
				getActivity().startActivityForResult(intent, 100);
			}
		});
		titlebar_right_sent_activity_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Guests are sent to the login page. Logged-in users open the publish screen
					// with an empty "point_id".
					if (UserInfo.getInstance().isLogin() ) {
						Intent intent = new Intent(getActivity(),PublishActivitysActivity.class);
						intent.putExtra("point_id", "");
						startActivity(intent);
					} else {
						Util.jumpToLoginPage(getActivity());
					}
				} catch (Exception e) {
					MLog.e("yyg", "系统奔溃了");
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e,getActivity(),"NeighbouringFragment-OnClick","NeighbouringFragment-OnClick");
				}
			}
		});
	}

	/**
	 * 用Framgent+RadioGroup来实现 ，在切换Framgent时进行分离和重新附着 
	 * 
	 * @param id
	 *            0-精选活动，1-全部活动
	 */
	private synchronized void setTabContentView(int id) throws Exception {
		// Children are found by tag in the activity's fragment manager, so the same instances are
		// reused across calls. Both are detached and then the chosen one is added or reattached,
		// all in one transaction, which leaves only the chosen child attached. Example: the first
		// call with 1 finds nothing and adds a new AllActivitiesFragment. A second call with 1
		// finds it, detaches it and attaches it again, which rebuilds its view.
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

		AllActivitiesFragment allActivitiesFragment = (AllActivitiesFragment) fragmentManager
				.findFragmentByTag("AllActivitiesFragment");
		SelectedActivitiesFragment selectedActivitiesFragment = (SelectedActivitiesFragment) fragmentManager
				.findFragmentByTag("SelectedActivitiesFragment");
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		if (allActivitiesFragment != null) {
			fragmentTransaction.detach(allActivitiesFragment);
		}
		if (selectedActivitiesFragment != null) {
			fragmentTransaction.detach(selectedActivitiesFragment);
		}
		switch (id) {
			case 0:
				// 精选活动
				searchIV.setVisibility(View.GONE);
				titlebar_right_sent_activity_iv.setVisibility(View.VISIBLE);
				if (selectedActivitiesFragment == null) {
					SelectedActivitiesFragment frament = new SelectedActivitiesFragment();
					fragmentTransaction.add(R.id.mfragment_container, frament, "SelectedActivitiesFragment");
				} else {
					fragmentTransaction.attach(selectedActivitiesFragment);
				}
				break;
			case 1:
				// 全部活动
				if (allActivitiesFragment == null) {
					AllActivitiesFragment frament = new AllActivitiesFragment();
					
					// The child receives the same mode tag this fragment was created with.
					Bundle bb=new Bundle();
					bb.putString("tag", tag);
					frament.setArguments(bb);
					fragmentTransaction.add(R.id.mfragment_container, frament, "AllActivitiesFragment");
				} else {
					fragmentTransaction.attach(allActivitiesFragment);
				}
					
				break;
		}
		// commitAllowingStateLoss lets the switch go through even after the activity has saved its
		// state. Such a change may be missing after a restore.
		fragmentTransaction.commitAllowingStateLoss();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		try {
			// The system can call this before the views exist, so cityTV may still be null here.
			if (cityTV != null) {
				cityTV.setText(PreferenceHelper.getString("city_name", "北京"));
			}
		} catch (Exception e) {
			MLog.e("ph", "setUserVisibleHint 出错" + e.toString());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100) {
			try {
				// The label is reread from preferences rather than from the returned intent, so
				// the selector is expected to have saved "city_name" already.
				if (resultCode == getActivity().RESULT_OK && cityTV != null) {
					cityTV.setText(PreferenceHelper.getString("city_name", "北京"));	
				}
			} catch (Exception e) {
				MLog.e("yyg", "系统奔溃了");
				e.printStackTrace();
				UploadLogTools.uploadLogMessage(e,getActivity(),"NeighbouringFragment-onActivityResult","NeighbouringFragment-onActivityResult");
			}
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		try {
			// Keys other than "city_name" are ignored. cityTV is null until initViewFromXML has
			// run.
			if (key.equals("city_name")&& cityTV != null) {
				cityTV.setText(PreferenceHelper.getString("city_name", "北京"));	
			}
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e,getActivity(),"NeighbouringFragment-onSharedPreferenceChanged","NeighbouringFragment-onSharedPreferenceChanged");
		}
	}
}
