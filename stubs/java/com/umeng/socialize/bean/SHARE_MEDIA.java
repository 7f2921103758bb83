// Stand-in for the Umeng social SDK (com.umeng.socialize.bean.SHARE_MEDIA): the platforms the app shares to and
// signs in with. See controller/UMSocialService for the stand-in's API.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
