package com.quaravel.app.core;

import android.view.View;

/**
 * 列表项内按钮点击：section 分组，position 位置，flag 哪个按钮
 */
public interface MyOnClickListener {
	void onClick(View view, int section, int position, int flag);
}
