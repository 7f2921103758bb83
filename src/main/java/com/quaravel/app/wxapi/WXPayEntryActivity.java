/*
 * Receives the WeChat pay result: the SDK's handleIntent reads the intent that opened the page and
 * calls onResp. onResp shows a success, cancel or failure text and passes the raw errCode on to
 * the static payHandle when one is set. The done button just closes the page.
 */
package com.quaravel.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.pay.PayHandle;
import com.quaravel.app.utils.MLog;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果页：微信把支付结果交给这里，结果转给发起支付的页面（payHandle），并显示给用户
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	/** 发起微信支付的页面（支付订单页设置） */
	public static PayHandle payHandle;

	private IWXAPI api;
	private TextView resultTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wxpay_entry);
		resultTv = (TextView) findViewById(R.id.wxpay_result_tv);
		findViewById(R.id.wxpay_done_bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
		// The SDK reads the intent here and calls back onReq or onResp on this activity.
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the intent being handled when an already running
		// page receives a new one.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	/** errCode：0 成功，-2 用户取消，其它为失败 */
	@Override
	public void onResp(BaseResp resp) {
		MLog.i("WXPayEntryActivity", "微信支付结果 errCode:" + resp.errCode + " errStr:" + resp.errStr);
		// The text is set before payHandle is called, so the page shows the result even when no
		// handler is set.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			resultTv.setText(R.string.wxpay_success);
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			resultTv.setText(R.string.wxpay_cancel);
			break;
		default:
			resultTv.setText(R.string.wxpay_fail);
			break;
		}
		// payHandle receives the errCode unchanged, whichever of the three outcomes it is.
		if (payHandle != null) {
			payHandle.pay(resp.errCode);
		}
	}
}
