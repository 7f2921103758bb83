/*
 * Lets the user set a new password after confirming a verification code from the server. The code
 * button disables itself and asks SettingRequest for a code. The reply reaches setExpireTime,
 * which stores the code in verify and starts a 60-second countdown whose timer thread posts
 * messages to mHandler to update the button on the main thread. Submitting checks the inputs
 * locally, including the typed code against verify, before sending the change. On success a banner
 * shows and after 1.5 seconds this screen and the account-and-safety screen close. onDestroy
 * cancels the countdown and drops pending messages.
 */
package com.quaravel.app.ui.setting.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.activity.BaseActivity;
import com.quaravel.app.data.setting.SettingRequest;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.utils.ChineseCharUtil;
import com.quaravel.app.utils.Util;

import java.util.Timer;
import java.util.TimerTask;

public class SetPassWordActivity extends BaseActivity implements
		View.OnClickListener, SettingRequest.AfterGetData {
	private EditText mNewPasswordEt;
	private EditText mConfirmPasswordEt;
	private SettingRequest mRequest;
	private View mistake_code_tv;
	private Button verification_code_btn;
	private EditText verification_code_et;
	private Timer timer;
	/**
	 * Seconds left in the countdown; decremented on the timer thread and read by mHandler.
	 */
	private int time;
	/**
	 * Replaced by each code received in setExpireTime; changePassword compares the typed code
	 * against it.
	 */
	private String verify = "－1";

	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.activity_set_password);
		setTitleBar(R.layout.title_view);
		verification_code_btn = (Button) findViewById(R.id.verification_code_btn);
		mistake_code_tv = findViewById(R.id.mistake_code_tv);
		verification_code_et = (EditText) findViewById(R.id.verification_code_et);
	}

	@Override
	public void initData() throws Exception {
		((TextView) findViewById(R.id.title_center_textView)).setText("设置密码");
		if (!(UserInfo.getInstance().getUname() == null || UserInfo
				.getInstance().getUname().isEmpty())) {
			((TextView) findViewById(R.id.uname_tv)).setText(UserInfo
					.getInstance().getUname());
		}
		mNewPasswordEt = (EditText) findViewById(R.id.new_password_et);
		mConfirmPasswordEt = (EditText) findViewById(R.id.confirm_password_et);
		// Server replies come back through setExpireTime, setPassWordSucceed or getDataFail on
		// this activity.
		mRequest = new SettingRequest(SetPassWordActivity.this, deviceWidth);
		mRequest.setAfterGetData(this);
	}

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initListener() throws Exception {
		this.findViewById(R.id.titlebar_left_view).setOnClickListener(this);
		this.findViewById(R.id.submit).setOnClickListener(this);
		this.findViewById(R.id.verification_code_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			changePassword();
			break;
		case R.id.titlebar_left_view:
			onBackPressed();
			break;
		case R.id.verification_code_btn:
			getVerificationCode();
			break;
		default:
			break;
		}
	}

	private void getVerificationCode() {
		if (!Util.getNetConnectState(this)) {
			showToast("请检查网络链接!");
			return;
		} else {
			// The button stays unclickable until the countdown ends or getDataFail re-enables it.
			verification_code_btn.setClickable(false);
			mRequest.getverify("getVerificationCode");
			showLoadingDialog();
		}
	}

	private void changePassword() {
		if (!Util.getNetConnectState(this)) {
			showToast("请检查网络链接!");
			return;
		} else {
			String newPassword = mNewPasswordEt.getText().toString().trim();
			String confirmPassword = mConfirmPasswordEt.getText().toString()
					.trim();
			String verificationCodeEt = verification_code_et.getText()
					.toString().trim();
			// The checks run in order and only the first failure is reported. Length counts chars,
			// 6 to 12 inclusive, so "abc12" fails and "abc123" passes. Length or Chinese-character
			// failures clear both fields, a mismatch clears only the new one, and a wrong code
			// clears the code field.
			if (newPassword.isEmpty()) {
				showToast("请填写新密码");
			} else if (confirmPassword.isEmpty()) {
				showToast("请填写确认密码");
			} else if (newPassword.toCharArray().length < 6
					|| newPassword.toCharArray().length > 12) {
				showToast("新密码需在6-12位,请从新输入");

				mNewPasswordEt.setText("");
				mConfirmPasswordEt.setText("");
			} else if (confirmPassword.toCharArray().length < 6
					|| confirmPassword.toCharArray().length > 12) {

				showToast("确认密码需在6-12位,请从新输入");

				mNewPasswordEt.setText("");
				mConfirmPasswordEt.setText("");
			} else if (ChineseCharUtil.isChinese(newPassword)
					|| ChineseCharUtil.isChinese(confirmPassword)) {

				showToast("密码不能含有中文");

				mNewPasswordEt.setText("");
				mConfirmPasswordEt.setText("");
			} else if (!newPassword.equals(confirmPassword)) {
				showToast("新密码与确认密码不一致,请从新输入");
				mNewPasswordEt.setText("");
			} else if (verificationCodeEt.equals("")) {
				showToast("验证码不能为空");
			} else if (!verify.equals(verificationCodeEt)) {
				showToast("验证码输入有误,请重新输入");
				verification_code_et.setText("");
			} else {
				mRequest.changePassword("changePassword", newPassword,
						confirmPassword, verificationCodeEt);
				showLoadingDialog();
			}

		}
	}

	@Override
	public void setExpireTime(Object object) {
		dismissDialog();
		if (object != null) {
			verify = String.valueOf(object);
			showToast("验证码发送成功，请注意查收!");
			// Cancels any previous countdown so two timers never tick the same counter.
			if (timer != null)
				timer.cancel();
			time = 60;
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					time = time - 1;
					if (time > 0) {
						mHandler.sendEmptyMessage(RE_ISSUED_WAIT);
					} else {
						if (timer != null)
							timer.cancel();
						mHandler.sendEmptyMessage(RE_ISSUED);
					}
				}
			};
			timer = new Timer();
			// Fires at once, then every 1000 ms. The first tick shows 59, the button counts down
			// to 1, and the sixtieth tick reaches 0, stops the timer and re-enables the button.
			timer.schedule(task, 0, 1000);
		}
	}

	private final int Finish = 1;

	private final int RE_ISSUED_WAIT = 3;

	private final int RE_ISSUED = 4;

	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
				case Finish:
					// Also closes the account-and-safety screen through its static instance, if
					// one is set.
					if (AccountAndSafeActivity.instance != null)
						AccountAndSafeActivity.instance.finish();
					finish();

					break;

				case RE_ISSUED_WAIT:
					verification_code_btn.setText(time + "秒");
					break;
				case RE_ISSUED:
					verification_code_btn.setClickable(true);
					verification_code_btn.setText("重发验证");
					break;
				default:
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void setPassWordSucceed(Object obj) {
		dismissDialog();
		findViewById(R.id.succeeded_ll).setVisibility(View.VISIBLE);
		// A separate one-shot timer, not the countdown field, sends the Finish message once after
		// 1500 ms.
		Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = Finish;
				mHandler.sendMessage(message);
			}
		};
		timer.schedule(task, 1500);
	}

	@Override
	public void getDataFail() {
		// Re-enables the code button so the user can retry after a failed request.
		verification_code_btn.setClickable(true);
		dismissDialog();
	}

	@Override
	protected void onDestroy() {
		// The timer is stopped before pending messages are removed, so no new tick can post after
		// the clear.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
