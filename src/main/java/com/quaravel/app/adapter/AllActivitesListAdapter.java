/*
 * Shows ActivityListItem rows. Each row is an AllActivitesListAdapterCell built with the adapter's
 * tag string and the device height and width. Cells are created once, kept as their own view tag,
 * and rebound through bindData for each position.
 */
package com.quaravel.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quaravel.app.R;
import com.quaravel.app.adaptercell.AllActivitesListAdapterCell;
import com.quaravel.app.models.juba.activity.ActivityListItem;
import com.quaravel.app.utils.MLog;

import java.util.ArrayList;
import java.util.List;

public class AllActivitesListAdapter extends BaseAdapter {

	private Context				context;
	/**
	 * Null unless the five-argument constructor is used. The value "other" turns off the selector
	 * background on rows; any other value, including null, keeps it.
	 */
	private String				tag			= null;
	private List<ActivityListItem> dataList	   = new ArrayList<ActivityListItem>();
	private int					deviceHeight	= 0;
	private int					deviceWidth	 = 0;

	public AllActivitesListAdapter(Context context, List<ActivityListItem> datalist, int deviceHeight, int deviceWidth) {
		super();
		this.context = context;
		this.dataList = datalist;
		this.deviceHeight = deviceHeight;
		this.deviceWidth = deviceWidth;
	}

	public AllActivitesListAdapter(Context context, List<ActivityListItem> datalist, String tag, int deviceHeight, int deviceWidth) {
		super();
		this.context = context;
		this.dataList = datalist;
		this.tag = tag;
		this.deviceHeight = deviceHeight;
		this.deviceWidth = deviceWidth;
	}

	@Override
	public int getCount() { return dataList != null ? dataList.size() : 0; }

	@Override
	public Object getItem(int position) { return dataList != null ? dataList.get(position) : null; }

	@Override
	public long getItemId(int position) { return dataList != null ? position : 0; }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			AllActivitesListAdapterCell cell = null;
			if (convertView == null) {
				// Height and width are passed only when a cell is created. The adapter never
				// changes them after construction, so recycled cells hold the same values.
				cell = new AllActivitesListAdapterCell(context, tag, deviceHeight, deviceWidth);
				convertView = cell;
				convertView.setTag(cell);
			} else {
				cell = (AllActivitesListAdapterCell) convertView.getTag();
			}
			// The check uses "other".equals, so a null tag does not throw. It runs on every bind,
			// including for recycled cells.
			if (!"other".equals(tag)) cell.setBackgroundResource(R.drawable.listview_item_selector);
			cell.bindData(dataList.get(position));
		} catch (Exception e) {
			// Errors are logged, and convertView is returned as far as it was built.
			MLog.e("xp", "Allactivitieslist adapter出错");
			e.printStackTrace();
		}
		return convertView;
	}
}
