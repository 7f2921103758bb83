/*
 * Supplies one card per FeedInfo.Acts to an AdapterView. getView inflates
 * fragment_feed_gallery_item once per recycled row, keeps its views in a holder stored as the
 * row's tag, then fills the cover image, title, sign-up count and price from the item at that
 * position. The cover is sized as a square from the device width passed to the constructor.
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

public class HorizontalListViewAdapter extends BaseAdapter {
	private Context context;
	private List<FeedInfo.Acts> list;
	private int deviceWidth;
	private ImageView iv_cover;
	private TextView tv_des, tv_signUp, tv_price;

	public HorizontalListViewAdapter(List<FeedInfo.Acts> list, Context context,
			int deviceWidth) {
		this.context = context;
		this.list = list;
		this.deviceWidth = deviceWidth;
	}

	@Override
	public int getCount() {
		// A null list is shown as empty rather than failing.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		holder viewHolder = new holder();
		if (convertView == null) {
			convertView = View
					.inflate(context, R.layout.fragment_feed_gallery_item, null);
			viewHolder.iv_cover = (ImageView) convertView
					.findViewById(R.id.iv_cover);
			ViewGroup.LayoutParams params = viewHolder.iv_cover.getLayoutParams();
			// Multiplying before dividing keeps integer precision: a 1080-pixel-wide device gives
			// 1080*35/100 = 378, so the cover is a 378 by 378 square. Sizing happens only at
			// inflation, so recycled rows keep it.
			params.height = deviceWidth * 35 / 100;
			params.width = deviceWidth * 35 / 100;
			viewHolder.iv_cover.setLayoutParams(params);
			viewHolder.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
			viewHolder.tv_signUp = (TextView) convertView.findViewById(R.id.tv_signUp);
			viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			convertView.setTag(viewHolder);
		}else{
			// A recycled row already carries its holder as a tag, so the holder built at the top
			// of getView is discarded here.
			viewHolder=(holder)convertView.getTag();
		}
		FeedInfo.Acts acts = list.get(position);
		ImageLoaderUtils.getinstance(context).getImage(viewHolder.iv_cover,
				acts.getPic(), R.drawable.default_image);
		viewHolder.tv_des.setText(acts.getTitle());
		viewHolder.tv_signUp.setText("已报名"+acts.getJoin_count());
		viewHolder.tv_price.setText("￥"+acts.getPrice());
		// The picture URL is stored as the cover's tag after the load request.
		viewHolder.iv_cover.setTag(acts.getPic());
		return convertView;
	}

	public class holder {
		ImageView iv_cover;
		TextView tv_des;
		TextView tv_price;
		TextView tv_signUp;
	}
}
