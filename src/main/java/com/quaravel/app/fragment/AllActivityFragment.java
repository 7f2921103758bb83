/*
 * Shows activities in four tabs, each backed by a child fragment in a ViewPager, with a thin
 * cursor image under the tab labels and a city label in the title bar. Clicking a tab label and
 * swiping the pager both go through switchTabFragment, which recolours the labels and moves the
 * pager, while onPageScrolled slides the cursor one quarter of the screen width per page. The city
 * label shows the "city_name" preference and is redrawn when that preference changes.
 * initViewFromXML must run before fillView and initListener, because both use the views it finds
 * and the cursor step it computes.
 */
package com.quaravel.app.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.activity.SearchActivity;
import com.quaravel.app.adapter.FragmentViewPagerAdapter;
import com.quaravel.app.ui.juba.activity.activity.SelectCityActivity;
import com.quaravel.app.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有活动
 * 
 */
public class AllActivityFragment extends BaseFragment implements
		OnClickListener, OnSharedPreferenceChangeListener {
	private TextView tv_new;
	private TextView tv_hot;
	private TextView tv_recommend;
	private TextView tv_free;
	private ImageView iv_cursor;
	private TextView tv_city_select;
	private TextView tv_title;
	private ImageView iv_menu;

	private ViewPager activity_viewpager;
	private FragmentViewPagerAdapter pager_adapter;

	/**
	 * Page order here (new, hot, recommend, free) fixes the indices 0 to 3 that onClick and
	 * list_text also use, so the three must stay in step.
	 */
	private List<Fragment> list_fragment = new ArrayList<Fragment>();
	/**
	 * Tab labels in page order, so list_text.get(i) is the label for page i.
	 */
	private List<TextView> list_text = new ArrayList<TextView>();

	/** 当前tab的index */
	private int current_index;

	/**
	 * Width in pixels of one tab, a quarter of the screen width, used both as the cursor width and
	 * as its step per page.
	 */
	private int offset;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_activity, container, false);
	}

	@Override
	public void initViewFromXML() throws Exception {
		tv_city_select = (TextView) getView().findViewById(R.id.city_name_tv);
		tv_title = (TextView) getView().findViewById(R.id.title);
		iv_menu = (ImageView) getView().findViewById(
				R.id.titlebar_right_search_iv);

		tv_title.setText("活动");
		iv_menu.setImageResource(R.drawable.fragment_activity_menu);
		iv_menu.setVisibility(View.VISIBLE);
		// Falls back to Beijing when no city has been stored yet.
		tv_city_select.setText(PreferenceHelper.getString("city_name", "北京"));

		tv_new = (TextView) getView().findViewById(R.id.tv_new);
		tv_hot = (TextView) getView().findViewById(R.id.tv_hot);
		tv_recommend = (TextView) getView().findViewById(R.id.tv_recommend);
		tv_free = (TextView) getView().findViewById(R.id.tv_free);
		activity_viewpager = (ViewPager) getView().findViewById(
				R.id.activity_viewpager);

		list_text.add(tv_new);
		list_text.add(tv_hot);
		list_text.add(tv_recommend);
		list_text.add(tv_free);
		// Must run after the views above are found, because it reads the cursor view and the
		// window width.
		initLineImage();
	}

	@Override
	public void initData() throws Exception {

	}

	@Override
	public void fillView() throws Exception {
		list_fragment.add(new NewActivityFragment());
		list_fragment.add(new HotActivityFragment());
		list_fragment.add(new RecommendActivityFragment());
		list_fragment.add(new FreeActivityFragment());

		// The child fragment manager keeps the four pages owned by this fragment rather than by
		// the host activity.
		pager_adapter = new FragmentViewPagerAdapter(
				getChildFragmentManager(), list_fragment);
		activity_viewpager.setAdapter(pager_adapter);
		// 显示第一页
		switchTabFragment(0);
	}

	@Override
	public void initListener() throws Exception {
		tv_new.setOnClickListener(this);
		tv_hot.setOnClickListener(this);
		tv_recommend.setOnClickListener(this);
		tv_free.setOnClickListener(this);
		iv_menu.setOnClickListener(this);

		// Lets onSharedPreferenceChanged refresh the city label when another screen stores a new
		// city.
		PreferenceHelper.registerOnPrefChangeListener(this);

		// 设置页卡切换事件
		activity_viewpager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// A swipe ends here and recolours the labels through the same path a tab click
				// uses.
				switchTabFragment(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// The cursor's left margin follows the finger, for example with offset 270,
				// position 1 and positionOffset 0.5, the margin is 270*0.5 + 270*1 = 405 pixels.
				int resultValue = (int) (offset * positionOffset + offset
						* position);
				// The cast needs the cursor's parent to be a LinearLayout, or it throws
				// ClassCastException.
				LayoutParams lp = (LayoutParams) iv_cursor.getLayoutParams();
				lp.leftMargin = resultValue;
				iv_cursor.setLayoutParams(lp);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		tv_city_select.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), SelectCityActivity.class));
			}
		});
	}

	private void initLineImage() {
		iv_cursor = (ImageView) getView().findViewById(R.id.iv_cursor);
		DisplayMetrics dm = new DisplayMetrics();
		// Fills dm with the default display's size, so the tab width follows the full screen width
		// rather than this fragment's width.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Integer division drops any remainder, so 1080 gives 270 and 1081 also gives 270.
		offset = screenW / 4;
		LayoutParams lp = (LayoutParams) iv_cursor.getLayoutParams();
		lp.width = offset;
		iv_cursor.setLayoutParams(lp);
	}

	@Override
	public void onClick(View v) {
		// Tab label ids map to page indices 0 to 3, and the title bar's right icon opens the
		// search screen instead.
		switch (v.getId()) {
		case R.id.tv_new:
			// 最新活动
			switchTabFragment(0);
			break;
		case R.id.tv_hot:
			// 最热活动
			switchTabFragment(1);
			break;
		case R.id.tv_recommend:
			// 推荐活动
			switchTabFragment(2);
			break;
		case R.id.tv_free:
			// 免费活动
			switchTabFragment(3);
			break;
		case R.id.titlebar_right_search_iv:
			// 搜索活动
			Intent ii = new Intent(getActivity(), SearchActivity.class);
			// Passes "activity" under "type" to the search screen.
			ii.putExtra("type", "activity");
			startActivity(ii);
			break;
		}
	}

	/**
	 * 切换选项卡时改变
	 * 
	 * @param position
	 */
	private void switchTabFragment(int position) {
		// Labels are recoloured before the page moves, and setCurrentItem can lead back here
		// through onPageSelected with the same index.
		switchTabColorChange(position);
		activity_viewpager.setCurrentItem(position);
	}

	/**
	 * 切换选项卡时改变颜色
	 * 
	 * @param index
	 */
	private void switchTabColorChange(int index) {
		// A repeat of the current index skips the recolour. Because current_index starts at 0, the
		// first switchTabFragment(0) from fillView leaves the labels in their layout colours.
		if (index != current_index) {
			setPositionTextColor(index);
		}
		current_index = index;
	}

	/**
	 * 根据位置字体颜色
	 * 
	 * @param pos
	 */
	private void setPositionTextColor(int pos) {
		// Every label is reset to black before the chosen one turns red, and pos must be 0 to 3 or
		// get throws IndexOutOfBoundsException.
		for (TextView view : list_text) {
			view.setTextColor(Color.BLACK);
		}
		list_text.get(pos).setTextColor(Color.RED);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Reacts only to the "city_name" key, so other preference writes leave the label alone.
		if (key.equals("city_name")) {
			tv_city_select.setText(PreferenceHelper.getString("city_name",
					"北京"));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Hands the result to the child fragment on the visible page, and any exception there
			// is only printed.
			list_fragment.get(current_index).onActivityResult(requestCode,
					resultCode, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
