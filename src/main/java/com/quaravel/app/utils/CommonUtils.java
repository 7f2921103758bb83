package com.quaravel.app.utils;

import android.os.Environment;

public class CommonUtils {

	/**
	 * SD 卡是否存在
	 */
	public static boolean isExitsSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
