/*
 * Shows share-binding switches for third-party platforms and keeps each platform's on/off flag in
 * preferences. fillView copies the stored flags onto the switches. Turning a switch on starts a
 * third-party login through UmengLogin, and the login's success callback sends a bind request with
 * the returned token. Turning a switch off sends an unbind request with an empty token. Both
 * requests carry the platform stored in clickPlatform. handleActionSuccess reads the reply's sign
 * and platfor fields and writes the matching flag back, so a login result always binds whichever
 * platform's switch was changed last.
 */
package com.quaravel.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.pay.UploadLogTools;
import com.quaravel.app.requestporvider.RequestActivityPorvider;
import com.quaravel.app.umeng.ThirdInfo;
import com.quaravel.app.umeng.UmengHandler;
import com.quaravel.app.umeng.UmengLogin;
import com.quaravel.app.utils.JsonUtils;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.PreferenceHelper;
import com.quaravel.app.utils.Util;
import com.quaravel.app.widget.Choose_Button;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 分享设置
 */
public class ShareSettingActivity extends BaseActivity implements UmengHandler, View.OnClickListener {

	/**
	 * fillView sets the Sina, Renren and friend-circle switches from stored flags; the other three
	 * are only looked up and given listeners.
	 */
	private Choose_Button mSinaButton, mRenrenButton, mCircleButton, mWeixinButton;
	private Choose_Button mEmailButton, mSmsButton;

	/*
	 * 第三方登录
	 */
	private UmengLogin mUmenglogin;
	/**
	 * Platform code of the switch changed most recently. It is set by each listener before login
	 * or unbind, and read again when the login callback sends the bind request.
	 */
	private String clickPlatform;
	private String mToken;
	private RequestActivityPorvider mPorvider;

	/**
	 * Preference keys holding each platform's binding flag as BIND_ON or BIND_OFF.
	 */
	private final String THIRD_BIND_QQ = "share_bind_qzone";
	private final String THIRD_BIND_RENREN = "share_bind_renren";
	private final String THIRD_BIND_SINA = "share_bind_sina";
	private final String THIRD_BIND_WX = "share_bind_wx";

	/**
	 * Platform codes sent to the server and compared, case-sensitively, with the reply's platfor
	 * field in onBand and offBand.
	 */
	private final String PLATFOR_QQ = "qzone";
	private final String PLATFOR_RENREN = "renren";
	private final String PLATFOR_SINA = "sina";
	private final String PLATFOR_WX = "WX";

	private final int BIND_ON = 1;
	private final int BIND_OFF = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both helpers get this activity as context and as callback; login results come back
		// through the UmengHandler methods such as loginSucceedHandler.
		mPorvider = new RequestActivityPorvider(this, this);
		mUmenglogin = new UmengLogin(this, this);
	}

	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.share_setting);
		setTitleBar(R.layout.title_view);

		TextView textView = (TextView) findViewById(R.id.title_center_textView);
		textView.setText("分享设置");
		mSinaButton = (Choose_Button) findViewById(R.id.btn_sing);
		mRenrenButton = (Choose_Button) findViewById(R.id.btn_renren);
		mCircleButton = (Choose_Button) findViewById(R.id.btn_weixin_friend);
		mWeixinButton = (Choose_Button) findViewById(R.id.push_weixin);
		mEmailButton = (Choose_Button) findViewById(R.id.btn_email);
		mSmsButton = (Choose_Button) findViewById(R.id.btn_sms);

	}

	@Override
	public void initData() {

	}

	@Override
	public void fillView() {

		// Missing keys default to BIND_OFF, so a platform never bound shows unchecked; a stored
		// value other than 0 or 1 leaves its switch as it was.
		int sina = PreferenceHelper.getInt(THIRD_BIND_SINA, BIND_OFF);
		int renren = PreferenceHelper.getInt(THIRD_BIND_RENREN, BIND_OFF);
		int weixin = PreferenceHelper.getInt(THIRD_BIND_WX, BIND_OFF);
		int qzone = PreferenceHelper.getInt(THIRD_BIND_QQ, BIND_OFF);
		if (sina == BIND_ON) {
			mSinaButton.setCheck(true);
		} else if (sina == BIND_OFF) {
			mSinaButton.setCheck(false);
		}

		if (renren == BIND_ON) {
			mRenrenButton.setCheck(true);
		} else if (renren == BIND_OFF) {
			mRenrenButton.setCheck(false);
		}

		// The Weixin flag drives the friend-circle switch because that switch binds under
		// PLATFOR_WX.
		if (weixin == BIND_ON) {
			mCircleButton.setCheck(true);
		} else if (weixin == BIND_OFF) {
			mCircleButton.setCheck(false);
		}

	}

	@Override
	public void initListener() {
		this.findViewById(R.id.titlebar_left_view).setOnClickListener(this);

		mSinaButton.SetOnChangedListener(new Choose_Button.OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
				// Must be set before login so that startShare, called later from
				// loginSucceedHandler, binds this platform.
				clickPlatform = PLATFOR_SINA;
				if (CheckState) {
					mUmenglogin.login("sina");
				} else {
					stopShare();
				}
			}
		});
		mRenrenButton.SetOnChangedListener(new Choose_Button.OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
				clickPlatform = PLATFOR_RENREN;
				if (CheckState) {
					mUmenglogin.login("renren");
				} else {
					stopShare();
				}
			}
		});

		mCircleButton.SetOnChangedListener(new Choose_Button.OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
				clickPlatform = PLATFOR_WX;
				final IWXAPI wxApi = WXAPIFactory.createWXAPI(ShareSettingActivity.this,
						"YOUR_WEIXIN_APP_ID", true);
				wxApi.registerApp("YOUR_WEIXIN_APP_ID");

				// The client check runs for both directions; if it fails, a toast is shown and no
				// bind or unbind request is sent, so the stored flag stays unchanged.
				if (!Util.isInstallWeiXin(wxApi)) {
					showToast("未安装微信客户端或版本过低");
					return;
				}
				if (CheckState) {
					try {
						mUmenglogin.login("circle");
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					stopShare();
				}
			}
		});

		mWeixinButton.SetOnChangedListener(new Choose_Button.OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
			}
		});

		mEmailButton.SetOnChangedListener(new Choose_Button.OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
			}
		});

		mSmsButton.SetOnChangedListener(new Choose_Button.OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_view:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void loginSucceedHandler(Object data) {
		// The payload is cast to ThirdInfo; its token becomes the bind request's token.
		ThirdInfo mThirdInfo = (ThirdInfo) data;
		startShare(mThirdInfo.getToken());
	}

	private void startShare(String token) {

		// Sends clickPlatform as it stands when the login callback runs, with BIND_ON and the
		// action name Third_bind.
		mPorvider.bound_ThirdParty(token, clickPlatform, BIND_ON, "Third_bind");
	}

	private void stopShare() {
		// Unbinding needs no login, so it sends an empty token with BIND_OFF.
		mPorvider.bound_ThirdParty("", clickPlatform, BIND_OFF, "Third_bind");
	}

	@Override
	public void loginOauthHandler(Object data) {

	}

	@Override
	public void handleActionError(String actionName, Object object) {
		super.handleActionError(actionName, object);
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		try {
			String result = (String) object;
			// The reply's data object carries sign and platfor. A sign of "1" marks the platform
			// bound, and any other value marks it unbound. For example,
			// {"data":{"sign":"1","platfor":"sina"}} stores share_bind_sina = 1.
			if (JsonUtils.isSuccess(result)) {
				String data = JsonUtils.getSuccessData(result, "data");
				String sign = JsonUtils.getSuccessData(data, "sign");
				String platfor = JsonUtils.getSuccessData(data, "platfor");

				if (sign.equals("1")) {

					onBand(platfor);
				} else {
					offBand(platfor);

				}

			} else {
				showToast("分享绑定失败！");
			}
		} catch (Exception e) {
			// A cast or parse failure is logged and uploaded, and no flag is written.
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e, ShareSettingActivity.this,
					"ShareSettingActivity-handleActionSuccess", "ShareSettingActivity-handleActionSuccess");
		}

	}

	private void onBand(String platfor) {
		MLog.i("ssss", "onBand");
		// Platform codes that match none of the four constants write nothing.
		if (platfor.equals(PLATFOR_QQ)) {
			PreferenceHelper.putInt(THIRD_BIND_QQ, BIND_ON);
		} else if (platfor.equals(PLATFOR_WX)) {
			PreferenceHelper.putInt(THIRD_BIND_WX, BIND_ON);
		} else if (platfor.equals(PLATFOR_SINA)) {
			PreferenceHelper.putInt(THIRD_BIND_SINA, BIND_ON);
		} else if (platfor.equals(PLATFOR_RENREN)) {
			PreferenceHelper.putInt(THIRD_BIND_RENREN, BIND_ON);
		}
	}

	/**
	 * Mirrors onBand, writing BIND_OFF under the same key mapping.
	 */
	private void offBand(String platfor) {
		MLog.i("ssss", "offBand");
		if (platfor.equals(PLATFOR_QQ)) {
			PreferenceHelper.putInt(THIRD_BIND_QQ, BIND_OFF);
		} else if (platfor.equals(PLATFOR_WX)) {
			PreferenceHelper.putInt(THIRD_BIND_WX, BIND_OFF);
		} else if (platfor.equals(PLATFOR_SINA)) {
			PreferenceHelper.putInt(THIRD_BIND_SINA, BIND_OFF);
		} else if (platfor.equals(PLATFOR_RENREN)) {
			PreferenceHelper.putInt(THIRD_BIND_RENREN, BIND_OFF);
		}
	}

	@Override
	public void handleActionStart(String actionName, Object object) {
		super.handleActionStart(actionName, object);
	}

	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
