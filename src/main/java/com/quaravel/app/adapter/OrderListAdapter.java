/*
 * Shows a list of Order records, each in an OrderListAdapterCell that fills itself through
 * bindData. setData replaces the list and redraws it. setonViewClickListener registers one
 * callback plus a flag, and every tap or long press passes that flag back unchanged, so one
 * listener can tell several lists apart. A tap on the pay button and a tap on the row body both
 * reach onClick, and the View argument tells them apart.
 */
package com.quaravel.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quaravel.app.adaptercell.OrderListAdapterCell;
import com.quaravel.app.models.Order;
import com.quaravel.app.utils.MLog;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends BaseAdapter{
    /**
     * Starts empty so the list can be shown before setData. setData may later set it to null,
     * which getCount treats as zero rows.
     */
    private List<Order> dataList = new ArrayList<Order>();
    private Context context;
    public OrderListAdapter(Context context){
        this.context = context;
    }
    public interface OnViewClickListener{
        public abstract void onClick(View v, int position, int type);

		public abstract void onLongClick(View v, int position, int type);

    }
    /**
     * Read when a tap happens, so it holds the value from the most recent setonViewClickListener
     * call.
     */
    int flag;
    OnViewClickListener onViewClickListener;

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
            OrderListAdapterCell holder = null;
            // The cell view acts as its own holder and is stored as its own tag, so a recycled row
            // can be cast back to the cell.
            if (convertView == null) {
                convertView=new OrderListAdapterCell(context);
                holder=(OrderListAdapterCell) convertView;
                convertView.setTag(holder);
            }else{
                holder=(OrderListAdapterCell) convertView.getTag();
            }
            holder.bindData(dataList.get(position));
            holder.pay_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onViewClickListener!=null)
                        onViewClickListener.onClick(v,position,flag);
                }
            });
            holder.parent_linearlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onViewClickListener!=null)
                        onViewClickListener.onClick(v,position,flag);
                }
            });
            // Returning false leaves the long press unconsumed, so the system treats it as
            // unhandled.
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(onViewClickListener!=null)
                        onViewClickListener.onLongClick(v,position,flag);
                    return false;
                }
            });
        }catch (Exception e){
            MLog.e("xp","Orderlist adapter出错");
            e.printStackTrace();
        }
        return convertView;
    }

    public void setonViewClickListener(OnViewClickListener onViewClickListener,int flag){
        this.onViewClickListener=onViewClickListener;
        this.flag=flag;
    }

    /**
     * Stores the caller's list reference and calls notifyDataSetChanged, so the visible rows are
     * bound again from the new data.
     */
    public void setData(List<Order> datalist){
        dataList=datalist;
        notifyDataSetChanged();
    }

}
