// Stand-in for the Umeng push SDK (com.umeng.message.UmengNotificationClickHandler): what a tap on a push
// notification does, by the message's after_open.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void handleMessage(Context context, UMessage msg) {
        if ("go_custom".equals(msg.after_open)) {
            dealWithCustomAction(context, msg);
            return;
        }
        Intent intent;
        if ("go_activity".equals(msg.after_open) && msg.activity != null && msg.activity.length() > 0) {
            intent = new Intent().setClassName(context, msg.activity);
        } else {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** A tap on a message with after_open "go_custom"; the app overrides this. */
    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
