/*
 * Shared base for the filter option lists: a subclass only supplies an item's display name, and
 * this class builds the rows and highlights one chosen row. setSelectPos stores the chosen
 * position and asks the list to redraw, after which getView compares each row's position against
 * it.
 */
package com.quaravel.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.utils.MLog;

import java.util.List;

/**
 * 筛选条件列表（距离、时间、排序）的公共部分：选中项红字灰底
 */
public abstract class ConditionNameAdapter<T> extends BaseAdapter {

    private List<T> datalist;
    private Context context;
    /**
     * Scratch slot reused by every getView call; it holds only the holder of the row being drawn
     * and carries nothing between calls.
     */
    private ViewHolder holder;
    /**
     * -1 matches no row, so nothing is highlighted until setSelectPos is called; a position past
     * the end also highlights nothing.
     */
    private int selectPos = -1;

    public ConditionNameAdapter(Context context, List<T> datalist) {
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

    /** 条件的名称 */
    protected abstract String getName(T item);

    /**
     * Accepts any position without a range check; only one position is stored, so a new call moves
     * the highlight.
     */
    public void setSelectPos(int postion){
        this.selectPos = postion;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try{
            if(convertView == null){
                convertView = View.inflate(context, R.layout.cell_activitycondition_item, null);

                holder = new ViewHolder();
                holder.titleTV = (TextView) convertView.findViewById(R.id.title_tv);

                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            // Both branches set text color and background because rows are recycled: a view last
            // drawn as the selected row must be reset to black text and the selector background.
            if(position == selectPos){
                holder.titleTV.setTextColor(context.getResources().getColor(R.color.common_font_red_color));
                convertView.setBackgroundColor(context.getResources().getColor(R.color.common_gray_two_color));
            }else{
                holder.titleTV.setTextColor(context.getResources().getColor(R.color.activitycondition_font_black_color));
                convertView.setBackgroundResource(R.drawable.listview_item_selector);
            }
            holder.titleTV.setText(getName(datalist.get(position)));
        }catch (Exception e){
            MLog.e("xp", getClass().getSimpleName() + "出错");
            e.printStackTrace();
        }
        return convertView;
    }

    class ViewHolder{
        TextView titleTV;
    }
}
