/*
 * Launches the camera and crop screens so that they write to new files under the public DCIM
 * directory. Each target is recorded in a static Uri so the result handler can find the file after
 * the activity returns. A failed launch resets that Uri to null, so null means no file is
 * expected.
 */
package com.quaravel.app.picturedeal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;

/**
 * 拍照并裁剪。请求码：5001 拍照返回（照片在 imageUriFromCamera）、5003 裁剪返回（data 中的 Bitmap，文件在 cropImageUri）
 */
public class pictureDealUtils2 {
	private static final String TAG = "pictureDealUtils2";
	public static final int REQUEST_CODE_FROM_CAMERA = 5001;
	public static final int REQUEST_CODE_CROP = 5003;

	/** 拍照保存的位置 */
	public static Uri imageUriFromCamera = null;
	/** 裁剪结果保存的位置 */
	public static Uri cropImageUri = null;

	/**
	 * 打开相机拍照
	 */
	public static void openCameraImage(Activity activity) {
		// Recorded before launching, because the result handler reads the photo's location from
		// this field.
		imageUriFromCamera = createImageUri("IMG_");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUriFromCamera);
		try {
			activity.startActivityForResult(intent, REQUEST_CODE_FROM_CAMERA);
		} catch (ActivityNotFoundException e) {
			imageUriFromCamera = null;
			Log.e(TAG, "no camera", e);
		}
	}

	/**
	 * 裁剪图片
	 */
	public static void cropImage(Activity activity, Uri srcUri) {
		// Each crop gets its own new file, replacing any earlier cropImageUri.
		cropImageUri = createImageUri("CROP_");
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(srcUri, "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		// Both an output file and return-data are requested, giving the two results that the class
		// comment lists.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUri);
		intent.putExtra("return-data", true);
		try {
			activity.startActivityForResult(intent, REQUEST_CODE_CROP);
		} catch (ActivityNotFoundException e) {
			cropImageUri = null;
			Log.e(TAG, "no crop activity", e);
		}
	}

	private static Uri createImageUri(String prefix) {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The name is the prefix plus the current milliseconds; for example, "IMG_" and 1000 give
		// IMG_1000.jpg. Two calls with one prefix in the same millisecond get the same name.
		return Uri.fromFile(new File(dir, prefix + System.currentTimeMillis() + ".jpg"));
	}
}
