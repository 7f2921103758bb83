/*
 * Base for outgoing chat messages: subclasses implement sendMessage, and the constructor stamps
 * each message with the sender's hx username and nickname from PreferenceHelper and the avatar
 * from the UserInfo singleton.
 */
package com.quaravel.app.chat;

import com.quaravel.app.core.SentChatMessageListener;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.utils.PreferenceHelper;

public abstract class BaseSentChatMessage {

	public SentChatMessageListener listener = null;

	public String hx_username = null;

	public String hx_nickname = null;

	public String avatar = null;

	abstract public void sendMessage();

	/**
	 * Values are read once here, with "" for missing preferences, so later profile changes do not
	 * reach messages already built.
	 */
	public BaseSentChatMessage() {
		hx_username = PreferenceHelper.getString("hx_username", "");
		avatar = UserInfo.getInstance().getAvatar();
		hx_nickname = PreferenceHelper.getString("hx_nickname", "");
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public SentChatMessageListener getListener() {
		return listener;
	}

	public void setListener(SentChatMessageListener listener) {
		this.listener = listener;
	}
}
