/*
 * Shows the detail screen for one feed post chosen by the "feed_id" intent extra: the author, the
 * text, up to nine pictures, the avatars of people who praised it and the latest comments. If the
 * caller passed a DynamicInfo in the "info" extra, that fills the screen at once. A
 * DynamicInfoRequest then fetches the post, and each reply reaches fillViewData, which passes it
 * to fillViewBydata. fillViewBydata stores the post in mDynamicInfo, which the click handlers read
 * to open other screens or to toggle praise. initData needs mFeedId, which initViewFromXML reads,
 * so the view setup must run first, and onResume fetches again each time the screen comes back.
 */
package com.quaravel.app.ui.discover.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.activity.BaseActivity;
import com.quaravel.app.activity.FeedCommentActivity;
import com.quaravel.app.activity.PhotoWallActivity;
import com.quaravel.app.adapter.CommentListAdapter;
import com.quaravel.app.customview.RoundImageView;
import com.quaravel.app.data.discover.DynamicInfoRequest;
import com.quaravel.app.data.sql.dao.dynamicdao.DynamicInfoDao;
import com.quaravel.app.models.ImageItem;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.models.discover.dynamic.DynamicInfo;
import com.quaravel.app.ui.others.activity.TalentActivity;
import com.quaravel.app.umeng.SharePopWindow;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.ImageUrlUtils;
import com.quaravel.app.utils.Util;
import com.quaravel.app.widget.NoScrollListView;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;

public class DynamicInfoActivity extends BaseActivity implements
		View.OnClickListener, DynamicInfoRequest.DynamicInfoFillView {
	private DynamicInfoRequest mDynamicInfoRequest;

	private TextView mTitle;
	private ImageView return_iv;
	private ImageView share_iv;
	/**
	 * The post now on screen. Only fillViewBydata sets it, and it stays null until the first data
	 * arrives. The praise click changes its flag and count locally.
	 */
	private DynamicInfo mDynamicInfo;
	/**
	 * The feed id as a string, read from the intent. It is sent to the request as is, and
	 * fillViewByChache parses it as an int.
	 */
	private String mFeedId;
	private RoundImageView mHeadIv;
	private TextView mName;
	private TextView mTime;
	private TextView mContent;
	private TextView mPraise;
	private TextView mComment;
	private LinearLayout mLinear_img;
	private LinearLayout mLinear_two;
	private LinearLayout mLine_nine;
	private LinearLayout mLine_nine_one;
	private LinearLayout mLine_nine_two;
	private LinearLayout mLine_nine_three;
	private LinearLayout mLinear_four;
	private ImageView mImg;
	private ImageView mImg_one;
	private ImageView mImg_two;
	private ImageView mImg_gv_one;
	private ImageView mImg_gv_two;
	private ImageView mImg_gv_three;
	private ImageView mImg_gv_four;
	private ImageView mImg_gv_five;
	private ImageView mImg_gv_six;
	private ImageView mImg_gv_seven;
	private ImageView mImg_gv_eight;
	private ImageView mImg_gv_nine;
	private ImageView mImg_four_one;
	private ImageView mImg_four_two;
	private ImageView mImg_four_three;
	private ImageView mImg_four_four;
	private LinearLayout mLinear_praise;
	private LinearLayout mLinear_comment;
	private ImageView mPraise_one;
	private ImageView mPraise_two;
	private ImageView mPraise_three;
	private ImageView mPraise_four;
	private ImageView mPraise_five;
	private ImageView mPraise_six;
	private TextView mPraise_seven;
	private LinearLayout mLinear_praise_heads;
	private LinearLayout mLinear_nopraise;
	private LinearLayout mLinear_nocomment;
	private LinearLayout mLinear_seemore;

	private NoScrollListView mCommentListView;
	private Button mCommentBtn;
	/**
	 * Built again on every picture click from the current post's picture URLs and passed to the
	 * photo wall.
	 */
	private ArrayList<ImageItem> mAlbums;
	private SharePopWindow mSharePopWindow;

	private CommentListAdapter mCommentListAdapter;
	/**
	 * Backs the comment adapter. It is cleared and refilled in place, so the adapter, created
	 * once, sees new data after notifyDataSetChanged.
	 */
	private ArrayList<DynamicInfo.ComList> mComList = new ArrayList<DynamicInfo.ComList>();
	private ArrayList<DynamicInfo.AgreeList> mAgreeList;
	private ImageView mImg_iv_praise;

	@Override
	public void initViewFromXML() throws Exception {
		// The dialog stays up until fillViewBydata or fillViewByChache calls dismissDialog, which
		// means until the first data is shown.
		showLoadingDialog();
		setContent(R.layout.dynamic_info_activity);
		setTitleBar(R.layout.titlebar_discover);
		mTitle = (TextView) findViewById(R.id.discover_title_tv);
		mTitle.setText("动态详情");
		return_iv = (ImageView) findViewById(R.id.left_iv);
		return_iv.setVisibility(View.VISIBLE);
		share_iv = (ImageView) findViewById(R.id.right_iv);
		share_iv.setImageResource(R.drawable.new_btn_share);
		share_iv.setVisibility(View.VISIBLE);

		// Read before the share window is built, because the window is given the id.
		mFeedId = getIntent().getStringExtra("feed_id");

		mSharePopWindow = new SharePopWindow(DynamicInfoActivity.this,
				findViewById(R.id.content_view_container), false, false, mFeedId);
		mHeadIv = (RoundImageView) findViewById(R.id.dynamic_head_iv);
		mName = (TextView) findViewById(R.id.dynamic_name);
		mTime = (TextView) findViewById(R.id.dynamic_time);
		mContent = (TextView) findViewById(R.id.dynamic_content);
		mPraise = (TextView) findViewById(R.id.dynamic_tv_praise);
		mComment = (TextView) findViewById(R.id.dynamic_tv_comment);
		mImg_iv_praise = (ImageView) findViewById(R.id.dynamic_iv_praise);

		// The container that holds every picture layout. It is hidden when the post has no
		// pictures.
		mLinear_img = (LinearLayout) findViewById(R.id.linear_img);
		// 动态图片（一张图片）
		mImg = (ImageView) findViewById(R.id.dynamic_iv);
		mLinear_two = (LinearLayout) findViewById(R.id.linear_two);
		mImg_one = (ImageView) findViewById(R.id.dynamic_iv_one);
		mImg_two = (ImageView) findViewById(R.id.dynamic_iv_two);
		// The nine-picture grid. Going by fillViewBydata, row one holds grid images one to three,
		// row two holds four to six and row three holds seven to nine.
		mLine_nine = (LinearLayout) findViewById(R.id.linear_nine);
		mLine_nine_one = (LinearLayout) findViewById(R.id.linear_nine_one);
		mLine_nine_two = (LinearLayout) findViewById(R.id.linear_nine_two);
		mLine_nine_three = (LinearLayout) findViewById(R.id.linear_nine_three);
		mImg_gv_one = (ImageView) findViewById(R.id.dynamic_gv_one);
		mImg_gv_two = (ImageView) findViewById(R.id.dynamic_gv_two);
		mImg_gv_three = (ImageView) findViewById(R.id.dynamic_gv_three);
		mImg_gv_four = (ImageView) findViewById(R.id.dynamic_gv_four);
		mImg_gv_five = (ImageView) findViewById(R.id.dynamic_gv_five);
		mImg_gv_six = (ImageView) findViewById(R.id.dynamic_gv_six);
		mImg_gv_seven = (ImageView) findViewById(R.id.dynamic_gv_seven);
		mImg_gv_eight = (ImageView) findViewById(R.id.dynamic_gv_eight);
		mImg_gv_nine = (ImageView) findViewById(R.id.dynamic_gv_nine);

		mLinear_praise = (LinearLayout) findViewById(R.id.linear_praise);
		mLinear_comment = (LinearLayout) findViewById(R.id.linear_comment);

		// The layout for exactly four pictures. fillViewBydata shows it only in the four-picture
		// case and hides the nine-picture grid there.
		mLinear_four = (LinearLayout) findViewById(R.id.linear_four);
		mImg_four_one = (ImageView) findViewById(R.id.dynamic_four_one);
		mImg_four_two = (ImageView) findViewById(R.id.dynamic_four_two);
		mImg_four_three = (ImageView) findViewById(R.id.dynamic_four_three);
		mImg_four_four = (ImageView) findViewById(R.id.dynamic_four_four);

		mPraise_one = (ImageView) findViewById(R.id.praise_iv_one);
		mPraise_two = (ImageView) findViewById(R.id.praise_iv_two);
		mPraise_three = (ImageView) findViewById(R.id.praise_iv_three);
		mPraise_four = (ImageView) findViewById(R.id.praise_iv_four);
		mPraise_five = (ImageView) findViewById(R.id.praise_iv_five);
		mPraise_six = (ImageView) findViewById(R.id.praise_iv_six);
		// A text view, not an avatar. It appears only when more than six people praised the post
		// and opens the full list of them.
		mPraise_seven = (TextView) findViewById(R.id.praise_iv_seven);
		mLinear_praise_heads = (LinearLayout) findViewById(R.id.linear_praise_heads);
		mLinear_nopraise = (LinearLayout) findViewById(R.id.linear_praise_none);
		mLinear_nocomment = (LinearLayout) findViewById(R.id.linear_comment_none);
		// Shown when the comment count is above five. It opens the full comment screen.
		mLinear_seemore = (LinearLayout) findViewById(R.id.see_more);

		mCommentListView = (NoScrollListView) findViewById(R.id.comment_listview);
		mCommentBtn = (Button) findViewById(R.id.publish_comment);
	}

	@Override
	public void initData() throws Exception {

		// Asks for the post by id, using the tag "dynamicinfo". This activity is then registered
		// to receive fillViewData and setpraise.
		mDynamicInfoRequest = new DynamicInfoRequest(DynamicInfoActivity.this);
		mDynamicInfoRequest.requestFeedInfo(mFeedId,
				"dynamicinfo");
		mDynamicInfoRequest.setFillDynamicInfoView(this);
	}

	@Override
	public void fillView() throws Exception {
		// Fills the screen from a post the caller serialized into the intent, so something shows
		// before the network reply. With no extra, the screen waits for fillViewData.
		DynamicInfo dynamicInfo = (DynamicInfo) getIntent().getSerializableExtra("info");
		if (dynamicInfo != null) {
			fillViewBydata(dynamicInfo);
		}
	}

	/**
	 * Fills the screen from a stored copy, which DynamicInfoDao looks up by the numeric feed id.
	 * Integer.valueOf throws NumberFormatException if mFeedId is not a number.
	 */
	private void fillViewByChache() {
		int feedId = Integer.valueOf(mFeedId).intValue();
		DynamicInfoDao dao = new DynamicInfoDao(this, feedId);
		DynamicInfo dynamicInfo = dao.queryInfo();

		dismissDialog();

		if (dynamicInfo != null) {
			fillViewBydata(dynamicInfo);

		}

	}

	@Override
	public void initListener() throws Exception {
		return_iv.setOnClickListener(this);
		share_iv.setOnClickListener(this);
		mCommentBtn.setOnClickListener(this);
		mLinear_praise.setOnClickListener(this);
		mLinear_comment.setOnClickListener(this);
		mHeadIv.setOnClickListener(this);
		mLinear_seemore.setOnClickListener(this);
		// Each picture view carries its position in the post's picture list. The two-, grid- and
		// four-picture layouts each count from 0, matching the order setImageView loads them in:
		// mImg_four_three gets 2 and shows picture 2.
		mImg.setOnClickListener(new ImgClick(0));
		mImg_one.setOnClickListener(new ImgClick(0));
		mImg_two.setOnClickListener(new ImgClick(1));
		mImg_gv_one.setOnClickListener(new ImgClick(0));
		mImg_gv_two.setOnClickListener(new ImgClick(1));
		mImg_gv_three.setOnClickListener(new ImgClick(2));
		mImg_gv_four.setOnClickListener(new ImgClick(3));
		mImg_gv_five.setOnClickListener(new ImgClick(4));
		mImg_gv_six.setOnClickListener(new ImgClick(5));
		mImg_gv_seven.setOnClickListener(new ImgClick(6));
		mImg_gv_eight.setOnClickListener(new ImgClick(7));
		mImg_gv_nine.setOnClickListener(new ImgClick(8));
		mImg_four_one.setOnClickListener(new ImgClick(0));
		mImg_four_two.setOnClickListener(new ImgClick(1));
		mImg_four_three.setOnClickListener(new ImgClick(2));
		mImg_four_four.setOnClickListener(new ImgClick(3));
		// Avatar slots 0 to 5 match positions in the praise list. The seventh view goes to the
		// activity's own onClick.
		mPraise_one.setOnClickListener(new PraiseAvatarClick(0));
		mPraise_two.setOnClickListener(new PraiseAvatarClick(1));
		mPraise_three.setOnClickListener(new PraiseAvatarClick(2));
		mPraise_four.setOnClickListener(new PraiseAvatarClick(3));
		mPraise_five.setOnClickListener(new PraiseAvatarClick(4));
		mPraise_six.setOnClickListener(new PraiseAvatarClick(5));
		mPraise_seven.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_iv:
			finish();
			break;
		case R.id.right_iv:
			try {
				shareMethod();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// These three views all open the comment screen with the feed id. They do so only once a
		// post with an id has loaded.
		case R.id.publish_comment:
		case R.id.see_more:
		case R.id.linear_comment:
			Intent intent = new Intent(this, FeedCommentActivity.class);
			if (mDynamicInfo != null) {
				if (mDynamicInfo.getFeed_id() != null) {
					intent.putExtra("feed_id", mDynamicInfo.getFeed_id());
					startActivity(intent);
				}
			}
			break;
		case R.id.praise_iv_seven:
			// Passes the whole current post, praise list included, to the screen that lists
			// everyone who praised it.
			Intent mIntent = new Intent(this, LookPraisePeopleActivity.class);
			mIntent.putExtra("info", mDynamicInfo);
			startActivity(mIntent);
			break;
		case R.id.dynamic_head_iv:
			if (mDynamicInfo == null) {
				break;
			}
			Intent ii = new Intent(this, TalentActivity.class);
			ii.putExtra("uid", mDynamicInfo.getUser_id());
			ii.putExtra("name", mDynamicInfo.getUname());
			startActivity(ii);
			break;
		case R.id.linear_praise:
			// A visitor who is not logged in is sent to login, and the return skips the praise
			// toggle completely.
			if (!UserInfo.getInstance().isLogin()) {
				try {
					Util.jumpToLoginPage(this, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return;
			}
			if (mDynamicInfo == null) {
				break;
			}
			// Flips praise locally as soon as the request is sent. With count 3 and not praised,
			// it sends feed_agree and sets the flag to 1 and the count to 4. Otherwise it sends
			// feed_cancel_agree and moves the other way. The icon and count text change only when
			// fillViewBydata runs again.
			int is_agree = mDynamicInfo.getIs_agreed();
			if (is_agree == 0) {
				mDynamicInfoRequest.requestPraise("praise",
						"feed_agree", mDynamicInfo.getFeed_id());

				mDynamicInfo.setIs_agreed(1);
				mDynamicInfo.setAgree_count(mDynamicInfo.getAgree_count() + 1);

			} else {
				mDynamicInfoRequest.requestPraise("praise",
						"feed_cancel_agree", mDynamicInfo
								.getFeed_id());

				mDynamicInfo.setIs_agreed(0);
				mDynamicInfo.setAgree_count(mDynamicInfo.getAgree_count() - 1);

			}
			break;
		}
	}

	/**
	 * 分享按钮(友盟分享)
	 */
	protected void shareMethod() throws Exception {
		// Does nothing until a post has loaded. It shares the cover image, the post title, the
		// post's share URL and a fixed message that includes the app name.
		if (mDynamicInfo != null) {
			UMImage imag = new UMImage(this, mDynamicInfo.getCover());

			mSharePopWindow.setShowType(false, false);
			String FeedTitle = mDynamicInfo.getTitle();
			mSharePopWindow.setContext(imag, FeedTitle,
					mDynamicInfo.getShare_url(), "我刚在" + APPNAME
							+ "里发表了我最新的动态，快来看吧。");
			mSharePopWindow.showPopWindow();
		}

	}

	/**
	 * Opens the photo wall at the picture this view shows, with every picture of the post in list
	 * order.
	 */
	class ImgClick implements View.OnClickListener {
		private int index;

		public ImgClick(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			mAlbums = new ArrayList<ImageItem>();
			// With no post, or a post with no pictures, nothing opens.
			if (mDynamicInfo != null
					&& mDynamicInfo.getPic_array().size() > 0) {
				for (int i = 0; i < mDynamicInfo.getPic_array().size(); i++) {
					ImageItem imageI = new ImageItem();
					imageI.imagePath = mDynamicInfo.getPic_array().get(i)
							.getUrl();
					mAlbums.add(imageI);
				}
				Intent i = new Intent(DynamicInfoActivity.this,
						PhotoWallActivity.class);
				i.putExtra("images", mAlbums);
				i.putExtra("index", index);
				startActivity(i);
			}
		}
	}

	/**
	 * Opens the profile of the person whose avatar sits at this slot of the praise list.
	 */
	class PraiseAvatarClick implements View.OnClickListener {

		private int pos;

		public PraiseAvatarClick(int pos) {
			this.pos = pos;
		}

		@Override
		public void onClick(View v) {
			Intent ii = new Intent(DynamicInfoActivity.this, TalentActivity.class);
			// The bounds check means a slot past the end of the praise list does nothing. For
			// example, with two people, slots 2 to 5 do nothing.
			if (pos < mDynamicInfo.getAgree_list().size()) {
				ii.putExtra("uid",
						mDynamicInfo.getAgree_list().get(pos).getUid());
				ii.putExtra("name", mDynamicInfo.getAgree_list().get(pos)
						.getUname());
				startActivity(ii);
			}
		}
	}

	@Override
	public void fillViewData(DynamicInfo dynamicInfo) {
		// Called with the request's result. A null post leaves the screen as it is.
		if (dynamicInfo != null) {
			fillViewBydata(dynamicInfo);
		}
	}

	@Override
	public void setpraise() {
		// After a praise change, fetches the post again so the count and list come from the
		// server. It also broadcasts the action "com.quaravel.dynamic.praise" to any receivers
		// registered for it.
		mDynamicInfoRequest.requestFeedInfo(mFeedId,
				"dynamicinfo");
		Intent intent = new Intent();
		intent.setAction("com.quaravel.dynamic.praise");
		sendBroadcast(intent);
	}

	private void fillViewBydata(DynamicInfo dynamicInfo) {
		// Hides the loading dialog and stores the post before anything else. The click handlers
		// read mDynamicInfo, so they work with this post from now on.
		dismissDialog();
		mDynamicInfo = dynamicInfo;
		ImageLoaderUtils imageLoader = ImageLoaderUtils.getinstance(this);
		// The avatar URL is run through ImageUrlUtils with the device's size, and the default head
		// icon is used until it loads.
		imageLoader.getRoundedCornerBitmap(mHeadIv, ImageUrlUtils.getQiNiuUrl(mDynamicInfo.getAvatar(), 6, deviceWidth, deviceHeight), R.drawable.default_head_icon2);

		mName.setText(mDynamicInfo.getUname());
		mTime.setText(mDynamicInfo.getCreate_time());

		String content = mDynamicInfo.getTitle();

		// A null or empty title hides the text view, so no blank space is left.
		if (content == null || content.equals("")) {
			mContent.setVisibility(View.GONE);
		} else {
			mContent.setVisibility(View.VISIBLE);
			mContent.setText(content);
		}

		// The praise count is turned into a string. A count of 0 shows the word 赞 instead of the
		// number, while a comment count of "0" shows empty text.
		String praise_count = "" + mDynamicInfo.getAgree_count();
		String comment_count = mDynamicInfo.getComment_count();
		int is_agreed = mDynamicInfo.getIs_agreed();
		if (is_agreed == 0) {
			mImg_iv_praise.setImageResource(R.drawable.dynamic_content_praise_default);
		} else {
			mImg_iv_praise.setImageResource(R.drawable.dynamic_content_praise_click);
		}
		
		if (praise_count.equals("0")) {
			mPraise.setText("赞");
		} else {
			mPraise.setText(praise_count);
		}

		if (comment_count.equals("0")) {
			mComment.setText("");
		} else {
			mComment.setText(comment_count);
		}

		ArrayList<DynamicInfo.PicArray> mPics = mDynamicInfo.getPic_array();
		// Picks the layout by picture count: one picture uses mImg, two use the two-picture row,
		// and three to nine use the grid or the four layout. Views are reused between refreshes,
		// so several cases set again the visibility a different count may have changed.
		if (mPics != null && mPics.size() != 0) {
			if (mPics.size() == 1) {
				mImg.setVisibility(View.VISIBLE);
				mLinear_two.setVisibility(View.GONE);
				mLine_nine.setVisibility(View.GONE);
				ImageLoaderUtils.getinstance(this).getImage(
						mImg,
						ImageUrlUtils.getQiNiuUrl(
								mPics.get(0).getUrl(),
								18, deviceWidth, deviceHeight),
						R.drawable.default_image);

			} else if (mPics.size() == 2) {
				mImg.setVisibility(View.GONE);
				mLine_nine.setVisibility(View.GONE);
				mLinear_two.setVisibility(View.VISIBLE);
				ImageView[] ivs = new ImageView[] { mImg_one, mImg_two };
				setImageView(mPics, ivs);
			} else {
				mImg.setVisibility(View.GONE);
				mLinear_two.setVisibility(View.GONE);
				mLine_nine.setVisibility(View.VISIBLE);
				// For example, with five pictures, rows one and two are shown, grid image six is
				// hidden and row three is hidden. Pictures 0 to 4 then go to grid images one to
				// five. A count above nine reaches default, and no picture is loaded.
				switch (mPics.size()) {
				case 3:
					mLinear_four.setVisibility(View.GONE);
					mLine_nine_one.setVisibility(View.VISIBLE);
					mLine_nine_two.setVisibility(View.GONE);
					mLine_nine_three.setVisibility(View.GONE);
					ImageView[] ivs = new ImageView[] { mImg_gv_one,
							mImg_gv_two, mImg_gv_three };
					setImageView(mPics, ivs);
					break;
				case 4:
					mLinear_four.setVisibility(View.VISIBLE);
					// The grid shown above is hidden again, because four pictures use their own
					// layout.
					mLine_nine.setVisibility(View.GONE);
					ImageView[] ivs2 = new ImageView[] { mImg_four_one,
							mImg_four_two, mImg_four_three, mImg_four_four };
					setImageView(mPics, ivs2);
					break;
				case 5:
					mLinear_four.setVisibility(View.GONE);
					mLine_nine_one.setVisibility(View.VISIBLE);
					mLine_nine_two.setVisibility(View.VISIBLE);
					mImg_gv_five.setVisibility(View.VISIBLE);
					mImg_gv_six.setVisibility(View.GONE);
					mLine_nine_three.setVisibility(View.GONE);
					ImageView[] ivs3 = new ImageView[] { mImg_gv_one,
							mImg_gv_two, mImg_gv_three, mImg_gv_four,
							mImg_gv_five };
					setImageView(mPics, ivs3);
					break;
				case 6:
					mLinear_four.setVisibility(View.GONE);
					mLine_nine_one.setVisibility(View.VISIBLE);
					mLine_nine_two.setVisibility(View.VISIBLE);
					mImg_gv_five.setVisibility(View.VISIBLE);
					mImg_gv_six.setVisibility(View.VISIBLE);
					mLine_nine_three.setVisibility(View.GONE);
					ImageView[] ivs4 = new ImageView[] { mImg_gv_one,
							mImg_gv_two, mImg_gv_three, mImg_gv_four,
							mImg_gv_five, mImg_gv_six };
					setImageView(mPics, ivs4);
					break;
				case 7:
					mLinear_four.setVisibility(View.GONE);
					mLine_nine_one.setVisibility(View.VISIBLE);
					mLine_nine_two.setVisibility(View.VISIBLE);
					mLine_nine_three.setVisibility(View.VISIBLE);
					mImg_gv_eight.setVisibility(View.GONE);
					mImg_gv_nine.setVisibility(View.GONE);
					ImageView[] ivs5 = new ImageView[] { mImg_gv_one,
							mImg_gv_two, mImg_gv_three, mImg_gv_four,
							mImg_gv_five, mImg_gv_six, mImg_gv_seven };
					setImageView(mPics, ivs5);
					break;
				case 8:
					mLinear_four.setVisibility(View.GONE);
					mLine_nine_one.setVisibility(View.VISIBLE);
					mLine_nine_two.setVisibility(View.VISIBLE);
					mLine_nine_three.setVisibility(View.VISIBLE);
					mImg_gv_eight.setVisibility(View.VISIBLE);
					mImg_gv_nine.setVisibility(View.GONE);
					ImageView[] ivs6 = new ImageView[] { mImg_gv_one,
							mImg_gv_two, mImg_gv_three, mImg_gv_four,
							mImg_gv_five, mImg_gv_six, mImg_gv_seven,
							mImg_gv_eight };
					setImageView(mPics, ivs6);
					break;
				case 9:
					mLinear_four.setVisibility(View.GONE);
					mLine_nine_one.setVisibility(View.VISIBLE);
					mLine_nine_two.setVisibility(View.VISIBLE);
					mLine_nine_three.setVisibility(View.VISIBLE);
					// Nine pictures show every grid image again, undoing any hiding done by an
					// earlier five-, seven- or eight-picture fill.
					mImg_gv_one.setVisibility(View.VISIBLE);
					mImg_gv_two.setVisibility(View.VISIBLE);
					mImg_gv_three.setVisibility(View.VISIBLE);
					mImg_gv_four.setVisibility(View.VISIBLE);
					mImg_gv_five.setVisibility(View.VISIBLE);
					mImg_gv_six.setVisibility(View.VISIBLE);
					mImg_gv_seven.setVisibility(View.VISIBLE);
					mImg_gv_eight.setVisibility(View.VISIBLE);
					mImg_gv_nine.setVisibility(View.VISIBLE);
					ImageView[] ivs7 = new ImageView[] { mImg_gv_one,
							mImg_gv_two, mImg_gv_three, mImg_gv_four,
							mImg_gv_five, mImg_gv_six, mImg_gv_seven,
							mImg_gv_eight, mImg_gv_nine };
					setImageView(mPics, ivs7);
					break;
				default:
					break;
				}
			}
		} else {
			// Only this branch changes mLinear_img. None of the branches with pictures set it
			// visible.
			mLinear_img.setVisibility(View.GONE);
		}

		// A null praise list leaves both the avatar row and the empty-praise view as they were.
		mAgreeList = mDynamicInfo.getAgree_list();

		if (mAgreeList != null) {
			if (mAgreeList.size() > 0) {
				mLinear_praise_heads.setVisibility(View.VISIBLE);
				mLinear_nopraise.setVisibility(View.GONE);
				if (mAgreeList.size() > 6) {
					mPraise_seven.setVisibility(View.VISIBLE);
				} else {
					mPraise_seven.setVisibility(View.INVISIBLE);
				}
				// For slot i, this shows avatar i and makes the later slots INVISIBLE, and later
				// turns of the loop show them again. With two people, the first turn shows one and
				// hides two to six, and the second shows two. Slots six and above match no case.
				// INVISIBLE keeps the row's spacing.
				for (int i = 0; i < mAgreeList.size(); i++) {
					switch (i) {
					case 0:
						mPraise_one.setVisibility(View.VISIBLE);
						mPraise_two.setVisibility(View.INVISIBLE);
						mPraise_three.setVisibility(View.INVISIBLE);
						mPraise_four.setVisibility(View.INVISIBLE);
						mPraise_five.setVisibility(View.INVISIBLE);
						mPraise_six.setVisibility(View.INVISIBLE);
						imageLoader.getRoundedCornerBitmap(mPraise_one,
								mAgreeList.get(i).getUrl(), R.drawable.default_head_icon2);
						break;
					case 1:
						mPraise_two.setVisibility(View.VISIBLE);
						mPraise_three.setVisibility(View.INVISIBLE);
						mPraise_four.setVisibility(View.INVISIBLE);
						mPraise_five.setVisibility(View.INVISIBLE);
						mPraise_six.setVisibility(View.INVISIBLE);
						imageLoader.getRoundedCornerBitmap(mPraise_two,
								mAgreeList.get(i).getUrl(), R.drawable.default_head_icon2);
						break;
					case 2:
						mPraise_three.setVisibility(View.VISIBLE);
						mPraise_four.setVisibility(View.INVISIBLE);
						mPraise_five.setVisibility(View.INVISIBLE);
						mPraise_six.setVisibility(View.INVISIBLE);
						imageLoader.getRoundedCornerBitmap(mPraise_three,
								mAgreeList.get(i).getUrl(), R.drawable.default_head_icon2);
						break;
					case 3:
						mPraise_four.setVisibility(View.VISIBLE);
						mPraise_five.setVisibility(View.INVISIBLE);
						mPraise_six.setVisibility(View.INVISIBLE);
						imageLoader.getRoundedCornerBitmap(mPraise_four,
								mAgreeList.get(i).getUrl(), R.drawable.default_head_icon2);
						break;
					case 4:
						mPraise_five.setVisibility(View.VISIBLE);
						mPraise_six.setVisibility(View.INVISIBLE);
						imageLoader.getRoundedCornerBitmap(mPraise_five,
								mAgreeList.get(i).getUrl(), R.drawable.default_head_icon2);
						break;
					case 5:
						mPraise_six.setVisibility(View.VISIBLE);
						imageLoader.getRoundedCornerBitmap(mPraise_six,
								mAgreeList.get(i).getUrl(), R.drawable.default_head_icon2);
						break;
					}
				}
			} else {
				mLinear_nopraise.setVisibility(View.VISIBLE);
				mLinear_praise_heads.setVisibility(View.GONE);
			}
		}

		ArrayList<DynamicInfo.ComList> tempList = mDynamicInfo.getCom_list();

		// Parses the comment count string, and a non-numeric value throws NumberFormatException.
		// The comment branch below hides "see more" again when the shown list is empty.
		if (Integer.valueOf(mDynamicInfo.getComment_count()).intValue() > 5) {
			mLinear_seemore.setVisibility(View.VISIBLE);
		} else {
			mLinear_seemore.setVisibility(View.GONE);
		}

		if (tempList != null && tempList.size() > 0) {
			mLinear_nocomment.setVisibility(View.GONE);
			mCommentListView.setVisibility(View.VISIBLE);
			mComList.clear();
			mComList.addAll(tempList);
			// The adapter is created once, on the first fill that has comments. Later fills reuse
			// it, because mComList is changed in place.
			if (mCommentListAdapter == null) {

				mCommentListAdapter = new CommentListAdapter(
						DynamicInfoActivity.this, mComList);
				mCommentListView.setAdapter(mCommentListAdapter);
			} else {
				mCommentListAdapter.notifyDataSetChanged();
			}

		} else {
			mLinear_nocomment.setVisibility(View.VISIBLE);
			mCommentListView.setVisibility(View.GONE);
			mLinear_seemore.setVisibility(View.GONE);
		}

	}

	/**
	 * Loads picture i into view i for every view. Each caller passes exactly as many views as
	 * there are pictures, so mPics.get(i) stays in range. This size setting differs from the one
	 * used for a single picture.
	 */
	private void setImageView(ArrayList<DynamicInfo.PicArray> mPics,
			ImageView[] ivs) {

		for (int i = 0; i < ivs.length; i++) {
			ImageLoaderUtils imageLoader = ImageLoaderUtils
					.getinstance(this);
			imageLoader.getImage(
					ivs[i],
					ImageUrlUtils.getQiNiuUrl(mPics.get(i).getUrl(),
							4, deviceWidth, deviceHeight),
					R.drawable.default_image);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mDynamicInfoRequest.requestFeedInfo(mFeedId,
				"dynamicinfo");

	}
}
