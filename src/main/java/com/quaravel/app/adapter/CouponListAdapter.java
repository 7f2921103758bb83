/*
 * Binds a list of Coupon objects to rows showing title, value, description, range and expiry date.
 * It colours the value area one way when the description reads "未过期" and another way otherwise.
 * Views are reused through a ViewHolder kept in the tag of the returned row. The use button is
 * always hidden and the overdue view is always shown.
 */
package com.quaravel.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.models.Coupon;
import com.quaravel.app.utils.MLog;

import java.util.List;

public class CouponListAdapter extends BaseAdapter {

    private List<Coupon> datas;
    private Context context;
    /**
     * Reassigned to the current row's holder on every getView call and not relied on between
     * calls.
     */
    private ViewHolder holder;


    public CouponListAdapter(Context context, List<Coupon> datas) {
        this.context = context;
        this.datas = datas;
    }
    @Override
    public int getCount() {
        // A null list is treated as empty, so no row is ever bound against it.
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try{
            if(convertView == null){
                // Passing a non-null root to View.inflate attaches the inflated layout to that new
                // LinearLayout and returns the LinearLayout itself. The lookups and the tag below
                // therefore go through this wrapper.
                convertView = View.inflate(context, R.layout.cell_couponlist_item, new LinearLayout(context));
                holder = new ViewHolder();
                holder.titleTV = (TextView) convertView.findViewById(R.id.title_tv);
                holder.isoverdueView = convertView.findViewById(R.id.isoverdue_view);//是否过期
                holder.valTV = (TextView) convertView.findViewById(R.id.val_tv);
                holder.expire = (TextView) convertView.findViewById(R.id.tv_expire); //是否过期
                holder.rangeTV = (TextView) convertView.findViewById(R.id.range_tv);//优惠范围
                holder.deadtimeTV = (TextView) convertView.findViewById(R.id.deadtime_tv);//有效期
                holder.mUseBtn = (Button) convertView.findViewById(R.id.use_btn);
                holder.valTV0 = (TextView) convertView.findViewById(R.id.val0_tv);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            holder.titleTV.setText(datas.get(position).getTitle());
            holder.valTV.setText(datas.get(position).getVal());
            // The null checks here and on mRlPrice skip the password line and the price background
            // whenever those holder fields are unset.
            if (holder.passwordTV != null) {
                holder.passwordTV.setText("密码:" + datas.get(position).getPwd());
            }
            // Set on every bind, so a recycled row always shows the overdue view.
            holder.isoverdueView.setVisibility(View.VISIBLE);
            holder.expire.setText(datas.get(position).getDesc());//是否过期
            holder.rangeTV.setText(datas.get(position).getRange());//使用范围
            // The deadline is prefixed with a fixed label, e.g. a deadline of "2020-01-01" is
            // shown after "有效期至：".
            holder.deadtimeTV.setText("有效期至：" + datas.get(position).getDeadtime());//有效期
            // The use button is hidden on every row, whatever the coupon's state.
            holder.mUseBtn.setVisibility(View.GONE);
            // The description string decides the style, not a date check. Any text other than
            // "未过期" gets the muted colours, and a null description throws here, which the catch
            // below absorbs after the earlier fields are already set.
            if(datas.get(position).getDesc().equals("未过期")){ //false:过期
                if (holder.mRlPrice != null) {
                    holder.mRlPrice.setBackgroundColor(Color.parseColor("#feb157"));
                }
                // Both value views are recoloured in each branch, so a recycled row never keeps
                // the colours of the coupon it showed before.
                holder.valTV0.setTextColor(Color.parseColor("#ffffff"));
                holder.valTV.setTextColor(Color.parseColor("#ffffff"));

            }else{

                if (holder.mRlPrice != null) {
                    holder.mRlPrice.setBackgroundColor(Color.parseColor("#ffffff"));
                }
                holder.valTV0.setTextColor(Color.parseColor("#989898"));
                holder.valTV.setTextColor(Color.parseColor("#989898"));
            }
        }catch (Exception e){
            // Any binding error is logged and swallowed, and the row is returned as far as it was
            // filled.
            MLog.e("yyg","有错");
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Holds the row's views, found once when the row is inflated and reused from the tag
     * afterwards.
     */
    class ViewHolder{
        TextView titleTV,deadtimeTV,valTV,valTV0,rangeTV,passwordTV,expire;
        View isoverdueView;
        Button mUseBtn;
        RelativeLayout mRlPrice;
    }
}
