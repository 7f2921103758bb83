/*
 * Posts a star rating and text comment for the activity whose id comes in the "activity_id" extra.
 * The submit tap checks login and non-blank text, then sends the request, and the request
 * callbacks show and close a loading dialog around it. Any success shows a toast, returns
 * RESULT_OK and closes the screen.
 */
package com.quaravel.app.activity;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import com.quaravel.app.R;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.requestporvider.RequestActivityPorvider;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.Util;

public class PublishActivityCommentActivity extends BaseActivity {

	private View backView;
	private Button submitBT;
	private RatingBar scoreRatingBar;
	private EditText contentET;
	private RequestActivityPorvider porvider;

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
		porvider = new RequestActivityPorvider(this, this);
	}

	@Override
	public void fillView() {

	}

	@Override
	public void initListener() throws Exception {
		backView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PublishActivityCommentActivity.this.finish();
			}
		});
		submitBT.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (!UserInfo.getInstance().isLogin()) {
						Util.jumpToLoginPage(PublishActivityCommentActivity.this);
						showToast("请先登录");
					} else if (contentET.getText().toString().trim().length() == 0) {
						showToast("请输入评价内容");
					} else {
						// The rating is cut down to a whole number, so 3.5 stars is sent as "3".
						int rating = (int) scoreRatingBar.getRating();
						// Concatenating with "" turns a missing extra into the string "null"
						// rather than a null argument.
						porvider.requestActivitySetComment(getIntent().getStringExtra("activity_id") + "",
								contentET.getText().toString(), rating + "", "comment");
					}
				} catch (Exception e) {
					MLog.e("yyg", "发表评论有错");
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void handleActionStart(String actionName, Object object) {
		super.handleActionStart(actionName, object);
		showLoadingDialog();
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		// The action name is not checked; the comment request is the only one this screen sends.
		super.handleActionSuccess(actionName, object);
		showToast("评论成功");
		setResult(Activity.RESULT_OK);
		finish();
	}

	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		dismissDialog();
	}
}
