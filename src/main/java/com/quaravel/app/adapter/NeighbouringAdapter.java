/*
 * Shows nearby users starting from the fourth entry of the list, so the first three entries get no
 * row. Each row is a NeighbouringAdapterCell that binds one entry. The count, item lookup and
 * binding all shift by 3, so position 0 maps to list index 3.
 */
package com.quaravel.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quaravel.app.adaptercell.NeighbouringAdapterCell;
import com.quaravel.app.models.NearbyDataUserListBean;
import com.quaravel.app.utils.MLog;

import java.util.List;

public class NeighbouringAdapter extends BaseAdapter {
	private List<NearbyDataUserListBean> listData;
	private Context context;

	public NeighbouringAdapter(final List<NearbyDataUserListBean> listData,
			final Context context) {
		this.listData = listData;
		this.context = context;
	}

	/**
	 * This constructor leaves listData null, which gives zero rows.
	 */
	public NeighbouringAdapter(final Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// Lists of three or fewer entries give zero rows; a list of 10 gives 7 rows, with
		// positions 0 to 6 reading indexes 3 to 9.
		return (listData != null && listData.isEmpty() == false && listData
				.size() > 3) ? listData.size() - 3 : 0;

	}

	@Override
	public Object getItem(final int position) {
		return listData != null ? listData.get(position + 3) : null;
	}

	@Override
	public long getItemId(final int position) {
		return listData != null ? position : 0;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		try {
			NeighbouringAdapterCell cell;
			if (convertView == null) {
				// The cell is itself the row view and also serves as its own tag for reuse.
				cell = new NeighbouringAdapterCell(context);
				convertView = cell;
				convertView.setTag(cell);
			} else {
				cell = (NeighbouringAdapterCell) convertView.getTag();
			}
			// The same offset of 3 as in getItem keeps the bound entry in step with the row
			// position.
			cell.bindData(listData.get(position + 3));
		} catch (Exception e) {
			MLog.e("xp", "Meetingplaces adapter出错");
			e.printStackTrace();
		}
		return convertView;
	}

}
