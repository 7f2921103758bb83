/*
 * Shows the group_tianjia layout under a title bar whose centre text is set to "添加" and whose left
 * image finishes the activity. The data and fill steps do nothing.
 */
package com.quaravel.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaravel.app.R;

public class GroupTianjiaActivity extends BaseActivity{
	private ImageView back_iv;

	@Override
	public void initViewFromXML() throws Exception {
		setTitleBar(R.layout.title_view);
		setContent(R.layout.group_tianjia);
		TextView title_name_tv = (TextView) findViewById(R.id.title_center_textView);
		title_name_tv.setText("添加");
		// Kept as a field because initListener attaches its click handler later.
		back_iv = (ImageView) findViewById(R.id.titlebar_left_view);
	}

	@Override
	public void initData() throws Exception {
	}

	@Override
	public void fillView() throws Exception {
	}

	@Override
	public void initListener() throws Exception {
		back_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
