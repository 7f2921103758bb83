/*
 * Lists the comments for one meeting place, identified by the point_id extra, and pages through
 * them 20 at a time. initData creates the provider and adapter and sends the first request.
 * Responses come back through handleActionSuccess, where the action name picks how the results
 * join datalist: "comment" means a reload from page 0 and "morecomment" means the next page. The
 * adapter wraps that same datalist, so each branch changes the list and then calls
 * notifyDataSetChanged. An OK result from the publish screen sends another page-0 request.
 */
package com.quaravel.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.adapter.ActivitesCommentListAdapter;
import com.quaravel.app.customview.DragListView;
import com.quaravel.app.customview.ScoreBar;
import com.quaravel.app.models.Comment;
import com.quaravel.app.models.CommentList;
import com.quaravel.app.requestporvider.RequestMeetingPlacePorvider;

import java.util.ArrayList;
import java.util.List;

public class MeetingPlaceCommentListActivity extends BaseActivity {
	private RequestMeetingPlacePorvider porvider;

	/**
	 * Zero-based index of the last requested page; refreshData resets it and moreData advances it
	 * before each request.
	 */
	private int page = 0;

	private View backView;

	private TextView fnameTV;
	private ScoreBar commentScoreAverageSb;
	private TextView commentScoreAverageTV;
	private DragListView listView;

	private ActivitesCommentListAdapter adapter;

	/**
	 * Page size sent with every comment request.
	 */
	private int count = 20;

	private ImageView mSentCommentMessage = null;

	/**
	 * Request code for the publish screen, matched again in onActivityResult.
	 */
	private static final int RESULT_FLAG_COMMENT_EVENT = 0;

	/**
	 * Backing list shared with the adapter; this class only appends to it and never clears it.
	 */
	private List<Comment> datalist = new ArrayList<Comment>();

	private String point_id = null;

	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.activity_commentlist);
		setTitleBar(R.layout.titlebar_commentlist);

		backView = findViewById(R.id.titlebar_back_view);
		fnameTV = (TextView) findViewById(R.id.fname_tv);
		commentScoreAverageSb = (ScoreBar) findViewById(R.id.comment_score_average_bar);
		commentScoreAverageTV = (TextView) findViewById(R.id.comment_score_average_tv);
		listView = (DragListView) findViewById(R.id.comment_list);

		mSentCommentMessage = (ImageView) findViewById(R.id.sent_comment_message);
	}

	@Override
	public void initData() throws Exception {
		// The provider has to exist before refreshData runs below, because that call uses it.
		porvider = new RequestMeetingPlacePorvider(this, this);

		adapter = new ActivitesCommentListAdapter(this, datalist);

		point_id = getIntent().getStringExtra("point_id");

		refreshData();
	}

	@Override
	public void fillView() throws Exception {
		// Concatenating with "" turns a missing fname extra into the text "null" instead of
		// passing null. The score extra defaults to 0.0 and is replaced once a response carries
		// score_average.
		fnameTV.setText("" + getIntent().getStringExtra("fname"));
		commentScoreAverageSb.setNum(getIntent().getFloatExtra("score", 0.0F));
		commentScoreAverageTV.setText("" + getIntent().getFloatExtra("score", 0.0F));
		listView.setAdapter(adapter);
	}

	@Override
	public void initListener() throws Exception {
		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MeetingPlaceCommentListActivity.this.finish();
			}
		});

		// pull-to-refresh is disabled, only load-more is active
		listView.setRefreshableAndLoadMoreable(false, true);
		listView.setOnRefreshAndLoadMoreListener(new DragListView.onRefreshAndLoadMoreListener() {

			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				moreData();
			}
		});

		mSentCommentMessage.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
						    Intent intent = new Intent(MeetingPlaceCommentListActivity.this,
							    PublishMeetingPlaceCommentActivity.class);
						    intent.putExtra("point_id", point_id);
						    startActivityForResult(intent, RESULT_FLAG_COMMENT_EVENT);
						}
					});
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);

		if ("comment".equals(actionName)) {
			CommentList commentList = (CommentList) object;
			commentScoreAverageSb.setNum(commentList.getScore_average());
			commentScoreAverageTV.setText("" + commentList.getScore_average());

			// A reload does not clear the list. When the list already has items, only comments
			// that contains() does not find, by Comment's equals, are added to the end, so a
			// reload after a new post adds just the unseen ones.
			if (datalist != null && !datalist.isEmpty()) {
				List<Comment> list = commentList.getList();
				for (Comment cc : list) {
					if (!datalist.contains(cc)) {
						datalist.add(cc);
					}
				}
			} else {
				datalist.addAll(commentList.getList());
			}
			adapter.notifyDataSetChanged();
		} else if ("morecomment".equals(actionName)) {
			CommentList commentList = (CommentList) object;
			commentScoreAverageSb.setNum(commentList.getScore_average());
			commentScoreAverageTV.setText("" + commentList.getScore_average());

			// Load-more pages are appended without the duplicate check.
			datalist.addAll(commentList.getList());
			adapter.notifyDataSetChanged();
			// page_num is compared with the number of pages loaded so far (page + 1). With
			// page_num 3, loading page 1 gives 3 > 2 and keeps load-more on, while loading page 2
			// gives 3 > 3, which is false, so noMore is called.
			if (commentList.getPage_num() > page + 1) {
				listView.completeLoadMore();
			} else {
				listView.noMore();
			}
		}

	}

	private void refreshData() {
		page = 0;
		porvider.requestMeetingPlaceComment(point_id, page, count, "comment");
	}

	private void moreData() {
		page++;
		porvider.requestMeetingPlaceComment(point_id, page, count, "morecomment");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful publish reloads; a cancelled one leaves the list unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case RESULT_FLAG_COMMENT_EVENT:
				refreshData();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
