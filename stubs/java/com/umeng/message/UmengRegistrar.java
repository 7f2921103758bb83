// Stand-in for the Umeng push SDK (com.umeng.message.UmengRegistrar): this device's push registration, made
// when PushAgent is first enabled and kept in the app's preferences.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

    static final String PREFS = "umeng_push_stand_in";
    static final String KEY_REGISTRATION_ID = "registration_id";

    public static String getRegistrationId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_REGISTRATION_ID, "");
    }

    public static boolean isRegistered(Context context) {
        return getRegistrationId(context).length() > 0;
    }
}
