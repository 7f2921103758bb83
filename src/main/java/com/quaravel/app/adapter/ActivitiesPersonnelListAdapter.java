/*
 * Shows Promoters rows, each an ActivitiesPersonnelListAdapterCell that is built once and recycled
 * through its view tag. On each getView call, the row's four clickable text views get new click
 * listeners that capture the current position. Taps therefore report the row being shown now, not
 * the row the view was first built for. Taps go to one OnViewClickListener set through
 * setonViewClickListener, together with a type code that names the tapped view.
 */
package com.quaravel.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quaravel.app.adaptercell.ActivitiesPersonnelListAdapterCell;
import com.quaravel.app.models.Promoters;
import com.quaravel.app.utils.MLog;

import java.util.ArrayList;
import java.util.List;

public class ActivitiesPersonnelListAdapter extends BaseAdapter {

	private Context				 context;
	private List<Promoters>		 dataList				= new ArrayList<Promoters>();
	/**
	 * Optional; while it is null, taps on the cell's text views do nothing.
	 */
	private OnViewClickListener	 onViewClickListener;

	public ActivitiesPersonnelListAdapter(Context context, List<Promoters> datalist) {
		super();
		this.context = context;
		this.dataList = datalist;
	}

	@Override
	public int getCount() { return dataList != null ? dataList.size() : 0; }

	@Override
	public Object getItem(int position) { return dataList != null ? dataList.get(position) : null; }

	@Override
	public long getItemId(int position) { return dataList != null ? position : 0; }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			ActivitiesPersonnelListAdapterCell cell = null;
			if (convertView == null) {
				cell = new ActivitiesPersonnelListAdapterCell(context);
				convertView = cell;
				convertView.setTag(cell);
			} else {
				cell = (ActivitiesPersonnelListAdapterCell) convertView.getTag();
			}
			// Listeners are reassigned on every bind and replace those left from the previous
			// position. Type codes: phone 0, sign 1, details 2, distance 3. For example, tapping
			// the details view on row 4 calls onClick(view, 4, 2).
			cell.phone_textview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (onViewClickListener != null) onViewClickListener.onClick(view, position, 0);
				}
			});
			cell.sign_textview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (onViewClickListener != null) onViewClickListener.onClick(view, position, 1);
				}
			});
			cell.details_textview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (onViewClickListener != null) onViewClickListener.onClick(view, position, 2);
				}
			});

			cell.distance_textview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (onViewClickListener != null) onViewClickListener.onClick(view, position, 3);
				}
			});
			// Binding happens after the listeners are set, so a failure in bindData still leaves
			// the clicks wired.
			cell.bindData(dataList.get(position));
		} catch (Exception e) {
			MLog.e("xp", "Activitiespersonnellist adapter出错");
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Receives the tapped view, its row position and the type code 0 to 3 assigned in getView.
	 */
	public interface OnViewClickListener {
		void onClick(View view, int postion, int type);
	}

	/**
	 * The listeners read this field when a tap happens, so calling this after rows are shown still
	 * takes effect.
	 */
	public void setonViewClickListener(OnViewClickListener listener) {
		this.onViewClickListener = listener;
	}
}
