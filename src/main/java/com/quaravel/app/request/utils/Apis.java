/*
 * Holds the server address and the fixed request fields shared by request builders. getVersion
 * must run once with a Context before VERSION is read, because VERSION is null until then.
 */
package com.quaravel.app.request.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class Apis {
    public static final String TRUE_HOST = "https://client.app.example/index.php";
    /** 服务器请求地址 */
    public static final String DEBUG_HOST = "http://clienttest.app.example/index.php";

    /**
     * Not final: request builders read HOST each time they build a URL, so assigning DEBUG_HOST
     * here redirects every later request.
     */
    public static String HOST = TRUE_HOST;

    // 表示app
    public static final String APP = "api";
    // 表示平台
    public static final String PLATFORM = "Android";
    public static String VERSION;

    public static void getVersion(Context context) {
        PackageInfo pi = null;
        try {
            pi = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        VERSION = pi.versionName;
    }
}
