/*
 * Shows feed comments (JuShuoComList.ComList) in a list with one JuShuoCommentListAdapterCell per
 * row, reusing recycled cells and logging errors instead of throwing them.
 */
package com.quaravel.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quaravel.app.adaptercell.JuShuoCommentListAdapterCell;
import com.quaravel.app.models.JuShuoComList;
import com.quaravel.app.utils.MLog;

import java.util.List;

/**
 * 说吧 评论列表adapter
 */
public class FeedCommentListAdapter extends BaseAdapter {

	private Context context;
	private List<JuShuoComList.ComList> dataList;

	public FeedCommentListAdapter(Context context, List<JuShuoComList.ComList> datalist) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			JuShuoCommentListAdapterCell cell = null;
			// The new cell doubles as the row view and its tag, so a recycled row casts straight
			// back to the cell.
			if (convertView == null) {
				cell = new JuShuoCommentListAdapterCell(context);
				convertView = cell;
				convertView.setTag(cell);
			} else {
				cell = (JuShuoCommentListAdapterCell) convertView.getTag();
			}
			// The cell receives both the position and the comment; if this throws, the error is
			// logged and the row is returned unchanged.
			cell.bindData(position, dataList.get(position));
		} catch (Exception e) {
			MLog.e("xp", "说吧评论列表adapter出错");
			e.printStackTrace();
		}
		return convertView;
	}

}
