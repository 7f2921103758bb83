/*
 * Lets a chat user either pick their current position or view a received one on a Baidu map.
 * initData picks the mode by checking for a "latitude" extra. In view mode the coordinates come
 * from the intent and fillView draws them at once. In pick mode Map_Util is started and the send
 * button stays disabled until map_callback stores the located address and coordinates.
 * showLocation serves both paths and draws a single marker, and onClick returns the stored values
 * to the caller.
 */
package com.quaravel.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.quaravel.app.R;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.MapLocation;
import com.quaravel.app.utils.Map_Util;

/**
 * 聊天里的位置：
 * 不带 extra 打开时定位当前位置，点“发送”以 RESULT_OK 返回 latitude、longitude、address；
 * 带 latitude、longitude、address 打开时在地图上显示这条位置消息。
 */
public class BaiduMapActivity extends BaseActivity implements View.OnClickListener,
		MapLocation {

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private TextView addressTv;
	private Button sendBt;
	private BitmapDescriptor locBitmap;

	/**
	 * True when the intent carried a position to display; set in initData and read by fillView,
	 * which BaseActivity runs right after it.
	 */
	private boolean isShowLocation;
	private double latitude, longitude;
	private String address;

	@Override
	public void initViewFromXML() throws Exception {
		setTitleBar(R.layout.title_view);
		setContent(R.layout.activity_baidumap);
		((TextView) findViewById(R.id.title_center_textView)).setText(R.string.baidumap_title);
		mMapView = (MapView) findViewById(R.id.baidumap_mapview);
		addressTv = (TextView) findViewById(R.id.baidumap_address_tv);
		sendBt = (Button) findViewById(R.id.baidumap_send_bt);
		mBaiduMap = mMapView.getMap();
		locBitmap = BitmapDescriptorFactory.fromResource(R.drawable.ju_biao);
	}

	@Override
	public void initData() throws Exception {
		Intent intent = getIntent();
		// Only "latitude" is checked, so if longitude is absent it falls back to 0, and a missing
		// address leaves address null.
		isShowLocation = intent.hasExtra("latitude");
		if (isShowLocation) {
			latitude = intent.getDoubleExtra("latitude", 0);
			longitude = intent.getDoubleExtra("longitude", 0);
			address = intent.getStringExtra("address");
		} else {
			try {
				// A failure while starting location is only logged, so the screen keeps the
				// locating text with send disabled.
				new Map_Util(getApplicationContext(), this).map();
			} catch (Exception e) {
				MLog.e("BaiduMapActivity", "定位出错: " + e);
			}
		}
	}

	@Override
	public void fillView() throws Exception {
		if (isShowLocation) {
			sendBt.setVisibility(View.GONE);
			showLocation();
		} else {
			// Send is enabled only in map_callback, so in pick mode the result cannot carry the
			// unset 0,0 coordinates.
			sendBt.setEnabled(false);
			addressTv.setText(R.string.baidumap_locating);
		}
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.titlebar_left_view).setOnClickListener(this);
		sendBt.setOnClickListener(this);
	}

	/** Map_Util 的回调：第三个参数为经度，第四个为纬度 */
	@Override
	public void map_callback(String address, String cityname, double longitu, double latitu) {
		this.address = address;
		this.longitude = longitu;
		this.latitude = latitu;
		sendBt.setEnabled(true);
		showLocation();
	}

	private void showLocation() {
		addressTv.setText(address);
		LatLng point = new LatLng(latitude, longitude);
		OverlayOptions options = new MarkerOptions().position(point).icon(locBitmap).zIndex(9);
		// Clearing first means a repeated location callback replaces the marker instead of adding
		// another.
		mBaiduMap.clear();
		// Zoom is clamped to levels 7 to 19, and the zoomTo(16) below falls inside that range.
		mBaiduMap.setMaxAndMinZoomLevel(19, 7);
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));
		mBaiduMap.addOverlay(options);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_view:
			finish();
			break;
		case R.id.baidumap_send_bt:
			Intent data = new Intent();
			data.putExtra("latitude", latitude);
			data.putExtra("longitude", longitude);
			data.putExtra("address", address);
			setResult(RESULT_OK, data);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The map view has its own lifecycle, so each activity lifecycle call is forwarded to it.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}
}
