/*
 * Shows an about screen with the app version and contact entries, and turns taps on them into
 * outside actions: an email chooser, a browser page, a confirmed phone call, copying a public
 * account name before opening WeChat, and opening a Sina Weibo page. Most targets are read from
 * the text of the matching TextView at click time, so changing the layout text changes where each
 * action goes. The WeChat API object is created and registered in initData, and the WeChat check
 * and launch then use it.
 */
package com.quaravel.app.ui.setting.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.activity.BaseActivity;
import com.quaravel.app.customview.MyDialog;
import com.quaravel.app.utils.Util;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.URISyntaxException;

public class NewAboutActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	private IWXAPI wxApi;

	@Override
	public void initViewFromXML() throws Exception {
		this.setContent(R.layout.new_about);
		this.setTitleBar(R.layout.title_view);

		((TextView) this.findViewById(R.id.title_center_textView))
				.setText("关于爱聚吧");

		TextView version_text = (TextView) this.findViewById(R.id.version_text);

		PackageManager packageManager = this.getPackageManager();
		PackageInfo packInfo;
		try {
			// The version comes from the installed package info; if the lookup fails, the text
			// keeps its layout value.
			packInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
			version_text.setText("V" + packInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void initData() throws Exception {
		wxApi = WXAPIFactory.createWXAPI(this,
				"YOUR_WX_APP_ID");
		wxApi.registerApp("YOUR_WX_APP_ID");

	}

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initListener() throws Exception {
		this.findViewById(R.id.titlebar_left_view).setOnClickListener(this);

		this.findViewById(R.id.contact_us_ll).setOnClickListener(this);
		this.findViewById(R.id.computer_version_ll).setOnClickListener(this);
		this.findViewById(R.id.weixn_code_ll).setOnClickListener(this);
		this.findViewById(R.id.sina_weibo_ll).setOnClickListener(this);
		this.findViewById(R.id.help_phone_ll).setOnClickListener(this);
		this.findViewById(R.id.shengming_tv).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.titlebar_left_view:
			onBackPressed();
			break;
		case R.id.contact_us_ll:
			sendMailByIntent();
			break;
		case R.id.computer_version_ll:
			openBrower();
			break;
		case R.id.weixn_code_ll:
			shareWeiXin();
			break;
		case R.id.sina_weibo_ll:
			shareSina();
			break;
		case R.id.help_phone_ll:
			callUs();
			break;
		case R.id.shengming_tv:
			Intent intent = new Intent(this, StatementActivity.class);
			startActivity(intent);
			break;
		default:
			break;

		}
	}

	/**
	 * 使用Android每自带的Email发送功能<BR>
	 */
	public int sendMailByIntent() {
		// The recipient is the trimmed text of the contact view, and the subject, copy and body
		// are empty. The chooser lets the user pick the mail app, and the method always returns 1.
		TextView tv = (TextView) findViewById(R.id.contact_us_tv);
		String reciver[] = { tv.getText().toString().trim() };
		String mySbuject[] = { "" };
		String myCc = "";
		String mybody = "";
		Intent myIntent = new Intent(android.content.Intent.ACTION_SEND);
		myIntent.setType("plain/text");
		myIntent.putExtra(android.content.Intent.EXTRA_EMAIL, reciver);
		myIntent.putExtra(android.content.Intent.EXTRA_CC, myCc);
		myIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, mySbuject);
		myIntent.putExtra(android.content.Intent.EXTRA_TEXT, mybody);
		this.startActivity(Intent.createChooser(myIntent, "选择邮箱应用"));
		return 1;
	}

	/**
	 * 电脑版按钮点击事件
	 */
	protected void openBrower() {
		TextView tv = (TextView) findViewById(R.id.computer_version_tv);
		String url;
		if (tv.getText().toString().trim().contains("http://")) {
			url = tv.getText().toString().trim();
		} else {
			url = "http://" + tv.getText().toString().trim();
		}
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);

	}

	/**
	 * 帮助中心联系电话点击事件
	 */
	protected void callUs() {
		String phoneNumber = ((TextView) findViewById(R.id.phone_num_tv))
				.getText().toString().trim();

		// An empty number shows no dialog.
		if (phoneNumber != null && !phoneNumber.isEmpty()) {
			showDialogExitActivity(1, phoneNumber, "您确定拨打电话" + phoneNumber
					+ "吗？");
		}
	}

	/**
	 * 弹出拨打电话的确认对话框，确定后拨打电话
	 * 
	 * @param type
	 * @param phoneNumber
	 * @param title
	 */
	private void showDialogExitActivity(int type,final String phoneNumber,
			String title) {
		MyDialog.Builder builder = new MyDialog.Builder(this);

		builder.setTitleVisibility(View.GONE);

		builder.setMessage(title);

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The call starts only after the positive button is pressed, with the number
				// placed after a tel: scheme.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + phoneNumber));
				NewAboutActivity.this.startActivity(intent);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		MyDialog dialog = builder.create();
		dialog.setAnimation(R.style.dialog_animation);
		// Touches outside the dialog do not close it, so it ends only through one of its two
		// buttons.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * 微信按钮点击事件：复制公众号并打开微信
	 */
	protected void shareWeiXin() {
		// The check uses the wxApi registered in initData; if WeChat is not usable, a toast is
		// shown and nothing is copied.
		if (!Util.isInstallWeiXin(wxApi)) {
			showToast("未安装微信客户端或版本过低");
		} else {
			ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

			clip.getText();

			/* 复制 */
			String str = ((TextView) findViewById(R.id.weixn_code_tv)).getText()
					.toString().trim();
			// An empty account text copies nothing and does not open WeChat.
			if (str != null && !str.isEmpty()) {
				clip.setText(str);
				showToast("公共号复制成功，请在微信中查找公共号并添加");

				wxApi.openWXApp();

			}
		}
	}

	/**
	 * 新浪微博 跳转至新浪微博主页
	 */
	protected void shareSina() {
		Intent notificationIntent;
		try {
			// The fixed address is parsed as an intent URI; a parse error is printed and nothing
			// opens.
			notificationIntent = Intent.parseUri("http://weibo.com/sample_account",
					Intent.URI_INTENT_SCHEME);
			startActivity(notificationIntent);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override

	protected void onPause() {
		super.onPause();

	}
}
