/*
 * Shows places found by a POI search around the saved address and returns the chosen place, with
 * its coordinates, to the calling screen. initData starts the search and stores this activity in
 * the static PoiSearchAaround.poisearch field. mapSearch copies the results into the row list and
 * posts message 0, so mHandler builds the adapter or shows the empty-state view. A list tap
 * returns the place name, row index, longitude and latitude with result code -1. The my-address
 * row returns -1 as select_position.
 */
package com.quaravel.app.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.quaravel.app.R;
import com.quaravel.app.adapter.AddressPosition;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.PoiSearchAaround;
import com.quaravel.app.utils.PoiSearchData;
import com.quaravel.app.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加地点类
 */
public class MyLocationActivity2 extends BaseActivity implements PoiSearchData {

	private PoiSearchAaround mPoisearch;
	/**
	 * Rows shown in the list, in the same order as the search results.
	 */
	private List<PoiInfo> infoPoi;
	private List<PoiInfo> Info;
	private ListView listView;
	private AddressPosition adapter;
	private LinearLayout my_address;
	private ImageView check_iv;
	/**
	 * Used both as the result code (the same value as Activity.RESULT_OK) and as the
	 * select_position value that means the my-address row.
	 */
	private static final int SELECT_MY_LOCATION_REQUEST = -1;
	/**
	 * Set after the first list tap, so repeated taps before the activity closes are ignored.
	 */
	private boolean mFlag;
	private TextView titlebar;
	private View view;
	private View backView;
	private TextView titlebar_right_tv;
	private PreferenceHelper preferencehelper;
	private LinearLayout null_order;
	private int flag;
	private ImageView titlebar_back_view;

	
	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.activity_myloaction);  
        setTitleBar(R.layout.titlebar_pictrueupload);
        backView = findViewById(R.id.titlebar_back_view);
        titlebar = (TextView) findViewById(R.id.titlebar_title_tv);
        titlebar_right_tv = (TextView)findViewById(R.id.titlebar_right_tv);
        titlebar_right_tv.setVisibility(View.INVISIBLE);
        titlebar.setText("所在位置");
 		listView = (ListView) findViewById(R.id.activity_listView);
 		my_address = (LinearLayout) findViewById(R.id.my_address_range);
 		check_iv = (ImageView) findViewById(R.id.my_visible_range_value);
 		check_iv.setVisibility(View.INVISIBLE);
 		titlebar_back_view = (ImageView) findViewById(R.id.titlebar_back_view);
 		null_order = (LinearLayout) findViewById(R.id.null_order);
 		
	}

	@Override
	public void initData() throws Exception {
		// An empty string is passed on when no address has been saved.
		String address = PreferenceHelper.getString("address", "");
		mPoisearch = new PoiSearchAaround(this,address);
		try {
			mPoisearch.mapPoiSearch();
		} catch (Exception e) {
			MLog.d("Tag", "POI搜索出错");
			// If starting the search throws, the empty-state view is shown in place of the list.
			null_order.setVisibility(View.VISIBLE);
		}
		// onDestroy clears this field, but only if it still refers to this activity.
		PoiSearchAaround.poisearch = this;
		adapter = new AddressPosition(this, Info);
	}
	
	class WaitingThread extends Thread {
		public void run() {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {

			}
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				
				
				// An empty result list reaches this else branch and shows the empty-state view.
				if (infoPoi != null && !infoPoi.isEmpty()) {
					adapter = new AddressPosition(MyLocationActivity2.this,
							infoPoi);
					listView.setAdapter(adapter);
					listView.setDividerHeight(0);
					// With no extra, or with -1, the check mark beside my address is shown; any
					// other value, e.g. 2, pre-selects row 2 in the adapter.
					if(getIntent().getIntExtra("select_position", SELECT_MY_LOCATION_REQUEST)==SELECT_MY_LOCATION_REQUEST){
						check_iv.setVisibility(View.VISIBLE);
					}else{
						check_iv.setVisibility(View.INVISIBLE);
						adapter.setSelectPos(getIntent().getIntExtra("select_position", 0));
					}
				}
				else{
					null_order.setVisibility(View.VISIBLE);
				}
			break;
			}
		};
		
	};

	@Override
	public void initListener() throws Exception {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					if (!mFlag) {
						// Tapping the selected row again sets the selection to -1; the get below
						// then throws, the empty catch skips setting a result, and the activity
						// still finishes.
						if(adapter.getSelectPos()==position){
							adapter.setSelectPos(-1);
						}else{
							adapter.setSelectPos(position);
						}
						try {
							PoiInfo type = infoPoi.get(adapter.getSelectPos());
							Intent intent = new Intent();
							intent.putExtra("name", type.name);
							intent.putExtra("select_position", position);
							// Coordinates come from the result's location; if that is null, the
							// exception is swallowed, no result is set, and the activity still
							// finishes.
							intent.putExtra("Longitu", type.location.longitude);
							intent.putExtra("Latitu", type.location.latitude);		
							intent.setClass(MyLocationActivity2.this,
									PublishFeedActivity.class);                 //设置res传回类
							setResult(SELECT_MY_LOCATION_REQUEST, intent);
						} catch (Exception e) {

						}
						finish();
						mFlag = true;
					}
			}
		});

		my_address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				check_iv.setVisibility(View.INVISIBLE);			
				Intent intent = new Intent();				
				// Sends -1, the value that makes a later launch show the check mark beside my
				// address.
				intent.putExtra("select_position", SELECT_MY_LOCATION_REQUEST);
				intent.putExtra("flag", "1");
				intent.setClass(MyLocationActivity2.this,
						PictureUploadActivity.class);
				setResult(SELECT_MY_LOCATION_REQUEST, intent);
				finish();
			}
		});
		titlebar_back_view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
	}

	@Override
	public void fillView() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared static reference only when it still points here, so a newer instance
		// that registered itself is left in place.
		if (PoiSearchAaround.poisearch == this) {
			PoiSearchAaround.poisearch = null;
		}
	}

	@Override
	public void mapSearch(List<PoiInfo> dataInfo) {
		// Rebuilds the row list, then posts message 0 so the views are updated in mHandler on the
		// thread the handler was created on.
		infoPoi = new ArrayList<PoiInfo>();
		Info = dataInfo;
		PoiInfo pp1 = new PoiInfo();
		// Guarded so that an empty result list does not throw here.
		pp1.name = Info.isEmpty() ? null : Info.get(0).city;
		pp1.address = null;		
		// Copies the results in order, so row k is result k and list positions match the indexes
		// used by the click handler.
		for (int i = 0; i < Info.size(); i++) {
			infoPoi.add(Info.get(i));
		}
		mHandler.sendEmptyMessage(0);
	}

}
