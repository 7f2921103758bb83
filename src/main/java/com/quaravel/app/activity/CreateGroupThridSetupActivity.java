/*
 * Final step of group creation: shows the created group's cover, name and intro, and offers
 * sharing. initData reads group_id from the launching intent, prepares a SharePopWindow for that
 * id, and requests the group details behind a loading dialog. The success callback stores the
 * result in info and fills the views. Sharing does nothing until info has arrived. The publish
 * button and the back icon both just close the screen.
 */
package com.quaravel.app.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.models.GroupDetailInfo;
import com.quaravel.app.requestporvider.RequestActivityPorvider;
import com.quaravel.app.umeng.SharePopWindow;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.Util;
import com.umeng.socialize.media.UMImage;

public class CreateGroupThridSetupActivity extends BaseActivity implements
		View.OnClickListener {
	private RequestActivityPorvider porvider;
	/** 这个群组的id **/
	private String groupId;
	/** 群组发布成功,图片 **/
	private ImageView iv_publish;
	/** 群组发布成功,标题 **/
	private TextView tv_name;
	/** 群组发布成功,描述 **/
	private TextView tv_info;
	/** 群组发布成功,描述 发布 **/
	private Button publish;
	private GroupDetailInfo info;
	/**
	 * 标题 title返回部分
	 * */
	private ImageView titlebar_back_view, titlebar_right_iv;
	private SharePopWindow mSharePopWindow;

	@Override
	public void initViewFromXML() throws Exception {
		setTitleBar(R.layout.titlebar_creategroup_thridsetup);
		setContent(R.layout.activity_creategroup_thirdsetup);
		// 标题
		titlebar_back_view = (ImageView) findViewById(R.id.titlebar_back_view);
		titlebar_right_iv = (ImageView) findViewById(R.id.titlebar_right_iv);

		iv_publish = (ImageView) findViewById(R.id.iv_publish);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_info = (TextView) findViewById(R.id.tv_info);
		publish = (Button) findViewById(R.id.publish);
	}

	@Override
	public void initData() throws Exception {
		showLoadingDialog();
		groupId = getIntent().getStringExtra("group_id");
		mSharePopWindow = new SharePopWindow(this,
				findViewById(R.id.content_view_container), false, false,groupId);
		// The provider is created once and reused if initData runs again.
		if (porvider == null) {
			porvider = new RequestActivityPorvider(this, this);
		}
		porvider.getGroupDetailInfo("getGroupDetailInfo", groupId);
	}

	@Override
	public void fillView() throws Exception {
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		if ("getGroupDetailInfo".equals(actionName)) {
			info = (GroupDetailInfo) object;
			fillViewByData(info);
		}
		// The loading dialog opened in initData is dismissed after any successful action. The
		// error handler below dismisses it too, so it does not stay up when the request fails.
		dismissDialog();
	}

	@Override
	public void handleActionError(String actionName, Object object) {
		super.handleActionError(actionName, object);
		dismissDialog();
	}

	private void fillViewByData(GroupDetailInfo info) {
		// The cover is loaded into iv_publish with R.drawable.default_image also passed. Name and
		// intro go through Util.urlStringToUTF8 before display.
		ImageLoaderUtils.getinstance(this).getImage(iv_publish,
				info.getCover(), R.drawable.default_image);
		tv_name.setText(Util.urlStringToUTF8(info.getGroup_name()));
		tv_info.setText(Util.urlStringToUTF8(info.getIntro()));
	}

	@Override
	public void initListener() throws Exception {
		titlebar_back_view.setOnClickListener(this);
		titlebar_right_iv.setOnClickListener(this);
		publish.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.publish:
			finish();
			break;
		case R.id.titlebar_back_view:
			finish();
			break;
		case R.id.titlebar_right_iv:
			// Exceptions from building or showing the share window are printed and otherwise
			// ignored.
			try {
				shareMethod();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	protected void shareMethod() throws Exception {
			// Without loaded details there is nothing to share, so a tap before the request
			// returns does nothing.
			if(info != null){
				UMImage imag = new UMImage(this, info.getCover());
				// Shares the group's cover as the image, plus share_title and share_url from the
				// details and a fixed message text.
				mSharePopWindow.setShowType(false, false);
				mSharePopWindow.setContext(imag, info.getShare_title(),info.getShare_url(),
						"我刚在聚吧里发表了我最新的聚说，快来看吧。");
				mSharePopWindow.showPopWindow();
			}
	}
}
