/*
 * Feeds a list of Comment objects to a list view, with one ActivitesCommentListAdapterCell per
 * row. Each cell is created once, stored as its own view tag, and rebound through bindData with
 * the row position and comment whenever the row is shown again. The optional tag int is handed to
 * every new cell.
 */
package com.quaravel.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quaravel.app.adaptercell.ActivitesCommentListAdapterCell;
import com.quaravel.app.models.Comment;
import com.quaravel.app.utils.MLog;

import java.util.ArrayList;
import java.util.List;

public class ActivitesCommentListAdapter extends BaseAdapter {

	private Context context;
	private List<Comment> dataList = new ArrayList<Comment>();

	/**
	 * The list is kept by reference, not copied, so later edits to it appear once
	 * notifyDataSetChanged is called.
	 */
	public ActivitesCommentListAdapter(Context context, List<Comment> datalist) {
		super();
		this.context = context;
		this.dataList = datalist;
	}

	/**
	 * Passed unchanged to each newly built cell; it stays 0 when the two-argument constructor is
	 * used.
	 */
	int	tag;

	public ActivitesCommentListAdapter(Context context, List<Comment> datalist, int tag) {
		super();
		this.context = context;
		this.dataList = datalist;
		this.tag = tag;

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
			ActivitesCommentListAdapterCell cell = null;
			// A new cell is both the row view and its own tag, so the else branch can cast a
			// recycled convertView's tag back to the cell.
			if (convertView == null) {
				cell = new ActivitesCommentListAdapterCell(context, tag);
				convertView = cell;
				convertView.setTag(cell);
			} else {
				cell = (ActivitesCommentListAdapterCell) convertView.getTag();
			}
			cell.bindData(position, dataList.get(position));
		} catch (Exception e) {
			MLog.e("xp", "活动评论列表adapter出错");
			e.printStackTrace();
		}
		return convertView;
	}

}
