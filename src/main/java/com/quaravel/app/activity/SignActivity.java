/*
 * Lets an organiser verify a participant's activity code. The trimmed code is sent with type
 * TYPE_ACTIVITY, and a success reply for "confirmUsed" finishes with RESULT_SIGNED so the caller
 * can refresh; errors go to BaseActivity's handler.
 */
package com.quaravel.app.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.requestporvider.RequestPersonalInformationPorvider;

/**
 * 活动签到：发起人输入报名者的活动验证码核销（extra: activity_id），
 * 成功后以 resultCode 1 返回，报名人员列表随之刷新
 */
public class SignActivity extends BaseActivity implements View.OnClickListener {

	/** 核销类型：活动验证码 */
	private static final String TYPE_ACTIVITY = "1";
	/**
	 * Package-visible so a launching screen in this package can compare the result code; the value
	 * 1 equals Activity.RESULT_FIRST_USER.
	 */
	static final int RESULT_SIGNED = 1;

	private EditText codeEt;
	private RequestPersonalInformationPorvider porvider;

	@Override
	public void initViewFromXML() throws Exception {
		setTitleBar(R.layout.title_view);
		setContent(R.layout.activity_sign);
		((TextView) findViewById(R.id.title_center_textView)).setText(R.string.sign_title);
		codeEt = (EditText) findViewById(R.id.sign_code_et);
	}

	@Override
	public void initData() throws Exception {
		porvider = new RequestPersonalInformationPorvider(this, this);
	}

	@Override
	public void fillView() throws Exception {
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.titlebar_left_view).setOnClickListener(this);
		findViewById(R.id.sign_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_view:
			finish();
			break;
		case R.id.sign_submit:
			String code = codeEt.getText().toString().trim();
			// An empty or all-space code is rejected before any request is sent.
			if (TextUtils.isEmpty(code)) {
				showToast("请输入验证码");
			} else {
				showLoadingDialog();
				porvider.requestConfirmUsed("confirmUsed", code, TYPE_ACTIVITY);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		dismissDialog();
		if ("confirmUsed".equals(actionName)) {
			showToast("签到成功");
			setResult(RESULT_SIGNED);
			finish();
		}
	}
}
