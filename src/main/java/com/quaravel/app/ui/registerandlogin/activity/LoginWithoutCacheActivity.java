/*
 * Handles login with a phone number and password, and a third-party login that then binds a phone
 * number through an SMS code. Clicks validate input and send named requests through mPorvider.
 * Results return to handleActionSuccess and handleActionError, which branch on the same action
 * strings: "requestLogin", "requestThreeLogin", "getThirdVerify" and "setThirdPhone". Third-party
 * authorization arrives through onActivityResult and the UmengHandler callbacks. A successful
 * third-party login posts a message to mHandler, which opens the phone verification dialog. The
 * fromboot extra decides whether MainActivity is opened once login finishes.
 */
package com.quaravel.app.ui.registerandlogin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.PreferenceHelper;
import com.quaravel.app.utils.UdidUtils;
import com.quaravel.app.utils.Util;
import com.quaravel.app.widget.PhoneVerifyDialog;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.sso.UMSsoHandler;

public class LoginWithoutCacheActivity extends BaseActivity implements View.OnClickListener,UmengHandler{

	private EditText mUnameEt;  //账号
	private EditText mPasswordEt;  //密码
	private Button submit_bt;
	private IWXAPI api;  // 微信登陆api
	private MyUmengLogin umengLogin = null;
	private RequestPersonalInformationPorvider mPorvider;
	/**
	 * Set by loginSucceedHandler; the verification dialog's listeners read its usid and platform,
	 * so the dialog must only be used after a third-party login has delivered it.
	 */
	private ThirdInfo mThirdInfo;
	private PhoneVerifyDialog mDialog;
	/**
	 * Code returned by a successful "getThirdVerify" request; stays null until then, and the
	 * submit listener compares the typed code against it.
	 */
	private String mVerify;
	/**
	 * Number for which a code was last requested; submit rejects any other number, and a
	 * successful "setThirdPhone" writes this value into UserInfo.
	 */
	private String mPhoneNum;
	/**
	 * Coordinates are read from preferences as strings and default to "0.0" when nothing was
	 * stored; both are uploaded after any successful login.
	 */
	private String longitu;
	private String latitu;
	/**
	 * Intent extra; only the exact value "fromboot" causes MainActivity to be started after login,
	 * and it is null when the extra is absent.
	 */
	private String fromboot;
	/**
	 * Static reference to the live screen, assigned in initViewFromXML and cleared in onDestroy
	 * only while it still points at this object.
	 */
	public static Activity instance = null;
	/**
	 * Value of the "phone" extra, placed into the account field by fillView; null when the extra
	 * is absent.
	 */
	private String mUnamephone = null; 

	/**
	 * Handler built with the no-argument constructor, so it is bound to the looper of the thread
	 * that creates the activity; what == 1 opens the verification dialog, and any exception is
	 * logged and uploaded instead of propagating.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				try {
					showDialog();
				} catch (Exception e) {
					MLog.e("yyg", "系统奔溃了");
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e, LoginWithoutCacheActivity.this, "LoginActivity-handleMessage","LoginActivity-handleMessage");
				}
				break;

			default:
				break;
			}
		}; 
	};  


	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.activity_login_without_cache);
		setTitleBar(R.layout.title_view);
		TextView title = (TextView) findViewById(R.id.title_center_textView);
		title.setText("使用手机号登录");
		instance = this;
		submit_bt = (Button) findViewById(R.id.submit_bt);
	}

	@Override
	public void initData() throws Exception {
		// Only warns when offline; setup still continues.
		if (!Util.getNetConnectState(LoginWithoutCacheActivity.this)) {  // 检查网络连接 
			showToast("请检查网络链接!");
		}
		// Passing this as the UmengHandler routes authorization and login results to
		// loginOauthHandler and loginSucceedHandler.
		umengLogin = new MyUmengLogin(LoginWithoutCacheActivity.this,this);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");
		mUnameEt = (EditText) findViewById(R.id.uname_edittext);
		mPasswordEt = (EditText) findViewById(R.id.password_edittext);
		mUnamephone = getIntent().getStringExtra("phone");
		// Each request made through this provider carries an action name, and the handle methods
		// below branch on that name.
		mPorvider = new RequestPersonalInformationPorvider(this, this);
		longitu = PreferenceHelper.getString("longitu", "0.0");
		latitu = PreferenceHelper.getString("latitu", "0.0");
		fromboot = getIntent().getStringExtra("fromboot");
	}

	@Override
	public void fillView() throws Exception {
		mUnameEt.setText(mUnamephone);
	}

	@Override
	public void initListener() throws Exception {
		submit_bt.setOnClickListener(LoginWithoutCacheActivity.this);  
		findViewById(R.id.verification_code_login).setOnClickListener(LoginWithoutCacheActivity.this);  // 进入快速登录界面
		findViewById(R.id.titlebar_left_view).setOnClickListener(LoginWithoutCacheActivity.this);  // 返回上级页面
		findViewById(R.id.more_btn).setOnClickListener(LoginWithoutCacheActivity.this); // 跳出dialog ,注册

	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			// Phone-login success: registers the chat listener, refreshes chat, uploads location,
			// optionally opens the main screen, closes the other login screen, saves the phone
			// number and finishes.
			if (actionName.equals("requestLogin")) {
				IsListenerChatMessage message = MyInterfaceManager.getListenerChatBroadcast();
				if (message != null) {
					message.registered();
				}
				ChatInterfaceManager.getInstance();  // 初始化一个单例对象
				CallbackRefresh callbackRefresh = ChatInterfaceManager.getRefresh();
				if (callbackRefresh != null) {
					callbackRefresh.getRefresh(0);  // 调用接口，用来刷新
				}
				// Uploads the stored coordinates under the user id that the login just set.
				mPorvider.getUserPosition("setLongituAndLatitu", UserInfo.getInstance().getUid(), longitu, latitu); // 登陆成功，上传自己的经纬度
				if (fromboot != null && fromboot.equals("fromboot")) {
					startActivity(new Intent(LoginWithoutCacheActivity.this, MainActivity.class));  // 登陆成功之后，如果从开机展示页面过来，则直接跳入主界面
				}
				// Finishes the cached-login screen too, if one is alive, so neither login screen
				// stays on the back stack.
				if (LoginWithCacheActivity.instance != null) {
					LoginWithCacheActivity.instance.finish();   // 若有，也结束
				}
				String myPhoneNumber = UserInfo.getInstance().getPhone();  
				// Persists the logged-in phone number under the key "myPhoneNumber" in the
				// REGISTER_AND_LOGIN file.
				FileHelper.saveStringToFile(Constants.REGISTER_AND_LOGIN, "myPhoneNumber", myPhoneNumber);
				dismissDialog(); // 取消登陆的 dialog
				// Re-enables the button that onClick disabled before sending the request.
				submit_bt.setClickable(true);  // 使得登陆按钮可以点击
				finish();  // 销毁本页面
			}else if(actionName.equals("requestThreeLogin")){  // 如果是第三方登陆
				dismissDialog();
				ChatInterfaceManager.getInstance();
				CallbackRefresh callbackRefresh = ChatInterfaceManager.getRefresh();
				if (callbackRefresh != null) {
					callbackRefresh.getRefresh(0);
				}
				// The dialog is opened through mHandler, so an exception while building it is
				// caught in handleMessage rather than here.
				mHandler.sendEmptyMessage(1);  // 弹出手机号验证对话框
				mPorvider.getUserPosition("setLongituAndLatitu", UserInfo.getInstance().getUid(), longitu, latitu);
			}else if(actionName.equals("getThirdVerify")){
				mVerify = (String) object;
				showToast("验证码发送成功，请注意查收!");
			}else if (actionName.equals("setThirdPhone")) {
				// Binding succeeded: the number the code was sent to becomes the user's phone and
				// is committed.
				UserInfo.getInstance().setPhone(mPhoneNum);
				UserInfo.getInstance().commit();
				dismissDialog();
				IsListenerChatMessage message = MyInterfaceManager.getListenerChatBroadcast();
				if (message != null) {
					message.registered();
				}
				// Literal-first equals, so a null fromboot simply skips opening the main screen.
				if ("fromboot".equals(fromboot)) startActivity(new Intent(this, MainActivity.class));  // 从开机展示页面过来，则进入主界面
				finish();
			}
		} catch (Exception e) {
			MLog.e("xp","登录出错");
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e, LoginWithoutCacheActivity.this, "LoginActivity-error","LoginActivity-error");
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
			if (actionName.equals("requestLogin")) {
				dismissDialog();
				// The error object's text is shown to the user as is.
				showToast(object.toString());
				submit_bt.setClickable(true);
			}else if(actionName.equals("requestThreeLogin")) {
				dismissDialog();
				showToast("登录失败！");
			}else if(actionName.equals("getThirdVerify")){
				// Paired with mDialog.setExpireTime() in the send-code listener; mDialog exists
				// here because that request is only sent from the dialog.
				mDialog.cancelTime();
			}else if(actionName.equals("setThirdPhone")) {
				dismissDialog();
				showToast("验证失败！");
			}
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e, LoginWithoutCacheActivity.this, "LoginActivity-handleActionError","LoginActivity-handleActionError");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_bt:  // 登陆按钮
			if (Util.getNetConnectState(LoginWithoutCacheActivity.this)) {  // 网络状况良好
				try {
					// Clears any stored login_type before a password login.
					PreferenceHelper.remove("login_type"); 
					String mUname = mUnameEt.getText().toString().trim();  // 输入的账号
					String mPossword = mPasswordEt.getText().toString().trim();  //输入的密码
					// Checks run in order, phone format first and then an empty password; the
					// request is sent only when both pass.
					if (!Util.isPhone(mUname)) {  // 默认用手机号登陆,可以验证手机号
						showToast("请输入正确的手机号!");
					}else if(mPossword.equals("")){  // 验证密码
						showToast("请输入密码!");
					}else {  // 没有问题，那就赶紧登陆
						showLoadingDialog();
						MLog.e("yyg", "登录:"+mUname);
						// Disabled so repeated taps cannot send duplicate requests; both the
						// success and the error branch for "requestLogin" enable it again.
						submit_bt.setClickable(false);  // 设置禁止点击属性
						mPorvider.requestLogin("requestLogin", mUname, mPossword);  
					}
				} catch (Exception e) {
					MLog.e("xp","登录请求出错");
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e, LoginWithoutCacheActivity.this, "Loginrequest-error","Loginrequest-error");
				}
			}else {
				showToast("请检查网络链接!");
			}
			break;
		case R.id.verification_code_login: // 进入快速登录界面
			if (Util.getNetConnectState(this)) {
				// The "login" extra switches the next screen into SMS-code login mode; fromboot is
				// forwarded and this screen finishes.
				Intent intent = new Intent(LoginWithoutCacheActivity.this,RegisterFirstSetupActivity.class);
				intent.putExtra("login", "login");
				intent.putExtra("fromboot", fromboot);
				startActivity(intent);
				finish();
			}else {
				showToast("请检查网络链接!");
			}

			break;
		case R.id.more_btn:
			moreChoose();
			break;
		case R.id.titlebar_left_view:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * Bottom dialog with two labels; only which == 0 acts, opening registration with fromboot
	 * forwarded and finishing this screen.
	 */
	private void moreChoose() {  // 注册
		BottomSslideDialog bottomSslideDialog = new BottomSslideDialog(this, true,
				null, new String[] {"请选择","注册"}, 
				new DialogOnitem() {

					@Override
					public void onItemClickListener(int which) {
						switch (which) {
					
						case 0:
							Intent intent = new Intent(LoginWithoutCacheActivity.this,RegisterFirstSetupActivity.class);
							intent.putExtra("fromboot", fromboot);
							startActivity(intent);
							finish();
							break;
						default:
							break;
						}
					}
				});    // 注册
		bottomSslideDialog.create();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  // 第三方登陆的回调
		super.onActivityResult(requestCode, resultCode, data);

		// Looks up the SSO handler for this request code; null means the result is not an SSO
		// result, and it is ignored. This relies on umengLogin having been created in initData.
		UMSsoHandler ssoHandler = umengLogin.getLoginController().getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public void loginSucceedHandler(Object object) {  // 第三方登陆成功以后
		// Forwards the third-party identity, name, gender, avatar, platform and token as
		// "requestThreeLogin".
		mThirdInfo = (ThirdInfo) object;
		mPorvider.sendThirdLoginInfo("requestThreeLogin",mThirdInfo.getUsid(),mThirdInfo.getName(),mThirdInfo.getGender(),
				mThirdInfo.getImageUrl(),mThirdInfo.getPlatfor(),mThirdInfo.getToken());   // 将登陆成功的信息发服务器 ，开始登录
	}

	/**
	 * Builds the phone-binding dialog. The send listener validates the number, remembers it in
	 * mPhoneNum and requests a code. The submit listener needs a valid number equal to mPhoneNum
	 * and a code equal to mVerify before it sends "setThirdPhone" and closes the dialog.
	 */
	private void showDialog() throws Exception {
		mDialog = new PhoneVerifyDialog(LoginWithoutCacheActivity.this, R.style.MyDialogTheme);
		mDialog.show();
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.sendVerify(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String phoNum = mDialog.getPhoneNum();
				try {
					if (!Util.isPhone(phoNum)) {
						showToast("请输入正确的手机号!");
					}else {
						mPhoneNum = phoNum;
						mDialog.setExpireTime();
						mPorvider.getThirdVerify("getThirdVerify", phoNum,mThirdInfo.getUsid());
					}
				} catch (Exception e) {
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e, LoginWithoutCacheActivity.this, "getThird-error", "getThird-error");
				}
			}
		});

		mDialog.submit(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String verifyNum = mDialog.getVerify();
				String phoneNum = mDialog.getPhoneNum();
				try {
					if (!Util.isPhone(phoneNum)) {
						showToast("请输入正确的手机号!");
					}else {
						// If a code was requested for one number and the field was then edited to
						// another, submit is refused, so the number that gets bound is always the
						// one the code went to.
						if (!phoneNum.equals(mPhoneNum)) {
							showToast("当前手机号和发送验证的手机号不一致！");
						}else {
							// While mVerify is still null, because no code has arrived yet, this
							// comparison is false and "验证码错误" is shown.
							if (verifyNum.equals(mVerify)) {
								String udid = UdidUtils.getUdid(LoginWithoutCacheActivity.this);
								mPorvider.setThirdPhone("setThirdPhone",mPhoneNum,mThirdInfo.getUsid(),udid,verifyNum,mThirdInfo.getPlatfor());
								mDialog.cancel();
							}else {
								showToast("验证码错误!");
							}
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e, LoginWithoutCacheActivity.this,"Login-error", "Login-error");
				}
			}
		});

	}

	@Override
	public void loginOauthHandler(Object object) {  // 第三方授权成功以后
		// The loading dialog covers the gap between authorization and the server's reply; both
		// "requestThreeLogin" handlers dismiss it.
		showLoadingDialog("正在登录...");
	}

	@Override
	protected void onDestroy() {
		// Only clears the static field if it still refers to this object, so a newer instance that
		// has already replaced it is left intact.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}


}
