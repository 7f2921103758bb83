// Stand-in for the Umeng social SDK (com.umeng.socialize.sso.UMSsoHandler): finishes a single sign-on that a
// platform's own app answered through onActivityResult. The stand-in starts no such app, so
// UMSocialService.Config.getSsoHandler hands none out.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

    public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
