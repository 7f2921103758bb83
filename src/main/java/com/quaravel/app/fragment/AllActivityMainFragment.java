/*
 * Shows a city label and two radio tabs that switch between two child fragments placed in one
 * container. The city text comes from the stored city_name preference and is refreshed through the
 * preference listener. Clicking the city or the map icon opens the city-selection or search
 * screen. initData must run before fillView or any tab change, because setTabSelection uses the
 * child fragment manager that initData sets. Tabs are hidden and shown rather than replaced, so
 * each child keeps its state.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.activity.SearchActivity;
import com.quaravel.app.activity.SelectCityActivity;
import com.quaravel.app.utils.PreferenceHelper;

public class AllActivityMainFragment extends BaseFragment implements View.OnClickListener, SharedPreferences.OnSharedPreferenceChangeListener {

	private TextView city_name;
	private RadioGroup radioGroup;
	private RadioButton radioButton1;
	private ImageView map_position;
	private TextView activity_title;
	FragmentManager fragmentManager;
	/**
	 * Both stay null until their tab is first shown or the manager returns them by tag.
	 */
	MainActivityFrament mainFragment=null;
	PointActivityFrament pointFragment=null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.main_fragment_activity, container, false);
	}
	
	@Override
	public void initViewFromXML() throws Exception {
		city_name=(TextView)getView().findViewById(R.id.city_name);
		city_name.setText(PreferenceHelper.getString("city_name", "北京市"));
		
		activity_title=(TextView)getView().findViewById(R.id.activity_title);
		activity_title.setText("活动");
		
		radioGroup=(RadioGroup)getView().findViewById(R.id.radioGroup);
		radioButton1=(RadioButton)getView().findViewById(R.id.radioButton1);
		// Matches tab 0, which fillView shows first, so the checked button and the visible child
		// agree.
		radioButton1.setChecked(true);
		map_position=(ImageView)getView().findViewById(R.id.map_position);
	}

	@Override
	public void initData() throws Exception {
		// Lets onSharedPreferenceChanged update the label whenever city_name is stored again.
		PreferenceHelper.registerOnPrefChangeListener(this);
		fragmentManager = getChildFragmentManager();
		// Tag lookups pick up children the manager already holds after recreation, so
		// setTabSelection shows them instead of adding duplicates into the container.
		mainFragment = (MainActivityFrament) fragmentManager.findFragmentByTag("mainFragment");
		pointFragment = (PointActivityFrament) fragmentManager.findFragmentByTag("pointFragment");
	}

	@Override
	public void fillView() throws Exception {
		setTabSelection(0);
	}

	@Override
	public void initListener() throws Exception {
		city_name.setOnClickListener(this);
		map_position.setOnClickListener(this);
		
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any other id is ignored, and the current tab stays visible.
				switch (checkedId) {
				case R.id.radioButton1:
					setTabSelection(0);
					break;
				case R.id.radioButton2:
					setTabSelection(1);
					break;
				}
			}
		});
	}

	/**
	 * 切换显示的标签页
	 * @param cellIndex 标签页索引
	 */
	private void setTabSelection(int cellIndex) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Hiding every existing child first leaves only the chosen one visible after commit.
        hideFragments(fragmentTransaction);
        
		// An index other than 0 or 1 commits a transaction that only hides, so the container shows
		// nothing.
		switch (cellIndex) {
			case 0:
				// The tag given here must match the one initData looks up, or a restored child
				// would be added twice.
				if(mainFragment==null){
					mainFragment = new MainActivityFrament();
					fragmentTransaction.add(R.id.frament_activity_or_meeting, mainFragment, "mainFragment");
			    }else{
			    	fragmentTransaction.show(mainFragment);
			    }
				break;
			case 1:
				if (pointFragment == null) {
					// 如果pointFragment为空，则创建一个并添加到界面上
					pointFragment = new PointActivityFrament();
					fragmentTransaction.add(R.id.frament_activity_or_meeting, pointFragment, "pointFragment");
				} else {
					// 如果pointFragment不为空，则直接将它显示出来
					fragmentTransaction.show(pointFragment);
				}
				break;
		}
		fragmentTransaction.commit();
	}
	
	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (mainFragment != null) {
			transaction.hide(mainFragment);
		}
		if(pointFragment!=null){
			transaction.hide(pointFragment);
		}
	}
	

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.city_name:
			startActivity(new Intent(getActivity(),SelectCityActivity.class));
			break;
		case R.id.map_position:
			startActivity(new Intent(getActivity(),SearchActivity.class));
			break;
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Other keys are ignored, and the default value matches the one used in initViewFromXML.
		if(key.equals("city_name")){
			city_name.setText(PreferenceHelper.getString("city_name", "北京市"));
		}
	}
}
