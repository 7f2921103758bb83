/*
 * Runs a two-step third-party login through the social SDK's shared service. login maps a platform
 * key to a SHARE_MEDIA value and starts authorization; a result with a uid goes as the raw Bundle
 * to loginOauthHandler. The profile is then requested, and on success a ThirdInfo goes to
 * loginSucceedHandler. Unknown keys, results without a uid and failed profile requests end with a
 * toast instead of a callback.
 */
package com.quaravel.app.umeng;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import java.util.Map;

/**
 * 第三方授权登录（友盟）：授权成功后取账号信息，交给 UmengHandler
 */
public class UmengLogin {

	/**
	 * Protected so subclasses can find views in the same activity.
	 */
	protected Activity mActivity;
	private UmengHandler mHandler;
	private UMSocialService mController = UMSocialService.getInstance();

	public UmengLogin(Activity activity, UmengHandler handler) {
		this.mActivity = activity;
		this.mHandler = handler;
	}

	public UMSocialService getLoginController() {
		return mController;
	}

	/**
	 * @param platform weixin / circle / qq / qzone / sina
	 */
	public void login(String platform) {
		SHARE_MEDIA media = toMedia(platform);
		if (media == null) {
			Toast.makeText(mActivity, "暂不支持该平台", Toast.LENGTH_SHORT).show();
			return;
		}
		mController.doOauthVerify(mActivity, media, new UMSocialService.UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA platform) {
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				// A result with no uid counts as a failure, and the handler is not called.
				if (value == null || TextUtils.isEmpty(value.getString("uid"))) {
					Toast.makeText(mActivity, "授权失败", Toast.LENGTH_SHORT).show();
					return;
				}
				mHandler.loginOauthHandler(value);
				// The token comes from the authorization result and is carried into ThirdInfo; the
				// profile map is not read for it.
				getPlatformInfo(platform, value.getString("access_token"));
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				Toast.makeText(mActivity, "授权取消", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void getPlatformInfo(final SHARE_MEDIA platform, final String token) {
		mController.getPlatformInfo(mActivity, platform, new UMSocialService.UMDataListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(int status, Map<String, Object> info) {
				if (status != UMSocialService.StatusCode.ST_CODE_SUCCESSED || info == null) {
					Toast.makeText(mActivity, "获取账号信息失败", Toast.LENGTH_SHORT).show();
					return;
				}
				// Missing profile entries become empty strings through value. The platform is the
				// enum name lower-cased, so SHARE_MEDIA.SINA gives sina.
				ThirdInfo thirdInfo = new ThirdInfo(value(info, "uid"), value(info, "screen_name"),
						value(info, "gender"), value(info, "profile_image_url"),
						platform.name().toLowerCase(), token);
				mHandler.loginSucceedHandler(thirdInfo);
			}
		});
	}

	private static String value(Map<String, Object> info, String key) {
		Object o = info.get(key);
		return o == null ? "" : o.toString();
	}

	/**
	 * Keys match case-insensitively, and wx is accepted as weixin; any other key, or null, gives
	 * null.
	 */
	private static SHARE_MEDIA toMedia(String platform) {
		if ("weixin".equalsIgnoreCase(platform) || "wx".equalsIgnoreCase(platform)) {
			return SHARE_MEDIA.WEIXIN;
		} else if ("circle".equalsIgnoreCase(platform)) {
			return SHARE_MEDIA.WEIXIN_CIRCLE;
		} else if ("qq".equalsIgnoreCase(platform)) {
			return SHARE_MEDIA.QQ;
		} else if ("qzone".equalsIgnoreCase(platform)) {
			return SHARE_MEDIA.QZONE;
		} else if ("sina".equalsIgnoreCase(platform)) {
			return SHARE_MEDIA.SINA;
		}
		return null;
	}
}
