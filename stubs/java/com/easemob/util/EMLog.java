// Stand-in for the EaseMob chat SDK (com.easemob.util.EMLog): the SDK's logger, writing to the Android log.
package com.easemob.util;

import android.util.Log;

public class EMLog {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
