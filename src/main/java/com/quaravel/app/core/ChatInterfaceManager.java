/*
 * Holds one shared refresh callback in a static slot: setting it replaces the old one, and
 * getRefresh returns null until one is set.
 */
package com.quaravel.app.core;

import com.quaravel.app.utils.CallbackRefresh;

/**
 * 登录状态变化后需要刷新的界面（附近的人、人脉等）
 */
public class ChatInterfaceManager {
	private static ChatInterfaceManager instance = null;
	private static CallbackRefresh refresh = null;

	private ChatInterfaceManager() {
	}

	public static synchronized ChatInterfaceManager getInstance() {
		if (instance == null) {
			instance = new ChatInterfaceManager();
		}
		return instance;
	}

	public static CallbackRefresh getRefresh() {
		return refresh;
	}

	public static void setRefresh(CallbackRefresh callbackRefresh) {
		refresh = callbackRefresh;
	}
}
