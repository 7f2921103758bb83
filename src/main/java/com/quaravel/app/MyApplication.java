/*
 * Process-wide setup that runs when the app starts. In every process it enables the push agent,
 * installs its message and click handlers, initializes the map SDK and records the singleton. It
 * then continues only in the main process, whose name equals the package name, where it
 * initializes the chat SDK and applies its notification options. Pushes aimed at the friends
 * screen are sent to a Handler that bumps the shared friend counter, persists it and asks the
 * registered ShowRemind to show its reminder.
 */
package com.quaravel.app;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.quaravel.app.core.MyInterfaceManager;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.PreferenceHelper;
import com.quaravel.app.utils.ShowRemind;
import com.quaravel.app.utils.Util;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.utils.Log;
import com.umeng.update.UmengUpdateAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MyApplication extends Application {

    /**
     * Assigned only in onCreate, so getInstance returns null before that point.
     */
    private static MyApplication mInstance;
    public static String picTempPath = "";
    public static String videoTempPath = "";
    /**
     * Kept only in process memory: it is null until setQiNiuToken is called and is lost when the
     * process restarts.
     */
    public static String qiNiuToken = null;
    public static String getQiNiuToken() {
        return qiNiuToken;
    }

    public static void setQiNiuToken(String qiNiuToken) {
        MyApplication.qiNiuToken = qiNiuToken;
    }

    private PushAgent mPushAgent;
    @Override
    public void onCreate() {
        super.onCreate();
        // Push setup comes before the process check, so it runs in every process, service
        // processes included.
        mPushAgent = PushAgent.getInstance(this);
        mPushAgent.enable();
        mPushAgent.setDebugMode(false);
        // Must come after mPushAgent is assigned, because uMengHandler registers both handlers on
        // it.
        uMengHandler();
        SDKInitializer.initialize(this);
        // Set only after the push and map setup, so code run during those calls cannot yet reach
        // the instance through getInstance.
        mInstance = this;
        Log.LOG = true;
        int pid = android.os.Process.myPid();
        String processAppName = getAppName(pid);
        // A process named like "<package>:remote" does not match the package name and returns
        // here, and so does a failed lookup that yields null. As a result the chat SDK is
        // configured only once, in the main process.
        if (processAppName == null || !processAppName.equalsIgnoreCase(getPackageName())) {
            // 则此application::onCreate 是被service 等无界面的组件调用的，并非是由用户直接运行的，
            // 防止每个service被创建的时候初始化application
            return;
        }
        EMChat.getInstance().init(this);

        EMChat.getInstance().setAutoLogin(true);// 设置自动登录属性
        // The options object is fetched after init, and the settings below turn off the SDK's own
        // notifications and auto-accepted invitations while keeping sound and speaker output.
        EMChatOptions options = EMChatManager.getInstance().getChatOptions();
        options.setAcceptInvitationAlways(false);
        options.setNotificationEnable(false);
        options.setNoticeBySound(true);
        options.setNoticedByVibrate(false);
        options.setUseSpeaker(true);
        options.setNotifyBySoundAndVibrate(false);
        options.setShowNotificationInBackgroud(false);
    }

    public static MyApplication getInstance() {
        return mInstance;
    }
    /**
     * Walks the running processes, finds the one with this pid and returns its name, but only
     * after getApplicationInfo accepts that name as a package. A name such as "<package>:push" is
     * not a package, so the lookup throws, the exception is swallowed and the loop goes on, ending
     * with null when nothing matches.
     */
    private String getAppName(int pID) {
        String processName = null;
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> i = l.iterator();
        PackageManager pm = this.getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = i.next();
            try {
                if (info.pid == pID) {
                    // 取不到应用信息的进程会抛异常，跳过继续查找
                    pm.getApplicationLabel(pm.getApplicationInfo(info.processName,
                            PackageManager.GET_META_DATA));
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
            }
        }
        return processName;
    }
    /**
     * 友盟推送
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    Constants.AddFriendCount++;
                    // Persisting the count lets it survive restarts; if no ShowRemind is
                    // registered, only the stored count changes.
                    PreferenceHelper.putInt(Constants.ADDFRIEND_KEY, Constants.AddFriendCount);
                    MLog.i("", "addFriend----handler------------" + Constants.AddFriendCount);
                    ShowRemind shoRemind = MyInterfaceManager.getShowRemind();
                    if (null != shoRemind) {
                        shoRemind.show_me(true);
                    }
                    break;
            }
        }
    };
    private void uMengHandler() {
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            /**
             * 自定义消息的回调方法
             * */
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                MLog.e("yyg", "友盟推送：dealWithCustomMessage  cccccccccccccccccccccccccccccccccccccccc");
                // Posted to the main looper so that the Toast and the click tracking run on the
                // main thread, whatever thread delivered the callback.
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        MLog.e("yyg", "友盟推送：dealWithCustomMessage");
                        // 对自定义消息的处理方式，点击或者忽略
                        UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
                        Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
                    }
                });
            }

            /**
             * 自定义通知栏样式的回调方法
             * */
            @Override
            public Notification getNotification(Context context, UMessage msg) {
                MLog.e("yyg", "aaaaa友盟推送：builder_id  " + msg.builder_id);
                MLog.e("yyg", "aaaaa友盟推送：title  " + msg.title);
                MLog.e("yyg", "aaaaa友盟推送：msg_id  " + msg.msg_id);
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("receive_username", "");
                map.put("receive_nickname", "");
                map.put("sent_username", "");
                map.put("sent_nickname", msg.title);
                map.put("activity_id", msg.msg_id);
                map.put("avatar", "");
                // 聊天类型的type类型
                map.put("type", "1");
                map.put("message", msg.text);

                map.put("time", Util.getDate());

                // builder_id picks the layout: 1 builds a custom RemoteViews notification, while 0
                // and all other values use the SDK's default notification. In every branch, a push
                // whose target activity is MyFriendsActivity also sends message 0 to the handler.
                switch (msg.builder_id) {
                    case 1:
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                        RemoteViews myNotificationView = new RemoteViews(context.getPackageName(),
                                R.layout.notification_view);
                        myNotificationView.setTextViewText(R.id.notification_title, msg.title);
                        myNotificationView.setTextViewText(R.id.notification_text, msg.text);
                        myNotificationView.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context, msg));
                        myNotificationView.setImageViewResource(R.id.notification_small_icon, getSmallIconId(context, msg));
                        builder.setContent(myNotificationView);
                        Notification notification = builder.build();
                        // The custom view is assigned to the built notification as well as to the
                        // builder.
                        notification.contentView = myNotificationView;
                        if (msg.activity.equals("com.quaravel.app.activity.MyFriendsActivity")) {
                            handler.sendEmptyMessage(0);
                        } else if (msg.activity.equals("com.quaravel.app.activity.MainActivity")) {
                            handler.sendEmptyMessage(1);
                        }
                        return notification;
                    case 0:
                        // An unset preference reads as "0", which means play sound; any other
                        // stored value, such as "1", turns sound off for this message, and the
                        // vibrate check below works the same way.
                        String voiceString = PreferenceHelper.getString("voice_alter", "0");
                        if (voiceString.equals("0")) {
                            msg.play_sound = true;
                        } else {
                            msg.play_sound = false;
                        }
                        String vibrateString = PreferenceHelper.getString("vibrate_alter", "0");
                        if (vibrateString.equals("0")) {
                            msg.play_vibrate = true;
                        } else {
                            msg.play_vibrate = false;
                        }
                        if (msg.activity.equals("com.quaravel.app.activity.MyFriendsActivity")) {
                            handler.sendEmptyMessage(0);
                        } else if (msg.activity.equals("com.quaravel.app.activity.MainActivity")) {
                        }
                        // The default notification is built from the play_sound and play_vibrate
                        // flags set just above.
                        return super.getNotification(context, msg);

                    default:
                        if (msg.activity.equals("com.quaravel.app.activity.MyFriendsActivity")) {
                            handler.sendEmptyMessage(0);
                        } else if (msg.activity.equals("com.quaravel.app.activity.MainActivity")) {
                        }
                        return super.getNotification(context, msg);
                }
            }
        };
        mPushAgent.setMessageHandler(messageHandler);
        /**
         * 自定义行为的回调处理
         * */
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                // Any click on a notification that carries a custom action starts a forced update
                // check; the message content is not looked at.
                UmengUpdateAgent.forceUpdate(getApplicationContext());
            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
    }
}
