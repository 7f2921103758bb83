/*
 * On construction, looks up three buttons in the activity and makes each one call login with its
 * platform key: weixin, qq or sina.
 */
package com.quaravel.app.umeng;

import android.app.Activity;
import android.view.View;

import com.quaravel.app.R;

/**
 * 登录页的第三方登录：把页面上的微信 / QQ / 微博按钮（layout/umeng_third_login）接到授权登录上
 */
public class MyUmengLogin extends UmengLogin {

	public MyUmengLogin(Activity activity, UmengHandler handler) {
		super(activity, handler);
		bind(R.id.third_login_weixin, "weixin");
		bind(R.id.third_login_qq, "qq");
		bind(R.id.third_login_sina, "sina");
	}

	/**
	 * A button missing from the current layout is skipped, so the activity's content must be set
	 * before this object is built.
	 */
	private void bind(int viewId, final String platform) {
		View view = mActivity.findViewById(viewId);
		if (view != null) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					login(platform);
				}
			});
		}
	}
}
