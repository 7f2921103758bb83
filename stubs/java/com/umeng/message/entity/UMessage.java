// Stand-in for the Umeng push SDK (com.umeng.message.entity.UMessage): one push message.
// A run builds one and hands it to PushAgent.getInstance(context).deliver(msg).
package com.umeng.message.entity;

public class UMessage {

    /** display_type of a message that the app handles itself (UmengMessageHandler.dealWithCustomMessage). */
    public static final String DISPLAY_TYPE_CUSTOM = "custom";
    /** display_type of a message shown as a notification (UmengMessageHandler.getNotification). */
    public static final String DISPLAY_TYPE_NOTIFICATION = "notification";

    public String msg_id = "";
    public String display_type = DISPLAY_TYPE_NOTIFICATION;
    public String title = "";
    public String text = "";
    public String custom = "";
    /** What a tap on the notification does: "go_app", "go_activity" (opens activity) or "go_custom". */
    public String after_open = "go_app";
    /** Class name of the activity for "go_activity". */
    public String activity = "";
    public int builder_id;
    public boolean play_sound = true;
    public boolean play_vibrate = true;
}
