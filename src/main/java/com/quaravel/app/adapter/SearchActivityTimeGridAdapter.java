/*
 * Supplies grid cells for a second-level filter, showing either Son names or ConditionTime names
 * depending on which constructor was used. One cell, chosen through setSelectIndex, shows the
 * fixed label 选定 in place of its name.
 */
package com.quaravel.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.models.ConditionTime;
import com.quaravel.app.models.juba.activity.Son;

import java.util.List;

/**
 * 活动筛选条件 二级分类gridview适配器
 * 
 */
public class SearchActivityTimeGridAdapter extends BaseAdapter {
	private List<ConditionTime> timeData;
	private List<Son> secondType;
	private Context mContext = null;
	/**
	 * -1 means no cell is marked.
	 */
	private int selectIndex = -1;

	public SearchActivityTimeGridAdapter(Context context, List<ConditionTime> timeData) {
		super();
		this.mContext = context;
		this.timeData = timeData;
	}

	public SearchActivityTimeGridAdapter(List<Son> data, Context context) {
		super();
		this.mContext = context;
		this.secondType = data;
	}

	@Override
	public int getCount() {
		// The Son list takes precedence when set; each constructor sets only one of the two lists.
		return secondType != null ? secondType.size() : timeData != null ? timeData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return secondType != null ? secondType.get(position) : timeData != null ? timeData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return secondType != null || timeData != null ? position : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.search_activity_condition_son_item, null);
			vh = new ViewHolder();
			vh.show_name = (TextView) convertView.findViewById(R.id.show_name);
			vh.gridview_item_layout = (LinearLayout) convertView.findViewById(R.id.gridview_item_layout);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// For example, after setSelectIndex(2), cell 2 shows 选定 and every other cell shows its own
		// name. Recycled views are always relabelled, so no stale label remains.
		if(position == selectIndex){
			vh.show_name.setText("选定");
		}else{
			vh.show_name.setText(secondType != null ? secondType.get(position).getName() : timeData.get(position).getTime_name());
		}

		// The background is set on every bind, so recycled cells keep the same selector.
		convertView.setBackgroundResource(R.drawable.listview_item_selector);

		return convertView;
	}

	/**
	 * Stores the marked position and asks the grid to redraw so the label moves at once; pass -1
	 * to clear it.
	 */
	public void setSelectIndex(int i) {
		selectIndex = i;
		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView show_name;
		LinearLayout gridview_item_layout;
	}

}
