// Stand-in for the Umeng push SDK (com.umeng.message.UTrack): reports message clicks to the push analytics
// server. Plain stand-in: there is no such server here, so nothing is reported.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UTrack {

    private static final UTrack INSTANCE = new UTrack();

    public static UTrack getInstance(Context context) {
        return INSTANCE;
    }

    public void trackMsgClick(UMessage msg) {
    }
}
