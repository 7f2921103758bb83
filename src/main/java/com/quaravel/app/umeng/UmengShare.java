/*
 * Shares content through the social SDK's shared service. Five public methods each pick a
 * SHARE_MEDIA value and call share, which posts the title, text, url and image and reports the
 * result as a toast and a flag to the handler. One instance is kept per process, and each
 * getInstance call replaces its activity and handler. The last caller therefore receives the
 * results of later shares.
 */
package com.quaravel.app.umeng;

import android.app.Activity;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;

/**
 * 分享到微信、朋友圈、QQ、QQ空间、新浪微博（友盟），结果交给 UmengShareHandler
 */
public class UmengShare {

	/**
	 * Created on the first getInstance call; the synchronized getter keeps two threads from
	 * creating two instances.
	 */
	private static UmengShare mInstance;
	/**
	 * Held weakly so the shared instance does not keep a finished activity alive.
	 */
	private WeakReference<Activity> mActivityRef;
	private UmengShareHandler mHandler;
	private UMSocialService mController = UMSocialService.getInstance();

	private UmengShare() {
	}

	/**
	 * 取分享工具，之后的分享结果交给这次传入的 activity 和 handler
	 */
	public static synchronized UmengShare getInstance(Activity activity, UmengShareHandler handler) {
		if (mInstance == null) {
			mInstance = new UmengShare();
		}
		mInstance.mActivityRef = new WeakReference<Activity>(activity);
		mInstance.mHandler = handler;
		return mInstance;
	}

	public void shareWeixin(UMImage image, String content, String url, String title) {
		share(SHARE_MEDIA.WEIXIN, image, content, url, title);
	}

	public void shareCircle(UMImage image, String content, String url, String title) {
		share(SHARE_MEDIA.WEIXIN_CIRCLE, image, content, url, title);
	}

	public void shareQQ(UMImage image, String content, String url, String title) {
		share(SHARE_MEDIA.QQ, image, content, url, title);
	}

	public void shareQZone(UMImage image, String content, String url, String title) {
		share(SHARE_MEDIA.QZONE, image, content, url, title);
	}

	public void shareSina(UMImage image, String content, String url, String title) {
		share(SHARE_MEDIA.SINA, image, content, url, title);
	}

	private void share(SHARE_MEDIA platform, UMImage image, String content, String url, String title) {
		// The activity and handler are copied into locals when the share starts, so a later
		// getInstance call cannot redirect this share's result.
		final Activity activity = mActivityRef != null ? mActivityRef.get() : null;
		final UmengShareHandler handler = mHandler;
		mController.share(activity, platform, title, content, url, image, new UMSocialService.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int status) {
				// Flag sent to the handler: 1 for success, 0 for cancelled, -1 for any other
				// status.
				int flag;
				if (status == UMSocialService.StatusCode.ST_CODE_SUCCESSED) {
					Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
					flag = 1;
				} else if (status == UMSocialService.StatusCode.ST_CODE_CANCELED) {
					Toast.makeText(activity, "分享取消", Toast.LENGTH_SHORT).show();
					flag = 0;
				} else {
					Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
					flag = -1;
				}
				if (handler != null) {
					handler.sendMsg(flag);
				}
			}
		});
	}
}
