/*
 * Shows host names from SelectActivityHostlistDataBean entries as single-choice rows of
 * cell_selectactivitytype_item. The adapter holds one selected position, and setSelectPos stores
 * it and redraws. The row at that position shows its check image and a common_red_color divider.
 * Every other row hides the check image with GONE and uses divder_line_color, so a recycled row
 * always gets reset.
 */
package com.quaravel.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.models.SelectActivityHostlistDataBean;
import com.quaravel.app.utils.MLog;

import java.util.List;

public class SelectActivityHostlist extends BaseAdapter {
	private Context context;
	private List<SelectActivityHostlistDataBean> hostlist;
	/**
	 * -1 means nothing is selected, since no row position is negative.
	 */
	private int selectPos = -1;
	/**
	 * Reassigned on every getView call, so it only refers to the row being bound at that moment.
	 */
	private ViewHolder holder;

	public SelectActivityHostlist(Context context,
			List<SelectActivityHostlistDataBean> hostlist) {
		this.context = context;
		this.hostlist = hostlist;
	}

	@Override
	public int getCount() {
		return hostlist != null ? hostlist.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return hostlist != null ? hostlist.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return hostlist != null ? position : 0;
	}

	public void setSelectPos(int postion) {
		this.selectPos = postion;
		notifyDataSetChanged();
	}

	public int getSelectPos() {
		return selectPos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.cell_selectactivitytype_item, null);
				holder = new ViewHolder();
				holder.titleTV = (TextView) convertView
						.findViewById(R.id.title_tv);
				holder.selectIV = (ImageView) convertView
						.findViewById(R.id.selected_image);
				holder.divderView = convertView.findViewById(R.id.divder_line);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 选中颜色
			if (position == selectPos) {
				// Colours are read from resources on each bind; both branches set the divider and
				// the check image, so recycled rows carry no stale state.
				holder.divderView.setBackgroundColor(context.getResources()
						.getColor(com.quaravel.app.R.color.common_red_color));
				holder.selectIV.setVisibility(View.VISIBLE);
			} else {
				holder.divderView.setBackgroundColor(context.getResources()
						.getColor(com.quaravel.app.R.color.divder_line_color));
				holder.selectIV.setVisibility(View.GONE);
			}
			// A null list or an out-of-range position throws here; the catch below logs it and
			// returns the row unchanged.
			holder.titleTV.setText(hostlist.get(position).getName());
		} catch (Exception e) {
			MLog.e("xp", "Selectactivityhostlist adapter出错");
			e.printStackTrace();
		}
		return convertView;
	}

	class ViewHolder {
		TextView titleTV;
		ImageView selectIV;
		View divderView;
	}
}
