/*
 * Single-method callback that receives the EMMessage being sent.
 */
package com.quaravel.app.core;

import com.easemob.chat.EMMessage;

/**
 * 消息已加入会话（发送中），通知聊天界面显示
 */
public interface SentChatMessageListener {
	void onSuccess(EMMessage message);
}
