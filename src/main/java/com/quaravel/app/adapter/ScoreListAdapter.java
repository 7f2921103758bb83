/*
 * Drives one row layout from either of two lists, chosen by status. The value "mybalance" shows
 * BalenceData entries with date, operation and amount, while any other status shows Score entries
 * with time, description and score. Each constructor fills only one list, so the status it leaves
 * decides which list getCount, getItem, getItemId and getView read.
 */
package com.quaravel.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.models.BalenceData;
import com.quaravel.app.models.Score;
import com.quaravel.app.utils.MLog;

import java.util.List;

public class ScoreListAdapter extends BaseAdapter{
    private List<Score> datas;
    private List<BalenceData> dataList;
    /**
     * Starts empty, so the Score-list constructor keeps the score branch. A status passed to the
     * other constructor must be non-null, or the equals calls throw.
     */
    private String status="";
    private Context context;
    /**
     * Holds the view holder of the row most recently bound.
     */
    private ViewHolder holder;

    public ScoreListAdapter(Context context,
                            List<Score> datas){
        this.context = context;
        this.datas = datas;
    }

    /**
     * For the balance page, pass "mybalance" as status. Any other value makes the adapter read the
     * unset Score list and report zero rows.
     */
    public ScoreListAdapter(List<BalenceData> dataList,
                            Context context,String status){
        this.context = context;
        this.dataList = dataList;
        this.status = status;
    }

    @Override
    public int getCount() {
        if(status.equals("mybalance")){
            return dataList != null ? dataList.size() : 0;
        }else{
            return datas != null ? datas.size() : 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if(status.equals("mybalance")){
            return dataList != null ? dataList.get(position) : null;
        }else{
            return datas != null ? datas.get(position) : null;
        }
    }

    @Override
    public long getItemId(int position) {
        if(status.equals("mybalance")){
            return dataList != null ? position : 0;
        }else{
            return datas != null ? position : 0;
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.cell_scorelist_item, null);
                holder = new ViewHolder();
                holder.mtimeTV = (TextView) convertView.findViewById(R.id.mtimeTV);
                holder.descTV = (TextView) convertView.findViewById(R.id.descTV);
                holder.scoreTV = (TextView)convertView.findViewById(R.id.scoreTV);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The background is reset on every bind, whether the view is new or recycled.
            convertView.setBackgroundResource(R.drawable.listview_item_transparent_selector);
            if(status.equals("mybalance")){//我的余额页面
                BalenceData balenceData = dataList.get(position);
                holder.mtimeTV.setText(balenceData.getDate());
                holder.descTV.setText(balenceData.getOperate());
                // The amount is followed by the ￥ sign; score text below is shown unchanged.
                holder.scoreTV.setText(balenceData.getChange_money() + "￥");
            }else {//积分页面
                Score score = datas.get(position);
                holder.mtimeTV.setText(score.getMtime());
                holder.descTV.setText(score.getDesc());
                holder.scoreTV.setText(score.getScore());
            }
        } catch (Exception e) {
            // Failures are logged and the row is returned as it stands.
            MLog.e("xp","Scorelist adapter出错");
            e.printStackTrace();
        }
        return convertView;
    }

    class ViewHolder {
        TextView mtimeTV, descTV,scoreTV;
    }

}
