/*
 * Receives WeChat SDK callbacks through the Umeng callback activity, handing each to the
 * superclass first. It then logs request and response details, and shows a long toast when the
 * user denies authorization or cancels.
 */
package com.quaravel.app.wxapi;

import android.widget.Toast;

import com.quaravel.app.utils.MLog;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
	/**
	 * 接收微信终端请求。
	 */
	@Override
	public void onReq(BaseReq req) {
		super.onReq(req);
		SendAuth.Req authReq = (SendAuth.Req)req; 
		MLog.i("ssss", "----onReq------>");
	}

	/**
	 * 微信返回结果时的回调函数，记录结果并提示用户拒绝授权或取消。
	 */
	@Override
	public void onResp(BaseResp resp) {
		// The superclass gets the response before the logging and toasts below run.
		super.onResp(resp);
		MLog.i("ssss", "-----返回结果【errCode:" + resp.errCode + "】---->" + resp.toString());
		MLog.i("ssss", "-----返回结果【errStr:" + resp.errStr + "】---->");
		MLog.i("ssss", "-----返回结果【openId:" + resp.openId + "】---->");
		MLog.i("ssss", "-----返回结果【transaction:" + resp.transaction + "】---->");
        // Only the denied and cancelled codes show a toast; success and every other code fall to
        // default and are only logged.
        switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			 Toast.makeText(this.getApplicationContext(), "用户拒绝授权",
	                 Toast.LENGTH_LONG).show();
			 break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			 Toast.makeText(this.getApplicationContext(), "用户取消",Toast.LENGTH_LONG).show();
			 break;
		default:
			break;
		}
	}
}
