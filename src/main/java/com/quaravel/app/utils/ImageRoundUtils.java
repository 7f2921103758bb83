/*
 * Loads network images into ImageView widgets with rounded corners through the shared Universal
 * Image Loader instance, gated by stored preferences and the current network type. One instance is
 * created lazily by getinstance, and its constructor initialises the global loader with a default
 * configuration. getRoundeds then builds display options for each call and decides whether to
 * request the image.
 */
package com.quaravel.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class ImageRoundUtils {
	private boolean isWifi = false;
	private static ImageLoader imageLoader = ImageLoader.getInstance();
	private static ImageRoundUtils mImageLoaderUtil;
	private DisplayImageOptions options;

	public ImageRoundUtils(Context context) {
		if (Util.getNetWorkIsWIFI(context)) {
			isWifi = true;
		}
		imageLoader = ImageLoader.getInstance();
		ImageLoaderConfiguration config = ImageLoaderConfiguration
				.createDefault(context);
		// The loader must be initialised before it can display anything, so getinstance has to run
		// before getRoundeds is used.
		imageLoader.init(config);
		options = new DisplayImageOptions.Builder().cacheOnDisc(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Double-checked creation: once the instance exists, the context passed on later calls is
	 * ignored.
	 */
	public static ImageRoundUtils getinstance(Context context) {
		if (mImageLoaderUtil == null) {
			synchronized (ImageLoaderUtils.class) {
				if (mImageLoaderUtil == null) {
					mImageLoaderUtil = new ImageRoundUtils(context);
				}
			}
		}
		return mImageLoaderUtil;
	}

	public void getRoundeds(ImageView view, String url, int img, int r) {
		// The same drawable img is shown while loading, for an empty URL and on failure, and r is
		// the corner radius handed to RoundedBitmapDisplayer.
		DisplayImageOptions opts = new DisplayImageOptions.Builder()
				.showImageOnLoading(img).showImageForEmptyUri(img)
				.showImageOnFail(img).cacheInMemory(true).cacheOnDisc(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(r)).build();
		String wifistate = PreferenceHelper.getString("wifi_open_img", "0");
		String beilv = PreferenceHelper.getString("advertisement_picture", "");
		// When advertisement_picture is an empty string, the image is requested here regardless of
		// the Wi-Fi setting below.
		if (beilv != null && beilv.equals("")) {
			imageLoader.displayImage(url, view, opts);
		}
		isWifi = Util.getNetWorkIsWIFI(view.getContext());
		// A wifi_open_img value of "0" (the default) loads only on Wi-Fi, "1" loads on any
		// network, and any other value adds no request.
		if (wifistate.equals("0") && isWifi) {
			imageLoader.displayImage(url, view, opts);
		} else if (wifistate.equals("1")) {
			imageLoader.displayImage(url, view, opts);
		}
	}
}
