/*
 * Displays the single image named by the "imageurl" intent extra under a title bar whose title is
 * hidden, and the back view closes the screen.
 */
package com.quaravel.app.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.quaravel.app.R;
import com.quaravel.app.utils.BitmapUtils;
import com.quaravel.app.utils.ImageLoaderUtils;

public class ShowImageActivity extends BaseActivity {
	private ImageView show_image = null;
	private ImageView titlebar_back_view = null;

	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.show_image_layout);
		setTitleBar(R.layout.titlebar_photoawall);
		findViewById(R.id.titlebar_title_tv).setVisibility(View.GONE);
		titlebar_back_view = (ImageView) findViewById(R.id.titlebar_back_view);
		show_image = (ImageView) findViewById(R.id.show_image);
	}

	@Override
	public void initData() throws Exception {
		try {
			// The prefix test ignores case, so https addresses also go to the image loader. If the
			// extra is absent, toLowerCase throws, and the catch leaves the view empty.
			String image_url = getIntent().getStringExtra("imageurl");
			// Local paths are decoded scaled to the screen; remote URLs go through the image loader
			if (!image_url.toLowerCase().startsWith("http")) {
				Bitmap bitmap = BitmapUtils.getScaleBitmap(image_url, deviceWidth,
						deviceHeight);
				show_image.setImageBitmap(bitmap);
			} else {
				ImageLoaderUtils.getinstance(getApplicationContext()).getImage(
						show_image, image_url);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void fillView() {

	}

	@Override
	public void initListener() {
		titlebar_back_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
