/*
 * Shows the detail page for one activity, identified by the "activity_id" intent extra. initData
 * first draws a quick view from an ActivityListItem passed in the intent, if one is there. It then
 * asks RequestActivityPorvider for the album, the comments and the full info, and reads cached
 * JSON files. Responses come back through handleActionSuccess, keyed by an action-name string.
 * That handler replaces or changes the shared info, albumList and commList fields and redraws
 * through fillViewByData. A scroll listener fades in a floating title bar and slides the bottom
 * sign-up bar away. mOnActivityResult reports the collect and apply state back to the calling
 * screen.
 */
package com.quaravel.app.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaravel.app.Constants;
import com.quaravel.app.R;
import com.quaravel.app.adapter.ActivitesCommentListAdapter;
import com.quaravel.app.adapter.OtherActivityGridViewAdapter;
import com.quaravel.app.core.ChatInterfaceManager;
import com.quaravel.app.core.InstructionsFragmentListener;
import com.quaravel.app.core.ListenerManager;
import com.quaravel.app.core.MyGsonBuilder;
import com.quaravel.app.core.OnArrangeFragmentListener;
import com.quaravel.app.core.OnCostFragmentListener;
import com.quaravel.app.customview.MyDialog;
import com.quaravel.app.customview.OrientationScrollView;
import com.quaravel.app.customview.OrientationScrollView.ScrollListener;
import com.quaravel.app.customview.ScoreBar;
import com.quaravel.app.models.ActivityInfo;
import com.quaravel.app.models.juba.activity.ActivityListItem;
import com.quaravel.app.models.Comment;
import com.quaravel.app.models.CommentList;
import com.quaravel.app.models.ImageItem;
import com.quaravel.app.models.Order;
import com.quaravel.app.models.User;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.pay.UploadLogTools;
import com.quaravel.app.requestporvider.RequestActivityPorvider;
import com.quaravel.app.umeng.SharePopWindow;
import com.quaravel.app.utils.CallbackRefresh;
import com.quaravel.app.utils.FileHelper;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.JsonUtils;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.PreferenceHelper;
import com.quaravel.app.utils.Tools;
import com.quaravel.app.utils.Util;
import com.quaravel.app.widget.ActivityInfoPopupWindow;
import com.quaravel.app.widget.MenuGridView;
import com.umeng.socialize.media.UMImage;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 活动详情*/
@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
public class NewActivityInfoActivity extends BaseActivity
		implements OnClickListener, OnItemClickListener, OnTouchListener {

	private ScoreBar commentScoreAverageSb;
	private TextView activity1_name1, photo_countTV, f_nameTV, old_priceTV,
			now_priceTV, apply_countTV, location_tv, favour_tv, collect_tv,
			introTV, comment_count, old_Tv;
	private Button top_sign_up_bt, top_sign_up_bt2;
	private LinearLayout collect_tvll, favour_tvll;
	private ImageView top_imageview, collect_tvim, favour_tvim;

	private TextView picUploadView;
	private ImageView picUploadViewim;
	private LinearLayout picUploadViewll;
	// The activity being shown. It is replaced as a whole by the intent item, by the cache file
	// and by each "activityinfo" response. The like, collect, enter and cancel paths change it in
	// place, so icons and the result returned to the caller update before the reload arrives. Most
	// click handlers read it without a null check, so it must be set before they run.
	private ActivityInfo info;
	// This list belongs to commAdapter. The "comment" response clears and refills it in place, so
	// the adapter keeps pointing at the same list object.
	private List<Comment> commList = new ArrayList<Comment>();
	private RequestActivityPorvider porvider;
	private ActivityInfoPopupWindow mPopWindow;
	private ListView listView;
	private ActivitesCommentListAdapter commAdapter;
	// Request codes checked in onActivityResult, but only when the child returns RESULT_OK.
	private final int RESULT_FLAG_COMMENT_EVENT = 1;
	private final int RESULT_FLAG_UPLOADIMAGE_EVENT = 2;
	private final int RESULT_FLAG_LOOKCOMMENT_EVENT = 3;

	// This is compared with the result code, not the request code. Any child screen that finishes
	// with 101 opens the post-payment share popup.
	private final int RESULT_PAYMENT_EVENT = 101;// 支付返回
	// Used as the request code both for the payment screen and for the web-view description
	// screen.
	private final int START_ACTIVITY_PAYMENT = 100;// 启动活动支付页面
	private TextView enter_chat_room;
	private ImageView enter_chat_roomim;
	private LinearLayout enter_chat_roomll;
	// Rebuilt from the cache file and from each "albumList" response. The upload result sets it to
	// null until the next response arrives, so readers must allow for null.
	private ArrayList<ImageItem> albumList = new ArrayList<ImageItem>();
	// Set to true after enter, cancel and collect succeed. While it is false, leaving the page
	// also calls the ChatInterfaceManager refresh callback with 0.
	private boolean mFlag = false;
	private SharePopWindow mSharePopWindow;
	private TextView start_time, end_time, residue_day_time;
	private TextView launch_name;

	private ImageView launch_avatar;
	private ImageView sign_up_avatar_1, sign_up_avatar_2, sign_up_avatar_3,
			sign_up_avatar_4, sign_up_avatar_5, sign_up_avatar_6;
	private List<User> users;
	private ImageView static_location_map = null;
	private MenuGridView otheractivity_grid_view = null;
	private OtherActivityGridViewAdapter otherActivityAdapter = null;
	// Replaced by info.getOtheractivity() on each full redraw. onItemClick uses the grid position
	// as an index into this list, so the two must stay in step.
	private List<ActivityListItem> otherActivityData = new ArrayList<ActivityListItem>();

	/** 分享相关*/
	private View mShareView;
	private ImageView btn_share_float;
	/** 顶部布局控件*/
	private RelativeLayout top_first_layout = null;
	private ActivityListItem activityListItem;
	private OrientationScrollView mScrollView;
	private TranslateAnimation bottomAnimationDown;
	private Animation bottomAnimationUp;
	// Rebuilt on every redraw: one FIT_XY ImageView per album item, with the image path stored as
	// its tag.
	private List<ImageView> imageViewsList = new ArrayList<ImageView>();
	/** 底部整体布局的高度值*/
	private int ll_bottom_measure_height;

	/** 底布局整个*/
	private LinearLayout ll_bt_signUp = null;
	private TextView tv_tuiding;

	// The fade-in and fade-out pair for the floating title layout, loaded in initTitleAnimaiton.
	private Animation animation, animation_r;

	// Binds every view field and sets up the popup, the comment adapter and the title animations.
	// It must run before initListener and before either fill method, because those read these
	// fields without null checks.
	@Override
	public void initViewFromXML() throws Exception {
		hideTitleBar();
		setContent(R.layout.activity_new_activityinfo3);
		mShareView = findViewById(R.id.btn_share);
		btn_share_float = (ImageView) findViewById(R.id.btn_share_float);
		tv_tuiding = (TextView) findViewById(R.id.tv_tuiding);

		ll_bt_signUp = (LinearLayout) findViewById(R.id.ll_bt_signUp);

		top_first_layout = (RelativeLayout) findViewById(R.id.top_first_layout);
		// Starts hidden. It is shown only when the fade-in animation starts, after the first
		// upward scroll.
		top_first_layout.setVisibility(View.INVISIBLE);

		final View ll_bottom_measure = findViewById(R.id.ll_bottom_measure);
		// The listener runs on every layout pass and is never removed, so the slide distance
		// follows later size changes of the bottom bar.
		ll_bottom_measure.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						ll_bottom_measure_height = ll_bottom_measure
								.getHeight();
					}
				});

		mScrollView = (OrientationScrollView) findViewById(R.id.scrollView_activityInfo);

		old_Tv = (TextView) findViewById(R.id.old_Tv);
		photo_countTV = (TextView) findViewById(R.id.photo_count_tv);
		f_nameTV = (TextView) findViewById(R.id.f_name_tv);
		old_priceTV = (TextView) findViewById(R.id.old_price_tv);
		now_priceTV = (TextView) findViewById(R.id.now_price_tv);
		// Fake bold is drawn by the paint, so it works without a bold font file.
		now_priceTV.getPaint().setFakeBoldText(true);
		apply_countTV = (TextView) findViewById(R.id.apply_count_tv);
		location_tv = (TextView) findViewById(R.id.location_tv);

		static_location_map = (ImageView) findViewById(R.id.static_location_map);
		favour_tv = (TextView) findViewById(R.id.favour_tv);
		favour_tvim = (ImageView) findViewById(R.id.favour_tvim);
		favour_tvll = (LinearLayout) findViewById(R.id.favour_tvll);
		collect_tv = (TextView) findViewById(R.id.collect_tv);
		collect_tvim = (ImageView) findViewById(R.id.collect_tvim);
		collect_tvll = (LinearLayout) findViewById(R.id.collect_tvll);

		top_sign_up_bt = (Button) findViewById(R.id.top_sign_up_bt);
		picUploadView = (TextView) findViewById(R.id.pic_upload_view);
		picUploadViewim = (ImageView) findViewById(R.id.pic_upload_viewim);
		picUploadViewll = (LinearLayout) findViewById(R.id.pic_upload_viewll);

		enter_chat_room = (TextView) findViewById(R.id.enter_chat_room);
		enter_chat_roomim = (ImageView) findViewById(R.id.enter_chat_roomim);
		enter_chat_roomll = (LinearLayout) findViewById(R.id.enter_chat_roomll);

		launch_avatar = (ImageView) findViewById(R.id.launch_avatar);
		launch_name = (TextView) findViewById(R.id.launch_name);
		residue_day_time = (TextView) findViewById(R.id.residue_day_time);
		sign_up_avatar_1 = (ImageView) findViewById(R.id.sign_up_avatar_1);
		// Avatars one to five stay hidden until fillViewByData shows one for each applicant.
		sign_up_avatar_1.setVisibility(View.INVISIBLE);
		sign_up_avatar_2 = (ImageView) findViewById(R.id.sign_up_avatar_2);
		sign_up_avatar_2.setVisibility(View.INVISIBLE);
		sign_up_avatar_3 = (ImageView) findViewById(R.id.sign_up_avatar_3);
		sign_up_avatar_3.setVisibility(View.INVISIBLE);
		sign_up_avatar_4 = (ImageView) findViewById(R.id.sign_up_avatar_4);
		sign_up_avatar_4.setVisibility(View.INVISIBLE);
		sign_up_avatar_5 = (ImageView) findViewById(R.id.sign_up_avatar_5);
		sign_up_avatar_5.setVisibility(View.INVISIBLE);

		// The sixth avatar opens the full applicant list. It stays visible unless a redraw finds
		// fewer than six applicants.
		sign_up_avatar_6 = (ImageView) findViewById(R.id.sign_up_avatar_6);

		static_location_map = (ImageView) findViewById(R.id.static_location_map);
		start_time = (TextView) findViewById(R.id.start_time);
		end_time = (TextView) findViewById(R.id.end_time);
		otheractivity_grid_view = (MenuGridView) findViewById(R.id.otheractivity_grid_view);

		// Created before either fill method runs, because both set its sign-up text, listener,
		// background and price.
		mPopWindow = new ActivityInfoPopupWindow(this);

		commentScoreAverageSb = (ScoreBar) findViewById(R.id.comment_score_average_bar);
		introTV = (TextView) findViewById(R.id.intro_tv);
		top_imageview = (ImageView) findViewById(R.id.top_imageview);
		ViewGroup.LayoutParams params = top_imageview.getLayoutParams();
		// The header image is sized to 5/7 of the device width, using integer maths. For example,
		// a width of 1080 gives 5400 / 7 = 771 pixels.
		params.height = deviceWidth * 5 / 7;
		top_imageview.setLayoutParams(params);

		listView = (ListView) findViewById(R.id.listView);
		comment_count = (TextView) findViewById(R.id.comment_count);
		commAdapter = new ActivitesCommentListAdapter(
				NewActivityInfoActivity.this, commList);
		listView.setAdapter(commAdapter);

		activity1_name1 = (TextView) findViewById(R.id.activity1_name1);

		initTitleAnimaiton();

		top_sign_up_bt2 = (Button) findViewById(R.id.top_sign_up_bt2);
		// The duplicate sign-up button starts hidden. It is shown only when the bottom bar
		// finishes sliding out.
		top_sign_up_bt2.setVisibility(View.GONE);
	}

	// Builds a temporary ActivityInfo from the list item so the page has content straight away. It
	// then starts the album, comment and info requests. loadCache runs last, and it overwrites
	// info whenever the cached details file is not empty.
	@Override
	public void initData() throws Exception {
		mSharePopWindow = new SharePopWindow(this,
				findViewById(R.id.content_view_container), false, false,
				getIntent().getStringExtra("activity_id"));

		activityListItem = (ActivityListItem) getIntent().getSerializableExtra(
				"activity_info");
		// When no list item was passed (for example, when opened from the other-activities grid),
		// info stays null until the cache or the response fills it, and fillViewByIntent is
		// skipped.
		if (activityListItem != null) {
			// The arguments are matched to ActivityInfo's constructor by position, so their order
			// must follow that constructor. Fields the list item does not carry are passed as
			// null. The null checks in the fill methods then skip the views that depend on them.
			info = new ActivityInfo(activityListItem.getActivity_id(),
					activityListItem.getF_name(), activityListItem.getIntro(),
					activityListItem.getS_time(), activityListItem.getE_time(),
					null, activityListItem.getLocation(), null,
					activityListItem.getUid(), activityListItem.getUname(),
					activityListItem.getAvatar(),
					activityListItem.getCollect_count(), null, null, null,
					activityListItem.getApply_count(), activityListItem
							.getType(), activityListItem.getState(),
					activityListItem.getCpic(), null, null, null, null,
					activityListItem.getScore_average(),
					activityListItem.getHost(), activityListItem
							.getResidue_day()
							+ "", activityListItem.getDays(), null,
					activityListItem.getNow_price(), null, activityListItem
							.getIs_apply(), activityListItem.getIs_collect(),
					activityListItem.getIs_agree(),
					activityListItem.getIs_free(),
					activityListItem.getDistance(), null, null, null, null,
					activityListItem.getShare_title(),
					activityListItem.getShare_url(), null, null, null,
					activityListItem.getIs_refund(),
					activityListItem.getLimitCount(), null,
					activityListItem.getSex(), activityListItem.getAge(), null,
					null, null, null);

			// When called from here the album has not loaded yet, so albumList is empty and the
			// photo counter shows 1.
			fillViewByIntent();
		}

		porvider = new RequestActivityPorvider(this, this);
		// The tag "albumList" sends the response to the album branch of handleActionSuccess and
		// handleActionError.
		porvider.getActivityPicList(getIntent().getStringExtra("activity_id"),
				"albumList");
		loadCommentList();
		loadData();
		loadCache();
	}

	// Draws the page from the intent-built info. It covers the same views as fillViewByData, but
	// it does not notify the fragment listeners and does not fill the other-activities grid or the
	// applicant avatars.
	private void fillViewByIntent() {
		if (info != null) {

			old_Tv.setText(info.getAge());
			activity1_name1.setText(info.getType());

			// Each one-character type picks a badge colour. Any other value keeps the layout's
			// colour. The type must not be null, or equals throws.
			if (info.getType().equals("旅")) {
				activity1_name1.setBackgroundColor(Color.parseColor("#feb157"));
			} else if (info.getType().equals("亲")) {
				activity1_name1.setBackgroundColor(Color.parseColor("#f5716d"));
			} else if (info.getType().equals("餐")) {
				activity1_name1.setBackgroundColor(Color.parseColor("#74cee8"));
			} else if (info.getType().equals("讲")) {
				activity1_name1.setBackgroundColor(Color.parseColor("#bcb0e2"));
			} else if (info.getType().equals("网")) {
				activity1_name1.setBackgroundColor(Color.parseColor("#aad07d"));
			} else if (info.getType().equals("益")) {
				activity1_name1.setBackgroundColor(Color.parseColor("#feb157"));
			} else if (info.getType().equals("体")) {
				activity1_name1.setBackgroundColor(Color.parseColor("#bcb0e2"));
			} else if (info.getType().equals("子")) {
				activity1_name1.setBackgroundColor(Color.parseColor("#aad07d"));
			}

			// is_collect and is_agree must not be null. Any value other than "0" shows the filled
			// icon.
			if (info.getIs_collect().equals("0")) {
				collect_tvim.setImageResource(R.drawable.activity_detail_scang);
			} else {
				collect_tvim.setImageResource(R.drawable.activity_detail_ysc);
			}
			if (info.getIs_agree().equals("0")) {
				favour_tvim.setImageResource(R.drawable.activity_detail_zan);
			} else {
				favour_tvim.setImageResource(R.drawable.activity_detail_yzan);
			}

			// A non-numeric score count is ignored and the link keeps its current visibility. For
			// example, "6" shows the see-all link and "5" hides it.
			try {
				if (info.getScore_count() != null) {
					if (Integer.valueOf(info.getScore_count()) > 5) {
						comment_count.setVisibility(View.VISIBLE);
					} else {
						comment_count.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
			}

			ImageLoaderUtils.getinstance(NewActivityInfoActivity.this)
					.getImage(top_imageview, info.getCpic(),
							R.drawable.default_image);

			f_nameTV.setText(info.getF_name());

			if (info.getDays() != null) {
				String str;
				// When days is "0" the text says the booking cannot be cancelled. Any other
				// non-null value says it can be cancelled at any time.
				if (info.getDays().equals("0")) {
					str = "不能取消";
				} else {
					str = "随时取消";
				}
				tv_tuiding.setText(str);
			}

			if (info.getOld_price() != null) {

				// The strike covers the currency sign plus the price, which is the price length
				// plus one. For example, "128" becomes a five-character string... more exactly,
				// "￥128" has 4 characters, so the strike runs over 0..4.
				SpannableString sp = new SpannableString("￥"
						+ info.getOld_price());
				sp.setSpan(new StrikethroughSpan(), 0, info.getOld_price()
						.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				old_priceTV.setText(sp);

			}

			now_priceTV.setText("￥" + info.getNow_price());

			// Shown as applied count "/" limit, followed by a unit character. For example, 12 and
			// 20 give "12/20人".
			apply_countTV.setText(info.getApply_count() + "/"
					+ info.getLimitCount() + "人");

			// The five leading spaces leave room for a drawable. The grey span covers the last 8
			// characters, which is exactly the full-width bracketed hint at the end. Changing that
			// hint's length means changing the 8.
			String strs = "     " + info.getLocation() + "— "
					+ info.getDistance() + "（点击进入地图）";
			SpannableString spanString = new SpannableString(strs);
			ForegroundColorSpan span = new ForegroundColorSpan(
					Color.rgb(165, 165, 165));
			spanString.setSpan(span, strs.length() - 8, strs.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			location_tv.setText(spanString);
			ImageLoaderUtils.getinstance(NewActivityInfoActivity.this)
					.getRoundedCornerBitmap(launch_avatar, info.getAvatar(),
							R.drawable.default_head_icon2);
			launch_name.setText(info.getUname());

			residue_day_time
					.setText(Util.getsp("剩余" + info.getResidue_day() + "天截止报名"));

			// Start and end times must be numeric strings. A parse failure throws out of this
			// method and stops the rest of the redraw.
			start_time.setText(Tools.formatyyMMddHHMM(Long.parseLong(info
					.getS_time())));
			end_time.setText(Tools.formatyyMMddHHMM(Long.parseLong(info
					.getE_time())));

			// The static map loads only when both coordinates are present. Util.getLocationUrl
			// takes longitude first and latitude second.
			if (info.getLatitude() != null && info.getLongitude() != null) {
				String locationUrl = Util.getLocationUrl(
						Double.valueOf(info.getLongitude()),
						Double.valueOf(info.getLatitude()));
				ImageLoaderUtils.getinstance(this).getImage(static_location_map,
						locationUrl);
			}

			// The sign-up state is decided here. With days remaining 0 or less, the buttons show
			// an ended state. Otherwise a non-applicant sees the sign-up state; an applicant with
			// is_refund "1" sees a disabled refunding state; and an applicant with days "0" sees a
			// disabled no-cancel state. Any other days value shows cancel. For example, residue 3,
			// applied, not refunding, days "0" gives the grey, disabled no-cancel button.
			if (Integer.valueOf(info.getResidue_day()) > 0) {
				if ("1".equals(info.getIs_apply())) {

					if ("1".equals(info.getIs_refund())) {
						top_sign_up_bt.setText("退款中");
						top_sign_up_bt
								.setBackgroundResource(R.drawable.initiate_activities_gray);
						top_sign_up_bt.setEnabled(false);

						top_sign_up_bt2.setText("退款中");
						top_sign_up_bt2
								.setBackgroundResource(R.drawable.initiate_activities_gray);
						top_sign_up_bt2.setEnabled(false);

						mPopWindow.setSingnupText("退款中");
						mPopWindow.setSignupListener(null);
						mPopWindow
								.setSignupBackground(R.drawable.initiate_activities_gray);
					} else {
						// 0不能取消 != 0能取消
						if (info.getDays().equals("0")) {
						
							top_sign_up_bt.setText("不能取消");
							mPopWindow.setSingnupText("不能取消");
							top_sign_up_bt.setEnabled(false);
							top_sign_up_bt
									.setBackgroundResource(R.drawable.initiate_activities_gray);

							top_sign_up_bt2.setText("不能取消");
							top_sign_up_bt2.setEnabled(false);
							top_sign_up_bt2
									.setBackgroundResource(R.drawable.initiate_activities_gray);
						} else if(info.getDays().equals("9")){
							mPopWindow.setSingnupText("取消报名");
							top_sign_up_bt.setText("取消报名");
							top_sign_up_bt
									.setBackgroundResource(R.drawable.activity_detail_libm);
							top_sign_up_bt.setEnabled(true);

							top_sign_up_bt2.setText("取消报名");
							top_sign_up_bt2
									.setBackgroundResource(R.drawable.activity_detail_libm);
							top_sign_up_bt2.setEnabled(true);
							
						}else {
							top_sign_up_bt.setText("取消报名");
							mPopWindow.setSingnupText("取消报名");
							top_sign_up_bt.setEnabled(true);

							top_sign_up_bt2.setText("取消报名");
							top_sign_up_bt2.setEnabled(true);
						}
					}
				} else {
					top_sign_up_bt.setText("立即报名");
					top_sign_up_bt
							.setBackgroundResource(R.drawable.activity_detail_libm);
					top_sign_up_bt.setEnabled(true);
					mPopWindow.setSingnupText("立即报名");

					top_sign_up_bt2.setText("立即报名");
					top_sign_up_bt2
							.setBackgroundResource(R.drawable.activity_detail_libm);
					top_sign_up_bt2.setEnabled(true);
				}
			} else {
				top_sign_up_bt.setText("报名结束");
				top_sign_up_bt
						.setBackgroundResource(R.drawable.initiate_activities_gray);
				top_sign_up_bt.setEnabled(false);
				mPopWindow.setSingnupText("报名结束");
				// Removes the popup's sign-up handler, so the ended state cannot start a sign-up
				// from the popup.
				mPopWindow.setSignupListener(null);
				mPopWindow.setSignupBackground(R.drawable.initiate_activities_gray);

				top_sign_up_bt2.setText("报名结束");
				top_sign_up_bt2
						.setBackgroundResource(R.drawable.initiate_activities_gray);
				top_sign_up_bt2.setEnabled(false);
			}

			// The popup shows prices only when the old price is known. Intent-built info does not
			// have one.
			if (info.getOld_price() != null)
				mPopWindow.setPrice(info.getOld_price(), info.getNow_price());

			if (info.getExplain() != null)
				introTV.setText(info.getExplain());

		}

		// When several items are marked as cover, the last one wins. A null is_cover throws and is
		// caught here, so the counter keeps its old text.
		try {
			imageViewsList.clear();
			int cover_index = 0;
			for (int i = 0; i < albumList.size(); i++) {
				ImageView view = new ImageView(NewActivityInfoActivity.this);
				view.setTag(albumList.get(i).imagePath);
				view.setScaleType(ScaleType.FIT_XY);
				imageViewsList.add(view);

				if (albumList.get(i).is_cover.equals("1")) {
					cover_index = i + 1;
				}
			}
			// The counter reads "1/N" both when the first image is the cover and when no image is
			// marked as cover. The displayed number is the cover's 1-based position. For a cover at
			// index 2, it shows "3/N".
			if (cover_index == 0) {
				cover_index = 1;
			}

			if (info.getPhoto_count() != null) {
				photo_countTV.setText("相册 " + cover_index + "/"
						+ info.getPhoto_count());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// Reads three files named after the activity id: the details, the comments and the album. Each
	// one is parsed only when it is not empty. A details hit replaces info and redraws. An album
	// hit rebuilds albumList and redraws again so the photo counter uses it.
	private void loadCache() throws Exception {
		Gson gson = new MyGsonBuilder().createGson();
		String activityInfoString = FileHelper.getStringFromFile(
				Constants.SD_DETAILS_ACTIVITY_Path,
				getIntent().getStringExtra("activity_id"));
		if (!TextUtils.isEmpty(activityInfoString)) {
			// Only the "data" part of the stored response is parsed into ActivityInfo.
			String dataStr = JsonUtils.getSuccessData(activityInfoString,
					"data");
			info = gson.fromJson(dataStr, ActivityInfo.class);
			fillView();
		}

		String commentData = FileHelper.getStringFromFile(
				Constants.SD_DETAILS_ACTIVITY_Path,
				getIntent().getStringExtra("activity_id") + "_comment");
		if (!TextUtils.isEmpty(commentData)) {
			String dataStr = JsonUtils.getSuccessData(commentData, "data");
			CommentList list = gson.fromJson(dataStr, CommentList.class);
		}

		String activityPiclist = FileHelper.getStringFromFile(
				Constants.SDFilePath,
				"activityPicList"
						+ getIntent().getStringExtra("activity_id"));
		if (!TextUtils.isEmpty(activityPiclist)) {
			String dataStr = JsonUtils.getSuccessData(activityPiclist, "data");
			// A TypeToken is needed because Gson can't recover the List<Map> element type from a
			// raw class.
			Type type = new TypeToken<List<Map<String, Object>>>() {
			}.getType();
			List<Map<String, Object>> list = gson.fromJson(dataStr, type);
			if (list != null) {
				albumList = new ArrayList<ImageItem>();
				for (Map<String, Object> item : list) {
					ImageItem imageI = new ImageItem();
					// Each field is cast straight to String, so the cached entries must hold
					// string values. A failed cast throws out of loadCache.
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

	// Redraws from whatever info currently holds. Because of the null check in fillViewByData, it
	// does nothing while info is null.
	@Override
	public void fillView() throws Exception {
		fillViewByData();
	}

	// The full redraw used for cache hits, "activityinfo" responses and onResume. It also passes
	// info to any arrangement, cost and instructions listeners registered in ListenerManager, so
	// their views follow every refresh.
	@SuppressLint("SimpleDateFormat")
	private void fillViewByData() throws Exception {
		if (info != null) {

			// 活动安排监听器
			OnArrangeFragmentListener onArrangeFragmentListener = ListenerManager
					.getOnArrangeFragmentListener();
			if (onArrangeFragmentListener != null) {
				onArrangeFragmentListener.onArrangeFragment(info);
			}

			// 费用说明
			OnCostFragmentListener onCostFragmentListener = ListenerManager
					.getOnCostFragmentListener();
			if (onCostFragmentListener != null) {
				onCostFragmentListener.onCost(info);
			}

			// 其他说明
			InstructionsFragmentListener onInstructionsFragmentListener = ListenerManager
					.getOnInstructionsFragmentListener();
			if (onInstructionsFragmentListener != null) {
				onInstructionsFragmentListener.onInstructionsFragment(info);
			}

			old_Tv.setText(info.getAge());
			activity1_name1.setText(info.getType());

			if (info.getType().equals("旅")) {
				activity1_name1.setBackgroundColor(Color.parseColor("#feb157"));
			} else if (info.getType().equals("亲")) {
				activity1_name1.setBackgroundColor(Color.parseColor("#f5716d"));
			} else if (info.getType().equals("餐")) {
				activity1_name1.setBackgroundColor(Color.parseColor("#74cee8"));
			} else if (info.getType().equals("讲")) {
				activity1_name1.setBackgroundColor(Color.parseColor("#bcb0e2"));
			} else if (info.getType().equals("网")) {
				activity1_name1.setBackgroundColor(Color.parseColor("#aad07d"));
			} else if (info.getType().equals("益")) {
				activity1_name1.setBackgroundColor(Color.parseColor("#feb157"));
			} else if (info.getType().equals("体")) {
				activity1_name1.setBackgroundColor(Color.parseColor("#bcb0e2"));
			} else if (info.getType().equals("子")) {
				activity1_name1.setBackgroundColor(Color.parseColor("#aad07d"));
			}

			if (info.getIs_collect().equals("0")) {
				collect_tvim.setImageResource(R.drawable.activity_detail_scang);
			} else {
				collect_tvim.setImageResource(R.drawable.activity_detail_ysc);
			}
			if (info.getIs_agree().equals("0")) {
				favour_tvim.setImageResource(R.drawable.activity_detail_zan);
			} else {
				favour_tvim.setImageResource(R.drawable.activity_detail_yzan);
			}

			try {
				if (info.getScore_count() != null) {
					int index = Integer.valueOf(info.getScore_count());
					if (index > 5) {
						comment_count.setVisibility(View.VISIBLE);
					} else {
						comment_count.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
			}

			ImageLoaderUtils.getinstance(NewActivityInfoActivity.this)
					.getImage(top_imageview, info.getCpic(),
							R.drawable.default_image);

			f_nameTV.setText(info.getF_name());

			if (info.getDays() != null) {
				String str;
				if (info.getDays().equals("0")) {
					str = "不能取消";
				} else {
					str = "随时取消";
				}
				tv_tuiding.setText(str);
			}

			if (info.getOld_price() != null) {

				SpannableString sp = new SpannableString("￥"
						+ info.getOld_price());
				sp.setSpan(new StrikethroughSpan(), 0, info.getOld_price()
						.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				old_priceTV.setText(sp);

			}

			now_priceTV.setText("￥" + info.getNow_price());

			apply_countTV.setText(info.getApply_count() + "/"
					+ info.getLimitCount() + "人");

			String strs = "     " + info.getLocation() + "— "
					+ info.getDistance() + "（点击进入地图）";
			SpannableString spanString = new SpannableString(strs);
			ForegroundColorSpan span = new ForegroundColorSpan(
					Color.rgb(165, 165, 165));
			spanString.setSpan(span, strs.length() - 8, strs.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			location_tv.setText(spanString);

			// 设置其他活动
			otherActivityData = info.getOtheractivity();
			if (otherActivityData != null) {
				otherActivityAdapter = new OtherActivityGridViewAdapter(
						NewActivityInfoActivity.this, otherActivityData);
				otheractivity_grid_view.setAdapter(otherActivityAdapter);
				otherActivityAdapter.notifyDataSetChanged();
			}

			// With fewer than six applicants the "see all" avatar is hidden. With six or more it
			// keeps its current visibility.
			users = info.getApply_users();
			if (users != null) {
				if (users.size() < 6) {
					sign_up_avatar_6.setVisibility(View.INVISIBLE);
				}
			}

			if (users != null && !users.isEmpty()) {
				// At most five applicant avatars are filled, in list order. For example, three
				// users show avatars 1 to 3 and leave 4 and 5 as they were.
				for (int i = 0; i < users.size() & i < 5; i++) {
					switch (i) {
					case 0:
						sign_up_avatar_1.setVisibility(View.VISIBLE);
						ImageLoaderUtils
								.getinstance(NewActivityInfoActivity.this)
								.getRoundedCornerBitmap(sign_up_avatar_1,
										users.get(i).getAvatar(),
										R.drawable.default_head_icon2);

						break;
					case 1:
						sign_up_avatar_2.setVisibility(View.VISIBLE);
						ImageLoaderUtils
								.getinstance(NewActivityInfoActivity.this)
								.getRoundedCornerBitmap(sign_up_avatar_2,
										users.get(i).getAvatar(),
										R.drawable.default_head_icon2);

						break;

					case 2:
						sign_up_avatar_3.setVisibility(View.VISIBLE);
						ImageLoaderUtils
								.getinstance(NewActivityInfoActivity.this)
								.getRoundedCornerBitmap(sign_up_avatar_3,
										users.get(i).getAvatar(),
										R.drawable.default_head_icon2);

						break;
					case 3:
						sign_up_avatar_4.setVisibility(View.VISIBLE);
						ImageLoaderUtils
								.getinstance(NewActivityInfoActivity.this)
								.getRoundedCornerBitmap(sign_up_avatar_4,
										users.get(i).getAvatar(),
										R.drawable.default_head_icon2);

						break;
					case 4:
						sign_up_avatar_5.setVisibility(View.VISIBLE);
						ImageLoaderUtils
								.getinstance(NewActivityInfoActivity.this)
								.getRoundedCornerBitmap(sign_up_avatar_5,
										users.get(i).getAvatar(),
										R.drawable.default_head_icon2);
						break;
					default:
						break;
					}
				}
			}

			ImageLoaderUtils.getinstance(NewActivityInfoActivity.this)
					.getRoundedCornerBitmap(launch_avatar, info.getAvatar(),
							R.drawable.default_head_icon2);
			launch_name.setText(info.getUname());

			residue_day_time
					.setText(Util.getsp("剩余" + info.getResidue_day() + "天截止报名"));

			start_time.setText(Tools.formatyyMMddHHMM(Long.parseLong(info
					.getS_time())));
			end_time.setText(Tools.formatyyMMddHHMM(Long.parseLong(info
					.getE_time())));

			if (info.getLatitude() != null && info.getLongitude() != null) {
				String locationUrl = Util.getLocationUrl(
						Double.valueOf(info.getLongitude()),
						Double.valueOf(info.getLatitude()));
				ImageLoaderUtils.getinstance(this).getImage(static_location_map,
						locationUrl);
			}

			// Same decision table as in fillViewByIntent, now applied to server or cached data.
			// Integer.valueOf on residue_day throws for null or non-numeric values.
			if (Integer.valueOf(info.getResidue_day()) > 0) {
				if ("1".equals(info.getIs_apply())) {

					if ("1".equals(info.getIs_refund())) {
						top_sign_up_bt.setText("退款中");
						top_sign_up_bt
								.setBackgroundResource(R.drawable.initiate_activities_gray);
						top_sign_up_bt.setEnabled(false);

						top_sign_up_bt2.setText("退款中");
						top_sign_up_bt2
								.setBackgroundResource(R.drawable.initiate_activities_gray);
						top_sign_up_bt2.setEnabled(false);

						mPopWindow.setSingnupText("退款中");
						mPopWindow.setSignupListener(null);
						mPopWindow
								.setSignupBackground(R.drawable.initiate_activities_gray);
					} else {
						// 0不能取消 != 0能取消
						if (info.getDays().equals("0")) {

							top_sign_up_bt.setText("不能取消");
							mPopWindow.setSingnupText("不能取消");
							top_sign_up_bt.setEnabled(false);
							top_sign_up_bt
									.setBackgroundResource(R.drawable.initiate_activities_gray);

							top_sign_up_bt2.setText("不能取消");
							top_sign_up_bt2.setEnabled(false);
							top_sign_up_bt2
									.setBackgroundResource(R.drawable.initiate_activities_gray);
						}else if(info.getDays().equals("9")){
							mPopWindow.setSingnupText("取消报名");
							top_sign_up_bt.setText("取消报名");
							top_sign_up_bt
									.setBackgroundResource(R.drawable.activity_detail_libm);
							top_sign_up_bt.setEnabled(true);

							top_sign_up_bt2.setText("取消报名");
							top_sign_up_bt2
									.setBackgroundResource(R.drawable.activity_detail_libm);
							top_sign_up_bt2.setEnabled(true);
							
						} else {
							top_sign_up_bt.setText("取消报名");
							mPopWindow.setSingnupText("取消报名");
							top_sign_up_bt.setEnabled(true);

							top_sign_up_bt2.setText("取消报名");
							top_sign_up_bt2.setEnabled(true);
						}

					}

				} else {
					top_sign_up_bt.setText("立即报名");
					top_sign_up_bt
							.setBackgroundResource(R.drawable.activity_detail_libm);
					top_sign_up_bt.setEnabled(true);
					mPopWindow.setSingnupText("立即报名");

					top_sign_up_bt2.setText("立即报名");
					top_sign_up_bt2
							.setBackgroundResource(R.drawable.activity_detail_libm);
					top_sign_up_bt2.setEnabled(true);
				}
			} else {
				top_sign_up_bt.setText("报名结束");
				top_sign_up_bt
						.setBackgroundResource(R.drawable.initiate_activities_gray);
				top_sign_up_bt.setEnabled(false);
				mPopWindow.setSingnupText("报名结束");
				mPopWindow.setSignupListener(null);
				mPopWindow.setSignupBackground(R.drawable.initiate_activities_gray);

				top_sign_up_bt2.setText("报名结束");
				top_sign_up_bt2
						.setBackgroundResource(R.drawable.initiate_activities_gray);
				top_sign_up_bt2.setEnabled(false);

			}

			if (info.getOld_price() != null)
				mPopWindow.setPrice(info.getOld_price(), info.getNow_price());

			if (info.getExplain() != null)
				introTV.setText(info.getExplain());

			// Rebuilds the album views and counter from the current albumList. This is the point
			// where an album loaded by an "albumList" response first shows up in the counter.
			try {
				imageViewsList.clear();
				int cover_index = 0;
				for (int i = 0; i < albumList.size(); i++) {
					ImageView view = new ImageView(NewActivityInfoActivity.this);
					view.setTag(albumList.get(i).imagePath);
					view.setScaleType(ScaleType.FIT_XY);
					imageViewsList.add(view);

					if (albumList.get(i).is_cover.equals("1")) {
						cover_index = i + 1;
					}
				}
				// Same rule as above: a cover at index 0, or no cover at all, is displayed as 1.
				// Any other cover shows its 1-based position.
				if (cover_index == 0) {
					cover_index = 1;
				}

				if (info.getPhoto_count() != null) {
					photo_countTV.setText("相册 " + cover_index + "/"
							+ info.getPhoto_count());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// Wires every click source to onClick, except the applicant avatars, the popup and the header
	// image. Avatars one to five get their own ApplyAvatarClick with a fixed index. The popup and
	// the header image get inline handlers.
	@Override
	public void initListener() throws Exception {
		findViewById(R.id.title).setOnClickListener(this);
		findViewById(R.id.title_float).setOnClickListener(this);
		top_sign_up_bt.setOnClickListener(this);
		top_sign_up_bt2.setOnClickListener(this);
		static_location_map.setOnClickListener(this);
		location_tv.setOnClickListener(this);
		favour_tv.setOnClickListener(this);
		favour_tvim.setOnClickListener(this);
		favour_tvll.setOnClickListener(this);

		collect_tv.setOnClickListener(this);
		collect_tvim.setOnClickListener(this);
		collect_tvll.setOnClickListener(this);
		picUploadView.setOnClickListener(this);
		picUploadViewim.setOnClickListener(this);
		picUploadViewll.setOnClickListener(this);
		enter_chat_room.setOnClickListener(this);
		enter_chat_roomim.setOnClickListener(this);
		enter_chat_roomll.setOnClickListener(this);
		introTV.setOnClickListener(this);
		comment_count.setOnClickListener(this);
		findViewById(R.id.comment).setOnClickListener(this);
		findViewById(R.id.btn_detail).setOnClickListener(this);

		sign_up_avatar_6.setOnClickListener(this);
		sign_up_avatar_1.setOnClickListener(new ApplyAvatarClick(0));
		sign_up_avatar_2.setOnClickListener(new ApplyAvatarClick(1));
		sign_up_avatar_3.setOnClickListener(new ApplyAvatarClick(2));
		sign_up_avatar_4.setOnClickListener(new ApplyAvatarClick(3));
		sign_up_avatar_5.setOnClickListener(new ApplyAvatarClick(4));
		otheractivity_grid_view.setOnItemClickListener(this);

		btn_share_float.setOnClickListener(this);

		mShareView.setOnClickListener(this);
		launch_avatar.setOnClickListener(this);
		// This follows the same path as signUpBtnMethod, but without the full-capacity check. It
		// also routes through handleActionError before sending a logged-out user to the login
		// page.
		mPopWindow.setSignupListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {

					UserInfo user = UserInfo.getInstance();
					if (!user.isLogin()) {
						// A null action name matches no branch in handleActionError, so this goes
						// to the base class's error handling.
						handleActionError(null, "");
						Util.jumpToLoginPage(NewActivityInfoActivity.this);
						return;
					} else {
						double now_price = 0;
						try {
							now_price = Double.parseDouble(info.getNow_price());
						} catch (Exception e) {
							e.printStackTrace();
						}
						// A price that fails to parse stays 0 and takes the free path. For
						// example, "abc" opens the enter/cancel confirmation instead of payment.
						if (now_price <= 0) {
							showDialogEnterActivity();

						} else if ("1".equals(info.getIs_apply())) {
							showCancleApplyDialog();
						} else {

							Intent ii = new Intent(NewActivityInfoActivity.this,
									PaymentActivity.class);

							Order initOrder = new Order();
							initOrder.setActivity_id(info.getActivity_id());
							initOrder.setActivity_name(info.getF_name());

							initOrder.setPrice(info.getNow_price());  
							
							ii.putExtra("order", initOrder);
							startActivityForResult(ii, START_ACTIVITY_PAYMENT);
						}
					}
				} catch (Exception e) {
					MLog.e("yyg", "悬浮框提交按钮异常");
					e.printStackTrace();
				}

			}
		});
		// Opens the photo wall at the first image, and only when the album is loaded and not
		// empty. The null check covers the gap after an upload result.
		top_imageview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (albumList != null && albumList.size() > 0) {
						Intent i = new Intent(NewActivityInfoActivity.this,
								PhotoWallActivity.class);
						i.putExtra("images", albumList);
						i.putExtra("index", 0);
						startActivity(i);
					}
				} catch (Exception e) {

				}
			}
		});

		mScrollView.setScrollListener(new ScrollListener() {

			// Records whether the bottom bar is currently slid out, so each slide runs once per
			// change of scroll direction and not on every scroll callback.
			private boolean bottom = false;

			// 1 和 16 为 OrientationScrollView 回传的两个滚动方向
			@Override
			public void scrollOritention(int oritention) {
				if (oritention == OrientationScrollView.SCROLL_UP) {
					top_first_layout.setAnimation(animation);
					if (!bottom) {
						top_first_layout.startAnimation(animation);
						BottomAnimationDown();
						bottom = true;
					}
				} else if (oritention == OrientationScrollView.SCROLL_DOWN) {
					top_first_layout.setAnimation(animation_r);
					if (bottom) {
						top_first_layout.startAnimation(animation_r);
						BottomAnimationUp();
						bottom = false;
					}
				}
			}
		});

	}

	// Slides the bottom bar down by its measured height over 800 ms. fillAfter keeps it off screen
	// after the animation ends. When it ends, the duplicate sign-up button in the floating title
	// is shown.
	private void BottomAnimationDown() {
		/**
		 * 将底部报名栏向下移出，参数依次为 X 起点、X 终点、Y 起点、Y 终点的偏移量
		 */
		bottomAnimationDown = new TranslateAnimation(0.0f, 0.0f, 0.0f,
				ll_bottom_measure_height);
		/**
		 * 这里注意duration（持续）时间的更改，这边的时间长短决定了动画的速度
		 */
		bottomAnimationDown.setDuration(800);
		bottomAnimationDown.setFillAfter(true);
		ll_bt_signUp.startAnimation(bottomAnimationDown);
		/**
		 * 注册动画监听
		 */
		bottomAnimationDown.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				top_sign_up_bt2.setVisibility(View.VISIBLE);
			}
		});
	}

	// The reverse slide, back to the bar's normal position. It hides the duplicate sign-up button
	// as soon as the slide starts, so only one sign-up button is shown at a time.
	private void BottomAnimationUp() {
		bottomAnimationUp = new TranslateAnimation(0.0f, 0.0f,
				ll_bottom_measure_height, 0.0f);
		bottomAnimationUp.setDuration(800);
		bottomAnimationUp.setFillAfter(true);
		ll_bt_signUp.startAnimation(bottomAnimationUp);
		bottomAnimationUp.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				top_sign_up_bt2.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
	}

	// The fade-in makes the title layout visible when it starts. The fade-out makes it INVISIBLE
	// when it ends, so the hidden bar no longer takes touches.
	private void initTitleAnimaiton() {
		animation = AnimationUtils.loadAnimation(this, R.anim.alpha_main);
		animation.setFillAfter(true);
		animation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

				top_first_layout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}
		});

		animation_r = AnimationUtils.loadAnimation(this, R.anim.alpha_main_r);
		animation_r.setFillAfter(true);
		animation_r.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				top_first_layout.setVisibility(View.INVISIBLE);
			}
		});
	}

	// A user who has not applied is turned away when applied count >= limit. For example, 20 of 20
	// shows the full toast, while an applicant still gets through to cancel. A logged-in user then
	// gets a price check: free activities open the enter/cancel dialog, applicants of paid ones
	// get the refund dialog, and everyone else goes to PaymentActivity.
	protected void signUpBtnMethod() throws Exception {

		// The counts go through Integer.valueOf, so non-numeric values throw to the caller.
		// onClick catches that.
		if (!"1".equals(info.getIs_apply())
				&& Integer.valueOf(info.getApply_count()) >= Integer.valueOf(info
						.getLimitCount())) {
			showToast("亲，报名人数已经满了,看看其他活动吧!");
		} else {
			UserInfo user = UserInfo.getInstance();
			if (!user.isLogin()) {
				Util.jumpToLoginPage(NewActivityInfoActivity.this);
				return;
			} else {
				double now_price = 0;
				try {
					now_price = Double.parseDouble(info.getNow_price());
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (now_price <= 0) {
					showDialogEnterActivity();

				} else if ("1".equals(info.getIs_apply())) {
					showCancleApplyDialog();
				} else {

					Intent ii = new Intent(NewActivityInfoActivity.this,
							PaymentActivity.class);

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

	/**
	 * 分享
	 */
	protected void shareMethod() throws Exception {
		// Opens the share popup with the activity's cover, name and share link. The post-payment
		// path opens the same popup with a different second show-type flag.
		if (info != null) {
			UMImage imag = new UMImage(this, info.getCpic());

			mSharePopWindow.setShowType(false, false);
			mSharePopWindow.setContext(imag, info.getF_name(),
					info.getShare_url(), info.getShare_title());
			mSharePopWindow.showPopWindow();
		}
	}

	/**
	 * 返回事件
	 */
	protected void backMethod() {
		// Both branches set the caller's result and finish. They differ only in the refresh
		// callback, which is called when nothing changed sign-up or collect state.
		if (mFlag) {
			try {
				mOnActivityResult();
				Log.e("ACTINFO", "backMethod");
			} catch (Exception e) {
				e.printStackTrace();
			}
			finish();
		} else {
			ChatInterfaceManager manager = ChatInterfaceManager.getInstance();
			CallbackRefresh listener = manager.getRefresh();
			if (listener != null)
				listener.getRefresh(0);
			try {
				mOnActivityResult();
			} catch (Exception e) {
				e.printStackTrace();
			}
			finish();
		}
	}

	/**
	 * 处理请求成功的返回
	 */
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			if ("activityinfo".equals(actionName)) {
				// Replaces info with the server copy, redraws everything, and closes the loading
				// dialog.
				info = (ActivityInfo) object;
				fillViewByData();
				dismissDialog();
			} else if ("enter".equals(actionName)) {
				// Marks the user as applied locally and reloads. An unpaid order with price "0"
				// only shows a toast. Any other unpaid order opens payment with the returned
				// order.
				Order order = (Order) object;
				info.setIs_apply("1");
				mPopWindow.setSingnupText("取消报名");

				loadData();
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
				// Resets only the button texts locally. The reload that follows redraws the full
				// state, including backgrounds and enabled flags.
				CommentList list = (CommentList) object;
				info.setIs_apply("0");
				top_sign_up_bt.setText("立即报名");
				top_sign_up_bt2.setText("立即报名");
				mPopWindow.setSingnupText("立即报名");

				loadData();
				mFlag = true;
			} else if ("agree".equals(actionName)
					|| "deleteagree".equals(actionName)) {
				loadData();
			} else if ("collect".equals(actionName)
					|| "deletecollect".equals(actionName)) {
				loadData();
				mFlag = true;
			} else if ("comment".equals(actionName)) {
				// A null body leaves the previous comment list and texts as they are.
				if (object != null) {
					CommentList commentList = (CommentList) object;
					commList.clear();
					commList.addAll(commentList.getList());
					commAdapter.notifyDataSetChanged();

					String str;
					if (info != null) {
						str = "查看全部" + info.getScore_count() + "条评论";
					} else {
						str = "查看全部评论";
					}
					SpannableString spanString = new SpannableString(str);
					ForegroundColorSpan span = new ForegroundColorSpan(
							Color.rgb(132, 132, 132));
					spanString.setSpan(span, 0, str.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

					comment_count.setText(spanString);
					comment_count.setText(info != null ? "查看全部"
							+ info.getScore_count() + "条评论" : "查看全部评论");
					commentScoreAverageSb.setNum(commentList
							.getScore_average());
				}
			} else if ("albumList".equals(actionName)) {
				// Rebuilds albumList but does not redraw. The counter and album views update on
				// the next fillViewByData, for example when the next "activityinfo" response
				// arrives.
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
			}
		} catch (Exception e) {
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e, this, "ActivityInfoActivity",
					"handleActionSuccess");
		}

	}

	// Comment failures are ignored silently. Album failures only make sure albumList is a list
	// again after an upload cleared it. All other actions go to the base handler.
	@Override
	public void handleActionError(String actionName, Object object) {
		try {
			if ("comment".equals(actionName)) {
			} else if ("albumList".equals(actionName)) {
				if (albumList == null) {
					albumList = new ArrayList<ImageItem>();
				}
			} else {
				super.handleActionError(actionName, object);
			}
		} catch (Exception e) {
			MLog.e("ph", "handleActionError  出错" + e.toString());
			UploadLogTools.uploadLogMessage(e, this, "ActivityInfoActivity",
					"handleActionError");
		}

	}

	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		try {
			// Runs after every request, so the loading dialog is closed whether the request
			// succeeded or failed.
			dismissDialog();
		} catch (Exception e) {
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e, this, "ActivityInfoActivity",
					"handleActionFinish");
		}
	}

	/**
	 * 处理其他页面返回的结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are routed by request code. The payment request code has no case
		// here, so its effect comes from the result-code branch below.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case RESULT_FLAG_COMMENT_EVENT:
				try {
					loadData();
					loadCommentList();
				} catch (Exception e) {
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e, this,
							"ActivityInfoActivity", "onActivityResult");
				}

				break;
			case RESULT_FLAG_UPLOADIMAGE_EVENT:
				try {
					// A missing extra gives -1, which skips the refresh. A null data intent throws
					// and is caught.
					int total_phone_num = data.getIntExtra("total_phone_num",
							-1);
					if (total_phone_num >= 0) {
						if (albumList != null) {
							albumList.clear();
						}
						// albumList is set to null here and requested again. The top image click
						// checks for null, and the "albumList" response assigns a new list.
						albumList = null;
						// The counter shows the uploaded total until the next redraw puts back the
						// "album cover/total" format.
						photo_countTV.setText("活动相册" + total_phone_num);
						porvider.getActivityPicList(getIntent().getStringExtra("activity_id"),
								"albumList");
					}
				} catch (Exception e) {
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e, this,
							"ActivityInfoActivity", "onActivityResult");
				}
				break;
			case RESULT_FLAG_LOOKCOMMENT_EVENT:
				try {
					loadData();
					loadCommentList();
				} catch (Exception e) {
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e, this,
							"ActivityInfoActivity", "onActivityResult");
				}

				break;
			}
		} else {
			try {
				// Shows the share popup, with the post-payment flag, whenever a child screen
				// returns 101, whatever request started it.
				if (resultCode == RESULT_PAYMENT_EVENT) {
					MLog.e("RESULT_PAYMENT_EVENT", "支付返回 = " + resultCode);
					if (info != null) {
						UMImage imag = new UMImage(this, info.getCpic());
						mSharePopWindow.setShowType(false, true);
						mSharePopWindow.setContext(imag, info.getF_name(),
								info.getShare_url(), info.getShare_title());
						mSharePopWindow.showPopWindow();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				UploadLogTools.uploadLogMessage(e, this,
						"ActivityInfoActivity", "onActivityResult");
			}
		}
	}

	// Tagged "activityinfo" so the response replaces info and redraws. The two empty strings are
	// passed as they stand.
	private void loadData() throws Exception {
		porvider.requestActivityInfo(getIntent().getStringExtra("activity_id"),
				"", "", "activityinfo");
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			loadData();
			loadCommentList();
			fillView();
		} catch (Exception e) {
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e, this, "ActivityInfoActivity",
					"onResume");
		}
	}

	// Tagged "comment" so the response refills commList and updates the see-all text and score
	// bar.
	private void loadCommentList() throws Exception {
		porvider.requestActivityComment(
				getIntent().getStringExtra("activity_id"), 0, 5, "comment");
	}

	/**
	 * 报名对话框
	 * 
	 * @throws Exception
	 */
	private void showDialogEnterActivity() throws Exception {
		// Used only for free activities. The same confirmation asks either to cancel or to enter,
		// depending on the current applied flag. Confirming sends the request, shows the loading
		// dialog and also starts a details reload at once.
		String contentStr;
		if ("1".equals(info.getIs_apply())) {

			contentStr = "您是否确定取消此次活动？";
		} else {

			contentStr = "您是否报名参加此次活动？";
		}
		final MyDialog.Builder builder = new MyDialog.Builder(
				NewActivityInfoActivity.this);
		builder.setTitleVisibility(View.GONE);
		builder.setMessage(contentStr);
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						if ("1".equals(info.getIs_apply())) {
							porvider.requestActivityCancleEnter(
									info.getActivity_id(), "cancle_enter");
							showLoadingDialog();
							try {
								loadData();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							porvider.requestActivityEnter(
									info.getActivity_id(), info.getF_name(),
									"enter");
							try {
								showLoadingDialog();
								loadData();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		MyDialog dialog = builder.create();
		// Touching outside does not close the dialog. Only the two buttons do.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * 取消报名，申请退款对话框
	 * 
	 * @throws Exception
	 */
	public void showCancleApplyDialog() throws Exception {

		// For paid activities the user has joined. Confirming opens the refund screen with the
		// order id, the unit price as a float, the amount as an int, and an order carrying the
		// activity id and name.
		final MyDialog.Builder builder = new MyDialog.Builder(
				NewActivityInfoActivity.this);
		builder.setTitleVisibility(View.GONE);
		builder.setMessage("确定取消报名并申请退款?");
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

						try {
							// The organiser gets a toast and the dialog stays open. A null uid or
							// unparseable price or amount throws, is caught here, and also leaves
							// the dialog open.
							if (UserInfo.getInstance().getUid()
									.equals(info.getUid())) { // 发起活动的人不允许申请退款
								showToast("发起活动的人不允许取消");
								return;
							}
							Intent ii = new Intent(
									NewActivityInfoActivity.this,
									ApplyForDrawbackActivity.class);

							Order initOrder = new Order();
							float price = Float.parseFloat(info.getNow_price());
							initOrder.setActivity_id(info.getActivity_id());
							initOrder.setActivity_name(info.getF_name());
							ii.putExtra("myOrderId", info.getOrderid());
							ii.putExtra("priceF", price);
							ii.putExtra("order", initOrder);
							ii.putExtra("amountInt",
									Integer.parseInt(info.getPrice_count()));
							MLog.e("sss",
									"data: Price_count = "
											+ info.getPrice_count()
											+ "Orderid=" + info.getOrderid());
							startActivity(ii);
							dialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		MyDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setAnimation(R.style.dialog_animation);
		dialog.show();

	}

	/** 按键时通知刷新并设置返回结果*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Runs for every key, not only back. It may call the refresh callback and always sets the
		// result before the default key handling, which finishes the screen on back.
		try {
			if (!mFlag) {
				ChatInterfaceManager manager = ChatInterfaceManager
						.getInstance();
				CallbackRefresh listener = manager.getRefresh();
				if (listener != null)
					listener.getRefresh(0);
			}

			mOnActivityResult();
		} catch (Exception e) {
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e, this, "ActivityInfoActivity",
					"onTouch");
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 返回时带的参数*/
	public void mOnActivityResult() {
		// Result code 2 carries the list position the caller passed in (default 0), so the caller
		// can update that row's collect count, apply count and flags. If info is null the
		// exception is caught and no result is set.
		try {
			Intent intent = new Intent();
			intent.putExtra("position",
					getIntent().getIntExtra("position", 0));
			intent.putExtra("collect", info.getCollect_count());
			intent.putExtra("baoming", info.getApply_count());
			intent.putExtra("is_collect", info.getIs_collect());
			intent.putExtra("is_apply", info.getIs_apply());
			setResult(2, intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Several views share one action: the text, icon and container of each toolbar item, and
		// the title and its floating copy.
		switch (v.getId()) {
		/** 左上角返回*/
		case R.id.title:
		case R.id.title_float:
			backMethod();
			break;
		/** 分享*/
		case R.id.btn_share:
		case R.id.btn_share_float:
			try {
				shareMethod();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		/** 报名按钮*/
		case R.id.sign_up_bt:
		case R.id.top_sign_up_bt:
		case R.id.top_sign_up_bt2:
			try {
				signUpBtnMethod();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			break;
		/** 点击发布活动人的头像*/
		case R.id.launch_avatar:
			// Skips the profile screen until info has a non-empty organiser uid and name.
			if (info == null || info.getUid().isEmpty() || info.getUname().isEmpty())
				break;
			Intent ii = new Intent(NewActivityInfoActivity.this,
					LookAtOthersInformation.class);
			ii.putExtra("uid", info.getUid());
			ii.putExtra("name", info.getUname());
			startActivity(ii);
			break;
		case R.id.enter_chat_room:
		case R.id.enter_chat_roomll:
		case R.id.enter_chat_roomim:
		/*** 进入聊天室*/
			try {
				// 判断是否登入
				if (!isLogin()) {
					return;
				} else {
					// 有环信账号才进入聊天室
					String hx_username = PreferenceHelper.getString(
							"hx_username", "");
					// The chat opens only for a logged-in user with a stored chat username who has
					// applied. With an empty username the tap does nothing.
					if (!TextUtils.isEmpty(hx_username)) {
						// 未报名
						if (info.getIs_apply().equals("0")) {
							showToast("请先报名");
							return;
						}

						// 校验群组是否有更新，有更新则修改
						// 群组名称：根据最近一条信息的 扩展消息体
						EMConversation emc = EMChatManager.getInstance()
								.getConversation(info.getGroup_id());
						// If the last group message carries a receiver nickname different from the
						// activity name, a rename request is sent before the chat opens. The chat
						// still opens straight away.
						EMMessage emMessage = emc.getLastMessage();
						if (emMessage != null) {

							String rename = emMessage
									.getStringAttribute("recevier_nickname");
							if (rename != null) {
								if (!rename.equals(info.getF_name())) {
									porvider.requestChangeGroupname(
											info.getGroup_id(),
											info.getF_name(), "changeName");
								}
							}
						}
						Intent intent = new Intent(this,
								GroupChatActivity.class);
						intent.putExtra("recevier_id", info.getGroup_id());
						intent.putExtra("recevier_name", info.getGroup_name());
						intent.putExtra("is_group", true);
						intent.putExtra("my_id", info.getGroup_id());
						intent.putExtra("recevier_avatar", info.getCpic());
						startActivity(intent);
					}
				}
			} catch (Exception e) {
				MLog.e("yyg", "进入聊天室有异常" + e);
				e.printStackTrace();
			}
			break;

		/** 跳转已报名界面*/
		case R.id.sign_up_avatar_6:
			Intent intent = new Intent(NewActivityInfoActivity.this,
					LookActivitySignUpNumActivity.class);
			intent.putExtra("info", info);
			startActivity(intent);
			break;
		/** 地点定位*/
		case R.id.location_tv:
		case R.id.static_location_map:
			if (info == null)
				break;
			intent = new Intent(NewActivityInfoActivity.this,
					MapActivity.class);
			intent.putExtra("judian", info.getJudian());
			intent.putExtra("location", info.getLocation());
			intent.putExtra("latitude", info.getLatitude());
			intent.putExtra("longitude", info.getLongitude());
			intent.putExtra("phone", info.getPhone());
			startActivity(intent);
			break;
		/** 活动说明*/
		case R.id.intro_tv:
		case R.id.btn_detail:
			try {
				// Started with the payment request code, so a description screen that returns 101
				// also leads to the share popup.
				intent = new Intent(this, com.quaravel.app.activity.WebViewActivity.class);
				intent.putExtra("url", info.getIntro_url());
				intent.putExtra("type", 1);
				intent.putExtra("info", info);
				startActivityForResult(intent, START_ACTIVITY_PAYMENT);
			} catch (Exception e) {
				MLog.e("yyg", "活动简介异常");
				e.printStackTrace();
			}
			break;
		/** 上传图片*/
		case R.id.pic_upload_view:
		case R.id.pic_upload_viewll:
		case R.id.pic_upload_viewim:
			try {
				if (!isLogin()) {
					return;
				} else {
					// 未报名
					if (info.getIs_apply().equals("0")) {
						showToast("请先报名");
						return;
					}
					intent = new Intent(this,
							PictureUploadActivity.class);
					intent.putExtra("activity_id", info.getActivity_id());
					intent.putExtra("type", 1);
					intent.putExtra("uid", info.getUid());
					startActivityForResult(intent, RESULT_FLAG_UPLOADIMAGE_EVENT);
				}
			} catch (Exception e) {
				MLog.e("yyg", "点击拍照上传图片有错");
				e.printStackTrace();
			}

			break;

		/** 赞*/
		case R.id.favour_tv:
		case R.id.favour_tvll:
		case R.id.favour_tvim:
			try {
				if (!isLogin()) {
					return;
				} else {
					// Flips the flag and icon before the server answers. The reload triggered by
					// the response then redraws with the server's value.
					if ("1".equals(info.getIs_agree())) {
						porvider.requestActivityDeleteFavour(
								info.getActivity_id(), "deleteagree");
						info.setIs_agree("0");
						favour_tvim.setImageResource(R.drawable.activity_detail_zan);
					} else {
						porvider.requestActivityFavour(info.getActivity_id(),
								"agree");
						info.setIs_agree("1");
						favour_tvim.setImageResource(R.drawable.activity_detail_yzan);
					}
				}
			} catch (Exception e) {
				MLog.e("yyg", "点击赞按钮有错");
				e.printStackTrace();
			}
			break;
		/** 查看评论*/
		case R.id.comment_count:
		case R.id.comment:
			try {
				intent = new Intent(this, com.quaravel.app.activity.ActivityCommentListActivity.class);
				intent.putExtra("activity_id", info.getActivity_id());
				intent.putExtra("fname", info.getF_name());
				// A null or non-numeric average score throws here. It is caught, and the comment
				// list does not open.
				float score = Float.valueOf(info.getScore_average());
				intent.putExtra("score", score);
				startActivityForResult(intent, RESULT_FLAG_LOOKCOMMENT_EVENT);
			} catch (Exception e) {
				MLog.e("yyg", "点击查看聚友评价有错");
				e.printStackTrace();
			}
			break;
		/** 收藏*/
		case R.id.collect_tv:
		case R.id.collect_tvll:
		case R.id.collect_tvim:
			try {
				if (!isLogin()) {
					return;
				} else {
					// Same early toggle as likes. The collect responses also set mFlag, so leaving
					// skips the refresh callback.
					if ("1".equals(info.getIs_collect())) {

						porvider.requestActivityDeleteCollect(
								info.getActivity_id(), "deletecollect");
						info.setIs_collect("0");
						collect_tvim.setImageResource(R.drawable.activity_detail_scang);
					} else {
						porvider.requestActivityCollect(info.getActivity_id(),
								"collect");
						info.setIs_collect("1");
						collect_tvim.setImageResource(R.drawable.activity_detail_ysc);
					}
				}
			} catch (Exception e) {
				MLog.e("yyg", "系统奔溃了");
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/** 头像控件点击 进入个人信息界面，各个头像控件*/
	class ApplyAvatarClick implements OnClickListener {
		/**
		 * A fixed index from 0 to 4 into info's applicant list, set when the listener is attached.
		 */
		private int pos;

		public ApplyAvatarClick(int pos) {
			this.pos = pos;
		}

		@Override
		public void onClick(View v) {
			// Returns when the list is missing or shorter than the index. For example, pos 3 with
			// two applicants does nothing.
			if (info.getApply_users() == null
					|| pos >= info.getApply_users().size()) {
				return;
			}
			Intent ii = new Intent(NewActivityInfoActivity.this,
					com.quaravel.app.activity.LookAtOthersInformation.class);
			ii.putExtra("uid", info.getApply_users().get(pos).getUid());
			ii.putExtra("name",
					info.getApply_users().get(pos).getUname());
			startActivity(ii);
		}

	}

	/** 其他活动的监听器 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Opens another copy of this screen with only the activity id. With no list item passed,
		// the new page waits for its cache or the info response before showing details.
		try {
			Intent intent = new Intent(NewActivityInfoActivity.this,
					NewActivityInfoActivity.class);
			intent.putExtra("activity_id",
					otherActivityData.get(position).getActivity_id());
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		boolean result;
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			result = true;
			break;

		default:
			result = super.onTouchEvent(event);
			break;
		}
		return result;
	}

}
