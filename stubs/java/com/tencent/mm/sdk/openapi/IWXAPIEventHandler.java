// Stand-in for the WeChat open SDK (com.tencent.mm.sdk.openapi.IWXAPIEventHandler): receives WeChat's requests
// and answers in the app's wxapi entry activities.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
