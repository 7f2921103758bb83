/*
 * Adapts a list of HobbylistBean entries into grid cells, each showing the entry's name inside a
 * 20 dp square whose background drawable is chosen from that name. getView inflates
 * neighbouringgriditemview only when no recycled cell is given, keeps the cell's two child views
 * in a ViewHolder stored as the view's tag, and on every call rebinds text, size and background
 * for the position. getCount reports zero for a null list, so the grid asks for no cells in that
 * case.
 */
package com.quaravel.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.models.HobbylistBean;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.Util;

import java.util.List;

public class NeighbouringGridOne extends BaseAdapter {
    /**
     * Held as the caller's list reference; getCount and getView read it directly on every call.
     */
    private List<HobbylistBean> hobby_list;
    private Context context;
    private LayoutInflater inflater;
    /**
     * One field shared by all getView calls and overwritten on each, so it only refers to the cell
     * currently being bound.
     */
    private ViewHolder holder;
    private int hight;
    private int width;

    public NeighbouringGridOne(List<HobbylistBean> hobby_list, Context context) {
        this.hobby_list = hobby_list;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public NeighbouringGridOne(List<HobbylistBean> hobby_list, Context context, int width, int hight) {
        this.hobby_list = hobby_list;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.width = width;
        this.hight = hight;
    }

    @Override
    public int getCount() {
        return hobby_list != null ? hobby_list.size() : 0;
    }


    @Override
    public Object getItem(int position) {
        return hobby_list != null ? position : null;
    }

    @Override
    public long getItemId(int id) {
        return hobby_list != null ? id : 0;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            // A null convertView means no recycled cell is available, so the layout is inflated
            // and its children looked up once; recycled cells take the holder from their tag and
            // skip findViewById while scrolling.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.neighbouringgriditemview, null);
                holder = new ViewHolder();
                holder.unameTV = (TextView) convertView.findViewById(R.id.activity_name1);
                holder.unamelayout = (LinearLayout) convertView.findViewById(R.id.activity_color1);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The size is reset on every bind, so a recycled cell ends up 20 by 20 dp, converted
            // to pixels for the device density.
            ViewGroup.LayoutParams layoutParams = holder.unamelayout.getLayoutParams();
            layoutParams.width = Util.formatDipToPx(context, 20);
            layoutParams.height = Util.formatDipToPx(context, 20);
            holder.unamelayout.setLayoutParams(layoutParams);
            holder.unameTV.setText(hobby_list.get(position).getName());
            // A name equal to one of the eight single-character labels gets its own background;
            // any other name, including an empty one, takes the final else. A null name throws
            // here and is caught below, so the cell keeps whatever background it had before.
            if (hobby_list.get(position).getName().equals("益")) {
                holder.unamelayout.setBackgroundResource(R.drawable.label_circular_bead);
            } else if (hobby_list.get(position).getName().equals("旅")) {
                holder.unamelayout.setBackgroundResource(R.drawable.travel_circular_bear);
            } else if (hobby_list.get(position).getName().equals("体")) {
                holder.unamelayout.setBackgroundResource(R.drawable.sports_circular_bead);
            } else if (hobby_list.get(position).getName().equals("曲")) {
                holder.unamelayout.setBackgroundResource(R.drawable.shuochang_circular_bead);
            } else if (hobby_list.get(position).getName().equals("讲")) {
                holder.unamelayout.setBackgroundResource(R.drawable.chair_ciroular_bead);
            } else if (hobby_list.get(position).getName().equals("影")) {
                holder.unamelayout.setBackgroundResource(R.drawable.film_circular_bead);
            } else if (hobby_list.get(position).getName().equals("展")) {
                holder.unamelayout.setBackgroundResource(R.drawable.exhibition_ciroular_bead);
            } else if (hobby_list.get(position).getName().equals("演")) {
                holder.unamelayout.setBackgroundResource(R.drawable.performance_cicular_bead);
            } else {
                holder.unamelayout.setBackgroundResource(R.drawable.meeting_circular_bead);
            }

        } catch (Exception e) {
            // An exception during binding is logged and swallowed, and convertView is still
            // returned even if it is only partly bound.
            MLog.e("xp", "Neighbouringgrid adapter出错");
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Caches the label text and its coloured container, so recycled cells need no view lookups.
     */
    class ViewHolder {
        TextView unameTV;
        LinearLayout unamelayout;
    }


}
