/*
 * Delivers updated group message rows, each a string-keyed map of values.
 */
package com.quaravel.app.core;

import java.util.List;
import java.util.Map;

/**
 * 群聊消息列表更新
 */
public interface GroupMessageListener {
	void onGroupUpdate(List<Map<String, Object>> datas);
}
