/*
 * Appends a size or style suffix, beginning with "!", to an image URL, chosen by a numeric type
 * code. Some types take a fixed suffix, while others pick one from the screen height through a
 * helper.
 */
package com.quaravel.app.utils;

import android.text.TextUtils;

public class ImageUrlUtils {

	public static String getQiNiuUrl(String imgUrl, int type, int mWidth,
			int mHeight) {
		// A null or empty URL, or a local file: URL, is returned untouched.
		if (TextUtils.isEmpty(imgUrl)
				|| imgUrl.toLowerCase().startsWith("file:")) {
			return imgUrl;
		}
		// Type codes without a case, such as 3 or 10, fall to default and leave the URL unchanged.
		switch (type) {
		case 0:
			imgUrl += "!auserheadlist";
			break;
		case 1:
			imgUrl += "!anearbyactivityhead";
			break;
		case 2:
			imgUrl += "!auserheadlist";
			break;
		case 4:
			imgUrl += getActivityListUrl(mWidth, mHeight);
			break;
		case 5:
			imgUrl += getActivityInfoImage(mWidth, mHeight);
			break;
		case 6:
			imgUrl += "!aactivityapplyhead";
			break;

		case 7:
			imgUrl += "!ajudianliebiao";
			break;

		case 8:
			imgUrl += getActivityInfoImage(mWidth, mHeight);
			break;
		case 9:
			imgUrl += "!auserdetailhead";
			break;
		case 11:
			imgUrl += "!auserheadlist";
			break;
		case 12:
			imgUrl += "!ajudianliebiao";
			break;
		case 13:
			imgUrl += "!huodongtuij";
			break;
		case 14:
			imgUrl += "!auserdetailhead";
			break;
		case 15:
			imgUrl += "!auserdetailhead";
			break;
		case 16:
			imgUrl += "!achatuserhead";
			break;
		case 17:
			imgUrl += "!achatuserhead";
			break;
		case 18:
			imgUrl += getBigImageSize(mWidth, mHeight);
			break;
		default:
			break;
		}
		return imgUrl;
	}

	/**
	 * Only mHeight picks the suffix. For example, a height of 1280 is above 854 and within 1330,
	 * so the result is "!bigImage720X1280". Heights over 1970 give an empty suffix and leave the
	 * URL as it was.
	 */
	private static String getBigImageSize(int mWidth, int mHeight) {
		String str = "";
		if (mHeight <= 854) {
			str = "!bigImage480X800";
		} else if (mHeight <= 1330) {
			str = "!bigImage720X1280";
		} else if (mHeight <= 1970) {
			str = "!bigImage1080X1920";
		}
		return str;
	}

	/**
	 * The thresholds here are 854, 1380 and 2020 instead of the big-image ones. Above 2020 nothing
	 * is appended.
	 */
	private static String getActivityInfoImage(int mWidth, int mHeight) {
		String str = "";
		if (mHeight <= 854) {
			str = "!ainfo480X800";
		} else if (mHeight <= 1380) {
			str = "!ainfo720X1280";
		} else if (mHeight <= 2020) {
			str = "!ainfo1080X1920";
		}
		return str;
	}

	/**
	 * A height from 855 to 1380 gets the same "!bigImage720X1280" suffix that getBigImageSize
	 * uses.
	 */
	private static String getActivityListUrl(int mWidth, int mHeight) {
		String str = "";
		if (mHeight <= 854) {
			str = "!aactivitylist480X800";
		} else if (mHeight <= 1380) {
			str = "!bigImage720X1280";
		} else if (mHeight <= 2020) {
			str = "!aactivitylis1080X1920";
		}
		return str;
	}

}
