/*
 * Shows the account and security settings screen, where the back item closes it and the password
 * item opens the password screen. The static instance field points at the live screen from
 * initData until that screen's own onDestroy.
 */
package com.quaravel.app.ui.setting.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.activity.BaseActivity;

public class AccountAndSafeActivity extends BaseActivity implements View.OnClickListener{
	public static AccountAndSafeActivity instance=null;
	@Override
	public void initViewFromXML() throws Exception {
		this.setContent(R.layout.activity_account_safe);
		this.setTitleBar(R.layout.title_view);
	}

	@Override
	public void initData() throws Exception {
		((TextView) this.findViewById(R.id.title_center_textView)).setText("账号与安全");
		instance=this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This check keeps an older screen's destroy from clearing a reference that a newer screen
		// has already taken.
		if (instance == this) {
			instance = null;
		}
	}
	

	@Override
	public void fillView() throws Exception {
		
	}

	@Override
	public void initListener() throws Exception {
		this.findViewById(R.id.titlebar_left_view).setOnClickListener(this);
		this.findViewById(R.id.modify_password_ll).setOnClickListener(this);
	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_view:
			onBackPressed();
			break;
		
		case R.id.modify_password_ll://修改密码
			Intent intent=new Intent(AccountAndSafeActivity.this, SetPassWordActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}


}
