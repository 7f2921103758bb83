/*
 * Draws group tags as a grid of checkable cells whose checked state lives in a position-keyed map
 * shared with the caller. Each draw reads the map to set the box, and each toggle by the user
 * writes back to it, so the caller reads the picks from its own map.
 */
package com.quaravel.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.quaravel.app.R;
import com.quaravel.app.models.GroupTables;
import com.quaravel.app.utils.MLog;

import java.util.HashMap;
import java.util.List;

/**
 * 创建群组第一步的群标签格子：每个格子是一个CheckBox，选中状态记在 map 里（位置 -> 是否选中）
 */
public class TableGvAdapter extends BaseAdapter {

	private Context context;
	private int deviceHeight;
	private List<GroupTables.Datas> datalist;
	/**
	 * A missing or null entry counts as unchecked; keys are positions, so entries match tags only
	 * while the list order stays the same.
	 */
	private HashMap<Integer, Boolean> map;

	public TableGvAdapter(Context context, int deviceWidth, int deviceHeight,
			List<GroupTables.Datas> datalist, HashMap<Integer, Boolean> map) {
		this.context = context;
		this.deviceHeight = deviceHeight;
		this.datalist = datalist;
		this.map = map;
	}

	@Override
	public int getCount() { return datalist != null ? datalist.size() : 0; }

	@Override
	public Object getItem(int position) { return datalist != null ? datalist.get(position) : null; }

	@Override
	public long getItemId(int position) { return datalist != null ? position : 0; }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_table_gv, null);
				// Only a new cell with a positive height is resized, to 70 px of a 1280 px-tall
				// reference: a 1920 px screen gives 1920 / 1280 * 70 = 105 px, fractions
				// truncated.
				if (deviceHeight > 0) {
					convertView.setLayoutParams(new AbsListView.LayoutParams(
							AbsListView.LayoutParams.MATCH_PARENT, (int) (deviceHeight * 1.0 / 1280 * 70)));
				}
			}
			// The layout's root view must itself be a CheckBox; otherwise this cast throws and the
			// error is logged.
			CheckBox cb = (CheckBox) convertView;
			// Clearing the old listener first stops setChecked below from firing a recycled view's
			// previous listener and writing this box's state under another position.
			cb.setOnCheckedChangeListener(null);
			cb.setText(datalist.get(position).getTag_name());
			boolean checked = map.get(position) != null && map.get(position);
			cb.setChecked(checked);
			cb.setBackgroundResource(checked ? R.drawable.checkbox_jianqunfenzu : R.drawable.checkbox_daikuang);
			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					map.put(position, isChecked);
					buttonView.setBackgroundResource(isChecked ? R.drawable.checkbox_jianqunfenzu
							: R.drawable.checkbox_daikuang);
				}
			});
		} catch (Exception e) {
			MLog.e("xp", "TableGv adapter出错");
			e.printStackTrace();
		}
		return convertView;
	}

}
