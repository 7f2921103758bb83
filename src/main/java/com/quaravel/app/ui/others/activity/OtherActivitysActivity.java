/*
 * Shows another user's joined activities and liked topics as two swipeable pages, kept in step
 * with a two-button radio group. initViewFromXML reads the uid from the launching intent and saves
 * it in preferences under "other_uid" before building the two fragments and the pager. Checking a
 * button moves the pager, and swiping the pager checks the matching button.
 */
package com.quaravel.app.ui.others.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.activity.BaseActivity;
import com.quaravel.app.ui.others.adapter.OtherActivityViewpagerAdapter;
import com.quaravel.app.ui.others.fragment.JoinActivityFragment;
import com.quaravel.app.ui.others.fragment.LikeActivityFragment;
import com.quaravel.app.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看指定用户参加的活动、喜欢的话题 界面
 */
public class OtherActivitysActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener{
	
	/**
	 * Static, so the uid is shared by every instance of this screen, and each new launch
	 * overwrites it.
	 */
	private static String uid;
	private TextView mTitle_center_textView;
	private ImageView mReturn;
	private RadioGroup mRg;
	private RadioButton mRb_join;
	private RadioButton mRb_like;
	private ViewPager mViewPager;
	
	private OtherActivityViewpagerAdapter mViewPagerAdapter;
	/**
	 * Pages are indexed by their order in this list: 0 is joined activities and 1 is liked topics.
	 * onCheckedChanged and onPageSelected both depend on this order.
	 */
	private List<Fragment> mListFragment = new ArrayList<Fragment>();
	
	private JoinActivityFragment mJoinFragment;    // 用户参与的活动
	private LikeActivityFragment mLikeFragment;    // 用户喜欢的话题
	@Override
	public void initViewFromXML() throws Exception {
		uid = getIntent().getStringExtra("uid");
		setContent(R.layout.others_activity);
		hideTitleBar();
		
		mTitle_center_textView = (TextView) findViewById(R.id.title_center_textView);
		mTitle_center_textView.setText("TA的活动");
		
		mReturn = (ImageView) findViewById(R.id.titlebar_left_view);
		mRg = (RadioGroup) findViewById(R.id.rg);
		mRb_join = (RadioButton) findViewById(R.id.rb_join);
		mRb_like = (RadioButton) findViewById(R.id.rb_like);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		// The join button starts checked to match page 0, which is the pager's first item.
		mRb_join.setChecked(true);

		mJoinFragment = new JoinActivityFragment();
		mLikeFragment = new LikeActivityFragment();

		PreferenceHelper.putString("other_uid", uid);
		mListFragment.add(mJoinFragment);
		mListFragment.add(mLikeFragment);
		mViewPagerAdapter = new OtherActivityViewpagerAdapter(getSupportFragmentManager(), mListFragment);
		mViewPager.setAdapter(mViewPagerAdapter);
	}

	@Override
	public void initData() throws Exception {
		
	}

	@Override
	public void fillView() throws Exception {
	}

	@Override
	public void initListener() throws Exception {
		mRg.setOnCheckedChangeListener(this);
		mViewPager.setOnPageChangeListener(this);
		// The title bar's left arrow closes the screen.
		mReturn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	
	/**
	 * RadioGround 监听
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps each button id to its page index. Any other id leaves the pager where it is.
		switch (checkedId) {
		case R.id.rb_join:
			mViewPager.setCurrentItem(0);
			break;
		case R.id.rb_like:
			mViewPager.setCurrentItem(1);
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Any position other than 0 checks the like button, and with two pages that can only be
		// position 1. Checking a button runs onCheckedChanged, which asks the pager for the page
		// it already shows.
		if(position==0){
			mRb_join.setChecked(true);
		}else{
			mRb_like.setChecked(true);
		}
		if (position==1) {
			int i=position+1;
		}
	}

}
