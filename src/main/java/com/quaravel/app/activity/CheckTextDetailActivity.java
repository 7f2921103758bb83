/*
 * Shows a title and a body taken from the intent's "title" and "content" extras, read in fillView,
 * with a back button that finishes the screen.
 */
package com.quaravel.app.activity;

import android.view.View;
import android.widget.TextView;

import com.quaravel.app.R;

/**
 * 查看活动安排、费用、须知的全部文字（extra: title, content）
 */
public class CheckTextDetailActivity extends BaseActivity {

	private TextView titleTv;
	private TextView contentTv;

	@Override
	public void initViewFromXML() throws Exception {
		setTitleBar(R.layout.title_view);
		setContent(R.layout.activity_check_text_detail);
		titleTv = (TextView) findViewById(R.id.title_center_textView);
		contentTv = (TextView) findViewById(R.id.check_text_content);
	}

	@Override
	public void initData() throws Exception {
	}

	@Override
	public void fillView() throws Exception {
		// The title goes into the shared title bar's centre text, so this screen sets no title
		// string resource of its own.
		titleTv.setText(getIntent().getStringExtra("title"));
		contentTv.setText(getIntent().getStringExtra("content"));
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.titlebar_left_view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
