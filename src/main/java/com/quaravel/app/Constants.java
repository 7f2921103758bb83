/*
 * App-wide static values: storage directories under the external storage root, preference and
 * message keys, and integer codes for flags and chat message types. The path fields are built by
 * string concatenation, each from the one before it, when the class is loaded. At that moment the
 * channel id is read from preferences and the external storage directory is queried once. Whatever
 * those two helpers depend on must already be usable the first time any field here is touched.
 */
package com.quaravel.app;

import com.quaravel.app.utils.EnvironmentStateUtils;
import com.quaravel.app.utils.PreferenceHelper;

public class Constants {

    /**
     * Mutable counter shared with MyApplication's push handler, which increments it and saves it
     * under ADDFRIEND_KEY.
     */
    public static int AddFriendCount = 0;
    /**
     * Read only once, at class initialization, with "0" as the default, so later changes to the
     * "channel_id" preference are not seen here.
     */
    public static final String CHANNELID = PreferenceHelper.getString("channel_id", "0");
    public static final String ExternalStorageRootPath = EnvironmentStateUtils.getExternalStorageDirectory().getPath();
    /**
     * Each path ends in "/" so a file name can be appended directly; if the root is
     * "/storage/emulated/0", BasePath becomes "/storage/emulated/0/juba/" and CachePath becomes
     * "/storage/emulated/0/juba/cache/".
     */
    public static final String BasePath = ExternalStorageRootPath + "/juba/";
    public static final String CachePath = BasePath + "cache/";
    public static final String SaveImagePath = BasePath + "image/";
    public static final String SDFilePath = CachePath + "FilePath/";
    /**
     * Kept private: only its activity, feed, point and user subfolders are exposed.
     */
    private static final String SD_DETAILS_Path = SDFilePath + "details/";
    public static final String SD_DETAILS_ACTIVITY_Path = SD_DETAILS_Path + "activity/";
    public static final String SD_DETAILS_FEED_Path = SD_DETAILS_Path + "feed/";
    public static final String SD_DETAILS_POINT_Path = SD_DETAILS_Path + "point/";
    public static final String SD_DETAILS_USER_Path = SD_DETAILS_Path + "user/";
    /**
     * Nested under the user folder, giving ".../juba/cache/FilePath/details/user/log/".
     */
    public static final String SD_DETAILS_USER_LOG_Path = SD_DETAILS_USER_Path + "log/";
    public static final String ImageCachePath = CachePath + "ImageCache/";
    public static final String VideoCachePath = CachePath + "VideoCache/";
    public static final String DOWNLOADPath = CachePath + "DWONLOAD/";
    public static final String REGISTER_AND_LOGIN = BasePath + "registerAndLogin/";
    public static String FRISTCOME = "fristcome";
    public static String ROLLCALL_GUIDEIMG = "rollcall_guideimg";
    public static long IMAGE_MAX_SIZE = 1024L;// 图片最大默认大小
    public static String VIDEO_THUMBNAIL = "thumbnailImage";

    public static final boolean IS_DEV = false;
    // 七牛服务器cdn
    public static final String QI_NIU = "http://cdn-images.example/";

    /**
     * The flags are consecutive codes 0 through 20, and QI_NIU_URL_FLAG_URL follows them as 21, so
     * a new code must not reuse an existing number.
     */
    public static final int QI_NIU_URL_FLAG_ZERO = 0;

    public static final int QI_NIU_URL_FLAG_ONE = 1;

    public static final int QI_NIU_URL_FLAG_TWO = 2;

    public static final int QI_NIU_URL_FLAG_THREE = 3;

    public static final int QI_NIU_URL_FLAG_FOUR = 4;

    public static final int QI_NIU_URL_FLAG_FIVE = 5;

    public static final int QI_NIU_URL_FLAG_SIX = 6;

    public static final int QI_NIU_URL_FLAG_SEVEN = 7;

    public static final int QI_NIU_URL_FLAG_EIGHT = 8;

    public static final int QI_NIU_URL_FLAG_NINE = 9;

    public static final int QI_NIU_URL_FLAG_TEN = 10;

    public static final int QI_NIU_URL_FLAG_ELEVEN = 11;

    public static final int QI_NIU_URL_FLAG_TWELVE = 12;

    public static final int QI_NIU_URL_FLAG_THIRTEEN = 13;

    public static final int QI_NIU_URL_FLAG_FOURTEEN = 14;

    public static final int QI_NIU_URL_FLAG_FIFTEEN = 15;

    public static final int QI_NIU_URL_FLAG_SIXTEEN = 16;

    public static final int QI_NIU_URL_FLAG_SEVETEEN = 17;

    public static final int QI_NIU_URL_FLAG_EIGHTEEN = 18;

    public static final int QI_NIU_URL_FLAG_NINETEEN = 19;

    public static final int QI_NIU_URL_FLAG_TWENTY = 20;

    public static final int QI_NIU_URL_FLAG_URL = 21;
    public static final String ADDFRIEND_KEY = "addFriend";
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
    public static final String TAB_NAME = "unread_chat";
    public static final String CHANNELFACEIMG = "getchannelFaceImg";
    // 选择城市界面
    public static final int EVENT_SELECT_CITY_FLAG = 100;
    public static final String USERINFO_FILE = "userinfo.txt";
    /**
     * The send types are distinct codes 0 through 5, and both sender and receiver have to agree on
     * each value.
     */
    public static final int SENT_CHAT_MESSAGE_TYPE_TEXT = 0;// 发送消息文本类型
    public static final int SENT_CHAT_MESSAGE_TYPE_IMAGE = 1;// 发送消息图片类型
    public static final int SENT_CHAT_MESSAGE_TYPE_VOICE = 2;// 发送消息音频类型
    public static final int SENT_CHAT_MESSAGE_TYPE_FILE = 3;// 发送消息文件类型
    public static final int SENT_CHAT_MESSAGE_TYPE_VIDEO = 4;// 发送消息视频类型类型
    public static final int SENT_CHAT_MESSAGE_TYPE_LOCATION = 5;// 发送消息位置类型

    /**
     * 提示
     */
    public final static class HINT {
        public static final String DISCUSSION = "";
    }

}
