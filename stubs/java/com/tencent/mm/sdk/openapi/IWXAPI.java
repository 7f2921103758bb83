// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi.IWXAPI): WeChat sign-in and pay can't be had here.
// Sign-in and billing stand-in: it acts as an installed WeChat that answers every request as cancelled by the
// user, so a pay request always comes back unpaid (see WXAPIFactory for how the answer is handed back).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    boolean openWXApp();

    /** Sends a request to WeChat; the answer arrives later in the app's wxapi entry activity. */
    boolean sendReq(BaseReq req);

    /** Reads WeChat's answer from the intent that started an entry activity and hands it to the handler. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
