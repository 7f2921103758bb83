/*
 * Signs a user in either by phone number and password or through a third-party account, then binds
 * a phone number to a third-party login. Network calls go through porvider, and each is tagged
 * with an action name that handleActionSuccess and handleActionError branch on. Password login
 * ends with requestLogin. Third-party login arrives through the UmengHandler callbacks, goes to
 * requestThreeLogin, then opens a phone dialog that calls getThirdVerify and setThirdPhone in that
 * order. The fields mThirdInfo, mPhoneNum and mVerify carry state between these steps, so each
 * must be set before the next step reads it.
 */
package com.quaravel.app.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.core.ChatInterfaceManager;
import com.quaravel.app.core.IsListenerChatMessage;
import com.quaravel.app.core.MyInterfaceManager;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.pay.UploadLogTools;
import com.quaravel.app.requestporvider.RequestPersonalInformationPorvider;
import com.quaravel.app.umeng.MyUmengLogin;
import com.quaravel.app.umeng.ThirdInfo;
import com.quaravel.app.umeng.UmengHandler;
import com.quaravel.app.utils.CallbackRefresh;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.MapLocation;
import com.quaravel.app.utils.PreferenceHelper;
import com.quaravel.app.utils.UdidUtils;
import com.quaravel.app.utils.Util;
import com.quaravel.app.widget.PhoneVerifyDialog;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.sso.UMSsoHandler;

public class LoginActivity extends BaseActivity implements View.OnClickListener,UmengHandler ,MapLocation{
	private EditText uname_edittext, password_edittext;
	/**
	 * Phone number from the intent extra phone; fillView copies it into the user name field, so it
	 * is null when the extra is absent.
	 */
	private String unamephone = null;
	private RequestPersonalInformationPorvider porvider;
	private MyUmengLogin umengLogin = null;
	private IWXAPI api;
	
	/**
	 * Set by loginSucceedHandler; the phone dialog reads its usid and platform, so the dialog must
	 * only open after that callback.
	 */
	private ThirdInfo mThirdInfo;
	private PhoneVerifyDialog mDialog;
	/**
	 * Number the code was last requested for; submit rejects any other number in the field.
	 */
	private String mPhoneNum;
	/**
	 * Code returned by the getThirdVerify request; submit compares the typed code against it
	 * before calling setThirdPhone.
	 */
	private String mVerify;

	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.login);
		setTitleBar(R.layout.title_view);
		((TextView) findViewById(R.id.title_center_textView)).setText("聚吧登录");
		TextView titlebar_right_textview = (TextView) findViewById(R.id.titlebar_right_textview);
		titlebar_right_textview.setVisibility(View.VISIBLE);
		titlebar_right_textview.setOnClickListener(this);
	}

	@Override
	public void initData() throws Exception {
		umengLogin = new MyUmengLogin(this, this);
		// The client is created and registered under the same app id; the registration result is
		// only logged.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		boolean bb =api.registerApp("YOUR_WECHAT_APP_ID");
		MLog.i("ssss", "注册微信结果:"+bb);
		
		uname_edittext = (EditText) findViewById(R.id.uname_edittext);
		password_edittext = (EditText) findViewById(R.id.password_edittext);
		unamephone = getIntent().getStringExtra("phone");
		porvider = new RequestPersonalInformationPorvider(LoginActivity.this,
				this);

	}
	
	/**
	 * Sent with getUserPosition after login. map_callback does not assign them, so they stay 0.0
	 * and the request carries the string "0.0".
	 */
	private double longitu = 0.0;
	private double latitu = 0.0;

	@Override
	public void fillView() throws Exception {
		uname_edittext.setText(unamephone);
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.titlebar_right_textview).setOnClickListener(this);
		findViewById(R.id.submit_bt).setOnClickListener(this);
		findViewById(R.id.change_textview).setOnClickListener(this);
		findViewById(R.id.titlebar_left_view).setOnClickListener(this);
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			if (actionName.equals("requestLogin")) {
				// 登录成功
				dismissDialog();
				// Tells the chat side the user is now registered, then asks the refresh callback
				// to reload with 0; either may be absent, hence the null checks.
				IsListenerChatMessage listener = MyInterfaceManager
						.getListenerChatBroadcast();
				if (listener != null)
					listener.registered();

				ChatInterfaceManager manager = ChatInterfaceManager.getInstance();
				CallbackRefresh listenerRefresh = manager.getRefresh();
				if (listenerRefresh != null)
					listenerRefresh.getRefresh(0);
				
				porvider.getUserPosition(
						"setLongituAndLatitu", UserInfo
								.getInstance().getUid(), "" + longitu,
						"" + latitu);
				
				finish();
			} else if(actionName.equals("requestThreeLogin")) {
				// 三方登录成功
				dismissDialog();
				ChatInterfaceManager manager = ChatInterfaceManager.getInstance();
				CallbackRefresh listenerRefresh = manager.getRefresh();
				if (listenerRefresh != null)
					listenerRefresh.getRefresh(0);
				
				// Message 1 makes mHandler open the phone dialog; unlike password login, the
				// activity stays open until setThirdPhone succeeds.
				mHandler.sendEmptyMessage(1);	
				porvider.getUserPosition(
						"setLongituAndLatitu", UserInfo
								.getInstance().getUid(), "" + longitu,
						"" + latitu);
				
			}else if (actionName.equals("getThirdVerify")) {
				mVerify = (String) object;
				showToast("验证码发送成功，请注意查收!");
			}else if(actionName.equals("setThirdPhone")) {
				// mPhoneNum is the number the code was sent to, and submit has already checked
				// that it equals the typed number.
				UserInfo.getInstance().setPhone(mPhoneNum);
				UserInfo.getInstance().commit();
				dismissDialog();
				IsListenerChatMessage listener = MyInterfaceManager
						.getListenerChatBroadcast();
				if (listener != null)
					listener.registered();
				finish();
			}
		} catch (Exception e) {
			MLog.e("xp", "登录出错");
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e, LoginActivity.this,
					"LoginActivity-error", "LoginActivity-error");
		}
	}
	
	/**
	 * Created along with the activity on the main thread, so message 1 opens the dialog on that
	 * thread; other what values are ignored.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
					try {
						showDialog();
					} catch (Exception e) {
						MLog.e("yyg","系统奔溃了");
						e.printStackTrace();
						UploadLogTools.uploadLogMessage(e,
								LoginActivity.this, "LoginActivity-handleMessage",
								"LoginActivity-handleMessage");
					
				}
					break;	
			default:
				break;
			}
		};
	};
		
	
	@Override
	public void handleActionStart(String actionName, Object object) {
		super.handleActionStart(actionName, object);
		MLog.i("ssss", "handleActionStart");
	}
	
	@Override
	public void handleActionError(String actionName, Object object) {
		super.handleActionError(actionName, object);
		try {
			if (actionName.equals("requestLogin")) {
				dismissDialog();
			} else if (actionName.equals("requestThreeLogin")) {
				dismissDialog();
				showToast("登录失败！");
			} else if (actionName.equals("getThirdVerify")) {
				// A failed code request cancels the dialog timer that setExpireTime started, and
				// mVerify keeps its old value.
				mDialog.cancelTime();
			} else if (actionName.equals("setThirdPhone")) {
				dismissDialog();
				showToast("验证失败！");
			}
		} catch (Exception e) {
			MLog.e("yyg","系统奔溃了");
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e,
					LoginActivity.this, "LoginActivity-handleActionError",
					"LoginActivity-handleActionError");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_textview:
			Intent intent = new Intent(this, RegisteredAndChangePasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.titlebar_right_textview:
			// Unlike change_textview, this passes type setPassword and closes the login screen.
			Intent intent2 = new Intent(this,RegisteredAndChangePasswordActivity.class);
			intent2.putExtra("type", "setPassword");
			startActivity(intent2);
			finish();
			break;
		case R.id.titlebar_left_view:
			finish();
			break;
		case R.id.submit_bt:
			try {
				// login_type is cleared before validation, so a password attempt drops it even
				// when the input is rejected.
				PreferenceHelper.remove("login_type");
				
				String uname = uname_edittext.getText().toString().trim();
				String password = password_edittext.getText().toString().trim();
				// Phone format is checked first, then an empty password; only when both pass is
				// the loading dialog shown and requestLogin sent.
				if (!Util.isPhone(uname)) {
					showToast("请输入正确的手机号!");
				} else if (password.equals("")) {
					showToast("请输入密码!");
				} else {
					// 显示进度条
					showLoadingDialog();
					MLog.e("yyg", "登录:" + uname);
					porvider.requestLogin("requestLogin", uname, password);
				}
			} catch (Exception e) {
				MLog.e("xp", "登录请求出错");
				e.printStackTrace();
				UploadLogTools.uploadLogMessage(e, LoginActivity.this,
						"Loginrequest-error", "Loginrequest-error");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		MLog.i("ssss", "进入 onActivityResult 方法中");
		// Hands an SSO authorization result back to the handler registered for this requestCode;
		// codes with no handler are ignored.
		UMSsoHandler ssoHandler = umengLogin.getLoginController().getConfig()
				.getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	

	@Override
	public void loginSucceedHandler(Object object) { //登录成功
		mThirdInfo = (ThirdInfo)object;
		// Sends the third-party identity as requestThreeLogin; success continues in
		// handleActionSuccess.
		porvider.sendThirdLoginInfo("requestThreeLogin",
				mThirdInfo.getUsid() ,
				mThirdInfo.getName() ,
				mThirdInfo.getGender(),
				mThirdInfo.getImageUrl() ,
				mThirdInfo.getPlatfor() ,
				mThirdInfo.getToken()
				);
	}
	
	private void showDialog() throws Exception{
		// A new dialog is built each time and replaces mDialog, which handleActionError uses for
		// cancelTime.
		mDialog = new  PhoneVerifyDialog(this, R.style.MyDialogTheme);
		mDialog.show();
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.sendVerify(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String num = mDialog.getPhoneNum();
				try{
					if (!Util.isPhone(num)) {
						showToast("请输入正确的手机号!");
					} else {
						// Stored before the request so that submit can insist on the same number.
						mPhoneNum = num;
						mDialog.setExpireTime();
						porvider.getThirdVerify("getThirdVerify",
								num,mThirdInfo.getUsid());
					}
				}catch(Exception e){
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e, LoginActivity.this, "getThird-error", "getThird-error");
				}
			}
		});
		
		mDialog.submit(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String verify = mDialog.getVerify();
				String num = mDialog.getPhoneNum();
				try {
					// Checks run in order: valid phone, then the same number the code was sent to,
					// then the typed code equal to mVerify. For example, a code sent to one number
					// followed by an edit of the field to another number gives the mismatch toast.
					if (!Util.isPhone(num)){
						showToast("请输入正确的手机号!");
					} else if (!num.equals(mPhoneNum)){
						showToast("当前手机号和发送验证的手机号不一致！");
					}else if(verify.equals(mVerify)){
						String udid = UdidUtils.getUdid(LoginActivity.this);
						porvider.setThirdPhone("setThirdPhone",
								mPhoneNum,mThirdInfo.getUsid(), udid,verify ,mThirdInfo.getPlatfor());
						// The dialog closes right after the request is sent, before the response;
						// on failure handleActionError only shows a toast.
						mDialog.cancel();
					} else{
						showToast("验证码错误!");
					}
				}catch(Exception e){
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e, LoginActivity.this, "Login-error", "Login-error");
				}
			}
		});
	}
	
	@Override
	public void map_callback(String address, String city, double longitu,double latitu) {
	}

	@Override
	public void loginOauthHandler(Object object) {
		// Shown while authorization runs; the requestThreeLogin handlers dismiss it.
		showLoadingDialog("正在登录...");
	}
}
