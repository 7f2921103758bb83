/*
 * Starts the image picker and the crop screen with request codes that the caller's
 * onActivityResult must tell apart, and turns a returned Uri into a file path. getPath tries
 * document Uris first on 4.4 and above, then content Uris through the _data column, then file
 * Uris. Each case it cannot resolve returns null. The singleton holds no state, so every method
 * depends only on its arguments.
 */
package com.quaravel.app.picturedeal;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

/**
 * 从图库选图并裁剪。请求码：0 图库返回（旧系统）、1 文档选择器返回（4.4 及以上）、2 裁剪结果（data 中的 Bitmap）
 */
public class pictureDealUtils {
	private static final String TAG = "pictureDealUtils";
	public static final int SELECT_PICTURE = 0;
	public static final int SELECT_PICTURE_KITKAT = 1;
	public static final int CROP_PICTURE = 2;

	private static pictureDealUtils instance = null;

	private pictureDealUtils() {
	}

	public static synchronized pictureDealUtils getInstance() {
		if (instance == null) {
			instance = new pictureDealUtils();
		}
		return instance;
	}

	/**
	 * 打开图库选图
	 */
	public void selectPicture(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		// On 4.4 and above the result may be a document Uri, so a separate request code tells the
		// caller to expect one.
		int requestCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				? SELECT_PICTURE_KITKAT : SELECT_PICTURE;
		// If no app matches, the error is only logged, and the caller then receives no result.
		try {
			activity.startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			Log.e(TAG, "no gallery", e);
		}
	}

	/**
	 * 裁剪图片，结果以 Bitmap 放在返回 Intent 的 "data" 中
	 */
	public void cropPicture(Activity activity, Uri uri) {
		// The crop action may not exist on a device, hence the catch below.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		// Asks for a 1:1 aspect scaled to 300x300 pixels.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		try {
			activity.startActivityForResult(intent, CROP_PICTURE);
		} catch (ActivityNotFoundException e) {
			Log.e(TAG, "no crop activity", e);
		}
	}

	/**
	 * 由 Uri 得到图片文件路径（支持 file、content 及 4.4 以上的文档 Uri）
	 */
	public String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		// Every document Uri returns inside this branch; an unknown authority yields null.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& DocumentsContract.isDocumentUri(context, uri)) {
			String authority = uri.getAuthority();
			String docId = DocumentsContract.getDocumentId(uri);
			if ("com.android.externalstorage.documents".equals(authority)) {
				// For example, docId "primary:DCIM/a.jpg" splits into "primary" and "DCIM/a.jpg",
				// giving the external storage root plus "/DCIM/a.jpg"; other volumes return null.
				String[] split = docId.split(":");
				if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
					return Environment.getExternalStorageDirectory() + "/" + split[1];
				}
			} else if ("com.android.providers.downloads.documents".equals(authority)) {
				try {
					// docId must be a number; anything else throws NumberFormatException and
					// returns null.
					Uri contentUri = ContentUris.withAppendedId(
							Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
					return getDataColumn(context, contentUri, null, null);
				} catch (NumberFormatException e) {
					return null;
				}
			} else if ("com.android.providers.media.documents".equals(authority)) {
				// For example, "image:42" selects the images table and queries _id=42.
				String[] split = docId.split(":");
				Uri contentUri = null;
				if ("image".equals(split[0])) {
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if ("video".equals(split[0])) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(split[0])) {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}
				// Types other than image, video and audio, or a docId with no part after the
				// colon, fall through to null.
				if (contentUri != null && split.length > 1) {
					return getDataColumn(context, contentUri, "_id=?", new String[] { split[1] });
				}
			}
			return null;
		}
		// Content Uris that are not documents are queried directly for _data.
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			return getDataColumn(context, uri, null, null);
		}
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		return null;
	}

	private String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		Cursor cursor = null;
		// The projection is just the _data column, and only the first row is read.
		String column = MediaStore.MediaColumns.DATA;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { column },
					selection, selectionArgs, null);
			// No cursor or an empty cursor gives null.
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(column));
			}
		} catch (Exception e) {
			Log.e(TAG, "query " + uri, e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
