/*
 * Drives a screen that either registers a new account by phone number or resets a forgotten
 * password, depending on whether the starting Intent carries a "type" extra. A code request
 * through the provider returns a Verify object whose uid every later submit needs. A countdown
 * Timer posts ticks to mHandler to relabel the code button. Async results come back through
 * handleActionSuccess and handleActionError, keyed by the action name passed with each request.
 * After a successful registration the screen reports the user's position, logs the user in, then
 * moves on.
 */
package com.quaravel.app.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.core.ScreenManager;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.models.Verify;
import com.quaravel.app.pay.UploadLogTools;
import com.quaravel.app.requestporvider.RequestPersonalInformationPorvider;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.MapLocation;
import com.quaravel.app.utils.Map_Util;
import com.quaravel.app.utils.Util;

import java.util.Timer;
import java.util.TimerTask;

/********************************************
 * 功能说明: 功能说明:注册相关内容实现类
 *******************************************/
public class RegisteredAndChangePasswordActivity extends BaseActivity implements
		View.OnClickListener, MapLocation {

	/**
	 * 提交按钮
	 */
	private Button submit_bt;
	/**
	 * 电话号码 输入框
	 */
	private EditText phone_edit;
	/**
	 * 设置密码输入框
	 */
	private EditText password_edit;
	/**
	 * 设置确认密码输入框
	 */
	private EditText againpassword_edit;
	/**
	 * 验证码输入框
	 */
	private EditText code_edit;
	/**
	 * 获取验证码按钮
	 */
	private TextView get_code;
	/**
	 * 邀请码 输入框
	 */
	private EditText invitationcode_edit;

	/**
	 * 验证对象
	 */
	private Verify vrify;
	/**
	 * 计时器
	 */
	private Timer timer;
	/**
	 * 定时时间
	 */
	private int time;
	/**
	 * Created in initData and used for every network call; its callbacks arrive in the
	 * handleAction methods below.
	 */
	private RequestPersonalInformationPorvider porvider;

	private CheckBox termsservice_checkbox;
	private TextView termsservice_textview;

	/**
	 * True only when the "type" extra is absent; submit then calls changePassword instead of
	 * setPassWord.
	 */
	private Boolean isChangePassword = false;

	/**
	 * Stay at 0 until map_callback receives a location with a non-null address, so a registration
	 * without a fix reports position 0, 0.
	 */
	private double longitu = 0d;
	private double latitu = 0d;

	/**
	 * Message codes posted by the countdown task: a tick while time is still positive, and the
	 * final reset of the button label.
	 */
	private final int RE_ISSUED_WAIT = 3;
	private final int RE_ISSUED = 4;

	@Override
	public void initViewFromXML() throws Exception {

		ScreenManager.getScreenManager().pushCacheActivityStack(this);
		setContent(R.layout.registered);
		setTitleBar(R.layout.title_view);

		TextView title_center_textView = (TextView) findViewById(R.id.title_center_textView);

		submit_bt = (Button) findViewById(R.id.submit_bt);
		phone_edit = (EditText) findViewById(R.id.phone_edit);
		password_edit = (EditText) findViewById(R.id.password_edit);
		againpassword_edit = (EditText) findViewById(R.id.againpassword_edit);
		code_edit = (EditText) findViewById(R.id.code_edit);
		invitationcode_edit = (EditText) findViewById(R.id.invitationcode_edit);
		get_code = (TextView) findViewById(R.id.get_code);

		termsservice_checkbox = (CheckBox) findViewById(R.id.termsservice_checkbox);
		termsservice_textview = (TextView) findViewById(R.id.termsservice_textview);

		termsservice_textview.setText(Html
				.fromHtml("<u>我已阅读爱聚吧的服务条款和隐私政策</u>"));
		// Without "type" the screen switches to reset mode: new title and hint, and the
		// invitation-code row and code_line are hidden.
		if (!getIntent().hasExtra("type")) {
			title_center_textView.setText("忘记密码");
			password_edit.setHint("请输入新密码");
			isChangePassword = true;

			findViewById(R.id.yaoqingcode_linearlayout).setVisibility(
					View.GONE);
			findViewById(R.id.code_line).setVisibility(View.GONE);
		} else {
			title_center_textView.setText("爱聚吧注册");
		}
	}

	@Override
	public void handleActionStart(String actionName, Object object) {
		super.handleActionStart(actionName, object);
		showLoadingDialog();
	}

	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		dismissDialog();
	}

	@Override
	protected void handleMessage(Message msg) throws Exception {
		super.handleMessage(msg);
	}

	@Override
	public void initData() throws Exception {
		porvider = new RequestPersonalInformationPorvider(this, this);

	}

	@Override
	public void fillView() throws Exception {
		// The location lookup starts only while the app is in the foreground; any failure is
		// printed and does not stop the screen.
		if (!Util.isAppOnBackground(this)) {
			Map_Util map_util = new Map_Util(getApplicationContext(), this);
			try {
				map_util.map();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void initListener() throws Exception {
		submit_bt.setOnClickListener(this);
		get_code.setOnClickListener(this);
		findViewById(R.id.termsservice_textview).setOnClickListener(this);
		findViewById(R.id.titlebar_left_view).setOnClickListener(this);

	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			// The returned Verify is kept because submit refuses to proceed while vrify is null
			// and takes the uid from it.
			if ("getverify".equals(actionName)) { // 验证码已发送
				setExpireTime();
				vrify = (Verify) object;
				showToast("验证码发送成功，请注意查收!");

			} else if ("changePassword".equals(actionName)) {
				showToast("重置密码成功,请重新登录!");
				// The button was disabled when the request was sent and is enabled again here.
				submit_bt.setClickable(true);
				finish();
			} else if ("setPassWord".equals(actionName)) {

				// Registration chain: store uid and phone, report position, then log in with the
				// same phone and password; the requestLogin branch below opens the next screen.
				UserInfo.getInstance().setUid(vrify.getUid());
				UserInfo.getInstance().setPhone(phone_edit.getText().toString());
				UserInfo.getInstance().commit();
				porvider.getUserPosition("UserPosition",
						vrify.getUid(), longitu + "", latitu + "");
				showToast("注册成功!");
				porvider.requestLogin("requestLogin", phone_edit.getText()
						.toString(), password_edit.getText().toString());
				submit_bt.setClickable(true);
			} else if ("requestLogin".equals(actionName)) {
				startActivity(new Intent(this,
						RegistrationInformationActivity.class));
				finish();
			}
		} catch (Exception e) {
			MLog.e("xp", "注册出错");
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e, this, "registered-error",
					"registered-error");
		}

	}

	@Override
	public void handleActionError(String actionName, Object object) {
		super.handleActionError(actionName, object);
		// Re-enables submit after a failed reset or registration so the user can retry.
		if ("changePassword".equals(actionName)) {
			submit_bt.setClickable(true);
		} else if ("setPassWord".equals(actionName)) {
			submit_bt.setClickable(true);
		}
	}

	@Override
	public void onClick(View v) {
		try {
			String phone_editString = "";
			phone_editString = phone_edit.getText().toString().trim();
			switch (v.getId()) {
			case R.id.get_code: // 获取验证码
			{
				if (Util.isPhone(phone_editString)) {
					String act = "";
					// Both modes send the action name "getverify", so handleActionSuccess treats
					// them the same; only act tells the server which kind of code to send.
					if (!getIntent().hasExtra("type")) {
						act = "getverify_findpwd";
					} else {
						act = "getverify";
					}
					// 倒计时期间不重复请求
					if (Util.replaceBlank(get_code.getText().toString()).equals(
							"重发验证")
							|| Util.replaceBlank(get_code.getText().toString())
									.equals("获取验证码")) {
						porvider.getverify("getverify", phone_editString, act);
					}

				} else {
					showToast("请输入正确的手机号!");
				}
			}

				break;
			case R.id.submit_bt: // 完成注册
			{
				String phone_editString1 = phone_edit.getText().toString()
						.trim();
				String password_editString = password_edit.getText().toString()
						.trim();
				String againpassword_editString = againpassword_edit.getText()
						.toString().trim();
				String code_editString = code_edit.getText().toString().trim();
				String invitationcode_editString = invitationcode_edit
						.getText().toString().trim();

				if (!Util.isPhone(phone_editString1)) { // 判断电话号码正确性
					showToast("请输入正确的手机号!");
				} else {
					// Checks run in a fixed order and stop at the first failure. For example, a
					// trimmed password "abc12" has 5 characters and is rejected here before the
					// match check.
					if (password_editString.equals("")
							|| password_editString.length() < 6
							|| password_editString.length() > 20) { // 判断密码合法性
						showToast("请输入6-20为数字或英文符号");
					} else {
						if (!againpassword_editString.equals(password_editString)) {// 判断密码输入是否一致
							showToast("输入密码不一致，请重新输入");
						} else {
							if (code_editString.equals("")) {
								showToast("请输入验证码!");
							} else {
								// No code has been requested successfully yet, so there is no uid
								// to send.
								if (vrify == null) {
									showToast("验证码不正确!");
								} else {
									if (!termsservice_checkbox.isChecked()) {
										showToast("请阅读爱聚吧的服务条款和隐私政策");
									} else {
										if (isChangePassword) {
											porvider.changePassword(
													"changePassword",
													code_editString, "yes",
													vrify.getUid(),
													password_editString,
													againpassword_editString);
											// Disabling the button blocks duplicate submissions
											// until a success or error callback re-enables it.
											submit_bt.setClickable(false);
										} else {
											porvider.setPassWord("setPassWord",
													code_editString,
													invitationcode_editString,
													vrify.getUid(),
													password_editString,
													againpassword_editString);
											submit_bt.setClickable(false);
										}

									}

								}
							}
						}
					}
				}
			}

				break;

			case R.id.titlebar_left_view: {
				finish();
			}

				break;

			case R.id.termsservice_textview: {
				Intent intent = new Intent(this, TermsServiceActivity.class);
				startActivity(intent);
			}
				break;

			}
		} catch (Exception e) {
			MLog.e("yyg", "注册出错");
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e, this, "registered-onClick",
					"registered-onClick");
		}
	}

	/**
	 * 
	 * 功能说明:设置验证码延时计时
	 */
	private void setExpireTime() throws Exception {
		// Cancelling any earlier timer keeps a second code request from running two countdowns
		// that both decrement time.
		if (timer != null) {
			timer.cancel();
		}
		time = 60;
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				time--;
				if (time > 0) {
					mHandler.sendEmptyMessage(RE_ISSUED_WAIT);
				} else {
					if (timer != null) {
						timer.cancel();
					}
					mHandler.sendEmptyMessage(RE_ISSUED);
				}
			}
		};
		timer = new Timer();
		timer.schedule(task, 0, 1000);
	}

	/**
	 * Created without a Looper argument, so it binds to the thread that constructs the activity
	 * and updates views there.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
				case 0:
					showToast(msg.obj.toString());
					break;
				// Shows the message text and restarts the 60-second countdown.
				case 1:
					showToast(msg.obj.toString());
					setExpireTime();
					break;
				case RE_ISSUED_WAIT:
					get_code.setText(time + "秒");
					break;
				case RE_ISSUED:
					get_code.setText(" 重发验证  ");
					break;

				// Shows a registration-success toast and closes the screen.
				case 5:
					showToast("注册成功请登录");
					finish();
					break;
				}
			} catch (Exception e) {
				MLog.e("yyg", "系统奔溃了");
				e.printStackTrace();
				UploadLogTools.uploadLogMessage(e,
						RegisteredAndChangePasswordActivity.this,
						"register-handleMessage-error",
						"register-handleMessage-error");
			}

		}
	};

	@Override
	public void map_callback(String address, String city,
			double longitude, double latitude) {
		// Coordinates are taken only when an address came with them; otherwise the earlier values,
		// initially 0, are kept.
		if (address != null) {
			this.longitu = longitude;
			this.latitu = latitude;
		}
	}

	@Override
	protected void onDestroy() {
		// Stopping the timer and clearing queued messages keeps ticks from updating views after
		// the activity is destroyed.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
