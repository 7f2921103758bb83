/*
 * Shows a two-tab screen: a radio group switches a pager that cannot be swiped between a
 * FeedFragment page and a GroupFragment page, and a corner image opens a screen for the visible
 * page. setTabSelection keeps the page, the image icon and the image tag in step, and onClick
 * reads that tag to choose the screen. initListener dereferences views bound in initViewFromXML,
 * so it must run after it.
 */
package com.quaravel.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.activity.CreateGroupFirstSetupActivity;
import com.quaravel.app.activity.PublishFeedActivity2;
import com.quaravel.app.adapter.MyVpAdapter;
import com.quaravel.app.customview.MyViewPager;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.utils.Util;

import java.util.ArrayList;

/**
 * 功能：“附近”Fragment
 */
public class NeighbouringFragment3 extends BaseFragment implements View.OnClickListener {
	private TextView city_name;
	private TextView activity_title;
	private RadioGroup radioGroup;
	private RadioButton radioButton1;
	private RadioButton radioButton2;
	private ImageView map_position;
	private MyViewPager vp_neighbour;
	private FeedFragment jushuoFragment;
	private GroupFragment groupFragment;
	/**
	 * List order is the pager index: 0 is the feed page and 1 is the group page.
	 */
	private ArrayList<Fragment> fragmentList;
	private FragmentManager fragmentManager;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_neighbour_3, container, false);
	}

	@Override
	public void initViewFromXML() throws Exception {
		city_name=(TextView) getView().findViewById(R.id.city_name);
		city_name.setVisibility(View.INVISIBLE);
		activity_title=(TextView) getView().findViewById(R.id.activity_title);	
		activity_title.setVisibility(View.INVISIBLE);
		radioGroup=(RadioGroup) getView().findViewById(R.id.radioGroup);
		radioGroup.setVisibility(View.VISIBLE);
		radioButton1 = (RadioButton) getView().findViewById(R.id.radioButton1);
		// Checking the first button here only changes the button state; the pager page, icon and
		// tag are set for the first page at the end of this method and afterwards change only
		// through the listener set in initListener.
		radioButton1.setChecked(true);
		radioButton2 = (RadioButton) getView().findViewById(R.id.radioButton2);
		radioButton2.setChecked(false);	
		map_position = (ImageView)getView().findViewById(R.id.map_position);
		vp_neighbour=(MyViewPager) getView().findViewById(R.id.vp_neighbour);
		jushuoFragment=new FeedFragment();
		groupFragment=new GroupFragment();
		fragmentList=new ArrayList<>();
		fragmentList.add(jushuoFragment);
		fragmentList.add(groupFragment);
		fragmentManager=getChildFragmentManager();
		vp_neighbour.setAdapter(new MyVpAdapter(fragmentManager,fragmentList));		
		// This gives the image its first tag; without it getTag() is null on the first tap and
		// onClick fails before reaching any branch.
		setTabSelection(0);
		vp_neighbour.setTouchIntercept(false);
		vp_neighbour.setCanScroll(false);//不能滑动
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
		// Only the two known ids change anything; any other checkedId, such as the -1 a RadioGroup
		// reports when cleared, leaves the page, icon and tag unchanged.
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
	 * Example: checking radioButton2 passes 1, which shows GroupFragment without animation and
	 * sets the fabuqunzu icon and the "groupFragment" tag, so the next image tap goes to group
	 * creation. Other indices do nothing.
	 */
	private void setTabSelection(int index) {

		switch (index) {
		case 0:
			vp_neighbour.setCurrentItem(0,false);
			map_position.setImageResource(R.drawable.xiangji);
			map_position.setTag("feedFragment");
			break;
		case 1:
			vp_neighbour.setCurrentItem(1,false);
			map_position.setImageResource(R.drawable.fabuqunzu);
			map_position.setTag("groupFragment");
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.map_position:
				// These strings must match those written in setTabSelection exactly; a tag
				// matching neither branch makes the tap do nothing.
				if(v.getTag().equals("feedFragment")){
					startActivity(new Intent(getActivity(),PublishFeedActivity2.class));
				}else if(v.getTag().equals("groupFragment")){//创建群组
					// A logged-out user goes to the login page instead; an exception from that
					// jump is only printed, and the user stays here.
					if(!UserInfo.getInstance().isLogin()){//判断是否登录
						try {
							Util.jumpToLoginPage(getActivity());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						startActivity(new Intent(getActivity(),CreateGroupFirstSetupActivity.class));
					}					
				}
				
			break;
		default:
		break;
		}
	}
    
}
