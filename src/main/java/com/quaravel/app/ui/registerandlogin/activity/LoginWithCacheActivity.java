/*
 * Logs back in a user whose phone number is cached, showing the masked number and the cached
 * avatar. The number and a typed password go through RequestPersonalInformationPorvider, whose
 * results return by action name to handleActionSuccess and handleActionError. A third-party path
 * also exists: Umeng callbacks send the platform account to the server, then a phone-verification
 * dialog asks for a number and a code before binding the phone. After login the saved coordinates
 * are uploaded, and when fromboot equals "fromboot", MainActivity is opened before finishing; menu
 * items switch to the account-less login or registration screens.
 */
package com.quaravel.app.ui.registerandlogin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaravel.app.Constants;
import com.quaravel.app.R;
import com.quaravel.app.activity.BaseActivity;
import com.quaravel.app.activity.MainActivity;
import com.quaravel.app.core.ChatInterfaceManager;
import com.quaravel.app.core.DialogOnitem;
import com.quaravel.app.core.IsListenerChatMessage;
import com.quaravel.app.core.MyInterfaceManager;
import com.quaravel.app.customview.BottomSslideDialog;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.pay.UploadLogTools;
import com.quaravel.app.requestporvider.RequestPersonalInformationPorvider;
import com.quaravel.app.umeng.MyUmengLogin;
import com.quaravel.app.umeng.ThirdInfo;
import com.quaravel.app.umeng.UmengHandler;
import com.quaravel.app.utils.CallbackRefresh;
import com.quaravel.app.utils.FileHelper;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.MapLocation;
import com.quaravel.app.utils.PreferenceHelper;
import com.quaravel.app.utils.UdidUtils;
import com.quaravel.app.utils.Util;
import com.quaravel.app.widget.PhoneVerifyDialog;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.sso.UMSsoHandler;

public class LoginWithCacheActivity extends BaseActivity implements
		View.OnClickListener, UmengHandler, MapLocation {
	private EditText uname_edittext, password_edittext;
	private MyUmengLogin mUmengLogin = null;

	private Button submit_bt;
	private IWXAPI api;

	/**
	 * Static handle that lets other screens finish this one; onDestroy clears it only while it
	 * still points at this instance, so a newer login screen keeps its own handle.
	 */
	public static Activity instance = null;

	private RequestPersonalInformationPorvider porvider;

	/**
	 * Last saved coordinates as strings, defaulting to "0.0" when nothing was stored; sent
	 * unchanged after each login.
	 */
	private String longitu, latitu;

	private ImageView mHeaderIm;
	private TextView mNameTv;
	
	/**
	 * Intent extra that equals "fromboot" when opened from the launch screen; forwarded to every
	 * screen this one switches to.
	 */
	private String fromboot;

	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.activity_login_with_cache);
		setTitleBar(R.layout.title_view);
		((TextView) findViewById(R.id.title_center_textView)).setText("使用手机号登录");
		instance = this;

	}

	@Override
	public void initData() throws Exception {
		// Only warns when offline; setup continues, and the submit and code-login buttons check
		// the connection again.
		if (!Util.getNetConnectState(this)) {
			showToast("请检查网络链接!");
		}
		mUmengLogin = new MyUmengLogin(this, this);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");

		uname_edittext = (EditText) findViewById(R.id.uname_edittext);
		password_edittext = (EditText) findViewById(R.id.password_edittext);

		porvider = new RequestPersonalInformationPorvider(this, this);

		mHeaderIm = (ImageView) findViewById(R.id.header_im);
		mNameTv = (TextView) findViewById(R.id.name_tv);

		longitu = PreferenceHelper.getString("longitu", "0.0");
		latitu = PreferenceHelper.getString("latitu", "0.0");
		
		submit_bt = (Button) findViewById(R.id.submit_bt);
		
		fromboot=getIntent().getStringExtra("fromboot");
	}

	@Override
	public void fillView() throws Exception {
		// The cached number must have at least 11 characters: the label shows +86, the first three
		// digits, four stars and the characters at index 7 to 10, e.g. 13812345678 becomes "+86
		// 138****5678"; a shorter or null value throws here.
		String myPhoneNumber = FileHelper.getStringFromFile(Constants.REGISTER_AND_LOGIN, "myPhoneNumber");
		String str = "+86" + "  " + myPhoneNumber.substring(0, 3) + "****"+ myPhoneNumber.substring(7, 11);
		// The full number goes into uname_edittext, which is what submit reads; only mNameTv shows
		// the masked form.
		uname_edittext.setText(myPhoneNumber);
		mNameTv.setText(str);

		ImageLoaderUtils.getinstance(this).getImage(mHeaderIm, PreferenceHelper.getString(
				"avatarforlogcache", null),R.drawable.default_image);

	}

	@Override
	public void initListener() throws Exception {
		submit_bt.setOnClickListener(this);
		findViewById(R.id.verification_code_login).setOnClickListener(this);
		findViewById(R.id.titlebar_left_view).setOnClickListener(this);
		findViewById(R.id.more_btn).setOnClickListener(this);
	}

	/**
	 * Each branch matches the action name given when the request was made, so these names must
	 * stay equal to those used in onClick, loginSucceedHandler and the verification dialog.
	 */
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			if (actionName.equals("requestLogin")) {
				dismissDialog();
				// The chat listener and the refresh callback are optional; each is notified only
				// when present.
				IsListenerChatMessage listener = MyInterfaceManager
						.getListenerChatBroadcast();
				if (listener != null) {
					listener.registered();
				}
				CallbackRefresh listenerRefresh = ChatInterfaceManager
						.getInstance().getRefresh();
				if (listenerRefresh != null) {
					listenerRefresh.getRefresh(0);
				}
				// Uploads the stored coordinates for the new uid; its result comes back as
				// setLongituAndLatitu, which no branch here handles.
				porvider.getUserPosition("setLongituAndLatitu", UserInfo
						.getInstance().getUid(), longitu, latitu);
				// Re-enables submit, which onClick disables while the request is pending.
				submit_bt.setClickable(true);
				if (fromboot!=null&&fromboot.equals("fromboot")) {
					Intent intent=new Intent(this, MainActivity.class);
					startActivity(intent);
				}
				finish();
			} else if (actionName.equals("requestThreeLogin")) {
				dismissDialog();
				CallbackRefresh listenerRefresh = ChatInterfaceManager
						.getInstance().getRefresh();
				if (listenerRefresh != null) {
					listenerRefresh.getRefresh(0);
				}
				// Third-party login does not finish here: message 1 makes mHandler open the
				// phone-verification dialog, which uses the mThirdInfo set in loginSucceedHandler.
				mHandler.sendEmptyMessage(1);
				porvider.getUserPosition("setLongituAndLatitu", UserInfo
						.getInstance().getUid(), longitu, latitu);
			} else if (actionName.equals("getThirdVerify")) {
				// The server returns the verification code, and it is kept for the local
				// comparison in the submit listener.
				mVerify = (String) object;
				showToast("验证码发送成功，请注意查收!");
			} else if (actionName.equals("setThirdPhone")) {
				// mPhoneNum is the number the code was sent to, which submit has already matched
				// against the dialog field.
				UserInfo.getInstance().setPhone(mPhoneNum);
				UserInfo.getInstance().commit();
				dismissDialog();
				IsListenerChatMessage listener = MyInterfaceManager
						.getListenerChatBroadcast();
				if (listener != null) {
					listener.registered();
				}
				if ("fromboot".equals(fromboot)) startActivity(new Intent(this, MainActivity.class));  // 从开机展示页面过来，则进入主界面
				finish();
			}
		} catch (Exception e) {
			MLog.e("xp", "登录出错");
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e,this,"LoginActivity-error","LoginActivity-error");
		}

	}

	@Override
	public void handleActionStart(String actionName, Object object) {
		super.handleActionStart(actionName, object);

	}

	@Override
	public void handleActionError(String actionName, Object object) {
		super.handleActionError(actionName, object);
		try {
			// Only the password path re-enables submit; for getThirdVerify only the dialog's
			// cancelTime is called, without a toast.
			if (actionName.equals("requestLogin")) {
				showToast(object.toString());
				dismissDialog();
				submit_bt.setClickable(true);
			} else if (actionName.equals("requestThreeLogin")) {
				dismissDialog();
				showToast("登录失败！");
			} else if (actionName.equals("getThirdVerify")) {
				mDialog.cancelTime();
			} else if (actionName.equals("setThirdPhone")) {
				dismissDialog();
				showToast("验证失败！");
			}
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e,this,"LoginActivity-handleActionError","LoginActivity-handleActionError");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_bt:
			if (Util.getNetConnectState(this)) {
				try {
					// Any stored login_type is removed first; the phone format is then checked
					// with Util.isPhone and an empty password rejected before any request is sent.
					PreferenceHelper.remove("login_type");
					String uname = uname_edittext.getText().toString().trim();
					String password = password_edittext.getText().toString()
							.trim();
					if (!Util.isPhone(uname)) {
						showToast("请输入正确的手机号!");
						return;
					}
					if (password.equals("")) {
						showToast("请输入密码!");
						return;
					}
					showLoadingDialog();
					MLog.e("yyg", "登录:" + uname);
					porvider.requestLogin("requestLogin", uname, password);
					// Disabled after sending so repeated taps cannot fire a second request; both
					// the success and error handlers turn it back on.
					submit_bt.setClickable(false);
				} catch (Exception e) {
					MLog.e("xp", "登录请求出错");
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e,this,"Loginrequest-error","Loginrequest-error");
				}
			} else {
				showToast("请检查网络链接!");
			}

			break;
		case R.id.verification_code_login:
			if (Util.getNetConnectState(this)) {
				Intent intent = new Intent(this, RegisterFirstSetupActivity.class);
				// mPhoneNum is set only in the verification dialog, so it is null unless that path
				// ran first.
				intent.putExtra("phone_number", mPhoneNum);
				intent.putExtra("login", "login");
				intent.putExtra("fromboot", fromboot);
				startActivity(intent);
				finish();
			} else {
				showToast("请检查网络链接!");
			}
			break;
		case R.id.more_btn:
			moreChoose();
			break;
		case R.id.titlebar_left_view:
			finish();
			break;
		}
	}

	/**
	 * Position 0 opens LoginWithoutCacheActivity and position 1 opens RegisterFirstSetupActivity,
	 * both carrying fromboot and finishing this screen; any other position does nothing.
	 */
	private void moreChoose() {
		new BottomSslideDialog(this, true, null, new String[] { "请选择", 
				"切换账号....", "注册" }, new DialogOnitem() {
			@Override
			public void onItemClickListener(int position) {
				switch (position) {
				case 0:
					Intent intent=new Intent(LoginWithCacheActivity.this, LoginWithoutCacheActivity.class);
					intent.putExtra("fromboot", fromboot);
					startActivity(intent);
					finish();
					break;
				case 1:
					Intent intent2=new Intent(LoginWithCacheActivity.this, RegisterFirstSetupActivity.class);
					intent2.putExtra("fromboot", fromboot);
					startActivity(intent2);
					finish();
					break;
				}
			}
		}).create();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Umeng SSO sign-in returns through this result; the handler registered for the request
		// code completes authorization, and codes without a handler are ignored.
		UMSsoHandler ssoHandler = mUmengLogin.getLoginController().getConfig()
				.getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public void loginSucceedHandler(Object data) {
		// Kept for the verification dialog, which needs its usid and platform.
		mThirdInfo = (ThirdInfo) data;
		porvider.sendThirdLoginInfo("requestThreeLogin",
				mThirdInfo.getUsid(), mThirdInfo.getName(),
				mThirdInfo.getGender(), mThirdInfo.getImageUrl(),
				mThirdInfo.getPlatfor(), mThirdInfo.getToken());
	}

	@Override
	public void loginOauthHandler(Object data) {
		// Only shows the loading dialog; the login request itself is sent from
		// loginSucceedHandler.
		showLoadingDialog("正在登录...");

	}

	/**
	 * Created on the thread that builds the activity, so showDialog runs there; message 1 is its
	 * only case.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				try {
					showDialog();
				} catch (Exception e) {
					MLog.e("yyg", "系统奔溃了");
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e,LoginWithCacheActivity.this,"LoginActivity-handleMessage","LoginActivity-handleMessage");
				}
				break;
			}
		};
	};

	private PhoneVerifyDialog mDialog;
	private ThirdInfo mThirdInfo;
	private String mVerify;

	private String mPhoneNum;

	private void showDialog() throws Exception {
		// Recreated for each third-party login; mDialog, mPhoneNum and mVerify are shared between
		// its two listeners and handleActionSuccess.
		mDialog = new PhoneVerifyDialog(this, R.style.MyDialogTheme);
		mDialog.show();
		mDialog.setCanceledOnTouchOutside(true);

		mDialog.sendVerify(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String num = mDialog.getPhoneNum();
				try {
					if (!Util.isPhone(num)) {
						showToast("请输入正确的手机号!");
					} else {
						mPhoneNum = num;
						// mPhoneNum is saved before the request so that submit can later require
						// the same number.
						mDialog.setExpireTime();
						porvider.getThirdVerify("getThirdVerify", num,
								mThirdInfo.getUsid());
					}
				} catch (Exception e) {
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e,LoginWithCacheActivity.this,"getThird-error","getThird-error");
				}

			}
		});

		mDialog.submit(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String verify = mDialog.getVerify();
				String num = mDialog.getPhoneNum();
				try {
					if (!Util.isPhone(num)) {
						showToast("请输入正确的手机号!");
					} else if (!num.equals(mPhoneNum)) {
						showToast("当前手机号和发送验证的手机号不一致！");
					} else if (verify.equals(mVerify)) {
						String udid = UdidUtils.getUdid(LoginWithCacheActivity.this);
						porvider.setThirdPhone("setThirdPhone", mPhoneNum,
								mThirdInfo.getUsid(), udid, verify,
								mThirdInfo.getPlatfor());
						mDialog.cancel();
					} else {
						showToast("验证码错误!");
					}
				} catch (Exception e) {
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e,LoginWithCacheActivity.this,"Login-error","Login-error");
				}
			}
		});

	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/**
	 * Empty; coordinates come only from the stored preferences read in initData.
	 */
	@Override
	public void map_callback(String addr, String cit, double longit,
			double lati) {
		
		
	}

}
