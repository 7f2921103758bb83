/*
 * Hosts the Juba screen: a header with the city name and a map-position button above a view pager
 * that cannot be swiped and holds an ActivityView page. The preference listener registered in
 * initData keeps the city label current and, when channel_id is not "0", hides the city label and
 * map button. onResume refreshes the activity list once when another screen has set the
 * "ActivityCollect" flag. A static reference to the root view lets setChannelName change the title
 * text from outside while this view is alive.
 */
package com.quaravel.app.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.customview.MyViewPager;
import com.quaravel.app.ui.juba.activity.activity.SelectCityActivity;
import com.quaravel.app.ui.juba.activity.view.ActivityView;
import com.quaravel.app.ui.juba.adapter.JubaViewPagerAdapter;
import com.quaravel.app.ui.search.activity.SearchBeginActivity;
import com.quaravel.app.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 聚吧Fragment
 * 
 */
public class JubaFragment extends BaseFragment implements View.OnClickListener, SharedPreferences.OnSharedPreferenceChangeListener {
	public MyViewPager mMyViewPager;
	public TextView mCityNameTv;
	public ImageView mMapPosition;
	private RadioButton mRadioButtonOne, mRadioButtonTwo;
	private JubaViewPagerAdapter mJubaViewPagerAdapter;
	/**
	 * Pages handed to the pager adapter; initViewFromXML adds the ActivityView.
	 */
	private List<View> mViews = new ArrayList<View>();
	private int mDeviceWidth;
	private int mDeviceHeight;
	public ActivityView mActivityView;
	protected static final int ACTIVITYVIEW = 1;
	protected static final int POINTVIEW = 2;
	/**
	 * Static so setChannelName can reach the live root view; onDestroyView clears it.
	 */
	private static View view;
	public View mRadioGroup;
	private View mViewRoot;
	public View mActivityTv;
	private String mChannelId;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mViewRoot = inflater.inflate(R.layout.juba_fragment, container, false);
		return mViewRoot;
	}

	@Override
	public void initViewFromXML() throws Exception {
		WindowManager mWindowManager = getActivity().getWindowManager();
		Display display = mWindowManager.getDefaultDisplay();
		mDeviceWidth = display.getWidth();
		mDeviceHeight = display.getHeight();
		mCityNameTv = (TextView) getView().findViewById(R.id.city_name);
		// A stored "Beijing" is shown in its Chinese form, which is also the default when no name
		// is stored.
		if (PreferenceHelper.getString("city_name", "北京").equals("北京")||PreferenceHelper.getString("city_name", "北京").equals("Beijing") ){
			mCityNameTv.setText("北京");
		}else{
			mCityNameTv.setText(PreferenceHelper.getString("city_name", "北京"));
		}
		
		mRadioButtonOne = (RadioButton) getView().findViewById(R.id.radioButton1);
		mRadioButtonOne.setChecked(true);
		mRadioButtonTwo = (RadioButton) getView().findViewById(R.id.radioButton2);
		mMapPosition = (ImageView) mViewRoot.findViewById(R.id.map_position);
		// The tag records which page is active, and the radio listeners update it.
		mMapPosition.setTag(ACTIVITYVIEW);
		mJubaViewPagerAdapter = new JubaViewPagerAdapter(mViews);
		mActivityView = new ActivityView(getActivity(), mDeviceWidth, mDeviceHeight);
		mViews.add(mActivityView);

		mMyViewPager = (MyViewPager) mViewRoot.findViewById(R.id.vp_container);
		mMyViewPager.setAdapter(mJubaViewPagerAdapter);
		mMyViewPager.setTouchIntercept(false);
		// Touch paging is disabled, so pages change only through setCurrentItem.
		mMyViewPager.setCanScroll(false);
		mMyViewPager.setCurrentItem(0, false);
		mRadioGroup = getView().findViewById(R.id.radioGroup);
		mActivityTv = getView().findViewById(R.id.activity_tv);
		mChannelId = PreferenceHelper.getString("channel_id", "0");
		// A non-"0" channel hides the radio group, city label and map button.
		if (!mChannelId.equals("0")) {
			mRadioGroup.setVisibility(View.GONE);
			mCityNameTv.setVisibility(View.GONE);
			mMapPosition.setVisibility(View.GONE);
		}else{
			mCityNameTv.setVisibility(View.VISIBLE);
		}
		// The activity label and radio group end up hidden whichever branch above ran.
		mActivityTv.setVisibility(View.GONE);
		mRadioGroup.setVisibility(View.GONE);
		view = getView();
		
	}

	@Override
	public void initData() throws Exception {
		// Registered here so city and channel changes made elsewhere reach the header.
		PreferenceHelper.registerOnPrefChangeListener(this);
	}

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initListener() throws Exception {
		mRadioButtonOne.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					mMyViewPager.setCurrentItem(0, false);
					mMapPosition.setTag(ACTIVITYVIEW);
				}

			}
		});
		mRadioButtonTwo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					mMyViewPager.setCurrentItem(1, false);
					mMapPosition.setTag(POINTVIEW);
				}
			}
		});
		mMapPosition.setOnClickListener(JubaFragment.this);
		mCityNameTv.setOnClickListener(JubaFragment.this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.city_name: {
			startActivity(new Intent(getActivity(), SelectCityActivity.class));
		}
			break;
		case R.id.map_position: {
			startActivity(new Intent(getActivity(), SearchBeginActivity.class));
		}
			break;

		default:
			break;
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if (key.equals("city_name")) {
			String cityName = PreferenceHelper.getString("city_name", "北京");
			// The same "Beijing" mapping as in initViewFromXML keeps the label consistent after
			// changes.
			mCityNameTv.setText(cityName.equals("Beijing") ? "北京" : cityName);
		}else if(key.equals("channel_id")){
			mChannelId = PreferenceHelper.getString("channel_id", "0");
			if (!mChannelId.equals("0")) {
				mCityNameTv.setVisibility(View.GONE);
				mRadioGroup.setVisibility(View.GONE);
				mActivityTv.setVisibility(View.GONE);
				mMapPosition.setVisibility(View.GONE);					
			}else{
				mCityNameTv.setVisibility(View.VISIBLE);
				mRadioGroup.setVisibility(View.GONE);
				mActivityTv.setVisibility(View.GONE);
				mMapPosition.setVisibility(View.VISIBLE);				
			}
			// A channel change always returns the selection to the first radio button.
			mRadioButtonOne.setChecked(true);
		}
		// The radio group is hidden after every preference change, whatever the key.
		mRadioGroup.setVisibility(View.GONE);
	}
	@Override
	public void onResume() {
		super.onResume();
		// The flag is cleared before refreshing, so each set triggers exactly one reload.
		if (PreferenceHelper.getBoolean("ActivityCollect", false)) {
			PreferenceHelper.putBoolean("ActivityCollect", false);
			mActivityView.refreshListView();
		}
	}

	@Override
	public void onDestroyView() {
		// Clears the static reference only if it still points at this fragment's root, so a newer
		// instance's view is kept.
		if (view == mViewRoot) {
			view = null;
		}
		super.onDestroyView();
	}

	public static void setChannelName(String channel_name) {
		// Does nothing when no view is attached or the name is null or empty.
		if(view != null && channel_name!=null && !channel_name.isEmpty()){
			TextView mTitleAijuba = ((TextView) view.findViewById(R.id.title_aijuba));
			mTitleAijuba.setText(channel_name);
		}
	}
}
