/*
 * Shows one destination, taken from the launching Intent's extras, as a marker on a Baidu map, and
 * hands off driving directions to an installed navigation app. The activity passes itself to
 * Map_Util as the MapLocation receiver, and map_callback stores the address and coordinates it is
 * given as the route origin. The second button scans installed packages into the gaode and baidu
 * flags, then posts message 1 to mHandler. The handler launches the only app found, reuses a
 * choice saved in PreferenceHelper, or opens the chooser dialog built by mapGPS.
 */
package com.quaravel.app.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.InfoWindow.OnInfoWindowClickListener;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.quaravel.app.R;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.MapLocation;
import com.quaravel.app.utils.Map_Util;
import com.quaravel.app.utils.PreferenceHelper;

import java.net.URISyntaxException;
import java.util.List;

public class MapActivity extends BaseActivity implements OnClickListener,
		MapLocation {

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private AlertDialog map_dialog;

	private Intent intent = null;
	private InfoWindow mInfoWindow;
	RoutePlanSearch mSearch = null;

	private View backView;
	private Map_Util map_util;
	private LocationClient client;

	/**
	 * latitude and longitude hold the origin from map_callback, and latitudeD and longitudeD hold
	 * the destination parsed in initOverlay; each stays 0.0 until it is set.
	 */
	private double latitude, longitude, latitudeD, longitudeD;
	/**
	 * go_to_location is the origin address from map_callback; flag and flag_gaode hold the saved
	 * app choices and are null until mHandler has handled message 1.
	 */
	private String go_to_location,flag,flag_gaode;
	private TextView locationTV,judianTV;
	private LinearLayout map_linear_view;

	/**
	 * Set to 1 by gain_All_Programs when the matching package is installed and never set back to
	 * 0, so a flag stays 1 for the rest of the activity's life.
	 */
	private int gaode,baidu;
	
	private Button look_up,look_mp;
	//标注点图标
	BitmapDescriptor locBitmap = BitmapDescriptorFactory.fromResource(R.drawable.ju_biao);
	/**
	 * The single destination marker: initOverlay removes the old one before adding a new one, and
	 * the marker click listener opens a popup only for this instance.
	 */
	private Marker mMarkerloc;

	@Override
	public void initViewFromXML() throws Exception {
		// 隐藏标题栏
		hideTitleBar();

		// 初始化UI
		setContent(R.layout.activity_map);

		// Must follow setContent, because init looks up its views in the layout that setContent
		// installs.
		init();
	}

	public void init() throws Exception{
		map_linear_view = (LinearLayout) findViewById(R.id.map_linear_view);
		judianTV = (TextView) findViewById(R.id.judian_tv);
		locationTV = (TextView) findViewById(R.id.location_tv);
		mMapView = (MapView) findViewById(R.id.bmapView);
		backView = findViewById(R.id.map_back_iv);
		look_up = (Button) findViewById(R.id.sign_up_bt);
		look_up.setOnClickListener(this);
		look_mp = (Button) findViewById(R.id.sign_up_mt);
		look_mp.setOnClickListener(this);
		client = new LocationClient(getApplicationContext());
		map_util = new Map_Util(getApplicationContext(), this);
		mBaiduMap = mMapView.getMap();
		
		// A failure while locating is only logged, so the screen still opens and shows the
		// destination.
		try{
			map_util.map();
		}catch(Exception e){
			MLog.d("TAG", "地图定位出错");
		}
		
	}
	
	@Override
	public void initData() {

	}

	@Override
	public void fillView() throws Exception {
		judianTV.setText(getIntent().getStringExtra("judian"));
		locationTV.setText(getIntent().getStringExtra("location"));
		// initOverlay parses the latitude and longitude extras with Double.parseDouble, so both
		// must be present and numeric or this call throws out of fillView.
		initOverlay();
	}

	@Override
	public void initListener() throws Exception {
		backView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Builds the popup from the same extras as the header; an empty judian or location hides
		// that row. The judian and location extras must be present, because equals is called on
		// them directly. Returning true marks the click as handled.
		mBaiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(final Marker marker) {
				View mapPopView = View.inflate(MapActivity.this,
						R.layout.map_pop_view, null);
				TextView judian = (TextView) mapPopView
						.findViewById(R.id.judian_tv);
				TextView location = (TextView) mapPopView
						.findViewById(R.id.location_tv);
				LinearLayout layout = (LinearLayout) findViewById(R.id.map_pop_linear_view);
				location.setText(getIntent().getStringExtra("location"));
				if (getIntent().getStringExtra("judian").equals("")) {
					judian.setVisibility(View.GONE);
				} else {
					judian.setText(getIntent().getStringExtra("judian"));
					judian.setVisibility(View.VISIBLE);
				}
				if (getIntent().getStringExtra("location").equals("")) {
					location.setVisibility(View.GONE);
				} else {
					location.setText(getIntent().getStringExtra("location"));
					location.setVisibility(View.VISIBLE);
				}

				// Only the destination marker gets a popup. Any exception while building it is
				// swallowed, and the click still counts as handled.
				try {
					if (marker == mMarkerloc) {
						OnInfoWindowClickListener listener = new OnInfoWindowClickListener() {
							public void onInfoWindowClick() {
								
								// ACTION_DIAL only opens the dialer with the number filled in and
								// does not place the call; nothing happens when the phone extra is
								// absent.
								String Phone = getIntent().getStringExtra("phone");
								if (Phone!=null) {
									Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+Phone));
									startActivity(intent);
								}
							}
						};
						LatLng ll = marker.getPosition();
						Point p = mBaiduMap.getProjection().toScreenLocation(ll);
						// Converts the marker to screen pixels, moves 47 px up and converts back,
						// so the window sits above the icon instead of covering it; this is why
						// the InfoWindow below gets a y offset of 0. Example: a marker drawn at
						// (300, 800) gets its window anchored at (300, 753).
						p.y -= 47;
						LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);
						
						mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(mapPopView),
								llInfo, 0, listener);
						mBaiduMap.showInfoWindow(mInfoWindow);
					}
				} catch (Exception e) {} 
				return true;
			}

		});
		
		// Tapping the header re-centres the map: initOverlay replaces the marker and resets the
		// zoom to 16.
		map_linear_view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				initOverlay();
			}
		});
	}

	public void initOverlay() {
		String latitude = getIntent().getStringExtra("latitude");
		String longitude = getIntent().getStringExtra("longitude");
		latitudeD = Double.parseDouble(latitude);
		longitudeD = Double.parseDouble(longitude);
		// add marker overlay
		// 设置marker点的坐标
		LatLng llA = new LatLng(latitudeD, longitudeD);
		// 构建MarkerOption
		OverlayOptions ooA = new MarkerOptions().position(llA)
				.icon(locBitmap).zIndex(9).draggable(true);

		// The zoom is clamped to levels 7 through 19 before the map is moved, so the zoomTo(16)
		// below falls inside that range; the map is centred first and zoomed after.
		mBaiduMap.setMaxAndMinZoomLevel(19, 7);
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
				.newLatLng(llA);
		mBaiduMap.setMapStatus(mapStatusUpdate);
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));
		// 在地图中添加marker点A
		if (mMarkerloc != null) {
			mMarkerloc.remove();
		}
		mMarkerloc = (Marker) mBaiduMap.addOverlay(ooA);

	}

	/**
	 * Removes every overlay from the map, the destination marker included.
	 */
	public void clearOverlay(View view) {
		mBaiduMap.clear();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The MapView is sent each lifecycle change of the activity, so it can pause, resume and
		// release its rendering along with the screen.
		mMapView.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sign_up_bt:
			Intent intent = new Intent();
			intent.setClass(MapActivity.this, Look_This_Way.class);
			intent.putExtra("judian", getIntent().getStringExtra("location"));
			// The array order is origin latitude, origin longitude, destination latitude,
			// destination longitude. If map_callback has not run yet, the first two are 0.0 and
			// mudidi is null.
			intent.putExtra("LatLonArray", new double[]{latitude,longitude,latitudeD,longitudeD});
			intent.putExtra("mudidi", go_to_location);
			startActivity(intent);
			break;
		case R.id.sign_up_mt:
			try {
				gain_All_Programs();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	public void map_callback(String address, String city, double longitu,
			double latitu) {
		// Each call overwrites the previous origin, so later routes start from the most recent
		// position reported.
		longitude = longitu;
		latitude = latitu;
		go_to_location = address;
	}

	// 百度地图方法
	public void baidumap() throws Exception{
		// Both ends of the route are sent as URI-encoded address text, for example "A B" becomes
		// "A%20B", and the mode is driving. Intent.getIntent reads the #Intent;...;end suffix to
		// set the scheme and the target package.
		StringBuffer sbs = new StringBuffer();
		sbs.append("intent://map/direction?").append("origin=")
				.append(Uri.encode(go_to_location)).append("&destination=")
				.append(Uri.encode(getIntent().getStringExtra("location"))).append("&mode=").append("driving")
				.append("&region=").append("").append("&referer=examplecorp|JUBA"+"#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
		try {
			intent = intent.getIntent(sbs.toString());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		startActivity(intent);
	}

	// 高德地图方法
	public void gademap() throws Exception{
		// This route is given as coordinates plus encoded names: slat and slon come from the
		// current position, dlat and dlon from the destination.
		Intent intent_gaode = new Intent(
				"android.intent.action.VIEW",
				android.net.Uri
						.parse("androidamap://route?sourceApplication="
								+ "JUBA" + "&slat=" + latitude
								+ "&slon=" + longitude
								+ "&sname=" + Uri.encode(go_to_location)
								+ "&dlat=" + latitudeD
								+ "&dlon=" + longitudeD
								+ "&dname=" + Uri.encode(getIntent().getStringExtra("location"))
								+ "&dev=0" 
								+ "&m=0"
								+ "&t=1" + "&showType=1"));
		// Restricting the VIEW intent to one package means startActivity throws if that app is
		// absent; callers catch the exception and print it.
		intent_gaode.setPackage("com.autonavi.minimap");
		startActivity(intent_gaode);
	}

	/**
	 * 获取已安装地图的标志
	 * 
	 * @throws Exception
	 */
	public void gain_All_Programs() throws Exception{
		// Flags are only ever raised here, never cleared. The choice is posted to mHandler and not
		// made inline, so it runs on a later pass of the main thread's message queue.
		List<PackageInfo> pinfo = this.getPackageManager().getInstalledPackages(
				0);
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String packName = pinfo.get(i).packageName;
				if (packName != null) {
					if (packName.equals("com.autonavi.minimap")) {
						gaode = 1;
					}
					if (packName.equals("com.baidu.BaiduMap")) {
						baidu = 1;
					}
				}
			}
			mHandler.sendEmptyMessage(1);
		}
	}

	/**
	 * 地图对话框
	 * 
	 * @throws Exception
	 */
	public void mapGPS(final int i) throws Exception {
		// Only case 0 attaches listeners to the two options; with any other value the dialog shows
		// the inflated layout with nothing wired.
		map_dialog = null;
		View view = LayoutInflater.from(this).inflate(
				R.layout.map_choose_dialog, null);
		LinearLayout guge_map;
		LinearLayout baidu_map;
		switch (i) {
		case 0: // 定义并确定选择两个按钮控制

			CheckBox checkBox1 = (CheckBox) view.findViewById(R.id.checkBox1);

			guge_map = (LinearLayout) view.findViewById(R.id.map_guge);
			baidu_map = (LinearLayout) view.findViewById(R.id.map_baidu);

			// Ticking the box replaces both option listeners with ones that save the choice as
			// "baidu" or "gaode" before launching, so mHandler can skip the dialog next time.
			// Unticking does not bring the plain listeners back.
			checkBox1
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {
						// 复选框点击事件
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isChecked) {
								// 第一次增加比较百度&高德地图选择
								if (flag != null || !flag.equals("")) {
									baidu_map
											.setOnClickListener(new OnClickListener() {
												@Override
												public void onClick(View v) {
													try {
														PreferenceHelper
																.putString(
																		"baidu",
																		"baidu");
														baidumap();
														map_dialog.dismiss();
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
											});
								}
								if (flag_gaode != null
										|| !flag_gaode.equals("")) {
									guge_map.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											try {
												PreferenceHelper.putString(
														"gaode", "gaode");
												gademap();
												map_dialog.dismiss();
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									});
								}
							}
						}
					});
			// These plain listeners launch without saving a choice; they apply while the box has
			// never been ticked.
			guge_map.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						gademap();
						map_dialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			baidu_map.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						baidumap();
						map_dialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			guge_map.setVisibility(View.VISIBLE);
			baidu_map.setVisibility(View.VISIBLE);
			break;
		case 1:
			break;
		}
		// The dialog is created before any option can be tapped, so map_dialog is set by the time
		// those listeners call dismiss.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		map_dialog = builder.create();
		map_dialog.setView(view);
		map_dialog.show();
	}
	
	/**
	 * With both apps installed, a saved baidu choice wins over a saved gaode choice, and with
	 * neither saved the dialog opens. With one app installed, that app opens at once. Example:
	 * gaode=1 and baidu=0 leads straight to gademap.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (gaode == 1 && baidu == 1) {
					try {
						// Reading with an empty-string default means flag and flag_gaode are
						// non-null for the equals checks that follow.
						flag = PreferenceHelper.getString("baidu", "");
						flag_gaode = PreferenceHelper.getString("gaode", "");
						if (flag.equals("baidu")) {
							baidumap();
							map_dialog.dismiss();
						} else if (flag_gaode.equals("gaode")) {
							gademap();
							map_dialog.dismiss();
						} else {
							mapGPS(0);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (gaode == 1) {
					try {
						gademap();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (baidu == 1) {
					try {
						baidumap();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					showToast("您未安装任何地图，请下载！");
				}
				break;

			default:
				break;
			}
		};
	};
}
