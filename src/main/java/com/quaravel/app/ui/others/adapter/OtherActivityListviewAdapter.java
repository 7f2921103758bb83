/*
 * Binds activity entries to rows inflated from other_activity_item, showing title, date range,
 * location and a cover image. It also offers a static helper that sizes a ListView to the full
 * height of its rows. getView reuses rows through a ViewHolder kept in each row's tag and sets top
 * and bottom visibility from the row's position and the tag given at construction. Images are
 * sized with the static screen sizes held by BaseActivity, not with values passed in.
 */
package com.quaravel.app.ui.others.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.activity.BaseActivity;
import com.quaravel.app.models.MyActivity;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.ImageUrlUtils;
import com.quaravel.app.utils.Tools;

import java.util.List;

public class OtherActivityListviewAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Shared by all getView calls; each call points it at the holder of the row being bound before
	 * any field is used.
	 */
	private ViewHolder viewHolder;
	private List<MyActivity> list;
	/**
	 * Only read at position 0, where a value of 1 shows the top view. The two-argument constructor
	 * leaves it at 0.
	 */
	private int tag = 0;

	public OtherActivityListviewAdapter(Context context, List<MyActivity> list) {
		this.context = context;
		this.list = list;
	}

	public OtherActivityListviewAdapter(Context context, List<MyActivity> list,
			int tag) {
		this.context = context;
		this.list = list;
		this.tag = tag;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return list != null ? position : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.other_activity_item, null);
			viewHolder = new ViewHolder();
			viewHolder.top = convertView.findViewById(R.id.view_top);
			viewHolder.bottom = (View) convertView
					.findViewById(R.id.view_bottom);
			viewHolder.act_title = (TextView) convertView
					.findViewById(R.id.act_title);
			viewHolder.act_time = (TextView) convertView
					.findViewById(R.id.act_time);
			viewHolder.act_adss = (TextView) convertView
					.findViewById(R.id.act_adress);
			viewHolder.img = (ImageView) convertView.findViewById(R.id.act_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The first-row test runs before the last-row test, so a one-item list takes this branch
		// and keeps its bottom view. The last row of a longer list hides both top and bottom.
		if (position == 0) {
			if (tag == 1) {
				viewHolder.top.setVisibility(View.VISIBLE);
			} else {
				viewHolder.top.setVisibility(View.GONE);
			}
			viewHolder.bottom.setVisibility(View.VISIBLE);
		} else if (position == list.size() - 1) {

			viewHolder.top.setVisibility(View.GONE);
			viewHolder.bottom.setVisibility(View.GONE);
		} else {
			viewHolder.top.setVisibility(View.GONE);
			viewHolder.bottom.setVisibility(View.VISIBLE);
		}

		MyActivity act = list.get(position);
		viewHolder.act_title.setText(act.getF_name());
		// s_time and e_time must be decimal strings that Long.valueOf accepts. Only the part of
		// each formatted date before the first space is shown.
		String[] xft = Tools.formatyyMMdd(Long.valueOf(act.getS_time())).split(" ");
		String[] xfa = Tools.formatyyMMdd(Long.valueOf(act.getE_time())).split(" ");
		// A type id of "145" shows only the start date. A null id or any other id shows start and
		// end joined by "--".
		if (act.getType_id() == null) {

			viewHolder.act_time.setText(xft[0] + "--" + xfa[0]);
		} else if (act.getType_id().equals("145")) {

			viewHolder.act_time.setText(xft[0]);
		} else {

			viewHolder.act_time.setText(xft[0] + "--" + xfa[0]);
		}
		viewHolder.act_adss.setText(act.getLocation());
		ImageLoaderUtils.getinstance(context).getImage(
				viewHolder.img,
				ImageUrlUtils.getQiNiuUrl(act.getCpic(), 13,
						BaseActivity.deviceWidth, BaseActivity.deviceHeight),
				R.drawable.default_image2);
		return convertView;
	}

	/**
	 * Sets the list's height to the sum of every row's measured height plus one divider between
	 * each pair: three rows of 100 px with a 2 px divider give 304. The adapter must already be
	 * set on the list; with no list or no adapter the method returns without change.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		if (listView == null)
			return;
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			// Each row is built through getView with no recycled view, so every row of the adapter
			// is created here at once.
			View listItem = listAdapter.getView(i, null, listView);
			// A spec of 0 means MeasureSpec.UNSPECIFIED, so each row reports its natural height.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	class ViewHolder {
		private View top, bottom;
		private TextView act_time;
		private TextView act_adss;
		private ImageView img;
		private TextView act_title;
	}

}
