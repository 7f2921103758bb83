/*
 * Shows a two-tab screen: the radio group flips a pager that cannot be swiped between a
 * FeedFragment page and a GroupFragment page. A corner image opens the feed publishing screen or,
 * for a logged-in user, the group creation screen, depending on the tag last written to it.
 * initListener dereferences views bound in initViewFromXML, so it must run after it.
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

/***
 * 新的好邻居，新的附近
 */
public class NewNeighbouringFragment extends BaseFragment implements View.OnClickListener{
	private TextView city_name;
	private TextView activity_title;
	private RadioGroup radioGroup;
	private RadioButton radioButton1;
	private RadioButton radioButton2;
	private ImageView map_position;
	private MyViewPager vp_neighbour;
	private FeedFragment jushuoFragment;
	private GroupFragment groupFragment;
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
		// This is checked before any listener exists, so no callback fires; the starting page
		// state is set by hand at the end of this method.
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
		// The pages are handed to the host activity's support fragment manager rather than this
		// fragment's child manager, so getActivity() must be non-null here.
		fragmentManager=getActivity().getSupportFragmentManager();
		vp_neighbour.setAdapter(new MyVpAdapter(fragmentManager,fragmentList));		
		// This starting state repeats case 0 of setTabSelection by hand, calling the pager without
		// the explicit false flag, so a change to the first tab's icon or tag must be made in both
		// places.
		vp_neighbour.setCurrentItem(0);
		vp_neighbour.setTouchIntercept(false);
		vp_neighbour.setCanScroll(false);//不能滑动
		map_position.setImageResource(R.drawable.xiangji);
		map_position.setTag("feedFragment");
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
				// Any checkedId other than the two button ids, such as -1 when the group is
				// cleared, leaves the page, icon and tag unchanged.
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
	 * Example: index 0 shows FeedFragment and sets the xiangji icon and the "feedFragment" tag, so
	 * a later tap opens PublishFeedActivity2. Indices other than 0 and 1 change nothing.
	 */
	private void setTabSelection(int index) {

		switch (index) {
		case 0:
			vp_neighbour.setCurrentItem(0,false);// 切换时，不附带动画效果
			map_position.setImageResource(R.drawable.xiangji);
			map_position.setTag("feedFragment");
			break;
		case 1:
			vp_neighbour.setCurrentItem(1,false);// 切换时，不附带动画效果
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
				// The compared strings must equal those written in setTabSelection and
				// initViewFromXML; an unmatched tag makes the tap do nothing.
				if(v.getTag().equals("feedFragment")){
					startActivity(new Intent(getActivity(),PublishFeedActivity2.class));
				}else if(v.getTag().equals("groupFragment")){//创建群组
					// Logged-out users go to the login page; an exception there is only printed.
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
