/*
 * Sends one image file as a chat message: it checks the file, builds an image message for a user
 * or a group, tags it with sender and receiver details, stores it in the local conversation,
 * notifies the listener, then hands it to the chat manager. Delivery results are only logged, so
 * the listener hears of the message before the send succeeds or fails.
 */
package com.quaravel.app.chat;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.utils.MLog;

import java.io.File;

/**
 * 发送图片信息
 */
public class SentChatImageMessage extends BaseSentChatMessage {
	private String recevier_id = null;
	private String filePath = null;
	private EMConversation conversation = null;
	private boolean is_group = false;
	private String recevier_nickname = null;
	private String recevier_avatar = null;

	public SentChatImageMessage(String recevier_id, String recevier_nickname, String filePath,
			EMConversation conversation, boolean is_group, String recevier_avatar) {
		this.recevier_id = recevier_id;
		this.filePath = filePath;
		this.conversation = conversation;
		this.is_group = is_group;
		this.recevier_nickname = recevier_nickname;
		this.recevier_avatar = recevier_avatar;
	}

	@Override
	public void sendMessage() {
		File f = new File(filePath);
		// A missing file ends the call silently: no message is built and the listener is not
		// notified.
		if (!f.exists()) {
			return;
		}
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
		// Without the flag the message keeps its default chat type.
		if (is_group) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		message.setReceipt(recevier_id);
		// hx_username, hx_nickname, avatar and listener are not declared here, so they come from
		// BaseSentChatMessage.
		message.setAttribute("hx_username", hx_username);
		message.setAttribute("hx_nickname", hx_nickname);
		message.setAttribute("avatar", avatar);
		message.setAttribute("recevier_id", recevier_id);
		message.setAttribute("recevier_nickname", recevier_nickname);
		message.setAttribute("uid", UserInfo.getInstance().getUid());
		message.setAttribute("recevier_avatar", recevier_avatar);
		ImageMessageBody body = new ImageMessageBody(f);
		message.addBody(body);
		conversation.addMessage(message);
		if (listener != null) {
			listener.onSuccess(message);
		}
		MLog.e("yyg", "开始发送图片");
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

			@Override
			public void onSuccess() {
				MLog.e("yyg", "发送图片成功");
			}

			@Override
			public void onProgress(int arg0, String arg1) {

			}

			@Override
			public void onError(int arg0, String arg1) {
				MLog.e("yyg", "发送图片失败   CODE:" + arg0 + "  MESSAGE:" + arg1);
			}
		});
	}

}
