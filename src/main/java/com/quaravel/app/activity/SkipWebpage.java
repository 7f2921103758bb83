/*
 * Loads the page given in the "url" intent extra into a WebView titled as an advertisement, with a
 * back view that finishes. WebView settings are applied in initData, and the page is loaded in
 * fillView.
 */
package com.quaravel.app.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.utils.MLog;

/**
 * 网页
 */
public class SkipWebpage extends BaseActivity implements View.OnClickListener {
	private WebView webView_about_us;
	private TextView title_center_textView;
	private ImageView titlebar_left_view;

	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.skip_web);
		setTitleBar(R.layout.title_view);

		title_center_textView = (TextView) findViewById(R.id.title_center_textView);
		title_center_textView.setText("广告");

		webView_about_us = (WebView) findViewById(R.id.webView_about_us);
		titlebar_left_view = (ImageView) findViewById(R.id.titlebar_left_view);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initData() throws Exception {

		// JavaScript is enabled for the loaded page, while file access is disabled, so pages
		// cannot read local files through the WebView.
		webView_about_us.getSettings().setJavaScriptEnabled(true);
		// Scrollbars are drawn over the content inside the view's padding instead of taking extra
		// width.
		webView_about_us.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings webSettings = webView_about_us.getSettings();
		webSettings.setAllowFileAccess(false);
		webSettings.setBuiltInZoomControls(true);

	}

	@Override
	public void fillView() throws Exception {
		// The URL is logged and then passed to loadUrl without any check.
		String url = getIntent().getStringExtra("url");
		MLog.e("lgh", "-=-----------url:" + url);
		webView_about_us.loadUrl(url);
	}

	@Override
	public void initListener() throws Exception {
		titlebar_left_view.setOnClickListener(this);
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
