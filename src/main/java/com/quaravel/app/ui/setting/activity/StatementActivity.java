/*
 * Shows a fixed service-statement layout under a title bar whose left button goes back.
 */
package com.quaravel.app.ui.setting.activity;

import android.view.View;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.activity.BaseActivity;

public class StatementActivity extends BaseActivity {

	@Override
	public void initViewFromXML() throws Exception {
		// The title text is set right after the title bar layout is applied, before the content.
		setTitleBar(R.layout.title_view);
		((TextView)findViewById(R.id.title_center_textView)).setText("服务声明");
		setContent(R.layout.activity_statement);
	}

	@Override
	public void initData() throws Exception {
	}

	@Override
	public void fillView() throws Exception {
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.titlebar_left_view).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onBackPressed();

					}
				});

	}

}
