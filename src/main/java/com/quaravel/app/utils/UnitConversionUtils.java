/*
 * Converts density-independent pixels to whole screen pixels using the display density.
 */
package com.quaravel.app.utils;

import android.content.Context;

public class UnitConversionUtils {
	/**
	 * 根据手机的分辨率从 dip 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		if (context == null) {
			return 0;
		}
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adds 0.5 before truncating to round: 3 dp at density 1.5 gives 5 px.
		return (int) (dpValue * scale + 0.5f);
	}
}
