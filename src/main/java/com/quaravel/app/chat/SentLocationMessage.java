/*
 * Sends a map location. sendMessage builds a LOCATION message from the stored address and
 * coordinates, adds the shared sender and receiver attributes, adds it to the local conversation
 * and hands it to the chat SDK. Unlike the voice and video senders, this one checks no file and
 * notifies the listener only when the SDK reports success.
 */
package com.quaravel.app.chat;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.LocationMessageBody;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.utils.MLog;

public class SentLocationMessage extends BaseSentChatMessage{

	private boolean is_group = false;
	private String  recevier_id = null;
	private EMConversation conversation = null;
    /**
     * Kept as a field so the callback can hand it to the listener.
     */
    private EMMessage message = null;
    private String recevier_nickname = null;
    private String recevier_avatar = null;
    /**
     * Taken from the textValue constructor argument.
     */
    private String address  =null;
    private double latitude;
	private double longitude;
	
    public SentLocationMessage(String recevier_id,String recevier_nickname, String filePath, EMConversation conversation, String textValue, boolean is_group, String recevier_avatar, double latitude, double longitude) {
    	this.recevier_id = recevier_id;
    	this.conversation = conversation;
		this.is_group = is_group;
		this.recevier_nickname = recevier_nickname;
		this.recevier_avatar = recevier_avatar;
		this.address = textValue;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public void sendMessage() {
		message = EMMessage.createSendMessage(EMMessage.Type.LOCATION);
		if (is_group) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		message.setAttribute("hx_username", hx_username);
		message.setAttribute("hx_nickname", hx_nickname);
		message.setAttribute("avatar", avatar);
		message.setAttribute("recevier_id", recevier_id);
		message.setAttribute("recevier_nickname", recevier_nickname);
		message.setAttribute("uid", UserInfo.getInstance().getUid());
		message.setAttribute("recevier_avatar", recevier_avatar);
		message.setReceipt(recevier_id);
		// The coordinates are used exactly as given, with no range check.
		LocationMessageBody locBody = new LocationMessageBody(address, latitude, longitude);
		message.addBody(locBody);
		conversation.addMessage(message);
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			
			@Override
			public void onSuccess() {
				MLog.e("", "---发送地理位置 onSuccess----");
				// The listener is called only on success. An error is just logged, so the listener
				// hears nothing about a failed send.
				if (listener != null) {
					listener.onSuccess(message);
				}
			}
			
			@Override
			public void onProgress(int arg0, String arg1) {
			}
			
			@Override
			public void onError(int arg0, String arg1) {
				MLog.e("", "---发送地理位置 error----");
			}
		});
	}

	
}
