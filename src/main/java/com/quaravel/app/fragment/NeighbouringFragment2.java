/*
 * Shows a header with two radio-button tabs above a frame that holds child fragments, and a map
 * icon that opens SearchActivity. Tab 1 lazily adds a GroupFragment on first use and shows it
 * again on later selections. Tab 0 only hides any existing children.
 */
package com.quaravel.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.activity.SearchActivity;

public class NeighbouringFragment2 extends BaseFragment implements View.OnClickListener {

	private ImageView map_position;
	private TextView city_name, activity_title;
	private RadioButton radioButton1, radioButton2;
	private RadioGroup radioGroup;
	private FragmentManager fragmentManager;
	private GroupFragment groupFragment;
	FrameLayout frament_fujin_2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_neighbour_2, container, false);
	}

	@Override
	public void initViewFromXML() throws Exception {

		city_name = (TextView) getView().findViewById(R.id.city_name);
		// INVISIBLE rather than GONE keeps the space these title views take in the layout.
		city_name.setVisibility(View.INVISIBLE);
		activity_title = (TextView) getView().findViewById(R.id.activity_title);
		activity_title.setVisibility(View.INVISIBLE);
		radioGroup = (RadioGroup) getView().findViewById(R.id.radioGroup);
		radioGroup.setVisibility(View.VISIBLE);
		
		radioButton1 = (RadioButton) getView().findViewById(R.id.radioButton1);
		// The first tab is checked when the view is set up. The matching content is applied
		// directly by setTabSelection(0) below rather than through the change listener.
		radioButton1.setChecked(true);
		radioButton1.setText("聚说");
		
		
		radioButton2 = (RadioButton) getView().findViewById(R.id.radioButton2);
		radioButton2.setChecked(false);
		radioButton2.setText("群组");

		map_position = (ImageView) getView().findViewById(R.id.map_position);
		map_position.setVisibility(View.VISIBLE);
		
		frament_fujin_2 = (FrameLayout) getView().findViewById(
				R.id.frament_fujin_2);
		// This fragment's child fragment manager is used, so the child fragment is added to it
		// with the frame as its container.
		fragmentManager = getChildFragmentManager();
		setTabSelection(0);

	}

	@Override
	public void initData() throws Exception {

	}

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initListener() throws Exception {

		map_position.setOnClickListener(this);

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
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
	 * Every call hides the known children first, then shows the one for the index. For example,
	 * the sequence 1, 0, 1 adds GroupFragment, then hides it, then shows it again. Index 0 or any
	 * other value adds nothing, so the frame ends with no visible child.
	 */
	private void setTabSelection(int index) {
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		hideFragments(fragmentTransaction);
		switch (index) {

		case 1:
			if (groupFragment == null) {
				groupFragment = new GroupFragment();
				fragmentTransaction.add(R.id.frament_fujin_2, groupFragment);
			} else {
				fragmentTransaction.show(groupFragment);
			}
			break;
		}
		fragmentTransaction.commit();
	}

	/**
	 * The null check is needed because GroupFragment is created only when tab 1 is first chosen.
	 */
	private void hideFragments(FragmentTransaction fragmentTransaction) {
		
		if (groupFragment != null) {
			fragmentTransaction.hide(groupFragment);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.map_position:
			 intent = new Intent(getActivity(), SearchActivity.class);
			 startActivity(intent);
			break;
		}
	}

}
