/*
 * Shows a list of invite channels for a group and turns each tap into one action. The share text,
 * title, link and picture all come from the launching intent. A tap either closes the screen,
 * opens InviteFriendsJionGroupActivity with this screen's group id, or passes the share data to
 * one of the UmengShare platform methods. The activity itself is handed to UmengShare as the
 * UmengShareHandler.
 */
package com.quaravel.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quaravel.app.R;
import com.quaravel.app.umeng.UmengShare;
import com.quaravel.app.umeng.UmengShareHandler;
import com.umeng.socialize.media.UMImage;

public class GroupSettingInvite extends BaseActivity implements View.OnClickListener,UmengShareHandler {

	private ImageView group_invite_back;
	/**
	 * Each row is registered in initListener with this activity as its listener, so onClick tells
	 * the rows apart only by view id.
	 */
	private LinearLayout juba_linear,weixin_linear,QQ_linear,wechat_linear,sina_linear,douban_linear;
	/**邀请好友时的分享内容**/
	private String share_content,share_title,share_url,share_pic;
	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.group_setting_invite);
		setTitleBar(R.layout.group_setting_titlebar);
		group_invite_back = (ImageView) findViewById(R.id.group_setting_back);
		juba_linear = (LinearLayout) findViewById(R.id.invite_juba_friends);
		weixin_linear = (LinearLayout) findViewById(R.id.invite_weixin_friends);
		QQ_linear = (LinearLayout) findViewById(R.id.invite_QQ_friends);
		wechat_linear = (LinearLayout) findViewById(R.id.invite_weichat_friends);
		sina_linear = (LinearLayout) findViewById(R.id.invite_sina);
		douban_linear = (LinearLayout) findViewById(R.id.invite_douban);
		
		// The extras are read once, here. A missing extra leaves its field null, and that null is
		// passed on unchanged to UMImage and the share calls.
		share_content = getIntent().getStringExtra("share_content");
		share_title = getIntent().getStringExtra("share_title");
		share_url = getIntent().getStringExtra("share_url");
		share_pic = getIntent().getStringExtra("share_pic");
	}

	@Override
	public void initListener() throws Exception {
		// Every view used here is assigned in initViewFromXML, so this method must run after it.
		group_invite_back.setOnClickListener(this);
		juba_linear.setOnClickListener(this);
		weixin_linear.setOnClickListener(this);
		QQ_linear.setOnClickListener(this);
		wechat_linear.setOnClickListener(this);
		sina_linear.setOnClickListener(this);
		douban_linear.setOnClickListener(this);
	}

	@Override
	public void initData() throws Exception {

	}

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void onClick(View v) {
		// The share helper and the image are built on every click, including the back and in-app
		// invite rows, which use neither.
		UmengShare mUmengShare = UmengShare.getInstance(this, this);
		UMImage urlImage= new UMImage(this, share_pic);
		switch (v.getId()) {
		case R.id.group_setting_back:
			finish();
			break;
		case R.id.invite_juba_friends:
			Intent inviteintent = new Intent(this,InviteFriendsJionGroupActivity.class);
			// Tag 1 goes with the group id, which is copied straight from the extra that started
			// this screen.
			inviteintent.putExtra("invite_tag", 1);
			inviteintent.putExtra("group_id", getIntent().getStringExtra("group_id"));
			startActivity(inviteintent);
			break;
		case R.id.invite_weixin_friends:
			mUmengShare.shareWeixin(urlImage, share_content, share_url, share_title);
			break;
		case R.id.invite_QQ_friends:
			// QQ and the circle share get an empty string as the last argument, where WeChat and
			// Sina get share_title.
			mUmengShare.shareQQ(urlImage, share_content, share_url, "");
			break;
		case R.id.invite_weichat_friends:
			mUmengShare.shareCircle(urlImage, share_content, share_url, "");
			break;
		case R.id.invite_sina:
			mUmengShare.shareSina(urlImage, share_content, share_url, share_title);
			break;
		case R.id.invite_douban:
			break;
		default:
			break;
		}
	}

	/**
	 * Callback required by UmengShareHandler. It is empty, so every flag is ignored.
	 */
	@Override
	public void sendMsg(int flag) {
		
	}
}
