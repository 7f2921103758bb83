/*
 * Adapts a list of GroupTeamInfo to rows drawn by GroupTeamListAdapterCell, which is itself the
 * row View and fills itself from one item through bindData.
 */
package com.quaravel.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quaravel.app.adaptercell.GroupTeamListAdapterCell;
import com.quaravel.app.models.GroupTeamInfo;

import java.util.ArrayList;
import java.util.List;

public class GroupTeamListAdapter extends BaseAdapter {
	private List<GroupTeamInfo> dataList=new ArrayList<GroupTeamInfo>();
	private int deviceHeight =0;
	private int deviceWidth = 0;
	private Context context;
	/**
	 * Leaves dataList empty and both dimensions at 0, so getCount returns 0.
	 */
	public GroupTeamListAdapter(Context context){
		this.context=context;
	}
	public GroupTeamListAdapter(Context context,List<GroupTeamInfo> datalist,int deviceHeight,int deviceWidth){
		this.context=context;
		this.dataList=datalist;
		this.deviceHeight=deviceHeight;
		this.deviceWidth=deviceWidth;
	}

	@Override
	public int getCount() {
		
		return dataList!=null?dataList.size():0;
	}

	@Override
	public Object getItem(int position) {
		return dataList!=null?dataList.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return dataList!=null?position:0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
            GroupTeamListAdapterCell cell;
            if (convertView == null) {
                cell = new GroupTeamListAdapterCell(context, deviceHeight,deviceWidth);
                // The cell is both the row and its own tag, so getTag on a recycled row returns
                // the same cell to rebind.
                convertView = cell;
                convertView.setTag(cell);
            } else {
                cell = (GroupTeamListAdapterCell) convertView.getTag();
            }
            // Binding errors, including a bad position, are printed, and the row is returned
            // without new data.
            cell.bindData(dataList.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
		return convertView;
	}
}
