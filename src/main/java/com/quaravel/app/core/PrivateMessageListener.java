/*
 * Callback pair: one method receives the refreshed private-message rows as string-keyed maps, the
 * other only a has-update boolean.
 */
package com.quaravel.app.core;

import java.util.List;
import java.util.Map;

/**
 * 私聊消息列表更新
 */
public interface PrivateMessageListener {
	void onPrivateUpdate(List<Map<String, Object>> datas);

	void hasUpdataMessage(boolean isUpdata);
}
