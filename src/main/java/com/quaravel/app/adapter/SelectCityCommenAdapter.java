/*
 * Shows the value of each CommonKeyValue as a row of cell_selectcity_commen, with a check icon on
 * one selected row. setSelectPos stores that position and redraws. The icon is shown on the
 * matching row and made INVISIBLE on the rest. Binding errors are logged and the row is returned
 * anyway.
 */
package com.quaravel.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.models.CommonKeyValue;
import com.quaravel.app.utils.MLog;

import java.util.List;

public class SelectCityCommenAdapter extends BaseAdapter {

    private Context context;
    private List<CommonKeyValue> datas;
    private ViewHolder holder;
    /**
     * -1 means no row carries the check icon.
     */
    private int selectPos = -1;

    public SelectCityCommenAdapter(Context context, List<CommonKeyValue> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas != null ? datas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return datas != null ? datas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return datas != null ? position : 0;
    }

    public void setSelectPos(int postion) {
        this.selectPos = postion;
        // Rebinding all visible rows moves the icon from the previous row to the new one.
        notifyDataSetChanged();
    }

    public int getSelectPos() {
        return selectPos;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.cell_selectcity_commen, null);
                holder = new ViewHolder();
                holder.titleTV = (TextView) convertView.findViewById(R.id.cell_selectcity_cityname_text);
                holder.iv = (ImageView) convertView.findViewById(R.id.cell_imageview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //选中图标
            if (position == selectPos) {
                holder.iv.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so the text keeps the same
                // position whether or not a row is selected.
                holder.iv.setVisibility(View.INVISIBLE);
            }
            // Only getValue is shown; the key of the pair is not used for display.
            holder.titleTV.setText(datas.get(position).getValue());
        } catch (Exception e) {
            MLog.e("xp", "Selectcitycommen adapter出错");
            e.printStackTrace();
        }
        return convertView;
    }

    class ViewHolder {
        TextView titleTV;
        ImageView iv;
    }
}
