/*
 * No-argument signal; it carries no message data, only the fact of a change.
 */
package com.quaravel.app.core;

/**
 * 收到新消息时通知消息列表刷新
 */
public interface MessageUpdateListener {
	void onMessageUpdate();
}
