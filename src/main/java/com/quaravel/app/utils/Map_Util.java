/*
 * Runs a repeating location lookup and passes each result to a MapLocation callback. map()
 * replaces any earlier client, configures a high-accuracy request that includes the address, and
 * starts it. The listener stores the coordinates and address in fields, fills in a fixed city name
 * when no address comes back, and notifies the callback. It also saves the street name to
 * preferences.
 */
package com.quaravel.app.utils;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.quaravel.app.pay.UploadLogTools;

public class Map_Util {
	private Context context;
	private LocationClient client;
	private MapLocation mLocation_address;
	private double mLongitude, mLatitude;
	private String addres, cityname;

	public Map_Util(Context context, MapLocation mLocation_address) {
		this.context = context;
		this.mLocation_address = mLocation_address;
	}

	public void map() throws Exception {
		// Stopping the previous client first keeps repeated calls from leaving an older client
		// running.
		if (client != null) {
			client.stop();
		}
		client = new LocationClient(context);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// The span is in milliseconds, so 900000 repeats the request every 15 minutes.
		option.setScanSpan(900000);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setIsNeedAddress(true);// 定位完成以后， 是否返回位置描述信息。
		client.setLocOption(option);
		client.start();
		client.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				try {
					if (null != location) {
						mLongitude = location.getLongitude();
						mLatitude = location.getLatitude();
						// A null or empty address string falls back to the fixed city name, so the
						// callback never receives an empty address.
						addres = (null != location.getAddrStr())
								&& !TextUtils.isEmpty(location.getAddrStr()
										.toString()) ? location.getAddrStr()
										.toString() : "北京市";
						cityname = location.getCity();
						mLocation_address.map_callback(addres, cityname,
								mLongitude, mLatitude);
						// The street is saved only after the callback returns. If the callback
						// throws, nothing is saved.
						PreferenceHelper.putString("mylocationstreet",
								location.getStreet());
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Failures inside the callback are reported through the log uploader and do
					// not reach the location SDK.
					UploadLogTools.uploadLogMessage(e, context, "map", "onReceiveLocation");
				}
			}
		});
	}
}
