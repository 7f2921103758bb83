/*
 * Shows a dialog saying the account was signed in on another phone, with relogin and exit buttons.
 * Both buttons run the same sign-out path: remove the stored login values, reset the in-memory
 * user, log out of the chat service, close the dialog and open the login page. The back key is
 * swallowed, so the user has to press one of the two buttons.
 */
package com.quaravel.app.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.quaravel.app.R;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.utils.PreferenceHelper;
import com.quaravel.app.utils.Util;

public class DownLineDialog extends Dialog implements View.OnClickListener{
	private TextView down_line_context = null;
	private TextView down_line_exit = null;
	private TextView down_line_relogin = null;
	
	private Context context = null;
	public DownLineDialog(Context context) {
		// Each constructor applies R.style.radius_dialog, whatever theme argument is passed in.
		super(context, R.style.radius_dialog);
		this.context = context;
	}
	public DownLineDialog(Context context, int theme) {
		super(context, R.style.radius_dialog);
		this.context = context;
	}
	public DownLineDialog(Context context, int theme, Activity activity) {
		super(context, R.style.radius_dialog);
		this.context = context;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.down_line_layout);
		
		down_line_context = (TextView)findViewById(R.id.down_line_context);
		down_line_exit = (TextView) findViewById(R.id.down_line_exit);
		down_line_relogin = (TextView)findViewById(R.id.down_line_relogin);
		
		String str = "您的账号在另一台手机登录。如非本人操作，则密码可能泄露，建议立即修改密码。";
		down_line_context.setText(str);
				
		down_line_relogin.setOnClickListener(this);
		down_line_exit.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Relogin falls through to the exit case, so the two buttons do identical cleanup.
		case R.id.down_line_relogin:
		case R.id.down_line_exit:
			// The five persisted values are cleared before the in-memory user and the chat session
			// are reset.
			PreferenceHelper.remove("hx_username");
			PreferenceHelper.remove("hx_nickname");
			PreferenceHelper.remove("hx_password");
			PreferenceHelper.remove("avatar");
			PreferenceHelper.remove("uid");
			UserInfo.getInstance().exit();
			EMChatManager.getInstance().logout();
			DownLineDialog.this.dismiss();
			
			// By this point the dialog is already dismissed and the session cleared. A failure to
			// open the login page is only printed.
			try {
				Util.jumpToLoginPage(context);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super stops the dialog from starting its default
		// back-key handling, which would close it.
		if(keyCode == KeyEvent.KEYCODE_BACK)
			return false;
		return super.onKeyDown(keyCode, event);
	}
}
