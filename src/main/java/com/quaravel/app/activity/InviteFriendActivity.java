/*
 * Invite-friends screen that either shares a fixed invitation through UmengShare or moves on to
 * contact friends or the main screen. It registers itself with ScreenManager's cache stack, hides
 * both title bar buttons, and blocks the back key, so the on-screen buttons are the only way out.
 * Every click goes through onClick, which builds the share image, text, link and title from string
 * resources before dispatching on the view id.
 */
package com.quaravel.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.core.ScreenManager;
import com.quaravel.app.pay.UploadLogTools;
import com.quaravel.app.umeng.UmengShare;
import com.quaravel.app.umeng.UmengShareHandler;
import com.quaravel.app.utils.MLog;
import com.umeng.socialize.media.UMImage;

public class InviteFriendActivity extends BaseActivity implements
		View.OnClickListener, UmengShareHandler {
	private UmengShare mUmengShare;

	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.invitefriend);
		setTitleBar(R.layout.title_view);
		// Registering in the cache stack lets later screens pop this one together with the rest of
		// the flow.
		ScreenManager.getScreenManager().pushCacheActivityStack(this);

		TextView Title_center = (TextView) findViewById(R.id.title_center_textView);
		Title_center.setText("邀请好友");
		TextView Title_rightView_text = (TextView) findViewById(R.id.titlebar_right_textview);
		Title_rightView_text.setVisibility(View.GONE);
		ImageView Title_leftView_text = (ImageView) findViewById(R.id.titlebar_left_view);
		Title_leftView_text.setVisibility(View.GONE);
		// The right title text gets its label and listener while hidden; initListener sets the
		// same listener again.
		Title_rightView_text.setText("下一步");
		Title_rightView_text.setOnClickListener(this);

	}

	@Override
	public void initData() throws Exception {
		mUmengShare = UmengShare.getInstance(this, this);

	}

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initListener() throws Exception {
		// 设置菜单栏右侧字为可点击状态
		findViewById(R.id.titlebar_right_textview).setOnClickListener(this);
		findViewById(R.id.jumpover_bt).setOnClickListener(this);
		findViewById(R.id.submit_bt).setOnClickListener(this);
		findViewById(R.id.iv_shareCircle).setOnClickListener(this);
		findViewById(R.id.iv_shareQq).setOnClickListener(this);
		findViewById(R.id.iv_shareQzone).setOnClickListener(this);
		findViewById(R.id.iv_shareSina).setOnClickListener(this);
		findViewById(R.id.iv_shareWeixin).setOnClickListener(this);

	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);

	}

	@Override
	public void onClick(View v) {
		// The share payload is built on every click, including the navigation buttons that never
		// use it.
		UMImage urlImage = new UMImage(this, getString(R.string.share_img));
		String text = getString(R.string.juba_instructions);
		String targetUrl = getString(R.string.url);
		String title = getString(R.string.share_title);
		try {
			switch (v.getId()) {

			case R.id.submit_bt:

				startActivity(new Intent(this, ContactFriendsActivity.class));
				break;
			case R.id.titlebar_right_textview:

				startActivity(new Intent(this, ContactFriendsActivity.class));
				break;
			case R.id.iv_shareSina:
				MLog.i("ssss", "iv_shareSina");
				mUmengShare.shareSina(urlImage, text, targetUrl, title);
				break;
			case R.id.iv_shareWeixin:
				MLog.i("ssss", "iv_shareWeixin");
				mUmengShare.shareWeixin(urlImage, text, targetUrl, title);
				break;
			case R.id.iv_shareQq:
				MLog.i("ssss", "iv_shareQq");
				mUmengShare.shareQQ(urlImage, text, targetUrl, title);
				break;
			case R.id.iv_shareCircle:
				MLog.i("ssss", "iv_shareCircle");
				mUmengShare.shareCircle(urlImage, text, targetUrl, title);
				break;
			case R.id.iv_shareQzone:
				MLog.i("ssss", "iv_shareQzone");
				mUmengShare.shareQZone(urlImage, text, targetUrl, title);
				break;
			case R.id.jumpover_bt:

				// Clears the cached activity stack through ScreenManager before starting
				// MainActivity, so the invite flow is not left behind it.
				ScreenManager.getScreenManager().popAllActivityExceptOne(null);
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);

				break;
			}
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e, this, "", "");
		}
	}

	@Override
	public void sendMsg(int errorCode) {
		// Only error code 1 is handled, and only by logging; other codes are ignored.
		switch (errorCode) {
		case 1:// 成功

			MLog.i("ssss", "分享成功！");
			break;
		}
	}

	// 屏蔽返回键
	@Override
	public void onBackPressed() {
		// Swallowing the back key keeps the user on this screen until a button is used.
		return;
	}
}
