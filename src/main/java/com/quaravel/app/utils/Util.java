package com.quaravel.app.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

import com.quaravel.app.Constants;
import com.quaravel.app.MyApplication;
import com.quaravel.app.ui.registerandlogin.activity.LoginWithCacheActivity;
import com.quaravel.app.ui.registerandlogin.activity.LoginWithoutCacheActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 常用工具
 */
public class Util {

	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern BLANK = Pattern.compile("\\s*|\t|\r|\n");
	private static final String[] ASTRO = { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座",
			"处女座", "天秤座", "天蝎座", "射手座", "摩羯座" };
	// 每个月中星座交替的日子（1 月到 12 月）
	private static final int[] ASTRO_EDGE = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };
	private static final int FAST_CLICK_INTERVAL = 800;
	private static long lastClickTime;
	private static Toast mToast;

	/**
	 * 未登录时跳到登录页：本机登录过（保存了手机号）进缓存登录页，否则进普通登录页
	 */
	public static void jumpToLoginPage(Context context) {
		jumpToLoginPage(context, null);
	}

	public static void jumpToLoginPage(Context context, Bundle extras) {
		String myPhoneNumber = FileHelper.getStringFromFile(Constants.REGISTER_AND_LOGIN, "myPhoneNumber");
		Intent intent;
		if (myPhoneNumber != null) {
			intent = new Intent(context, LoginWithCacheActivity.class);
		} else {
			intent = new Intent(context, LoginWithoutCacheActivity.class);
		}
		if (extras != null) {
			intent.putExtras(extras);
		}
		context.startActivity(intent);
	}

	/**
	 * 是否有可用的网络连接
	 */
	public static boolean getNetConnectState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 当前网络是否是 WIFI
	 */
	public static boolean getNetWorkIsWIFI(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * 是否是手机号
	 */
	public static boolean isPhone(String phone) {
		return phone != null && PHONE.matcher(phone).matches();
	}

	/**
	 * 两次点击间隔太短时返回 true
	 */
	public static synchronized boolean isFastClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < FAST_CLICK_INTERVAL) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * 密码等的 MD5
	 */
	public static String Md5(String str) {
		return MD5Util.getMD5String(str);
	}

	/**
	 * 服务器返回的 URL 编码文字解码为 UTF-8 文字
	 */
	public static String urlStringToUTF8(String str) {
		if (str == null) {
			return "";
		}
		try {
			return URLDecoder.decode(str, "UTF-8");
		} catch (Exception e) {
			return str;
		}
	}

	/**
	 * 去掉空格、制表符和换行
	 */
	public static String replaceBlank(String str) {
		if (str == null) {
			return "";
		}
		return BLANK.matcher(str).replaceAll("");
	}

	public static int formatDipToPx(Context context, int dip) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dip * density + 0.5f);
	}

	/**
	 * 由月、日得到星座
	 */
	public static String getAstro(int month, int day) {
		if (month < 1 || month > 12) {
			return "";
		}
		return day < ASTRO_EDGE[month - 1] ? ASTRO[month - 1] : ASTRO[month];
	}

	/**
	 * 文字中的数字用醒目的颜色显示
	 */
	public static SpannableString getsp(String str) {
		SpannableString sp = new SpannableString(str);
		for (int i = 0; i < str.length(); i++) {
			if (Character.isDigit(str.charAt(i))) {
				sp.setSpan(new ForegroundColorSpan(0xffff6600), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return sp;
	}

	/**
	 * 字符串长度（中文算两个）不超过 max 时返回 true
	 */
	public static boolean strIsBeyond(String str, int max) {
		int len = 0;
		for (int i = 0; i < str.length(); i++) {
			len += str.charAt(i) > 0x7f ? 2 : 1;
		}
		return len <= max;
	}

	/**
	 * 静态地图图片地址
	 */
	public static String getLocationUrl(double longitude, double latitude) {
		return "http://api.map.baidu.com/staticimage?center=" + longitude + "," + latitude
				+ "&width=600&height=300&zoom=16&markers=" + longitude + "," + latitude;
	}

	public static String getDate() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public static Bitmap getBitmap(byte[] data) {
		if (data == null || data.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/**
	 * 列表里显示的缩略图：用 RGB_565 解码以省内存
	 */
	public static Bitmap getBitmapwithOptions(byte[] data) {
		if (data == null || data.length == 0) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	public static byte[] getBytes(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
		return bos.toByteArray();
	}

	/**
	 * 打开拨号界面
	 */
	public static void call(String phone) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		MyApplication.getInstance().startActivity(intent);
	}

	/**
	 * 应用是否不在前台
	 */
	public static boolean isAppOnBackground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return true;
		}
		String packageName = context.getPackageName();
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			if (info.processName.equals(packageName)) {
				return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return true;
	}

	public static boolean isInstallWeiXin(IWXAPI api) {
		return api.isWXAppInstalled() && api.isWXAppSupportAPI();
	}

	/**
	 * 播放通知铃声
	 */
	public static void playRingtone(Context context) {
		Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
		if (ringtone != null) {
			ringtone.play();
		}
	}

	public static void playVibrator(Context context) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.vibrate(300);
		}
	}

	/**
	 * 记下要显示的 Toast，并取消上一个还没消失的
	 */
	public static void setToast(Toast toast) {
		if (mToast != null && mToast != toast) {
			mToast.cancel();
		}
		mToast = toast;
	}
}
