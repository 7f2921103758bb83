/*
 * Collects feedback text and contact details and sends them through the request provider under the
 * action name "feed_back". The bottom submit button and the title-bar submit item run the same
 * checks. The reply comes back through handleActionSuccess, which closes the screen when the
 * server code is "0".
 */
package com.quaravel.app.ui.setting.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.activity.BaseActivity;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.requestporvider.RequestPersonalInformationPorvider;
import com.quaravel.app.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener{


	private EditText edit_feekBack_content, edit_phone, edit_qq, edit_weixin;
	private RequestPersonalInformationPorvider porvider;
	private TextView submitImg;

	@Override
	public void initViewFromXML() throws Exception {
		this.setContent(R.layout.feed_back);
		this.setTitleBar(R.layout.title_view);
		((TextView) this.findViewById(R.id.title_center_textView)).setText("意见反馈");
		edit_feekBack_content = (EditText) findViewById(R.id.edit_feekBack_content);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_qq = (EditText) findViewById(R.id.edit_qq);
		edit_weixin = (EditText) findViewById(R.id.edit_weixin);

		submitImg = (TextView) getTitleBar().findViewById(
				R.id.titlebar_right_submit);
		submitImg.setVisibility(View.VISIBLE);
		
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
		this.findViewById(R.id.titlebar_left_view).setOnClickListener(this);
		this.findViewById(R.id.submit).setOnClickListener(this);
		this.findViewById(R.id.titlebar_right_submit).setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_view:
			finish();
			break;
		case R.id.submit:
		case R.id.titlebar_right_submit:
			// Checks run in the order phone, content, login, and the first one that fails stops
			// the submit. Fields are trimmed only for this check; the untrimmed text is what gets
			// sent.
			if(TextUtils.isEmpty(edit_phone.getText().toString().trim())){
				showToast("请输入联系方式");
				return;
			}
			if(TextUtils.isEmpty(edit_feekBack_content.getText().toString().trim())){
				showToast("请输入反馈内容");
				return;
			}
			// A user who is not logged in is sent to the login page and the submit ends. If that
			// jump throws, the exception is printed and the request is still sent.
			if(!UserInfo.getInstance().isLogin()){
				try {
					Util.jumpToLoginPage(FeedBackActivity.this);
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			porvider.requestFeedBack("feed_back", edit_feekBack_content.getText()
					.toString(), edit_phone.getText().toString(), edit_qq
					.getText().toString(), edit_weixin.getText().toString());
			break;
		default:
			break;
		}
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		// Other action names that reach this screen are left to the base class handling above.
		if (actionName.equals("feed_back")) {
			try {
				JSONObject json = new JSONObject(object.toString());
				// A reply with any other code, or text that is not JSON, leaves the screen open
				// with no message.
				if (json.optString("code").equals("0")) {
					showToast("反馈成功，谢谢！");
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
