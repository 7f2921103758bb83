/*
 * Shows the detail page of one meeting place, chosen by the "point_id" intent extra, and fills in
 * its header, stats, related activities and up to two comments from a MeetingPlacesInfo object.
 * initData first parses a cached JSON copy from a file, then loadData asks
 * RequestMeetingPlacePorvider for fresh data. Replies come back to handleActionSuccess,
 * handleActionError and handleActionFinish, keyed by the action-name string passed with each
 * request; "activityinfo" replaces info and reruns fillView. Like and collect replies, and a
 * successful comment, each trigger a reload. The photo album is fetched on first open, kept in
 * albumList, and cleared after an upload so it is fetched again.
 */
package com.quaravel.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quaravel.app.Constants;
import com.quaravel.app.R;
import com.quaravel.app.core.MyGsonBuilder;
import com.quaravel.app.customview.ScoreBar;
import com.quaravel.app.models.ImageItem;
import com.quaravel.app.models.MeetingPlacesInfo;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.models.juba.activity.ActivityListItem;
import com.quaravel.app.pay.UploadLogTools;
import com.quaravel.app.requestporvider.RequestMeetingPlacePorvider;
import com.quaravel.app.ui.juba.activity.activity.ActivityInfoActivity;
import com.quaravel.app.umeng.SharePopWindow;
import com.quaravel.app.utils.FileHelper;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.ImageUrlUtils;
import com.quaravel.app.utils.JsonUtils;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.PreferenceHelper;
import com.quaravel.app.utils.Tools;
import com.quaravel.app.utils.Util;
import com.quaravel.app.widget.refresh.PullToRefreshBase;
import com.quaravel.app.widget.refresh.PullToRefreshScrollView;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description: 聚点详情界面
 *
 */
public class MeetingPlaceInfoActivity extends BaseActivity {
	/**
	 * Request codes for the comment and photo-upload screens started with startActivityForResult;
	 * onActivityResult switches on them to decide whether to reload the page or update the album
	 * count.
	 */
	private final int RESULT_FLAG_COMMENT_EVENT = 1, RESULT_FLAG_UPLOAD_EVENT = 2;
	/**
	 * Created in initData. Every request passes an action name as its last argument, and the reply
	 * reaches the handleAction methods with that same name.
	 */
	private RequestMeetingPlacePorvider porvider;

	/**
	 * Stays null until the cache file or the "activityinfo" reply fills it, and fillView does
	 * nothing while it is null. The like and collect handlers flip its is_agree and is_collect
	 * flags, so a second tap sees the new state before the reload returns.
	 */
	private MeetingPlacesInfo info;
	private View backView;// 返回图标
	private ImageView imageIV;// 图片icon
	private TextView photo_countTV;// 组图
	private TextView f_nameTV;// 看点名称
	private ScoreBar activityCommentSBar;
	private TextView commentScoreTV;// 评分
	private TextView commentPeopleCountTV;// 评价人次
	private TextView typeTV;// 类型
	private TextView collect_countTV;// 收藏人数
	private TextView agree_countTV;// 赞
	private TextView judianTV;// 聚点
	private TextView locationTV;// 主场
	private View locationMapView;// 主场
	private ImageView callPhoneIV;
	private TextView distanceTV;// —距离
	private TextView introTV;// 简介
	private View introView;// 简介
	private LinearLayout otherActivitycontainer;// 其他活动容器
	private View favourView;
	private ImageView favourIV;
	private TextView favourTV;
	private View collectView;
	private ImageView collectIV;
	private TextView collectTV;
	private View commentView;// 评论
	private Button promactivitiesBT;// 发起活动
	private ScoreBar commentScoreAverageSb;// 评分条
	private TextView commentScoreAverageTV;// 评分数字
	private LinearLayout commentContainer;// 评论
	private View commentMoreView;// 评论
	private View albumView;// 相册全部显示
	/**
	 * null means the album has not been fetched yet, and showImagePage requests it in that case; a
	 * successful upload sets it back to null to force a fresh fetch.
	 */
	private ArrayList<ImageItem> albumList;// 相册数据
	private View picUploadView;// 拍照上传按钮
	/**
	 * Cover picture URL, copied from info in fillView. The album count label is only written while
	 * it is non-empty, and on a failed album request a non-empty value is shown as a one-picture
	 * album.
	 */
	private String cpic = null;
	private PullToRefreshScrollView myScrollView = null;
	private SharePopWindow mSharePopWindow;

	/**
	 * Binds every view field from the content and title-bar layouts, then shows the loading
	 * dialog. The dialog stays up until fillView has data or handleActionFinish dismisses it; the
	 * listeners in initListener use these fields, so they must be bound first.
	 */
	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.activity_meetingplacesinfo);
		setTitleBar(R.layout.titlebar_meetingplacesinfo);
		myScrollView = (PullToRefreshScrollView) findViewById(R.id.myScrollView);
		backView = findViewById(R.id.titlebar_back_view);
		imageIV = (ImageView) findViewById(R.id.image_iv);
		photo_countTV = (TextView) findViewById(R.id.photo_count_tv);
		f_nameTV = (TextView) findViewById(R.id.f_name_tv);
		activityCommentSBar = (ScoreBar) findViewById(R.id.comment_score_bar);
		commentScoreTV = (TextView) findViewById(R.id.comment_score_tv);
		commentPeopleCountTV = (TextView) findViewById(R.id.comment_people_count_tv);
		typeTV = (TextView) findViewById(R.id.type_tv);
		collect_countTV = (TextView) findViewById(R.id.collect_count_tv);
		agree_countTV = (TextView) findViewById(R.id.agree_count_tv);
		judianTV = (TextView) findViewById(R.id.judian_tv);
		locationTV = (TextView) findViewById(R.id.location_tv);
		locationMapView = findViewById(R.id.location_view);
		callPhoneIV = (ImageView) findViewById(R.id.call_phone_iv);
		distanceTV = (TextView) findViewById(R.id.distance_tv);
		introTV = (TextView) findViewById(R.id.intro_tv);
		introView = findViewById(R.id.intro_view);
		// 其他活动容器
		otherActivitycontainer = (LinearLayout) findViewById(R.id.otheractivity_container);
		// 点赞
		favourView = findViewById(R.id.favour_view);
		favourIV = (ImageView) findViewById(R.id.favour_iv);
		favourTV = (TextView) findViewById(R.id.favour_tv);
		// 收藏
		collectView = findViewById(R.id.collect_view);
		collectIV = (ImageView) findViewById(R.id.collect_iv);
		collectTV = (TextView) findViewById(R.id.collect_tv);
		// 评论
		commentView = findViewById(R.id.bottom_comment_view);
		// 发起活动
		promactivitiesBT = (Button) findViewById(R.id.promactivities_bt);
		commentScoreAverageSb = (ScoreBar) findViewById(R.id.comment_score_average_bar);
		commentScoreAverageTV = (TextView) findViewById(R.id.comment_score_average_tv);
		commentMoreView = findViewById(R.id.comment_more_view);
		commentContainer = (LinearLayout) findViewById(R.id.comment_container);
		albumView = findViewById(R.id.album_view);
		picUploadView = findViewById(R.id.pic_upload_view);

		showLoadingDialog();
	}

	/**
	 * Prepares the share window and the request provider, then tries the local cache: the file
	 * named by point_id under Constants.SD_DETAILS_POINT_Path holds a full response, and its
	 * "data" part is parsed with Gson into info. loadData is issued whether or not the cache was
	 * found, so cached content can be displayed until the network reply replaces it.
	 */
	@Override
	public void initData() throws Exception {
		// The share popup is anchored to the content container.
		mSharePopWindow = new SharePopWindow(this, findViewById(R.id.content_view_container), false, false);
		porvider = new RequestMeetingPlacePorvider(this, this);
		// ----------------------------------------------显示缓存数据-------------------------------------------
		String infoStr = FileHelper.getStringFromFile(Constants.SD_DETAILS_POINT_Path, getIntent().getStringExtra(
				"point_id"));
		// An empty or missing cache leaves info null, so the page waits for the network reply.
		if (!TextUtils.isEmpty(infoStr)) {
			String dataStr = JsonUtils.getSuccessData(infoStr, "data");
			Gson gson = new MyGsonBuilder().createGson();
			info = gson.fromJson(dataStr, MeetingPlacesInfo.class);
		}
		// -----------------------------------------------显示缓存数据------------------------------------------
		loadData();
	}

	/**
	 * Renders info into the views and does nothing while info is null. It runs again after every
	 * "activityinfo" reply, so containers that get rows added are emptied first to avoid
	 * duplicates.
	 */
	@Override
	public void fillView() throws Exception {
		if (info != null) {
			dismissDialog();
			findViewById(R.id.content_view_container).setVisibility(View.VISIBLE);

			cpic = info.getCpic();

			ImageLoaderUtils.getinstance(this).getImage(imageIV,
					ImageUrlUtils.getQiNiuUrl(info.getCpic(), 8, deviceWidth, deviceHeight), R.drawable.default_image);

			f_nameTV.setText(info.getPoint_name());
			// A missing or non-numeric average score falls back to 0 for the score bar, while the
			// raw string is still shown as text.
			float score = 0;
			try {
				score = Float.valueOf(info.getScore_average());
			} catch (Exception e) {
			}
			// The photo count is parsed with no fallback, so photo_count must be a numeric string
			// here; the album label is only set when a cover picture exists.
			int total_phone_num = Integer.parseInt(info.getPhoto_count());
			if (!TextUtils.isEmpty(cpic)) {
				photo_countTV.setText("聚点相册" + total_phone_num);
			}
			activityCommentSBar.setNum(score);
			commentScoreTV.setText(info.getScore_average());
			commentPeopleCountTV.setText(info.getComment_count() + "人评价");

			typeTV.setText("类型:" + info.getType());
			collect_countTV.setText("收藏：" + info.getCollect_count());
			agree_countTV.setText("赞：" + info.getAgree_count());
			judianTV.setText(info.getJudian());
			locationTV.setText(info.getLocation());
			distanceTV.setText("— " + info.getDistance());
			introTV.setText("  " + Util.replaceBlank(info.getIntro()));

			// 其他活动
			List<ActivityListItem> otherActivityList = info.getOtheractivity();
			// A null list leaves the old rows in place; otherwise the container is rebuilt, and
			// each row opens ActivityInfoActivity for its own activity_id.
			if (otherActivityList != null) {
				otherActivitycontainer.removeAllViews();
				for (int i = 0; i < otherActivityList.size(); i++) {
					final ActivityListItem oa = otherActivityList.get(i);

					View oView = View.inflate(this, R.layout.cell_allactivityinfo_other_listitem, null);
					TextView ofname = (TextView) oView.findViewById(R.id.otheractivity_fname_tv);

					ofname.setText(oa.getF_name());
					oView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(MeetingPlaceInfoActivity.this, ActivityInfoActivity.class);
							intent.putExtra("activity_id", oa.getActivity_id());
							MeetingPlaceInfoActivity.this.startActivity(intent);
						}
					});

					// Only the last row hides its divider. With three activities, rows 0 and 1
					// keep it and row 2 drops it.
					if (i == otherActivityList.size() - 1) {
						oView.findViewById(R.id.divder_line_view).setVisibility(View.GONE);
					}
					otherActivitycontainer.addView(oView);
				}
			}

			// Only the exact string "1" counts as liked or collected; "0", null or any other value
			// shows the grey, unset state.
			if ("1".equals(info.getIs_agree())) {
				favourIV.setImageResource(R.drawable.activityinfo_nav_favour_p);
				favourTV.setTextColor(getResources().getColor(R.color.common_red_color));
			} else {
				favourIV.setImageResource(R.drawable.activityinfo_nav_favour_n);
				favourTV.setTextColor(getResources().getColor(R.color.common_font_gray_color));
			}
			if ("1".equals(info.getIs_collect())) {
				collectIV.setImageResource(R.drawable.activityinfo_nav_collect_p);
				collectTV.setTextColor(getResources().getColor(R.color.common_red_color));
			} else {
				collectIV.setImageResource(R.drawable.activityinfo_nav_collect_n);
				collectTV.setTextColor(getResources().getColor(R.color.common_font_gray_color));
			}

			setCommentView();

		}
	}

	/**
	 * Wires all click and refresh handlers. Except for the back button, every handler returns
	 * early when Util.isFastClick() reports true. Most wrap their work in a try that logs the
	 * exception and uploads it through UploadLogTools instead of letting it escape the click.
	 */
	@Override
	public void initListener() throws Exception {
		// 刷新监听
		myScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				try {
					// A throttled pull must end the refresh animation here, because no request is
					// sent and so no "activityinfo" reply will end it.
					if (Util.isFastClick()) {
						myScrollView.onRefreshComplete();
						return;
					}
					// For this request, the refresh animation is ended in handleActionSuccess and
					// handleActionFinish under "activityinfo".
					loadData();
				} catch (Exception e) {
					MLog.e("yyg", "系统奔溃了");
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e, MeetingPlaceInfoActivity.this,
							"MeetingPlaceInfoActivity-onRefresh", "MeetingPlaceInfoActivity-onRefresh");
				}
			}
		});
		imageIV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					if (Util.isFastClick()) {
						return;
					}
					showImagePage();
				} catch (Exception e) {
					MLog.e("yyg", "有错");
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e, MeetingPlaceInfoActivity.this,
							"MeetingPlaceInfoActivity-onClick", "MeetingPlaceInfoActivity-onClick");
				}
			}
		});

		// 分享
		findViewById(R.id.titlebar_share_view).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try{
				// With no share window the tap does nothing; info supplies the image URL, title,
				// share link and share title.
				if (Util.isFastClick() || mSharePopWindow == null) {
					return;
				}
				UMImage imag = new UMImage(MeetingPlaceInfoActivity.this, info.getCpic());
				MLog.i("ssss", info.getCpic());
				mSharePopWindow.setContext(imag, info.getPoint_name(), info.getShare_url(), info.getShare_title());
				mSharePopWindow.showPopWindow();
				} catch (Exception e) {
					MLog.i("yyg", "分享异常");
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e, MeetingPlaceInfoActivity.this,
							"MeetingPlaceInfoActivity-onClick", "MeetingPlaceInfoActivity-onClick");
				}
			}
		});
		albumView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					if (Util.isFastClick()) {
						return;
					}
					showImagePage();
				} catch (Exception e) {
					MLog.e("yyg", "有错");
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e, MeetingPlaceInfoActivity.this,
							"MeetingPlaceInfoActivity-onClick", "MeetingPlaceInfoActivity-onClick");
				}

			}
		});
		// 返回
		backView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MeetingPlaceInfoActivity.this.finish();
			}
		});
		// 点赞
		favourView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					if (Util.isFastClick()) {
						return;
					}
					if (!isLogin()) {
						return;
					}
					// The like is toggled optimistically: the icon, the colour and info.is_agree
					// change at once. The "deleteagree" or "agree" success reply then calls
					// loadData to bring the counts back in line. The like branch also calls
					// loadData right away, so that path issues two reloads.
					if ("1".equals(info.getIs_agree())) {
						favourIV.setImageResource(R.drawable.activityinfo_nav_favour_n);
						favourTV.setTextColor(getResources().getColor(R.color.common_font_gray_color));
						porvider.requestMeetingPlaceDeleteFavour(info.getPoint_id(), "deleteagree");
						info.setIs_agree("0");
					} else {
						favourIV.setImageResource(R.drawable.activityinfo_nav_favour_p);
						favourTV.setTextColor(getResources().getColor(R.color.common_red_color));
						porvider.requestMeetingPlaceFavour(info.getPoint_id(), "agree");
						loadData();
						info.setIs_agree("1");
					}
				} catch (Exception e) {
					MLog.e("yyg", "有错");
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e, MeetingPlaceInfoActivity.this,
							"MeetingPlaceInfoActivity-onClick", "MeetingPlaceInfoActivity-onClick");
				}
			}
		});
		// 收藏
		collectView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					// Collect checks login before the fast-click guard, the reverse of the like
					// handler's order.
					if (!isLogin()) {
						return;
					}

					if (Util.isFastClick()) {
						return;
					}

					// Same optimistic pattern as liking: the UI and is_collect flip immediately,
					// and the "collect" or "deletecollect" success reply reloads the page.
					if ("1".equals(info.getIs_collect())) {
						collectIV.setImageResource(R.drawable.activityinfo_nav_collect_n);
						collectTV.setTextColor(getResources().getColor(R.color.common_font_gray_color));
						porvider.requestMeetingPlaceDeleteCollect(info.getPoint_id(), "deletecollect");

						info.setIs_collect("0");
					} else {
						collectIV.setImageResource(R.drawable.activityinfo_nav_collect_p);
						collectTV.setTextColor(getResources().getColor(R.color.common_red_color));
						porvider.requestMeetingPlaceCollect(info.getPoint_id(), "collect");

						info.setIs_collect("1");
					}
				} catch (Exception e) {
					MLog.e("yyg", "--------收藏聚点有错---->");
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e, MeetingPlaceInfoActivity.this,
							"MeetingPlaceInfoActivity-onClick", "MeetingPlaceInfoActivity-onClick");
				}
			}
		});
		// 发表聚点评论
		commentView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					if (Util.isFastClick()) {
						return;
					}

					Intent intent = new Intent(MeetingPlaceInfoActivity.this, PublishMeetingPlaceCommentActivity.class);
					intent.putExtra("point_id", info.getPoint_id());
					// Started for a result, so a RESULT_OK return from the comment screen reloads
					// the page.
					startActivityForResult(intent, RESULT_FLAG_COMMENT_EVENT);
				} catch (Exception e) {
					MLog.e("yyg", "评论异常");
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e, MeetingPlaceInfoActivity.this,
							"MeetingPlaceInfoActivity-onClick", "MeetingPlaceInfoActivity-onClick");
				}
			}
		});
		// 发起活动
		promactivitiesBT.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					if (Util.isFastClick()) {
						return;
					}

					// Login is checked through UserInfo directly here; a logged-out user is sent
					// to the login page rather than stopped through isLogin().
					if (UserInfo.getInstance().isLogin()) {
						Intent intent = new Intent(MeetingPlaceInfoActivity.this, PublishActivitysActivity.class);
						intent.putExtra("point_id", info.getPoint_id());
						intent.putExtra("point_name", info.getPoint_name());
						intent.putExtra("longitude", info.getLongitude());
						intent.putExtra("latitude", info.getLatitude());
						intent.putExtra("tag", "tag");
						startActivity(intent);
					} else {
						Util.jumpToLoginPage(MeetingPlaceInfoActivity.this);
					}
				} catch (Exception e) {
					MLog.e("yyg", "发起活动异常");
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e, MeetingPlaceInfoActivity.this,
							"MeetingPlaceInfoActivity-onClick", "MeetingPlaceInfoActivity-onClick");
				}
			}
		});

		// 简介
		introView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				try{
				if (Util.isFastClick()) {
					return;
				}
				Intent intent = new Intent(MeetingPlaceInfoActivity.this, WebViewActivity.class);
				intent.putExtra("title", "聚点简介");
				// The page at intro_url is opened in WebViewActivity under a fixed title.
				intent.putExtra("url", info.getIntro_url());
				startActivity(intent);
				} catch (Exception e) {
					MLog.i("yyg", "简介异常");
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e, MeetingPlaceInfoActivity.this,
							"MeetingPlaceInfoActivity-onClick", "MeetingPlaceInfoActivity-onClick");
				}
			}
		});
		// 查看全部评论
		commentMoreView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					if (Util.isFastClick()) {
						return;
					}

					Intent intent = new Intent(MeetingPlaceInfoActivity.this, MeetingPlaceCommentListActivity.class);
					intent.putExtra("point_id", info.getPoint_id());
					intent.putExtra("fname", info.getPoint_name());
					// Same fallback as in fillView: an unparsable average score is passed to the
					// comment list screen as 0.
					float score = 0;
					try {
						score = Float.valueOf(info.getScore_average());
					} catch (Exception e) {
					}
					intent.putExtra("score", score);
					startActivity(intent);
				} catch (Exception e) {
					MLog.e("yyg", "更多评论异常");
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e, MeetingPlaceInfoActivity.this,
							"MeetingPlaceInfoActivity-onClick", "MeetingPlaceInfoActivity-onClick");
				}
			}
		});

		// ----------当前位置--------------
		locationMapView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				try {
					if (Util.isFastClick()) {
						return;
					}

					// The map screen receives this place's name, address, coordinates and phone
					// number.
					Intent intent = new Intent(MeetingPlaceInfoActivity.this, MapActivity.class);
					intent.putExtra("judian", info.getJudian());
					intent.putExtra("location", info.getLocation());
					intent.putExtra("latitude", info.getLatitude());
					intent.putExtra("longitude", info.getLongitude());
					intent.putExtra("phone", info.getPhone());
					startActivity(intent);
				} catch (Exception e) {
					MLog.e("yyg", "当前位置异常");
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e, MeetingPlaceInfoActivity.this,
							"MeetingPlaceInfoActivity-onClick", "MeetingPlaceInfoActivity-onClick");
				}
			}
		});
		// --------------拨打电话---------------
		callPhoneIV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					if (Util.isFastClick()) {
						return;
					}
					// ACTION_DIAL only opens the dialer with the number filled in; the user still
					// places the call, so no call permission is involved.
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + info.getPhone()));
					startActivity(intent);
				} catch (Exception e) {
					MLog.e("yyg", "拨打电话异常");
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e, MeetingPlaceInfoActivity.this,
							"MeetingPlaceInfoActivity-onClick", "MeetingPlaceInfoActivity-onClick");
				}
			}
		});
		// -------------拍照上传---------------
		picUploadView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					// Needs login, the throttle check and a loaded info. It passes the point id
					// and type 2 to PictureUploadActivity, and the result returns under
					// RESULT_FLAG_UPLOAD_EVENT.
					if (!isLogin()) {
						return;
					}
					if (Util.isFastClick()) {
						return;
					}
					if (info == null) {
						return;
					}

					Intent intent = new Intent(MeetingPlaceInfoActivity.this, PictureUploadActivity.class);
					intent.putExtra("point_id", info.getPoint_id());
					intent.putExtra("type", 2);
					startActivityForResult(intent, RESULT_FLAG_UPLOAD_EVENT);
				} catch (Exception e) {
					MLog.e("yyg", "拍照上传有错");
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e, MeetingPlaceInfoActivity.this,
							"MeetingPlaceInfoActivity-onClick", "MeetingPlaceInfoActivity-onClick");
				}
			}
		});

	}

	/**
	 * @Description:相册点击
	 */
	private void showImagePage() throws Exception {
		// Three cases. No album yet with info loaded: show the dialog and request "albumList",
		// whose reply opens the photo wall. Album cached: open it at once. info null: ignore the
		// tap.
		if (albumList == null && info != null) {
			showLoadingDialog();
			porvider.requestMeetingPlacegetsAlbum(info.getPoint_id(), "albumList");
		} else if (albumList != null && info != null) {
			openPhotoWall();
		}
	}

	/**
	 * Routes provider replies by action name after the base class has seen them. Any exception,
	 * including a failing cast or a fillView error, is logged and uploaded rather than rethrown.
	 */
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		try {
			super.handleActionSuccess(actionName, object);
			if ("activityinfo".equals(actionName)) {
				// The reply object is the parsed MeetingPlacesInfo; the refresh is ended before
				// the page is redrawn.
				info = (MeetingPlacesInfo) object;
				myScrollView.onRefreshComplete();
				fillView();
			} else if ("enter".equals(actionName)) {
				// "enter" and "cancle_enter" switch the button's label and then reload the page.
				promactivitiesBT.setText("取消报名");
				loadData();
			} else if ("cancle_enter".equals(actionName)) {
				promactivitiesBT.setText("立即报名");
				loadData();
			} else if ("deleteagree".equals(actionName) || "agree".equals(actionName)) {
				loadData();
			} else if ("collect".equals(actionName) || "deletecollect".equals(actionName)) {
				loadData();
			} else if ("albumList".equals(actionName)) {
				// Each map becomes an ImageItem read from the keys cpic, desc, power, location,
				// type and video_url, kept in list order. For example, two maps give a two-item
				// albumList and then the photo wall opens. A null list leaves albumList null, so
				// the next tap requests it again.
				List<Map<String, Object>> list = (List<Map<String, Object>>) object;
				if (list != null) {
					albumList = new ArrayList<ImageItem>();
					for (Map<String, Object> item : list) {
						ImageItem imageI = new ImageItem();
						imageI.imagePath = (String) item.get("cpic");
						imageI.desc = (String) item.get("desc");
						imageI.power = (String) item.get("power");
						imageI.location = (String) item.get("location");
						imageI.type = (String) item.get("type");
						imageI.video_url = (String) item.get("video_url");
						albumList.add(imageI);
					}
					openPhotoWall();
				}
			}

		} catch (Exception e) {
			MLog.e("yyg", "");
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e, this, "MeetingPlaceInfoActivity-handleActionSuccess",
					"MeetingPlaceInfoActivity-handleActionSuccess");
		}
	}

	/**
	 * "comment" errors are dropped without calling the base handler. An album error with a known
	 * cover picture falls back to an album holding only the cover, with an empty description.
	 * Every other error, including an album error without a cover, goes to the base class.
	 */
	@Override
	public void handleActionError(String actionName, Object object) {
		try {
			if ("comment".equals(actionName)) {
			} else if ("albumList".equals(actionName) && !TextUtils.isEmpty(cpic)) {
				// albumList is normally null here, because showImagePage only requests the album
				// when it is, so the fallback album usually holds exactly one item.
				if (albumList == null) {
					albumList = new ArrayList<ImageItem>();
				}

				ImageItem imageItem = new ImageItem();
				imageItem.imagePath = cpic;
				imageItem.desc = "";
				albumList.add(imageItem);
				openPhotoWall();
			} else {
				super.handleActionError(actionName, object);
			}
		} catch (Exception e) {
			MLog.e("yyg", "有错");
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e, this, "MeetingPlaceInfoActivity-handleActionError",
					"MeetingPlaceInfoActivity-handleActionError");
		}
	}

	/**
	 * Ends the pull-to-refresh for "activityinfo" and dismisses the loading dialog for every
	 * action name. This includes the dialog shown by initViewFromXML and by showImagePage.
	 */
	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		if ("activityinfo".equals(actionName)) {
			myScrollView.onRefreshComplete();
		}
		dismissDialog();
	}

	/**
	 * @Description:填充评论
	 */
	@SuppressWarnings("deprecation")
	private void setCommentView() throws Exception {
		// The comment section is hidden when the list is null or empty; otherwise it shows the
		// average score and at most the first two comments.
		if (info.getComment() != null && info.getComment().size() > 0) {
			float scoreA = 0;
			try {
				scoreA = Float.valueOf(info.getScore_average());
			} catch (Exception e) {
			}

			// comment_count, not the list size, decides whether the "see all" link appears; a
			// non-numeric count is treated as 0, which hides the link.
			float count = 0;
			try {
				count = Float.valueOf(info.getComment_count());
			} catch (Exception e) {
			}

			findViewById(R.id.comment_view).setVisibility(View.VISIBLE);

			commentScoreAverageSb.setNum(scoreA);
			commentScoreAverageTV.setText(info.getScore_average() + "");
			// Cleared first because every reload calls this method again.
			commentContainer.removeAllViews();
			for (int i = 0; i < info.getComment().size() && i < 2; i++) {
				View commentItem = View.inflate(this, R.layout.cell_allactivity_comment_listitem, null);
				ScoreBar scoreBar = (ScoreBar) commentItem.findViewById(R.id.comment_score_sb);
				TextView uname = (TextView) commentItem.findViewById(R.id.comment_uname_tv);
				TextView lv = (TextView) commentItem.findViewById(R.id.comment_lv_number_tv);
				TextView content = (TextView) commentItem.findViewById(R.id.comment_content_tv);
				TextView timeTV = (TextView) commentItem.findViewById(R.id.comment_time_tv);

				try {
					// A non-numeric per-comment score leaves that bar at its default value.
					int score = Integer.parseInt(info.getComment().get(i).getScore());
					scoreBar.setNum(score);
				} catch (Exception e) {
				}
				// A null user name is shown as "游客".
				uname.setText(info.getComment().get(i).getUname() == null ? "游客" : info.getComment().get(i).getUname());
				lv.setText("LV" + info.getComment().get(i).getLv_number());
				content.setText(info.getComment().get(i).getContent() + "");
				// ctime is turned into a string, whatever its type, before Tools.formatMMddHHmm
				// formats it.
				timeTV.setText(Tools.formatMMddHHmm("" + info.getComment().get(i).getCtime()));

				// A row gets a divider if another comment follows it in the list, or if the list
				// has more than two comments. With 1 comment no row gets one; with 2, only row 0;
				// with 3 or more, both shown rows.
				if (info.getComment().size() > 2 || i < info.getComment().size() - 1) {
					commentItem.findViewById(R.id.divder_line_view).setVisibility(View.VISIBLE);
				}
				commentContainer.addView(commentItem);
			}

			// For example, a comment_count of "5" shows the link as "查看全部5条评论", while "2" hides
			// it.
			if (count > 2) {
				commentMoreView.setVisibility(View.VISIBLE);
				TextView score_count = (TextView) commentMoreView.findViewById(R.id.comment_more_totalnum_tv);
				score_count.setText(info != null ? "查看全部" + info.getComment_count() + "条评论" : "查看全部评论");
			} else {
				commentMoreView.setVisibility(View.GONE);
			}

		} else {
			findViewById(R.id.comment_view).setVisibility(View.GONE);
		}
	}

	/**
	 * arg0 is the request code, arg1 the result code and arg2 the returned intent. Only RESULT_OK
	 * is handled, so a cancelled comment or upload screen changes nothing.
	 */
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		if (arg1 == Activity.RESULT_OK) {
			switch (arg0) {
			case RESULT_FLAG_COMMENT_EVENT:
				try {
					loadData();
				} catch (Exception e) {
					MLog.e("yyg", "----------系统奔溃了------------->");
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e, this, "MeetingPlaceInfoActivity-onActivityResult",
							"MeetingPlaceInfoActivity-onActivityResult");
				}
				break;
			case RESULT_FLAG_UPLOAD_EVENT:
				try {
					// A default of -1 marks a missing extra and changes nothing. A count of 0 or
					// more discards the cached album, so the next tap fetches it again, and
					// updates the album label. A null arg2 throws here and is caught below.
					int total_phone_num = arg2.getIntExtra("total_phone_num", -1);
					if (total_phone_num >= 0) {
						albumList = null;
						if (TextUtils.isEmpty(cpic)) {
							photo_countTV.setText("用户相册" + total_phone_num);
						} else {
							photo_countTV.setText("用户相册" + total_phone_num);
						}
					}
				} catch (Exception e) {
					MLog.e("yyg", "----------系统奔溃了------------->");
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e, this, "MeetingPlaceInfoActivity-onActivityResult",
							"MeetingPlaceInfoActivity-onActivityResult");
				}
				break;
			}
		}
	}

	/**
	 * @Description: 加载数据
	 */
	private void loadData() throws Exception {
		// Requests fresh details under "activityinfo", using the point_id extra and the
		// coordinates saved under the preference keys "longitu" and "latitu", which default to
		// empty strings. The reply is handled in handleActionSuccess.
		porvider.requestMeetingPlaceInfo(getIntent().getStringExtra("point_id"), PreferenceHelper.getString("longitu", ""), PreferenceHelper.getString("latitu", ""), "activityinfo");
	}

	/**
	 * @Description:打开相册
	 */
	private void openPhotoWall() throws Exception {
		// albumList is an ArrayList, so putExtra takes the Serializable overload, and the list
		// travels to PhotoWallActivity under "images".
		Intent intent = new Intent(MeetingPlaceInfoActivity.this, PhotoWallActivity.class);
		intent.putExtra("images", albumList);
		startActivity(intent);
	}

}
