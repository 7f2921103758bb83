/*
 * Lists ConditionSort items by sort name with the same row layout as the filter lists, but keeps
 * no selected-row state, so every row keeps the layout's own colors and background.
 */
package com.quaravel.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.models.ConditionSort;
import com.quaravel.app.utils.MLog;

import java.util.List;

public class ConditionSortAdapter2 extends BaseAdapter {

    private List<ConditionSort> datalist;
    private Context context;
    /**
     * Scratch holder for whichever row getView is drawing; it carries no state between rows.
     */
    private ViewHolder holder;

    public ConditionSortAdapter2(Context context, List<ConditionSort> datalist) {
        this.context = context;
        this.datalist = datalist;
    }

    @Override
    public int getCount() {
        return datalist != null ? datalist.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return datalist != null ? datalist.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return datalist != null ? position : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try{
            // A new row finds its text view once and caches it in the tag; recycled rows read it
            // back instead of searching again.
            if(convertView == null){
                convertView = View.inflate(context, R.layout.cell_activitycondition_item, null);

                holder = new ViewHolder();
                holder.titleTV = (TextView) convertView.findViewById(R.id.title_tv);

                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            // Any exception while binding is caught and logged, and the row is returned without
            // new text.
            holder.titleTV.setText(datalist.get(position).getSort_name());
        }catch (Exception e){
            MLog.e("xp","ConditionSort2 adapter出错");
            e.printStackTrace();
        }
        return convertView;
    }

    class ViewHolder{
        TextView titleTV;
    }
}
