/*
 * Shows a paged, expandable list of comments for the user id passed in the intent, with
 * pull-to-refresh and load-more. initData sends the first page request, registers this activity as
 * the request callback, and binds the adapter to the shared mList. Success callbacks either
 * replace mList (page 1) or append to it (later pages), and the finish callback ends both list
 * indicators.
 */
package com.quaravel.app.ui.others.activity;

import android.view.View;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.activity.BaseActivity;
import com.quaravel.app.customview.DragExpandListView;
import com.quaravel.app.data.user.UserRequest;
import com.quaravel.app.models.ActComment;
import com.quaravel.app.ui.others.activity.adapter.FriendCommentsAdapter;

import java.util.ArrayList;
import java.util.List;

public class FriendCommentsActivity extends BaseActivity
		implements
			UserRequest.HandleUserRequest,
			DragExpandListView.onRefreshAndLoadMoreListener {

	private DragExpandListView mExpandlistView;
	private FriendCommentsAdapter adapter;
	private UserRequest mUserRequest;
	private List<ActComment> mList = new ArrayList<ActComment>();
	/**
	 * Page index sent with each request; the value 1 makes a successful response replace the list
	 * rather than append to it.
	 */
	private int mPage = 1;
	private int mCount = 10;
	private String mUserId;

	@Override
	public void initViewFromXML() throws Exception {
		setTitleBar(R.layout.title_view_black);
		setContent(R.layout.activity_friend_comments);
		mExpandlistView = (DragExpandListView) findViewById(R.id.expand_listView);
		((TextView) findViewById(R.id.titlebar_left_viewtxt)).setText("聚友评价");
		findViewById(R.id.titlebar_left_view).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
	}

	@Override
	public void initData() throws Exception {
		mUserId = getIntent().getStringExtra("user_id");
		mUserRequest = new UserRequest(this, deviceWidth);
		mUserRequest.requestEvaluation("act_comments", mPage, mCount, mUserId);
		mUserRequest.setMhandleUserRequest(this);
		adapter = new FriendCommentsAdapter(this, mList, deviceHeight,
				deviceWidth, mExpandlistView);
		mExpandlistView.setAdapter(adapter);
		mExpandlistView.setOnRefreshAndLoadMoreListener(this);
		mExpandlistView.setRefreshableAndLoadMoreable(true, true);
	}

	@Override
	public void fillView() throws Exception {
	}

	@Override
	public void initListener() throws Exception {
	}

	@Override
	public void afterRequestEvaluationSuccess(List<ActComment> list) {
		// A null or empty first page clears the list and shows the no-content view; an empty later
		// page leaves the rows already shown.
		if (list == null || list.size() == 0) {
			if (mPage == 1) {
				mList.clear();
				adapter.notifyDataSetChanged();
				findViewById(R.id.no_content).setVisibility(View.VISIBLE);
			}
		}
		if (list != null && list.size() > 0) {
			if (mPage == 1) {
				mList.clear();
				findViewById(R.id.no_content).setVisibility(View.GONE);
				mExpandlistView.canLoadMore();
			}
			mList.addAll(list);
			adapter.notifyDataSetChanged();
			mExpandlistView.expandGroup(0);
		} else {
			// A null or empty result on any page turns off further load-more.
			mExpandlistView.noMore();
		}
	}

	@Override
	public void afterRequestEvaluationFinish() {
		// Refresh and load-more requests share this one callback, so both indicators are ended
		// here.
		mExpandlistView.completeRefresh();
		mExpandlistView.completeLoadMore();
	}

	@Override
	public void onRefresh() {
		mPage = 1;
		mUserRequest.requestEvaluation("act_comments", mPage, mCount, mUserId);
	}

	@Override
	public void onLoadMore() {
		// Example: after page 1, load-more requests page 2 with count 10, and its rows are
		// appended in the success callback.
		mPage++;
		mUserRequest.requestEvaluation("act_comments", mPage, mCount, mUserId);
	}

}
