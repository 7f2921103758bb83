/*
 * Shows a list of MeetingPlaceListItem rows, each drawn by a MeetingPlacesAdapterCell that is
 * reused through the row view's tag.
 */
package com.quaravel.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quaravel.app.adaptercell.MeetingPlacesAdapterCell;
import com.quaravel.app.models.MeetingPlaceListItem;
import com.quaravel.app.utils.MLog;

import java.util.ArrayList;
import java.util.List;

public class MeetingPlacesListAdapter extends BaseAdapter {
	private List<MeetingPlaceListItem> dataList = new ArrayList<MeetingPlaceListItem>();
	private Context context = null;

	public MeetingPlacesListAdapter(Context context,List<MeetingPlaceListItem> datalist) {
		super();
		this.context = context;
		// The caller's list is kept by reference, so the caller's later changes appear after
		// notifyDataSetChanged.
		this.dataList = datalist;
	}

	@Override
	public int getCount() {

		return dataList != null ? dataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		return dataList != null ? dataList.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {

		// Each row's id is simply its position.
		return dataList != null ? position : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MeetingPlacesAdapterCell cell;
		try {
			
			// The cell is itself the row view and is also stored as its own tag, so getTag on a
			// recycled row returns that same cell for rebinding.
			if (convertView == null) {
				cell = new MeetingPlacesAdapterCell(context);
				convertView = cell;
				convertView.setTag(cell);
			} else {
				cell = (MeetingPlacesAdapterCell) convertView.getTag();
			}
			cell.bindData(dataList.get(position));
		} catch (Exception e) {
			// A binding error is only logged, and the row is returned as it is.
			MLog.e("xp", "Meetingplaces adapter出错");
			e.printStackTrace();
		}

		return convertView;
	}
}
