package com.quaravel.app.utils;

/**
 * 路线页面切换方向的回调
 */
public interface Callback_Port {
	// 1代表反向
	void callback(int back);

	// 0代表正向
	void callback_return(int back);
}
