/*
 * Shows a static coupon help screen from the discount_coupon_hlep layout, with a title bar whose
 * left view closes the activity.
 */
package com.quaravel.app.activity;

import android.view.View;
import android.widget.TextView;

import com.quaravel.app.R;

public class MyUseCouponActivity extends BaseActivity {
	
	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.discount_coupon_hlep);
		setTitleBar(R.layout.title_view);
		((TextView)findViewById(R.id.title_center_textView)).setText("优惠券说明");
	}

	@Override
	public void initData() {
		TextView textView1 = (TextView) findViewById(R.id.textView1);
		
		TextView textView2 = (TextView) findViewById(R.id.textView2);
		
		TextView textView3 = (TextView) findViewById(R.id.textView3);
		
		TextView textView4 = (TextView) findViewById(R.id.textView4);
		
	}

	@Override
	public void fillView() {
		
	}

	@Override
	public void initListener() {
		// The title bar's left view is the only element given a click action; it finishes the
		// activity.
		findViewById(R.id.titlebar_left_view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

}
