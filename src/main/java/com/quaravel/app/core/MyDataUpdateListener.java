/*
 * Reports a change as a type string, a new value and a list position.
 */
package com.quaravel.app.core;

/**
 * 取消、收藏或同意等操作后通知列表更新
 */
public interface MyDataUpdateListener {
	void onUpdate(String type, Object value, int position);
}
