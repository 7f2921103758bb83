/*
 * Lists saved search strings, one text row each, from a list that may be null. Rows are inflated
 * once and recycled, with the text view cached in the row's tag.
 */
package com.quaravel.app.ui.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.models.search.SearchBean;
import com.quaravel.app.utils.MLog;

import java.util.List;

/**
 * 搜索页的搜索历史列表
 */
public class SearchListAdapter extends BaseAdapter {
	private List<SearchBean> mData;

	private Context context;

	public SearchListAdapter(Context context, List<SearchBean> mData) {
		this.context = context;
		this.mData = mData;
	}

	@Override
	public int getCount() {
		return mData != null ? mData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mData != null ? mData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_search_list, null);
				// The tag holds the TextView itself, so recycled rows skip findViewById.
				convertView.setTag(convertView.findViewById(R.id.tv_search_str));
			}
			TextView textView = (TextView) convertView.getTag();
			textView.setText(mData.get(position).getSearchStr());
		} catch (Exception e) {
			MLog.e("xp", "Searchlist adapter出错");
			e.printStackTrace();
		}
		return convertView;
	}
}
