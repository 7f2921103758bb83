/*
 * First step of both registration and SMS-code login. It reads a phone number, checks its format,
 * and asks the user to confirm it in a dialog. On confirmation it starts
 * RegisterSecondSetupActivity, passing the number, the "login" flag and fromboot. A non-empty
 * "login" extra changes the title and button text and hides the registration reminder. The
 * title-bar back button and the system back key both end by finishing the screen.
 */
package com.quaravel.app.ui.registerandlogin.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.activity.BaseActivity;
import com.quaravel.app.activity.TermsServiceActivity;
import com.quaravel.app.utils.MyDialogView;
import com.quaravel.app.utils.Util;

public class RegisterFirstSetupActivity extends BaseActivity implements
		View.OnClickListener {
	// 标题栏和标题
	private ViewGroup mTitleBar;
	private TextView mTitleTv;
	private View mBackTv;
	private Button mBegistBtn;   //注册按钮
	private EditText mPhoneNum;   // 输入手机号码的edittext
	/**
	 * Public static reference to the current instance, assigned in initViewFromXML.
	 */
	public static Activity mInstance = null;
	private String mPhoneNumber;
	private String fromboot;

	/**
	 * Null or empty means registration mode; any non-empty value means SMS-code login, and the
	 * value is forwarded unchanged to the next step.
	 */
	private String mLoginString = null;    //用来判断是否为短信验证码登录
	

	@Override
	public void initViewFromXML() throws Exception {
		setTitleBar(R.layout.title_view);
		setContent(R.layout.activity_registered_first);  // 绑定页面
		mTitleBar = getTitleBar();
		mTitleTv = (TextView) mTitleBar.findViewById(R.id.title_center_textView);
		mBackTv = mTitleBar.findViewById(R.id.titlebar_left_view);
		mTitleTv.setText("用户注册");   // 设置标题
		mBegistBtn = (Button) findViewById(R.id.regist_bt);
		mPhoneNum = (EditText) findViewById(R.id.phone_edit);
		mInstance = this;
		mLoginString = getIntent().getStringExtra("login");
		// The login screen passes "login" here; without that extra the registration texts from the
		// layout stay.
		if (mLoginString != null && !mLoginString.isEmpty()) {
			mTitleTv.setText("通过短信验证码登录");
			mBegistBtn.setText("下一步");
			findViewById(R.id.regist_remind).setVisibility(View.GONE);
		}
		
	}

	@Override
	public void initData() throws Exception {   // 判定网络连接状态
		if (!Util.getNetConnectState(RegisterFirstSetupActivity.this)) {
			showToast("请检查网络链接!");
		}
		// Read in initData, which comes after initViewFromXML; used by both back handlers and
		// forwarded to the next step.
		fromboot = getIntent().getStringExtra("fromboot");
	}

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initListener() throws Exception {    // 设置监听器
		mBackTv.setOnClickListener(this);
		mBegistBtn.setOnClickListener(this);  // 注册按钮
		findViewById(R.id.termsservice_textview).setOnClickListener(this); // 查看服务条款
		
	}

	@Override
	public void onClick(View arg0) {  // 点击事件的实现
		switch (arg0.getId()) {
		case R.id.titlebar_left_view:
			// Both branches end up finishing, since skip() only calls finish().
			if (fromboot != null && fromboot.equals("fromboot")) { // 从开机展示页面过来
				try {
					skip();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else {
				finish();
			}
			break;
		case R.id.regist_bt:
			if (Util.getNetConnectState(RegisterFirstSetupActivity.this)) {
				registJuba();
			} else {
				showToast("请检查网络链接!");
			}
			break;
		case R.id.termsservice_textview:  //条款
			Intent termsIntent = new Intent(RegisterFirstSetupActivity.this,TermsServiceActivity.class);
			startActivity(termsIntent);
			break;
		default:
			break;
		}
	}
/**
 * 校验手机号并弹出确认对话框
 */
	private void registJuba() {
		// Trimmed and kept in a field because the confirm listener reads it later, when the dialog
		// button is tapped.
		mPhoneNumber = mPhoneNum.getText().toString().trim();  // 获取输入框里的 手机号
		if (!Util.isPhone(mPhoneNumber)) {   
			showToast("请输入正确的手机号!");
		} else {
			try {
				// A number that passes the format check is shown in the confirmation text, so the
				// user sees exactly which number the SMS will be sent to.
				showDialogRegisterJuba("将发送验证码短信到这个号码:" + mPhoneNumber);   // 弹出确认对话框，若确定则进入下一步
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 
	 * 提示手机号
	 * @param text
	 *            中间要提醒用户的文本内容
	 * @throws Exception
	 */
	private void showDialogRegisterJuba(String text) throws Exception { 
		MyDialogView.Builder builder = new MyDialogView.Builder(
				RegisterFirstSetupActivity.this);
		builder.setTitle("确认手机号码");
		builder.setMessage(text);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				Intent intent = new Intent(RegisterFirstSetupActivity.this,
						RegisterSecondSetupActivity.class);
				intent.putExtra("phone_number", mPhoneNumber);   // 传递phone
				// May be null in registration mode; the next step receives the same null or
				// non-empty flag.
				intent.putExtra("login", mLoginString);  // 传递是否短信验证码登录的标志
				intent.putExtra("fromboot", fromboot);
				startActivity(intent);   // 开启下一页面
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消",  // 点击取消则关闭对话框
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setButtonlayout(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {

			}
		});
		MyDialogView dialog = builder.create();
		dialog.setAnimation(R.style.dialog_animation); // 设置dialog动画效果
		dialog.setCanceledOnTouchOutside(true);  // 点击外部dialog消失
		dialog.show();

	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed already finishes the activity; skip() then calls finish() again when
		// the screen was opened from the boot screen.
		super.onBackPressed();
		if (fromboot != null && fromboot.equals("fromboot")) { // 从开机展示页面过来
			try {
				skip();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void skip() throws Exception {
		finish();
	}
}
