/*
 * Shows Place records in RollCallListAdapterCell rows and forwards taps on each row's sign button
 * to OnViewClickListener with that row's position. The cell view doubles as its own tag, so
 * recycling reuses the cell object directly.
 */
package com.quaravel.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quaravel.app.adaptercell.RollCallListAdapterCell;
import com.quaravel.app.models.Place;
import com.quaravel.app.utils.MLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 点名列别界面
 *
 */
public class RollCallListAdapter extends BaseAdapter{
    private List<Place> dataList = new ArrayList<Place>();
    private Context context;

    public RollCallListAdapter(Context context, List<Place> datalist) {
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
            RollCallListAdapterCell mrollcallListAdapterCell;
            // A new cell serves as both the row view and its tag, so the cast below gets the same
            // object back.
            if (convertView == null) {
                mrollcallListAdapterCell = new RollCallListAdapterCell(context);
                convertView = mrollcallListAdapterCell;
                convertView.setTag(mrollcallListAdapterCell);
            } else {
                mrollcallListAdapterCell = (RollCallListAdapterCell) convertView.getTag();
            }
            // The listener is replaced on every bind, so a recycled cell reports its current
            // position rather than the one it was first built for. The third argument is always 0.
            mrollcallListAdapterCell.sign_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onViewClickListener != null) {
                        onViewClickListener.onClick(view, position, 0);
                    }
                }
            });
            // Binding happens after the click is wired; any exception in either step is logged and
            // the view is returned as is.
            mrollcallListAdapterCell.bindData(dataList.get(position));
        } catch (Exception e) {
            MLog.e("xp", "Rollcalllist adapter出错");
            e.printStackTrace();
        }
        return convertView;
    }

    private OnViewClickListener onViewClickListener;

    public void setonViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    public interface OnViewClickListener {
        /**
         * index is the row position; imageIndex is always 0 from this adapter.
         */
        public void onClick(View v, int index, int imageIndex);
    }
}
