/*
 * Shows the detail page for one event identified by the "activity_id" extra. It paints first from
 * a serialized list item in the intent, then from disk cache files, then from network responses.
 * From the page the user can sign up, pay, cancel with a refund, collect, comment, share, call,
 * open a map or enter a group chat. Every request goes through porvider with a string tag, and
 * handleActionSuccess dispatches on that tag to update the shared field info, the album list, the
 * comment list and the collect icons. fillViewByData turns info into the header, price, time,
 * avatars, other-events strip and sign-up button state, and is reached from the cache, from
 * onResume and from each "activityinfo" response. The "type_id" extra equal to "145" switches the
 * layout, the button wording and some sign-up rules, and leaving the screen hands changes back to
 * the caller through mOnActivityResult with result code 2.
 */
package com.quaravel.app.ui.juba.activity.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaravel.app.Constants;
import com.quaravel.app.R;
import com.quaravel.app.activity.ActivityCommentListActivity;
import com.quaravel.app.activity.ApplyForDrawbackActivity;
import com.quaravel.app.activity.BaseActivity;
import com.quaravel.app.activity.GroupChatActivity;
import com.quaravel.app.activity.LookActivitySignUpNumActivity;
import com.quaravel.app.activity.MapActivity;
import com.quaravel.app.activity.PaymentActivity;
import com.quaravel.app.activity.PhotoWallActivity;
import com.quaravel.app.activity.WebViewActivity;
import com.quaravel.app.adapter.ActivitesCommentListAdapter;
import com.quaravel.app.core.ChatInterfaceManager;
import com.quaravel.app.core.InstructionsFragmentListener;
import com.quaravel.app.core.ListenerManager;
import com.quaravel.app.core.MyGsonBuilder;
import com.quaravel.app.core.OnArrangeFragmentListener;
import com.quaravel.app.core.OnCostFragmentListener;
import com.quaravel.app.customview.HorizontalListView;
import com.quaravel.app.customview.MyDialog;
import com.quaravel.app.customview.MyDialog.Builder;
import com.quaravel.app.models.ActivityInfo;
import com.quaravel.app.models.Comment;
import com.quaravel.app.models.CommentList;
import com.quaravel.app.models.ImageItem;
import com.quaravel.app.models.Order;
import com.quaravel.app.models.User;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.models.juba.activity.ActivityListItem;
import com.quaravel.app.pay.UploadLogTools;
import com.quaravel.app.requestporvider.RequestActivityPorvider;
import com.quaravel.app.ui.juba.activity.adapter.OtherActivityGridViewAdapter;
import com.quaravel.app.ui.others.activity.TalentActivity;
import com.quaravel.app.umeng.SharePopWindow;
import com.quaravel.app.utils.CallbackRefresh;
import com.quaravel.app.utils.FileHelper;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.ImageUrlUtils;
import com.quaravel.app.utils.JsonUtils;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.PreferenceHelper;
import com.quaravel.app.utils.Tools;
import com.quaravel.app.utils.Util;
import com.quaravel.app.widget.ActivityInfoPopupWindow;
import com.umeng.socialize.media.UMImage;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements click, item-click and touch callbacks itself, plus the collect callback of
 * OtherActivityGridViewAdapter, so the other-events strip can ask this screen to collect or
 * uncollect one of its entries.
 */
@SuppressLint({ "NewApi", "ClickableViewAccessibility" }) public class ActivityInfoActivity extends BaseActivity implements OnClickListener, OnItemClickListener, OnTouchListener, OtherActivityGridViewAdapter.ApplyCollect {

	private TextView f_nameTV, now_priceTV, location_tv, top_sign_up_bt;

	private ImageView top_imageview, like_iv;

	private TextView introTV;// 聚吧介绍

	private Button btn_detail;

	private ListView listView;

	private TextView no_sign_up_avatar;

	private LinearLayout hasno_comment;// 占位用的线性布局

	// Backing list of ActivitesCommentListAdapter. The "comment" response clears and refills it in
	// place, so the adapter keeps pointing at the same list object.
	private List<Comment> commList = new ArrayList<Comment>();// 聚友评价列表

	private ActivitesCommentListAdapter commAdapter;

	// Floating sign-up panel whose text, background and listener are kept in step with
	// top_sign_up_bt by the fill methods and by the enter and cancel responses.
	private ActivityInfoPopupWindow mPopWindow;

	// Created in initListener. The fill methods hand it back to the pop window while sign-up is
	// open, and set null there when sign-up is closed or a refund is in progress.
	private OnClickListener mPopSignupListener;

	private List<User> users;

	private SharePopWindow mSharePopWindow;

	private RequestActivityPorvider porvider;

	// Current event data. It is replaced by the intent item, by the cache and by each
	// "activityinfo" response, and it is read by nearly every handler in this class.
	private ActivityInfo info;

	// Request codes checked in onActivityResult only when the child returns RESULT_OK;
	// RESULT_FLAG_LOOKCOMMENT_EVENT is the one passed when the comment list is opened.
	private final int RESULT_FLAG_COMMENT_EVENT = 1;// 评分

	private final int RESULT_FLAG_UPLOADIMAGE_EVENT = 2;// 上传图片

	private final int RESULT_FLAG_LOOKCOMMENT_EVENT = 3;// 查看聚友评价

	// Compared against the result code, not the request code, so any child that returns 101
	// triggers the post-payment share panel.
	private final int RESULT_PAYMENT_EVENT = 101;

	// Request code for PaymentActivity and WebViewActivity. onActivityResult has no case for 100,
	// so those children act only through their result code.
	private final int START_ACTIVITY_PAYMENT = 100;

	// Rebuilt from the cached or fetched "albumList" data by replacing the whole list, not by
	// appending. It is set to null after an upload result until the next rebuild, and is passed
	// whole to PhotoWallActivity.
	private ArrayList<ImageItem> albumList = new ArrayList<ImageItem>();// 活动照片List

	// Set true after a successful enter, cancel or collect response. While it is false, leaving
	// the screen also calls the ChatInterfaceManager refresh callback with 0.
	private boolean mFlag = false;// 判斷是否進行了收藏、報名、取消報名的操作

	private ImageView neirong_icon_map;
	private TextView start_time = null, launch_name = null, titlebar_left_viewtxt;
	private ImageView launch_avatar = null;
	private ImageView sign_up_avatar_1 = null;
	private ImageView sign_up_avatar_2 = null;
	private ImageView sign_up_avatar_3 = null;
	private ImageView sign_up_avatar_4 = null;
	private ImageView sign_up_avatar_5 = null;
	private ImageView sign_up_avatar_6 = null;
	private TextView sign_up_avatar_7 = null;

	private HorizontalListView otheractivity_grid_view = null;
	private OtherActivityGridViewAdapter otherActivityAdapter = null;
	// Replaced with info.getOtheractivity() on each fill; likePosition indexes into this list when
	// a strip collect response arrives.
	private List<ActivityListItem> otherActivityData = new ArrayList<ActivityListItem>();

	// Cleared and refilled on each fill with one ImageView per album item, tagged with that item's
	// image path.
	private List<ImageView> imageViewsList = new ArrayList<ImageView>();

	private ActivityListItem activityListItem;

	// Gate for onItemClick. A collect tap from the strip sets it false, so the next item click is
	// consumed instead of opening that event, and that click sets it back to true.
	private boolean like = true;

	// Index into otherActivityData of the strip entry whose collect request is in flight; it is
	// read back by the "activityCollect" and "deleteCollect" responses.
	private int likePosition;

	/**
	 * 初始化视图
	 */
	@Override
	public void initViewFromXML() throws Exception {
		// The layout is chosen before any findViewById, so both layouts must define every id
		// looked up below, or the lookups return null and later calls on those views fail.
		hideTitleBar();
		String typeid = getIntent().getStringExtra("type_id");
		// type_id "145" picks R.layout.activity_party_info; a null, empty or any other id gets the
		// standard layout.
		if (typeid != null && !typeid.isEmpty()) {
			if (typeid.equals("145")) {
				setContent(R.layout.activity_party_info);
			} else {
				setContent(R.layout.activity_new_activityinfo);
			}
		} else {
			setContent(R.layout.activity_new_activityinfo);
		}


		f_nameTV = (TextView) findViewById(R.id.f_name_tv);
		now_priceTV = (TextView) findViewById(R.id.now_price_tv);
		location_tv = (TextView) findViewById(R.id.location_tv);
		top_sign_up_bt = (TextView) findViewById(R.id.top_sign_up_bt);
		top_sign_up_bt.setBackgroundResource(R.drawable.signup_btn);

		launch_avatar = (ImageView) findViewById(R.id.launch_avatar);
		launch_name = (TextView) findViewById(R.id.launch_name);
		sign_up_avatar_1 = (ImageView) findViewById(R.id.sign_up_avatar_1);
		// The six avatar slots start INVISIBLE, so they keep their space until fillViewByData
		// shows one slot per apply user.
		sign_up_avatar_1.setVisibility(View.INVISIBLE);
		sign_up_avatar_2 = (ImageView) findViewById(R.id.sign_up_avatar_2);
		sign_up_avatar_2.setVisibility(View.INVISIBLE);
		sign_up_avatar_3 = (ImageView) findViewById(R.id.sign_up_avatar_3);
		sign_up_avatar_3.setVisibility(View.INVISIBLE);
		sign_up_avatar_4 = (ImageView) findViewById(R.id.sign_up_avatar_4);
		sign_up_avatar_4.setVisibility(View.INVISIBLE);
		sign_up_avatar_5 = (ImageView) findViewById(R.id.sign_up_avatar_5);
		sign_up_avatar_5.setVisibility(View.INVISIBLE);
		sign_up_avatar_6 = (ImageView) findViewById(R.id.sign_up_avatar_6);
		sign_up_avatar_6.setVisibility(View.INVISIBLE);
		sign_up_avatar_7 = (TextView) findViewById(R.id.sign_up_avatar_7);
		start_time = (TextView) findViewById(R.id.start_time);
		otheractivity_grid_view = (HorizontalListView) findViewById(R.id.otheractivity_grid_view);

		LayoutParams paramsListView = otheractivity_grid_view.getLayoutParams();

		// The strip height follows the screen width at 386/720. For deviceWidth 1080 it is 1.0 *
		// 1080 * 386 / 720 = 579.0, cast to 579.
		paramsListView.height = (int) (1.0 * deviceWidth * 386 / 720);

		otheractivity_grid_view.setLayoutParams(paramsListView);

		// The pop window must exist before initData, because both fill methods set its text, price
		// and listener.
		mPopWindow = new ActivityInfoPopupWindow(this);
		introTV = (TextView) findViewById(R.id.intro_tv);// 聚吧介绍
		top_imageview = (ImageView) findViewById(R.id.top_imageview);


		LayoutParams params = top_imageview.getLayoutParams();

		// The cover gets a 540/720 box, which is 3:4 of the width. deviceWidth 1080 gives 1080 *
		// 540 / 720 = 810 pixels; integer division truncates any fraction.
		params.height = (deviceWidth * 540) / 720;

		top_imageview.setLayoutParams(params);

		listView = (ListView) findViewById(R.id.listView);
		commAdapter = new ActivitesCommentListAdapter(this, commList);
		listView.setAdapter(commAdapter);

		hasno_comment = (LinearLayout) findViewById(R.id.hasno_comment);
		no_sign_up_avatar = (TextView) findViewById(R.id.no_sign_up_avatar);

		btn_detail = (Button) findViewById(R.id.btn_detail);

		neirong_icon_map = (ImageView) findViewById(R.id.neirong_icon_map);
		titlebar_left_viewtxt = (TextView) findViewById(R.id.titlebar_left_viewtxt);

		like_iv = (ImageView) findViewById(R.id.like_iv);
	}

	@Override
	public void initData() throws Exception {

		// The share panel is keyed by the "activity_id" extra, which every request and cache file
		// in this screen also uses.
		mSharePopWindow = new SharePopWindow(this, findViewById(R.id.content_view_container), false, false, getIntent().getStringExtra("activity_id"));
		// When the caller passes its list item, a partial ActivityInfo is built so the page shows
		// data at once. Fields the list item does not carry are passed as null to the positional
		// constructor and arrive later with the full details.
		activityListItem = (ActivityListItem) this.getIntent().getSerializableExtra("activity_info");

		if (activityListItem != null) {
			info = new ActivityInfo(activityListItem.getActivity_id(), activityListItem.getF_name(), activityListItem.getIntro(), activityListItem.getS_time(), activityListItem.getE_time(), null, activityListItem.getLocation(),
					null, activityListItem.getUid(), activityListItem.getUname(), activityListItem.getAvatar(), activityListItem.getCollect_count(), null, null, null, activityListItem.getApply_count(), activityListItem.getType(),
					activityListItem.getState(), activityListItem.getCpic(), null, null, null, null, activityListItem.getScore_average(), activityListItem.getHost(), activityListItem.getResidue_day() +"",
					activityListItem.getDays(), null, activityListItem.getNow_price(), null, activityListItem.getIs_apply(), activityListItem.getIs_collect(), activityListItem.getIs_agree(), activityListItem.getIs_free(),
					activityListItem.getDistance(), null, null, null, null, activityListItem.getShare_title(), activityListItem.getShare_url(), null, null, null, activityListItem.getIs_refund(),
					activityListItem.getLimitCount(), null, activityListItem.getSex(), activityListItem.getAge(), null, null, null, null);

			fillViewByIntent();
		}

		porvider = new RequestActivityPorvider(this, this);
		// Album, comment and detail requests are made here; their results come back through
		// handleActionSuccess under the tags "albumList", "comment" and "activityinfo".
		porvider.getActivityPicList(getIntent().getStringExtra("activity_id"), "albumList");

		loadCommentList();
		loadData(); // 拉去活动详细数据
		// The cache read follows the requests and does not wait for them. Whatever info it loads
		// is replaced when the "activityinfo" response arrives.
		loadCache(); // 本地读取信息
	}

	// Paints the header from the partial info built in initData. Unlike fillViewByData, it loads
	// image URLs resized through ImageUrlUtils using deviceWidth and deviceHeight, and it leaves
	// the apply-user avatars, the other-events strip and the collect icon alone.
	private void fillViewByIntent() {
		if (info != null) {
			ImageLoaderUtils.getinstance(ActivityInfoActivity.this).getImage(top_imageview, ImageUrlUtils.getQiNiuUrl(info.getCpic(), 5, deviceWidth, deviceHeight), R.drawable.default_image);
			f_nameTV.setText(info.getF_name());
			now_priceTV.setText(info.getNow_price() + "元");
			location_tv.setText(info.getLocation());

			ImageLoaderUtils.getinstance(ActivityInfoActivity.this).getRoundedCornerBitmap(launch_avatar, ImageUrlUtils.getQiNiuUrl(info.getAvatar(), 11, deviceWidth, deviceHeight), R.drawable.default_head_icon2);
			launch_name.setText(info.getUname());

			// 时间
			String startTime = Tools.formatyyNewMMdd(Long.parseLong(info.getS_time()));
			// s_time and e_time must be numeric strings. Long.parseLong throws
			// NumberFormatException on null or other text, which leaves this method before the
			// button state is set.
			String endTime = Tools.formatyyNewMMdd(Long.parseLong(info.getE_time()));
			String starthour = null;
			String endhour = null;

			// Both times are reduced to a date string, and equal strings mean one day. In that
			// case the label is the start date, "－" and the end clock time; otherwise it is the
			// start date, "－" and the end date.
			if (startTime.equals(endTime)) {
				starthour = Tools.formatyyNewHHmm(Long.parseLong(info.getS_time()));
				endhour = Tools.formatyyNewHHmm(Long.parseLong(info.getE_time()));

				start_time.setText(Tools.formatzyMd(Long.parseLong(info.getS_time())) + "－" + endhour);
			} else {
				start_time.setText(Tools.formatzyMd(Long.parseLong(info.getS_time())) + "－" + Tools.formatzyMd(Long.parseLong(info.getE_time())));
			}

			if (info.getLatitude() != null && info.getLongitude() != null) {
				Util.getLocationUrl(Double.valueOf(info.getLongitude()), Double.valueOf(info.getLatitude()));
			}

			// 根据是否是结束状态更换按钮显示
			if (Integer.valueOf(info.getResidue_day()) > 0) {
				// Sign-up counts as open while residue_day parses above zero, and Integer.valueOf
				// throws on null or non-numeric text. Inside this branch the state is chosen as
				// follows: applied and refunding gives a grey, disabled button; applied with days
				// "0" gives a disabled button; applied with any other days gives the cancel text,
				// enabled; not applied gives the sign-up text, enabled.
				mPopWindow.setSignupListener(mPopSignupListener);
				if ("1".equals(info.getIs_apply())) {
					if ("1".equals(info.getIs_refund())) {
						top_sign_up_bt.setText("退款中");
						top_sign_up_bt.setBackgroundColor(Color.parseColor("#666666"));
						top_sign_up_bt.setEnabled(false);

						mPopWindow.setSingnupText("退款中");
						mPopWindow.setSignupListener(null);
						mPopWindow.setSignupBackground(R.drawable.initiate_activities_gray);
					} else {
						// With days "0" cancelling is disabled, and type_id "145" shows the
						// already-registered text instead of the cannot-cancel text.
						if (info.getDays().equals("0")) {
							if (getIntent().getStringExtra("type_id") != null && getIntent().getStringExtra("type_id").equals("145")) {
								top_sign_up_bt.setText("已报名");
								mPopWindow.setSingnupText("已报名");
							} else {
								top_sign_up_bt.setText("不能取消");
								mPopWindow.setSingnupText("不能取消");
							}
							top_sign_up_bt.setEnabled(false);
							top_sign_up_bt.setBackgroundColor(Color.parseColor("#666666"));
						} else if (info.getDays().equals("9")) {
							mPopWindow.setSingnupText("取消报名");
							top_sign_up_bt.setText("取消报名");
							top_sign_up_bt.setBackgroundResource(R.drawable.signup_btn);
							top_sign_up_bt.setEnabled(true);
						} else {
							top_sign_up_bt.setText("取消报名");
							mPopWindow.setSingnupText("取消报名");
							top_sign_up_bt.setEnabled(true);
						}
					}
				} else {
					top_sign_up_bt.setText("立即报名");
					top_sign_up_bt.setBackgroundResource(R.drawable.signup_btn);
					top_sign_up_bt.setEnabled(true);
					mPopWindow.setSingnupText("立即报名");
				}

			} else {
				// Zero or negative residue_day closes sign-up in both the button and the pop
				// window, and removes the pop window listener so taps there do nothing.
				top_sign_up_bt.setText("报名结束");
				top_sign_up_bt.setBackgroundColor(Color.parseColor("#666666"));
				top_sign_up_bt.setEnabled(false);
				mPopWindow.setSingnupText("报名结束");
				mPopWindow.setSignupListener(null);
				mPopWindow.setSignupBackground(R.drawable.initiate_activities_gray);
			}

			// The old price reaches the pop window only when present. introTV takes explain only
			// when present and otherwise keeps its earlier text.
			if (info.getOld_price() != null) {
				mPopWindow.setPrice(info.getOld_price(), info.getNow_price());
			}
			if (info.getExplain() != null) {
				introTV.setText(info.getExplain());
			}
		}

		try {

			// Album items become ImageViews tagged with their path, and cover_index records the
			// last item whose is_cover is "1". A null is_cover throws NullPointerException, which
			// the catch swallows, leaving imageViewsList partly filled.
			int cover_index = 0;
			imageViewsList.clear();
			for (int i = 0; i < this.albumList.size(); i++) {
				ImageView view = new ImageView(this);
				view.setTag(albumList.get(i).imagePath);
				view.setScaleType(ImageView.ScaleType.FIT_XY);
				imageViewsList.add(view);
				if (albumList.get(i).is_cover.equals("1")) {
					cover_index = i;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	// Reads three cache files named after activity_id, each holding a full JSON response whose
	// "data" part JsonUtils.getSuccessData extracts. Missing or empty files are skipped. The
	// detail cache replaces info and repaints, and the picture cache rebuilds albumList and
	// repaints again.
	@SuppressWarnings({ "unchecked", "rawtypes" }) private void loadCache() throws Exception {

		// 获取实例
		Gson gson = new MyGsonBuilder().createGson();

		// 先读缓存
		String activityInfoString = FileHelper.getStringFromFile(Constants.SD_DETAILS_ACTIVITY_Path, getIntent().getStringExtra("activity_id"));
		if (!TextUtils.isEmpty(activityInfoString)) {
			// 获取 data 后面的数据
			String dataStr = JsonUtils.getSuccessData(activityInfoString, "data");
			// The Gson built by MyGsonBuilder parses the cached detail into a fresh ActivityInfo,
			// replacing the one built from the intent item.
			info = gson.fromJson(dataStr, ActivityInfo.class);
			fillView();
		}

		String commentData = FileHelper.getStringFromFile(Constants.SD_DETAILS_ACTIVITY_Path, getIntent().getStringExtra("activity_id") + "_comment");
		if (!TextUtils.isEmpty(commentData)) {
			// 获取 data 后面的数据
			String dataStr = JsonUtils.getSuccessData(commentData, "data");
			CommentList list = gson.fromJson(dataStr, CommentList.class);
		}

		// The picture cache lives under Constants.SDFilePath, not the details path, under the name
		// "activityPicList" followed by the id.
		String activityPiclist = FileHelper.getStringFromFile(Constants.SDFilePath, "activityPicList" + getIntent().getStringExtra("activity_id"));
		if (!TextUtils.isEmpty(activityPiclist)) {
			String dataStr = JsonUtils.getSuccessData(activityPiclist, "data");
			// The TypeToken keeps the generic type, so each item parses as a Map. Values are then
			// cast to String, so a JSON number or other non-string value would throw
			// ClassCastException out of this method.
			Type type = new TypeToken<List<Map<String, Object>>>() {
			}.getType();

			List<Map<String, Object>> list = gson.fromJson(dataStr, type);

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
					imageI.is_cover = (String) item.get("is_cover");

					albumList.add(imageI);
				}
				fillViewByData();
			}
		}

	}

	@Override
	public void fillView() throws Exception {
		// Delegates to fillViewByData; onResume and loadCache reach the page fill through here.
		fillViewByData();
	}

	// Paints every part of the page from info, and only returns when info is null. It runs after
	// the cache load, on resume and on each "activityinfo" response, so it must be repeatable:
	// each run resets avatar visibility, builds a new strip adapter and clears imageViewsList.
	@SuppressLint("SimpleDateFormat") private void fillViewByData() throws Exception {
		if (info != null) {

			// Fragments registered with ListenerManager receive the new info before the views are
			// filled; listeners that are absent are skipped.
			OnArrangeFragmentListener onArrangeFragmentListener = ListenerManager.getOnArrangeFragmentListener();
			if (onArrangeFragmentListener != null) {
				onArrangeFragmentListener.onArrangeFragment(info);
			}

			OnCostFragmentListener onCostFragmentListener = ListenerManager.getOnCostFragmentListener();
			if (onCostFragmentListener != null) {
				onCostFragmentListener.onCost(info);
			}

			InstructionsFragmentListener onInstructionsFragmentListener = ListenerManager.getOnInstructionsFragmentListener();
			if (onInstructionsFragmentListener != null) {
				onInstructionsFragmentListener.onInstructionsFragment(info);
			}

			// Here the cover URL is loaded as stored, without the resizing used in
			// fillViewByIntent.
			ImageLoaderUtils.getinstance(ActivityInfoActivity.this).getImage(top_imageview, info.getCpic(), R.drawable.default_image);
			f_nameTV.setText(info.getF_name());

			now_priceTV.setText(info.getNow_price() + "元");
			location_tv.setText(info.getLocation());

			otherActivityData = info.getOtheractivity();

			// The strip appears only with three or more other events. With a null list, or with 0,
			// 1 or 2 entries, its container is hidden and publish_sentence_tv gets 17dp of bottom
			// padding. A new adapter is made on each fill and registers this activity for collect
			// callbacks.
			if (otherActivityData != null && otherActivityData.size() > 2) {
				findViewById(R.id.container_other_activities_ll).setVisibility(View.VISIBLE);
				otherActivityAdapter = new OtherActivityGridViewAdapter(ActivityInfoActivity.this, otherActivityData, deviceWidth);
				otheractivity_grid_view.setAdapter(otherActivityAdapter);
				otherActivityAdapter.setApplyCollect(this);
				otherActivityAdapter.notifyDataSetChanged();
			} else {
				findViewById(R.id.container_other_activities_ll).setVisibility(View.GONE);
				findViewById(R.id.publish_sentence_tv).setPadding(0, 0, 0, Util.formatDipToPx(ActivityInfoActivity.this, 17));

			}

			// 报名人数处理
			users = info.getApply_users();
			// A null users list leaves the avatar row as it was. Otherwise the text placeholder
			// hides when any user exists and the whole row hides when none does. The seventh slot
			// is a TextView that opens the full list, and it shows from seven users up.
			if (users != null) {
				// 第一个位置无头像显示文字提示
				if (users.size() > 0) {
					no_sign_up_avatar.setVisibility(View.GONE);
				} else if (users.size() == 0) {
					findViewById(R.id.sign_up_avatars).setVisibility(View.GONE);
				}
				if (users.size() < 7) {
					sign_up_avatar_7.setVisibility(View.INVISIBLE);
				} else {
					sign_up_avatar_7.setVisibility(View.VISIBLE);
				}

				// All six slots are reset before the first min(size, 6) are shown. For example, 4
				// users show slots 1 to 4 and leave 5 and 6 invisible, so a shrinking list never
				// leaves earlier avatars showing.
				sign_up_avatar_1.setVisibility(View.INVISIBLE);
				sign_up_avatar_2.setVisibility(View.INVISIBLE);
				sign_up_avatar_3.setVisibility(View.INVISIBLE);
				sign_up_avatar_4.setVisibility(View.INVISIBLE);
				sign_up_avatar_5.setVisibility(View.INVISIBLE);
				sign_up_avatar_6.setVisibility(View.INVISIBLE);
				if (users != null && !users.isEmpty()) {
					// The index stops at 6 because there are only six image slots; the switch maps
					// index i to slot i + 1.
					for (int i = 0; i < users.size() && i < 6; i++) {
						switch (i) {
						case 0:
							sign_up_avatar_1.setVisibility(View.VISIBLE);
							ImageLoaderUtils.getinstance(ActivityInfoActivity.this).getRoundedCornerBitmap(sign_up_avatar_1, users.get(i).getAvatar(), R.drawable.default_head_icon2);
							break;
						case 1:
							sign_up_avatar_2.setVisibility(View.VISIBLE);
							ImageLoaderUtils.getinstance(ActivityInfoActivity.this).getRoundedCornerBitmap(sign_up_avatar_2, users.get(i).getAvatar(), R.drawable.default_head_icon2);
							break;
						case 2:
							sign_up_avatar_3.setVisibility(View.VISIBLE);
							ImageLoaderUtils.getinstance(ActivityInfoActivity.this).getRoundedCornerBitmap(sign_up_avatar_3, users.get(i).getAvatar(), R.drawable.default_head_icon2);
							break;
						case 3:
							sign_up_avatar_4.setVisibility(View.VISIBLE);
							ImageLoaderUtils.getinstance(ActivityInfoActivity.this).getRoundedCornerBitmap(sign_up_avatar_4, users.get(i).getAvatar(), R.drawable.default_head_icon2);
							break;
						case 4:
							sign_up_avatar_5.setVisibility(View.VISIBLE);
							ImageLoaderUtils.getinstance(ActivityInfoActivity.this).getRoundedCornerBitmap(sign_up_avatar_5, users.get(i).getAvatar(), R.drawable.default_head_icon2);
							break;
						case 5:
							sign_up_avatar_6.setVisibility(View.VISIBLE);
							ImageLoaderUtils.getinstance(ActivityInfoActivity.this).getRoundedCornerBitmap(sign_up_avatar_6, users.get(i).getAvatar(), R.drawable.default_head_icon2);
							break;
						default:
							break;
						}
					}
				}
			}

			ImageLoaderUtils.getinstance(ActivityInfoActivity.this).getRoundedCornerBitmap(launch_avatar, info.getAvatar(), R.drawable.default_head_icon2);
			launch_name.setText(info.getUname());

			// 时间
			String startTime = Tools.formatyyNewMMdd(Long.parseLong(info.getS_time()));
			String endTime = Tools.formatyyNewMMdd(Long.parseLong(info.getE_time()));
			String starthour = null;
			String endhour = null;

			if (startTime.equals(endTime)) {
				starthour = Tools.formatyyNewHHmm(Long.parseLong(info.getS_time()));
				endhour = Tools.formatyyNewHHmm(Long.parseLong(info.getE_time()));

				start_time.setText(Tools.formatzyMd(Long.parseLong(info.getS_time())) + "－" + endhour);
			} else {
				start_time.setText(Tools.formatzyMd(Long.parseLong(info.getS_time())) + "－" + Tools.formatzyMd(Long.parseLong(info.getE_time())));
			}


			// 根据是否是结束状态更换按钮显示
			if (Integer.valueOf(info.getResidue_day()) > 0) {
				// Same sign-up state table as in fillViewByIntent, applied to the fuller cache or
				// network data; keep the two copies in step when changing either.
				mPopWindow.setSignupListener(mPopSignupListener);
				if ("1".equals(info.getIs_apply())) {
					if ("1".equals(info.getIs_refund())) {
						top_sign_up_bt.setText("退款中");
						top_sign_up_bt.setBackgroundColor(Color.parseColor("#666666"));
						top_sign_up_bt.setEnabled(false);

						mPopWindow.setSingnupText("退款中");
						mPopWindow.setSignupListener(null);
						mPopWindow.setSignupBackground(R.drawable.initiate_activities_gray);
					} else {
						if (info.getDays().equals("0")) {
							if (getIntent().getStringExtra("type_id") != null && getIntent().getStringExtra("type_id").equals("145")) {
								top_sign_up_bt.setText("已报名");
								mPopWindow.setSingnupText("已报名");
							} else {
								top_sign_up_bt.setText("不能取消");
								mPopWindow.setSingnupText("不能取消");
							}
							top_sign_up_bt.setEnabled(false);
							top_sign_up_bt.setBackgroundColor(Color.parseColor("#666666"));
						} else if (info.getDays().equals("9")) {
							mPopWindow.setSingnupText("取消报名");
							top_sign_up_bt.setText("取消报名");
							top_sign_up_bt.setBackgroundResource(R.drawable.signup_btn);
							top_sign_up_bt.setEnabled(true);
						} else {
							top_sign_up_bt.setText("取消报名");
							mPopWindow.setSingnupText("取消报名");
							top_sign_up_bt.setEnabled(true);
						}
					}
				} else {
					top_sign_up_bt.setText("立即报名");
					top_sign_up_bt.setBackgroundResource(R.drawable.signup_btn);
					top_sign_up_bt.setEnabled(true);
					mPopWindow.setSingnupText("立即报名");
				}

			} else {
				top_sign_up_bt.setText("报名结束");
				top_sign_up_bt.setBackgroundColor(Color.parseColor("#666666"));
				top_sign_up_bt.setEnabled(false);
				mPopWindow.setSingnupText("报名结束");
				mPopWindow.setSignupListener(null);
				mPopWindow.setSignupBackground(R.drawable.initiate_activities_gray);
			}

			if (info.getOld_price() != null) {
				mPopWindow.setPrice(info.getOld_price(), info.getNow_price());
			}
			if (info.getExplain() != null) {
				introTV.setText(info.getExplain());
			}

			try {

				int cover_index = 0;
				imageViewsList.clear();
				for (int i = 0; i < this.albumList.size(); i++) {
					ImageView view = new ImageView(this);
					view.setTag(albumList.get(i).imagePath);
					view.setScaleType(ImageView.ScaleType.FIT_XY);
					imageViewsList.add(view);
					if (albumList.get(i).is_cover.equals("1")) {
						cover_index = i;
					}
				}
				// For type_id "145" the price line states who pays. party_pay_type "0" shows the
				// publisher name with the host-pays text, "1" shows the split-equally text, and
				// any other value shows the publisher name with the you-pay text.
				if (getIntent().getStringExtra("type_id") != null && getIntent().getStringExtra("type_id").equals("145")) {
					if (String.valueOf(info.getParty_pay_type()) != null && !String.valueOf(info.getParty_pay_type()).isEmpty()) {
						String payType = String.valueOf(info.getParty_pay_type());
						TextView now_price_pay_method = (TextView) findViewById(R.id.now_price_pay_method);
						if (payType.equals("0")) {
							now_price_pay_method.setText(info.getUname() + "买单");
						} else if (payType.equals("1")) {
							now_price_pay_method.setText("大家AA");
						} else {
							now_price_pay_method.setText(info.getUname() + "想让你买单");
						}
					}
				}


			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// This line is also reached when info was null above; the return protects
		// showButtonToSignUpPart and the collect icon, which both read info.
		if (info == null) {
			return;
		}
		showButtonToSignUpPart();
		// is_collect "1" or "0" sets both the icon and the tag that the like_iv click handler
		// reads; any other value leaves both unchanged.
		if ("1".equals(info.getIs_collect())) {
			like_iv.setImageResource(R.drawable.home_like_click);
			like_iv.setTag("like");
		} else if ("0".equals(info.getIs_collect())) {
			like_iv.setImageResource(R.drawable.home_like_default);
			like_iv.setTag("not_like");
		}
	}

	// Acts only when type_id is "145". When the logged-in uid equals the publisher uid, it hides
	// the sign-up button and the three bottom views and shows the own-post title; for other users
	// the title carries the publisher name. It is run again after each comment response.
	private void showButtonToSignUpPart() {
		String typeid = getIntent().getStringExtra("type_id");
		if (typeid != null && !typeid.isEmpty()) {
			if (typeid.equals("145") && info.getUid().equals(UserInfo.getInstance().getUid())) {
				top_sign_up_bt.setVisibility(View.GONE);
				findViewById(R.id.bottom).setVisibility(View.GONE);
				findViewById(R.id.bottom_v).setVisibility(View.GONE);
				findViewById(R.id.bottom_v1).setVisibility(View.GONE);
				titlebar_left_viewtxt.setText("我发布的聚会");
			} else if (typeid.equals("145") && !info.getUid().equals(UserInfo.getInstance().getUid())) {
				titlebar_left_viewtxt.setText(info.getUname() + "发布的聚会");
			}
		}

	}

	// Wires views to this activity's onClick, gives each avatar slot an ApplyAvatarClick with its
	// index, and sets the anonymous handlers for the pop window, cover, share and collect icon.
	@Override
	public void initListener() throws Exception {
		top_sign_up_bt.setOnClickListener(this);
		location_tv.setOnClickListener(this);
		introTV.setOnClickListener(this);
		findViewById(R.id.comment).setOnClickListener(this);
		findViewById(R.id.ll_detail).setOnClickListener(this);

		sign_up_avatar_7.setOnClickListener(this);

		// Each slot captures a fixed index from 0 to 5 into info's apply-user list, which is read
		// at click time.
		sign_up_avatar_1.setOnClickListener(new ApplyAvatarClick(0));
		sign_up_avatar_2.setOnClickListener(new ApplyAvatarClick(1));
		sign_up_avatar_3.setOnClickListener(new ApplyAvatarClick(2));
		sign_up_avatar_4.setOnClickListener(new ApplyAvatarClick(3));
		sign_up_avatar_5.setOnClickListener(new ApplyAvatarClick(4));
		sign_up_avatar_6.setOnClickListener(new ApplyAvatarClick(5));

		otheractivity_grid_view.setOnItemClickListener(this);
		launch_avatar.setOnClickListener(this);

		//报名、取消报名
		mPopSignupListener = new OnClickListener() {
			// The pop window path mirrors signUpBtnMethod but has no capacity check. Logged-out
			// users get handleActionError(null, "") before the login jump, and a price that fails
			// to parse stays 0 and is treated as free.
			public void onClick(View arg0) {
				try {
					if (UserInfo.getInstance().isLogin() == false) {
						handleActionError(null, "");
						Util.jumpToLoginPage(ActivityInfoActivity.this);
					} else {
						double now_price = 0;
						try {
							now_price = Double.parseDouble(info.getNow_price());
						} catch (Exception e) {
							e.printStackTrace();
						}

						// A free event (price 0 or below) goes to the enter/cancel confirm dialog.
						// A paid event the user has applied to goes to the refund dialog, and a
						// paid event not yet applied to opens PaymentActivity with a new Order.
						if (now_price <= 0) {
							showDialogEnterActivity();
						} else {
							if ("1".equals(info.getIs_apply())) {// 已经报名了，是否立刻取消
								showCancleApplyDialog();// 弹出取消报名弹出框
							} else {
								Intent ii = new Intent(ActivityInfoActivity.this, PaymentActivity.class);
								Order initOrder = new Order();
								initOrder.setActivity_id(info.getActivity_id());
								initOrder.setActivity_name(info.getF_name());
								initOrder.setPrice(info.getNow_price());
								ii.putExtra("order", initOrder);
								startActivityForResult(ii, START_ACTIVITY_PAYMENT);

							}
						}
					}
				} catch (Exception e) {
					MLog.e("yyg", "悬浮框提交按钮异常");
					e.printStackTrace();
				}
			}
		};
		// Set here right after creation; the fill methods set it again while sign-up is open.
		mPopWindow.setSignupListener(mPopSignupListener);

		top_imageview.setOnClickListener(new OnClickListener() {

			@Override public void onClick(View v) {
				try {
					// Opens the photo wall at index 0 only when albumList is non-null and
					// non-empty; any exception here is discarded.
					if (albumList != null && albumList.size() > 0) {
						Intent i = new Intent(ActivityInfoActivity.this, PhotoWallActivity.class);

						i.putExtra("images", albumList);

						i.putExtra("index", 0);

						ActivityInfoActivity.this.startActivity(i);
					}
				} catch (Exception e) {

				}
			}
		});

		findViewById(R.id.titlebar_left_view).setOnClickListener(this);
		findViewById(R.id.phone).setOnClickListener(this);
		findViewById(R.id.enter_chat_room_ll).setOnClickListener(this);
		findViewById(R.id.comment_ll).setOnClickListener(this);
		findViewById(R.id.share_rl).setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				try {
					shareMethod();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		btn_detail.setOnClickListener(this);
		neirong_icon_map.setOnClickListener(this);

		like_iv.setOnClickListener(new OnClickListener() {

			@Override public void onClick(View v) {
				// The tag chooses the request: "like" sends delete-collect and "not_like" sends
				// collect. Each uses a "_this_activity" tag, so the response updates this icon and
				// not the strip. A null tag does nothing.
				if ("like".equals(like_iv.getTag())) {
					porvider.requestActivityDeleteCollect(info.getActivity_id(), "deleteCollect_this_activity");
				} else if ("not_like".equals(like_iv.getTag())) {
					porvider.requestActivityCollect(info.getActivity_id(), "activityCollect_this_activity");
				}
			}
		});

	}

	// Sign-up flow for the main button. The capacity check comes first and applies only to users
	// who have not applied: apply_count "20" with limitCount "20" shows the full toast.
	// Already-applied users skip it so they can still cancel. Both counts pass through
	// Integer.valueOf, which throws on null or non-numeric text.
	protected void signUpBtnMethod() throws Exception {
		//判断人数是否超过限定人数
		if (!"1".equals(info.getIs_apply()) && Integer.valueOf(info.getApply_count()) >= Integer.valueOf(info.getLimitCount())) {
			showToast("亲，报名人数已经满了,看看其他活动吧!");
		} else if (UserInfo.getInstance().isLogin() == false) {
			Util.jumpToLoginPage(this);
		} else {
			double now_price = 0;
			// A price that fails to parse leaves now_price at 0, so the event is treated as free
			// and goes to the confirm dialog.
			try {
				now_price = Double.parseDouble(info.getNow_price());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (now_price <= 0) {   //免费活动 直接报名
				showDialogEnterActivity();//免费活动显示报名取消报名提示框
			} else {
				if ("1".equals(info.getIs_apply())) {// 已经报名了，是否立刻取消
					showCancleApplyDialog();// 弹出取消报名弹出框
				} else {   //报名
					// PaymentActivity gets an Order holding the id, name and price. What the child
					// returns is handled by result code 101, not by this request code.
					Intent ii = new Intent(ActivityInfoActivity.this, PaymentActivity.class);
					Order initOrder = new Order();
					initOrder.setActivity_id(info.getActivity_id());
					initOrder.setActivity_name(info.getF_name());
					initOrder.setPrice(info.getNow_price());
					ii.putExtra("order", initOrder);
					startActivityForResult(ii, START_ACTIVITY_PAYMENT);
				}
			}
		}
	}

	protected void shareMethod() throws Exception {
		if (info != null) {
			// Shares with share_img as the picture and setShowType(false, false). The post-payment
			// share in onActivityResult passes (false, true) and uses the cover picture instead.
			UMImage imag = new UMImage(ActivityInfoActivity.this, info.getShare_img());
			mSharePopWindow.setShowType(false, false);
			mSharePopWindow.setContext(imag, info.getF_name(), info.getShare_url(), info.getShare_title());
			mSharePopWindow.showPopWindow();
		}
	}

	protected void backMethod() {
		// Both branches set the caller's result through mOnActivityResult and then finish. When
		// mFlag is false, the ChatInterfaceManager refresh callback is also called with 0.
		if (mFlag == true) {
			try {
				mOnActivityResult();
				Log.e("ACTINFO", "backMethod");
			} catch (Exception e) {
				e.printStackTrace();
			}
			finish();

		} else {
			ChatInterfaceManager.getInstance();
			CallbackRefresh listener = ChatInterfaceManager.getRefresh();
			if (listener != null) {
				listener.getRefresh(0);
			}
			try {
				mOnActivityResult();
			} catch (Exception e) {
				e.printStackTrace();
			}
			finish();
		}
	}

	@Override public void handleActionSuccess(String actionName, Object object) {
		// Dispatches on the tag given to each porvider request. Any exception in a branch is
		// caught, printed and uploaded through UploadLogTools, so a failing branch leaves the rest
		// of the screen as it was.
		super.handleActionSuccess(actionName, object);
		try {

			if ("activityinfo".equals(actionName)) {
				// Full details replace info wholesale and repaint. The loading dialog is dismissed
				// here as well as in handleActionFinish.
				info = (ActivityInfo) object;
				fillViewByData();
				dismissDialog();
			} else if ("enter".equals(actionName)) {

				// After a sign-up, the local flag and the pop window switch to applied at once;
				// details are then fetched again to correct the counts and the button state.
				Order order = (Order) object;
				info.setIs_apply("1");
				// popWindow apply bt 状态:1已报名
				mPopWindow.setSingnupText("取消报名");

				loadData();// 重新拉去一次数据

				// An unpaid order (is_pay "0") with price "0" only shows the paid toast. Any other
				// price opens PaymentActivity with the returned order.
				if ("0".equals(order.getIs_pay())) {
					if ("0".equals(order.getPrice())) {
						showToast("已经支付完成！");
					} else {
						Intent intent = new Intent(this, PaymentActivity.class);
						intent.putExtra("name", info.getF_name());
						intent.putExtra("order_id", order.getOrder_id());
						intent.putExtra("order", order);
						startActivityForResult(intent, START_ACTIVITY_PAYMENT);
					}

				}
				mFlag = true;
			} else if ("cancle_enter".equals(actionName)) {

				// Reverts the local state to not applied and both button texts to the sign-up text
				// before fetching details again.
				info.setIs_apply("0");
				// popWindow apply bt 状态:0未报名
				top_sign_up_bt.setText("立即报名");
				mPopWindow.setSingnupText("立即报名");
				loadData();// 重新拉去一次数据
				mFlag = true;
			} else if ("agree".equals(actionName)) {
				loadData();// 重新拉去一次数据
			} else if ("deleteagree".equals(actionName)) {
				loadData();// 重新拉去一次数据
			} else if ("collect".equals(actionName)) {
				// Both collect tags store true under the "ActivityCollect" preference and mark the
				// page as changed.
				PreferenceHelper.putBoolean("ActivityCollect", true);
				loadData();// 重新拉去一次数据
				mFlag = true;
			} else if ("deletecollect".equals(actionName)) {
				PreferenceHelper.putBoolean("ActivityCollect", true);
				loadData();// 重新拉去一次数据
				mFlag = true;
			} else if ("comment".equals(actionName)) {

				// At most three comments are displayed, and "see_more" hides when three or fewer
				// arrive. With 5 fetched, items 0 to 2 are copied and see_more stays; with 2, both
				// are copied and it hides. A null object clears the list.
				if (object != null) {
					CommentList commentList = (CommentList) object;

					commList.clear();

					List tempList = commentList.getList();

					if (tempList.size() <= 3) {
						findViewById(R.id.see_more).setVisibility(View.GONE);
					}
					if (tempList.size() > 3) {
						List temp = new ArrayList();

						for (int i = 0; i < 3; i++) {
							temp.add(tempList.get(i));
						}
						commList.addAll(temp);
					} else {
						commList.addAll(commentList.getList());
					}
				} else {
					commList.clear();
				}
				commAdapter.notifyDataSetChanged();
				if (commList.size() > 0) {
					hasno_comment.setVisibility(View.GONE);
				}
				showButtonToSignUpPart();

			} else if ("albumList".equals(actionName)) {
				// The unchecked cast expects a list of maps, whose fields are copied by key into
				// ImageItem. Unlike loadCache, no repaint follows here.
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
						imageI.is_cover = (String) item.get("is_cover");

						albumList.add(imageI);
					}
				}
			} else if ("EventReport".equals(actionName)) {
				showToast("举报成功");
			} else if (actionName.equals("activityCollect")) {
				// likePosition was stored by ApplyCollectOrDisCollect; the response flips that
				// strip entry's is_collect and refreshes the adapter.
				otherActivityData.get(likePosition).setIs_collect("1");
				otherActivityAdapter.notifyDataSetChanged();
			} else if (actionName.equals("deleteCollect")) {
				otherActivityData.get(likePosition).setIs_collect("0");
				otherActivityAdapter.notifyDataSetChanged();
			} else if (actionName.equals("deleteCollect_this_activity")) {
				// The "_this_activity" responses swap the heart icon and its tag, so the next tap
				// sends the opposite request.
				like_iv.setImageResource(R.drawable.home_like_default);
				like_iv.setTag("not_like");
			} else if (actionName.equals("activityCollect_this_activity")) {
				like_iv.setImageResource(R.drawable.home_like_click);
				like_iv.setTag("like");
			}
		} catch (Exception e) {
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e, this, "ActivityInfoActivity", "handleActionSuccess");
		}
	}

	@Override public void handleActionError(String actionName, Object object) {

		// Comment failures are ignored without base-class handling. Album failures only make sure
		// albumList is non-null. Every other tag, including the null sent from the pop window
		// login path, goes to the base class.
		try {
			if ("comment".equals(actionName)) { // 如果是评论就不执行下面的
				return;
			}

			if ("albumList".equals(actionName)) {
				if (albumList == null) {
					albumList = new ArrayList<ImageItem>();
				}
			} else {
				super.handleActionError(actionName, object);
			}

		} catch (Exception e) {
			MLog.e("ph", "handleActionError  出错" + e.toString());
			UploadLogTools.uploadLogMessage(e, this, "ActivityInfoActivity", "handleActionError");
		}
	}

	@Override public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		try {
			// Runs after each request finishes, dismissing whatever loading dialog is shown.
			dismissDialog();
		} catch (Exception e) {
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e, this, "ActivityInfoActivity", "handleActionFinish");
		}
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// With RESULT_OK, the requestCode selects the reaction. Otherwise only result code 101 is
		// handled, whatever the request code, and it opens the share panel in its post-payment
		// mode.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case RESULT_FLAG_COMMENT_EVENT: {
				try {
					// 评论,刷新页面
					loadData();
					loadCommentList();
				} catch (Exception e) {
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e, this, "ActivityInfoActivity", "onActivityResult");
				}

			}
				break;
			case RESULT_FLAG_UPLOADIMAGE_EVENT: {
				try {
					// A non-negative total_phone_num drops the album: the list is cleared and the
					// field set to null until the next rebuild. A missing extra reads -1 and keeps
					// the album; null data throws and is caught.
					int total_phone_num = data.getIntExtra("total_phone_num", -1);
					if (total_phone_num >= 0) {
						albumList.clear();
						albumList = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e, this, "ActivityInfoActivity", "onActivityResult");
				}

			}
				break;
			case RESULT_FLAG_LOOKCOMMENT_EVENT:
				// 查看活动评价
				try {
					// Returning from the comment list refreshes both the details and the first
					// comments.
					loadData();
					loadCommentList();
				} catch (Exception e) {
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e, this, "ActivityInfoActivity", "onActivityResult");
				}
				break;

			default:
				break;
			}
		} else {
			try {
				if (resultCode == RESULT_PAYMENT_EVENT) {
					MLog.e("RESULT_PAYMENT_EVENT", "支付返回 = " + resultCode);
					if (info != null) {
						UMImage imag = new UMImage(ActivityInfoActivity.this, info.getCpic());
						mSharePopWindow.setShowType(false, true);
						mSharePopWindow.setContext(imag, info.getF_name(), info.getShare_url(), info.getShare_title());
						mSharePopWindow.showPopWindow();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				UploadLogTools.uploadLogMessage(e, this, "ActivityInfoActivity", "onActivityResult");
			}
		}
	}

	private void loadData() throws Exception {
		// Fetches full details by activity_id, with two empty arguments; the response comes back
		// tagged "activityinfo".
		porvider.requestActivityInfo(getIntent().getStringExtra("activity_id"), "", "", "activityinfo");
	}

	@Override protected void onResume() {
		// Each resume fetches details and comments again and repaints from the current info, so
		// coming back from payment, refund or comment screens shows fresh state.
		super.onResume();
		try {
			loadData(); // 拉去活动详细数据
			loadCommentList();// 拉去聚友评价
			fillView();
		} catch (Exception e) {
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e, this, "ActivityInfoActivity", "onResume");
		}
	}

	private void loadCommentList() throws Exception {
		// Requests comments with the arguments 0 and 5. The "comment" handler shows at most three
		// and keeps see_more visible when more than three arrive.
		porvider.requestActivityComment(getIntent().getStringExtra("activity_id"), 0, 5, "comment");
	}

	/**
	 * 确定取消报名报名框
	 * @throws Exception
	 */
	private void showDialogEnterActivity() throws Exception {
		// The message depends on whether the user has applied and on type_id "145". Confirming
		// sends the cancel or enter request, shows the loading dialog and requests details right
		// away, so a details response can arrive before the enter result; the enter handler
		// fetches details again.
		String contentStr = null;
		if ("1".equals(info.getIs_apply())) {
			contentStr = "您是否确定取消此次活动？";
			if (getIntent().getStringExtra("type_id") != null && getIntent().getStringExtra("type_id").equals("145")) {
				contentStr = "您是否确定取消此次聚会？";
			}
		} else {
			contentStr = "您是否报名参加此次活动？";
			if (getIntent().getStringExtra("type_id") != null && getIntent().getStringExtra("type_id").equals("145")) {
				contentStr = "您是否确定参加此次聚会？";
			}
		}

		Builder builder = new MyDialog.Builder(this);
		builder.setTitleVisibility(View.GONE);
		builder.setMessage(contentStr);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface dialog, int which) {
				// is_apply is read again at confirm time, so the request sent matches the state
				// current when the button is pressed.
				if ("1".equals(info.getIs_apply())) {
					porvider.requestActivityCancleEnter(info.getActivity_id(), "cancle_enter");
					showLoadingDialog();// 取消报名--弹出加载框
					try {
						loadData();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					porvider.requestActivityEnter(info.getActivity_id(), info.getF_name(), "enter");
					try {
						showLoadingDialog();// 报名--弹出加载框
						loadData();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		MyDialog dialog = builder.create();
		// Outside taps do not dismiss the dialog; the user must pick a button.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * 取消报名
	 */
	public void showCancleApplyDialog() throws Exception {
		// Refund path for paid events. The publisher (uid equal to info's uid) gets a toast and
		// the dialog stays open. Others go to ApplyForDrawbackActivity with the order id, the
		// price as a float, an Order, and price_count as an int. A price or price_count that fails
		// to parse is caught, and the dialog stays open because dismiss only follows
		// startActivity.
		Builder builder = new MyDialog.Builder(this);
		builder.setTitleVisibility(View.GONE);
		builder.setMessage("确定取消报名并申请退款?");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface dialog, int which) {
				try {
					if (UserInfo.getInstance().getUid().equals(info.getUid())) {
						showToast("发起活动的人不允许取消");
					} else {
						Intent ii = new Intent(ActivityInfoActivity.this, ApplyForDrawbackActivity.class);
						Order initOrder = new Order();
						float price = Float.parseFloat(info.getNow_price());
						initOrder.setActivity_id(info.getActivity_id());
						initOrder.setActivity_name(info.getF_name());

						ii.putExtra("myOrderId", info.getOrderid());
						ii.putExtra("priceF", price);
						ii.putExtra("order", initOrder);
						ii.putExtra("amountInt", Integer.parseInt(info.getPrice_count()));
						MLog.e("sss", "data: Price_count = " + info.getPrice_count() + "Orderid=" + info.getOrderid());
						startActivity(ii);
						dialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		MyDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setAnimation(R.style.dialog_animation);
		dialog.show();
	}

	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			// Runs for every key, not only back. An unchanged page fires the refresh callback, and
			// the result is set before the base class handles the key.
			if (mFlag == false) {
				ChatInterfaceManager.getInstance();
				CallbackRefresh listener = ChatInterfaceManager.getRefresh();
				if (listener != null) {
					listener.getRefresh(0);
				}
			}
			mOnActivityResult();
		} catch (Exception e) {
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e, this, "ActivityInfoActivity", "onTouch");
		}
		return super.onKeyDown(keyCode, event);
	}

	public void mOnActivityResult() {
		// Echoes the caller's "position" extra (0 when absent) together with the collect count,
		// apply count and both flags under result code 2, so the caller can update its row. With
		// info null the NullPointerException is caught and no result is set.
		try {
			Intent intent = new Intent();
			intent.putExtra("position", getIntent().getIntExtra("position", 0));
			intent.putExtra("collect", info.getCollect_count());
			intent.putExtra("baoming", info.getApply_count());
			intent.putExtra("is_collect", info.getIs_collect());
			intent.putExtra("is_apply", info.getIs_apply());
			setResult(2, intent);// 返回交活动主页面
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override public void ApplyCollectOrDisCollect(String collectOrDisCollect, String activityId, int position) {

		// Not logged in jumps to the login page. Otherwise the position is stored, like is cleared
		// so the next item click is ignored, and a collect request goes out for "0" and a
		// delete-collect request for any other value.
		if (UserInfo.getInstance().isLogin() == false) {
			try {
				Util.jumpToLoginPage(ActivityInfoActivity.this, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			likePosition = position;
			if (collectOrDisCollect.equals("0")) {
				like = false;
				porvider.requestActivityCollect(activityId, "activityCollect");
			} else {
				like = false;
				porvider.requestActivityDeleteCollect(activityId, "deleteCollect");
			}

		}
	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
		case R.id.launch_avatar://发布活动的聚友头像
			// Opens the publisher's profile only when info exists and both uid and uname are
			// non-empty.
			if (info != null && !info.getUid().isEmpty() && !info.getUname().isEmpty()) {
				Intent ii = new Intent(this, TalentActivity.class);
				ii.putExtra("uid", info.getUid());
				ii.putExtra("name", info.getUname());
				startActivity(ii);
			}
			break;
		case R.id.location_tv://地图
		case R.id.neirong_icon_map:
			// Passes the location, coordinates and phone to MapActivity; info must already be
			// loaded.
			Intent intent = new Intent(this, MapActivity.class);
			intent.putExtra("judian", info.getJudian());
			intent.putExtra("location", info.getLocation());
			intent.putExtra("latitude", info.getLatitude());
			intent.putExtra("longitude", info.getLongitude());
			intent.putExtra("phone", info.getPhone());
			startActivity(intent);
			break;
		case R.id.top_sign_up_bt:// 报名
			try {
				// type_id "145" skips the capacity and price checks and goes straight to the
				// enter/cancel confirm once the user is logged in; other types use
				// signUpBtnMethod.
				if (getIntent().getStringExtra("type_id") != null && getIntent().getStringExtra("type_id").equals("145")) {
					if (!UserInfo.getInstance().isLogin()) {
						Util.jumpToLoginPage(ActivityInfoActivity.this);
					} else {
						showDialogEnterActivity();
					}
				} else {
					signUpBtnMethod();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.titlebar_left_view:// 返回按钮
			backMethod();// 返回
			break;
		case R.id.phone:
			// Calling needs a non-empty phone; the confirm dialog then places the call.
			if (info.getPhone() != null && !info.getPhone().equals("")) {
				showDialogExitActivity(1, "您确定拨打电话" + info.getPhone() + "吗？");
			}
			break;
		case R.id.sign_up_avatar_7:
			Intent intent2 = new Intent(this, LookActivitySignUpNumActivity.class);
			intent2.putExtra("info", info);
			startActivity(intent2);
			break;
		case R.id.ll_detail:
		case R.id.btn_detail:

			try {
				Intent intent1 = new Intent(this, WebViewActivity.class);
				intent1.putExtra("url", info.getIntro_url());
				intent1.putExtra("type", 1);
				intent1.putExtra("info", info);
				// The intro page opens with the payment request code, so a 101 result from it also
				// triggers the post-payment share.
				startActivityForResult(intent1, START_ACTIVITY_PAYMENT);
			} catch (Exception e) {
				MLog.e("yyg", "活动简介异常");
				e.printStackTrace();
			}
			break;
		case R.id.comment_ll:
		case R.id.comment:  //评论

			try {
				Intent intent11 = new Intent(ActivityInfoActivity.this, ActivityCommentListActivity.class);
				intent11.putExtra("activity_id", info.getActivity_id());
				intent11.putExtra("fname", info.getF_name());
				// score_average is parsed to a float; a null or non-numeric value throws before
				// the list starts, and the catch logs it.
				float score = Float.valueOf(info.getScore_average());
				intent11.putExtra("score", score);
				startActivityForResult(intent11, RESULT_FLAG_LOOKCOMMENT_EVENT);
			} catch (Exception e) {
				MLog.e("yyg", "点击查看聚友评价有错");
				e.printStackTrace();
			}
			break;
		case R.id.enter_chat_room_ll: //进入群聊页面
			try {
				// Requires login, a non-empty stored "hx_username" and an is_apply other than "0".
				// The break after the toast leaves the switch at once.
				if (isLogin()) {  //如果已经登陆

					String hx_username = PreferenceHelper.getString("hx_username", "");
					if (!TextUtils.isEmpty(hx_username)) {
						if (info.getIs_apply().equals("0")) {
							showToast("请先报名");
							break;
						}

						// When the group conversation's last message carries a "recevier_nickname"
						// attribute different from the event name, a rename request is sent. The
						// chat opens without waiting for that request.
						EMConversation emc = EMChatManager.getInstance().getConversation(info.getGroup_id());
						EMMessage emMessage = emc.getLastMessage();

						if (null != emMessage) {
							String rename = emMessage.getStringAttribute("recevier_nickname"); // 群聊天室context=我的活动名字的名字

							if (null != rename) {
								if (!rename.equals(info.getF_name())) {
									porvider.requestChangeGroupname(info.getGroup_id(), info.getF_name(), "changeName");
								}
							}
						}

						Intent intent0 = new Intent(this, GroupChatActivity.class);
						intent0.putExtra("recevier_id", info.getGroup_id());
						intent0.putExtra("recevier_name", info.getGroup_name());
						intent0.putExtra("is_group", true);
						intent0.putExtra("my_id", info.getGroup_id());
						intent0.putExtra("recevier_avatar", info.getCpic());
						startActivity(intent0);
					}
				}
			} catch (Exception e) {
				MLog.e("yyg", "进入聊天室有异常" + e);
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 电话功能 弹出拨打电话确认提示框
	 * @param type
	 * @param title
	 */
	private void showDialogExitActivity(int type, String title) {
		// Confirming dismisses the dialog and starts ACTION_CALL with a tel: URI. That intent
		// dials directly and needs the platform's CALL_PHONE permission.
		Builder builder = new MyDialog.Builder(this);

		builder.setTitleVisibility(View.GONE);
		builder.setMessage(title);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + info.getPhone()));
				startActivity(intent);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		MyDialog dialog = builder.create();
		dialog.setAnimation(R.style.dialog_animation);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {

			// A false like means this click came right after a collect tap, so it is consumed and
			// the gate is reset. Otherwise a new instance of this screen opens with only
			// activity_id and paints from cache and network rather than from a list item.
			if (like) {
				Intent intent = new Intent(ActivityInfoActivity.this, ActivityInfoActivity.class);
				intent.putExtra("activity_id", otherActivityData.get(position).getActivity_id());
				startActivity(intent);
			} else {
				like = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override public boolean onTouch(View v, MotionEvent event) {
		// Move events are consumed; all others fall through to the activity's own onTouchEvent.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_MOVE:
			return true;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}

	// Click handler for avatar slot pos. It reads info's apply users at click time and ignores
	// slots beyond the size of that list.
	class ApplyAvatarClick implements OnClickListener {
		private int pos;

		public ApplyAvatarClick(int pos) {
			super();
			this.pos = pos;
		}

		@Override public void onClick(View v) {
			Intent ii = new Intent(ActivityInfoActivity.this, TalentActivity.class);
			if (pos < info.getApply_users().size()) {
				ii.putExtra("uid", info.getApply_users().get(pos).getUid());
				ii.putExtra("name", info.getApply_users().get(pos).getUname());
				startActivity(ii);
			}
		}
	}
}
