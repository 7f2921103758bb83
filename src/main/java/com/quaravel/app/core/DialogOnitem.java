/*
 * Single-method callback carrying the index of the tapped option.
 */
package com.quaravel.app.core;

/**
 * 底部弹出菜单的选项点击
 */
public interface DialogOnitem {
	void onItemClickListener(int position);
}
