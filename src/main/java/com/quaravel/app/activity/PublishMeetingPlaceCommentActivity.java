/*
 * Posts a star rating and a text comment for the place whose point_id came in the launching
 * intent, and returns the server's data to the caller. The submit button checks login, non-empty
 * text and point_id before sending through RequestMeetingPlacePorvider. handleActionSuccess then
 * sets the result and closes the screen.
 */
package com.quaravel.app.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import com.quaravel.app.R;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.pay.UploadLogTools;
import com.quaravel.app.requestporvider.RequestMeetingPlacePorvider;
import com.quaravel.app.utils.JsonUtils;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.Util;

public class PublishMeetingPlaceCommentActivity extends BaseActivity {

    /**
     * 评分
     */
    private RatingBar scoreRatingBar;
    /**
     * 评论内容
     */
    private EditText contentET;
    /**
     * 提交按钮
     */
    private Button submitBT;
    /**
     * 返回按钮
     */
    private View backView;
    private RequestMeetingPlacePorvider porvider;

    @Override
    public void initViewFromXML() throws Exception {
        setTitleBar(R.layout.titlebar_publiccomment);
        setContent(R.layout.activity_publishcomment);
        backView = findViewById(R.id.titlebar_back_view);
        scoreRatingBar = (RatingBar) findViewById(R.id.score_ratingbar);
        contentET = (EditText) findViewById(R.id.content_et);
        submitBT = (Button) findViewById(R.id.submit_bt);
    }

    @Override
    public void initData() throws Exception {
        porvider = new RequestMeetingPlacePorvider(this,this);
    }

    @Override
    public void fillView() {

    }

    @Override
    public void initListener() throws Exception {
        backView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        submitBT.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    if (!UserInfo.getInstance().isLogin()) {
                        Util.jumpToLoginPage(PublishMeetingPlaceCommentActivity.this);
                    } else {
                        if (contentET.getText().toString().trim().length() == 0) {
                            // Empty text is reported through the shared error handler instead of a
                            // direct toast, with the message passed as its object.
                            handleActionError("not_login", "请输入评价内容");
                        } else {
                            // The id is read at submit time; a missing or empty extra blocks
                            // sending.
                            String point_id = getIntent().getStringExtra("point_id");
                            if(TextUtils.isEmpty(point_id)){
                                handleActionError("data_fragmentary", "亲,退出此页重新试试吧!");
                            }else{
                                // The star value is truncated to a whole number before sending;
                                // for example, 3.5 is sent as "3".
                                int rating = (int)scoreRatingBar.getRating();
                                porvider.requestMeetingPlacesSetComment(point_id + "",contentET.getText().toString(),rating + "","comment");
                            }
                        }
                    }
                } catch (Exception e) {
                    MLog.e("yyg", "");
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void handleActionSuccess(String actionName, Object object) {
        super.handleActionSuccess(actionName, object);
        // Any success finishes the screen. The response's "data" field is extracted and returned
        // as the "result" extra with RESULT_OK. If extraction throws, the error is logged and
        // uploaded, and the screen stays open.
        try {
            showToast("评论成功");
            Intent intent = new Intent();
            String result = JsonUtils.getSuccessData(object.toString(), "data");
            intent.putExtra("result",result);
            setResult(RESULT_OK,intent);
            finish();
        } catch (Exception e) {
            MLog.e("yyg", "系统奔溃了");
            e.printStackTrace();
            UploadLogTools.uploadLogMessage(e,this,"PublishMeetingPlaceCommentActivity-handleActionSuccess","PublishMeetingPlaceCommentActivity-handleActionSuccess");
        }
    }

    @Override
    public void handleActionFinish(String actionName, Object object) {
        super.handleActionFinish(actionName, object);
    }
}
