/*
 * Shows the screen that follows publishing a friends' party, from which the user can share it or
 * leave. The party image, link and text are read once from the launching Intent in
 * initViewFromXML. Each share button passes them to UmengShare for WeChat friends, WeChat Moments,
 * QQ or Qzone, along with one fixed caption. The close icon opens a confirm dialog; confirming
 * opens MyActivityActivity and finishes both this screen and any PublishActivity still held in its
 * static field.
 */
package com.quaravel.app.ui.publish;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.activity.BaseActivity;
import com.quaravel.app.activity.MyActivityActivity;
import com.quaravel.app.umeng.UmengShare;
import com.quaravel.app.umeng.UmengShareHandler;
import com.quaravel.app.utils.MyDialogView;
import com.umeng.socialize.media.UMImage;

public class PublishPartySuccess extends BaseActivity implements
		View.OnClickListener, UmengShareHandler {
	private ImageView mLeft_iv;
	private TextView title;
	private TextView mWechat_tv, mCircle_tv, mQQ_tv, mQzone_tv;

	/**
	 * Gets this activity both as the context and as its UmengShareHandler.
	 */
	private UmengShare mUmengShare;

	/**
	 * Filled from the Intent extras share_img, share_url and share_content; a missing extra stays
	 * null and is passed on as is.
	 */
	private String share_img, share_url, share_content;

	@Override
	public void initViewFromXML() throws Exception {
		setTitleBar(R.layout.discover_fragment);
		setContent(R.layout.publish_party_success);

		// 左边
		mLeft_iv = (ImageView) findViewById(R.id.left_iv);
		mLeft_iv.setImageResource(R.drawable.publish_nav_close);
		mLeft_iv.setVisibility(View.VISIBLE);

		// 中间
		title = (TextView) findViewById(R.id.discover_title_tv);
		title.setText("发布好友聚会");

		// 微信好友
		mWechat_tv = (TextView) findViewById(R.id.textView_share_wechat);

		// 微信朋友圈
		mCircle_tv = (TextView) findViewById(R.id.textView_share_circle);

		// QQ
		mQQ_tv = (TextView) findViewById(R.id.textView_share_qq);

		// Qzone
		mQzone_tv = (TextView) findViewById(R.id.textView_share_qzone);

		// 准备分享
		mUmengShare = UmengShare.getInstance(this, this);

		// 聚会图片
		share_img = getIntent().getStringExtra("share_img");
		// 聚会链接
		share_url = getIntent().getStringExtra("share_url");
		// 聚会内容
		share_content = getIntent().getStringExtra("share_content");
	}

	@Override
	public void initData() throws Exception {

	}

	@Override
	public void fillView() throws Exception {
	}

	@Override
	public void initListener() throws Exception {
		mLeft_iv.setOnClickListener(this);

		mWechat_tv.setOnClickListener(this);
		mCircle_tv.setOnClickListener(this);
		mQQ_tv.setOnClickListener(this);
		mQzone_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The image is rebuilt from share_img on every click, the close icon included, before the
		// switch picks an action; the four share cases pass the same image, text, link and caption
		// and differ only in the target method.
		UMImage imag = new UMImage(this, share_img);
		switch (v.getId()) {
		case R.id.textView_share_wechat:
			// 微信好友
			mUmengShare.shareWeixin(imag, share_content, share_url,
					"有空一起聚聚吧,人多才热闹!");
			break;
		case R.id.textView_share_circle:
			// 微信朋友圈
			mUmengShare.shareCircle(imag, share_content, share_url,
					"有空一起聚聚吧,人多才热闹!");
			break;
		case R.id.textView_share_qq:
			// QQ好友
			mUmengShare.shareQQ(imag, share_content, share_url, "有空一起聚聚吧,人多才热闹!");
			break;
		case R.id.textView_share_qzone:
			// QQ空间
			mUmengShare.shareQZone(imag, share_content, share_url,
					"有空一起聚聚吧,人多才热闹!");
			break;
		case R.id.left_iv:
			try {
				// showDialog declares Exception, so a failure while building the dialog is only
				// printed and the page stays open.
				showDialog("关闭本页后，您将自动进入-我的-我发布的活动。", "您可以继续对聚会内容进行修改或继续分享给好友，邀请参加。");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Builds an animated confirm dialog with a visible title that can be closed by touching
	 * outside it; only the positive button leaves the page.
	 */
	private void showDialog(String title, String message) throws Exception {

		final MyDialogView.Builder builder = new MyDialogView.Builder(this);
		builder.setTitle(title);
		builder.setTitleVisibility(View.VISIBLE);
		builder.setMessage(message);
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent mIntent = new Intent(PublishPartySuccess.this,
								MyActivityActivity.class);
						// The extra tag is set to 2 for MyActivityActivity to read.
						mIntent.putExtra("tag", 2);
						startActivity(mIntent);
						PublishPartySuccess.this.finish();
						// PublishActivity keeps a static reference to itself; finishing it as well
						// takes the publish form off the back stack, and the null check covers it
						// already being gone.
						if (PublishActivity.activity != null) {
							PublishActivity.activity.finish();
						}
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setButtonlayout(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
			}
		});
		final MyDialogView dialog = builder.create();
		dialog.setAnimation(R.style.dialog_animation);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Left empty; nothing is done with the flag it receives.
	 */
	@Override
	public void sendMsg(int flag) {
	}
}
