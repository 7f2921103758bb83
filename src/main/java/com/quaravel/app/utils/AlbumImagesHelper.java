package com.quaravel.app.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.quaravel.app.models.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机相册中的图片和视频
 */
public class AlbumImagesHelper {

	/**
	 * 相册里所有图片，按加入时间从早到晚
	 */
	public static List<ImageItem> buildImagesList(Context context) {
		List<ImageItem> list = new ArrayList<ImageItem>();
		String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
				null, null, MediaStore.Images.Media.DATE_ADDED);
		if (cursor == null) {
			return list;
		}
		try {
			int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
			int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			while (cursor.moveToNext()) {
				ImageItem item = new ImageItem();
				item.imageId = cursor.getString(idIndex);
				item.imagePath = cursor.getString(dataIndex);
				item.thumbnailPath = item.imagePath;
				list.add(item);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * 视频的缩略图
	 */
	public static Bitmap getVideoBitmapByPath(String path) {
		return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
	}

	/**
	 * 视频的缩略图，缩放到 width x height
	 */
	public static Bitmap getVideoThumbnail(int width, int height, String path) {
		Bitmap bitmap = getVideoBitmapByPath(path);
		if (bitmap == null) {
			return null;
		}
		return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}
}
