/*
 * Shows system messages as rows of a title, intro text and a formatted creation time, with the
 * avatar view hidden. Rows are inflated once and reused through a ViewHolder stored in the view's
 * tag. The badge view is looked up but nothing is set on it here.
 */
package com.quaravel.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.customview.RoundImageView;
import com.quaravel.app.models.SystemMessage;
import com.quaravel.app.utils.Tools;
import com.quaravel.app.widget.BadgeView;

import java.util.List;

public class MySystemMessageAdapter extends BaseAdapter {

	private Context context = null;
	private List<SystemMessage> data = null;

	public MySystemMessageAdapter(final Context context,
			final List<SystemMessage> data) {
		this.context = context;
		this.data = data;

	}

	@Override
	public int getCount() {

		// Null and empty lists both give zero rows.
		return (data != null && data.isEmpty() == false) ? data.size() : 0;
	}

	@Override
	public Object getItem(final int position) {

		return data != null ? data.get(position) : null;
	}

	@Override
	public long getItemId(final int position) {

		return data != null ? position : 0;
	}

	@Override
	public View getView(final int position, View converView,
			final ViewGroup parent) {
		try {
			ViewHolder vh = null;

			if (converView == null) {
				converView = LayoutInflater.from(context).inflate(
						R.layout.my_chat_number_item_layout, null);
				vh = new ViewHolder();
				vh.mContent = (TextView) converView.findViewById(R.id.content);
				vh.iv = (RoundImageView) converView
						.findViewById(R.id.group_user_image);
				// The avatar is hidden once at inflation; reused rows stay hidden because nothing
				// here makes it visible again.
				vh.iv.setVisibility(View.GONE);
				vh.mTitle = (TextView) converView.findViewById(R.id.title);
				vh.mTime = (TextView) converView.findViewById(R.id.time);
				vh.message_number = (BadgeView) converView
						.findViewById(R.id.message_number);
				converView.setTag(vh);
			} else {
				vh = (ViewHolder) converView.getTag();
			}
			// The background is reapplied on every bind, not only at inflation.
			converView.setBackgroundResource(R.drawable.setting_item);
			vh.mContent.setText(data.get(position).getIntro());
			vh.mTitle.setText(data.get(position).getTitle());
			// The creation time goes through Tools.formatMMddHHmm, and its result is the text
			// shown.
			vh.mTime.setText(Tools.formatMMddHHmm(data.get(position)
					.getCreate_time()));

		} catch (Exception e) {
			// A failed bind is printed, and the row's view is returned unchanged.
			e.printStackTrace();
		}
		return converView;
	}

	class ViewHolder {
		RoundImageView iv;
		TextView mTitle;
		TextView mTime;
		TextView mContent;
		BadgeView message_number = null;
	}
}
