package com.quaravel.app.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备唯一标识
 */
public class UdidUtils {

	private static final String KEY_UDID = "device_udid";

	/**
	 * 取 ANDROID_ID；取不到时生成一个 UUID 并保存，之后一直用它
	 */
	public static String getUdid(Context context) {
		String udid = PreferenceHelper.getString(KEY_UDID, "");
		if (!TextUtils.isEmpty(udid)) {
			return udid;
		}
		udid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (TextUtils.isEmpty(udid) || "9774d56d682e549c".equals(udid)) {
			udid = UUID.randomUUID().toString().replace("-", "");
		}
		PreferenceHelper.putString(KEY_UDID, udid);
		return udid;
	}
}
