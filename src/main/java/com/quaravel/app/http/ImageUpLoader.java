/*
 * Uploads pictures and videos to Qiniu storage with the token held in MyApplication and reports
 * the outcome to an HttpActionHandle: start, then success with an UploadImageBean or error, then
 * finish. Each upload builds its own UploadManager, and every completion handler is wrapped so it
 * runs on the main thread. A picture is a single upload. A video is uploaded first and, only when
 * that succeeds, its thumbnail bytes follow, so the video's success and finish callbacks come from
 * the thumbnail step. The beans carry CDN URLs built from the uploaded key names.
 */
package com.quaravel.app.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quaravel.app.Constants;
import com.quaravel.app.MyApplication;
import com.quaravel.app.core.HttpActionHandle;
import com.quaravel.app.models.UploadImageBean;
import com.quaravel.app.utils.BitmapUtils;
import com.quaravel.app.utils.MLog;
import com.loopj.android.http.AsyncHttpClient;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ImageUpLoader {
	private HttpActionHandle actionHandle;
	private AsyncHttpClient client = new AsyncHttpClient();

	/** 七牛上传地址（host:port），为空时使用七牛默认区域 */
	public static String UPLOAD_HOST = null;

	/**
	 * A fresh manager per upload means a change to UPLOAD_HOST applies from the next upload on; a
	 * set host becomes the only entry of a fixed zone.
	 */
	private static UploadManager newUploadManager() {
		if (UPLOAD_HOST == null) {
			return new UploadManager();
		}
		return new UploadManager(new Configuration.Builder()
				.zone(new FixedZone(new String[] { UPLOAD_HOST })).build());
	}

	/** Qiniu answers an upload that failed after its retry on its network thread; the screens' handlers touch views. */
	private static UpCompletionHandler onMainThread(final UpCompletionHandler handler) {
		return new UpCompletionHandler() {
			@Override
			public void complete(final String key, final ResponseInfo info, final JSONObject response) {
				// When already on the main thread, the handler runs directly instead of being
				// posted a turn later.
				if (Looper.myLooper() == Looper.getMainLooper()) {
					handler.complete(key, info, response);
				} else {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							handler.complete(key, info, response);
						}
					});
				}
			}
		};
	}

	public ImageUpLoader(Context context, HttpActionHandle httpActionHandle) {
		client.setTimeout(20000);
		this.actionHandle = httpActionHandle;
	}

	/**
	 * Delegates straight to the Qiniu image upload with the same arguments.
	 */
	public void uploadImage(File file, int type, int privates, String is_cover) {
			uploadImageTOQiNiu(file, type, privates, is_cover);
	}

	// 上传到七牛
	public void uploadImageTOQiNiu(final File file, final int type, final int privates,
			final String is_cover) {

		UploadManager uploadManager = newUploadManager();
		MLog.e("yyg", "------文件名称----" + file.getName());
		actionHandle.handleActionStart("uploadImage", null);
		final String fileNameStr = file.getName();
		List list = null;
		try {
			// A failure to read the picture size is only printed; the fallback below then applies.
			list = BitmapUtils.getPictureSize(file.getPath());
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Fewer than two entries are replaced by two empty strings, so the key below can always
		// append entries 0 and 1.
		if (list == null || list.size() <= 1) {
			list = new ArrayList<String>();
			list.add("");
			list.add("");
		}
		// The key is the current time in milliseconds, then the extension with its dot, then the
		// two entries: for photo.jpg at time 12345 with the fallback it is 12345.jpg. A name
		// without a dot makes substring throw after the start callback was sent.
		final String fileName = String.valueOf(System.currentTimeMillis())
				+ fileNameStr.substring(fileNameStr.lastIndexOf("."))
				+ list.get(0) + list.get(1);
		uploadManager
				.put(file, fileName, MyApplication.qiNiuToken,
						onMainThread(new UpCompletionHandler() {
							@Override
							public void complete(String key, ResponseInfo info,
									JSONObject response) {
								// Both success and finish are sent from here, since a picture
								// needs only this one upload.
								if (info.isOK()) {
									UploadImageBean data = new UploadImageBean();
									String oldFileName = file.getName();
									// Extension without the dot, taken from the local file name,
									// e.g. jpg for photo.jpg.
									data.setExt(oldFileName.substring(oldFileName.lastIndexOf(".") + 1));
									data.setFrom(2);
									data.setPrivates(privates);
									data.setSize(file.length() + "");
									data.setTitle(fileName);
									// Type 0 marks a picture; the thumbnail step below uses 1 for
									// a video.
									data.setType("0");
									// The public URL is the fixed CDN prefix followed by the
									// uploaded key.
									data.setUrl("http://cdn.example/"
											+ fileName);
									data.setIs_cover(is_cover);
									actionHandle.handleActionSuccess(
											"uploadImage", data);
									// 跟新业务处理完成
									actionHandle.handleActionFinish(
											"uploadImage", null);
								} else {
									MLog.e("yyg", "上传图片失败:" + info.error
											+ "  info " + info.toString());
									actionHandle.handleActionError(
											"uploadImage", info.error);
									// 跟新业务处理完成
									actionHandle.handleActionFinish(
											"uploadImage", null);
								}
							}
						}), null);
	}

	public void uploadVideoTOQiNiu(final byte[] mByte, final File file,
			final int privates, final String is_cover, final String httpFlag) {

		UploadManager uploadManager = newUploadManager();
		MLog.e("yyg", "------文件名称----" + file.getName());
		actionHandle.handleActionStart(httpFlag, null);
		final String fileNameStr = file.getName();
		// The millisecond stamp is shared by the video key and its thumbnail key, e.g. 12345.mp4
		// and 12345 followed by VIDEO_THUMBNAIL and .png.
		final String fileName = System.currentTimeMillis() + "";
		String suffix = fileNameStr
				.substring(fileNameStr.lastIndexOf("."));
		final String videoName = fileName + suffix;
		uploadManager
				.put(file,
						videoName,
						MyApplication.qiNiuToken,
						onMainThread(new UpCompletionHandler() { // 上传视频
							@Override
							public void complete(String key, ResponseInfo info,
									JSONObject response) {
								if (info.isOK()) {
									MLog.e("yyg", "上传视频成功"); // 上传视频第一帧缩略图
									final String thumbnailImageName = fileName
											+ Constants.VIDEO_THUMBNAIL + ".png";
									// Finish is not sent here but by the thumbnail upload, so the
									// handler sees one start and one finish for both uploads. The
									// size string is read before the local file is deleted on the
									// next line, since a deleted file reports length 0.
									uploadVideoThumbnailImageTOQINIU(mByte,
											thumbnailImageName, httpFlag,
											videoName, file.length() + "",
											privates, is_cover); // 上传视频第一帧缩略图
									file.delete();
								} else {
									MLog.e("yyg",
											"上传视频失败:" + info.error + "  info "
													+ info.toString());
									actionHandle.handleActionError(httpFlag,
											info.error);
									// 跟新业务处理完成
									actionHandle.handleActionFinish(httpFlag,
											null);
								}
							}
						}), null);

	}

	// 上传视频缩略图
	public void uploadVideoThumbnailImageTOQINIU(final byte[] mByte,
			final String fileName, final String httpFlag,
			final String videoName, final String size, final int privates,
			final String is_cover) {
		UploadManager uploadManager = newUploadManager();
		// Uploads the thumbnail from the byte array rather than a file, with no upload options
		// given.
		uploadManager.put(mByte, fileName, MyApplication.qiNiuToken,
				onMainThread(new UpCompletionHandler() {
					@Override
					public void complete(String key, ResponseInfo info,
							JSONObject response) {
						// A failed thumbnail reports an error even though the video itself was
						// already stored.
						if (!info.isOK()) {
							MLog.e("yyg", "上传视频缩略图失败:" + info.error
									+ "  info " + info.toString());
							actionHandle.handleActionError(httpFlag, info.error);
							// 跟新业务处理完成
							actionHandle.handleActionFinish(httpFlag, null);
							return;
						}
						UploadImageBean data = new UploadImageBean();
						// The extension comes from the video key, so ext names the video while url
						// points at the thumbnail and video_url at the video.
						data.setExt(videoName.substring(videoName
								.lastIndexOf(".") + 1));
						data.setFrom(2);
						data.setPrivates(privates);
						data.setSize(size);
						data.setTitle(fileName);
						data.setType("1");
						data.setUrl("http://cdn.example/"
								+ fileName);
						data.setIs_cover(is_cover);
						data.setVideo_url("http://cdn.example/"
								+ videoName);
						actionHandle.handleActionSuccess(httpFlag, data);
						// 跟新业务处理完成
						actionHandle.handleActionFinish(httpFlag, null);
					}
				}), null);
	}
}
