package com.quaravel.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.models.ConditionDistance;
import com.quaravel.app.utils.MLog;

import java.util.List;

public class ConditionDistanceAdapter extends BaseAdapter {

    private List<ConditionDistance> datalist;
    private Context context;
    private ViewHolder holder;
    private int selectPos = -1;

    public ConditionDistanceAdapter(Context context, List<ConditionDistance> datalist) {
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
            if(position == selectPos){
                holder.titleTV.setTextColor(context.getResources().getColor(R.color.common_font_red_color));
                convertView.setBackgroundColor(context.getResources().getColor(R.color.common_gray_two_color));
            }else{
                holder.titleTV.setTextColor(context.getResources().getColor(R.color.activitycondition_font_black_color));
                convertView.setBackgroundResource(R.drawable.listview_item_selector);
            }
            holder.titleTV.setText(datalist.get(position).getDis_name());
        }catch (Exception e){
            MLog.e("xp","ConditionDistance adapter出错");
            e.printStackTrace();
        }
        return convertView;
    }

    class ViewHolder{
        TextView titleTV;
    }
}
