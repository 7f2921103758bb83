/*
 * Shows one feed post whose id arrives in the launching intent, filling the same views from a
 * cached JSON file and from a network request, both through fillUiByData. initData builds the
 * request provider and sends a request tagged "feedInfo", and onResume sends it again.
 * handleActionSuccess receives the parsed FeedInfo, rebuilds the photo list that the cover-image
 * click needs, and refills the views. Click handlers open other screens or dialogs using the
 * stored feedInfo or feedId. A scroll listener fades a second title bar in on upward scrolls and
 * out on downward ones, using titleBarShown so each fade plays only when the state changes.
 */
package com.quaravel.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quaravel.app.Constants;
import com.quaravel.app.R;
import com.quaravel.app.adapter.CommentListAdapter;
import com.quaravel.app.adapter.HorizontalListViewAdapter;
import com.quaravel.app.core.MyGsonBuilder;
import com.quaravel.app.customview.FeedOrientationScrollView;
import com.quaravel.app.customview.HorizontalListView;
import com.quaravel.app.customview.MyDialog;
import com.quaravel.app.models.FeedInfo;
import com.quaravel.app.models.ImageItem;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.requestporvider.RequestActivityPorvider;
import com.quaravel.app.requestporvider.RequestPersonalInformationPorvider;
import com.quaravel.app.ui.juba.activity.activity.ActivityInfoActivity;
import com.quaravel.app.ui.others.activity.TalentActivity;
import com.quaravel.app.umeng.SharePopWindow;
import com.quaravel.app.utils.FileHelper;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.JsonUtils;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.Util;
import com.quaravel.app.widget.NoScrollListView;
import com.umeng.socialize.media.UMImage;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class FeedInfoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		FeedOrientationScrollView.ScrollListener {
	private TextView tv_location, tv_content_detail, tv_user_name, tv_user_sex, tv_build_time;
	private TextView comment_count, photo_count, tv_gallery;
	private Button add_comment;
	private NoScrollListView jushuo_noScrollListView;
	private CommentListAdapter commentListAdapter;
	/**
	 * Created once and changed only in place, so the comment adapter, which is built around this
	 * same list, sees new data after notifyDataSetChanged.
	 */
	private List<FeedInfo.ComList> comList = new ArrayList<FeedInfo.ComList>();
	private FeedInfo feedInfo;
	private String feedId;
	private ImageView jushuo_img, jushuo_addfriend, iv_user_avatar, location_im;
	// 水平滚动条
	private List<FeedInfo.Acts> acts = new ArrayList<FeedInfo.Acts>();
	/**
	 * Its adapter is built around the acts list, which, like comList, is cleared and refilled in
	 * place so the adapter keeps the same reference.
	 */
	private HorizontalListView feed_horizontalListView;
	private HorizontalListViewAdapter horizontalListViewAdapter;
	private RequestActivityPorvider porvider;
	/**
	 * Stays null until a network result arrives, because the cache path does not build it, so
	 * tapping the cover does nothing before that.
	 */
	private ArrayList<ImageItem> albumList;
	private SharePopWindow mSharePopWindow;
	private Animation animation, animation_r;
	private RelativeLayout feed_titilebar;
	private FeedOrientationScrollView feedScrollView;
	/**
	 * True once the fade-in has started and false once the fade-out has started; scrollOritention
	 * compares against it so repeated scrolls in one direction do not restart the animation.
	 */
	private boolean titleBarShown = false;

	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.activity_feedinfo2);
		hideTitleBar();

		tv_location = (TextView) findViewById(R.id.tv_location);

		tv_content_detail = (TextView) findViewById(R.id.tv_content_detail);

		tv_user_name = (TextView) findViewById(R.id.tv_user_name);

		tv_user_sex = (TextView) findViewById(R.id.tv_user_sex);

		tv_build_time = (TextView) findViewById(R.id.tv_build_time);

		jushuo_img = (ImageView) findViewById(R.id.jushuo_img);
		ViewGroup.LayoutParams layoutParams = jushuo_img.getLayoutParams();
		// The cover image is 5/7 of the screen width tall; for example, a width of 1080 gives 5400
		// / 7 = 771 after integer division.
		layoutParams.height = deviceWidth * 5 / 7;
		jushuo_img.setLayoutParams(layoutParams);

		iv_user_avatar = (ImageView) findViewById(R.id.iv_user_avatar);

		photo_count = (TextView) findViewById(R.id.photo_count);

		comment_count = (TextView) findViewById(R.id.comment_count);

		jushuo_noScrollListView = (NoScrollListView) findViewById(R.id.js_listView);
		feed_horizontalListView = (HorizontalListView) findViewById(R.id.jushuo_horizontalListView);
		tv_gallery = (TextView) findViewById(R.id.tv_gallery);

		ViewGroup.LayoutParams params = feed_horizontalListView.getLayoutParams();
		// The activity strip is the width divided by 1.6, truncated to int; for example, 1080
		// gives 675.
		params.height = (int) (deviceWidth / 1.6);
		feed_horizontalListView.setLayoutParams(params);

		add_comment = (Button) findViewById(R.id.add_comment);

		jushuo_addfriend = (ImageView) findViewById(R.id.jushuo_addfriend);
		location_im = (ImageView) findViewById(R.id.location_im);

		feedScrollView = (FeedOrientationScrollView) findViewById(R.id.FeedScrollView);
		feed_titilebar = (RelativeLayout) findViewById(R.id.feed_titilebar);
		// INVISIBLE rather than GONE keeps the bar's layout space; the fade-in listener makes it
		// visible when the animation starts.
		feed_titilebar.setVisibility(View.INVISIBLE);
		initAnimaiton();
	}

	@Override
	public void initData() throws Exception {
		// If the extra is missing this is null, and it is still used as the cache file key and the
		// request id.
		feedId = getIntent().getStringExtra("feed_id");
		// 分享的弹出框
		mSharePopWindow = new SharePopWindow(this, findViewById(R.id.content_view_container), false,
				false, feedId);
		porvider = new RequestActivityPorvider(this, this);
		loadData();
	}

	private void loadData() {
		// The "feedInfo" tag comes back as actionName in handleActionSuccess, which is how the
		// result is matched to this request.
		porvider.requestFeedInfo(feedId, "feedInfo");
	}

	@Override
	public void fillView() throws Exception {
		fillFeedUiByCache();
	}

	private void fillFeedUiByCache() throws Exception {
		// The cache file is named by feedId; if it is missing or has no "data" field, the views
		// stay empty until the network result fills them.
		String result = FileHelper.getStringFromFile(Constants.SD_DETAILS_FEED_Path, feedId);
		if (result != null && !result.isEmpty()) {
			String dataStr = JsonUtils.getSuccessData(result, "data");
			if (dataStr != null && !dataStr.isEmpty()) {
				Gson gson = new MyGsonBuilder().createGson();
				// Assigning feedInfo here lets the avatar, location and share clicks work from
				// cached data before the request returns.
				feedInfo = gson.fromJson(dataStr, FeedInfo.class);
				fillUiByData(feedInfo);
			}
		}
	}

	@Override
	public void initListener() throws Exception {
		feed_horizontalListView.setOnItemClickListener(this);
		add_comment.setOnClickListener(this);
		comment_count.setOnClickListener(this);
		iv_user_avatar.setOnClickListener(this);
		jushuo_addfriend.setOnClickListener(this);
		jushuo_img.setOnClickListener(this);
		tv_location.setOnClickListener(this);
		feedScrollView.setScrollListener(this);

		findViewById(R.id.tv_back).setOnClickListener(this);
		findViewById(R.id.tv_back2).setOnClickListener(this);
		findViewById(R.id.iv_share).setOnClickListener(this);
		findViewById(R.id.iv_share2).setOnClickListener(this);
	}

	private void initAnimaiton() {
		animation = AnimationUtils.loadAnimation(this, R.anim.alpha_main);
		// Keeps the view at the animation's final alpha after it ends instead of snapping back.
		animation.setFillAfter(true);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// Made visible at the start, not the end, so the fade-in itself can be seen.
				feed_titilebar.setVisibility(View.VISIBLE);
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
		animation_r.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Hidden only after the fade-out finishes, so the whole fade is drawn; an
				// INVISIBLE view also receives no clicks.
				feed_titilebar.setVisibility(View.INVISIBLE);
			}
		});
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		// Other results, such as the "AddFriend" reply from the add-friend dialog, are left to the
		// superclass only.
		if (actionName.equals("feedInfo")) {
			feedInfo = (FeedInfo) object;
			// Rebuilt on every response, so it holds exactly the current pic_array URLs, or is
			// empty when there are none.
			albumList = new ArrayList<ImageItem>();
			if (feedInfo.getPic_array() != null && feedInfo.getPic_array().size() > 0) {
				for (int i = 0; i < feedInfo.getPic_array().size(); i++) {
					ImageItem imageI = new ImageItem();
					imageI.imagePath = feedInfo.getPic_array().get(i).getUrl();
					albumList.add(imageI);
				}
			}
			fillUiByData(feedInfo);
		}
	}

	private void fillUiByData(FeedInfo info) {
		// Any exception, such as a null field, stops filling at that step and leaves the views
		// after it as they were; it is only printed.
		try {
			ImageLoaderUtils.getinstance(this).getImage(jushuo_img, info.getCover(),
					R.drawable.default_image);
			ImageLoaderUtils.getinstance(this).getRoundedCornerBitmap(iv_user_avatar,
					info.getAvatar(), R.drawable.default_image);
			tv_user_name.setText(info.getUname());
			tv_build_time.setText(info.getCreate_time());
			// Only "1" selects the boy styling; any other value gets the girl styling.
			if (info.getSex().equals("1")) {
				tv_user_sex.setBackgroundResource(R.drawable.linearlayout_background_color_boy);
				tv_user_sex.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
						R.drawable.boy), null, null, null);
				jushuo_addfriend.setImageResource(R.drawable.jushuo_addfriend_boy);
			} else {
				tv_user_sex.setBackgroundResource(R.drawable.linearlayout_background_color_girl);
				tv_user_sex.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
						R.drawable.girl), null, null, null);
				jushuo_addfriend.setImageResource(R.drawable.jushuo_addfriend_girl);
			}
			location_im.setImageResource(R.drawable.activity_location);
			tv_user_sex.setText(info.getAge());

			// The text is still set below even when empty; the view is only hidden here.
			if (info.getTitle().isEmpty()) {
				tv_content_detail.setVisibility(View.GONE);
			}

			// The title is stored URL-encoded and decoded before display.
			String decode = Util.urlStringToUTF8(info.getTitle());
			tv_content_detail.setText(decode);

			if (!info.getAddress().isEmpty()) {
				tv_location.setText(info.getAddress() + " | " + info.getDistance());
				location_im.setVisibility(View.VISIBLE);
			} else {
				tv_location.setVisibility(View.GONE);
				location_im.setVisibility(View.GONE);
			}

			// The current index is always shown as 1; for example, four pictures give "相册 1/4",
			// and no list gives "相册 1/0".
			photo_count.setText("相册 " + "1" + "/" + (info.getPic_array() == null ? 0 : info.getPic_array().size()));

			List<FeedInfo.ComList> tempList = info.getCom_list();
			// A null or empty comment list leaves the earlier comments and adapter untouched.
			if (tempList != null && tempList.size() > 0) {
				comList.clear();
				comList.addAll(tempList);
				// The adapter is built on the first fill and reused afterwards, so cache then
				// network only notifies the second time.
				if (commentListAdapter == null) {
					commentListAdapter = new CommentListAdapter(FeedInfoActivity.this, comList);
					jushuo_noScrollListView.setAdapter(commentListAdapter);
				} else {
					commentListAdapter.notifyDataSetChanged();
				}
			}

			// The "see all" link is shown only for more than five comments; a non-numeric count
			// throws here and ends the fill through the catch.
			if (Integer.valueOf(info.getComment_count()) > 5) {
				comment_count.setVisibility(View.VISIBLE);
			}
			comment_count.setText("查看全部" + info.getComment_count() + "条评论");

			List<FeedInfo.Acts> tempActs = info.getActs();
			if (tempActs != null && tempActs.size() > 0) {
				acts.clear();
				acts.addAll(tempActs);
				if (horizontalListViewAdapter == null) {
					horizontalListViewAdapter = new HorizontalListViewAdapter(acts,
							FeedInfoActivity.this, deviceWidth);
					feed_horizontalListView.setAdapter(horizontalListViewAdapter);
				} else {
					horizontalListViewAdapter.notifyDataSetChanged();
				}
				// After a refill the strip is positioned at index 1 rather than at the start.
				feed_horizontalListView.setSelection(1);
			} else {
				if (tempActs == null || tempActs.size() == 0) {
					tv_gallery.setVisibility(View.GONE);
					feed_horizontalListView.setVisibility(View.GONE);
				}
			}

			// 是否已经是好友或者是自己，1代表已经是好友
			if (info.getIs_friend().equals("1") || info.getUser_id().equals(UserInfo.getInstance().getUid())) {
				// Hidden when the poster is already a friend ("1") or is the signed-in user;
				// otherwise shown.
				jushuo_addfriend.setVisibility(View.INVISIBLE);
			} else {
				jushuo_addfriend.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 图片
		case R.id.jushuo_img:
			try {
				// albumList is filled only by handleActionSuccess, so this opens the photo wall
				// only after a network result.
				if (albumList != null && albumList.size() > 0) {
					Intent i = new Intent(FeedInfoActivity.this, PhotoWallActivity.class);
					i.putExtra("images", albumList);
					i.putExtra("index", 0);
					startActivity(i);
				}
			} catch (Exception e) {
			}
			break;
		// 头像
		case R.id.iv_user_avatar:
			try {
				// 进入达人介绍
				if (feedInfo != null) {
					Intent intent = new Intent(FeedInfoActivity.this, TalentActivity.class);
					intent.putExtra("uid", feedInfo.getUser_id());
					intent.putExtra("name", feedInfo.getUname());
					startActivity(intent);
				}
			} catch (Exception e) {
			}
			break;
		case R.id.jushuo_addfriend:
			if (feedInfo != null) {
				// Checks run in order: a blacklisted user gets a toast, a signed-out viewer goes
				// to login, and only then is the dialog shown.
				if (feedInfo.getIs_black().equals("1")) {
					showToast("请先将该用户移除黑名单再添加！");
				} else if (!UserInfo.getInstance().isLogin()) {
					try {
						Util.jumpToLoginPage(FeedInfoActivity.this);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					try {
						if (feedInfo != null) {
							ShowAddFriendsDialog(feedInfo);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			break;
		case R.id.tv_location:
			try {
				if (feedInfo != null) {
					Intent intent = new Intent(FeedInfoActivity.this, MapActivity.class);
					// The map screen gets an empty "judian" and a single space for the phone, with
					// only the address and coordinates taken from the feed.
					intent.putExtra("judian", "");
					intent.putExtra("location", feedInfo.getAddress());
					intent.putExtra("latitude", feedInfo.getLatitude());
					intent.putExtra("longitude", feedInfo.getLongitude());
					intent.putExtra("phone", " ");
					startActivity(intent);
				}
			} catch (Exception e) {
			}
			break;
		case R.id.add_comment:
		case R.id.comment_count:
			try {
				// Only the id is needed here, so comments can be opened before any feed data has
				// loaded.
				if (feedId != null && !feedId.isEmpty()) {
					Intent intent = new Intent(FeedInfoActivity.this, FeedCommentActivity.class);
					intent.putExtra("feed_id", feedId);
					startActivity(intent);
				}
			} catch (Exception e) {
				MLog.e("yyg", "点击查看聚友评价有错");
				e.printStackTrace();
			}
			break;
		case R.id.tv_back2:
		case R.id.tv_back:
			finish();
			break;
		case R.id.iv_share2:
		case R.id.iv_share:
			try {
				shareMethod();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * The dialog starts with an empty reason; OK sends a request tagged "AddFriend" with the typed
	 * text, and its result returns through handleActionSuccess.
	 */
	private void ShowAddFriendsDialog(final FeedInfo info) throws Exception {
		View contentView = View.inflate(this, R.layout.modify_edittext_view, null);
		final EditText nEditText = (EditText) contentView.findViewById(R.id.edittext);
		nEditText.setInputType(InputType.TYPE_CLASS_TEXT);
		nEditText.setText("");
		nEditText.setHint("请输入添加理由");
		MyDialog.Builder builder = new MyDialog.Builder(FeedInfoActivity.this);
		builder.setTitle("好友验证");
		builder.setContentView(contentView);
		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				RequestPersonalInformationPorvider porviderPersion = new RequestPersonalInformationPorvider(
						FeedInfoActivity.this, FeedInfoActivity.this);
				try {
					// A failure to send is swallowed, and the dialog still closes on the next
					// line.
					porviderPersion.requestAddFriend("AddFriend", info.getUser_id(), nEditText.getText()
							.toString());
				} catch (Exception e) {
				}
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		MyDialog dialog = builder.create();
		dialog.setAnimation(R.style.dialog_animation);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * 分享内容
	 */
	protected void shareMethod() throws Exception {
		if (feedInfo != null) {
			UMImage imag = new UMImage(this, feedInfo.getCover());
			mSharePopWindow.setShowType(false, false);
			// The title is URL-decoded again for the share text, matching the decoding done for
			// display.
			String FeedTitle = URLDecoder.decode(feedInfo.getTitle());
			mSharePopWindow.setContext(imag, FeedTitle, feedInfo.getShare_url(),
					"我刚在聚吧里发表了我最新的聚说，快来看吧。");
			mSharePopWindow.showPopWindow();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		try {
			// position indexes acts directly; an out-of-range position or a null acts after
			// onDestroy is swallowed by the catch.
			String activity_id = acts.get(position).getActivity_id();
			if (activity_id != null && !activity_id.isEmpty()) {
				Intent intent = new Intent(FeedInfoActivity.this, ActivityInfoActivity.class);
				intent.putExtra("activity_id", activity_id);
				startActivity(intent);
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Requesting again on every resume refreshes the page after returning from the comment or
		// friend screens.
		loadData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The lists are cleared to null after destroy; later callbacks that touch them fall into
		// their catch blocks.
		comList = null;
		acts = null;
		albumList = null;
	}

	@Override
	public void scrollOritention(int oritention) {
		// The old state is saved first so the decision to start a fade uses the value from before
		// this call.
		boolean titleBarWasShown = titleBarShown;
		if (oritention == FeedOrientationScrollView.SCROLL_UP) {
			// The animation is attached on every upward scroll but started only on a change; for
			// example, two upward scrolls in a row start one fade-in and set the flag once.
			feed_titilebar.setAnimation(animation);
			if(!titleBarWasShown) {
				feed_titilebar.startAnimation(animation);
				titleBarShown = true;
			}
		} else if (oritention == FeedOrientationScrollView.SCROLL_DOWN) {
			// Mirrors the upward case: a fade-out starts only if the bar was shown, so repeated
			// downward scrolls do nothing more.
			feed_titilebar.setAnimation(animation_r);
			if(titleBarWasShown) {
				feed_titilebar.startAnimation(animation_r);
				titleBarShown = false;
			}
		}
	}
}
