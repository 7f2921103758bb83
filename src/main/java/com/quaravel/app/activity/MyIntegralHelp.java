/*
 * Help screen with two variants chosen by the "tag" intent extra. When tag is "ShakeDrawActivity"
 * it sets the draw title and two paragraphs and hides the last two text views; otherwise it sets
 * the points title and all four paragraphs.
 */
package com.quaravel.app.activity;

import android.view.View;
import android.widget.TextView;

import com.quaravel.app.R;

public class MyIntegralHelp extends BaseActivity {
	private String tag;
	TextView title_center_textView;
	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.discount_coupon_hlep);
		setTitleBar(R.layout.title_view);
		title_center_textView=(TextView)findViewById(R.id.title_center_textView);
		// tag is read here and compared in fillView.
		tag=getIntent().getStringExtra("tag");
	}

	@Override
	public void initData() {

	}

	@Override
	public void fillView() throws Exception {
		TextView tv1=(TextView)findViewById(R.id.textView1);
		TextView tv2=(TextView)findViewById(R.id.textView2);
		TextView tv3=(TextView)findViewById(R.id.textView3);
		TextView tv4=(TextView)findViewById(R.id.textView4);
		if(tag.equals("ShakeDrawActivity")){
			title_center_textView.setText("摇奖说明");
			tv1.setText(R.string.draw_that);
			tv2.setText(R.string.draw_that_help);
			tv3.setVisibility(View.GONE);
			tv4.setVisibility(View.GONE);
		}else{
			title_center_textView.setText("积分说明");
			tv1.setText(R.string.what_is_jifen1);
			tv2.setText(R.string.jifen_help1);
			tv3.setText(R.string.what_is_jifen2);
			tv4.setText(R.string.jifen_help2);
			// Visibility is set explicitly in both branches, so each variant's layout does not
			// rely on the layout file's defaults.
			tv3.setVisibility(View.VISIBLE);
			tv4.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void initListener() {
		findViewById(R.id.titlebar_left_view).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

}
