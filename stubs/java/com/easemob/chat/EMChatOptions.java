// Stand-in for the EaseMob chat SDK (com.easemob.chat.EMChatOptions): chat settings. The stand-in shows no
// notifications of its own, so only the speaker setting is read (by the app's voice player).
package com.easemob.chat;

public class EMChatOptions {

    private boolean useSpeaker = true;

    public void setAcceptInvitationAlways(boolean value) {
    }

    public void setNotificationEnable(boolean value) {
    }

    public void setNoticeBySound(boolean value) {
    }

    public void setNoticedByVibrate(boolean value) {
    }

    public void setNotifyBySoundAndVibrate(boolean value) {
    }

    public void setShowNotificationInBackgroud(boolean value) {
    }

    public void setUseSpeaker(boolean useSpeaker) {
        this.useSpeaker = useSpeaker;
    }

    public boolean getUseSpeaker() {
        return useSpeaker;
    }
}
