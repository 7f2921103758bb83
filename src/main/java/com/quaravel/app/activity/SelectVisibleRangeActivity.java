/*
 * Offers three visibility choices, marks the one passed in as select_number, and hides the second
 * row when the "type" extra is 2. Tapping a row returns its index 0 to 2 as "select_index" and
 * closes the screen. The back arrow closes it without setting a result.
 */
package com.quaravel.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaravel.app.R;

/**
 * 选择可见范围
 */
public class SelectVisibleRangeActivity extends BaseActivity implements View.OnClickListener{

	private ImageView titlebar_back_view = null;
	private TextView titlebar_title_tv = null;
	private TextView titlebar_right_tv = null;
	private LinearLayout layou1,layout2,layout3;
	private ImageView chose_im1,chose_im2,chose_im3;
	private Intent ii;
	private int select_number = -1;
	
	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.select_visible_range_layout);
		setTitleBar(R.layout.titlebar_pictrueupload);
		titlebar_back_view = (ImageView) findViewById(R.id.titlebar_back_view);
		titlebar_title_tv = (TextView) findViewById(R.id.titlebar_title_tv);
		titlebar_title_tv.setText("选择可见范围");
		titlebar_right_tv = (TextView) findViewById(R.id.titlebar_right_tv);
		// The right-hand title view is hidden, so only the back arrow and the title remain.
		titlebar_right_tv.setVisibility(View.INVISIBLE);
		layou1 = (LinearLayout) findViewById(R.id.select_one);
		layout2 = (LinearLayout) findViewById(R.id.select_two);
		layout3 = (LinearLayout) findViewById(R.id.select_three);
		chose_im1 = (ImageView) findViewById(R.id.is_select_mark1);
		chose_im2 = (ImageView) findViewById(R.id.is_select_mark2);
		chose_im3 = (ImageView) findViewById(R.id.is_select_mark3);
		
	}

	@Override
	public void initData() throws Exception {
		// The default of -1 leaves every mark hidden.
		select_number = getIntent().getIntExtra("select_number", -1);
	}

	@Override
	public void fillView() {
		// "type" defaults to 0, and only the value 2 hides the second row, which also makes index
		// 1 impossible to return.
		if (getIntent().getIntExtra("type", 0)==2) {
			layout2.setVisibility(View.GONE);
		}
		if (select_number==0) {
			chose_im1.setVisibility(View.VISIBLE);
		}else if(select_number==1){
			chose_im2.setVisibility(View.VISIBLE);
		}else if (select_number==2) {
			chose_im3.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initListener() throws Exception {
		layou1.setOnClickListener(this);
		layout2.setOnClickListener(this);
		layout3.setOnClickListener(this);
		titlebar_back_view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// No setResult call is made here, so the caller receives Android's default
				// RESULT_CANCELED.
				SelectVisibleRangeActivity.this.finish();
			}
		});
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.select_one:
			// The returned index follows the same 0, 1, 2 order as select_number, so a caller can
			// pass it back in to restore the mark.
			chose_im2.setVisibility(View.INVISIBLE);
			chose_im3.setVisibility(View.INVISIBLE);
			chose_im1.setVisibility(View.VISIBLE);
			ii = new Intent();
			ii.putExtra("select_index", 0);
			setResult(RESULT_OK, ii);
			finish();
			break;
		case R.id.select_two:
			chose_im1.setVisibility(View.INVISIBLE);
			chose_im3.setVisibility(View.INVISIBLE);
			chose_im2.setVisibility(View.VISIBLE);
			ii = new Intent();
			ii.putExtra("select_index", 1);
			setResult(RESULT_OK, ii);
			finish();
			break;
		case R.id.select_three:
			chose_im2.setVisibility(View.INVISIBLE);
			chose_im1.setVisibility(View.INVISIBLE);
			chose_im3.setVisibility(View.VISIBLE);
			ii = new Intent();
			ii.putExtra("select_index", 2);
			setResult(RESULT_OK, ii);
			finish();
			break;

		default:
			break;
		}
	}

}
