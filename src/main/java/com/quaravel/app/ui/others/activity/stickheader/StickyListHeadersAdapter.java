package com.quaravel.app.ui.others.activity.stickheader;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyListHeadersAdapter extends ListAdapter {

	/**
	 * Get a View that displays the header data at the specified position in the
	 * data set.
	 * 
	 * @param position Position of the item whose data we want within the
	 *            adapter's data set.
	 * @param convertView View to recycle, if not null.
	 * @param parent The parent ViewGroup to that the header view is going to
	 *            be attached to.
	 * @return A View displaying the data at the specified position in the data
	 *         set.
	 */
    View getHeaderView(int position, View convertView, ViewGroup parent);

	/**
	 * Get the header id associated with the specified position in the data set.
	 * 
	 * @param position Position of the item within the adapter's data set whose
	 *            header id we want.
	 * @return The id of the header at the specified position.
	 */
    long getHeaderId(int position);
}
