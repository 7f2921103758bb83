/*
 * Searches places by keyword within a city through Baidu POI search and lets the user pick one on
 * the map. The keyword field starts from the street extra; initListener runs the first search and
 * the image button repeats it. onGetPoiResult clears the map and adds one titled marker per
 * result, keeping that result's city in the marker's extra Bundle. Tapping a marker's popup sends
 * city, name and coordinates to the static callback_map and closes the screen, so callback_map
 * must be assigned before that tap.
 */
package com.quaravel.app.activity;

import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.quaravel.app.R;
import com.quaravel.app.utils.Callback_Map;
import com.quaravel.app.utils.PreferenceHelper;

import java.util.List;

public class MapActivityPosition extends BaseActivity implements
		OnClickListener, OnGetPoiSearchResultListener, OnMarkerClickListener {

	private MapView baiduMapView;
	private BaiduMap mBaiduMap;
	private PoiSearch mPoiSearch = null;
	private EditText activity_map_edit;
	private ImageView activity_map_imae;
	private String poiname, mCityName;
	private double mLatitu, mLongitu;
	/**
	 * load_Index never changes here, so every search asks for result page 0.
	 */
	private int i, load_Index = 0;
	private InfoWindow mInfoWindow;
	BitmapDescriptor locBitmap = BitmapDescriptorFactory.fromResource(R.drawable.ju_biao);
	private Marker mMarkerloc;
	/**
	 * Static, so the receiver assigned last gets the picked place; it must be non-null when a
	 * popup is tapped.
	 */
	public static Callback_Map callback_map;

	@Override
	public void initViewFromXML() throws Exception {
		hideTitleBar();
		setContent(R.layout.activity_map_near);
		baiduMapView = (MapView) findViewById(R.id.baiduMapView);
		activity_map_edit = (EditText) findViewById(R.id.activity_map_edit);
		mBaiduMap = baiduMapView.getMap();
		activity_map_imae = (ImageView) findViewById(R.id.activity_map_image);
	}

	@Override
	public void initData() {
		activity_map_edit.setText(getIntent().getStringExtra("street"));
	}

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initListener() throws Exception {
		this.findViewById(R.id.map_back_iv).setOnClickListener(this);
		activity_map_imae.setOnClickListener(this);

		// The result listener is registered before the first search, because results arrive only
		// through onGetPoiResult.
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		mBaiduMap.setOnMarkerClickListener(this);
		searchButtonProcess();
	}

	private void addOverlay(double longitude, double latitude) throws Exception {
		LatLng ll = new LatLng(latitude, longitude);
		OverlayOptions oo = new MarkerOptions().position(ll).icon(locBitmap)
				.zIndex(9);
		mMarkerloc = (Marker) mBaiduMap.addOverlay(oo);
		mBaiduMap.addOverlay(oo);
		// 将地图移到到最后一个经纬度位置
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
		mBaiduMap.setMapStatus(u);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.map_back_iv:
			this.finish();
			break;
		case R.id.activity_map_image:
			try {
				// Search errors from the button are ignored, leaving the current markers in place.
				searchButtonProcess();
			} catch (Exception e) {
			}
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		baiduMapView.onDestroy();
		// The PoiSearch is created in initListener and released here along with the map.
		mPoiSearch.destroy();
	}

	/**
	 * Does not remove earlier markers, so each search result keeps its own marker. Each call
	 * re-centres the map, so after a search it rests on the last result at zoom 16.
	 */
	public void initOverlay(double latitudeA, double longitudeA, String s)
			throws Exception {
		LatLng llA = new LatLng(latitudeA, longitudeA);
		OverlayOptions ooA = new MarkerOptions().position(llA)
				.icon(locBitmap).zIndex(9).draggable(true);
		mBaiduMap.setMaxAndMinZoomLevel(19, 7);
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
				.newLatLng(llA);
		mBaiduMap.setMapStatus(mapStatusUpdate);
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));
		mMarkerloc = (Marker) mBaiduMap.addOverlay(ooA);
		// The title is read back by onMarkerClick for the popup text and for the callback.
		mMarkerloc.setTitle(s);
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// Null or not-found results show a toast. NO_ERROR adds markers, and AMBIGUOUS_KEYWORD
		// lists the suggested cities; any other error is dropped silently. Example: suggestions A
		// and B give "在A,B,找到结果", trailing comma included.
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			showToast("未找到结果");
			return;
		}

		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Clearing first removes the previous search's markers and any open popup.
			mBaiduMap.clear();
			List<PoiInfo> overlay = result.getAllPoi();
			if (overlay != null) {
				for (i = 0; i < overlay.size(); i++) {
					poiname = overlay.get(i).name;
					mCityName = overlay.get(i).city;
					mLatitu = overlay.get(i).location.latitude;
					mLongitu = overlay.get(i).location.longitude;
					try {
						initOverlay(mLatitu, mLongitu, poiname);
						Bundle extra = new Bundle();
						extra.putString("city", mCityName);
						// Storing the city per marker lets the popup report each result's own
						// city; mCityName only keeps the last result's city.
						mMarkerloc.setExtraInfo(extra);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				showToast("未查询到目标，请重新查询！");
			}
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
			String strInfo = "在";
			for (CityInfo cityInfo : result.getSuggestCityList()) {
				strInfo += cityInfo.city;
				strInfo += ",";
			}
			strInfo += "找到结果";
			showToast(strInfo);
		}
	}

	public void searchButtonProcess() throws Exception {
		// The city comes from the saved city preference, falling back to 北京 when that is empty or
		// unset; the keyword is whatever the field holds now.
		mPoiSearch.searchInCity((new PoiCitySearchOption())
				.city(TextUtils.isEmpty(PreferenceHelper.getString("city", "")) ? "北京"
						: PreferenceHelper.getString("city", ""))
				.keyword(activity_map_edit.getText().toString())
				.pageNum(load_Index));
	}

	@Override
	public boolean onMarkerClick(final Marker marker) {
		View mapPopView = View.inflate(MapActivityPosition.this,
				R.layout.map_pop_view, null);
		TextView judian = (TextView) mapPopView.findViewById(R.id.judian_tv);
		TextView location = (TextView) mapPopView.findViewById(R.id.location_tv);
		ImageView phone = (ImageView) mapPopView.findViewById(R.id.tel_iv);
		// The popup shows only the place name; the phone and location rows are hidden.
		phone.setVisibility(View.GONE);
		location.setVisibility(View.GONE);
		judian.setText(marker.getTitle());

		OnInfoWindowClickListener listener = new OnInfoWindowClickListener() {
			public void onInfoWindowClick() {
				// mCityName is used only when the marker carries no extra Bundle.
				String city = marker.getExtraInfo() != null ? marker
						.getExtraInfo().getString("city") : mCityName;
				callback_map.getmap(city, marker.getTitle(), marker
						.getPosition().longitude, marker.getPosition().latitude);
				MapActivityPosition.this.finish();
			}
		};
		LatLng ll = marker.getPosition();
		Point p = mBaiduMap.getProjection().toScreenLocation(ll);
		p.y -= 47;
		LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p);

		// The window is anchored on the marker itself, and the -47 pixel y offset lifts it above
		// the icon.
		mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(mapPopView),
				ll, -47, listener);
		mBaiduMap.showInfoWindow(mInfoWindow);
		return false;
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
