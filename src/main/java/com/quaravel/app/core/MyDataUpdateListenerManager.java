/*
 * Keeps one MyDataUpdateListener in a static slot; each setMyDataUpdateListener call replaces the
 * previous one, and null clears it.
 */
package com.quaravel.app.core;

/**
 * 保存需要在数据变化（收藏、取消等）后刷新的列表
 */
public class MyDataUpdateListenerManager {
	private static MyDataUpdateListenerManager instance = null;
	private static MyDataUpdateListener myDataUpdateListener = null;

	private MyDataUpdateListenerManager() {
	}

	public static synchronized MyDataUpdateListenerManager getInstance() {
		if (instance == null) {
			instance = new MyDataUpdateListenerManager();
		}
		return instance;
	}

	public static void setMyDataUpdateListener(MyDataUpdateListener listener) {
		myDataUpdateListener = listener;
	}
}
