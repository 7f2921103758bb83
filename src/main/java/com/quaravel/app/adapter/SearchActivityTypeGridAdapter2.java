/*
 * Fills a grid with activity-type cells from a list of ConditionType, reusing inflated cells
 * through a ViewHolder tag. In type 0 mode it shows at most seven data cells plus a trailing "更多"
 * cell drawn from the local more_activity_type drawable. In other modes, selection is kept as a
 * position in the adapter. setSelectPos stores it and redraws, and the matching cell's label
 * becomes "选定" instead of the type name. All of getView runs inside a try, so a failure is printed
 * and the view is returned as far as it was built.
 */
package com.quaravel.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.models.juba.activity.ConditionType;
import com.quaravel.app.utils.ImageLoaderUtils;

import java.util.List;

public class SearchActivityTypeGridAdapter2 extends BaseAdapter {

	private final int NUMBER = 8; // 展示8个
	private List<ConditionType> typeData;
	private Context mContext = null;

	/**
	 * Set only by the constructor; 0 turns on the capped home layout with the "更多" cell.
	 */
	private int type = -1;

	public SearchActivityTypeGridAdapter2(Context context,
			List<ConditionType> listType, int type) {
		mContext = context;
		typeData = listType;
		this.type = type;
	}

	/**
	 * -1 matches no position, so no cell shows "选定" until setSelectPos is called.
	 */
	private int selectPos = -1;

	public int getSelectPos() {
		return selectPos;
	}

	public void setSelectPos(int selectPos) {
		this.selectPos = selectPos;
		// Redrawing right away makes the old and the new selected cells swap their labels in one
		// pass.
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (typeData != null && !typeData.isEmpty()) {
			int size = typeData.size();
			if (type == 0) {
				// With 12 items: min(12, 7) + 1 = 8 cells, where position 7 is "更多" and positions
				// 0 to 6 map to the list.
				size = Math.min(size, NUMBER - 1) + 1;
			}
			return size;
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return typeData != null ? typeData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return typeData != null ? position : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		try {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.search_activity_condition_item, null);
				viewHolder = new ViewHolder();
				viewHolder.show_name = (TextView) convertView
						.findViewById(R.id.show_name);
				viewHolder.show_lable_img = (ImageView) convertView
						.findViewById(R.id.show_lable_img);
				viewHolder.gridview_item_layout = (LinearLayout) convertView
						.findViewById(R.id.gridview_item_layout);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			if (type == 0) {
				// 首页只需要8个
				if (position == getCount() - 1) {
					viewHolder.show_name.setText("更多");
					viewHolder.show_lable_img
							.setImageResource(R.drawable.more_activity_type);
				} else {
					viewHolder.show_name.setText(typeData.get(position)
							.getType_name());

					ImageLoaderUtils.getinstance(mContext).getImage(
							viewHolder.show_lable_img,
							typeData.get(position).getType_logo());
				}
				// 设置背景
				convertView.setBackgroundColor(Color.WHITE);
			} else {
				// Only the label changes for the selected cell; the logo still comes from the item
				// at that position.
				if (position == selectPos) {
					viewHolder.show_name.setText("选定");
				} else {
					viewHolder.show_name.setText(typeData.get(position)
							.getType_name());
				}
				ImageLoaderUtils.getinstance(mContext).getImage(
						viewHolder.show_lable_img,
						typeData.get(position).getType_logo());
			}
		} catch (Exception e) {
			// The exception is printed and convertView is still returned, so the grid gets a cell
			// that may be only partly bound.
			e.printStackTrace();
		}
		return convertView;
	}

	class ViewHolder {
		TextView show_name;
		ImageView show_lable_img;
		LinearLayout gridview_item_layout;
	}
}
