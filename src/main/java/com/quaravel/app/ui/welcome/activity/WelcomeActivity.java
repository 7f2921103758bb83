/*
 * Runs the splash screen: it shows a stored channel image if there is one, records the app
 * version, turns push on or off from a saved setting and starts a location lookup, then after one
 * second decides where to go. The decision lives in waitHander: a first run (FRISTCOME 0) opens
 * IntroActivity, a signed-in user opens MainActivity, anyone else opens a login screen, and the
 * splash finishes on every path. Location results come back through map_callback and are saved as
 * preference strings. Network calls go through porvider, which reports back through the
 * HttpActionHandle methods.
 */
package com.quaravel.app.ui.welcome.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.quaravel.app.Constants;
import com.quaravel.app.R;
import com.quaravel.app.activity.MainActivity;
import com.quaravel.app.core.HttpActionHandle;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.request.utils.Apis;
import com.quaravel.app.requestporvider.RequestActivityPorvider;
import com.quaravel.app.ui.registerandlogin.activity.LoginWithCacheActivity;
import com.quaravel.app.ui.registerandlogin.activity.LoginWithoutCacheActivity;
import com.quaravel.app.utils.FileHelper;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.MapLocation;
import com.quaravel.app.utils.Map_Util;
import com.quaravel.app.utils.PreferenceHelper;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.io.File;

public class WelcomeActivity extends Activity implements MapLocation,
		HttpActionHandle {
	private RequestActivityPorvider porvider;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.welcome);
		String imgUrl = PreferenceHelper.getString("getchannelFaceImg", "");
		if (!imgUrl.isEmpty() && !imgUrl.equals("")) {
			ImageLoaderUtils.getinstance(this).getImage(
					(ImageView) findViewById(R.id.channel_image), imgUrl);
		}

		porvider = new RequestActivityPorvider(this, this);
		// Message 1 fires after 1000 ms and carries out the whole routing step.
		waitHander.sendEmptyMessageDelayed(1, 1000);
		try {
			PackageInfo pinfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			// Apis.VERSION gets the installed versionName; if the package lookup fails, it keeps
			// its previous value.
			Apis.VERSION = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();

		// A saved push_statu of "1" turns push off; any other value, including the default "0",
		// turns it on.
		if (PreferenceHelper.getString("push_statu", "0").equals("1")) {
			mPushAgent.disable();
		} else {
			mPushAgent.enable();
		}

		UmengRegistrar.getRegistrationId(this);
		Log.e("dt", UmengRegistrar.getRegistrationId(this));
		init();
	}

	public void init() {
		// Map_Util reports back through map_callback on this activity; a failure to start the
		// lookup is only printed, so the splash goes on without a location.
		Map_Util map_util = new Map_Util(getApplication(), this);
		try {
			map_util.map();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void map_callback(String address, String city, double longitu,
			double latitu) {
		// Coordinates are stored as strings, so a longitude of 116.4 is saved as "116.4".
		PreferenceHelper.putString("longitu", "" + longitu);
		PreferenceHelper.putString("latitu", "" + latitu);

		PreferenceHelper.putString("address", address);
		PreferenceHelper.putString("city", city);

	}

	public Handler waitHander = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int fristcome = PreferenceHelper.getInt(Constants.FRISTCOME, 0);
			String udid = PreferenceHelper.getString("my_udid", "");
			// The device id is read only when no my_udid is stored yet, so it is fetched once and
			// then reused.
			if (TextUtils.isEmpty(udid)) {
				TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				String deviceId = tm.getDeviceId();
				PreferenceHelper.putString("my_udid", deviceId);
			}
			if (fristcome == 0) {
				// 如果是第一次运行，进入引导页

				startActivity(new Intent(WelcomeActivity.this,
						IntroActivity.class));
				// The advert request is sent on both paths; on a first run the guide opens first.
				porvider.requestAdverise("request_adverise");
			} else {
				porvider.requestAdverise("request_adverise");
				UserInfo.getInstance().restData();
				String uid = UserInfo.getInstance().getUid();
				// A non-empty uid after restData sends the user to MainActivity; otherwise a login
				// screen is chosen below.
				if (uid != null && !uid.isEmpty() && !uid.equals("")) {

					try {
						String imageName = PreferenceHelper.getString(
								"advertise_name", "");
						// The bitmap extra is added only when advertise_name is set and that file
						// exists under ImageCachePath; its path is the directory string joined
						// directly to the name. Any exception still opens MainActivity, but
						// without the extra.
						if (imageName.equals("")
								|| !FileHelper.checkFileExists(
										Constants.ImageCachePath, imageName)) {
							startActivity(new Intent(WelcomeActivity.this,
									MainActivity.class));
						} else {
							File newPath = new File(Constants.ImageCachePath
									+ imageName);
							Intent intent = new Intent(WelcomeActivity.this,
									MainActivity.class);
							intent.putExtra("bitmap", newPath.getPath());
							startActivity(intent);
						}
					} catch (Exception e) {
						e.printStackTrace();
						startActivity(new Intent(WelcomeActivity.this,
								MainActivity.class));
					}
				} else {
					String myPhoneNumber = FileHelper
							.getStringFromFile(Constants.REGISTER_AND_LOGIN,
									"myPhoneNumber");
					Intent intent;
					// This is the same choice as IntroActivity's login button: a stored phone
					// number picks the cached-login screen.
					if (myPhoneNumber != null) {
						intent = new Intent(WelcomeActivity.this,
								LoginWithCacheActivity.class);
						intent.putExtra("fromboot", "fromboot");
					} else {
						intent = new Intent(WelcomeActivity.this,
								LoginWithoutCacheActivity.class);
						intent.putExtra("fromboot", "fromboot");
					}
					startActivity(intent);
				}
			}
			// finish runs on every path, so the splash does not stay on the back stack.
			finish();
		}
	};

	@Override
	protected void onDestroy() {
		// Removing the pending message stops a splash that closes within the first second from
		// starting the next screen afterwards.
		waitHander.removeMessages(1);
		super.onDestroy();
	}

	@Override
	public void handleActionStart(String actionName, Object extObj) {
	}

	@Override
	public void handleActionFinish(String actionName, Object extObj) {
	}

	@Override
	public void handleActionError(String actionName, Object extObj) {
	}

	@Override
	public void handleActionSuccess(String actionName, Object extObj) {

		if (actionName.equals("request_adverise")) {
		}

	}
}
