/*
 * Lists NearbyDataUserListBean users, one NeighbouringAdapterCell per row, with every entry in the
 * list shown; recycled rows reuse their cell and any failure is only logged.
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

/**
 * 群组成员列表：与 NeighbouringAdapter 同样的用户条目，但显示全部用户
 */
public class NeighbouringAdapter2 extends BaseAdapter {
	private List<NearbyDataUserListBean> listData;
	private Context context;

	public NeighbouringAdapter2(final List<NearbyDataUserListBean> listData,
			final Context context) {
		this.listData = listData;
		this.context = context;
	}

	@Override
	public int getCount() {
		return listData != null ? listData.size() : 0;
	}

	@Override
	public Object getItem(final int position) {
		return listData != null ? listData.get(position) : null;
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
			// The cell is both the row view and its tag, so a recycled row casts directly back to
			// the cell.
			if (convertView == null) {
				cell = new NeighbouringAdapterCell(context);
				convertView = cell;
				convertView.setTag(cell);
			} else {
				cell = (NeighbouringAdapterCell) convertView.getTag();
			}
			// Only the user bean is passed, not the position; if binding throws, the row comes
			// back showing whatever it showed before.
			cell.bindData(listData.get(position));
		} catch (Exception e) {
			MLog.e("xp", "Groupusers adapter出错");
			e.printStackTrace();
		}
		return convertView;
	}

}
