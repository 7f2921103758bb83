/*
 * Binds a list of coupons to row views and, outside browse mode, reports a tapped coupon through
 * the ClickUsingButton callback. It keeps the caller's list rather than a copy of it, so the
 * caller can append to it and call notifyDataSetChanged. getView reuses rows through a ViewHolder
 * stored in each row's tag. The callback is read when a row is tapped, so it may be set after
 * construction.
 */
package com.quaravel.app.ui.payments.adapter;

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

//我的优惠券列表使用的adapter
public class CouponListAdapter extends BaseAdapter {
	private List<Coupon> datas; // 数据源
	private Context context; // 上下文
	/**
	 * Shared across getView calls but only valid within a single call.
	 */
	private ViewHolder holder;
	/**
	 * 1 hides the use button and attaches no click listeners.
	 */
	private int tag;

	public void setClickUsingButton(ClickUsingButton clickUsingButton) {
		this.clickUsingButton = clickUsingButton;
	}

	private ClickUsingButton clickUsingButton;// 点击使用按钮的回调接口

	public CouponListAdapter(Context context, List<Coupon> datas, int tag) {
		super();
		this.context = context;
		this.datas = datas;
		this.tag = tag;
	}

	@Override
	public int getCount() {
		// A null list gives an empty adapter; the item id is simply the position.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			if (convertView == null) {
				// Because a parent is passed, View.inflate attaches the row layout to that new
				// LinearLayout and returns the LinearLayout, which becomes the row.
				convertView = View.inflate(context,
						R.layout.cell_couponlist_item, new LinearLayout(
								context));
				holder = new ViewHolder();
				holder.titleTV = (TextView) convertView
						.findViewById(R.id.title_tv);
				holder.valTV = (TextView) convertView.findViewById(R.id.val_tv);
				holder.deadtimeTV = (TextView) convertView
						.findViewById(R.id.deadtime_tv);
				holder.rangeTV = (TextView) convertView
						.findViewById(R.id.range_tv);
				holder.isoverdueView = convertView
						.findViewById(R.id.isoverdue_view);
				holder.expire = (TextView) convertView
						.findViewById(R.id.tv_expire);
				holder.mUseBtn = (Button) convertView
						.findViewById(R.id.use_btn);
				holder.valTV0 = (TextView) convertView.findViewById(R.id.val0_tv);
				holder.coupon_rel = (RelativeLayout) convertView.findViewById(R.id.coupon_rel);
				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();
			}
			holder.titleTV.setText(datas.get(position).getTitle());
			holder.valTV.setText(datas.get(position).getVal());
			// Shown on every bind, whatever the coupon's state.
			holder.isoverdueView.setVisibility(View.VISIBLE);
			holder.expire.setText(datas.get(position).getDesc());
			holder.rangeTV.setText(datas.get(position).getRange());
			holder.deadtimeTV.setText("有效期至："
					+ datas.get(position).getDeadtime());
			if (tag == 1) {
				holder.mUseBtn.setVisibility(View.GONE);
			} else {
				// Listeners are set again on each bind, so a recycled row reports the coupon at
				// its current position; both the card and the button send the same data.
				holder.coupon_rel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (clickUsingButton != null) {
							clickUsingButton.click(datas.get(position).getPwd()
									, datas.get(position).getCoupon_id(), datas.get(position).getVal());
						}
					}
				});
				holder.mUseBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (clickUsingButton != null) {
							clickUsingButton.click(datas.get(position).getPwd(),
									datas.get(position).getCoupon_id(), datas.get(position).getVal());
						}
					}
				});
			}
			// The value text is white when the description reads "未过期" and grey otherwise.
			if (datas.get(position).getDesc().equals("未过期")) {
				holder.valTV0.setTextColor(Color.parseColor("#ffffff"));
				holder.valTV.setTextColor(Color.parseColor("#ffffff"));
			} else {
				holder.valTV0.setTextColor(Color.parseColor("#989898"));
				holder.valTV.setTextColor(Color.parseColor("#989898"));
			}
		} catch (Exception e) {
			MLog.e("yyg", "有错");
			e.printStackTrace();
		}
		return convertView;
	}

	// 点击使用按钮的回调接口
	public interface ClickUsingButton {
		/**
		 * The adapter passes the coupon's pwd, coupon_id and val, in that order, with val as
		 * money.
		 */
		public void click(String pwd, String couponId, String money);
	}

	class ViewHolder {
		TextView titleTV, valTV, deadtimeTV, rangeTV, expire, valTV0;
		View isoverdueView;
		Button mUseBtn;
		RelativeLayout coupon_rel;
	}
}
