/*
 * Shows SignList records in RollCalPersonnelListAdapterCell rows, with each cell serving as its
 * own view tag. A tap on a row's sign button reaches OnViewClickListener only while that record's
 * getIs_pointed value is the string "0"; otherwise the tap is ignored.
 */
package com.quaravel.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quaravel.app.adaptercell.RollCalPersonnelListAdapterCell;
import com.quaravel.app.models.SignList;
import com.quaravel.app.utils.MLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 点名人员列别界面
 *
 */
public class RollCallPersonnelListAdapter extends BaseAdapter{
    private List<SignList> dataList = new ArrayList<SignList>();
    private Context context;

    public RollCallPersonnelListAdapter(Context context, List<SignList> datalist) {
        this.context = context;
        dataList = datalist;
    }

    @Override
    public int getCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return dataList != null ? dataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return dataList != null ? position : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            RollCalPersonnelListAdapterCell mrollcallpersonnelListAdapterCell;
            if (convertView == null) {
                // The new cell is both the row view and its tag, so a recycled view casts straight
                // back to the cell.
                mrollcallpersonnelListAdapterCell = new RollCalPersonnelListAdapterCell(context);
                convertView = mrollcallpersonnelListAdapterCell;
                convertView.setTag(mrollcallpersonnelListAdapterCell);
            } else {
                mrollcallpersonnelListAdapterCell = (RollCalPersonnelListAdapterCell) convertView.getTag();
            }
            // The listener is replaced on every bind, so recycled cells report their current
            // position.
            mrollcallpersonnelListAdapterCell.sign_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag is read when the tap happens, not when the row was bound, so a
                    // change to the record in the list takes effect on the next tap even without a
                    // redraw.
                    if (dataList.get(position).getIs_pointed().equals("0")){
                        if (onViewClickListener != null) {
                            onViewClickListener.onClick(view, position, 0);
                        }
                    }
                }
            });
            // Any exception in wiring or binding is logged and the view is returned unchanged.
            mrollcallpersonnelListAdapterCell.bindData(dataList.get(position));
        } catch (Exception e) {
            MLog.e("xp", "Rollcallpersonnal adapter出错");
            e.printStackTrace();
        }
        return convertView;
    }

    private OnViewClickListener onViewClickListener;

    public void setonViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    /**
     * index is the row position and imageIndex is always 0 here.
     */
    public interface OnViewClickListener {
        public void onClick(View v, int index, int imageIndex);
    }
}
