/*
 * Reuses the coupon-help layout to show the balance explanation. fillView replaces the title and
 * the first two texts with balance strings and hides the third and fourth text views.
 */
package com.quaravel.app.activity;

import android.view.View;
import android.widget.TextView;

import com.quaravel.app.R;

/**
 * 余额说明（我的账户 → 余额帮助）
 */
public class MyBalanceHelp extends BaseActivity {

	@Override
	public void initViewFromXML() throws Exception {
		// Setting the content before the title bar is fine, because they inflate into separate
		// containers of the base layout.
		setContent(R.layout.discount_coupon_hlep);
		setTitleBar(R.layout.title_view);
	}

	@Override
	public void initData() throws Exception {
	}

	@Override
	public void fillView() throws Exception {
		((TextView) findViewById(R.id.title_center_textView)).setText(R.string.balance_help_title);
		((TextView) findViewById(R.id.textView1)).setText(R.string.what_is_balance);
		((TextView) findViewById(R.id.textView2)).setText(R.string.balance_help);
		findViewById(R.id.textView3).setVisibility(View.GONE);
		findViewById(R.id.textView4).setVisibility(View.GONE);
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
