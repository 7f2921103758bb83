// Stand-in for the Umeng push SDK (com.umeng.message.UmengMessageHandler): turns a delivered push message into
// a notification, or hands a custom message to the app.
package com.umeng.message;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    /** A message with display_type "custom"; the app overrides this to handle it. */
    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    /** The notification shown for a message: its title and text, with the app's icon. */
    public Notification getNotification(Context context, UMessage msg) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(msg.title);
        builder.setContentText(msg.text);
        builder.setTicker(msg.title);
        builder.setSmallIcon(getSmallIconId(context, msg));
        builder.setLargeIcon(getLargeIcon(context, msg));
        int defaults = 0;
        if (msg.play_sound) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        if (msg.play_vibrate) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        builder.setDefaults(defaults);
        builder.setAutoCancel(true);
        return builder.build();
    }

    public Bitmap getLargeIcon(Context context, UMessage msg) {
        return BitmapFactory.decodeResource(context.getResources(), getSmallIconId(context, msg));
    }

    public int getSmallIconId(Context context, UMessage msg) {
        int icon = context.getApplicationInfo().icon;
        return icon != 0 ? icon : android.R.drawable.stat_notify_chat;
    }
}
