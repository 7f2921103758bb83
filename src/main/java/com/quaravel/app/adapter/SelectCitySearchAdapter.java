/*
 * Shows a list of City matches with one SelectCityAdapterCell per row, reusing recycled cells and
 * logging errors instead of throwing them.
 */
package com.quaravel.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quaravel.app.adaptercell.SelectCityAdapterCell;
import com.quaravel.app.models.City;
import com.quaravel.app.utils.MLog;

import java.util.List;

/**
 * 选择城市页的搜索结果：按输入开头匹配到的城市名
 */
public class SelectCitySearchAdapter extends BaseAdapter {

	private Context context;
	private List<City> datalist;

	public SelectCitySearchAdapter(Context context, List<City> datalist) {
		this.context = context;
		this.datalist = datalist;
	}

	@Override
	public int getCount() { return datalist != null ? datalist.size() : 0; }

	@Override
	public Object getItem(int position) { return datalist != null ? datalist.get(position) : null; }

	@Override
	public long getItemId(int position) { return datalist != null ? position : 0; }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			SelectCityAdapterCell cell;
			// A new cell serves as its own tag, so reuse needs only a cast.
			if (convertView == null) {
				cell = new SelectCityAdapterCell(context);
				convertView = cell;
				convertView.setTag(cell);
			} else {
				cell = (SelectCityAdapterCell) convertView.getTag();
			}
			// The cell gets just the city name string, not the City object, so no other City field
			// is shown.
			cell.bindData(datalist.get(position).getCity_name());
		} catch (Exception e) {
			MLog.e("xp", "Selectcitysearch adapter出错");
			e.printStackTrace();
		}
		return convertView;
	}

}
