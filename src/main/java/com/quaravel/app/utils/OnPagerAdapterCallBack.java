/*
 * Callback that reports a list of integer positions from a pager adapter.
 */
package com.quaravel.app.utils;

import java.util.List;

public interface OnPagerAdapterCallBack {
	public void getposition(List<Integer> positions);
}
