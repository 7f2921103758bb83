/*
 * Second step of sign-up or SMS-code login: it shows the phone number, asks RegisterRequest for a
 * code, and checks the typed code before registering or logging in. RegisterRequest reports back
 * through the RigesterThings callbacks implemented here, which store the expected code and uid in
 * fields that the register button later reads. A background Timer counts down from 60 and posts
 * messages to mHandler, so the hint text is only changed on the main thread; at zero the hint
 * becomes a clickable resend prompt. mLoginString selects registration or login mode. After
 * success, other login and registration screens are closed through their static instance fields.
 */
package com.quaravel.app.ui.registerandlogin.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaravel.app.Constants;
import com.quaravel.app.R;
import com.quaravel.app.activity.BaseActivity;
import com.quaravel.app.activity.MainActivity;
import com.quaravel.app.core.ChatInterfaceManager;
import com.quaravel.app.core.IsListenerChatMessage;
import com.quaravel.app.core.MyInterfaceManager;
import com.quaravel.app.data.registerandlogin.RegisterRequest;
import com.quaravel.app.models.Verify;
import com.quaravel.app.utils.CallbackRefresh;
import com.quaravel.app.utils.FileHelper;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.JsonUtils;
import com.quaravel.app.utils.PreferenceHelper;
import com.quaravel.app.utils.Util;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterSecondSetupActivity extends BaseActivity implements View.OnClickListener, TextWatcher,
		RegisterRequest.RigesterThings {
	/**
	 * Message codes for mHandler: RE_ISSUED_WAIT shows the seconds left; RE_ISSUED replaces the
	 * hint with a resend prompt and makes it clickable.
	 */
	private final int RE_ISSUED_WAIT = 3, RE_ISSUED = 4;
	private ViewGroup mTitleBar;
	/** 标题栏左边图标 **/
	private ImageView mBackTv;
	/** 标题栏内容 **/
	private TextView mTitleTv;
	/** 手机号码 */
	private TextView mPhoneNumberTv;
	/** 验证码 */
	private EditText mVerificationCodeEt;
	/** 提示剩余时间 */
	private TextView mRemainTimeTv;
	/** 注册按钮 */
	private Button mRegisterBtn;
	/** 接收验证码手机号 */
	private String mPhoneNumber;
	/** 接收验证码 */
	private String mVerifyCode;
	/** 剩下的时间 **/
	private int mTime;
	/** 时间计器时 **/
	private Timer mTimer;
	private RegisterRequest mRegisterRequest;
	private String mUid;
	private double mLongitu = 0.0;
	private double mLatitu = 0.0;
	/**
	 * Static handle that lets other screens finish this one; onDestroy clears it only if it still
	 * points at this instance, so a newer instance is not cleared.
	 */
	public static Activity mInstance = null;
	/**
	 * Created during construction on the main thread, so the no-argument Handler binds to the main
	 * looper; TimerTask runs on the Timer's own thread and must go through here to touch views.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
				case RE_ISSUED_WAIT:
					mRemainTimeTv.setText("接收短信大约需要" + mTime + "秒");
					break;
				case RE_ISSUED:
					mRemainTimeTv.setText(" 收不到验证码？ ");
					mRemainTimeTv.setClickable(true);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/** 输入邀请码 **/
	private EditText mInvitecodeEt;

	@Override
	public void initViewFromXML() throws Exception {
		setTitleBar(R.layout.title_view);
		setContent(R.layout.activity_registered_second);
		mTitleBar = getTitleBar();
		mTitleTv = (TextView) mTitleBar.findViewById(R.id.title_center_textView);
		mBackTv = (ImageView) mTitleBar.findViewById(R.id.titlebar_left_view);
		mTitleTv.setText("验证手机号码");

		mPhoneNumberTv = (TextView) findViewById(R.id.phone_number_tv);
		mVerificationCodeEt = (EditText) findViewById(R.id.verification_code_et);
		mInvitecodeEt = (EditText) findViewById(R.id.invitecode_et);
		mRemainTimeTv = (TextView) findViewById(R.id.tv_remain_time);
		mRegisterBtn = (Button) findViewById(R.id.regist_bt);
		mRegisterBtn.setClickable(false);
		mInstance = this;
		// A non-empty "login" extra switches the screen to login mode: new title and button text,
		// and the invite-code row and its divider are hidden.
		mPhoneNumber = getIntent().getStringExtra("phone_number");
		mLoginString = getIntent().getStringExtra("login");
		if (mLoginString != null && !mLoginString.isEmpty()) {
			mTitleTv.setText("写短信验证码");
			mRegisterBtn.setText("登录");
			findViewById(R.id.invite_ll).setVisibility(View.GONE);
			findViewById(R.id.xian_third).setVisibility(View.GONE);
		}
	}

	@Override
	public void initData() throws Exception {
		// Stored coordinates default to "0.0" when absent; a non-numeric stored value makes
		// Double.valueOf throw out of initData.
		mLongitu = Double.valueOf(PreferenceHelper.getString("longitu", "0.0"));
		mLatitu = Double.valueOf(PreferenceHelper.getString("latitu", "0.0"));
		// Uses views and extras set in initViewFromXML, so that method must run first.
		mPhoneNumberTv.setText(mPhoneNumber);
		mRegisterRequest = new RegisterRequest(this, mLongitu, mLatitu, deviceWidth);
		mRegisterRequest.setThings(this);
		// Login mode asks for a login code, otherwise a registration code; the matching callback
		// then stores the expected code in mVerifyCode.
		if (mLoginString != null) {
			mRegisterRequest.getLoginVerfy("getLoginVerfy", mPhoneNumber, "get_yzm");
		} else {
			mRegisterRequest.getverify("getverify", mPhoneNumber, "getverify");
		}
		mRemainTimeTv.setOnClickListener(this);
		// The resend hint stays unclickable until the countdown posts RE_ISSUED.
		mRemainTimeTv.setClickable(false);
		fromboot = getIntent().getStringExtra("fromboot");
	}

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initListener() throws Exception {
		mBackTv.setOnClickListener(this);
		mRegisterBtn.setOnClickListener(this);
		mVerificationCodeEt.addTextChangedListener(this);
	}

	/**
	 * Set from the "fromboot" extra; the value "fromboot" makes back also close the first
	 * registration step and makes a successful login open MainActivity.
	 */
	private String fromboot;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_view:
			// In the boot flow, back from the title bar also closes the first registration step,
			// so the user does not land on it.
			if (fromboot != null && fromboot.equals("fromboot")) {
				try {
					if (RegisterFirstSetupActivity.mInstance != null) {
						RegisterFirstSetupActivity.mInstance.finish();
					}
					this.finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				finish();
			}

			break;
		case R.id.regist_bt:
			if (Util.getNetConnectState(this)) {

				if (mLoginString == null) {

					// The typed code is compared locally with the code received in setExpireTime;
					// if no code has arrived yet, mVerifyCode is null, equals is false and only
					// the toast appears.
					if (mVerificationCodeEt.getText().toString().trim().equals(mVerifyCode)) {
						showLoadingDialog();
						mRegisterRequest.postToRegister("postToRegister", mVerifyCode, mInvitecodeEt.getText()
								.toString().trim(), mUid, "", "");
					} else {
						showToast("请输入正确的验证码！");
					}
				} else {

					if (mVerificationCodeEt.getText().toString().trim().equals(mVerifyCode)) {
						showLoadingDialog();
						// The stored code is sent, which equals the trimmed input at this point;
						// it comes from btnLogin or registerChangeLogin.
						mRegisterRequest.requestLoginByVerifyCode("requestLoginByVerifyCode", mPhoneNumber, mVerifyCode);
					} else {
						showToast("请输入正确的验证码！");
					}

				}

			} else {
				showToast("请检查网络链接!");
			}

			break;
		case R.id.tv_remain_time:
			if (Util.getNetConnectState(this)) {
				try {
					showDialogRemindRightmVerificationCode();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				showToast("请检查网络链接!");
			}

			break;
		default:
			break;
		}

	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The register button is clickable only while the code field has at least one character.
		if (s.length() > 0) {
			mRegisterBtn.setClickable(true);

		} else if (s.length() == 0) {
			mRegisterBtn.setClickable(false);
		}
	}

	@Override
	public void setExpireTime(Verify mVverify) {
		// The code and uid kept here are what the register click compares against and sends with
		// postToRegister.
		this.mVerifyCode = mVverify.getVerify();
		this.mUid = mVverify.getUid();
		showToast("验证码发送成功，请注意查收!");
		// Cancelling the previous timer on a resend stops two tasks from decrementing mTime at
		// once.
		if (mTimer != null) {
			mTimer.cancel();
		}
		// Trace: the first run at 0 ms makes mTime 59 and shows 59; run k happens after k-1
		// seconds with mTime = 60-k, so run 60, after 59 seconds, reaches 0 and posts RE_ISSUED.
		mTime = 60;
		TimerTask mTimerTask = new TimerTask() {
			@Override
			public void run() {
				mTime--;
				if (mTime > 0) {
					mHandler.sendEmptyMessage(RE_ISSUED_WAIT);
				} else {
					if (mTimer != null) {
						mTimer.cancel();
					}
					mHandler.sendEmptyMessage(RE_ISSUED);
				}
			}
		};
		mTimer = new Timer();
		mTimer.schedule(mTimerTask, 0, 1000);
	}

	/**
	 * Asks whether to request a new code; "是" repeats the request for the current mode and makes
	 * the hint unclickable again. The countdown only restarts if the reply arrives through
	 * setExpireTime.
	 */
	private void showDialogRemindRightmVerificationCode() throws Exception {
		com.quaravel.app.utils.MyDialogView.Builder builder = new com.quaravel.app.utils.MyDialogView.Builder(
				this);

		builder.setTitleVisibility(View.GONE);
		builder.setMessage("是否重新获取验证码");

		builder.setPositiveButton("是", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (mLoginString != null) {
					mRegisterRequest.getLoginVerfy("getLoginVerfy", mPhoneNumber, "get_yzm");
				} else {
					mRegisterRequest.getverify("getverify", mPhoneNumber, "getverify");
				}
				dialog.dismiss();
				mRemainTimeTv.setClickable(false);
			}
		});

		builder.setNegativeButton("否", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		builder.setButtonlayout(new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		com.quaravel.app.utils.MyDialogView dialog = builder.create();
		dialog.setAnimation(R.style.dialog_animation);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Saves the phone number, reads data.avatar from the reply, and moves on to the third step.
	 * Any exception dismisses the loading dialog and shows a failure toast.
	 */
	@Override
	public void finishRegister(String json) {
		try {
			FileHelper.saveStringToFile(Constants.REGISTER_AND_LOGIN, "myPhoneNumber", mPhoneNumber);
			final Intent intent = new Intent(this, RegisterThirdSetupActivity.class);
			String jsondata = JsonUtils.getSuccessData(json, "data");
			final String avatarStr = JsonUtils.getSuccessData(jsondata, "avatar");
			// With an avatar URL, moving on waits for the image load: on success the bitmap is
			// saved as myHeader.jpg first, on failure it proceeds anyway, and a cancelled load
			// does not proceed.
			if (avatarStr != null && !avatarStr.isEmpty()) {
				ImageView avaterIm = (ImageView) findViewById(R.id.avater_im);
				ImageLoaderUtils.getinstance(this).getImage(avaterIm, avatarStr, R.drawable.default_image,
						new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri, View view) {
							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								goToNextStep(intent, avatarStr);
							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								FileHelper.saveBitmap(loadedImage, Constants.REGISTER_AND_LOGIN, "myHeader.jpg");
								goToNextStep(intent, avatarStr);
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {
							}

						});
			} else {
				goToNextStep(intent, avatarStr);
			}
		} catch (Exception e) {
			e.printStackTrace();
			dismissDialog();
			showToast("注册失败，请重试!");
		}

	}

	/**
	 * Hands uid, avatar, phone number and boot flag to the third step. It then notifies the chat
	 * listener and the refresh callback with 0, and finishes both login screens, the first step
	 * and this screen, leaving the third step on top.
	 */
	private void goToNextStep(Intent intent, String avatarStr) {
		intent.putExtra("uid", mUid);
		intent.putExtra("avatarStr", avatarStr);
		intent.putExtra("myPhoneNumber", mPhoneNumber);
		intent.putExtra("fromboot", fromboot);
		startActivity(intent);
		dismissDialog();
		IsListenerChatMessage listener = MyInterfaceManager.getListenerChatBroadcast();
		if (listener != null)
			listener.registered();
		CallbackRefresh listenerRefresh = ChatInterfaceManager.getInstance().getRefresh();
		if (listenerRefresh != null) {
			listenerRefresh.getRefresh(0);
		}
		if (LoginWithoutCacheActivity.instance != null) {
			LoginWithoutCacheActivity.instance.finish();
		}
		if (LoginWithCacheActivity.instance != null) {
			LoginWithCacheActivity.instance.finish();
		}

		if (RegisterFirstSetupActivity.mInstance != null) {
			RegisterFirstSetupActivity.mInstance.finish();
		}

		RegisterSecondSetupActivity.this.finish();
	}

	@Override
	public void registerfail(String json) {
		showToast("验证码发送成功，请注意查收!");
		dismissDialog();

	}

	@Override
	public void finishAllRegister() {

	}

	/**
	 * Null means registration mode; any non-null value means login mode. Set from the intent or by
	 * registerChangeLogin.
	 */
	private String mLoginString = null;

	@Override
	public void registerChangeLogin(String mVverify) {
		this.mLoginString = "login";
		this.mVerifyCode = mVverify;
	}

	@Override
	public void Login() {

		IsListenerChatMessage listener = MyInterfaceManager.getListenerChatBroadcast();
		if (listener != null)
			listener.registered();

		CallbackRefresh listenerRefresh = ChatInterfaceManager.getInstance().getRefresh();
		if (listenerRefresh != null) {
			listenerRefresh.getRefresh(0);
		}

		showToast("欢迎使用爱聚吧！");
		if (LoginWithoutCacheActivity.instance != null) {
			LoginWithoutCacheActivity.instance.finish();
		}
		if (LoginWithCacheActivity.instance != null) {
			LoginWithCacheActivity.instance.finish();
		}
		if (RegisterFirstSetupActivity.mInstance != null) {
			RegisterFirstSetupActivity.mInstance.finish();
		}
		if (fromboot != null && fromboot.equals("fromboot")) {
			try {
				skip();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			finish();
		}

		// Still runs after finish, since finish only schedules the activity's destruction.
		FileHelper.saveStringToFile(Constants.REGISTER_AND_LOGIN, "myPhoneNumber", mPhoneNumber);
	}

	@Override
	public void btnLogin(Verify mVverify) {
		this.mVerifyCode = mVverify.getVerify();
		showToast("验证码发送成功，请注意查收!");
	}

	@Override
	public void handleMistake(Object failStr) {
		showToast(failStr.toString());
		dismissDialog();
	}

	@Override
	public void showYanzhengmaLl(String yanzhengma) {
		// The invite-code row and divider are hidden only when the text equals exactly "该手机号已注册";
		// any other text shows them.
		if (yanzhengma.equals("该手机号已注册")) {
			findViewById(R.id.invite_ll).setVisibility(View.GONE);
			findViewById(R.id.xian_third).setVisibility(View.GONE);
		} else {
			findViewById(R.id.invite_ll).setVisibility(View.VISIBLE);
			findViewById(R.id.xian_third).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBackPressed() {
		// super already finishes this screen; in the boot flow the first registration step is also
		// closed.
		super.onBackPressed();
		if (fromboot != null && fromboot.equals("fromboot")) {
			try {
				if (RegisterFirstSetupActivity.mInstance != null) {
					RegisterFirstSetupActivity.mInstance.finish();
				}
				this.finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Opens MainActivity and closes both registration steps so that back does not return to them.
	 */
	private void skip() throws Exception {
		this.startActivity(new Intent(RegisterSecondSetupActivity.this, MainActivity.class));
		if (RegisterFirstSetupActivity.mInstance != null) {
			RegisterFirstSetupActivity.mInstance.finish();
		}
		this.finish();
	}

	@Override
	protected void onDestroy() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		mHandler.removeCallbacksAndMessages(null);
		if (mInstance == this) {
			mInstance = null;
		}
		super.onDestroy();
	}
}
