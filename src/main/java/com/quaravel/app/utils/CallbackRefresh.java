package com.quaravel.app.utils;

/**
 * 登录状态等变化后通知列表刷新
 */
public interface CallbackRefresh {
	void getRefresh(int flag);
}
