/*
 * Shows ConditionType names as single-choice rows of cell_selectactivitytype_item, using the same
 * layout as the host list adapter. A single stored position, set through setSelectPos, which also
 * redraws, marks the chosen row. That row shows its check image and a divider in common_red_color.
 * All other rows hide the check image with GONE and use divder_line_color. Any exception while
 * binding is logged with MLog and printed, and the row view is still returned.
 */
package com.quaravel.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.models.juba.activity.ConditionType;
import com.quaravel.app.utils.MLog;

import java.util.List;

/**
 * @ClassName: SelectActivityTypeAdapter
 * @Description: 选择活动类型adapter
 */
public class SelectActivityTypeAdapter extends BaseAdapter {
    private Context context;
    private List<ConditionType> datalist;
    /**
     * -1 leaves every row unselected until setSelectPos is called.
     */
    private int selectPos = -1;
    /**
     * Shared across calls and overwritten by each getView, so it is only meaningful inside one
     * bind.
     */
    private ViewHolder holder;

    public SelectActivityTypeAdapter(Context context, List<ConditionType> datalist) {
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

    public void setSelectPos(int postion) {
        this.selectPos = postion;
        // Rebinding every visible row clears the old selection's styling and applies the new one
        // in one pass.
        notifyDataSetChanged();
    }

    public int getSelectPos() {
        return selectPos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.cell_selectactivitytype_item, null);
                holder = new ViewHolder();
                holder.titleTV = (TextView) convertView.findViewById(R.id.title_tv);
                holder.selectIV = (ImageView) convertView.findViewById(R.id.selected_image);
                holder.divderView = convertView.findViewById(R.id.divder_line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //选中颜色
            if (position == selectPos) {
                // Colours come from resources on each bind, and the else branch resets them, so
                // recycled rows do not keep an old highlight.
                holder.divderView.setBackgroundColor(context.getResources().getColor(R.color.common_red_color));
                holder.selectIV.setVisibility(View.VISIBLE);
            } else {
                holder.divderView.setBackgroundColor(context.getResources().getColor(R.color.divder_line_color));
                holder.selectIV.setVisibility(View.GONE);
            }
            // Reads getType_name of the item at this position; a bad index throws and is handled
            // by the catch.
            holder.titleTV.setText(datalist.get(position).getType_name());
        } catch (Exception e) {
            MLog.e("xp", "Selectactivitytype adapter出错");
            e.printStackTrace();
        }
        return convertView;
    }

    class ViewHolder {
        TextView titleTV;
        ImageView selectIV;
        View divderView;
    }
}
