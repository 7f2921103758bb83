/*
 * Callback that receives the refreshed system-message list as rows of string-keyed maps.
 */
package com.quaravel.app.core;

import java.util.List;
import java.util.Map;

/**
 * 系统消息列表更新
 */
public interface SystemMessageListener {
	void onSystemUpdate(List<Map<String, Object>> datas);
}
