/*
 * Lists comments for either an activity or a point, picked by the "num" intent extra. When num is
 * 1 it runs in point mode: it reads point_id and hides the publish button and creator name. Any
 * other value selects activity mode, which uses activity_id. refreshData asks for page 0 under the
 * action name "comment" or "point_comment", and both responses replace the list. Load-more raises
 * the page and asks under "morecomment", whose response is appended and decides whether more pages
 * remain. Publishing needs a login, and a RESULT_OK return from the publish screen reloads page 0.
 */
package com.quaravel.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaravel.app.Constants;
import com.quaravel.app.R;
import com.quaravel.app.adapter.ActivitesCommentListAdapter;
import com.quaravel.app.customview.DragListView;
import com.quaravel.app.customview.ScoreBar;
import com.quaravel.app.models.Comment;
import com.quaravel.app.models.CommentList;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.requestporvider.RequestActivityPorvider;
import com.quaravel.app.ui.registerandlogin.activity.LoginWithCacheActivity;
import com.quaravel.app.ui.registerandlogin.activity.LoginWithoutCacheActivity;
import com.quaravel.app.utils.FileHelper;
import com.quaravel.app.utils.MLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动评论列表，查看点评所有评论的功能
 */
public class ActivityCommentListActivity extends BaseActivity {
	/**
	 * Request code for PublishActivityCommentActivity, matched in onActivityResult.
	 */
	private static final int RESULT_FLAG_COMMENT_EVENT = 1;
	private View backView;// 返回按钮
	private TextView fnameTV;// 创建人名
	private ScoreBar commentScoreAverageSb;// 创建人平均评分
	private TextView commentScoreAverageTV;
	private DragListView listView;
	private RequestActivityPorvider porvider;// 请求类
	private ActivitesCommentListAdapter adapter;// 活动的评论列表适配器
	/**
	 * Pages here are 0-based, so the first request sends page 0.
	 */
	private int page = 0;// 页码
	private int count = 20;// 数量
	private ImageView sent_comment_message = null;
	private int num;
	private List<Comment> datalist = new ArrayList<Comment>();
	private String activity_id=null;
	private String point_id=null; 
	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.activity_commentlist);
		setTitleBar(R.layout.titlebar_commentlist);
		backView = findViewById(R.id.titlebar_back_view);
		fnameTV = (TextView) findViewById(R.id.fname_tv);
		commentScoreAverageSb = (ScoreBar) findViewById(R.id.comment_score_average_bar);
		commentScoreAverageTV = (TextView) findViewById(R.id.comment_score_average_tv);
		listView = (DragListView) findViewById(R.id.comment_list);
		sent_comment_message = (ImageView) this
				.findViewById(R.id.sent_comment_message);
		
		// initData and fillView also branch on num, so it must be read before they run; any value
		// other than 1 means activity mode.
		num = getIntent().getIntExtra("num", 0);
		if(num==1){
			sent_comment_message.setVisibility(View.GONE);
			fnameTV.setVisibility(View.GONE);//名称隐藏掉.
		}
	}

	@Override
	public void initData() throws Exception {
		if(num==1){
			point_id = getIntent().getStringExtra("point_id");
		}else{
			activity_id = getIntent().getStringExtra("activity_id");
		} 
		 
		 
		
		porvider = new RequestActivityPorvider(this, this);
		adapter = new ActivitesCommentListAdapter(this, datalist,1);
		refreshData();

	}

	@Override
	public void fillView() throws Exception {
		if(num!=1){
			fnameTV.setText(""+getIntent().getStringExtra("fname"));
		} 
 
		commentScoreAverageSb.setNum(getIntent().getFloatExtra("score", 0));
		// A missing or zero score extra hides the numeric text, while e.g. 4.5 is shown as "4.5"
		// next to the bar.
		if(getIntent().getFloatExtra("score", 0)==0){
			commentScoreAverageTV.setVisibility(View.GONE);
		}else{
			commentScoreAverageTV.setText(""+getIntent().getFloatExtra("score", 0));
		}
		listView.setAdapter(adapter);
	}

	@Override
	public void initListener() throws Exception {
		// 返回按钮
		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 上拉加载更多数据
		listView.setRefreshableAndLoadMoreable(false, true);
		listView
				.setOnRefreshAndLoadMoreListener(new DragListView.onRefreshAndLoadMoreListener() {

					// Empty because refresh is turned off just above; reloading goes through
					// refreshData instead.
					@Override
					public void onRefresh() {

					}

					@Override
					public void onLoadMore() {
						moreData();
					}
				});

		// 点击发表评论按钮的逻辑
		sent_comment_message.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String myPhoneNumber;
				if (!UserInfo.getInstance().isLogin()) {
					// When the user is not logged in, a cached phone number in the login file
					// chooses the login screen that reuses it. The return below keeps the publish
					// screen from opening.
					myPhoneNumber = FileHelper.getStringFromFile(Constants.REGISTER_AND_LOGIN, "myPhoneNumber");
					/* 登录过 */
					if (myPhoneNumber != null) {
						startActivity(new Intent(ActivityCommentListActivity.this, LoginWithCacheActivity.class));
					} else {
						startActivity(new Intent(ActivityCommentListActivity.this, LoginWithoutCacheActivity.class));
					}
					return;
				} 
				Intent intent = new Intent(ActivityCommentListActivity.this, PublishActivityCommentActivity.class);
				// Only activity_id is passed; in point mode this button is hidden, so this path is
				// only reached in activity mode.
				intent.putExtra("activity_id", activity_id); 
				startActivityForResult(intent, RESULT_FLAG_COMMENT_EVENT);
				
			}
		});

	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			// First-page responses clear the list before adding, so a reload after posting a
			// comment does not duplicate rows.
			if ("comment".equals(actionName)) {
				// 这里完成评论获取成功处理数据和浏览处理
				if (!datalist.isEmpty()) {
					datalist.clear();
				}
				CommentList comments = (CommentList) object;
				if (comments != null) {
					commentScoreAverageSb.setNum(comments.getScore_average());// 设置评分数值
				}
				if(comments.getScore_average()==0){
					commentScoreAverageTV.setVisibility(View.GONE);
				}else{
					commentScoreAverageTV.setText(""+comments.getScore_average());
				}
				List<Comment> list = comments.getList();
				// Only the first comment is checked: a null, literal "null" or empty ctime on it
				// is shown as "刚刚" instead.
				if (list.get(0).getCtime() == null
						|| list.get(0).getCtime().equals("null")
						|| list.get(0).getCtime().equals("")) {
					list.get(0).setCtime("刚刚");
				}
				datalist.addAll(list);
				adapter.notifyDataSetChanged();
			}else if("point_comment".equals(actionName)){
				
					if (!datalist.isEmpty()) {
						datalist.clear();
					}
					CommentList comments =(CommentList) object;
					
					commentScoreAverageSb.setNum(comments.getScore_average());
					
					if(comments.getScore_average()==0){
						commentScoreAverageTV.setVisibility(View.GONE);
					}else{
						commentScoreAverageTV.setText(""+comments.getScore_average());
					}
					List<Comment> list = comments.getList();
					if (list.get(0).getCtime() == null
							|| list.get(0).getCtime().equals("null")
							|| list.get(0).getCtime().equals("")) {
						list.get(0).setCtime("刚刚");
					}
					datalist.addAll(list);
					adapter.notifyDataSetChanged();
				
			}  else if ("morecomment".equals(actionName)) {
				// 这里完成更多评论数据的处理逻辑
				CommentList comments = (CommentList) object;

				commentScoreAverageSb.setNum(comments.getScore_average());// 设置评分数值
				
				if(comments.getScore_average()==0){
					commentScoreAverageTV.setVisibility(View.GONE);
				}else{
					commentScoreAverageTV.setText(""+comments.getScore_average());
				}

				datalist.addAll(comments.getList());
				adapter.notifyDataSetChanged();
				// page is 0-based, so page + 1 is the number of pages loaded; e.g. page_num 3 at
				// page 1 gives 3 > 2 and load-more stays on, while page 2 gives 3 > 3, which is
				// false, so noMore is shown.
				if (comments.getPage_num() > page + 1) {
					listView.completeLoadMore();
				} else {
					listView.noMore();// 最后一页，显示没有更多了
				}
			}
		} catch (Exception e) {
			MLog.e("xp", "获取活动评论出错");
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK return is handled, and then only for the publish request code.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case RESULT_FLAG_COMMENT_EVENT: //评论或回复成功，刷新评论列表
				refreshData();
				break;
			}
		}
	}

	/**
	 * 重新加载数据
	 */
	private void refreshData() {
		// The list is not cleared here; the first-page handlers clear it when the response
		// arrives, so old rows stay visible until then.
		page = 0;
		
		if(num==1){
			// The action name chosen here tells handleActionSuccess which branch to run.
			porvider.requestPointComment(point_id, page, count, "point_comment");
		}else{ 
			porvider.requestActivityComment(activity_id, page, count, "comment");
		}
		
		
	}

	/**
	 * 加载更多数据
	 */
	private void moreData() {
		page++;
		if(num==1){
			// Both modes use "morecomment", so one append branch serves point and activity pages
			// alike.
			porvider.requestPointComment(point_id, page, count, "morecomment");
		}else{
		porvider.requestActivityComment(activity_id, page, count, "morecomment");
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
