/*
 * Single no-argument signal; the implementer decides what to start when it fires.
 */
package com.quaravel.app.core;

/**
 * 登录/注册成功后通知主界面登录环信并监听聊天消息
 */
public interface IsListenerChatMessage {
	void registered();
}
