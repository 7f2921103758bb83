/*
 * Collects the old, new and confirmation passwords, checks them locally, then sends them through
 * RequestPersonalInformationPorvider. A success reply for "resetPassword" closes the screen;
 * failures go to BaseActivity, which closes the dialog and toasts the error.
 */
package com.quaravel.app.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.requestporvider.RequestPersonalInformationPorvider;

/**
 * 修改密码（我的账户 → 修改密码）：原密码、新密码、确认新密码
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

	private EditText oldPasswordEt;
	private EditText newPasswordEt;
	private EditText confirmPasswordEt;
	private RequestPersonalInformationPorvider porvider;

	@Override
	public void initViewFromXML() throws Exception {
		setTitleBar(R.layout.title_view);
		setContent(R.layout.activity_change_password);
		((TextView) findViewById(R.id.title_center_textView)).setText(R.string.change_password_title);
		oldPasswordEt = (EditText) findViewById(R.id.old_password_et);
		newPasswordEt = (EditText) findViewById(R.id.new_password_et);
		confirmPasswordEt = (EditText) findViewById(R.id.confirm_password_et);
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
		findViewById(R.id.change_password_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_view:
			finish();
			break;
		case R.id.change_password_submit:
			submit();
			break;
		default:
			break;
		}
	}

	private void submit() {
		// Input is trimmed before checking, so a field holding only spaces counts as empty.
		String oldPwd = oldPasswordEt.getText().toString().trim();
		String newPwd = newPasswordEt.getText().toString().trim();
		String confirmPwd = confirmPasswordEt.getText().toString().trim();
		// Checks run in order and stop at the first failure: empty old, empty new, then a
		// mismatch. For example, new "abc" with confirm "abd" gives the mismatch toast, and an
		// empty confirmation is caught by the same check.
		if (TextUtils.isEmpty(oldPwd)) {
			showToast("请输入原密码");
		} else if (TextUtils.isEmpty(newPwd)) {
			showToast("请输入新密码");
		} else if (!newPwd.equals(confirmPwd)) {
			showToast("两次输入的新密码不一致");
		} else {
			showLoadingDialog();
			// All three values are sent, including the confirmation.
			porvider.resetPassword("resetPassword", oldPwd, newPwd, confirmPwd);
		}
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		dismissDialog();
		if ("resetPassword".equals(actionName)) {
			showToast("密码修改成功");
			finish();
		}
	}
}
