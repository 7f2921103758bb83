// Stand-in for the Umeng update SDK (com.umeng.update.UmengUpdateAgent): the app-store update check can't be had
// here. Plain stand-in: a check always finds no update (status 1), reported to the listener on the main thread.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

    private static final int STATUS_NO_UPDATE = 1;
    private static UmengUpdateListener listener;

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setDeltaUpdate(boolean delta) {
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void forceUpdate(Context context) {
        final UmengUpdateListener current = listener;
        if (current == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                current.onUpdateReturned(STATUS_NO_UPDATE, null);
            }
        });
    }

    /** Shows a found update; the check never finds one, so there is nothing to show. */
    public static void showUpdateDialog(Context context, UpdateResponse response) {
    }
}
