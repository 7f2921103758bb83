/*
 * Sends a file attachment. sendMessage checks that the file exists and is no larger than 10 MB,
 * builds a FILE message carrying the sender and receiver attributes, adds it to the local
 * conversation and hands it to the chat SDK. Problems with the file are reported only by a toast
 * on the stored context. The listener hears back only from the SDK callback.
 */
package com.quaravel.app.chat;

import android.content.Context;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.NormalFileMessageBody;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.utils.MLog;

import java.io.File;

/**
 * 文件消息
 */
public class SentChatFileMessage extends BaseSentChatMessage {
	private String filePath = null;
	private Context context = null;
	private boolean is_group = false;
	private String recevier_id = null;
	private EMConversation conversation = null;
	/**
	 * Kept as a field so the anonymous callback can pass it to the listener.
	 */
	private EMMessage message = null;
	private String recevier_nickname = null;
	private String recevier_avatar = null;

	public SentChatFileMessage(String filePath, String recevier_nickname, Context context, String recevier_id,
			EMConversation conversation, boolean is_group, String recevier_avatar) {
		this.filePath = filePath;
		this.context = context;
		this.recevier_id = recevier_id;
		this.conversation = conversation;
		this.is_group = is_group;
		this.recevier_nickname = recevier_nickname;
		this.recevier_avatar = recevier_avatar;
	}

	@Override
	public void sendMessage() {
		File file = new File(filePath);
		if (file != null && file.exists()) {
			// The limit is 10 × 1024 × 1024 = 10,485,760 bytes, and a file of exactly that size
			// passes.
			if (file.length() > 10 * 1024 * 1024) {
				Toast.makeText(context, "文件不能大于10M", Toast.LENGTH_SHORT).show();
				return;
			}
			message = EMMessage.createSendMessage(EMMessage.Type.FILE);
			if (is_group) {
				message.setChatType(EMMessage.ChatType.GroupChat);
			}
			// hx_username, hx_nickname, avatar and listener are inherited from
			// BaseSentChatMessage.
			message.setAttribute("hx_username", hx_username);
			message.setAttribute("hx_nickname", hx_nickname);
			message.setAttribute("avatar", avatar);
			message.setAttribute("recevier_id", recevier_id);
			message.setAttribute("recevier_nickname", recevier_nickname);
			message.setAttribute("uid", UserInfo.getInstance().getUid());
			message.setAttribute("recevier_avatar", recevier_avatar);
			message.setReceipt(recevier_id);
			// The byte size is stored as text; a 2048-byte file gives "2048".
			message.setAttribute("lenght", "" + file.length());
			NormalFileMessageBody body = new NormalFileMessageBody(file);
			message.addBody(body);
			// Added locally before sending, so the conversation holds the message before the SDK
			// reports any result.
			conversation.addMessage(message);
			MLog.e("yyg", "开始发送文件");
			EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

				@Override
				public void onSuccess() {
					// Unlike the text, voice and video senders, this one notifies the listener
					// only after the SDK reports completion.
					if (listener != null) {
						listener.onSuccess(message);
					}
				}

				@Override
				public void onProgress(int arg0, String arg1) {

				}

				@Override
				public void onError(int arg0, String arg1) {
					if (listener != null) {
						listener.onSuccess(message);
					}
				}
			});
		} else {
			Toast.makeText(context, "文件不存在", Toast.LENGTH_SHORT).show();
		}
	}
}
