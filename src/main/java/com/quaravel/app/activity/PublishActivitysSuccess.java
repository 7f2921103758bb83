/*
 * Success page after an activity is published: it shows the cover image and a summary message, and
 * prepares a share image. Share text, title and link come from intent extras. The share image
 * falls back to the local "path" file when no share_url is given. The Umeng share helper is
 * created with this screen as its result handler, whose sendMsg only logs.
 */
package com.quaravel.app.activity;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.umeng.UmengShare;
import com.quaravel.app.umeng.UmengShareHandler;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.MLog;
import com.umeng.socialize.media.UMImage;

/**
 * 活动发布成功页面
 */
public class PublishActivitysSuccess extends BaseActivity implements OnClickListener, UmengShareHandler {

	private TextView titlebar_title = null;
	private ImageView activity_cover_iv = null;
	private TextView activity_about_message = null;

	private String share_context = null;
	private String share_title = null;
	private String share_url = null;
	private String url = null;
	private UmengShare mUmengShare = null;
	private UMImage urlImage = null;

	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.publish_activitys_success);
		setTitleBar(R.layout.titlebar_publishactivity);
		titlebar_title = (TextView) findViewById(R.id.titlebar_title);
		titlebar_title.setText("活动分享");
		activity_cover_iv = (ImageView) findViewById(R.id.activity_cover_iv);
		activity_about_message = (TextView) findViewById(R.id.activity_about_message);
	}

	@Override
	public void initData() throws Exception {
		mUmengShare = UmengShare.getInstance(this, this);
		// The locals shadow the fields of the same names and are copied into them just below.
		String share_context = getIntent().getStringExtra("share_context");
		String share_title = getIntent().getStringExtra("share_title");
		String share_url = getIntent().getStringExtra("share_url");
		this.share_context = share_context;
		this.share_title = share_title;
		this.share_url = share_url;
		this.url = getIntent().getStringExtra("url");
		MLog.e("yyg", "分享：【内容:" + this.share_context + "】【标题:" + this.share_title + "】");
		activity_about_message.setText(getIntent().getStringExtra("about_message"));
		String path = getIntent().getStringExtra("path");
		// With no share_url the local path takes its place, and the image is decoded from that
		// file instead of being loaded from a URL.
		if (TextUtils.isEmpty(this.share_url)) {
			this.share_url = path;
			MLog.e("yyg", "构建分享的图片【本地】:" + this.share_url);
			urlImage = new UMImage(PublishActivitysSuccess.this, BitmapFactory.decodeFile(this.share_url));
		} else {
			MLog.e("yyg", "构建分享的图片【网络】:" + this.share_url);
			urlImage = new UMImage(this, this.share_url);
		}
		if (!TextUtils.isEmpty(path)) {
			if (!path.toLowerCase().startsWith("http")) {
				path = "file://" + path;
			}
			ImageLoaderUtils.getinstance(this.getApplicationContext()).getImageNoDisc(activity_cover_iv, path,
					R.drawable.default_image);
		}
	}

	@Override
	public void fillView() {

	}

	@Override
	public void initListener() {
		findViewById(R.id.titlebar_back_view).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_back_view:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void sendMsg(int flag) {
		MLog.i("yyg", "分享成功！");
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
