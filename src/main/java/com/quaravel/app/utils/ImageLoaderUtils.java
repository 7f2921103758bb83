package com.quaravel.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 图片加载（universal-image-loader）
 */
public class ImageLoaderUtils {

	private static ImageLoaderUtils mImageLoaderUtil;
	private static final ImageLoader imageLoader = ImageLoader.getInstance();
	private Context mContext;

	private ImageLoaderUtils(Context context) {
		mContext = context.getApplicationContext();
		if (!imageLoader.isInited()) {
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
					.threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
					.diskCacheSize(50 * 1024 * 1024).tasksProcessingOrder(QueueProcessingType.LIFO).build();
			imageLoader.init(config);
		}
	}

	public static ImageLoaderUtils getinstance(Context context) {
		if (mImageLoaderUtil == null) {
			synchronized (ImageLoaderUtils.class) {
				if (mImageLoaderUtil == null) {
					mImageLoaderUtil = new ImageLoaderUtils(context);
				}
			}
		}
		return mImageLoaderUtil;
	}

	public static ImageLoader getImageLoader() {
		return imageLoader;
	}

	public void getImage(ImageView view, String url) {
		display(view, url, options(0, true, null), null);
	}

	public void getImage(ImageView view, String url, int defaultImg) {
		display(view, url, options(defaultImg, true, null), null);
	}

	public void getImage(ImageView view, String url, int defaultImg, ImageLoadingListener listener) {
		display(view, url, options(defaultImg, true, null), listener);
	}

	/**
	 * 不做磁盘缓存（本地相册图片）
	 */
	public void getImageNoDisc(ImageView view, String url, int defaultImg) {
		display(view, url, options(defaultImg, false, null), null);
	}

	/**
	 * 圆形头像
	 */
	public void getRoundedCornerBitmap(ImageView view, String url, int defaultImg) {
		display(view, url, options(defaultImg, true, new CircleBitmapDisplayer()), null);
	}

	/**
	 * 圆角图片，radius 为圆角半径（像素）
	 */
	public void getRoundedImage(ImageView view, String url, int defaultImg, int radius) {
		display(view, url, options(defaultImg, true, new RoundedBitmapDisplayer(radius)), null);
	}

	private DisplayImageOptions options(int defaultImg, boolean cacheOnDisk, BitmapDisplayer displayer) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(cacheOnDisk).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565);
		if (defaultImg != 0) {
			builder.showImageOnLoading(defaultImg).showImageForEmptyUri(defaultImg).showImageOnFail(defaultImg);
		}
		if (displayer != null) {
			builder.displayer(displayer);
		}
		return builder.build();
	}

	private void display(ImageView view, String url, DisplayImageOptions opts, ImageLoadingListener listener) {
		if (url != null && url.startsWith("/")) {
			url = "file://" + url;
		}
		// 设置了“仅 WIFI 下加载图片”且不在 WIFI 时，网络图片只显示默认图
		if (url != null && url.toLowerCase().startsWith("http")
				&& "0".equals(PreferenceHelper.getString("wifi_open_img", "1"))
				&& !Util.getNetWorkIsWIFI(mContext)) {
			url = null;
		}
		imageLoader.displayImage(url, view, opts, listener);
	}
}
