/*
 * Shows the detail screen for one activity whose id comes from the "activity_id" intent extra.
 * initData paints whatever replies are cached on disk, then asks RequestActivityPorvider for the
 * album, comments and details. Each reply comes back through handleActionSuccess under an action
 * name, which stores it in the shared fields info, commList or albumList and repaints through
 * fillViewByData. Taps go through one onClick switch to sign-up, payment, refund, like, collect,
 * chat, map and comment screens, and onResume and onActivityResult reload data when they return.
 * On leaving, mOnActivityResult sets a result intent so the caller can update its row at
 * "position".
 */
package com.quaravel.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.quaravel.app.customview.ObservableScrollView;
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
import com.quaravel.app.utils.ImageUrlUtils;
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

/**
 * Lint warnings for newer APIs and for touch listeners without performClick are suppressed for the
 * whole class.
 */
@SuppressLint({ "NewApi", "ClickableViewAccessibility" })
public class ActivityInfoActivity3 extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener {

	private View activity_info_title;

	private int height;
	private int mTitlebarH;
	private RelativeLayout view_container;
	private ImageView favourIV;
	private TextView favourTV;

	private TextView now_priceTV;
	
	// Set in fillViewByData from info.getDays(): "0" selects this text, and any other value
	// selects the other cancel label.
	private TextView tv_tuiding; // 不准取消

	private TextView old_priceTV;

	private TextView location_tv;

	private ObservableScrollView mScrollView; // 主容器

	private TextView collect_tv;
	
	private ImageView collect_tvim;
	
	private LinearLayout collect_tvll;

	private TextView favour_tv;
	
	private ImageView favour_tvim;
	
	private LinearLayout favour_tvll;

	private Button top_sign_up_bt;

	private TextView picUploadView;
	private ImageView picUploadViewim;
	private LinearLayout picUploadViewll;

	
	private View albumView;
	
	private Button top_sign_up_bt2;
	
	private TextView enter_chat_room = null;
	private ImageView enter_chat_roomim = null;
	private LinearLayout enter_chat_roomll =null;
	
	// Latest activity details, either parsed from the disk cache or taken from an "activityinfo"
	// reply; it is null until one of them arrives, and click handlers that read it assume it is
	// already loaded.
	private ActivityInfo info;

	// Replaced with a new list, not mutated, when a picture list arrives. onActivityResult sets it
	// to null after an upload so that lookImageView refetches it.
	private ArrayList<ImageItem> albumList = new ArrayList<ImageItem>(); // 活动相册

	// Applicants from info.getApply_users(). Only the first five get avatar slots; with six or
	// more the sixth slot keeps its layout visibility and opens the full list.
	private List<User> users;

	// Becomes true after a successful enter, cancel, collect or uncollect. When it is true,
	// backMethod and onKeyDown skip the chat refresh callback. Like toggles never set it.
	private boolean mFlag = false;

	private TextView comment_count;
	private RequestActivityPorvider porvider;

	private ActivitesCommentListAdapter commAdapter;
	// Backing list shared with commAdapter by reference. It is cleared and refilled in place so
	// the adapter keeps seeing the same object.
	private List<Comment> commList = new ArrayList<Comment>();

	private SharePopWindow mSharePopWindow;

	private TextView start_time = null;
	private TextView end_time = null;
	private TextView residue_day_time = null;

	private TextView create_time = null;
	private TextView launch_name = null;
	private ImageView launch_avatar = null;

	private ImageView sign_up_avatar_1 = null;
	private ImageView sign_up_avatar_2 = null;
	private ImageView sign_up_avatar_3 = null;
	private ImageView sign_up_avatar_4 = null;
	private ImageView sign_up_avatar_5 = null;
	private ImageView sign_up_avatar_6 = null;

	private ImageView static_location_map = null;
	private MenuGridView otheractivity_grid_view = null;

	private OtherActivityGridViewAdapter otherActivityAdapter = null;
	// Related activities from info.getOtheractivity(); onItemClick looks up the tapped position in
	// this field.
	private List<ActivityListItem> otherActivityData = new ArrayList<ActivityListItem>();
	private ImageView sexIv = null;

	private TextView old_Tv = null;
	// 悬浮框
	private RelativeLayout fixed_layout = null;
	private RelativeLayout top_first_layout = null;
	// Built lazily by getController and cached after the first call.
	private LayoutAnimationController controller = null;
	private int statusBarHeight = 0;

	// Heights recorded by the global layout listeners in initViewFromXML; each listener overwrites
	// its value on every layout pass.
	int height2, height3, height4;
	// Two sign-up bars that the scroll listener swaps according to scroll direction.
	LinearLayout ll_bt_signUp, ll_bt_signUp0 ;

	// One ImageView per album item, with the image path stored in its tag. It is rebuilt whenever
	// the album pager is refilled, and TopImagePagerAdapter serves pages from it.
	private List<ImageView> imageViewsList = new ArrayList<ImageView>();
	private TextView photo_countTV;
	private TextView f_nameTV;
	private TextView apply_countTV;

	private final int PAGER_MAXCOUNT = 50;
	private boolean lookImage = false;
	
	private ScoreBar commentScoreAverageSb;
	private TextView commentScoreAverageTV;
	private View commentMoreView;
	private LinearLayout commentContainer;
	private TextView introTV ;
	private ActivityInfoPopupWindow mPopWindow;
	private View mShareView;

	private LinearLayout lineat_bottom;
	private ImageView btn_share_float;
	private TextView activity1_name1;
	
	private ViewPager my_viewpager;

	private ListView listView;

	// 顶部相册的刷新
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					// Holds the one-based position of the last album item whose is_cover is "1". When none is
					// marked, or the cover is the first item, the counter shows 1.
					int cover_index = 0;
					// Cleared first so that repeated rebuilds do not append duplicate pages.
					imageViewsList.clear();
					for (int i = 0; i < albumList.size(); i++) {
						ImageView view = new ImageView(ActivityInfoActivity3.this);
						view.setTag(albumList.get(i).imagePath);
						view.setScaleType(ImageView.ScaleType.FIT_XY);
						imageViewsList.add(view);
						// is_cover is compared by calling equals on the item's value. An item
						// without that key therefore throws, and the catch below abandons the
						// rebuild.
						if(albumList.get(i).is_cover.equals("1"))
						{
							cover_index= i + 1;
						}
					}
					if(cover_index==0)
					{
						cover_index=1;
					}
					photo_countTV.setText("相册 "+cover_index+"/" + info.getPhoto_count());
					my_viewpager.setAdapter(new TopImagePagerAdapter());
					// Pager positions are zero-based. Example: five items with the third marked as
					// cover give cover_index 3, the counter reads 3 over photo_count, and the
					// pager opens at page 2.
					my_viewpager.setCurrentItem(cover_index - 1);
					// Keeps the counter in step with swipes: selecting position 4 shows 5 over the
					// server's photo_count, not over the album list size.
					my_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
						@Override
						public void onPageSelected(int position) {
							int num = position + 1;
							photo_countTV.setText("相册 "+num+"/" + info.getPhoto_count());
						}

						@Override
						public void onPageScrolled(int arg0, float arg1, int arg2) {
						}

						@Override
						public void onPageScrollStateChanged(int arg0) {
						}
					});
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	// Binds every view field from activity_new_activityinfo3 and sets up layout-only behaviour. It
	// loads no data, and the fill and listener methods rely on these fields being bound.
	@Override
	public void initViewFromXML() throws Exception {
		hideTitleBar();
		setContent(R.layout.activity_new_activityinfo3);
		mShareView = findViewById(R.id.btn_share);
		btn_share_float = (ImageView) findViewById(R.id.btn_share_float);
		
		tv_tuiding = (TextView) findViewById(R.id.tv_tuiding);
		
		ll_bt_signUp0 = (LinearLayout) findViewById(R.id.ll_bt_signUp0);
		ll_bt_signUp = (LinearLayout) findViewById(R.id.ll_bt_signUp);
		
		// Records the bar's height into height2 on each layout pass.
		ll_bt_signUp.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						height2 = ll_bt_signUp.getHeight();
					}
				});

		top_first_layout = (RelativeLayout) findViewById(R.id.top_first_layout);
		final View ll_bt_signUp2 = findViewById(R.id.ll_bt_signUp2);
		ll_bt_signUp2.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						height3 = ll_bt_signUp2.getHeight();
					}
				});

		final View top_first_layout1 = findViewById(R.id.top_first_layout1);
		top_first_layout1.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						height4 = top_first_layout1.getHeight();
					}
				});
		mScrollView = (ObservableScrollView) findViewById(R.id.scrollView_activityInfo);
		mScrollView
				.setScrollListener(new ObservableScrollView.ScrollListener() {

					// SCROLL_UP shows the top header and ll_bt_signUp and hides ll_bt_signUp0;
					// SCROLL_DOWN does the reverse. After any direction change exactly one of the
					// two bars is visible.
					@Override
					public void scrollOritention(int oritention) {
						if (oritention == ObservableScrollView.SCROLL_UP) {
							// 下
							top_first_layout.setVisibility(View.VISIBLE);
							ll_bt_signUp.setVisibility(View.VISIBLE);
							
							ll_bt_signUp0.setVisibility(View.GONE);
							
						} else if (oritention == ObservableScrollView.SCROLL_DOWN) {
							// 上
							top_first_layout.setVisibility(View.GONE);
							ll_bt_signUp.setVisibility(View.GONE);
							
							ll_bt_signUp0.setVisibility(View.VISIBLE);
							
						}
					}
				});

		sexIv = (ImageView) findViewById(R.id.sexIv);
		old_Tv = (TextView) findViewById(R.id.old_Tv);

		photo_countTV = (TextView) findViewById(R.id.photo_count_tv);
		f_nameTV = (TextView) findViewById(R.id.f_name_tv);
		old_priceTV = (TextView) findViewById(R.id.old_price_tv);
		now_priceTV = (TextView) findViewById(R.id.now_price_tv);
		// Draws the current price in a synthetic bold weight through the paint rather than through
		// a typeface.
		now_priceTV.getPaint().setFakeBoldText(true);
		apply_countTV = (TextView) findViewById(R.id.apply_count_tv);
		location_tv = (TextView) findViewById(R.id.location_tv);

		static_location_map = (ImageView) findViewById(R.id.static_location_map);
		
		favour_tv = (TextView) findViewById(R.id.favour_tv);
		favour_tvim = (ImageView) findViewById(R.id.favour_tvim);
		favour_tvll =(LinearLayout) findViewById(R.id.favour_tvll);
		
		
		collect_tv = (TextView) findViewById(R.id.collect_tv);
		collect_tvim = (ImageView) findViewById(R.id.collect_tvim);
		collect_tvll=(LinearLayout) findViewById(R.id.collect_tvll); 

		top_sign_up_bt = (Button) findViewById(R.id.top_sign_up_bt);
		picUploadView = (TextView) findViewById(R.id.pic_upload_view);
		
		picUploadViewim = (ImageView) findViewById(R.id.pic_upload_viewim);
		picUploadViewll=(LinearLayout) findViewById(R.id.pic_upload_viewll);

		albumView = findViewById(R.id.album_view);
		enter_chat_room = (TextView) findViewById(R.id.enter_chat_room);
		enter_chat_roomim=(ImageView) findViewById(R.id.enter_chat_roomim);
		enter_chat_roomll=(LinearLayout) findViewById(R.id.enter_chat_roomll);

		launch_avatar = (ImageView) findViewById(R.id.launch_avatar);
		launch_name = (TextView) findViewById(R.id.launch_name);
		create_time = (TextView) findViewById(R.id.create_time);
		residue_day_time = (TextView) findViewById(R.id.residue_day_time);

		sign_up_avatar_1 = (ImageView) findViewById(R.id.sign_up_avatar_1);
		// Slots one to five start invisible, and fillViewByData reveals only those with an
		// applicant. Slot six is not hidden here; fillViewByData decides its visibility
		// separately.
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

		static_location_map = (ImageView) findViewById(R.id.static_location_map);

		start_time = (TextView) findViewById(R.id.start_time);
		end_time = (TextView) findViewById(R.id.end_time);

		otheractivity_grid_view = (MenuGridView) findViewById(R.id.otheractivity_grid_view);
		// onTouch consumes ACTION_MOVE, so the grid itself never handles drags.
		otheractivity_grid_view.setOnTouchListener(this);
		
		mPopWindow = new ActivityInfoPopupWindow(ActivityInfoActivity3.this);

		// 悬浮框
		fixed_layout = (RelativeLayout) findViewById(R.id.fixed_layout);

		commentScoreAverageSb = (ScoreBar) findViewById(R.id.comment_score_average_bar);
		commentScoreAverageTV = (TextView) findViewById(R.id.comment_score_average_tv);
		commentMoreView = findViewById(R.id.comment_more_view);
		commentContainer = (LinearLayout) findViewById(R.id.comment_container);


		introTV = (TextView) findViewById(R.id.intro_tv);

		my_viewpager = (ViewPager) findViewById(R.id.viewPager_top);
		
		listView = (ListView) findViewById(R.id.listView);
		// Not focusable, so the list cannot take focus inside the scroll view; it shares the same
		// drag-consuming onTouch as the grid.
		listView.setFocusable(false);
		listView.setOnTouchListener(this);

		comment_count = (TextView) findViewById(R.id.comment_count);
		// The adapter holds commList by reference, so later code changes that list and then calls
		// notifyDataSetChanged.
		commAdapter = new ActivitesCommentListAdapter(this, commList);
		listView.setAdapter(commAdapter);
		
		FrameLayout imageView_layout = (FrameLayout) findViewById(R.id.imageView_layout);
		// On short screens the header frame gets a fixed height from getImageHeight. With
		// deviceHeight below 900 that height is always 266.
		if (deviceHeight < 900) {
			android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) imageView_layout.getLayoutParams();
			lp.height = getImageHeight();
			imageView_layout.setLayoutParams(lp);
		}
		
		lineat_bottom = (LinearLayout) findViewById(R.id.lineat_bottom);

		activity1_name1 = (TextView) findViewById(R.id.activity1_name1);
		
		top_sign_up_bt2= (Button) findViewById(R.id.top_sign_up_bt2);
		
	}

	@Override
	public void initData() throws Exception {
		mSharePopWindow = new SharePopWindow(this,
				findViewById(R.id.content_view_container), false, false,
				getIntent().getStringExtra("activity_id"));
		// Must exist before loadCommentList and loadData run, because both call it.
		porvider = new RequestActivityPorvider(this, this);
		porvider.getActivityPicList(getIntent().getStringExtra(
				"activity_id"), "albumList");
		loadCache();
		loadCommentList();
		loadData();

	}

	// Reads up to three cached JSON replies keyed by activity id: the details, the comments under
	// id + "_comment", and the picture list under "activityPicList" + id from another directory.
	// Each part is skipped when its file is empty, so a first visit shows nothing until the
	// network replies.
	private void loadCache() throws Exception {
		Gson gson = new MyGsonBuilder().createGson();

		String activityInfoString = FileHelper.getStringFromFile(
				Constants.SD_DETAILS_ACTIVITY_Path,
				getIntent().getStringExtra("activity_id"));
		if (!TextUtils.isEmpty(activityInfoString)) {
			String dataStr = JsonUtils.getSuccessData(activityInfoString,
					"data");
			// Parses the "data" payload and paints it straight away, so cached details appear
			// before the network reply.
			info = gson.fromJson(dataStr, ActivityInfo.class);
			fillView();
		}

		String commentData = FileHelper.getStringFromFile(
				Constants.SD_DETAILS_ACTIVITY_Path,
				getIntent().getStringExtra("activity_id")
						+ "_comment");
		if (!TextUtils.isEmpty(commentData)) {
			String dataStr = JsonUtils.getSuccessData(commentData,
					"data");
			// Checks both the list object and its inner list, so a malformed cache leaves commList
			// untouched.
			CommentList list = gson.fromJson(dataStr, CommentList.class);
			if (list != null && list.getList() != null) {
				commList.clear();
				commList.addAll(list.getList());
				commAdapter.notifyDataSetChanged();
			}
		}

		String activityPiclist = FileHelper.getStringFromFile(
				Constants.SDFilePath,
				"activityPicList"
						+ getIntent().getStringExtra("activity_id"));
		if (!TextUtils.isEmpty(activityPiclist)) {
			String dataStr = JsonUtils.getSuccessData(activityPiclist,
					"data");
			// The TypeToken keeps the generic element type, so Gson yields a list of maps instead
			// of raw objects.
			Type type = new TypeToken<List<Map<String, Object>>>() {
			}.getType();

			List<Map<String, Object>> list = gson.fromJson(dataStr, type);
			if (list != null) {
				albumList = new ArrayList<ImageItem>();
				for (Map<String, Object> item : list) {
					ImageItem imageI = new ImageItem();
					// Every map value is cast to String. A numeric or nested JSON value here
					// raises ClassCastException and aborts the rest of loadCache.
					imageI.imagePath = (String) item.get("cpic");
					imageI.desc = (String) item.get("desc");
					imageI.power = (String) item.get("power");
					imageI.location = (String) item.get("location");
					imageI.type = (String) item.get("type");
					imageI.video_url = (String) item.get("video_url"); // 视频
					imageI.is_cover = (String) item.get("is_cover");
					albumList.add(imageI);
				}
				// fillViewByData also rebuilds the album pager; its details part is skipped while
				// info is still null.
				fillViewByData();
			}
		}
	}

	@Override
	public void fillView() throws Exception {
		fillViewByData();
	}

	// Paints info onto the bound views and then rebuilds the album pager from albumList. It is
	// called from the cache path, from network replies and from onResume, so it overwrites view
	// state rather than appending to it.
	@SuppressLint("SimpleDateFormat")
	private void fillViewByData() throws Exception {

		if (info != null) {

			// Pushes info to any arrange, cost and instructions listeners registered in
			// ListenerManager; each one may be null when nothing has registered, hence the checks.
			OnArrangeFragmentListener onArrangeFragmentListener = ListenerManager
					.getOnArrangeFragmentListener();
			if (onArrangeFragmentListener != null) {
				onArrangeFragmentListener.onArrangeFragment(info);
			}

			OnCostFragmentListener onCostFragmentListener = ListenerManager
					.getOnCostFragmentListener();
			if (onCostFragmentListener != null) {
				onCostFragmentListener.onCost(info);
			}

			InstructionsFragmentListener onInstructionsFragmentListener = ListenerManager
					.getOnInstructionsFragmentListener();
			if (onInstructionsFragmentListener != null) {
				onInstructionsFragmentListener.onInstructionsFragment(info);
			}

			// The type label and its background colour come from a fixed set of single-character
			// types. An unlisted type keeps whatever background the label already had.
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

			// Any value other than "0" counts as collected; is_agree below follows the same rule.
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
				// Hides the comment link while no comments are loaded. Only the "comment" reply
				// makes it visible again.
				if(commList.size()==0)
				{
					comment_count.setVisibility(View.GONE);
				}
			} catch (Exception e1) {
			}
			String cpic = info.getCpic();
			f_nameTV.setText(info.getF_name());
			
			String str ;
			// days "0" selects one label; every other value, including "9", selects the other.
			if(info.getDays().equals("0")){
				str = "不准取消";
			}else{
				str = "随时取消";
			}
			tv_tuiding.setText(str);
			
			// The strike-through covers the currency sign plus the old price. Example: old price
			// "128" makes a 4-character text, and the span runs from 0 to 4.
			SpannableString sp = new SpannableString("￥" + info.getOld_price());
			sp.setSpan(new StrikethroughSpan(), 0,
					info.getOld_price().length() + 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置删除线
			old_priceTV.setText(sp);

			now_priceTV.setText("￥" + info.getNow_price());
			apply_countTV.setText(info.getApply_count() + "/"
					+ info.getLimitCount() + "人");
			// The last 8 characters are exactly the bracketed suffix, so only that suffix is
			// greyed. The text is five leading spaces, the location, a dash, the distance, then
			// the suffix.
			String strs = "     " + info.getLocation() + "— "
					+ info.getDistance() + "（点击进入地图）";
			SpannableString spanString = new SpannableString(strs);
			ForegroundColorSpan span = new ForegroundColorSpan(Color.rgb(165,
					165, 165));
			spanString.setSpan(span, strs.length() - 8, strs.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			location_tv.setText(spanString);

			// The grid adapter is created only on the first fill; later fills call
			// notifyDataSetChanged on that same adapter.
			otherActivityData = info.getOtheractivity();
			if (otherActivityAdapter == null) {
				otherActivityAdapter = new OtherActivityGridViewAdapter(this,
						otherActivityData);
				otheractivity_grid_view.setAdapter(otherActivityAdapter);
			}
			otherActivityAdapter.notifyDataSetChanged();

			users = info.getApply_users();

			// Slot six is hidden when there are fewer than six applicants. With six or more it
			// keeps its layout visibility and acts as the link to the full list.
			if (users == null || users.size() < 6) {
				sign_up_avatar_6.setVisibility(View.INVISIBLE);
			}

			if (users != null && !users.isEmpty()) {
				// Fills at most five slots: i runs up to the smaller of the list size and 5, and
				// the switch maps i to its avatar, loaded with rounded corners and a default head
				// icon. Example: three applicants reveal slots 1 to 3 and leave 4 and 5 as they
				// were.
				for (int i = 0; i < users.size() && i < 5; i++) {

					switch (i) {
					case 0:
						sign_up_avatar_1.setVisibility(View.VISIBLE);
						ImageLoaderUtils.getinstance(this).getRoundedCornerBitmap(sign_up_avatar_1, users.get(i).getAvatar(),R.drawable.default_head_icon2);
						break;
					case 1:
						sign_up_avatar_2.setVisibility(View.VISIBLE);
						ImageLoaderUtils.getinstance(this).getRoundedCornerBitmap(sign_up_avatar_2, users.get(i).getAvatar(),R.drawable.default_head_icon2);
						break;
					case 2:
						sign_up_avatar_3.setVisibility(View.VISIBLE);
						ImageLoaderUtils.getinstance(this).getRoundedCornerBitmap(sign_up_avatar_3, users.get(i).getAvatar(),R.drawable.default_head_icon2);
						break;
					case 3:
						sign_up_avatar_4.setVisibility(View.VISIBLE);
						ImageLoaderUtils.getinstance(this).getRoundedCornerBitmap(sign_up_avatar_4, users.get(i).getAvatar(),R.drawable.default_head_icon2);
						break;
					case 4:
						sign_up_avatar_5.setVisibility(View.VISIBLE);
						ImageLoaderUtils.getinstance(this).getRoundedCornerBitmap(sign_up_avatar_5, users.get(i).getAvatar(),R.drawable.default_head_icon2);
						break;

					default:
						break;
					}

				}
			}
			
			ImageLoaderUtils.getinstance(this).getRoundedCornerBitmap(launch_avatar, info.getAvatar(),R.drawable.default_head_icon2);
			launch_name.setText(info.getUname());

			residue_day_time.setText(Util.getsp("剩余" + info.getResidue_day()
					+ "天截止报名"));

			// s_time and e_time are parsed as long values before formatting. A missing or
			// non-numeric value throws out of fillViewByData and skips everything below it,
			// including the album rebuild.
			start_time.setText(Tools.formatyyMMddHHMM(Long.parseLong(info
					.getS_time())));
			end_time.setText(Tools.formatyyMMddHHMM(Long.parseLong(info
					.getE_time())));

			// Longitude is passed first and latitude second to build the static map URL;
			// Double.valueOf throws on a missing or non-numeric value.
			String locationUrl = Util.getLocationUrl(
					Double.valueOf(info.getLongitude()),
					Double.valueOf(info.getLatitude()));
			ImageLoaderUtils.getinstance(this).getImage(static_location_map, locationUrl);

			// Sign-up is open only while residue_day is above 0. If is_apply is "1" and is_refund
			// is "1", all buttons are locked on the refund label. If is_apply is "1" otherwise,
			// they offer cancelling unless days is "0". Anyone who has not applied is offered
			// sign-up. Zero or fewer days left locks everything on the ended label.
			if (Integer.valueOf(info.getResidue_day()) > 0) {
				if ("1".equals(info.getIs_apply())) {// 已报名
					if ("1".equals(info.getIs_refund())) {// 申请状态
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
						mPopWindow.setSignupBackground(R.drawable.initiate_activities_gray);
					} else {
						if (info.getDays().equals("0")) {// 不准取消
							top_sign_up_bt.setText("不准取消");
							top_sign_up_bt2.setText("不准取消");
							mPopWindow.setSingnupText("不准取消");
							
							// With days "0" both buttons are disabled and greyed, while the popup
							// only changes its text; its listener and background stay as they
							// were.
							top_sign_up_bt2.setEnabled(false);
							top_sign_up_bt.setEnabled(false);
							top_sign_up_bt2.setBackgroundResource(R.drawable.initiate_activities_gray);
							top_sign_up_bt.setBackgroundResource(R.drawable.initiate_activities_gray);
						}else if(info.getDays().equals("9")){
								top_sign_up_bt.setText("取消报名");
								top_sign_up_bt2.setText("取消报名");
								mPopWindow.setSingnupText("取消报名");
								
								top_sign_up_bt2.setBackgroundResource(R.drawable.activity_detail_libm);
								top_sign_up_bt.setBackgroundResource(R.drawable.activity_detail_libm);
								
								top_sign_up_bt2.setEnabled(true);
								top_sign_up_bt.setEnabled(true);
								
						} else {
							top_sign_up_bt.setText("取消报名");
							top_sign_up_bt2.setText("取消报名");
							mPopWindow.setSingnupText("取消报名");
							top_sign_up_bt2.setEnabled(true);
							top_sign_up_bt.setEnabled(true);
						}

					}
					
				} else {
					// Not yet applied: both buttons offer sign-up with the active background and
					// are enabled. The popup changes only its text.
					top_sign_up_bt.setText("立即报名");
					top_sign_up_bt.setBackgroundResource(R.drawable.activity_detail_libm);
					
					top_sign_up_bt.setEnabled(true);
					top_sign_up_bt2.setText("立即报名");
					top_sign_up_bt2.setBackgroundResource(R.drawable.activity_detail_libm);
					
					top_sign_up_bt2.setEnabled(true);
					mPopWindow.setSingnupText("立即报名");
				}

			} else {
				top_sign_up_bt.setText("报名结束");
				top_sign_up_bt
						.setBackgroundResource(R.drawable.initiate_activities_gray);
				top_sign_up_bt.setEnabled(false);
				top_sign_up_bt2.setText("报名结束");
				top_sign_up_bt2
						.setBackgroundResource(R.drawable.initiate_activities_gray);
				top_sign_up_bt2.setEnabled(false);
				mPopWindow.setSingnupText("报名结束");
				mPopWindow.setSignupListener(null);
				mPopWindow.setSignupBackground(R.drawable.initiate_activities_gray);
				
			}

		
			// The popup shows both prices, and introTV gets the explain text after
			// Util.replaceBlank.
			mPopWindow.setPrice(info.getOld_price(), info.getNow_price());
			introTV.setText(Util.replaceBlank(info.getExplain()));
			
		}
				// The album pager rebuild runs whether or not info is loaded. Its exceptions are
				// printed and swallowed, so a bad album item does not undo the details already
				// painted above.
				try {
					int cover_index = 0;
					imageViewsList.clear();
					for (int i = 0; i < albumList.size(); i++) {
						ImageView view = new ImageView(ActivityInfoActivity3.this);
						view.setTag(albumList.get(i).imagePath);
						view.setScaleType(ImageView.ScaleType.FIT_XY);
						imageViewsList.add(view);
						if(albumList.get(i).is_cover.equals("1"))
						{
							cover_index= i + 1;
						}
					}
					if(cover_index==0)
					{
						cover_index=1;
					}
					photo_countTV.setText("相册 "+cover_index+"/" + info.getPhoto_count());
					my_viewpager.setAdapter(new TopImagePagerAdapter());
					my_viewpager.setCurrentItem(cover_index - 1);
					// Same counter update as in the handler: page position plus one, over
					// photo_count.
					my_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
						public void onPageSelected(final int position) {
							int num = position + 1;
							photo_countTV.setText("相册 "+num+"/" + info.getPhoto_count());
						};

						@Override
						public void onPageScrolled(int arg0, float arg1, int arg2) {
						}

						@Override
						public void onPageScrollStateChanged(int arg0) {
						}
					});

				} catch (Exception e) {
					e.printStackTrace();
				}

	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.title).setOnClickListener(this);
		findViewById(R.id.title_float).setOnClickListener(this);

		top_sign_up_bt2.setOnClickListener(this);
		top_sign_up_bt.setOnClickListener(this);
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
		
		// Follows signUpBtnMethod without the full-capacity check. A logged-out user is sent to
		// login. A price of 0 or below asks to join or leave for free. A paid user who has applied
		// is asked to cancel and refund. Anyone else starts PaymentActivity with a new Order.
		mPopWindow.setSignupListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
				// 是否登陆中
				if (!UserInfo.getInstance().isLogin()) {
					// A null action name is neither "comment" nor "albumList", so this call
					// reaches the base class's error handling before the login jump.
					handleActionError(null, "");
					Util.jumpToLoginPage(ActivityInfoActivity3.this);
				} else {
					// 是否收费
					double now_price=0;
					// A price that fails to parse stays 0 and is treated as free.
					try{
						now_price = Double.parseDouble(info.getNow_price());
					}catch(Exception e){
						e.printStackTrace();
					}

					if (now_price <= 0) {// 直接报名
						showDialogEnterActivity();
					} else {
						if ("1".equals(info.getIs_apply())) {// 取消订单
							showCancleApplyDialog();

						} else {// 收费
							Intent ii = new Intent(ActivityInfoActivity3.this, PaymentActivity.class);
							Order initOrder = new Order();
							initOrder.setActivity_id(info.getActivity_id());
							initOrder.setActivity_name(info.getF_name());
							initOrder.setPrice(info.getNow_price());
							ii.putExtra("order", initOrder);
							startActivityForResult(ii, START_ACTIVITY_PAYMENT);
						}
					}
				}
				}catch(Exception e) {
					MLog.e("yyg", "悬浮框提交按钮异常"); 
					e.printStackTrace();
				}
			}
		});

	}

	// Blocks a new sign-up once apply_count has reached limitCount, for example 20 of 20, but lets
	// a user who has already applied through so they can cancel. It then follows the same login,
	// free and paid branches as the popup button. It assumes info is loaded.
	protected void signUpBtnMethod() throws Exception
	{
		// 人是否满了
		if(!"1".equals(info.getIs_apply()) && Integer.valueOf(info.getApply_count())>=Integer.valueOf(info.getLimitCount())){
			showToast("亲，报名人数已经满了,看看其他活动吧!");
			return;
		}
		// 是否登陆中
		if (!UserInfo.getInstance().isLogin()) {
			Util.jumpToLoginPage(ActivityInfoActivity3.this);

		} else {
			// 是否收费
			double now_price = 0;
			try {
				now_price = Double.parseDouble(info.getNow_price());
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (now_price <= 0) {// 直接报名
				showDialogEnterActivity();
			} else {
				if ("1".equals(info.getIs_apply())) {// 取消订单
					showCancleApplyDialog();

				} else {// 收费
					Intent ii = new Intent(ActivityInfoActivity3.this,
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

	// Does nothing until info is loaded. Otherwise it fills the share popup with the cover image,
	// name, share URL and a fixed invitation text, in the first display mode, and shows it.
	protected void shareMethod() throws Exception
	{
		if (info != null) {
			UMImage imag = new UMImage(this, info.getCpic());

			mSharePopWindow.setShowType(false, false);

			mSharePopWindow.setContext(imag, info.getF_name(),
					info.getShare_url(), "有空一起聚聚吧，看到的帮转，人多才热闹!");
			mSharePopWindow.showPopWindow();
		}

	}

	// Both branches write the result intent and finish. Only when mFlag is false does it first
	// call the registered chat refresh callback with 0.
	protected void backMethod() {
		if (mFlag) {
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

	// A null albumList, as left after an upload, triggers a refetch behind a loading dialog, and
	// the reply rebuilds albumList. Otherwise the photo wall opens at num. Nothing happens while
	// info is null.
	private void lookImageView(int num) throws Exception {
		if (albumList == null && info != null) {
			showLoadingDialog();
			porvider.getActivityPicList(info.getActivity_id(), "albumList");
		} else {
			if (albumList != null && info != null) {
				openPhotoWall(num);
			}
		}
	}

	@Override
	public void handleActionStart(String actionName, Object object) {

		super.handleActionStart(actionName, object);

	}

	// Dispatches provider replies by action name, and each branch casts object to the type of its
	// reply. Any exception is printed and uploaded through UploadLogTools.
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {

			if ("activityinfo".equals(actionName)) {
				info = (ActivityInfo) object;
				MLog.i("info", info.toString());
				fillView();
			} else if ("enter".equals(actionName)) {
				// After joining, is_apply is set locally for immediate feedback and the details
				// are reloaded. An unpaid order whose price is not "0" goes straight to
				// PaymentActivity.
				Order order = (Order) object;

				info.setIs_apply("1");
				top_sign_up_bt2.setText("取消报名");
				mPopWindow.setSingnupText("取消报名");
				
				loadData();

				if ("0".equals(order.getIs_pay())) {
					if ("0".equals(order.getPrice())) {
						showToast("已经支付完成！");
					} else {
						Intent intent = new Intent(ActivityInfoActivity3.this,
								PaymentActivity.class);
						intent.putExtra("name", info.getF_name());
						intent.putExtra("order_id", order.getOrder_id());
						intent.putExtra("order", order);
						startActivityForResult(intent, START_ACTIVITY_PAYMENT);
					}
				}

				mFlag = true;
			} else if ("cancle_enter"
					.equals(actionName)) {
				CommentList list = (CommentList) object;
				info.setIs_apply("0");
				top_sign_up_bt2.setText("立即报名");
				top_sign_up_bt.setText("立即报名");
				mPopWindow.setSingnupText("立即报名");
				loadData();
				mFlag = true;
			} else if ("agree".equals(actionName)) {
				loadData();
			} else if ("deleteagree"
					.equals(actionName)) {
				loadData();
			} else if ("collect".equals(actionName)) {
				loadData();
				mFlag = true;
			} else if ("deletecollect"
					.equals(actionName)) {
				loadData();
				mFlag = true;
			} else if ("comment".equals(actionName)) {
				// A null reply leaves the current comments in place. The link text uses info's
				// score_count when info is known and a generic text otherwise.
				if (object != null) {
					CommentList commentList = (CommentList) object;
					commList.clear();
					commList.addAll(commentList.getList());
					commAdapter.notifyDataSetChanged();
					// The link is shown only when the new list is non-empty.
					comment_count.setVisibility(commList.size() == 0 ? View.GONE : View.VISIBLE);
				
					String str ;
					if(info!=null){
						str = "查看全部" + info.getScore_count() + "条评论";
					}else{
						str = "查看全部评论";
					}
					SpannableString spanString = new SpannableString(str);
					ForegroundColorSpan span = new ForegroundColorSpan(Color.rgb(132,132,132));
					spanString.setSpan(span, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					comment_count.setText(spanString);
					
					comment_count.setText(info!=null?"查看全部" + info.getScore_count() + "条评论":"查看全部评论");
					commentScoreAverageSb.setNum(commentList
							.getScore_average());
				}
			} else if ("albumList"
					.equals(actionName)) {
				// Builds albumList from the maps exactly as loadCache does, with the same String
				// casts, and then repaints.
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
						imageI.video_url = (String) item.get("video_url"); // 视频
						imageI.is_cover = (String) item.get("is_cover");
						albumList.add(imageI);
					}
					fillViewByData();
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

	// Comment failures are ignored. An album failure only swaps a null albumList for an empty one,
	// so the next image tap opens an empty wall instead of refetching. Every other action goes to
	// the base handler.
	@Override
	public void handleActionError(String actionName, Object object) {
		try {
			if (!"comment".equals(actionName)) {
				if ("albumList".equals(actionName)) {
					if (albumList == null) {
						albumList = new ArrayList<ImageItem>();
					}
				} else {
					super.handleActionError(actionName, object);
				}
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
			// Closes the loading dialog, such as the one lookImageView shows, once a request
			// finishes.
			dismissDialog();
		} catch (Exception e) {
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e, this, "ActivityInfoActivity",
					"handleActionFinish");
		}
	}

	// Maps deviceHeight to a header height by band: up to 900 gives 266, up to 1380 gives 426, up
	// to 2020 gives 550, and anything taller gives 0. Example: 1280 falls in the second band and
	// yields 426.
	private int getImageHeight() throws Exception{
		int imageHeight = 0 ;
		if(deviceHeight <= 900)  // 0--900--1380--2020
		{
			imageHeight = 266  ;
			
		}else if(deviceHeight <= 1380)
		{
			imageHeight = 426  ;
		}
		else if(deviceHeight <= 2020)
		{
			imageHeight = 550  ;
		}
		
		return imageHeight;
	}
	
	// Request codes passed to startActivityForResult and matched in onActivityResult.
	private final int RESULT_FLAG_COMMENT_EVENT = 1;
	private final int RESULT_FLAG_UPLOADIMAGE_EVENT = 2;
	private final int RESULT_FLAG_LOOKCOMMENT_EVENT = 3;
	// Compared with resultCode, not requestCode, in onActivityResult.
	private final int RESULT_PAYMENT_EVENT = 101;
	// Request code for both PaymentActivity and WebViewActivity. onActivityResult has no RESULT_OK
	// case for it, so only its 101 result code has an effect.
	private final int START_ACTIVITY_PAYMENT = 100;

	// Under RESULT_OK it reacts only to the known request codes; comment-related returns reload
	// both details and comments. Any other result code is ignored except 101.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if (resultCode == Activity.RESULT_OK) {
				switch (requestCode) {
				case RESULT_FLAG_COMMENT_EVENT:
					loadData();
					loadCommentList();
					break;
				case RESULT_FLAG_UPLOADIMAGE_EVENT:
					// -1 means the extra is absent. A count of 0 or more drops the cached album,
					// so the next image tap refetches it, and shows the new total.
					int total_phone_num = data.getIntExtra("total_phone_num", -1);
					if (total_phone_num >= 0) {
						albumList.clear();
						albumList = null;
						photo_countTV.setText("活动相册" + total_phone_num);
					}
					break;
				case RESULT_FLAG_LOOKCOMMENT_EVENT:
					loadData();
					loadCommentList();
					break;
				}
			} else {
				// Result code 101 from any returning screen opens the share popup in its second
				// mode, using the server's share title.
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
			}
		} catch (Exception e) {
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e, this, "ActivityInfoActivity",
					"onActivityResult");
		}

	}

	// Requests fresh details for the intent's activity id. The reply arrives as "activityinfo" and
	// repaints through fillView.
	private void loadData() throws Exception {
		porvider.requestActivityInfo(getIntent().getStringExtra(
				"activity_id"), "", "", "activityinfo");
	}

	// On every resume it requests details and comments and repaints at once from the current info,
	// so returning from any screen refreshes the page.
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
	
	
	@Override
	protected void onPause() {
		super.onPause();

	}

	// Requests comments with arguments 0 and 5 under action "comment"; the reply replaces
	// commList.
	private void loadCommentList()
			throws Exception {
		porvider.requestActivityComment(getIntent().getStringExtra(
				"activity_id"), 0, 5, "comment");
	}

	// Asks to confirm joining, or leaving when is_apply is "1". Confirming sends the enter or
	// cancel request and also reloads details right after sending.
	private void showDialogEnterActivity() throws Exception {
		String contentStr;
		if ("1".equals(info.getIs_apply())) {
			contentStr = "您是否确定取消此次活动？";
		} else {
			contentStr = "您是否报名参加此次活动？";
		}

		MyDialog.Builder builder = new MyDialog.Builder(this);
		builder.setTitleVisibility(View.GONE);
		builder.setMessage(contentStr);
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if ("1".equals(info.getIs_apply())) {
							porvider.requestActivityCancleEnter(
									info.getActivity_id(),
									"cancle_enter");
							try {
								loadData();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							porvider.requestActivityEnter(info.getActivity_id(),
									info.getF_name(),
									"enter");
							try {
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

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		MyDialog dialog = builder.create();
		// Touches outside the dialog do not dismiss it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	private void openPhotoWall(int position) throws Exception {
		Intent intent = new Intent(ActivityInfoActivity3.this,
				PhotoWallActivity.class);
		// The ArrayList goes in as a Serializable extra, so every ImageItem in it must be
		// serializable for the intent to be delivered.
		intent.putExtra("images", albumList);
		intent.putExtra("index", position);
		startActivity(intent);
	}

	// Confirming blocks the organiser, whose uid matches info's uid. Anyone else goes to
	// ApplyForDrawbackActivity with the order id, the current price as a float and price_count as
	// an int. A parse failure is printed and the dialog stays open.
	public void showCancleApplyDialog() throws Exception {

		MyDialog.Builder builder = new MyDialog.Builder(this);
		builder.setTitleVisibility(View.GONE);
		builder.setMessage("确定取消报名并申请退款?");

		// 退款
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				try {
					if (UserInfo.getInstance().getUid().equals(info.getUid())) {
						showToast("发起活动的人不允许取消");
					}else {
						Intent ii = new Intent(ActivityInfoActivity3.this, ApplyForDrawbackActivity.class);
							
						Order initOrder = new Order();
						float price = Float.parseFloat(info.getNow_price());
						initOrder.setActivity_id(info.getActivity_id());
						initOrder.setActivity_name(info.getF_name());
						ii.putExtra("myOrderId", info.getOrderid());
						ii.putExtra("priceF", price);
						ii.putExtra("order",initOrder);
						ii.putExtra("amountInt", Integer.parseInt(info.getPrice_count()));
						
						MLog.e("sss", "data: Price_count = "+info.getPrice_count()+"Orderid="+info.getOrderid());
						startActivity(ii);
						dialog.dismiss();
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		MyDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		// 设置动画
		dialog.setAnimation(R.style.dialog_animation);
		dialog.show();

	}

	// Builds once and then reuses a one-second fade-in layout animation; each child starts 0.5 of
	// that duration, 500 ms, after the previous one.
	@SuppressWarnings("unused")
	private LayoutAnimationController getController() {
		if (controller == null) {
			AnimationSet set = new AnimationSet(true);
			Animation animation = new AlphaAnimation(0.0f, 1.0f);
			animation.setDuration(1000);
			set.addAnimation(animation);
			controller = new LayoutAnimationController(set, 0.5f);
		}
		return controller;
	}

	// Runs for every key, not only Back. It calls the chat refresh when mFlag is false and writes
	// the result intent, then leaves the key to the base class.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			if (!mFlag) {
				ChatInterfaceManager.getInstance();
				CallbackRefresh listener = ChatInterfaceManager.getRefresh();
				if (listener != null) {
					listener.getRefresh(0);
				}
			}
			mOnActivityResult();
		} catch (Exception e) {
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e, this, "ActivityInfoActivity",
					"onTouch");
		}

		return super.onKeyDown(keyCode, event);
	}

	// Returns the position, the collect and apply counts and the two flags to the caller with
	// result code 2; position defaults to 0 when absent. A null info throws inside and is caught,
	// and no result is set.
	public void mOnActivityResult() {
		try {
			Intent intent = new Intent();
			intent.putExtra("position", getIntent().getIntExtra("position", 0));
			intent.putExtra("collect", info.getCollect_count());
			intent.putExtra("baoming", info.getApply_count());
			intent.putExtra("is_collect", info.getIs_collect());
			intent.putExtra("is_apply", info.getIs_apply());
			setResult(2, intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// One switch for all views wired in initListener. Several branches catch their own exceptions,
	// so a failing action is logged rather than propagated.
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title: // 标题栏返回按钮
		case R.id.title_float: 	// 标题栏悬浮框返回按钮
			backMethod();
			break;

		case R.id.btn_share:
		case R.id.btn_share_float:
			try {
				shareMethod();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.sign_up_bt:
		case R.id.top_sign_up_bt:
		case R.id.top_sign_up_bt2:
			try {
				signUpBtnMethod();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.launch_avatar:
			if (info == null) break;
			Intent ii = new Intent(this, LookAtOthersInformation.class);
			ii.putExtra("uid",info.getUid());
			ii.putExtra("name", info.getUname());
			startActivity(ii);
			break;
		case R.id.enter_chat_room:
		case R.id.enter_chat_roomll:
		case R.id.enter_chat_roomim:
			try{
				// The chat opens only for a logged-in user with a stored chat username who has
				// applied. The group id is passed both as the receiver and as my_id.
				if (isLogin()) {
					String hx_username = PreferenceHelper.getString(
							"hx_username", "");
					if (!TextUtils.isEmpty(hx_username)) {
						
						
						if (info.getIs_apply().equals("0")) {
							showToast("请先报名");
						} else {
							Intent intent = new Intent(ActivityInfoActivity3.this,
									GroupChatActivity.class);
							intent.putExtra("recevier_id", info.getGroup_id());
							intent.putExtra("recevier_name", info.getGroup_name());
							intent.putExtra("is_group", true);
							intent.putExtra("my_id", info.getGroup_id());
							intent.putExtra("recevier_avatar", info.getCpic());
							startActivity(intent);
						}
						
					}
				}
				}catch(Exception e){
				MLog.e("yyg", "进入聊天室有异常"+e); 
				e.printStackTrace();
			}
			break;
		case R.id.sign_up_avatar_6:
			Intent intent = new Intent(ActivityInfoActivity3.this,
					LookActivitySignUpNumActivity.class);
			// Hands the whole info object to the applicants list screen.
			intent.putExtra("info", info);
			startActivity(intent);
			break;
		case R.id.location_tv:
		case R.id.static_location_map:
			if (info == null) break;
			Intent ii1 = new Intent(this, MapActivity.class);
			ii1.putExtra("judian", info.getJudian());
			ii1.putExtra("location", info.getLocation());
			ii1.putExtra("latitude", info.getLatitude());
			ii1.putExtra("longitude", info.getLongitude());
			ii1.putExtra("phone", info.getPhone());
			startActivity(ii1);
			break;
		case R.id.intro_tv:
		case R.id.btn_detail:
			try{
			Intent ii2 = new Intent(this, WebViewActivity.class);
			ii2.putExtra("url", info.getIntro_url());
			ii2.putExtra("type", 1);
			ii2.putExtra("info", info);
			// Started with the payment request code, so a 101 result from the intro page also
			// opens the share popup.
			startActivityForResult(ii2, START_ACTIVITY_PAYMENT);
			}catch(Exception e){
				MLog.e("yyg", "活动简介异常"); 
				e.printStackTrace();
			}
			break;
		case R.id.pic_upload_view:
		case R.id.pic_upload_viewll:
		case R.id.pic_upload_viewim:
			try{
				if (isLogin()) {
					
					// Uploading also requires having applied; the result returns under
					// RESULT_FLAG_UPLOADIMAGE_EVENT.
					if(info.getIs_apply().equals("0")){
						showToast("请先报名");
					}else{
						Intent intent2 = new Intent(this, PictureUploadActivity.class);
						intent2.putExtra("activity_id",
								info.getActivity_id());
						intent2.putExtra("type", 1);
						intent2.putExtra("uid", info.getUid());
						startActivityForResult(intent2,
								RESULT_FLAG_UPLOADIMAGE_EVENT);
					}
				}
			}catch(Exception e){
				MLog.e("yyg", "点击拍照上传图片有错");
				e.printStackTrace();
			}
			break;
		case R.id.favour_tv:
		case R.id.favour_tvll:
		case R.id.favour_tvim:
			try {
				if (isLogin()) {
					// The local flag and icon flip at once, and the reply only triggers a reload
					// that repaints from the server's state.
					if ("1".equals(info.getIs_agree())) {
						porvider.requestActivityDeleteFavour(
								info.getActivity_id(),
								"deleteagree");
						info.setIs_agree("0");
						
						favour_tvim.setImageResource(R.drawable.activity_detail_zan);
					} else {
						porvider.requestActivityFavour(
								info.getActivity_id(),
								"agree");
						info.setIs_agree("1");
						
						favour_tvim.setImageResource(R.drawable.activity_detail_yzan);
					}
				}
				}catch(Exception e){
				MLog.e("yyg", "点击赞按钮有错");
				e.printStackTrace();
			}
			break;
		case R.id.collect_tv:
		case R.id.collect_tvll:
		case R.id.collect_tvim:
			try{
				// Unlike the like toggle, a logged-out tap shows a toast here; otherwise it flips
				// the state the same way.
				if (!isLogin())
				{
					Toast.makeText(ActivityInfoActivity3.this, "请先登录", Toast.LENGTH_SHORT).show();
				}else
				{
					// 检查收藏状态
					if("1".equals(info.getIs_collect())){
						porvider.requestActivityDeleteCollect(info.getActivity_id(), "deletecollect");
						info.setIs_collect("0");
						// 改变背景
						collect_tvim.setImageResource(R.drawable.activity_detail_scang);

					}else{
						porvider.requestActivityCollect(info.getActivity_id(), "collect");
						info.setIs_collect("1");
						// 改变背景
						collect_tvim.setImageResource(R.drawable.activity_detail_ysc);
					}
				
				}
		}catch(Exception e){
			MLog.e("yyg", "系统奔溃了");
		e.printStackTrace();
	}
				break;
				
		case R.id.comment:
		case R.id.comment_count:
			try{
		
				Intent intent3 = new Intent(this, ActivityCommentListActivity.class);
				intent3.putExtra("activity_id", info.getActivity_id());
				intent3.putExtra("fname", info.getF_name());
				// score_average is parsed as a float; a bad value is caught and the comment list
				// does not open.
				float score = Float.valueOf(info.getScore_average());
				intent3.putExtra("score", score);
				startActivityForResult(intent3, RESULT_FLAG_LOOKCOMMENT_EVENT);
			}catch(Exception e){
				MLog.e("yyg", "点击查看聚友评价有错"); 
				e.printStackTrace();
			}
			break;
		default:
			break;
		}

	}

	// Binds one avatar slot to its zero-based index. At click time it opens that applicant's
	// profile from info's current applicant list.
	class ApplyAvatarClick implements android.view.View.OnClickListener {
		private int pos;

		public ApplyAvatarClick(int pos) {
			this.pos = pos;
		}

		@Override
		public void onClick(View v) {
			Intent ii = new Intent(ActivityInfoActivity3.this,
					LookAtOthersInformation.class);
			ii.putExtra("uid", info.getApply_users().get(pos).getUid());
			ii.putExtra("name", info.getApply_users().get(pos).getUname());
			startActivity(ii);

		}

	}

	// Pages over imageViewsList and reuses the same ImageView objects, so destroyItem must detach
	// a view before the pager can add it again.
	private class TopImagePagerAdapter extends PagerAdapter
	{
		@Override
		public int getCount() 
		{
			return imageViewsList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) 
		{
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) 
		{
			container.removeView((View) object);	
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) 
		{
			// The modulo keeps the index inside the list. Since getCount equals the list size, it
			// always equals position itself: with 4 images, positions 0 to 3 map to 0 to 3.
			int i = position % imageViewsList.size();
			ImageView imageView = imageViewsList.get(i);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Loads the tagged image path through ImageUrlUtils, sized to the screen, with a
			// placeholder drawable.
			ImageLoaderUtils.getinstance(ActivityInfoActivity3.this).getImage(imageView, 
					ImageUrlUtils.getQiNiuUrl(imageView.getTag() + "", 4, deviceWidth, deviceHeight),
					R.drawable.vpdefalt);
			imageView.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					try
					{
						// Every page opens the photo wall at index 0, not at the current page.
						lookImageView(0);
					}catch(Exception e)
					{
						MLog.e("yyg", "查看相册异常"); 
						e.printStackTrace();
					}
				}
			});

			// addView throws IllegalStateException when the view still has a parent; the catch
			// lets the method return the view unattached.
			try{
				container.addView(imageView);
			}catch(Exception e){
				e.printStackTrace();
			}

			return imageView;
		}
	}

	// Opens a new instance of this screen for the tapped related activity.
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			Intent intent = new Intent(ActivityInfoActivity3.this,
					ActivityInfoActivity3.class);
			intent.putExtra("activity_id", otherActivityData.get(position).getActivity_id());
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Returns true for ACTION_MOVE, so the grid and the list never process drags themselves. Other
	// actions go to the activity's onTouchEvent, whose result decides.
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		boolean result = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// 拖动时消费事件
			result = true;
			break;

		default:
			result = super.onTouchEvent(event);
			break;
		}

		return result;
	}

	// Attaches a one-second fade-in to the view. setAnimation only schedules it, so it plays when
	// the view is next drawn.
	private void showAnimation(View view) {

		AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
		aa.setDuration(1000);
		view.setAnimation(aa);

	}

	// The fade-out counterpart. It leaves visibility unchanged, so the view shows at full opacity
	// again once the animation ends unless visibility is also changed.
	private void hideAnimation(View view) {

		AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);
		aa.setDuration(1000);
		view.setAnimation(aa);

	}

}
