// Stand-in for the EaseMob chat SDK (com.easemob.chat.EMChat): sets up the in-memory chat stand-in
// (see EMChatManager).
package com.easemob.chat;

import android.content.Context;

import com.easemob.util.PathUtil;

public class EMChat {

    private static final EMChat INSTANCE = new EMChat();

    public static EMChat getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        EMChatManager.getInstance().init(context.getApplicationContext());
        PathUtil.getInstance().initDirs(context.getApplicationContext());
    }

    /** With auto login the last user who logged in (and did not log out) is logged in again at the next start. */
    public void setAutoLogin(boolean autoLogin) {
        EMChatManager.getInstance().setAutoLogin(autoLogin);
    }

    /** The app's receivers are registered: new-message broadcasts held until now go out. */
    public void setAppInited() {
        EMChatManager.getInstance().appInited();
    }
}
