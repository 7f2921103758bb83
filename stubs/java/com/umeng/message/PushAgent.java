// Stand-in for the Umeng push SDK (com.umeng.message.PushAgent): push can't be had here, so push delivers what
// the run sends through it: PushAgent.getInstance(context).deliver(msg) hands a UMessage to the app's
// UmengMessageHandler (a "custom" message to dealWithCustomMessage, any other is posted as the notification that
// getNotification builds), and openNotification(msg) stands for the user's tap on it (UmengNotificationClickHandler).
// Nothing is delivered while push is disabled.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {

    private static final String KEY_ENABLED = "enabled";
    private static PushAgent instance;

    private final Context context;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    private Context app() {
        return context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private SharedPreferences prefs() {
        return app().getSharedPreferences(UmengRegistrar.PREFS, Context.MODE_PRIVATE);
    }

    /** Turns push on; the first time this device is also registered. */
    public void enable() {
        SharedPreferences prefs = prefs();
        SharedPreferences.Editor editor = prefs.edit().putBoolean(KEY_ENABLED, true);
        if (prefs.getString(UmengRegistrar.KEY_REGISTRATION_ID, "").length() == 0) {
            editor.putString(UmengRegistrar.KEY_REGISTRATION_ID, UUID.randomUUID().toString().replace("-", ""));
        }
        editor.apply();
    }

    public void disable() {
        prefs().edit().putBoolean(KEY_ENABLED, false).apply();
    }

    public boolean isEnabled() {
        return prefs().getBoolean(KEY_ENABLED, false);
    }

    public void setDebugMode(boolean debug) {
    }

    /** Counts an app start for push statistics; the stand-in keeps none. */
    public void onAppStart() {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    /** A push message arrives (the run sends it). */
    public void deliver(UMessage msg) {
        if (!isEnabled()) {
            return;
        }
        Context app = app();
        if (UMessage.DISPLAY_TYPE_CUSTOM.equals(msg.display_type)) {
            messageHandler.dealWithCustomMessage(app, msg);
            return;
        }
        Notification notification = messageHandler.getNotification(app, msg);
        if (notification != null) {
            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(msg.msg_id.hashCode(), notification);
        }
    }

    /** The user taps the notification of a delivered message. */
    public void openNotification(UMessage msg) {
        clickHandler.handleMessage(app(), msg);
    }
}
