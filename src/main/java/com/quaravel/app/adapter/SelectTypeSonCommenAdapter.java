/*
 * Same single-choice list as the type adapter, but over Son entries, showing each entry's name.
 * setSelectPos stores the chosen index and triggers a redraw, and getView shows the marker image
 * only on the row at that index. Until a selection is set, the index is -1 and no row is marked.
 */
package com.quaravel.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.models.juba.activity.Son;
import com.quaravel.app.utils.MLog;

import java.util.List;

public class SelectTypeSonCommenAdapter extends BaseAdapter {
	private Context context = null;
	private List<Son> datas = null;
	/**
	 * Row index that gets the visible marker; -1 or any out-of-range value marks nothing.
	 */
	private int  selectPos=-1;
	/**
	 * Overwritten by every getView call, so it refers only to the row being bound at that moment.
	 */
	private ViewHolder holder = null;

	public SelectTypeSonCommenAdapter(Context context, List<Son> datas) {
		this.context = context;
		this.datas = datas;
	}

	public int getCount() {
		return datas != null ? datas.size() : 0;
	}

	public Object getItem(int position) {
		return datas != null ? datas.get(position) : null;
	}

	public long getItemId(int position) {
		return datas != null ? position : 0;
	}
	
	public void setSelectPos(int  postion){
		this.selectPos=postion;
		notifyDataSetChanged();
	}
	
	public int getSelectPos(){
		return selectPos;
	}

	/**
	 * A null convertView is inflated from the shared city-cell layout and tagged with a new
	 * holder. A recycled one reuses the tag. Errors are caught and logged, and whatever view
	 * exists is returned.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.cell_selectcity_commen, null);
				holder = new ViewHolder();
				holder.titleTV = (TextView) convertView
						.findViewById(R.id.cell_selectcity_cityname_text);
				holder.iv = (ImageView) convertView
						.findViewById(R.id.cell_imageview);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if(position == selectPos){
				holder.iv.setVisibility(View.VISIBLE);
			}else{
				// Hidden but still taking space, so recycled rows that were once selected lose
				// their marker without changing size.
				holder.iv.setVisibility(View.INVISIBLE);
			}
			holder.titleTV.setText(datas.get(position).getName());

		} catch (Exception e) {
			MLog.e("xp", "Selectcitycommen adapter出错");
			e.printStackTrace();
		}
		return convertView;
	}

	class ViewHolder {
		ImageView iv;
		TextView titleTV;
	}
}
