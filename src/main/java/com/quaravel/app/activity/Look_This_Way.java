/*
 * Shows a route between the user's location and the place in the "judian" extra, with three pages
 * (bus, drive, walk) in a ViewPager. Tab icons, and a cursor that slides as the pages scroll, mark
 * the current page. The swap icon exchanges the two labels and tells all three pages through the
 * static Callback_Port fields. mIsCompile tracks which way round the labels are, and mPagerFlag,
 * set in onPageSelected, decides which page is told first.
 */
package com.quaravel.app.activity;

import android.graphics.Matrix;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.fragment.By_bus_Fragment;
import com.quaravel.app.fragment.Drive_Fragment;
import com.quaravel.app.fragment.Walk_Fragment;
import com.quaravel.app.utils.Callback_Port;

import java.util.ArrayList;
import java.util.List;

public class Look_This_Way extends BaseActivity implements View.OnClickListener,ViewPager.OnPageChangeListener{
	private int mPagerFlag;
	private String judian;
	private RelativeLayout titlebar_relative;
	private TextView look_tv1,look_tv2;
	private ImageView  look_iv,look_ivImageView;
	private List<View> list;
	private ViewPager viewpager;
	private TextView title_bar;
	private ImageView look_this_return;
	private ImageView look_bus_iv,look_tax_iv,look_ren_iv;
	private ViewPagerAdapter adapter;
	/**
	 * Static, so these keep whatever was last assigned across instances of this screen;
	 * change_of_name and change_of_name_return call all three, so each must be set before the swap
	 * icon is pressed.
	 */
	public static Callback_Port  by_bus_fragment ;
	public static Callback_Port	 drive_fragment ;
	public static Callback_Port   wail_fragment  ;
	private ImageView cursor;
	private int offset = 0;
    private int offsex = 0;
	/**
	 * True while look_tv1 shows the user's location as the start; onClick uses it to choose a swap
	 * or a swap back.
	 */
	private boolean mIsCompile = true;
	public void init() throws Exception {
		// One tab's width in pixels, for example 360 on a 1080-wide display; it sets both the
		// cursor width and its scroll offset.
		offsex = deviceWidth/3;
		titlebar_relative =(RelativeLayout) findViewById(R.id.titlebar_relative) ;
		look_this_return = (ImageView) findViewById(R.id.titlebar_back_view);
        look_this_return.setVisibility(View.GONE);
		look_ivImageView = (ImageView) findViewById(R.id.titlebar_back_view_two);
		look_ivImageView.setVisibility(View.VISIBLE);	
		look_ivImageView.setOnClickListener(this);
		title_bar = (TextView) findViewById(R.id.titlebar_title);
		title_bar.setText("查看路线");
		look_bus_iv = (ImageView) findViewById(R.id.look_bus_iv);
		look_bus_iv.setOnClickListener(this);
		look_tax_iv = (ImageView) findViewById(R.id.look_tax_iv);
		look_tax_iv.setOnClickListener(this);
		look_ren_iv = (ImageView) findViewById(R.id.look_ren_iv);
		look_ren_iv.setOnClickListener(this);
	    judian = getIntent().getStringExtra("judian");
		look_tv1 = (TextView) findViewById(R.id.look_tv1);
		look_tv2 = (TextView) findViewById(R.id.look_tv2);
		look_tv2.setText(judian);
		look_iv = (ImageView) findViewById(R.id.look_iv);
		look_iv.setOnClickListener(this);
		list = new ArrayList<View>();
		// These page objects are added as Views and shown directly by the pager; no fragment
		// manager is involved.
		list.add(new By_bus_Fragment(this));
		list.add(new Drive_Fragment(this));
		list.add(new Walk_Fragment(this));
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		adapter=new ViewPagerAdapter(list);
		viewpager.setAdapter(adapter);
		viewpager.setOnPageChangeListener(this);
        InitImageView();
	}
	public void change_of_name() throws Exception{
		// Swapping sends callback(1) to every page, starting with the page now shown; the reverse
		// path sends callback_return(0).
		mIsCompile = false;
		look_tv1.setText(judian);
		look_tv2.setText("我的位置");
		switch(mPagerFlag){
		case 0:
			Look_This_Way.by_bus_fragment.callback(1);
			Look_This_Way.drive_fragment.callback(1);
			Look_This_Way.wail_fragment.callback(1);
		break;
		case 1:
			Look_This_Way.drive_fragment.callback(1);
			Look_This_Way.by_bus_fragment.callback(1);
			Look_This_Way.wail_fragment.callback(1);
		break; 
		case 2:
			Look_This_Way.wail_fragment.callback(1);
			Look_This_Way.by_bus_fragment.callback(1);
			Look_This_Way.drive_fragment.callback(1);
		break;   
		} 
	}
	public void change_of_name_return() throws Exception {
		mIsCompile = true;
		look_tv1.setText("我的位置");
	    look_tv2.setText(judian);
	    switch(mPagerFlag){
	    				case 0:
	    					Look_This_Way.by_bus_fragment.callback_return(0);
	    					Look_This_Way.drive_fragment.callback_return(0);
	    					Look_This_Way.wail_fragment.callback_return(0);
	    				break;
	    				case 1:
	    					Look_This_Way.drive_fragment.callback_return(0);
	    					Look_This_Way.by_bus_fragment.callback_return(0);
	    					Look_This_Way.wail_fragment.callback_return(0);
	    				break; 
	    				case 2:
	    					Look_This_Way.wail_fragment.callback_return(0);
	    					Look_This_Way.by_bus_fragment.callback_return(0);
	    					Look_This_Way.drive_fragment.callback_return(0);
	    				break;   
	    				} 
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.look_iv: 
			if(mIsCompile){
				try {
					change_of_name();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}else{
				try {
					change_of_name_return();
				} catch (Exception e) {
					e.printStackTrace();
				}	
			}
		break;
		case R.id.look_bus_iv:
			viewpager.setCurrentItem(0);
		
		break;
		case R.id.look_tax_iv:
			viewpager.setCurrentItem(1);
			
		break;
		case R.id.look_ren_iv:
			viewpager.setCurrentItem(2);
		break;
		case R.id.titlebar_back_view_two:
			finish();
		break;
		}
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	    // The cursor's left margin follows the scroll: offsex times (page + fraction). For
	    // example, with offsex 360, page 0 at 0.5 gives 180, and page 1 at 0 gives 360.
	    int resultValue = (int)(offsex * arg1 + (offsex * arg0));
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cursor.getLayoutParams();
		lp.leftMargin = resultValue;
		cursor.setLayoutParams(lp);
	}
   
	@Override
	public void onPageSelected(int i) {
		mPagerFlag = i;
		// Switches on the pager's current item rather than the argument, and lights only the
		// active tab's icon.
		switch(viewpager.getCurrentItem()){
		case 0:
			look_bus_iv.setImageResource(R.drawable.bus_act);
			look_tax_iv.setImageResource(R.drawable.taxi);
			look_ren_iv.setImageResource(R.drawable.ren);
			break;
		case 1:
			look_bus_iv.setImageResource(R.drawable.bus);
			look_tax_iv.setImageResource(R.drawable.taxi_act);
			look_ren_iv.setImageResource(R.drawable.ren);
			break;
		case 2:
			look_bus_iv.setImageResource(R.drawable.bus);
			look_tax_iv.setImageResource(R.drawable.taxi);
			look_ren_iv.setImageResource(R.drawable.ren_act);
			break;
		}
		
	}

		/**
		 * 初始化页面指示游标
		 */
		public void InitImageView() {
			cursor = (ImageView) findViewById(R.id.look_cursor);
			int cursorview = cursor
					.getWidth() / 3;
			cursor.setImageLevel(cursorview);
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenW = dm.widthPixels;
			// Shifts the cursor image by a ninth of the screen width, for example 120 on a
			// 1080-pixel screen.
			offset = (screenW / 3);
			offset = offset / 3;
			Matrix matrix = new Matrix();
			matrix.postTranslate(offset, 0);
			cursor.setImageMatrix(matrix);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cursor.getLayoutParams();
			// The cursor spans one tab, so page 1 puts it over the second icon.
			lp.width = offsex;
			cursor.setLayoutParams(lp);
		}

	
	class ViewPagerAdapter extends PagerAdapter{
		
		private List<View> list;

		public ViewPagerAdapter(List<View> list){
			this.list = list;
		}
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page View is its own key from instantiateItem, so identity is the match.
			return view==object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			((ViewPager) container).addView(list.get(position));
			return list.get(position);
		}
		
	}
	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.look_this_way);
		// Both layouts are set before init, because init looks up views from the content and from
		// the title bar.
		setTitleBar(R.layout.titlebar_publishactivity);
		try {
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initData() {
		
		
	}

	@Override
	public void fillView() {
		
		
	}

	@Override
	public void initListener() {
	
		
	}
    @Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

}
