/*
 * Fills an emoticon grid: each list entry is a drawable resource name, resolved at draw time
 * against the app's own package and shown in one image cell per item.
 */
package com.quaravel.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quaravel.app.R;
import com.quaravel.app.utils.MLog;

import java.util.List;

/**
 * 聊天表情面板的表情格子，每项是表情图片的名字（ee_1 ... 或 delete_expression），按名字取drawable
 */
public class ExpressionAdapter extends BaseAdapter {

	private Context context;
	private List<String> datalist;

	public ExpressionAdapter(Context context, int resource, List<String> datalist) {
		this.context = context;
		this.datalist = datalist;
	}

	@Override
	public int getCount() { return datalist != null ? datalist.size() : 0; }

	@Override
	public Object getItem(int position) { return datalist != null ? datalist.get(position) : null; }

	@Override
	public long getItemId(int position) { return datalist != null ? position : 0; }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_expression, null);
				// The tag holds the ImageView itself, so a recycled cell is drawn again without
				// another findViewById.
				convertView.setTag(convertView.findViewById(R.id.iv_expression));
			}
			ImageView imageView = (ImageView) convertView.getTag();
			// getIdentifier looks the entry's exact name up among drawables in the app package and
			// returns 0 for an unknown name rather than throwing.
			int resId = context.getResources().getIdentifier(datalist.get(position), "drawable",
					context.getPackageName());
			imageView.setImageResource(resId);
		} catch (Exception e) {
			MLog.e("xp", "Expression adapter出错");
			e.printStackTrace();
		}
		return convertView;
	}

}
