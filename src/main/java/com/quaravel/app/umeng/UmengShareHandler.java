package com.quaravel.app.umeng;

/**
 * 分享结果的回调
 */
public interface UmengShareHandler {

	/**
	 * @param flag 1 成功，0 取消，-1 失败
	 */
	void sendMsg(int flag);
}
