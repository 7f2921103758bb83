/*
 * Startup screen: onCreate makes the window fullscreen, records the version name, applies the
 * saved push setting and starts location lookup. It posts a message to a handler, which runs after
 * onCreate returns. The handler saves a device id once, requests ads, and opens either the intro
 * screen on first launch or the main screen, passing a cached ad image path when one exists; then
 * it finishes. The location callback writes coordinates and city to preferences, while the request
 * callbacks do nothing.
 */
package com.quaravel.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.quaravel.app.Constants;
import com.quaravel.app.R;
import com.quaravel.app.core.HttpActionHandle;
import com.quaravel.app.request.utils.Apis;
import com.quaravel.app.requestporvider.RequestActivityPorvider;
import com.quaravel.app.utils.FileHelper;
import com.quaravel.app.utils.MapLocation;
import com.quaravel.app.utils.Map_Util;
import com.quaravel.app.utils.PreferenceHelper;
import com.umeng.message.PushAgent;

import java.io.File;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends Activity implements MapLocation,
		HttpActionHandle {

	private RequestActivityPorvider porvider;
	/**
	 * Runs on the main thread once the posted message is handled, so it decides the next screen
	 * only after onCreate has finished.
	 */
	public Handler waitHander = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int fristcome = PreferenceHelper.getInt(Constants.FRISTCOME, 0);
			final String udid = PreferenceHelper.getString("my_udid", "");
			// The device id is read only when none is stored yet, so it is saved once and reused
			// afterwards.
			if (TextUtils.isEmpty(udid)) {
				TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
				String deviceId = telephonyManager.getDeviceId();
				PreferenceHelper.putString("my_udid", deviceId);
			}
			// A stored count of 0 means first launch; this handler never writes the count.
			if (fristcome == 0) {//首次进入
				startActivity(new Intent(WelcomeActivity.this,
						IntroActivity.class));
				//获取广告
				porvider.requestAdverise("request_adverise");
			} else {//不是第一次进入
				//获取广告
				porvider.requestAdverise("request_adverise");
				try {
					String imageName = PreferenceHelper.getString("advertise_name", "");
					// The cached ad image is passed on only if its name was saved and the file
					// exists under ImageCachePath. Its path goes to MainActivity in the "bitmap"
					// extra.
					if (!imageName.equals("")
							&& FileHelper.checkFileExists(Constants.ImageCachePath,
									imageName)) {
						File newPath = new File(Constants.ImageCachePath
								+ imageName);
						Intent intent = new Intent(WelcomeActivity.this,
								MainActivity.class);
						intent.putExtra("bitmap", newPath.getPath());
						startActivity(intent);
					} else {
						startActivity(new Intent(WelcomeActivity.this,
								MainActivity.class));
					}
				} catch (Exception e) {
					e.printStackTrace();
					startActivity(new Intent(WelcomeActivity.this,
							MainActivity.class));
				}
			}
			// Runs on every branch, so this screen never stays in the back stack.
			finish();
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Window features have to be requested before setContentView, which comes on the next
		// line.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.welcome);
		porvider = new RequestActivityPorvider(this, this);
		// Even with zero delay the message goes through the queue, so the handler runs only after
		// the rest of onCreate, including init(), has run.
		waitHander.sendEmptyMessageDelayed(1, 0);
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			// The version name is kept in a static field; if the lookup fails, that field is not
			// set here.
			Apis.VERSION = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		//disable推送
		if (PreferenceHelper.getString("push_statu", "").equals("1")) {
			mPushAgent.disable();
		}else{
				mPushAgent.enable();
		}
		init();
	}
	public void init() {
		// This activity is passed as the location callback, so results arrive in map_callback; a
		// startup exception is only printed.
		Map_Util map_util = new Map_Util(getApplication(), WelcomeActivity.this);
		try {
			map_util.map();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void map_callback(String address, String city, double longitu,double latitu) {
		
		// Coordinates are stored as strings, and the city is stored under two keys, "city" and
		// "city_name".
		PreferenceHelper.putString("longitu", new StringBuilder(String.valueOf(longitu)).toString());
		PreferenceHelper.putString("latitu", new StringBuilder(String.valueOf(latitu)).toString());
		PreferenceHelper.putString("address", address);
		PreferenceHelper.putString("city", city);//现在地
		PreferenceHelper.putString("city_name", city);//定位城市
		
	}

	@Override
	public void handleActionStart(String actionName, Object object) {

	}

	@Override
	public void handleActionFinish(String actionName, Object object) {

	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		if(actionName.equals("request_adverise")){
		}
	}

	@Override
	public void handleActionError(String actionName, Object object) {

	}

}
