/*
 * Appends one entry per call to a daily text file and creates the directory when needed. Failures
 * are logged to Logcat, and the entry is dropped rather than thrown.
 */
package com.quaravel.app.pay;

import android.content.Context;
import android.util.Log;

import com.quaravel.app.Constants;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 记录运行中的异常：追加到用户日志目录（Constants.SD_DETAILS_USER_LOG_Path）下当天的日志文件
 */
public class UploadLogTools {
	private static final String TAG = "UploadLogTools";

	/**
	 * @param e       异常
	 * @param context 发生异常的界面
	 * @param where   发生位置
	 * @param message 附加信息
	 */
	public static synchronized void uploadLogMessage(Throwable e, Context context,
			String where, String message) {
		// One Date both names the file and stamps the line, so an entry written near midnight
		// lands in the file that matches its stamp. The method is synchronized, so entries from
		// different threads in this process do not interleave.
		Date now = new Date();
		File dir = new File(Constants.SD_DETAILS_USER_LOG_Path);
		if (!dir.exists() && !dir.mkdirs()) {
			Log.e(TAG, "can't create " + dir, e);
			return;
		}
		File file = new File(dir, "log_"
				+ new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".txt");
		PrintWriter out = null;
		try {
			// The true flag appends, so earlier entries for the day are kept.
			out = new PrintWriter(new FileWriter(file, true));
			// Line shape: the time, [where], the context's simple class name when context is
			// non-null, then the message.
			out.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now)
					+ " [" + where + "] "
					+ (context != null ? context.getClass().getSimpleName() + " " : "")
					+ message);
			if (e != null) {
				e.printStackTrace(out);
			}
			// A blank line separates entries.
			out.println();
		} catch (Exception ex) {
			Log.e(TAG, "can't write " + file, ex);
		} finally {
			if (out != null) {
				out.close();
			}
		}
	}
}
