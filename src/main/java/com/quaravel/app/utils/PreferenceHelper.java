package com.quaravel.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quaravel.app.MyApplication;

/**
 * 应用的 SharedPreferences，静态读写（上下文取自 MyApplication）
 */
public class PreferenceHelper {

	private static final String PREF_NAME = "juba_preferences";
	private static SharedPreferences mPreferences;

	private static SharedPreferences getPreferences() {
		if (mPreferences == null) {
			mPreferences = MyApplication.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		}
		return mPreferences;
	}

	public static String getString(String key, String defValue) {
		return getPreferences().getString(key, defValue);
	}

	public static void putString(String key, String value) {
		getPreferences().edit().putString(key, value).commit();
	}

	public static int getInt(String key, int defValue) {
		return getPreferences().getInt(key, defValue);
	}

	public static void putInt(String key, int value) {
		getPreferences().edit().putInt(key, value).commit();
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return getPreferences().getBoolean(key, defValue);
	}

	public static void putBoolean(String key, boolean value) {
		getPreferences().edit().putBoolean(key, value).commit();
	}

	public static void remove(String key) {
		getPreferences().edit().remove(key).commit();
	}

	public static void registerOnPrefChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
		getPreferences().registerOnSharedPreferenceChangeListener(listener);
	}
}
