/*
 * Lists Baidu map PoiInfo places for picking one, using the same row layout and binding as
 * AddressPosition. Its holder also looks up the my_address_range layout, which getView leaves as
 * the layout defines it. setSelectPos records the picked row and refreshes the list, and only that
 * row shows the check icon. Views are recycled through a ViewHolder kept in the view tag.
 */
package com.quaravel.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.quaravel.app.R;
import com.quaravel.app.utils.MLog;

import java.util.List;

public class AddressPosition2 extends BaseAdapter {

	private Context			context;
	/**
	 * -1 means no place is picked; getSelectPos keeps returning -1 until setSelectPos is called.
	 */
	private int				selectPos	   = -1;
	private int				mPosition	   = -1;
	private List<PoiInfo>	datas;
	private LayoutInflater	inflater;

	public AddressPosition2(Context context, List<PoiInfo> datalist) {
		super();
		this.context = context;
		this.datas = datalist;
		inflater = LayoutInflater.from(this.context);
	}

	public AddressPosition2(Context context, List<PoiInfo> datalist, int mPosition) {
		super();
		this.context = context;
		this.datas = datalist;
		this.mPosition = mPosition;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() { return datas != null ? datas.size() : 0; }

	@Override
	public Object getItem(int position) { return datas != null ? datas.get(position) : null; }

	@Override
	public long getItemId(int position) { return datas != null ? position : 0; }

	/**
	 * The list redraws so the check icon follows the newly picked position.
	 */
	public void setSelectPos(int postion) {
		selectPos = postion;
		notifyDataSetChanged();
	}

	public int getSelectPos() { return selectPos; }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.addresspositionitemview, null);
				holder = new ViewHolder();
				holder.titleTV = (TextView) convertView.findViewById(R.id.my_address_title);
				holder.contentTv = (TextView) convertView.findViewById(R.id.my_address_name);
				holder.iv = (ImageView) convertView.findViewById(R.id.my_address_viseble);
				holder.layout = (LinearLayout) convertView.findViewById(R.id.my_address_linear);
				// Looked up once per inflated view and kept in the holder; no binding step changes
				// it.
				holder.my_address_range = (LinearLayout) convertView.findViewById(R.id.my_address_range);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Reset to visible first, because a recycled row may have hidden this line for an
			// earlier place without an address.
			holder.contentTv.setVisibility(View.VISIBLE);
			if (position == selectPos) {
				holder.iv.setVisibility(View.VISIBLE);
			} else {
				holder.iv.setVisibility(View.GONE);
			}

			holder.titleTV.setText(datas.get(position).name);
			String content = datas.get(position).address;
			// A null or empty address hides the second line and blanks its text, leaving a
			// single-line row with only the name. Otherwise the address text is shown.
			if (TextUtils.isEmpty(content)) {
				MLog.d("========>>>>", content);
				holder.contentTv.setVisibility(View.GONE);

				holder.contentTv.setText("");
			} else {
				holder.contentTv.setVisibility(View.VISIBLE);

				holder.contentTv.setText(content);
			}

		} catch (Exception e) {
			// Failures are logged, and whatever convertView holds is still returned to the list.
			MLog.e("xp", "Addressposition adapter出错");
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Reassigned on every getView call to the holder of the current row.
	 */
	private ViewHolder	holder;

	class ViewHolder {

		LinearLayout my_address_range;
		TextView	 titleTV;
		TextView	 contentTv;
		ImageView	 iv;
		LinearLayout layout;
	}

}
