/*
 * Paged comment list for one feed, identified by the feed_id intent extra, with a box for posting
 * a new comment. Comments come from two sources that both end in fillCommentListViewByData: a
 * cached JSON response read from a file in fillView, and the feedCommentList request made through
 * the provider. page and count (20) drive paging. Refresh resets page to 1 and load-more
 * increments it; page 1 replaces the list while later pages append. Posting disables the submit
 * button until the add request returns, then clears the input and reloads from page 1.
 */
package com.quaravel.app.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quaravel.app.Constants;
import com.quaravel.app.R;
import com.quaravel.app.adapter.FeedCommentListAdapter;
import com.quaravel.app.core.MyGsonBuilder;
import com.quaravel.app.customview.DragListView;
import com.quaravel.app.models.JuShuoComList;
import com.quaravel.app.models.ListResult;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.requestporvider.RequestActivityPorvider;
import com.quaravel.app.utils.FileHelper;
import com.quaravel.app.utils.JsonUtils;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 聚说 评论列表 界面
 * 
 * */

public class FeedCommentActivity extends BaseActivity implements
		View.OnClickListener {

	private DragListView group_discuss_list;
	private List<JuShuoComList.ComList> comList = new ArrayList<JuShuoComList.ComList>();
	private EditText discussContent;
	private Button group_discuss_submit;
	private String feedId;

	private int page = 1;
	private int count = 20;
	private RequestActivityPorvider porvider;
	private FeedCommentListAdapter commentListAdapter;

	private TextView title_center_textView;
	private ImageView titlebar_left_view;


	@Override
	public void initViewFromXML() throws Exception {
		// Users who are not logged in are sent to the login page. finish() only schedules closing,
		// so the rest of the view setup still runs.
		if(!UserInfo.getInstance().isLogin()){
			try {
				Util.jumpToLoginPage(FeedCommentActivity.this);
				FeedCommentActivity.this.finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		setContent(R.layout.group_comment_list);
		setTitleBar(R.layout.title_view);
		ViewGroup titleBar = getTitleBar();
		title_center_textView = (TextView) titleBar
				.findViewById(R.id.title_center_textView);
		title_center_textView.setText("评论");
		titlebar_left_view = (ImageView) titleBar
				.findViewById(R.id.titlebar_left_view);
		// Keeps the soft keyboard hidden when the screen opens, even though it holds an input box.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		group_discuss_list = (DragListView) findViewById(R.id.group_discuss_list);
		discussContent = (EditText) findViewById(R.id.group_discuss);
		// Enables both pull-to-refresh and load-more on the list.
		group_discuss_list.setRefreshableAndLoadMoreable(true, true);
		group_discuss_submit = (Button) findViewById(R.id.group_discuss_submit);
	}

	@Override
	public void initData() throws Exception {
		feedId = getIntent().getStringExtra("feed_id");
		porvider = new RequestActivityPorvider(this, this);
		loadData();
	}

	private void loadData() {
		porvider.requestFeedCommentList(feedId, "feedCommentList", page, count);
	}

	@Override
	public void fillView() throws Exception {

		// The cache file name is the action name plus feedId, so each feed has its own file. A
		// missing or empty result leaves the list empty until the network request answers.
		String result = FileHelper.getStringFromFile(
				Constants.SD_DETAILS_FEED_Path, "feedCommentList" + feedId);
		if (result != null && !result.isEmpty()) {
			fillListViewByCache(result);
		}

	}

	private void fillListViewByCache(String result) throws Exception {
		ListResult listResult = new ListResult();
		// Cached text is used only if its code field is "0". Its data field is then parsed with
		// Gson into JuShuoComList.
		if (JsonUtils.getSuccessData(result, "code").equals("0")) {
			listResult.parse(result);

			String dataStr = JsonUtils.getSuccessData(result, "data");
			if (dataStr != null && !dataStr.isEmpty()) {

				Gson gson = new MyGsonBuilder().createGson();
				JuShuoComList juShuoComList = gson.fromJson(dataStr.toString(),
						JuShuoComList.class);
				if (juShuoComList != null && juShuoComList.getList().size() > 0) {
					fillCommentListViewByData(juShuoComList.getList());
				}
			}

		}
	}

	@Override
	public void initListener() throws Exception {
		try {
			group_discuss_list
					.setOnRefreshAndLoadMoreListener(new DragListView.onRefreshAndLoadMoreListener() {
						@Override
						public void onRefresh() {
							page = 1;
							porvider.requestFeedCommentList(feedId,
									"feedCommentList", page, count);
						}

						@Override
						public void onLoadMore() {
							// page is advanced before the request, so the success handler sees the
							// page it asked for. Going from 1 to 2 means the results are appended
							// rather than replacing the list.
							page++;
							porvider.requestFeedCommentList(feedId,
									"feedCommentList", page, count);
						}
					});
			titlebar_left_view.setOnClickListener(this);
			group_discuss_submit.setOnClickListener(this);
		} catch (Exception e) {
		}
	}

	@Override
	public void handleActionError(String actionName, Object object) {
		super.handleActionError(actionName, object);
		if (actionName.equals("addfeedComment")) {
			showToast("评论失败,请重试!");
			group_discuss_submit.setClickable(true);
		}
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		if (actionName.equals("feedCommentList")) {
			try {

				JuShuoComList juShuoComList = (JuShuoComList) object;
				List<JuShuoComList.ComList> tempComLists = juShuoComList.getList();
				MLog.i("tempComLists", tempComLists.toString());
				// A page shorter than count means nothing is left to load. For example, 12
				// comments with count 20 marks the list as having no more.
				if (tempComLists.size() < count) {
					group_discuss_list.noMore();
				}
				if (tempComLists != null && tempComLists.size() > 0) {
					fillCommentListViewByData(tempComLists);
				}
			} catch (Exception e) {
			}
		} else if (actionName.equals("addfeedComment")) {
			String result = (String) object;
			// Only a result of "succeed" clears the box, re-enables submit and reloads page 1, so
			// the new comment shows up in a freshly replaced list.
			if (result.equals("succeed")) {

				discussContent.setText("");
				group_discuss_submit.setClickable(true);
				page = 1;
				loadData();
			}
		}
	}

	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		// Ends both the refresh and the load-more indicators after every action, whichever one was
		// running.
		group_discuss_list.completeRefresh();
		group_discuss_list.completeLoadMore();
	}

	private void fillCommentListViewByData(List<JuShuoComList.ComList> tempComLists) {
		// Page 1 replaces the list and later pages append to it. The title shows the running
		// total, e.g. 20 comments on page 1 plus 5 on page 2 gives 评论(25).
		if (page == 1) {
			comList.clear();
		}

		comList.addAll(tempComLists);
		title_center_textView.setText("评论(" + comList.size() + ")");

		// The adapter is built once over comList itself, so later changes to that list only need
		// notifyDataSetChanged.
		if (commentListAdapter == null) {
			commentListAdapter = new FeedCommentListAdapter(this, comList);
			group_discuss_list.setAdapter(commentListAdapter);
		} else {
			commentListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.titlebar_left_view:
				finish();
				break;
			case R.id.group_discuss_submit:
				String content = discussContent.getText().toString().trim();
				String sendContent = null;
				if (content != null && !content.isEmpty() && content != null) {
					sendContent = content;
				}
				
				// Checks go in order: logged in, then non-empty after trimming, then at most 140
				// characters. Each failure stops before any request is sent.
				if(!UserInfo.getInstance().isLogin()){
					Util.jumpToLoginPage(this);
					break;
				}
				if (content == null || "".endsWith(content) || "".equals(content)) {
					showToast("请输入文字!");
					break;
				}
				
				if (content.length() > 140) {
					showToast("评论不能超多140个字!");
					break;
				}
				porvider.requestAddFeedComment(feedId, "addfeedComment",
						sendContent);
				// Blocks repeat taps while the request runs. handleActionError and the success
				// handler make the button clickable again.
				group_discuss_submit.setClickable(false);
				break;

			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The list is released only after super.onDestroy has run.
		comList = null;
	}

}
