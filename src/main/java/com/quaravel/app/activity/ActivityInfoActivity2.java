/*
 * Shows one activity's detail page for the "activity_id" intent extra. initData first paints from
 * JSON cached on storage, then asks RequestActivityPorvider for the photo album, comments and
 * fresh details, and onResume repeats the detail and comment requests. Each reply arrives in
 * handleActionSuccess tagged with an action name ("activityinfo", "comment", "albumList", "enter"
 * and others), which stores the result in info, commList or albumList and usually redraws through
 * fillViewByData. The field info is shared by nearly every handler, and most click paths read it
 * without a null check, so they assume details have loaded. Sign-up, payment, refund, comments,
 * photo upload and the photo wall live in other activities, and leaving reports collect and apply
 * state to the caller through mOnActivityResult.
 */
package com.quaravel.app.activity;

import android.annotation.SuppressLint;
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
import com.quaravel.app.customview.MyScrollView;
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
import com.quaravel.app.request.utils.Apis;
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

@SuppressLint({ "NewApi","ClickableViewAccessibility"})
public class ActivityInfoActivity2 extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener  {
	// titleBar
	private View activity_info_title;

	// Floating share bar at the top; it and btn_share_float both reach shareMethod through
	// onClick.
	private View mShareView;
	private ImageView btn_share_float;
	// Built in initData with the activity id; shareMethod and the payment-return branch of
	// onActivityResult configure it and show it.
	private SharePopWindow mSharePopWindow;

	// Latest activity details, set from the cache in loadCache and replaced by each "activityinfo"
	// reply; null until one of those succeeds.
	private ActivityInfo info;
	// Applicants from the last fill; only the first five get avatar slots.
	private List<User> users;
	// 上方活动信息，价格，收藏，赞，拍照上传。加入聊天室
	private TextView photo_countTV, f_nameTV, old_priceTV, now_priceTV,
			apply_countTV;
	private TextView favour_tv, collect_tv, picUploadView;
	private ImageView enter_chat_roomim, picUploadViewim, collect_tvim,
			favour_tvim;
	private LinearLayout enter_chat_roomll, picUploadViewll, collect_tvll,
			favour_tvll;
	// 上方ViewPager
	private ViewPager my_viewpager;
	// 参与活动，活动地址，加入
	private LinearLayout ll_bt_signUp, ll_bt_signUp0;
	private View albumView;
	// Both sign-up buttons show the same state text and both call signUpBtnMethod.
	private Button top_sign_up_bt ,top_sign_up_bt2;
	private TextView location_tv ,activity1_name1 ,old_Tv;
	private ImageView static_location_map, sign_up_avatar_1, sign_up_avatar_2,
			sign_up_avatar_6, sign_up_avatar_3, sign_up_avatar_4,
			sign_up_avatar_5  ,  sexIv ;
	// 下方发起人与时间
	private TextView start_time, end_time, launch_name, create_time,
			residue_day_time;
	private ImageView launch_avatar;
	// 底部listview
	private LinearLayout commentContainer;
	private TextView commentScoreAverageTV; // 评论平均分
	private ScoreBar commentScoreAverageSb;
	// Wraps commList itself, so the "comment" reply refreshes it by clearing and refilling that
	// list rather than replacing it.
	private ActivitesCommentListAdapter commAdapter;
	private ListView listView;
	private View commentMoreView;
	private TextView introTV;
	private TextView comment_count;
	private List<Comment> commList = new ArrayList<Comment>();

	// Its scroll position drives the floating header and the two sign-up bars through the listener
	// set in initViewFromXML.
	private MyScrollView mScrollView;
	// height2, height3 and height4 are filled by global layout listeners from the floating sign-up
	// bar, the bottom bar and the header; they stay 0 until the first layout pass.
	private int height,height2,height3,height4;

	// Bottom pop-up with its own sign-up button, price and label, kept in step with the page
	// buttons by fillViewByData and by the "enter" and "cancle_enter" replies.
	private ActivityInfoPopupWindow mPopWindow;
	// Created in initListener; fillViewByData detaches it from the pop-up while a refund is
	// pending or sign-up is closed, and reattaches it on each fill while days remain.
	private View.OnClickListener mPopSignupListener;
	
	// Request codes passed to startActivityForResult and matched in onActivityResult only when
	// resultCode is RESULT_OK; the comment and comment-list codes both reload details and
	// comments, the upload code resets the album.
	private final int RESULT_FLAG_COMMENT_EVENT = 1;
	private final int RESULT_FLAG_UPLOADIMAGE_EVENT = 2;
	private final int RESULT_FLAG_LOOKCOMMENT_EVENT = 3;


	// Sends every network request; results come back through handleActionStart, Success, Error and
	// Finish with the action string given as the last argument.
	private RequestActivityPorvider porvider;

	// 保存返回码
	private final int RESULT_PAYMENT_EVENT = 101;
	// Request code for the payment screen and also for the web detail page; onActivityResult never
	// branches on it, only on the result code.
	private final int START_ACTIVITY_PAYMENT = 100;
	private TextView enter_chat_room = null;
	// Album for the pager and the photo wall. It may be set to null after an upload, which makes
	// lookImageView fetch it again before opening.
	private ArrayList<ImageItem> albumList = new ArrayList<ImageItem>();
	// 报名或收藏状态是否改变
	private boolean mFlag = false;
	private RelativeLayout view_container;
	private int mTitlebarH;
	
	// Inflates the layout, binds the views and wires the collapsing header and sign-up bars;
	// initData and initListener read the fields it assigns, so it has to run first.
	@Override
	public void initViewFromXML() throws Exception {
		// The layout supplies its own header views, top_first_layout and top_first_layout1, in
		// place of the base title bar.
		hideTitleBar();
		setContent(R.layout.activity_new_activityinfo2);

		// titlebar
		mShareView = findViewById(R.id.btn_share);// 上方悬浮的分享栏
		btn_share_float = (ImageView) findViewById(R.id.btn_share_float);
		

		ll_bt_signUp0 = (LinearLayout) findViewById(R.id.ll_bt_signUp0);// 最底部的报名button
		ll_bt_signUp = (LinearLayout) findViewById(R.id.ll_bt_signUp);// 上方悬浮的报名button
		
		// Records the floating sign-up bar's height on every layout pass; the scroll listener
		// hides that bar once scrollY reaches this height.
		ll_bt_signUp.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				height2 = ll_bt_signUp.getHeight(); 
			
			}
		});
		
		top_first_layout = (RelativeLayout) findViewById(R.id.top_first_layout);
		
		//获取底部包名按钮的高度
		 final View ll_bt_signUp2 = findViewById(R.id.ll_bt_signUp2);
		 // height3 is the bottom bar's height, used as the negative bottom padding that keeps the
		 // bar pushed out of view until scrolling reveals it.
		 ll_bt_signUp2.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				
				@Override
				public void onGlobalLayout() {
				
					height3 = ll_bt_signUp2.getHeight();
					
				}
			});
		 
		//获取顶部标头栏的高度
		 final View top_first_layout1 = findViewById(R.id.top_first_layout1);
		 // height4 is the header height used to slide the floating header in from above as the
		 // page scrolls.
		 top_first_layout1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				
				@Override
				public void onGlobalLayout() {
				
					height4 = top_first_layout1.getHeight();
					
				}
			});
		 
		 // Negative padding offsets the floating header upward and the bottom bar downward by
		 // their measured heights; the scroll listener shrinks the offset as the page moves.
		 top_first_layout.setPadding(0, -height4, 0, 0); // 设置上方悬浮的顶部标头向上隐藏
		 ll_bt_signUp0.setPadding(0, 0, 0, -height3); // 设置底部报名按钮向下隐藏
		
		mScrollView = (MyScrollView) findViewById(R.id.scrollView_activityInfo);  // 获取滚动条的高度以实现上方悬浮的实现
		// With height4 = 120, scrollY 40 gives top padding -80, so 40 pixels of header show, and
		// from scrollY 120 on the padding is 0 and the header sits fully in place. The floating
		// sign-up bar is GONE once scrollY reaches height2 and VISIBLE below it.
		mScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {

			@Override
			public void onScroll(int scrollY) {
				 // Both bars are set VISIBLE on every scroll event, so any hidden state from the
				 // layout ends once the user scrolls.
				 top_first_layout.setVisibility(View.VISIBLE);
				 
				 if(scrollY> height4){					  			 
					 top_first_layout.setPadding(0, 0, 0, 0);
				 }else{
					 top_first_layout.setPadding(0, -height4+scrollY, 0, 0);
				 }
				
				if (scrollY >= height2) {
					  
					ll_bt_signUp.setVisibility(View.GONE);
				} else {
				 
					ll_bt_signUp.setVisibility(View.VISIBLE);
				
				}
				
				

			        ll_bt_signUp0.setVisibility(View.VISIBLE);
			        // Same sliding rule for the bottom bar: with height3 = 100 and scrollY 30 the
			        // bottom padding is -70; from scrollY 100 on it is 0.
			        if(scrollY < height3){
			        	ll_bt_signUp0.setPadding(0, 0, 0, -height3 + scrollY);
			        }else{
			        	ll_bt_signUp0.setPadding(0, 0, 0, 0);
			        	
			        }
			     
			
			
			}
		});
		
		// 活动信息
		sexIv = (ImageView) findViewById(R.id.sexIv);
		old_Tv = (TextView) findViewById(R.id.old_Tv);
		photo_countTV = (TextView) findViewById(R.id.photo_count_tv);  // 活动相册   
		f_nameTV = (TextView) findViewById(R.id.f_name_tv);  // 活动名称
		old_priceTV = (TextView) findViewById(R.id.old_price_tv);  // 报名前的原价
		now_priceTV = (TextView) findViewById(R.id.now_price_tv);  // 现价
		// Fake bold draws the current price heavier without needing a bold typeface.
		now_priceTV.getPaint().setFakeBoldText(true);
		apply_countTV = (TextView) findViewById(R.id.apply_count_tv);  // 报名人数即最多报名人数
		location_tv = (TextView) findViewById(R.id.location_tv);  // 活动位置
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
		albumView = findViewById(R.id.album_view);
		enter_chat_room = (TextView) findViewById(R.id.enter_chat_room);
		enter_chat_roomim = (ImageView) findViewById(R.id.enter_chat_roomim);
		enter_chat_roomll = (LinearLayout) findViewById(R.id.enter_chat_roomll);
		
		launch_avatar = (ImageView) findViewById(R.id.launch_avatar);
		launch_name = (TextView) findViewById(R.id.launch_name);
		create_time = (TextView) findViewById(R.id.create_time);
		residue_day_time = (TextView) findViewById(R.id.residue_day_time);  //距离报名截止时间
		sign_up_avatar_1 = (ImageView) findViewById(R.id.sign_up_avatar_1);
		// The first five avatar slots start hidden and fillViewByData reveals one per applicant;
		// slot six is handled separately.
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
		// 看了又看
		otheractivity_grid_view = (MenuGridView) findViewById(R.id.otheractivity_grid_view);
		// onTouch in this class consumes ACTION_MOVE on the grid and the comment list, so those
		// views do not handle drags themselves.
		otheractivity_grid_view.setOnTouchListener(this);
		// 弹开来的底部
		mPopWindow = new ActivityInfoPopupWindow(this);
		fixed_layout = (RelativeLayout) findViewById(R.id.fixed_layout);
		// 聚友评价
		commentScoreAverageSb = (ScoreBar) findViewById(R.id.comment_score_average_bar);
		commentScoreAverageTV = (TextView) findViewById(R.id.comment_score_average_tv);
		commentMoreView = findViewById(R.id.comment_more_view);
		commentContainer = (LinearLayout) findViewById(R.id.comment_container);
		
		introTV = (TextView) findViewById(R.id.intro_tv);
		my_viewpager = (ViewPager) findViewById(R.id.viewPager_top);
		listView = (ListView) findViewById(R.id.listView);
		listView.setFocusable(false);
		listView.setOnTouchListener(this);
		comment_count = (TextView) findViewById(R.id.comment_count);
	 	
       //初始化评论
		commAdapter = new ActivitesCommentListAdapter(this, commList);
		// The adapter is bound to commList once; later comment replies change that same list in
		// place.
		listView.setAdapter(commAdapter);

		FrameLayout imageView_layout = (FrameLayout) findViewById(R.id.imageView_layout);
		// Only screens under 900 high get a resized album frame from getImageHeight; for
		// deviceHeight 850 that is 266.
		if (deviceHeight < 900) {  //根据手机分辨率去调整顶部相册的高度
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView_layout
					.getLayoutParams();
			lp.height = getImageHeight();
			imageView_layout.setLayoutParams(lp);
		}
		lineat_bottom = (LinearLayout) findViewById(R.id.lineat_bottom);
		activity1_name1 = (TextView) findViewById(R.id.activity1_name1);
		top_sign_up_bt2 = (Button) findViewById(R.id.top_sign_up_bt2);
	}

	
	

	// Order matters: porvider is created before the album, comment and detail requests that use
	// it, and loadCache paints cached data, or shows the loading dialog, before any network reply
	// arrives.
	@Override
	public void initData() throws Exception {
		// The share pop-up is anchored to the content container and tagged with the activity id
		// from the intent.
		mSharePopWindow = new SharePopWindow(this, findViewById(R.id.content_view_container), false,
				false, getIntent().getStringExtra("activity_id"));
		porvider = new RequestActivityPorvider(this, this);
		// Tagged "albumList", so handleActionSuccess answers it by rebuilding albumList and the
		// pager.
		porvider.getActivityPicList(
				getIntent().getStringExtra("activity_id"), "albumList");
		loadCache();
		loadCommentList(); // 加载评论
		loadData();
	}

	
	// Reads cached JSON for details, comments and album, each keyed by the activity id. Each
	// file's "data" member is parsed with the app's Gson; details fill the page at once and album
	// entries are copied into ImageItem objects before the pager is rebuilt.
	private void loadCache() throws Exception {
		Gson gson = new MyGsonBuilder().createGson();
		String activityInfoString = FileHelper.getStringFromFile(
				Constants.SD_DETAILS_ACTIVITY_Path,
				getIntent().getStringExtra("activity_id"));
		// An empty or missing cache means there is nothing to show yet, so the loading dialog
		// stays up until a request finishes and handleActionFinish dismisses it.
		if (!TextUtils.isEmpty(activityInfoString)) {
			String dataStr = JsonUtils.getSuccessData(activityInfoString,
					"data");
			info = gson.fromJson(dataStr, ActivityInfo.class);
			fillView();
		}else{
			showLoadingDialog();
		}
		String commentData = FileHelper.getStringFromFile(Constants.SD_DETAILS_ACTIVITY_Path,getIntent().getStringExtra("activity_id")+"_comment");
		if(!TextUtils.isEmpty(commentData)){
			String dataStr = JsonUtils.getSuccessData(commentData, "data");
			CommentList cList = gson.fromJson(dataStr, CommentList.class);
		}
		// The album cache sits under a different directory and file name than the details cache:
		// SDFilePath, with "activityPicList" followed by the id.
		String activityPiclist = FileHelper.getStringFromFile(Constants.SDFilePath,
				"activityPicList" + getIntent().getStringExtra("activity_id"));
		if(!TextUtils.isEmpty(activityPiclist)){
			String dataStr = JsonUtils.getSuccessData(activityPiclist,
					"data");
			// TypeToken keeps the generic type so Gson yields a list of maps; each map's string
			// fields go into an ImageItem, the same mapping handleActionSuccess applies to
			// "albumList" replies.
			Type type = new TypeToken<List<Map<String, Object>>>() {}.getType();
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
				// Redraws everything, including the pager built from the album just read.
				fillViewByData();
			}

		}
	}
	private List<ActivityListItem> otherActivityData = new ArrayList<ActivityListItem>();

	// Base-class hook; it only delegates, so onResume and each details reply run the full redraw.
	@Override
	public void fillView() throws Exception {
		fillViewByData();
	}

	private MenuGridView otheractivity_grid_view;

	private OtherActivityGridViewAdapter otherActivityAdapter;
	// Built on first use by getController and reused afterwards.
	private LayoutAnimationController controller;
	   
	// Redraws in two parts. If info is set, it hands info to the three listeners held by
	// ListenerManager and fills text, prices, avatars, map and sign-up state. Then, whether or not
	// info is set, it rebuilds the album pager from albumList and opens the photo wall on the
	// cover image if lookImage is pending. Exceptions in the album part are printed; those in the
	// first part reach the caller.
	@SuppressLint("SimpleDateFormat") 
	private void fillViewByData() throws Exception {
			if (info != null) {
			// 上面显示的东西
				
				OnArrangeFragmentListener onArrangeFragmentListener = ListenerManager
						.getOnArrangeFragmentListener();
				// Each listener may be absent; only those present receive the new info.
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
				
				// The type text doubles as a badge; eight known type values map to fixed colours,
				// and any other value keeps the badge's previous colour.
				activity1_name1.setText(info.getType());
				if(info.getType().equals("旅")){
					activity1_name1.setBackgroundColor(Color.parseColor("#feb157"));
				}else if(info.getType().equals("亲")){
					activity1_name1.setBackgroundColor(Color.parseColor("#f5716d"));
				}else if(info.getType().equals("餐")){
					activity1_name1.setBackgroundColor(Color.parseColor("#74cee8"));
				}else if(info.getType().equals("讲")){
					activity1_name1.setBackgroundColor(Color.parseColor("#bcb0e2"));
				}else if(info.getType().equals("网")){
					activity1_name1.setBackgroundColor(Color.parseColor("#aad07d"));
				}else if(info.getType().equals("益")){
					activity1_name1.setBackgroundColor(Color.parseColor("#feb157"));
				}else if(info.getType().equals("体")){
					activity1_name1.setBackgroundColor(Color.parseColor("#bcb0e2"));
				}else if(info.getType().equals("子")){
					activity1_name1.setBackgroundColor(Color.parseColor("#aad07d"));
				}
				
				
				
				String cpic = info.getCpic();
				f_nameTV.setText(info.getF_name());
				// The strike covers the currency sign plus the old price: for "98" the string has
				// 3 characters and the span runs over indexes 0 to 3.
				SpannableString sp = new SpannableString("￥" + info.getOld_price());
				sp.setSpan(new StrikethroughSpan(), 0,
						info.getOld_price().length() + 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				old_priceTV.setText(sp);
				now_priceTV.setText("￥" + info.getNow_price());
				apply_countTV
						.setText(info.getApply_count() + "/" + info.getLimitCount() + "人");

				// The grey span covers the last 8 characters, which is exactly the bracketed hint
				// at the end; the location and distance before it keep the default colour.
				String str = ("     " + info.getLocation() + "— " + info.getDistance() + "（点击进入地图）");
				SpannableString spanString = new SpannableString(str);
				ForegroundColorSpan span = new ForegroundColorSpan(Color.rgb(165,
						165, 165));
			
				
				spanString.setSpan(span, str.length() - 8, str.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				location_tv.setText(spanString);

				// The adapter keeps the first list it was given. Later fills refill
				// otherActivityData in place, which onItemClick reads, and then notify the adapter.
				otherActivityData.clear();
				if (info.getOtheractivity() != null) {
					otherActivityData.addAll(info.getOtheractivity());
				}

				if (otherActivityAdapter == null) {
					otherActivityAdapter = new OtherActivityGridViewAdapter(this,
							otherActivityData);
					otheractivity_grid_view.setAdapter(otherActivityAdapter);
				}
				otherActivityAdapter.notifyDataSetChanged();

				// Slot six opens the full applicant list; it is hidden when fewer than six
				// applicants exist and otherwise keeps the visibility it already had.
				users = info.getApply_users();
				
				if (users == null || users.size() < 6) {
					sign_up_avatar_6.setVisibility(View.INVISIBLE);
				}
				
				// All five slots are reset first so a shorter list after a refresh leaves no stale
				// avatars: with three applicants, slots one to three show and four and five stay
				// hidden.
				sign_up_avatar_1.setVisibility(View.INVISIBLE);
				sign_up_avatar_2.setVisibility(View.INVISIBLE);
				sign_up_avatar_3.setVisibility(View.INVISIBLE);
				sign_up_avatar_4.setVisibility(View.INVISIBLE);
				sign_up_avatar_5.setVisibility(View.INVISIBLE);
				if (users != null && !users.isEmpty()) {
				
					// The loop stops at five even when more users exist; index i picks the slot
					// and the user.
					for (int i = 0;i < users.size() && i < 5 ;i++) {
						
						switch (i) {
						case 0:
							sign_up_avatar_1.setVisibility(View.VISIBLE);
							ImageLoaderUtils
							.getinstance(this)
							.getRoundedCornerBitmap(
									sign_up_avatar_1,
									users.get(i).getAvatar(),
									R.drawable.default_head_icon2);
							break;
							
						case 1:
							
							sign_up_avatar_2.setVisibility(View.VISIBLE);
							ImageLoaderUtils
							.getinstance(this)
							.getRoundedCornerBitmap(
									sign_up_avatar_2,
									users.get(i).getAvatar(),
									R.drawable.default_head_icon2);
							
							break;
							
						case 2:
							sign_up_avatar_3.setVisibility(View.VISIBLE);
							ImageLoaderUtils
							.getinstance(this)
							.getRoundedCornerBitmap(
									sign_up_avatar_3,
									users.get(i).getAvatar(),
									R.drawable.default_head_icon2);
							break;
							
						case 3:
							sign_up_avatar_4.setVisibility(View.VISIBLE);
							ImageLoaderUtils
							.getinstance(this)
							.getRoundedCornerBitmap(
									sign_up_avatar_4,
									users.get(i).getAvatar(),
									R.drawable.default_head_icon2);
							break;
							
						case 4:
							sign_up_avatar_5.setVisibility(View.VISIBLE);
							ImageLoaderUtils
							.getinstance(this)
							.getRoundedCornerBitmap(
									sign_up_avatar_5,
									users.get(i).getAvatar(),
									R.drawable.default_head_icon2);
							
							break;

						default:
							break;
						}
						
					}
				}
				
				ImageLoaderUtils.getinstance(this).getRoundedCornerBitmap(
						launch_avatar, info.getAvatar(),
						R.drawable.default_head_icon2);
				launch_name.setText(info.getUname());
				residue_day_time.setText(Util.getsp("剩余" + info.getResidue_day()
						+ "天截止报名"));
				// s_time and e_time must be numeric strings; Long.parseLong throws otherwise,
				// which ends this fill before the map and sign-up state are drawn.
				start_time
						.setText(Tools.formatyyyyMMddHHMM(Long.parseLong(info
								.getS_time())));
				end_time.setText(Tools.formatyyyyMMddHHMM(Long.parseLong(info
						.getE_time())));


				// Longitude is passed before latitude; Double.valueOf throws on a non-numeric
				// value.
				String locationUrl = Util.getLocationUrl(
						Double.valueOf(info.getLongitude()),
						Double.valueOf(info.getLatitude()));
				ImageLoaderUtils.getinstance(this).getImage(
						static_location_map, locationUrl);

				// Four button states: days left and not applied gives sign up; applied and not
				// refunding gives cancel; applied and refunding gives a disabled grey button;
				// residue_day of 0 or less gives a disabled grey closed state. A non-numeric
				// residue_day throws here.
				if (Integer.valueOf(info.getResidue_day()) > 0) {
					// The listener is reattached on each fill because the refund and closed
					// branches below clear it.
					mPopWindow.setSignupListener(mPopSignupListener);
					if ("1".equals(info.getIs_apply())) {
						// 退款中 禁用
						if ("1".equals(info.getIs_refund())) {
							top_sign_up_bt.setText("退款中");
							top_sign_up_bt.setBackgroundResource(R.drawable.initiate_activities_gray);
							top_sign_up_bt.setEnabled(false);
							
							top_sign_up_bt2.setText("退款中");
							top_sign_up_bt2.setBackgroundResource(R.drawable.initiate_activities_gray);
							top_sign_up_bt2.setEnabled(false);

							mPopWindow.setSingnupText("退款中");
							mPopWindow.setSignupListener(null);
							mPopWindow.setSignupBackground(R.drawable.initiate_activities_gray);
							
							
						} else {
							// The cancel state changes only the text, so background and enabled
							// state stay as an earlier fill or the layout left them.
							top_sign_up_bt.setText("取消报名");
							top_sign_up_bt2.setText("取消报名");
							mPopWindow.setSingnupText("取消报名");
						}
					} else {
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
					top_sign_up_bt.setBackgroundResource(R.drawable.initiate_activities_gray);
					top_sign_up_bt.setEnabled(false);
					
					top_sign_up_bt2.setText("报名结束");
					top_sign_up_bt2.setBackgroundResource(R.drawable.initiate_activities_gray);
					top_sign_up_bt2.setEnabled(false);
					
					mPopWindow.setSingnupText("报名结束");
					mPopWindow.setSignupListener(null);
					mPopWindow.setSignupBackground(R.drawable.initiate_activities_gray);
				}
				// 刷新Popwindow价格
				mPopWindow.setPrice(info.getOld_price(), info.getNow_price());
				introTV.setText(Util.replaceBlank(info.getExplain()));
			}
		// Defaults to 0; if several items are marked as cover, the last one wins because the loop
		// keeps overwriting it.
		int cover_index = 0;
		try {
			imageViewsList.clear();
			for (int i = 0; i < albumList.size(); i++) {
				ImageView imageView = new ImageView(this);
				imageView.setTag(albumList.get(i).imagePath);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageViewsList.add(imageView);
				// A null is_cover throws here, and the catch at the end skips the rest of the
				// pager rebuild.
				if (albumList.get(i).is_cover.equals("1")) { // cover image
					cover_index = i;

				}
			}
			
			// The album counter shows a 1-based position. An index of 0, meaning no cover or the
			// first image as cover, is shown as 1, and the pager stays on item 0.
			photo_countTV.setText("相册" + " " + (cover_index + 1) + "/" + info.getPhoto_count());
			// A new adapter is made on each rebuild so the pager picks up the refilled
			// imageViewsList.
			my_viewpager.setAdapter(new TopImagePagerAdapter());
			my_viewpager.setCurrentItem(cover_index);
			my_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int arg0) {
					arg0 = arg0 + 1;
					photo_countTV.setText("相册" + " " + arg0  + "/" + info.getPhoto_count());
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				@Override
				public void onPageScrollStateChanged(int arg0) {

				}
			});
			// Cleared before opening so later fills do not reopen the photo wall.
			if (lookImage) {
				lookImage = false;
				try {
					  openPhotoWall(cover_index);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	// Registers this activity as the click handler for most views, dispatched by id in onClick;
	// the five applicant avatars get ApplyAvatarClick with their slot index, and the pop-up gets
	// mPopSignupListener.
	@Override
	public void initListener() throws Exception {

		findViewById(R.id.title).setOnClickListener(this);
		findViewById(R.id.title_float).setOnClickListener(this);
		top_sign_up_bt2.setOnClickListener(this);
		top_sign_up_bt.setOnClickListener(this);  //最底部的报名按钮监听事件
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
		// Slot indexes 0 to 4 match the users indexes fillViewByData used when loading each
		// avatar.
		sign_up_avatar_1.setOnClickListener(new ApplyAvatarClick(0));
		sign_up_avatar_2.setOnClickListener(new ApplyAvatarClick(1));
		sign_up_avatar_3.setOnClickListener(new ApplyAvatarClick(2));
		sign_up_avatar_4.setOnClickListener(new ApplyAvatarClick(3));
		sign_up_avatar_5.setOnClickListener(new ApplyAvatarClick(4));
		otheractivity_grid_view.setOnItemClickListener(this);
		btn_share_float.setOnClickListener(this);
		mShareView.setOnClickListener(this);
		launch_avatar.setOnClickListener(this);
		// Follows signUpBtnMethod without its capacity check; for a logged-out user it first calls
		// handleActionError with a null action, which goes to the base-class handler, then opens
		// login.
		mPopSignupListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (!(UserInfo.getInstance().isLogin())) {
						handleActionError(null, "");
						Util.jumpToLoginPage(ActivityInfoActivity2.this);
					} else {	
						// A price that fails to parse leaves now_price at 0 and is treated as
						// free, leading to the enter or cancel dialog instead of payment.
						double now_price = 0;
						try {
							now_price = Double.parseDouble(info.getNow_price());
						} catch (Exception e) {
							e.printStackTrace();
						}	
						if (now_price <= 0) {
							showDialogEnterActivity();
						} else {
								if ("1".equals(info.getIs_apply())) {
									showCancleApplyDialog();
								} else {
									// Paid and not yet joined: an Order with id, name and price
									// goes to PaymentActivity, started for a result.
									Intent ii = new Intent(ActivityInfoActivity2.this,
											PaymentActivity.class);
									Order initOrder = new Order();
									initOrder.setActivity_id(info.getActivity_id());
									initOrder.setActivity_name(info.getF_name());
									initOrder.setPrice(info.getNow_price());
									ii.putExtra("order", initOrder);
									ActivityInfoActivity2.this.startActivityForResult(
											ii, START_ACTIVITY_PAYMENT);
								}
							}
					}
				} catch (Exception e) {
					MLog.e("yyg", "悬浮框提交按钮异常");
					e.printStackTrace();
				}
			}

		};
		mPopWindow.setSignupListener(mPopSignupListener);

	}

	// Decides what a sign-up tap does: a full activity the user has not joined shows a toast; a
	// logged-out user goes to login; a free or unparsable price opens the enter or cancel
	// confirmation; a paid activity already joined opens the refund confirmation; otherwise
	// payment starts with a new Order.
	protected void signUpBtnMethod() throws Exception {
		
		// The capacity check is skipped for users who already applied, so they can still cancel;
		// with apply_count "20" and limit "20" a new user stops here.
		if (!"1".equals(info.getIs_apply()) && Integer.valueOf(info.getApply_count()) >= Integer
				.valueOf(info.getLimitCount())) {
			showToast("亲，报名人数已经满了,看看其他活动吧!");
			return;
		}
		
		
		if (!(UserInfo.getInstance().isLogin())) {
			Util.jumpToLoginPage(ActivityInfoActivity2.this);
		} else {
			double now_price = 0;
			try {
				now_price = Double.parseDouble(info.getNow_price());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (now_price <= 0) {
				showDialogEnterActivity();
			} else {
				if ("1".equals(info.getIs_apply())) {
					showCancleApplyDialog();
				} else {
					Intent ii = new Intent(ActivityInfoActivity2.this,PaymentActivity.class);
					Order initOrder = new Order();
					initOrder.setActivity_id(info.getActivity_id());
					initOrder.setActivity_name(info.getF_name());
					initOrder.setPrice(info.getNow_price());
					ii.putExtra("order", initOrder);
					ActivityInfoActivity2.this.startActivityForResult(ii,
							START_ACTIVITY_PAYMENT);
				}
			}
		}
	}

	// Shares the cover image, name and title; the link is share_url with an ext parameter holding
	// Apis.HOST with "/index.php" removed. Does nothing before info loads.
	protected void shareMethod() throws Exception {
		if (info != null) {
			UMImage shareImage = new UMImage(this, info.getCpic());
			mSharePopWindow.setShowType(false, false);
			mSharePopWindow.setContext(shareImage, info.getF_name(),
					info.getShare_url() + "&ext=" + Apis.HOST.replace("/index.php", ""), info.getShare_title());
			mSharePopWindow.showPopWindow();
		}
	}

	// Both branches set the result through mOnActivityResult and finish; only when no sign-up or
	// collect change happened (mFlag false) is the chat refresh callback called with 0 first.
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
			CallbackRefresh listener = ChatInterfaceManager.getInstance()
					.getRefresh();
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

	// A null albumList, as after an upload, triggers a refetch with the loading dialog and leaves
	// lookImage set so the reply opens the photo wall; otherwise the wall opens at num at once.
	// With info null nothing happens.
	private void lookImageView(int num) throws Exception {
		if (albumList == null && info != null) {
		     showLoadingDialog();
			porvider.getActivityPicList(info.getActivity_id(),
					"albumList");
		}else if(albumList != null && info != null){
				lookImage = false;
				openPhotoWall(num);  // 打开相册
	    	}
	}

	// Shows the loading dialog for every request this screen issues; handleActionFinish dismisses
	// it.
	@Override
	public void handleActionStart(String action, Object data) {
		super.handleActionStart(action, data);
		showLoadingDialog();
	}

	// Dispatches on the action tag given to porvider. Details and album replies redraw the page;
	// enter, cancel, agree and collect replies request details again through loadData, and enter,
	// cancel and collect also set mFlag so the caller is told on exit. Any exception is printed
	// and uploaded through UploadLogTools.
	@Override
	public void handleActionSuccess(String action, Object data) {
		super.handleActionSuccess(action, data);
		try {  
			if ("activityinfo".equals(action)) {  //活动详情
				info = (ActivityInfo) data;
				MLog.i("info", info.toString());
				fillView();
			} else if ("enter".equals(action)) {  //报名按钮
				// After joining, an unpaid order (is_pay "0") goes to payment unless its price is
				// "0".
				Order order = (Order) data;
				info.setIs_apply("1");
				top_sign_up_bt2.setText("取消报名");
				mPopWindow.setSingnupText("取消报名");
				// Details are requested again so counts and buttons come from the server; the text
				// set above shows until that reply.
				loadData();
				if ("0".equals(order.getIs_pay())) {
					if ("0".equals(order.getPrice()) ) {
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
			} else if ("cancle_enter".equals(action)) {
				// Cancelling resets is_apply to "0" locally and returns both buttons and the
				// pop-up to the sign-up text.
				CommentList commentList = (CommentList) data;
				info.setIs_apply("0");
				top_sign_up_bt2.setText("立即报名");
				top_sign_up_bt.setText("立即报名");
				mPopWindow.setSingnupText("立即报名");
				loadData();
				mFlag = true;
			} else if ("agree".equals(action)) {  //点赞成功界面
				
				loadData();
			} else if ("deleteagree".equals(action)) {  //取消赞界面
				loadData();
			} else if ("collect".equals(action) || "deletecollect".equals(action)) {
				loadData();
				mFlag = true;
			} else if ("comment".equals(action)) {
				
				// commList is the adapter's own list, so clearing, refilling and notifying is
				// enough to redraw the comments.
				if (data!=null) {
					CommentList commentList = (CommentList) data;
					commList.clear();
					commList.addAll(commentList.getList());
					commAdapter.notifyDataSetChanged();
					String str;
					if (info != null) {
						str = "查看全部" + info.getScore_count() + "条评论";
					}else{
						str = "查看全部评论";
					}
					SpannableString spanString = new SpannableString(str);
					ForegroundColorSpan span = new ForegroundColorSpan(Color.rgb(132, 132, 132));
					spanString.setSpan(span, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					comment_count.setText(spanString);
					comment_count.setText(info!=null? "查看全部" + info.getScore_count() + "条评论" : "查看全部评论");
					// The score bar takes its average from the comment reply, not from info.
					commentScoreAverageSb.setNum(commentList.getScore_average());	
				}
			} else if ("albumList".equals(action)) {
				// Same field mapping as loadCache. The handler message and the direct
				// fillViewByData call both rebuild the pager; the handler's rebuild runs when its
				// message is processed.
				List<Map<String, Object>> list = (List<Map<String, Object>>) data;
				if (list != null) {
					albumList = new ArrayList<ImageItem>();
					for (Map<String, Object> item : list) {
						ImageItem imageI = new ImageItem();
						imageI.imagePath = (String) item.get("cpic");
						imageI.desc = (String) item.get("desc");
						imageI.power = (String) item.get("power");
						imageI.location = (String) item.get("location");
						imageI.type = (String) item.get("type");
						imageI.video_url = (String) item
								.get("video_url");
						imageI.is_cover = (String) item.get("is_cover");
						albumList.add(imageI);
					}
					handler.sendEmptyMessage(0);
					fillViewByData();  //相册列表界面
				}
			} else if ("EventReport".equals(action)) {	
				showToast("举报成功");
			}
		} catch (Exception e) {
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e, this, "ActivityInfoActivity", "handleActionSuccess");
		}
	}

	// Comment failures are ignored and album failures only make sure albumList is non-null; every
	// other action, including a null one, goes to the base-class handler.
	@Override
	public void handleActionError(String action, Object data) {
		try {
			if ("comment".equals(action)) {
			} else if ("albumList".equals(action)) {
				if (albumList == null) {
					albumList = new ArrayList<ImageItem>();
				}
			} else {
				super.handleActionError(action, data);
			}
		} catch (Exception e) {
			MLog.e("ph", "handleActionError  出错" + e.toString());
			UploadLogTools.uploadLogMessage(e, this, "ActivityInfoActivity", "handleActionError");
		}
	}

	// Dismisses the loading dialog shown in handleActionStart.
	@Override
	public void handleActionFinish(String action, Object data) {
		super.handleActionFinish(action, data);
		try {
			dismissDialog();
		} catch (Exception e) {
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e, this, "ActivityInfoActivity", "handleActionFinish");
		}
	}

	// Two paths: with RESULT_OK it switches on the request code; any other result code is checked
	// only against RESULT_PAYMENT_EVENT.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 上传完图片需要重新加载
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case RESULT_FLAG_COMMENT_EVENT:
				try {
					loadData();
					loadCommentList();	
				} catch (Exception e) {
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e, this, "ActivityInfoActivity", "onActivityResult");
				}
				 
				break;
			case RESULT_FLAG_UPLOADIMAGE_EVENT:
				try {
					// The upload screen returns the new photo total. Nulling albumList makes
					// lookImageView refetch before the photo wall opens; a missing extra gives -1
					// and leaves the album as it is.
					int total_phone_num = data.getIntExtra("total_phone_num", -1);
					if (total_phone_num >= 0) {
						if (albumList != null) albumList.clear();
						albumList = null;
						photo_countTV.setText("活动相册" + total_phone_num);
					}
				} catch (Exception e) {
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e, this, "ActivityInfoActivity", "onActivityResult");
				}
				break;
			case RESULT_FLAG_LOOKCOMMENT_EVENT:
				try {
					loadData();
					loadCommentList();
				} catch (Exception e) {
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e, this, "ActivityInfoActivity", "onActivityResult");
				}
				break;
			}
		} else {
			try {
				// RESULT_PAYMENT_EVENT is a result code, so any screen started here that returns
				// it, such as payment or the web detail page, opens the share pop-up.
				if(resultCode == RESULT_PAYMENT_EVENT){  //支付返回的值
					MLog.e("RESULT_PAYMENT_EVENT", "支付返回 = " + resultCode);
					if (info != null) { // 分享
						UMImage shareImage = new UMImage(this, info.getCpic());
						// The link here is share_url alone, without the ext parameter that
						// shareMethod appends.
						mSharePopWindow.setShowType(false, true);
						mSharePopWindow.setContext(shareImage,
								info.getF_name(), info.getShare_url(),
								info.getShare_title());
						mSharePopWindow.showPopWindow();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				UploadLogTools.uploadLogMessage(e, this, "ActivityInfoActivity", "onActivityResult");
			}
		}
	}

	// Requests fresh details tagged "activityinfo"; the reply replaces info and redraws in
	// handleActionSuccess.
	private void loadData() throws Exception {
		porvider.requestActivityInfo(getIntent().getStringExtra("activity_id"), "", "", "activityinfo");
	}

	// Requests details and comments again on each return to the screen, then redraws from what is
	// already held, so old data shows until the replies arrive.
	@Override
	protected void onResume() {
		super.onResume();
		try {
			loadData();
			loadCommentList();
			fillView();
		} catch (Exception e) {
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e, this, "ActivityInfoActivity", "onResume");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	// Requests comments tagged "comment", with the paging arguments 0 and 5.
	private void loadCommentList() throws Exception {
		porvider.requestActivityComment(getIntent().getStringExtra("activity_id"),0,5, "comment");
	};

	// Confirmation for free activities: the message and the request sent on confirm depend on
	// is_apply, either a cancel tagged "cancle_enter" or an enter tagged "enter". Touches outside
	// do not dismiss it.
	private void showDialogEnterActivity() throws Exception {
		String contentStr = "";
		if ("1".equals(info.getIs_apply())) {
			contentStr = "您是否确定取消此次活动？";
		} else {
			contentStr = "您是否报名参加此次活动？";
		}

		MyDialog.Builder builder = new MyDialog.Builder(
				ActivityInfoActivity2.this);
		builder.setTitleVisibility(View.GONE);
		builder.setMessage(contentStr);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if ("1".equals(info.getIs_apply())) {
					porvider.requestActivityCancleEnter(info.getActivity_id(),
							"cancle_enter");
					try {
						// The details request goes out right after the enter or cancel request;
						// the enter and cancel success handlers request details again afterwards.
						loadData();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					porvider.requestActivityEnter(info.getActivity_id(),
							info.getF_name(), "enter");
					try {
						loadData();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				dialog.dismiss();
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		MyDialog dialog = builder.create();	
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	// Passes the whole album and the start index to PhotoWallActivity.
	private void openPhotoWall(int position) throws Exception {
		Intent intent = new Intent(this, PhotoWallActivity.class);
		intent.putExtra("images", albumList);
		intent.putExtra("index", position);
		startActivity(intent);
	}

	// Refund confirmation for paid sign-ups. The organiser, whose uid equals info's uid, gets a
	// toast; others go to ApplyForDrawbackActivity with the order id, the price as a float, an
	// Order and the amount parsed from price_count. A parse failure is printed and the dialog
	// stays open.
	public void showCancleApplyDialog() throws Exception {

		MyDialog.Builder builder = new MyDialog.Builder(this);
		builder.setTitleVisibility(View.GONE);
		builder.setMessage("确定取消报名并申请退款?");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					if (UserInfo.getInstance().getUid().equals(info.getUid())) {
						showToast("发起活动的人不允许取消");
					} else {
						Intent ii = new Intent(ActivityInfoActivity2.this,
								ApplyForDrawbackActivity.class);
						Order initOrder = new Order();
						float price = Float.parseFloat(info.getNow_price());
						initOrder.setActivity_id(info.getActivity_id());
						initOrder.setActivity_name(info.getF_name());
						ii.putExtra("myOrderId", info.getOrderid());
						ii.putExtra("priceF",price);
						ii.putExtra("order", initOrder);
						ii.putExtra("amountInt", Integer.parseInt(info.getPrice_count()));
						MLog.e("sss", "data: Price_count = "+info.getPrice_count()+"Orderid="+info.getOrderid());
						ActivityInfoActivity2.this.startActivity(ii);
						dialog.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		MyDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setAnimation(R.style.dialog_animation);
		dialog.show();
	}

	// Serves the prebuilt ImageViews in imageViewsList, loading each image when its page is
	// instantiated and removing the view when the pager destroys it.
	private class TopImagePagerAdapter extends PagerAdapter {

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return imageViewsList.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		public Object instantiateItem(ViewGroup container, int position) {
			// getCount equals the list size, so the modulo leaves positions unchanged; with an
			// empty list no page is requested.
			position = position % imageViewsList.size();

			final int pos = position;
			//自适应屏幕 
			ImageView imageView = imageViewsList.get(position);
			// The tag holds the original image path; ImageUrlUtils.getQiNiuUrl builds the URL from
			// it with the argument 4 and the screen width and height.
			ImageLoaderUtils.getinstance(ActivityInfoActivity2.this).getImage(
					imageView,
					ImageUrlUtils.getQiNiuUrl(imageView.getTag() + "", 4,
							deviceWidth, deviceHeight),
							R.drawable.default_image);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					try {
						// lookImage is set before the call. If the album must first be fetched,
						// the pager rebuild after the response opens the photo wall and clears the
						// flag; a loaded album opens at once and lookImageView clears it.
						lookImage = true;
						lookImageView(pos);
					} catch (Exception e) {
						MLog.e("yyg", "查看相册异常");
						e.printStackTrace();
					}
				}
			});
			// addView throws if this ImageView still has a parent from an earlier page; the error
			// is printed and the view is returned anyway.
			try {
				container.addView(imageView);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return imageView;
		}
	}

	// Rebuilt by fillViewByData and by the handler; the pager adapter reads it directly.
	private List<ImageView> imageViewsList = new ArrayList<ImageView>();

	private final int PAGER_MAXCOUNT = 50;
	// Pending request to open the photo wall once the album pager has been rebuilt.
	private boolean lookImage = false;
	private LinearLayout lineat_bottom;
	private RelativeLayout top_first_layout;

	private int statusBarHeight;

	private RelativeLayout fixed_layout;

	// Message 0 rebuilds the pager from albumList exactly as the album part of fillViewByData
	// does, and opens the photo wall if lookImage is pending; it is sent after each album reply.
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					int cover_index = 0;

					imageViewsList.clear();
					for (int i = 0; i < albumList.size(); i++) {
						ImageView imageView = new ImageView(
								ActivityInfoActivity2.this);
						imageView.setTag(albumList.get(i).imagePath);
						
						imageView.setScaleType(ImageView.ScaleType.FIT_XY);
						imageViewsList.add(imageView);
						if (albumList.get(i).is_cover.equals("1")) { // cover image
							cover_index = i;
						}
					}
					
					photo_countTV.setText("相册" + " " + (cover_index + 1) + "/"  + info.getPhoto_count());
					my_viewpager.setAdapter(new TopImagePagerAdapter());
					my_viewpager.setCurrentItem(cover_index);

					my_viewpager
							.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

								@Override
								public void onPageSelected(int arg0) {
									arg0 = arg0 + 1;
									photo_countTV.setText("相册" + " " + arg0  + "/"
											+ info.getPhoto_count());
								}

								@Override
								public void onPageScrolled(int arg0, float arg1,
										int arg2) {

								}

								@Override
								public void onPageScrollStateChanged(int arg0) {

								}
							});
					if (lookImage) {
						lookImage = false;
						try {
							openPhotoWall(cover_index);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};

	// 渐显的布局动画
	private LayoutAnimationController getController() {
		// Built once and cached: each child fades from transparent to opaque over 1000 ms, and
		// with delay 0.5 each child starts 500 ms after the one before.
		if (controller == null) {
			AnimationSet set = new AnimationSet(true);
			Animation animation = new AlphaAnimation(0.0f, 1.0F);
			animation.setDuration(1000L);
			set.addAnimation(animation);
			controller = new LayoutAnimationController(set, 0.5f);
		}
		return controller;
	}

	// Runs for every key, not only back: it fires the chat refresh callback when nothing changed
	// and sets the result, then leaves the key to the default handling.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			if (!mFlag) {
				CallbackRefresh listener = ChatInterfaceManager.getInstance()
						.getRefresh();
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

	// Returns the list position the caller passed, the collect count, the apply count and the
	// collect and apply flags with result code 2; a null info throws inside, and then no result is
	// set here.
	public void mOnActivityResult() {
		try {
			Intent resultIntent = new Intent();
			resultIntent.putExtra("position", this.getIntent().getIntExtra(
					"position", 0));
			resultIntent.putExtra("collect", info.getCollect_count());
			resultIntent.putExtra("baoming", info.getApply_count());
			resultIntent.putExtra("is_collect", info.getIs_collect());
			resultIntent.putExtra("is_apply", info.getIs_apply());
			setResult(2, resultIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Opens the profile of the applicant at pos in info's apply_users, the same index
	// fillViewByData used for that avatar slot.
	class ApplyAvatarClick implements View.OnClickListener {
 	
		private int pos;

		public ApplyAvatarClick(int pos) {
			this.pos = pos;
		}

		@Override
		public void onClick(View v) {
			Intent ii = new Intent(ActivityInfoActivity2.this,
					LookAtOthersInformation.class);
			ii.putExtra("uid", info.getApply_users().get(pos).getUid());
			ii.putExtra("name", info.getApply_users().get(pos).getUname());
			startActivity(ii);
		}
	}

	// Dispatches every click registered in initListener by view id; most branches read info and
	// assume it has loaded.
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.title:
		case R.id.title_float:  //返回机
			backMethod();
			break;
		case R.id.btn_share:
		case R.id.btn_share_float: //分享
			try {
				shareMethod();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.top_sign_up_bt:
		case R.id.sign_up_bt:  //底部报名按钮
		case R.id.top_sign_up_bt2: //上面悬浮的报名按钮
			try {
				signUpBtnMethod();
			} catch (Exception e4) {
				e4.printStackTrace();
			}
			break;
		case R.id.launch_avatar:
			Intent i = new Intent(this, LookAtOthersInformation.class);
			i.putExtra("uid", info.getUid());
			i.putExtra("name", info.getUname());
			startActivity(i);
			break;
		case R.id.enter_chat_room:   // 加入聊天室
		case R.id.enter_chat_roomll:
		case R.id.enter_chat_roomim:
			try {
				// Chat needs login, a stored chat username and a sign-up; the group id is sent
				// both as the receiver id and as my_id.
				if (isLogin()) {
					String hx_username = PreferenceHelper.getString(
							"hx_username", "");
					if (!TextUtils.isEmpty(hx_username)) {
						if (info.getIs_apply().equals("0")) {
							showToast("请先报名");  //提示没有报名 没法加入聊天室
							return;
						}
						Intent intent = new Intent(this, GroupChatActivity.class);
						intent.putExtra("recevier_id",
								info.getGroup_id());
						intent.putExtra("recevier_name",
								info.getGroup_name());
						intent.putExtra("is_group", true); // 群聊标识
						intent.putExtra("my_id", info.getGroup_id());
						intent.putExtra("recevier_avatar",
								info.getCpic());
						startActivity(intent);
					} 
				}
			} catch (Exception e) {
				MLog.e("yyg", "进入聊天室有异常" + e);
				e.printStackTrace();
			}
			break;
		case R.id.sign_up_avatar_6: // 报名人的头像6
			Intent intent = new Intent(this, LookActivitySignUpNumActivity.class);
			intent.putExtra("info", info);
			startActivity(intent);
			break;
		case R.id.location_tv:
		case R.id.static_location_map: // 活动位置和位置给你的图片
			Intent i1 = new Intent(this, MapActivity.class);
			i1.putExtra("judian", info.getJudian());
			i1.putExtra("location", info.getLocation());
			i1.putExtra("latitude", info.getLatitude());
			i1.putExtra("longitude", info.getLongitude());
			i1.putExtra("phone", info.getPhone());
			startActivity(i1);
			break;
		case R.id.intro_tv:
		case R.id.btn_detail:  //活动简介和活动详情
			try {
				Intent i2 = new Intent(this, WebViewActivity.class);
				i2.putExtra("url", info.getIntro_url());
				i2.putExtra("type", 1);
				i2.putExtra("info", info);
				// Started with the payment request code, so a RESULT_PAYMENT_EVENT returned from
				// the web page also opens the share pop-up.
				startActivityForResult(i2, START_ACTIVITY_PAYMENT);
			} catch (Exception e1) {
				MLog.e("yyg", "活动简介异常");
				e1.printStackTrace();
			}
			break;
		case R.id.pic_upload_view:
		case R.id.pic_upload_viewll:
		case R.id.pic_upload_viewim: // 点击拍照上传图标
			try {
				if (isLogin()) {
					if (info.getIs_apply().equals("0")) {
						showToast("请先报名");
						return;
					}
					Intent intent1 = new Intent(this, PictureUploadActivity.class);
					intent1.putExtra("activity_id", info.getActivity_id());
					intent1.putExtra("type", 1);
					intent1.putExtra("uid", info.getUid());
					// The result comes back under RESULT_FLAG_UPLOADIMAGE_EVENT carrying the new
					// photo total.
					startActivityForResult(intent1, RESULT_FLAG_UPLOADIMAGE_EVENT);
				}
			} catch (Exception e) {
				MLog.e("yyg", "点击拍照上传图片有错");
				e.printStackTrace();
			}
			break;
		case R.id.favour_tv:
		case R.id.favour_tvll:
		case R.id.favour_tvim: // 赞
			try {
				if (!isLogin()) {
					Toast.makeText(ActivityInfoActivity2.this, "请先登录", Toast.LENGTH_SHORT).show();
					return;
				}
				// These views toggle the collect state: the request goes out and the icon and
				// local flag flip at once without waiting for the reply; the reply then reloads
				// details.
				if ("1".equals(info.getIs_collect())) {
					porvider.requestActivityDeleteCollect(
							info.getActivity_id(), "deletecollect");
					info.setIs_collect("0");
					favour_tvim.setImageResource(R.drawable.activity_detail_zan);
				} else {	
					porvider.requestActivityCollect(info.getActivity_id(),
							"collect");
					info.setIs_collect("1");
					favour_tvim.setImageResource(R.drawable.activity_detail_yzan);
				}
			} catch (Exception e) {
				MLog.e("yyg", "系统奔溃了");
				e.printStackTrace();
			}

			break;
		case R.id.collect_tv:
		case R.id.collect_tvll:
		case R.id.collect_tvim: // 收藏
			try {
				if (isLogin()) {
					// These views toggle the agree state the same way, flipping icon and flag at
					// once, with the "agree" or "deleteagree" reply reloading details.
					if ("1".equals(info.getIs_agree())) {
						porvider.requestActivityDeleteFavour(
								info.getActivity_id(), "deleteagree");
						info.setIs_agree("0");
						collect_tvim.setImageResource(R.drawable.activity_detail_ysc);
					} else {
						porvider.requestActivityFavour(info.getActivity_id(),
						"agree");
						info.setIs_agree("1");
						collect_tvim.setImageResource(R.drawable.activity_detail_scang);
					}
					
				}
			} catch (Exception e) {
				MLog.e("yyg", "点击赞按钮有错");
				e.printStackTrace();
			}
			break;
		case R.id.comment:
		case R.id.comment_count:
			try {
				Intent intent2 = new Intent(this,ActivityCommentListActivity.class);
				intent2.putExtra("activity_id", info.getActivity_id());
				intent2.putExtra("fname", info.getF_name());
				// score_average must parse as a float; otherwise the comment page is not opened
				// and the error is logged.
				float score = Float.valueOf(info.getScore_average());
				intent2.putExtra("score", score);
				startActivityForResult(intent2, RESULT_FLAG_LOOKCOMMENT_EVENT);
			} catch (Exception e) {
				MLog.e("yyg", "点击查看聚友评价有错");
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Any exception, such as a position past the end of the list, is printed and nothing
		// opens.
		try {
			Intent intent2 = new Intent(this, ActivityInfoActivity2.class);
			// position indexes otherActivityData, the list the grid adapter was built on. The
			// chosen activity opens in a new instance of this same screen.
			intent2.putExtra("activity_id",  otherActivityData.get(position).getActivity_id());
			startActivity(intent2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Steps the album height by screen height: up to 900 gives 266, up to 1380 gives 426, up to
	// 2020 gives 550, and taller screens get 0. It is called only when deviceHeight is under 900,
	// so it returns 266 there.
	private int getImageHeight() throws Exception {
		int imageHeight = 0;
		if (deviceHeight <= 900) {
			imageHeight = 266;
		} else if (deviceHeight <= 1380) {
			imageHeight = 426;
		} else if (deviceHeight <= 2020) {
			imageHeight = 550;
		}
		return imageHeight;
	}


	// Consumes every ACTION_MOVE on the grid and the comment list, so those views never act on
	// drags; other actions go to the activity's onTouchEvent.
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		boolean handled;
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			handled = true;
			break;
		default:
			handled = super.onTouchEvent(event);
			break;
		}
		return handled;
	}
}
