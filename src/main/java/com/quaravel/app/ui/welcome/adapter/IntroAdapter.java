/*
 * Reuses the shared intro adapter under this package: the constructor forwards every argument, and
 * OnClickCallBack only extends the parent's callback so its implementations fit the parent.
 */
package com.quaravel.app.ui.welcome.adapter;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 引导页（4页：登录 / 注册 / 探索）的图片adapter，与旧引导页的 com.quaravel.app.adapter.IntroAdapter 相同
 */
public class IntroAdapter extends com.quaravel.app.adapter.IntroAdapter {

	public IntroAdapter(Context context, int deviceWidth, int deviceHeight,
			OnClickCallBack onClickCallBack, Bitmap[] bitmap) {
		super(context, deviceWidth, deviceHeight, onClickCallBack, bitmap);
	}

	public interface OnClickCallBack extends com.quaravel.app.adapter.IntroAdapter.OnClickCallBack {
	}
}
