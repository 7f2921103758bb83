// Stand-in for the Umeng social SDK's share and social-login controller (com.umeng.socialize.controller).
// Share and sign-in services of WeChat, QQ and Sina can't be had here: a plain stand-in that answers with what
// the run has set.
//
// API for the app's own umeng.* wrappers (results arrive on the main looper, after the call returns):
//   UMSocialService service = UMSocialService.getInstance();
//   service.share(context, SHARE_MEDIA platform, title, content, url, UMImage image, SnsPostListener listener)
//       -> listener.onStart(), then listener.onComplete(platform, UMSocialService.shareStatus); the title,
//          content, url and image are kept in UMSocialService.sharedTitle, sharedText, sharedUrl, sharedImage
//   service.doOauthVerify(context, SHARE_MEDIA platform, UMAuthListener listener)
//       -> listener.onStart(platform), then with an account set onComplete(Bundle with "uid" and
//          "access_token", platform), without one onCancel(platform)
//   service.getPlatformInfo(context, SHARE_MEDIA platform, UMDataListener listener)
//       -> listener.onStart(), then onComplete(StatusCode.ST_CODE_SUCCESSED, a copy of the account map)
//          or, without an account, onComplete(StatusCode.ST_CODE_CANCELED, null)
//   service.getConfig().getSsoHandler(requestCode) -> null: no platform app is started, so none is pending.
// Settable knobs (the run or a test sets them):
//   UMSocialService.account: the third-party account that a sign-in hands back, keys "uid", "screen_name",
//       "gender", "profile_image_url", "access_token"; null (the default) = the user cancels the sign-in.
//   UMSocialService.shareStatus: the outcome a share reports; default StatusCode.ST_CODE_CANCELED.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;
import java.util.Map;

public class UMSocialService {

    public static final class StatusCode {
        public static final int ST_CODE_SUCCESSED = 200;
        public static final int ST_CODE_CANCELED = 40000;
    }

    public interface SnsPostListener {
        void onStart();

        void onComplete(SHARE_MEDIA platform, int status);
    }

    public interface UMAuthListener {
        void onStart(SHARE_MEDIA platform);

        void onComplete(Bundle value, SHARE_MEDIA platform);

        void onCancel(SHARE_MEDIA platform);
    }

    public interface UMDataListener {
        void onStart();

        void onComplete(int status, Map<String, Object> info);
    }

    public static class Config {
        public UMSsoHandler getSsoHandler(int requestCode) {
            return null;
        }
    }

    /** The account a social sign-in hands back; null = the user cancels. */
    public static Map<String, Object> account;
    /** The outcome a share reports. */
    public static int shareStatus = StatusCode.ST_CODE_CANCELED;
    /** What the last share was asked to send. */
    public static String sharedTitle, sharedText, sharedUrl;
    public static UMImage sharedImage;

    private static final UMSocialService INSTANCE = new UMSocialService();

    private final Config config = new Config();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static UMSocialService getInstance() {
        return INSTANCE;
    }

    public Config getConfig() {
        return config;
    }

    public void share(Context context, final SHARE_MEDIA platform, String title, String content, String url,
                      UMImage image, final SnsPostListener listener) {
        sharedTitle = title;
        sharedText = content;
        sharedUrl = url;
        sharedImage = image;
        listener.onStart();
        final int status = shareStatus;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, status);
            }
        });
    }

    public void doOauthVerify(Context context, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        final Map<String, Object> current = account;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (current == null) {
                    listener.onCancel(platform);
                    return;
                }
                Bundle value = new Bundle();
                value.putString("uid", String.valueOf(current.get("uid")));
                value.putString("access_token", String.valueOf(current.get("access_token")));
                listener.onComplete(value, platform);
            }
        });
    }

    public void getPlatformInfo(Context context, SHARE_MEDIA platform, final UMDataListener listener) {
        listener.onStart();
        final Map<String, Object> current = account;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (current == null) {
                    listener.onComplete(StatusCode.ST_CODE_CANCELED, null);
                } else {
                    listener.onComplete(StatusCode.ST_CODE_SUCCESSED, new HashMap<String, Object>(current));
                }
            }
        });
    }
}
