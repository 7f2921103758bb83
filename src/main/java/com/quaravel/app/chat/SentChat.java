/*
 * Chooses and starts one outgoing chat message. The caller sets the receiver, type, listener and
 * context, then calls sendChatMessage, which builds the matching BaseSentChatMessage subclass and
 * calls its sendMessage. The conversation is fetched once in the constructor and shared by every
 * message this instance sends. Which arguments of sendChatMessage matter depends on the type; the
 * others go unused for that type.
 */
package com.quaravel.app.chat;

import android.content.Context;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.quaravel.app.Constants;
import com.quaravel.app.core.SentChatMessageListener;
import com.quaravel.app.utils.MLog;

/**
 * 发聊天
 */
public class SentChat {
	private String recevier_id = null;
	/**
	 * Defaults to 0 until setType is called. The value picks the switch case in sendChatMessage.
	 */
	private int type;
	private String recevier_nickname = null;
	/**
	 * Looked up by receiver id at construction. Changing the nickname later does not change which
	 * conversation receives the messages.
	 */
	private EMConversation conversation = null;
	private SentChatMessageListener listener = null;
	/**
	 * Only the file message uses this, for its toasts. It stays null until setContext is called.
	 */
	private Context context = null;

	public SentChat(String recevier_id, String recevier_nickname) {
		this.recevier_id = recevier_id;
		this.recevier_nickname = recevier_nickname;
		conversation = EMChatManager.getInstance().getConversation(recevier_id);
	}

	public String getRecevier_nickname() {
		return recevier_nickname;
	}

	public void setRecevier_nickname(String recevier_nickname) {
		this.recevier_nickname = recevier_nickname;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public SentChatMessageListener getListener() {
		return listener;
	}

	public void setListener(SentChatMessageListener listener) {
		this.listener = listener;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * 发送消息
	 * 
	 * @param filePath
	 *            路径(附件使用)
	 * @param textValue
	 *            文本内容
	 * @param lenght
	 *            (语音使用)
	 * @param is_group
	 * @param recevier_avatar
	 * @param latitude
	 * @param longitude
	 */
	public void sendChatMessage(String filePath, String textValue, String lenght, boolean is_group,
			String recevier_avatar, double latitude, double longitude) {

		BaseSentChatMessage bean = null;
		// A type that matches no case leaves bean null, so nothing is sent, although the "start
		// sending" log still prints.
		switch (type) {
			case Constants.SENT_CHAT_MESSAGE_TYPE_TEXT:
				MLog.e("yyg", "发送文本信息");
				bean = new SentChatTextMessage(recevier_id, recevier_nickname, textValue, conversation, is_group,
						recevier_avatar);
				break;
			case Constants.SENT_CHAT_MESSAGE_TYPE_IMAGE:
				MLog.e("yyg", "发送图片");
				bean = new SentChatImageMessage(recevier_id, recevier_nickname, filePath, conversation, is_group,
						recevier_avatar);
				break;
			case Constants.SENT_CHAT_MESSAGE_TYPE_VOICE:
				MLog.e("yyg", "发送语音");
				bean = new SentChatVoiceMessage(recevier_id, recevier_nickname, filePath, conversation, lenght, is_group,
						recevier_avatar);
				break;
			case Constants.SENT_CHAT_MESSAGE_TYPE_FILE:
				MLog.e("yyg", "发送文件");
				// Only this branch passes context, so setContext must come before sending a file.
				bean = new SentChatFileMessage(filePath, recevier_nickname, context, recevier_id, conversation, is_group, recevier_avatar);
				break;
			case Constants.SENT_CHAT_MESSAGE_TYPE_VIDEO:
			    // textValue goes into the thumbPath parameter of SentChatVideoMessage, so for
			    // video it carries the thumbnail path.
			    bean = new SentChatVideoMessage(recevier_id,textValue, recevier_nickname, filePath, conversation, lenght, is_group, recevier_avatar);
			    MLog.e("yyg", "发送视频");
				break;
			case Constants.SENT_CHAT_MESSAGE_TYPE_LOCATION:
				// For location, textValue becomes the address text and latitude and longitude are
				// passed through unchanged.
				bean = new SentLocationMessage(recevier_id,recevier_nickname, filePath, conversation, textValue, is_group, recevier_avatar, latitude,longitude);
				MLog.e("yyg", "发送位置");
				break;
		}
		if (bean != null) {
			// The listener is copied at send time, so setListener must be called before
			// sendChatMessage for that message to be reported.
			bean.setListener(listener);
		}
		MLog.e("yyg", "开始发送");
		if (bean != null) {
			bean.sendMessage();
		}
	}
}
