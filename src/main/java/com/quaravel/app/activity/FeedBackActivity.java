/*
 * Collects feedback text plus optional phone, QQ and WeChat contacts, and sends them through a
 * request provider under the action name "feed_back". Submitting needs non-empty feedback text and
 * a logged-in user. Otherwise it shows a toast or goes to the login page. The reply comes back
 * through handleActionSuccess, which closes the screen only when the JSON reply's code is "0".
 */
package com.quaravel.app.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.requestporvider.RequestPersonalInformationPorvider;
import com.quaravel.app.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我要吐槽
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    private EditText edit_feekBack_content;
    private EditText edit_phone;
    private EditText edit_qq;
    private EditText edit_weixin;

    /**
     * Created in initData with this activity passed twice; its results come back through
     * handleActionSuccess.
     */
    private RequestPersonalInformationPorvider porvider;

    @Override
    public void initViewFromXML() throws Exception {
        setContent(R.layout.feed_back);
        setTitleBar(R.layout.title_view);
        ((TextView) findViewById(R.id.title_center_textView)).setText("意见反馈");
        edit_feekBack_content = (EditText) findViewById(R.id.edit_feekBack_content);
        edit_phone = (EditText) findViewById(R.id.edit_phone);
        edit_qq = (EditText) findViewById(R.id.edit_qq);
        edit_weixin = (EditText) findViewById(R.id.edit_weixin);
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
        findViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_left_view:
                finish();
                break;
            case R.id.submit:
                // Only the feedback text is required; the phone, QQ and WeChat fields may be sent
                // as empty strings.
                if (TextUtils.isEmpty(edit_feekBack_content.getText().toString())) {
                    showToast("请输入反馈内容");
                } else {
                    if (!UserInfo.getInstance().isLogin()) {
                        try {
                            // After a successful jump, the break leaves the switch, so no request
                            // is sent; if the jump throws, the code continues to the request
                            // below.
                            Util.jumpToLoginPage(this);
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The action name passed here must equal the one checked in
                    // handleActionSuccess, or the reply is never acted on.
                    porvider.requestFeedBack("feed_back",
                            edit_feekBack_content.getText().toString(), edit_phone.getText().toString(),
                            edit_qq.getText().toString(), edit_weixin.getText().toString());
                }
                break;
        }
    }

    @Override
    public void handleActionSuccess(String actionName, Object object) {
        super.handleActionSuccess(actionName, object);
        // Replies for any other action name are left to the superclass call above.
        if (actionName.equals("feed_back")) {
            try {
                JSONObject obj = new JSONObject(object.toString());
                // optString gives an empty string when "code" is missing, so only an explicit "0"
                // shows the thanks and closes; any other code, or unparsable text, leaves the
                // screen open silently.
                if (obj.optString("code").equals("0")) {
                    showToast("反馈成功，谢谢！");
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
