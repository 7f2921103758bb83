/*
 * Sends a plain text message. sendMessage builds a TXT message with the sender and receiver
 * attributes, adds it to the local conversation, notifies the listener and then hands the message
 * to the chat SDK. The SDK's result is only logged; the listener is not told of it.
 */
package com.quaravel.app.chat;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.utils.MLog;

/**
 * 发送文本信息
 */
public class SentChatTextMessage extends BaseSentChatMessage {
	private String recevier_id = null;
	private String sentContent = null;
	private EMConversation conversation = null;
	private boolean is_group = false;
	private String recevier_nickname = null;
	private String recevier_avatar = null;
	public SentChatTextMessage(String recevier_id, String recevier_nickname, String sentContent,
			EMConversation conversation, boolean is_group, String recevier_avatar) {
		this.recevier_id = recevier_id;
		this.sentContent = sentContent;
		this.conversation = conversation;
		this.is_group = is_group;
		this.recevier_nickname = recevier_nickname;
		this.recevier_avatar = recevier_avatar;
	}

	@Override
	public void sendMessage() {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		// The same attribute keys are used by every sender in this package, so receivers can read
		// them the same way whatever the message type.
		message.setAttribute("hx_username", hx_username);
		message.setAttribute("hx_nickname", hx_nickname);
		message.setAttribute("avatar", avatar);
		message.setAttribute("recevier_id", recevier_id);
		message.setAttribute("recevier_nickname", recevier_nickname);
		message.setAttribute("uid", UserInfo.getInstance().getUid());
		message.setAttribute("recevier_avatar", recevier_avatar);
		MLog.e("yyg",  "--【我自己的头像:"+recevier_avatar+"】---->"+recevier_avatar+"----hx_username =="+hx_username+"----hx_nickname"+hx_nickname);
		MLog.e("yyg",  "--recevier_id---->"+recevier_id+"----recevier_nickname =="+recevier_nickname+"----uid =="+ UserInfo.getInstance().getUid()+"---avatar=="+avatar );
		if (is_group) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		TextMessageBody txtBody = new TextMessageBody(sentContent);
		message.addBody(txtBody);

		// The recipient is the receiver id in both single and group chat. Only the chat type
		// differs between them.
		message.setReceipt(recevier_id);
		conversation.addMessage(message);
		// Fires right after the local add and before the SDK sends anything, so onSuccess here
		// means the message was queued, not delivered.
		if (listener != null) {
			listener.onSuccess(message);
		}
		MLog.e("yyg", "开始发送文本");
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			
			@Override
			public void onSuccess() {
			     // Success and failure are logged only.
			     MLog.e("yyg", "发送文本信息成功");
			}
			
			@Override
			public void onProgress(int arg0, String arg1) {
		
			}
			
			@Override
			public void onError(int arg0, String arg1) {
				MLog.e("yyg", "发送失败   CODE:"+arg0+"  MESSAGE:"+arg1);
			}
		});
	}
}
