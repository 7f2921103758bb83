/*
 * Callback that receives a chat message as a context and intent pair.
 */
package com.quaravel.app.core;

import android.content.Context;
import android.content.Intent;

/**
 * 聊天界面接收新消息
 */
public interface ChatMessageListener {
	void receiveChatMessage(Context context, Intent intent);
}
