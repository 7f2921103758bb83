/*
 * Shows a list of plain strings, one per row, and marks the row at select_index with a check
 * image. The index starts at 0, so the first row is marked before any call to setIndex. Rows not
 * selected have the mark removed with GONE.
 */
package com.quaravel.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.utils.MLog;

import java.util.List;

public class SelectVisibleRangeAdapter extends BaseAdapter{

	private  Context context = null;
	private List<String> data = null;
	/**
	 * Defaults to 0, which marks the first row of any non-empty list.
	 */
	private int select_index= 0;


	public SelectVisibleRangeAdapter(Context context, List<String> data) {
		this.context = context;
		this.data = data;
	}
	
	
	/**
	 * Only stores the index; nothing is redrawn here, so the new mark appears after the next
	 * notifyDataSetChanged or scroll-driven rebind.
	 */
	public void setIndex(int select_index){
		this.select_index = select_index;
	}

	@Override
	public int getCount() {
		// A null or empty list both give 0 rows.
		return (data!=null && !data.isEmpty())? data.size():0;
	}

	@Override
	public Object getItem(int position) {
		return  data!=null?data.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return data!=null?position:0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Failures while inflating or binding are logged and swallowed, so the list still gets a
		// view back, possibly unbound.
		try{
			ViewHold vh = null;
			if(convertView==null){
				convertView = LayoutInflater.from(context).inflate(R.layout.select_visible_range_item_layout, null);
				vh = new ViewHold();
				vh.is_select_mark = (ImageView)convertView.findViewById(R.id.is_select_mark);
				vh.select_value = (TextView)convertView.findViewById(R.id.select_value);
				convertView.setTag(vh);
			}else{
				vh = (ViewHold)convertView.getTag();
			}

			if(select_index == position){
				vh.is_select_mark.setVisibility(View.VISIBLE);
			}else{
				// GONE collapses the mark's space, unlike the invisible markers in the type
				// adapters.
				vh.is_select_mark.setVisibility(View.GONE);
			}
			
			vh.select_value.setText(data.get(position));
		}catch(Exception e){
			MLog.e("xp", "SelectViisiblerange adapter出错");
			e.printStackTrace();
		}
		return convertView;
	}


	class ViewHold{
		ImageView is_select_mark = null;
		TextView select_value = null;
	}
}
