package com.quaravel.app.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.quaravel.app.Constants;
import com.quaravel.app.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片的解码、压缩和旋转
 */
public class BitmapUtils {

	/**
	 * 从资源解码图片
	 */
	public static Bitmap creatBitmap(int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeResource(MyApplication.getInstance().getResources(), resId, options);
	}

	/**
	 * 按目标宽高缩小解码本地图片
	 */
	public static Bitmap getScaleBitmap(String path, int width, int height) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = sampleSize(options.outWidth, options.outHeight, width, height);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 图片旋转角度（EXIF）
	 */
	public static int readPictureDegree(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	/**
	 * 旋转图片
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		if (bitmap == null || angle == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 图片宽高，用于上传文件名：["_宽", "x高"]
	 */
	public static List<String> getPictureSize(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		List<String> list = new ArrayList<String>();
		if (options.outWidth > 0 && options.outHeight > 0) {
			list.add("_" + options.outWidth);
			list.add("x" + options.outHeight);
		}
		return list;
	}

	/**
	 * 压缩到不超过 width 宽，保存到缓存目录，返回压缩后文件路径
	 */
	public static String compressImageFromFile(String path, int width) {
		Bitmap bitmap = decodeToWidth(path, width);
		if (bitmap == null) {
			return path;
		}
		return save(compress(bitmap, 80, 0), path);
	}

	/**
	 * 压缩到不超过 width 宽，并从中间裁成 x:y 的比例，返回压缩后文件路径
	 */
	public static String compressImageFromFileWithXY(String path, int width, int x, int y) {
		Bitmap bitmap = decodeToWidth(path, width);
		if (bitmap == null) {
			return path;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int cropW = w;
		int cropH = w * y / x;
		if (cropH > h) {
			cropH = h;
			cropW = h * x / y;
		}
		Bitmap cropped = Bitmap.createBitmap(bitmap, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
		return save(compress(cropped, 80, 0), path);
	}

	/**
	 * 压缩到不超过 width 宽、不超过 maxSize KB，返回压缩后文件路径
	 */
	public static String getThumbUploadPath(String path, int width, long maxSize) {
		Bitmap bitmap = decodeToWidth(path, width);
		if (bitmap == null) {
			return path;
		}
		return save(compress(bitmap, 90, maxSize), path);
	}

	private static Bitmap decodeToWidth(String path, int width) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0) {
			return null;
		}
		options.inSampleSize = sampleSize(options.outWidth, options.outHeight, width, 0);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		bitmap = rotaingImageView(readPictureDegree(path), bitmap);
		if (bitmap.getWidth() > width) {
			int height = bitmap.getHeight() * width / bitmap.getWidth();
			bitmap = Bitmap.createScaledBitmap(bitmap, width, Math.max(height, 1), true);
		}
		return bitmap;
	}

	private static int sampleSize(int outWidth, int outHeight, int reqWidth, int reqHeight) {
		int sample = 1;
		while (outWidth / (sample * 2) >= reqWidth && outHeight / (sample * 2) >= reqHeight) {
			sample *= 2;
		}
		return sample;
	}

	/**
	 * JPEG 压缩；maxSize（KB）大于 0 时逐步降低质量直到不超过它
	 */
	private static byte[] compress(Bitmap bitmap, int quality, long maxSize) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
		while (maxSize > 0 && bos.size() / 1024 > maxSize && quality > 10) {
			quality -= 10;
			bos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
		}
		return bos.toByteArray();
	}

	private static String save(byte[] data, String fallback) {
		FileHelper.creatDir(Constants.CachePath);
		File file = new File(Constants.CachePath, "upload_" + System.nanoTime() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(data);
		} catch (IOException e) {
			MLog.e("BitmapUtils", "保存压缩图片失败");
			file.delete();
			return fallback;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
		return file.getPath();
	}
}
