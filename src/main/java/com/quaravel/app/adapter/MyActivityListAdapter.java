/*
 * Lists MyActivity rows in ActivityListAdapterCell views whose layout depends on selectType.
 * setData replaces the list and the type together and refreshes the list. cellTypes records the
 * type each cell was built with, so a recycled row of another type is replaced with a new cell.
 * Taps on the pay button and on the row are passed to an OnViewClickListener, together with the
 * position and the flag given in setonViewClickListener.
 */
package com.quaravel.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quaravel.app.adaptercell.ActivityListAdapterCell;
import com.quaravel.app.models.MyActivity;
import com.quaravel.app.utils.MLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class MyActivityListAdapter extends BaseAdapter {

	/**
	 * The list starts empty, so getCount is 0 until setData is called.
	 */
	private List<MyActivity> dataList = new ArrayList<MyActivity>();
	private Context context = null;
	private int width;
	private int type;
	int selectType = 0;
	/**
	 * Weak keys let an entry disappear once its row view is no longer referenced.
	 */
	private final Map<View, Integer> cellTypes = new WeakHashMap<View, Integer>();

	public MyActivityListAdapter(Context context, int type, int width) {
		super();
		this.context = context;
		this.type = type;
		this.width = width;
	}

	@Override
	public int getCount() {

		return dataList != null ? dataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		return dataList != null ? dataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {

		return dataList != null ? position : 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ActivityListAdapterCell cell;
		try {

			// For example, a cell built with selectType 0 is rebuilt after setData(list, 1). A
			// view missing from the map gives null, which never equals a type, so it is rebuilt
			// too.
			if (convertView == null
					|| !Integer.valueOf(selectType).equals(cellTypes.get(convertView))) {
				cell = new ActivityListAdapterCell(context, selectType, width);
				convertView = cell;
				convertView.setTag(cell);
				cellTypes.put(convertView, selectType);
			} else {
				cell = (ActivityListAdapterCell) convertView.getTag();
			}
			cell.bindData(dataList.get(position));
			// Both listeners are set again on every bind, so a recycled row reports its current
			// position.
			cell.pay_button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// Taps do nothing until a listener has been set.
					if (onViewClickListener != null) {
						onViewClickListener.onClick(view, position, flag);
					}
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (onViewClickListener != null) {
						onViewClickListener.onClickwithType(view, position,
								flag);
					}
				}
			});
		} catch (Exception e) {
			MLog.e("xp", "Myactivitylist adapter出错");
			e.printStackTrace();
		}

		return convertView;
	}

	OnViewClickListener onViewClickListener;
	/**
	 * flag is passed back unchanged in every callback.
	 */
	int flag;

	public void setonViewClickListener(
			OnViewClickListener onViewClickListener, int flag) {
		this.onViewClickListener = onViewClickListener;
		this.flag = flag;
	}

	public interface OnViewClickListener {
		/**
		 * Called for the pay button.
		 */
		void onClick(View v, int position, int flag);

		/**
		 * Called for a tap anywhere on the row.
		 */
		void onClickwithType(View v, int position, int flag);
	}

	public void setData(List<MyActivity> datalist, int selectType) {
		this.dataList = datalist;
		this.selectType = selectType;
		// notifyDataSetChanged makes the list call getView again, so the rows pick up the new
		// selectType.
		notifyDataSetChanged();
	}
}
