/*
 * Listener asked to delete the item at a pager position.
 */
package com.quaravel.app.utils;

public interface OnViewPagerActionListener  {
	public void delete(int position);
}
