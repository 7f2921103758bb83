/*
 * Lists join requests, each row showing the applicant's name, a time, the group name, tips text, a
 * rounded avatar and an agree button. A tap on the button reports the row position to the Agree
 * listener set through setAgreeListener, and does nothing if no listener is set. Row views are
 * reused through a ViewHolder stored in the tag.
 */
package com.quaravel.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.models.SystemMessage2;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.MLog;

import java.util.List;

public class MySystemMessageAdapter2 extends BaseAdapter {

	private Context context;
	/**
	 * Held as a field rather than a local, so between calls it refers to the holder of the last
	 * row bound; getView reassigns it before every use.
	 */
	private ViewHolder holder;
	private List<SystemMessage2.DataLists.Apply> datas;
	private Agree agreeListener;

	public MySystemMessageAdapter2(final Context context,
			final List<SystemMessage2.DataLists.Apply> apply_list) {
		this.context = context;
		this.datas = apply_list;
	}

	@Override
	public int getCount() {
		return datas != null ? datas.size() : 0;
	}

	@Override
	public Object getItem(final int position) {
		return datas != null ? datas.get(position) : null;
	}

	@Override
	public long getItemId(final int position) {
		return datas != null ? position : 0;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		try {
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.cell_system_message_item, null);
				holder = new ViewHolder();
				holder.imgIV = (ImageView) convertView
						.findViewById(R.id.head_iv);
				holder.unameTV = (TextView) convertView
						.findViewById(R.id.uname_tv);
				holder.distanceTV = (TextView) convertView
						.findViewById(R.id.distance_tv);
				holder.postscriptTV = (TextView) convertView
						.findViewById(R.id.postscript_tv);
				holder.agreeBT = (Button) convertView
						.findViewById(R.id.agree_bt);
				holder.btView = convertView.findViewById(R.id.button_view);
				holder.attachTV= (TextView) convertView.findViewById(R.id.attach_msg);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.unameTV.setText(datas.get(position).getUname());
			// The view with the distance id is filled with the entry's user time.
			holder.distanceTV.setText(datas.get(position).getUser_time());
			holder.attachTV.setText(datas.get(position).getGroup_name());
			holder.postscriptTV.setText(datas.get(position).getTips());
			// The avatar is drawn with rounded corners, with the default head icon as fallback.
			ImageLoaderUtils
					.getinstance(context)
					.getRoundedCornerBitmap(
							holder.imgIV,
							datas.get(position).getAvatar(),
							R.drawable.default_head_icon2);
			// A new listener per bind captures the current position, so a reused row reports the
			// index of the entry it now shows.
			holder.agreeBT.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View arg0) {
					if (agreeListener != null) {
						agreeListener.agreeOrNot(position);
					}
				}
			});
		} catch (Exception e) {
			// A failed bind is logged and printed, and the partly bound view is still returned.
			MLog.e("xp", "Myfriends adapter出错");
			e.printStackTrace();
		}
		return convertView;
	}

	class ViewHolder {
		ImageView imgIV;
		TextView unameTV;
		TextView sexTV;
		TextView distanceTV;
		TextView postscriptTV;
		Button agreeBT;
		Button refuseBT;
		View btView;
		TextView attachTV;
	}

	public Agree getAgreeListener() {
		return agreeListener;
	}

	public void setAgreeListener(final Agree agreeListener) {
		this.agreeListener = agreeListener;
	}

	/**
	 * Called only from the agree button, with the index into the list passed to the constructor.
	 */
	public interface Agree {
		public void agreeOrNot(int position);
	}
}
