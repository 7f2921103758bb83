/*
 * Contract for a grid adapter that reports its column count and moves an item between positions.
 */
package com.quaravel.app.customview.dynamicgrid;

public interface DynamicGridAdapterInterface {

	 int getColumnCount();

	void reorderItems(int oldPosition, int newPosition);
	
}
