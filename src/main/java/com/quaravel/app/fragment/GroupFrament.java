/*
 * Shows a list of groups under a title bar whose plus button toggles a drop-down menu of add and
 * search actions. is_add is true while the menu is closed. The plus button, a touch on the list or
 * title bar, or the fragment becoming hidden closes the menu and turns the button back. The list
 * holds five placeholder group names, and each menu entry or list row opens another activity.
 */
package com.quaravel.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.activity.GroupBuildActivity;
import com.quaravel.app.activity.GroupHomepageActivity;
import com.quaravel.app.activity.GroupTianjiaActivity;
import com.quaravel.app.activity.SearchActivity;
import com.quaravel.app.adapter.GroupTeamListAdapter;
import com.quaravel.app.customview.DragListView;
import com.quaravel.app.models.GroupTeamInfo;
import com.quaravel.app.widget.GroupAddPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class GroupFrament extends BaseFragment implements OnClickListener,OnItemClickListener {
	private View titlebar_include;
	private DragListView listview;
	private GroupTeamListAdapter adapter;
	private List<GroupTeamInfo> dataList = new ArrayList<GroupTeamInfo>();
	private TextView buildTV;
	/**
	 * True while the popup is closed; every open or close flips it together with the icon
	 * rotation.
	 */
	private Boolean is_add = true;
	private ImageView add_iv;
	private GroupAddPopupWindow mPopWindow;
	private int deviceHeight = 0;
	private int deviceWidth = 0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_groupteam, container, false);
	}

	@Override
	public void initViewFromXML() throws Exception {
		listview = (DragListView) getView().findViewById(
				R.id.allactivity_listview);
		listview.setType(1);
		titlebar_include = getView().findViewById(
				R.id.group_title_text_include);
		add_iv = (ImageView) getView()
				.findViewById(R.id.titlebar_left_add_iv);
		buildTV = (TextView) getView().findViewById(R.id.titlebar_build);
	}

	@Override
	public void initData() throws Exception {
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		deviceHeight = display.getHeight();
		deviceWidth = display.getWidth();
		// The adapter is built over dataList, which fillView fills afterwards.
		adapter = new GroupTeamListAdapter(getActivity(),dataList,deviceHeight,deviceWidth);

	     mPopWindow = new GroupAddPopupWindow(getActivity());
	}

	@Override
	public void fillView() throws Exception {
		listview.setAdapter(adapter);
		// Five placeholder rows whose names end in 0 to 4.
		for (int i=0;i<5;i++){
			GroupTeamInfo info=new GroupTeamInfo();
			info.setGroupname("爱聚吧户外"+String.valueOf(i));
			dataList.add(info);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
       Intent intent=new Intent(getActivity(),GroupHomepageActivity.class);
	   // The position reported by the list is passed on unchanged.
	   intent.putExtra("position", arg2);
	   startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_add_iv: // 点击+号出现下拉列表
			// Opening turns the plus icon from 0 to 45 degrees and anchors the popup to the title
			// bar; closing reverses both steps.
			if (is_add) {

				add_iv.startAnimation(animation(0, 45));
				mPopWindow.showPopWindow(getView().findViewById(
						R.id.group_title_text_include));
				is_add = false;
			} else {
				add_iv.startAnimation(animation(45, 0));
				mPopWindow.dismissPopWindow();
				is_add = true;
			}
			break;
		case R.id.titlebar_build:
			Intent intent=new Intent(getActivity(), GroupBuildActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void initListener() throws Exception {
		listview.setOnItemClickListener(this);		
		buildTV.setOnClickListener(this);
		add_iv.setOnClickListener(this);
		// The list and the title bar each get their own instance, so a touch on either one closes
		// an open popup.
		listview.setOnTouchListener(new MyTouchListener());
		titlebar_include.setOnTouchListener(new MyTouchListener());
		mPopWindow.setTianjiaListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 添加好友
			   Intent intent=new Intent(getActivity(), GroupTianjiaActivity.class);
			   startActivity(intent);
			}
		});
		mPopWindow.setQunzuListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 找群组
				Intent intent=new Intent(getActivity(), SearchActivity.class);
				startActivity(intent);
			}
		});
		mPopWindow.setJuyouListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 找聚友
				Intent intent=new Intent(getActivity(), SearchActivity.class);
				startActivity(intent);
			}
		});
		mPopWindow.setGuanzhuListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 我关注的
				Intent intent=new Intent(getActivity(), GroupHomepageActivity.class);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Shared by the list and the title bar. It acts only on ACTION_DOWN, and when the popup is
	 * already closed every event passes through.
	 */
	class MyTouchListener implements OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// 只有在关闭弹窗时才消费按下事件，否则列表无法点击和滚动
				if (!is_add) {
					add_iv.startAnimation(animation(45, 0));
					mPopWindow.dismissPopWindow();
					is_add = true;
					return true;
				}
			}
			return false;
		}

	}
	/**
	 * 图片旋转动画
	 * 
	 * @param startDegrees
	 *            起始角度
	 * @param endDegrees
	 *            结束角度
	 * @return
	 */
	public Animation animation(float startDegrees, float endDegrees) {
		// 旋转变化动画
		Animation animation = new RotateAnimation(startDegrees, endDegrees,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		// 设置运动后保持最后的运动状态
		animation.setFillAfter(true);
		// With fillAfter set, the icon stays at its end angle, so a reverse 45 to 0 call is needed
		// to bring it back. Each turn takes 300 ms.
		animation.setInterpolator(new DecelerateInterpolator());
		// 设置时间
		animation.setDuration(300);
		return animation;
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// When the fragment is hidden, an open popup is dismissed, and clearAnimation drops the
		// held 45 degree turn at once instead of animating it back.
		if (!isVisibleToUser) {
			if (!is_add) {
				add_iv.clearAnimation();
				mPopWindow.dismissPopWindow();
				is_add = true;
			}
		}
	}
}
