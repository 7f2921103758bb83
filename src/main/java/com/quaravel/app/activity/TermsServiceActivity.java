/*
 * Shows the terms of service as one drawable image stretched into the terms layout under a titled
 * bar; the back view finishes the activity.
 */
package com.quaravel.app.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.utils.BitmapUtils;

public class TermsServiceActivity extends BaseActivity implements View.OnClickListener{
	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.terms_service);
		setTitleBar(R.layout.title_view);
		
		TextView textView = (TextView) findViewById(R.id.title_center_textView);
		textView.setText("爱聚吧服务条款");
		Bitmap btp = BitmapUtils.creatBitmap(R.drawable.explanation);
		// The height is 2.3 times the device width, and FIT_XY stretches the bitmap to fill that
		// box whatever its own size. For example, a width of 1080 gives a height of 2484.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
		        LinearLayout.LayoutParams.FILL_PARENT, (int)(deviceWidth*2.3));
		ImageView image = new ImageView(this);
		image.setLayoutParams(lp);
		image.setImageBitmap(btp);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		((LinearLayout) findViewById(R.id.terms_layout)).addView(image);
		
		
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void fillView() {
	
	}

	@Override
	public void initListener() {
		findViewById(R.id.titlebar_left_view).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_view:
			finish();
			break;
		default:
			break;
		}
	}

}
