/*
 * Shows a list of FeedInfo.Acts entries as gallery cells, each with a cover image, title, join
 * count and price.
 */
package com.quaravel.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.models.FeedInfo;
import com.quaravel.app.utils.ImageLoaderUtils;

import java.util.List;

public class GalleryAdapter extends BaseAdapter {
	private List<FeedInfo.Acts> list;
	private Context context;
	/**
	 * These fields are overwritten on every getView call, so they refer only to the last row
	 * bound.
	 */
	private ImageView iv_cover;
	private TextView tv_des, tv_signUp, tv_price;

	public GalleryAdapter(List<FeedInfo.Acts> list, Context context) {
		this.context = context;
		this.list = list;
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
		// Rows are inflated once and recycled, but the child views are looked up again on each
		// call because no holder is kept in the tag.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.fragment_feed_gallery_item, null);
		}
		iv_cover = (ImageView) convertView.findViewById(R.id.iv_cover);
		tv_des = (TextView) convertView.findViewById(R.id.tv_des);
		tv_signUp = (TextView) convertView.findViewById(R.id.tv_signUp);
		tv_price = (TextView) convertView.findViewById(R.id.tv_price);
		// Reads list without the null check that getCount uses; the ListView only calls getView
		// while getCount is above zero.
		FeedInfo.Acts act = list.get(position);
		ImageLoaderUtils.getinstance(context).getImage(iv_cover,
				act.getPic(), R.drawable.default_image);
		tv_des.setText(act.getTitle());
		tv_signUp.setText(act.getJoin_count());
		tv_price.setText(act.getPrice());
		return convertView;
	}

}
