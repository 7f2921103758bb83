/*
 * Lets the user withdraw part of their balance to a zhifubao account. The available amount arrives
 * as the withdraws_cash intent extra; submitWithDraw checks the entered amount and account against
 * it, showWithdrawDialog asks for confirmation, and submit signs the fields with MD5 and sends the
 * "MyWithDraw" request. A success code of 0 switches the screen to its finished state, after which
 * the same publish button, dispatched by its text, opens the balance details.
 */
package com.quaravel.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.customview.MyDialog;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.requestporvider.RequestPersonalInformationPorvider;
import com.quaravel.app.utils.MD5Util;

/**
 * 提现界面
 */
public class MyWithDrawActivity extends BaseActivity implements View.OnClickListener {
	private ImageView title_left_iv, paypal1; // title_left_iv返回按钮，paypal1支付宝选择框
	private TextView title_right_textView, withdraws_cash_tv; // title_right_textView右侧按钮，withdraws_cash_tv可提现额度
	private EditText cash_et, zhifubao_uname_et; // cash_et提现金额，zhifubao_uname_et支付宝账号
	private RequestPersonalInformationPorvider porvider;
	private Button publish_btn; // 确定提现按钮
	private LinearLayout withDrawView, withDrawFinish;
	/**
	 * Set by submitWithDraw and read later by submit, so submit only sends values that passed the
	 * checks.
	 */
	private String withdraws_cash, cash, zhifubao_uname, md5;

	/**
	 * 初始化视图
	 */
	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.my_withdraw);
		setTitleBar(R.layout.title_view);
		((TextView) findViewById(R.id.title_center_textView)).setText("提现");
		title_left_iv = (ImageView) findViewById(R.id.titlebar_left_view);
		title_right_textView = (TextView) findViewById(R.id.titlebar_right_textview);
		title_right_textView.setText("完成");
		paypal1 = (ImageView) findViewById(R.id.paypal1);
		withdraws_cash_tv = (TextView) findViewById(R.id.withdraws_cash_tv);
		cash_et = (EditText) findViewById(R.id.cash_et);
		zhifubao_uname_et = (EditText) findViewById(R.id.zhifubao_uname_et);
		withdraws_cash = this.getIntent().getStringExtra("withdraws_cash");
		// A missing extra and "0" both display ￥0.0.
		if (withdraws_cash != null) {
			if (withdraws_cash.equals("0")) {
				withdraws_cash_tv.setText("￥0.0");
			} else {
				withdraws_cash_tv.setText("￥" + withdraws_cash);
			}
		} else {
			withdraws_cash_tv.setText("￥0.0");
		}
		withDrawView = (LinearLayout) findViewById(R.id.withdraw_view);
		withDrawFinish = (LinearLayout) findViewById(R.id.withdraw_finish);
		publish_btn = (Button) findViewById(R.id.withdraw_publish);
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initData() throws Exception {

	}

	/**
	 * 填充视图
	 */
	@Override
	public void fillView() throws Exception {

	}

	/**
	 * 设置监听
	 */
	@Override
	public void initListener() throws Exception {
		title_left_iv.setOnClickListener(this);
		findViewById(R.id.paypal_layout).setOnClickListener(this);
		paypal1.setOnClickListener(this);
		publish_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_view:
			finish();
			break;

		// This listener is attached only in handleActionSuccess, after a withdrawal succeeded.
		case R.id.titlebar_right_textview: // 提现完成之后的完成按钮
			finish();
			break;

		case R.id.paypal_layout:
		case R.id.paypal1:
			select_iv();
			break;
		case R.id.withdraw_publish: // 申请提现
			// The button's current text selects its action: the confirm label submits, while the
			// details label set after success opens MyBalanceActivity and closes this screen.
			if (publish_btn.getText().equals("确定")) {
				submitWithDraw();
			} else if (publish_btn.getText().equals("查看明细")) {
				Intent it = new Intent(this, MyBalanceActivity.class);
				startActivity(it);
				finish();
			}

			break;
		}
	}

	private void submitWithDraw() {
		cash = cash_et.getText().toString();
		// An amount of exactly "0" returns with no message; other amounts go through the checks in
		// order: amount entered, available amount present and not zero, amount not above it,
		// account filled in.
		if (!cash.equals("0")) { // 提现金额不等0
			zhifubao_uname = zhifubao_uname_et.getText().toString();
			if (!cash.equals("")) { // 输入了金额
				if (withdraws_cash != null) {
					if (!withdraws_cash.equals("0")) { // 可提现金额不等于0
						// Compared as doubles: 50.5 against an available 100 passes, while 120
						// against 100 shows the too-large toast.
						if (Double.parseDouble(cash) <= Double.parseDouble(withdraws_cash)) { // 如果提现金额不大于可提现的总金额
							if (zhifubao_uname.equals("")) {
								showToast("请输入您的支付宝帐号!");
							} else {
								showWithdrawDialog("确定提现" + cash + "元到" + zhifubao_uname + "的支付宝账户吗?");
							}
						} else { // 提现金额大于可提现金额
							showToast("您的提现金额大于可提现金额!");
						}
					} else { // 可提现金额为0
						showToast("您的余额不足");
					}
				} else {
					showToast("您的余额不足");
				}
			} else {
				showToast("请你输入提现金额!");
			}
		}
	}

	/**
	 * 提现
	 */
	private void showWithdrawDialog(String title) {

		MyDialog.Builder builder = new MyDialog.Builder(this);
		builder.setTitleVisibility(View.GONE);
		builder.setMessage(title);
		// Only the positive button goes on to submit; the negative one just closes the dialog.
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				submit();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		MyDialog dialog = builder.create();
		dialog.setAnimation(R.style.dialog_animation);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

	}

	private void submit() {

		String uid = UserInfo.getInstance().getUid();
		// 对提交的数据生成签名
		String md5_str = "<SIGN_SALT>uid" + uid + "withdraws_cash" + cash + "paytypezhifubaoaccount" + zhifubao_uname + "<SIGN_SALT>";
		// The hashed string interleaves field names with uid, amount, pay type and account in a
		// fixed order, using the same values passed to requestWithdraw below.
		md5 = MD5Util.getMD5String(md5_str);
		porvider = new RequestPersonalInformationPorvider(this,this);
		// The result comes back in handleActionSuccess under the action name "MyWithDraw".
		porvider.requestWithdraw(uid, cash, "zhifubao", zhifubao_uname, md5, "MyWithDraw");

	}

	private void select_iv() {
		// Only marks the zhifubao option as chosen; nothing here ever clears the mark.
		paypal1.setBackgroundResource(R.drawable.select2);
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		if (actionName.equals("MyWithDraw")) {
			// The response object for this action is an Integer code; 0 means success and any
			// other value shows a failure toast.
			int code = (Integer) object;
			if (code == 0) {
				// On success the form is swapped for the finished view and the back arrow for the
				// right-hand button, whose click listener is attached only here.
				withDrawView.setVisibility(View.GONE);
				withDrawFinish.setVisibility(View.VISIBLE);
				title_left_iv.setVisibility(View.GONE);
				title_right_textView.setVisibility(View.VISIBLE);
				title_right_textView.setOnClickListener(this);
				publish_btn.setText("查看明细");
			} else {
				showToast("提现失败!");
			}
		}

	}
}
