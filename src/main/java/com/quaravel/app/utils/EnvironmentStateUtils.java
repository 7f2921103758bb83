package com.quaravel.app.utils;

import android.os.Environment;

import com.quaravel.app.MyApplication;

import java.io.File;

/**
 * 存储状态
 */
public class EnvironmentStateUtils {

	/**
	 * 外部存储根目录；没有挂载 SD 卡时用应用自己的文件目录
	 */
	public static File getExternalStorageDirectory() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory();
		}
		MyApplication app = MyApplication.getInstance();
		if (app != null) {
			return app.getFilesDir();
		}
		return Environment.getDataDirectory();
	}
}
