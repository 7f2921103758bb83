/*
 * Shows the detail page of one activity, whose id comes in as the "activity_id" intent extra. The
 * base-class hooks bind views, wire listeners and start loading. Cached JSON files are rendered at
 * once, and the provider's network replies come back through handleActionSuccess, keyed by
 * action-name strings such as "activityinfo", "comment" and "albumList". fillViewByData draws the
 * shared info object onto the page and sets the sign-up state on both the inline button and the
 * floating popup. albumList is filled from the cache or the network and turned into header pager
 * pages by handler message 0. Results from the payment, comment and upload screens return through
 * onActivityResult, and leaving the page reports collect and apply state back with result code 2.
 */
package com.quaravel.app.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import android.widget.ScrollView;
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
import com.quaravel.app.widget.ActivityScrollView;
import com.quaravel.app.widget.MenuGridView;
import com.umeng.socialize.media.UMImage;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Besides handling clicks by view id, the class listens to scrolling to swap the two title bars,
 * to item clicks on the other-activities grid, and to touches so that move events on the nested
 * comment list and grid are consumed.
 */
@SuppressLint({"NewApi", "ClickableViewAccessibility"})
public class ActivityInfoActivity extends BaseActivity  implements ActivityScrollView.OnScrollListener,
        View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener{
    // Filled from info in fillViewByData; photo_countTV is also rewritten by the handler, the
    // pager's page listener and the upload result.
    private TextView photo_countTV, f_nameTV, old_priceTV, now_priceTV, apply_countTV, location_tv, collect_tv, comment_count;
    private ImageView favourIV, btn_share_float;
    private TextView favourTV, introTV;
    private TextView favour_tv;
    private ViewPager my_viewpager;
    // Applicants taken from info on each fill; only the first five get their own avatar slot.
    private List<User> users;
    private Button top_sign_up_bt;
    private ListView listView;
    private View mShareView;
    // The comment adapter built in initViewFromXML holds this exact list instance, so it must be
    // cleared and refilled, never replaced.
    private List<Comment> commList = new ArrayList<Comment>();
    private View commentMoreView;
    private LinearLayout commentContainer;
    private ActivitesCommentListAdapter commAdapter;
    private TextView commentScoreAverageTV;
    private ScoreBar commentScoreAverageSb;
    // Null until the cache or the "activityinfo" reply supplies it. Most click paths and the
    // sign-up logic read their flags and ids from it.
    private ActivityInfo info;
    private TextView picUploadView;
    // Each provider request passes an action-name string as its last argument, and replies are
    // dispatched on that name in the handleAction callbacks.
    private RequestActivityPorvider porvider;
    private SharePopWindow mSharePopWindow;
    // Request codes for startActivityForResult. onActivityResult matches them only when the result
    // is RESULT_OK.
    private final int RESULT_FLAG_COMMENT_EVENT = 1;
    private final int RESULT_FLAG_UPLOADIMAGE_EVENT = 2;
    private final int RESULT_FLAG_LOOKCOMMENT_EVENT = 3;
    // Compared against the result code, not the request code, in the non-OK branch of
    // onActivityResult; it opens the share window.
    private final int RESULT_PAYMENT_EVENT = 101;
    // Request code used for both the payment screen and the web detail page. onActivityResult has
    // no case for it, so those returns act only through result code 101.
    private final int START_ACTIVITY_PAYMENT = 100;
    private ActivityScrollView mScrollView;

    private TextView enter_chat_room = null;
    // Replaced with a new list on every album load, and set to null after an upload result so that
    // the next image tap fetches the album again.
    private ArrayList<ImageItem> albumList = new ArrayList<ImageItem>();
    // Set to true after enter, cancel-enter, collect and delete-collect succeed. While it is true,
    // backMethod and onKeyDown skip the chat-list refresh callback.
    private boolean mFlag = false;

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
    // Backing list of the other-activities grid adapter. It is refilled in place on each fill.
    private List<ActivityListItem> otherActivityData = new ArrayList<ActivityListItem>();
    private ImageView sexIv = null;
    private TextView old_Tv = null;


	/**
	 * 固定部分
	 */
	private RelativeLayout  fixed_layout =null;
	private View albumView;
    // Title bar that fades in when scrolling down. fixed_layout is the bar shown near the top of
    // the page, and onScroll keeps only one of the two visible.
    private RelativeLayout top_first_layout=null;
    // Built lazily by getController and reused for every fade-in.
    private LayoutAnimationController controller=null;
    // Read from the window's visible frame on the first scroll that measures a positive title-bar
    // height.
    private int statusBarHeight=0;
    private LinearLayout lineat_bottom;

    // One ImageView per album item, rebuilt by handler message 0 and served page by page by
    // TopImagePagerAdapter.
    private List<ImageView> imageViewsList = new ArrayList<ImageView>();

	private final int PAGER_MAXCOUNT = 50;
    ScrollView sv_main;

	// Set when a header image is tapped. If the album then has to be refetched, handler message 0
	// clears it and opens the photo wall after rebuilding the pager.
	private boolean lookImage = false;

	// Binds every view the page uses and hides the base title bar. Views used by fillViewByData
	// and initListener must be bound here first, or those calls would hit null fields.
	@Override
	public void initViewFromXML() throws Exception {
        hideTitleBar();
        setContent(R.layout.activity_new_activityinfo);

        mShareView = findViewById(R.id.btn_share);
        btn_share_float = (ImageView) findViewById(R.id.btn_share_float);

        mScrollView = (ActivityScrollView) findViewById(R.id.scrollView_activityInfo);
        sexIv = (ImageView) findViewById(R.id.sexIv);
        old_Tv = (TextView) findViewById(R.id.old_Tv);
        photo_countTV = (TextView) findViewById(R.id.photo_count_tv);
        f_nameTV = (TextView) findViewById(R.id.f_name_tv);
        old_priceTV = (TextView) findViewById(R.id.old_price_tv);
        now_priceTV = (TextView) findViewById(R.id.now_price_tv);
        now_priceTV.getPaint().setFakeBoldText(true); // 设置加粗
        apply_countTV = (TextView) findViewById(R.id.apply_count_tv);
        location_tv = (TextView) findViewById(R.id.location_tv);
        static_location_map = (ImageView) findViewById(R.id.static_location_map);
		  favour_tv = (TextView)findViewById(R.id.favour_tv);
        collect_tv = (TextView) findViewById(R.id.collect_tv);
		top_sign_up_bt = (Button) findViewById(R.id.top_sign_up_bt);
        picUploadView = (TextView) findViewById(R.id.pic_upload_view);
        albumView = findViewById(R.id.album_view);
        enter_chat_room = (TextView)findViewById(R.id.enter_chat_room);

        launch_avatar = (ImageView) findViewById(R.id.launch_avatar);
        launch_name = (TextView) findViewById(R.id.launch_name);
        create_time = (TextView) findViewById(R.id.create_time);
        residue_day_time = (TextView) findViewById(R.id.residue_day_time);
        sign_up_avatar_1 = (ImageView) findViewById(R.id.sign_up_avatar_1);
        // Slots one to five start INVISIBLE, so they keep their space in the row until
        // fillViewByData reveals one per applicant.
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
        // The sixth slot is GONE and only appears when there are more than five applicants.
        // Clicking it opens the full applicant list.
        sign_up_avatar_6.setVisibility(View.GONE);
        static_location_map = (ImageView) findViewById(R.id.static_location_map);
        start_time = (TextView) findViewById(R.id.start_time);
        end_time = (TextView) findViewById(R.id.end_time);
        otheractivity_grid_view = (MenuGridView) findViewById(R.id.otheractivity_grid_view);
        // The grid reports touches to onTouch, which consumes move events.
        otheractivity_grid_view.setOnTouchListener(this);


        // Created before any fill, because fillViewByData sets its text, price, background and
        // listener.
        mPopWindow = new ActivityInfoPopupWindow(this);
        top_first_layout = (RelativeLayout) findViewById(R.id.top_first_layout);
        fixed_layout= (RelativeLayout) findViewById(R.id.fixed_layout);
        commentScoreAverageSb = (ScoreBar) findViewById(R.id.comment_score_average_bar);
        commentScoreAverageTV = (TextView) findViewById(R.id.comment_score_average_tv);
        commentMoreView = findViewById(R.id.comment_more_view);
        commentContainer = (LinearLayout) findViewById(R.id.comment_container);
        introTV = (TextView) findViewById(R.id.intro_tv);

		 my_viewpager = (ViewPager) findViewById(R.id.viewPager_top);
		listView = (ListView) findViewById(R.id.listView);
		listView.setFocusable(false);
		// The comment list sits inside the page's scroll view; onTouch consumes its move events.
		listView.setOnTouchListener(this);
        comment_count  = (TextView) findViewById(R.id.comment_count);
		// The adapter keeps commList, which the "comment" reply refills.
		commAdapter = new ActivitesCommentListAdapter(this, commList);
		listView.setAdapter(commAdapter);


        LinearLayout.LayoutParams lp;
        FrameLayout imageView_layout = (FrameLayout) findViewById(R.id.imageView_layout);
        // Only screens shorter than 900 are resized. getImageHeight then returns 266, for example
        // 266 for a device height of 800. Taller screens keep the layout's own height.
        if(deviceHeight < 900){
            lp = (LinearLayout.LayoutParams) imageView_layout.getLayoutParams();
            lp.height = getImageHeight();
            imageView_layout.setLayoutParams(lp);
        }

        lineat_bottom = (LinearLayout) findViewById(R.id.lineat_bottom);
		sv_main = (ScrollView) findViewById(R.id.sv_main);
	}




    // Creates the share window and the provider, then asks for the album, renders the cache and
    // asks for the comments. The activity info itself is requested in onResume.
    @Override
    public void initData() throws Exception {
        mSharePopWindow = new SharePopWindow(this, findViewById(R.id.content_view_container), false, false,
                getIntent().getStringExtra("activity_id"));
        porvider = new RequestActivityPorvider(this, this);
		// The "albumList" name routes the reply to the album branches of handleActionSuccess and
		// handleActionError.
		porvider.getActivityPicList(getIntent().getStringExtra("activity_id"), "albumList");
        loadCache();
        loadCommentList();
    }

    /**
     * 加载离线或者本地缓存
     * @throws Exception
     */
    private void loadCache() throws Exception {
        Gson gson = new MyGsonBuilder().createGson();
        String activityInfoString = FileHelper.getStringFromFile(
                Constants.SD_DETAILS_ACTIVITY_Path, getIntent().getStringExtra(
                        "activity_id"));
        if (!TextUtils.isEmpty(activityInfoString)) {
            String dataStr = JsonUtils.getSuccessData(activityInfoString, "data");
            // Cached info is rendered at once. The network reply replaces it later through the
            // "activityinfo" branch.
            info = gson.fromJson(dataStr, ActivityInfo.class);
            fillView();
        }else {
            showLoadingDialog();
        }

        String commentData = FileHelper.getStringFromFile(
                Constants.SD_DETAILS_ACTIVITY_Path, getIntent()
                        .getStringExtra("activity_id")
                        + "_comment");
        if (!TextUtils.isEmpty(commentData)) {
            String dataStr = JsonUtils.getSuccessData(commentData, "data");
            CommentList list = gson.fromJson(dataStr, CommentList.class);
        }

        String activityPiclist = FileHelper.getStringFromFile(
                Constants.SDFilePath, "activityPicList" + getIntent().getStringExtra("activity_id"));
        if (!TextUtils.isEmpty(activityPiclist)) {
            String dataStr = JsonUtils.getSuccessData(activityPiclist, "data");
            // A TypeToken is needed because Gson cannot recover the generic List of Map type from
            // a plain class literal.
            Type type = new TypeToken<List<Map<String, Object>>>() {}.getType();
            List<Map<String, Object>> list = gson.fromJson(dataStr, type);
            if (list != null){
                // Each map field is cast to String, so the JSON values must be strings. Gson maps
                // a bare JSON number to Double, and the cast would throw out of loadCache.
                albumList = new ArrayList<ImageItem>();
                for (Map<String, Object> item : list) {
                    ImageItem imageI = new ImageItem();
                    imageI.imagePath = (String) item.get("cpic");
                    imageI.desc =(String) item.get("desc");
                    imageI.power =(String) item.get("power");
                    imageI.location =(String) item.get("location");
                    imageI.type =(String) item.get("type");
                    imageI.video_url =(String) item.get("video_url");
                    imageI.is_cover =(String) item.get("is_cover");
                    albumList.add(imageI);
                }
                // Message 0 is queued on the main thread, so the pager is rebuilt after the
                // current work finishes.
                handler.sendEmptyMessage(0);
            }
        }
    }

    // Also called by onResume and the "activityinfo" reply, so a fill can run with cached info and
    // again with fresh info.
    @Override
	public void fillView() throws Exception {
		fillViewByData();
	}

	@SuppressLint("SimpleDateFormat")
	private synchronized void fillViewByData() throws Exception {
		if (info != null) {
			OnArrangeFragmentListener onArrangeFragmentListener = ListenerManager.getOnArrangeFragmentListener();
			if (onArrangeFragmentListener != null) {
				onArrangeFragmentListener.onArrangeFragment(info);
			}
			OnCostFragmentListener onCostFragmentListener = ListenerManager.getOnCostFragmentListener();
			if (onCostFragmentListener != null) {
				onCostFragmentListener.onCost(info);
			}
			InstructionsFragmentListener onInstructionsFragmentListener = ListenerManager
					.getOnInstructionsFragmentListener();
			if (onInstructionsFragmentListener != null) {
				onInstructionsFragmentListener.onInstructionsFragment(info);
			}
			info.getCpic();

			f_nameTV.setText(info.getF_name());
			// The strikethrough covers the currency sign plus the old price: "128" becomes "￥128"
			// with a span from 0 to 4. getOld_price must not be null.
			SpannableString sp = new SpannableString("￥" + info.getOld_price());
			sp.setSpan(new StrikethroughSpan(), 0,
					info.getOld_price().length() + 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置删除线
			old_priceTV.setText(sp);
			now_priceTV.setText("￥" + info.getNow_price());
			// Shows applied count over limit, for example 3/10.
			apply_countTV.setText(info.getApply_count() + "/"
					+ info.getLimitCount() + "人");
			String source = "<font color='#a5a5a5'>（点击进入地图）</font>";
			// The grey map hint is parsed as HTML and joined with TextUtils.concat, which keeps
			// its color span. The plain location text is prefixed with spaces.
			location_tv.setText(TextUtils.concat("      " + info.getLocation() + "— "
					+ info.getDistance(), Html.fromHtml(source)));

            // Cleared before refilling so that repeated fills do not duplicate grid items.
            otherActivityData.clear();
            if (info.getOtheractivity() != null) {
                otherActivityData.addAll(info.getOtheractivity());
            }
            // The adapter is created once and keeps this list reference. Later fills refill
            // otherActivityData in place and call notifyDataSetChanged on that adapter.
            if(otherActivityAdapter == null) {
                otherActivityAdapter = new OtherActivityGridViewAdapter(this, otherActivityData);
                otheractivity_grid_view.setAdapter(otherActivityAdapter);
            }

            otherActivityAdapter.notifyDataSetChanged();

			users = info.getApply_users();
			if (users != null && !users.isEmpty()) {
				// Index i fills slot i+1 for the first five applicants. Reaching index 5 shows the
				// sixth, "more" slot and stops. With 7 applicants, slots one to five get avatars,
				// the loop breaks at i = 5, and the sixth is visible.
				for (int i = 0; i < users.size(); i++) {
					if (i >= 5) {
						sign_up_avatar_6.setVisibility(View.VISIBLE);
						break;
					}
					switch(i) {
                    case 0:
                        sign_up_avatar_1.setVisibility(View.VISIBLE);
                        ImageLoaderUtils.getinstance(this).getRoundedCornerBitmap(sign_up_avatar_1, users.get(i).getAvatar(), R.drawable.default_head_icon2);
                        break;
                    case 1:
                        sign_up_avatar_2.setVisibility(View.VISIBLE);
                        ImageLoaderUtils.getinstance(this).getRoundedCornerBitmap(sign_up_avatar_2, users.get(i).getAvatar(), R.drawable.default_head_icon2);
                        break;
                    case 2:
                        sign_up_avatar_3.setVisibility(View.VISIBLE);
                        ImageLoaderUtils.getinstance(this).getRoundedCornerBitmap(sign_up_avatar_3, users.get(i).getAvatar(), R.drawable.default_head_icon2);
                        break;
                    case 3:
                        sign_up_avatar_4.setVisibility(View.VISIBLE);
                        ImageLoaderUtils.getinstance(this).getRoundedCornerBitmap(sign_up_avatar_4, users.get(i).getAvatar(), R.drawable.default_head_icon2);
                        break;
                    case 4:
                        sign_up_avatar_5.setVisibility(View.VISIBLE);
                        ImageLoaderUtils.getinstance(this).getRoundedCornerBitmap(sign_up_avatar_5, users.get(i).getAvatar(), R.drawable.default_head_icon2);
                        break;
					}
				}
			}

                // The organiser's sex and age badge is set for every activity. getSex() must not
                // be null here.
                if(info.getSex().equals("1")) {
                    old_Tv.setBackgroundResource(R.drawable.linearlayout_background_color_boy);
                    old_Tv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.boy), null, null, null);
                }else {
                    old_Tv.setBackgroundResource(R.drawable.linearlayout_background_color_girl);
                    old_Tv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.girl), null, null, null);
                }
                old_Tv.setText(info.getAge());

            ImageLoaderUtils.getinstance(this).getRoundedCornerBitmap(launch_avatar, info.getAvatar(), R.drawable.default_head_icon2);
            launch_name.setText(info.getUname());

			// Remaining days until sign-up closes, passed through Util.getsp for display.
			residue_day_time.setText(Util.getsp("剩余"+info.getResidue_day()+"天截止报名"));


            // Start and end times are parsed as long values. A non-numeric value throws
            // NumberFormatException out of fillView to the caller's catch, leaving the later views
            // unfilled.
            start_time.setText(Tools.formatyyyyMMddHHMM(Long.parseLong(info.getS_time())));
            end_time.setText(Tools.formatyyyyMMddHHMM(Long.parseLong(info.getE_time())));

            // The static map image URL is built from longitude first, then latitude. Both must
            // parse as doubles.
            String locationUrl = Util.getLocationUrl(Double.valueOf(info.getLongitude()),Double.valueOf(info.getLatitude()));
            ImageLoaderUtils.getinstance(this).getImage(static_location_map, locationUrl);
			// Sign-up is open only while the remaining days are above 0. When open, a refund in
			// progress disables both buttons, a plain application offers cancelling, and otherwise
			// sign-up is offered. When closed, both buttons are disabled and greyed.
			if (Integer.valueOf(info.getResidue_day()) > 0) {
				// The popup listener is set again on every open fill, restoring it after a state
				// that had cleared it.
				mPopWindow.setSignupListener(mPopSignupListener);
				if ("1".equals(info.getIs_apply())) {
                    if("1".equals(info.getIs_refund())) {
                        top_sign_up_bt.setText("退款中");
                        top_sign_up_bt.setBackgroundResource(R.drawable.initiate_activities_gray);
                        top_sign_up_bt.setEnabled(false);
                        mPopWindow.setSingnupText("退款中");
                        // The floating window's sign-up listener is cleared here, so its button
                        // does nothing in the closed states. A later fill that reopens sign-up
                        // restores it.
                        mPopWindow.setSignupListener(null);
                        mPopWindow.setSignupBackground(R.drawable.initiate_activities_gray);
                    }else {
                        top_sign_up_bt.setText("取消报名");
                        mPopWindow.setSingnupText("取消报名");
                    }
				} else {
					top_sign_up_bt.setText("立即报名");
					mPopWindow.setSingnupText("立即报名");
				}
            } else {
                top_sign_up_bt.setText("报名结束");
                top_sign_up_bt.setBackgroundResource(R.drawable.initiate_activities_gray);
                top_sign_up_bt.setEnabled(false);
                mPopWindow.setSingnupText("报名结束");
                mPopWindow.setSignupListener(null);
                mPopWindow.setSignupBackground(R.drawable.initiate_activities_gray);
			}
			// The popup shows both the old and the current price.
			mPopWindow.setPrice(info.getOld_price(), info.getNow_price());

			introTV.setText(Util
					.replaceBlank(info.getExplain()));
		}
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.title).setOnClickListener(this);
        findViewById(R.id.title_float).setOnClickListener(this);
		top_sign_up_bt.setOnClickListener(this);
        static_location_map.setOnClickListener(this);
        location_tv.setOnClickListener(this);
        favour_tv.setOnClickListener(this);
        collect_tv.setOnClickListener(this);
        findViewById(R.id.top_first_layout).setOnClickListener(this);
        picUploadView.setOnClickListener(this);
        enter_chat_room.setOnClickListener(this);

        launch_avatar.setOnClickListener(this);
        introTV.setOnClickListener(this);
        comment_count.setOnClickListener(this);
        findViewById(R.id.comment).setOnClickListener(this);
        findViewById(R.id.btn_detail).setOnClickListener(this);

        // The sixth avatar is handled in onClick. Slots one to five each carry their applicant
        // index.
        sign_up_avatar_6.setOnClickListener(this);
        sign_up_avatar_1.setOnClickListener(new ApplyAvatarClick(0));
        sign_up_avatar_2.setOnClickListener(new ApplyAvatarClick(1));
        sign_up_avatar_3.setOnClickListener(new ApplyAvatarClick(2));
        sign_up_avatar_4.setOnClickListener(new ApplyAvatarClick(3));
        sign_up_avatar_5.setOnClickListener(new ApplyAvatarClick(4));

        otheractivity_grid_view.setOnItemClickListener(this);
        mScrollView.setOnScrollListener(this);
        btn_share_float.setOnClickListener(this);
		mShareView.setOnClickListener(this);
        // Mirrors signUpBtnMethod. When logged out it also passes a null action to
        // handleActionError, which matches no special case and goes to the base class, before
        // jumping to login.
        mPopSignupListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (!UserInfo.getInstance().isLogin()) {
                        handleActionError(null, "");
                        Util.jumpToLoginPage(ActivityInfoActivity.this);
                    } else {
                        // A price that fails to parse stays 0, so the activity is treated as free:
                        // "abc" gives 0, and the confirm dialog opens.
                        double now_price = 0;
                        try {
                            now_price = Double.parseDouble(info.getNow_price());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Free activities use the confirm dialog, which enters or cancels
                        // directly. Paid ones open the refund dialog when already applied, or
                        // otherwise the payment screen with a new Order.
                        if (now_price <= 0) {
                            showDialogEnterActivity();
                        } else {
                            if ("1".equals(info.getIs_apply())) {
                                showCancleApplyDialog();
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
                    MLog.e("yyg","悬浮框提交按钮异常");
                    e.printStackTrace();
                }
            }
        };
        mPopWindow.setSignupListener(mPopSignupListener);
	}

	/**
	 * 立即报名
	 * @throws Exception
	 */
	protected void signUpBtnMethod() throws Exception {
		if (!UserInfo.getInstance().isLogin()) {
			Util.jumpToLoginPage(this);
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
					Intent ii = new Intent(this, PaymentActivity.class);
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

	// Shares the cover image, name and share title with an empty URL. After a payment return,
	// onActivityResult shares with the real share URL instead.
	protected void shareMethod() throws Exception {
		if (info != null) {
			UMImage imag = new UMImage(this, info.getCpic());
            mSharePopWindow.setShowType(false, false);
			mSharePopWindow.setContext(imag, info.getF_name(), "", info.getShare_title());
			mSharePopWindow.showPopWindow();
		}
	}

	// Both branches set the result and finish. The result must be set before finish so the caller
	// receives it. Only while mFlag is false is the chat-list refresh callback called first, with
	// 0.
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
				listener.getRefresh(0);// 刷新当前列表内容
			}

            try {
                mOnActivityResult();
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
		}
	}

	// After an upload has nulled albumList, it shows the loader and refetches. The handler then
	// opens the photo wall, because lookImage is set. With a list present it opens the photo wall
	// directly, and it does nothing while info is null.
	private void lookImageView(int num) throws Exception {
		if (albumList == null && info != null) {
			showLoadingDialog();
            porvider.getActivityPicList(info.getActivity_id(), "albumList");
        } else if (albumList != null && info != null) {
			openPhotoWall(num);
        }
    }

	@Override
	public void handleActionStart(String actionName, Object object) {
		super.handleActionStart(actionName, object);
		showLoadingDialog();
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
            if ("activityinfo".equals(actionName)) {
                info = (ActivityInfo) object;
                fillView();
			} else if ("enter".equals(actionName)) {
				// On enter, the item is marked applied locally and the info is refetched. An
				// unpaid order with price "0" only shows a toast, while an unpaid order with
				// another price opens payment.
				Order order = (Order) object;
				info.setIs_apply("1");
				mPopWindow.setSingnupText("取消报名");
				loadData();
				if ("0".equals(order.getIs_pay())) {// 0代表未支付
					if ("0".equals(order.getPrice())) {// 支付的价格 0 直接报名成功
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
				// Cancelling marks the item not applied locally, resets the popup text and
				// refetches. It also sets mFlag.
				info.setIs_apply("0");
				mPopWindow.setSingnupText("立即报名");
				loadData();
				mFlag = true;
			} else if ("agree".equals(actionName)
					|| "deleteagree".equals(actionName)) {
				loadData();
			} else if ("collect".equals(actionName)
					|| "deletecollect".equals(actionName)) {// 收藏、取消收藏
				loadData();
				mFlag = true;
			} else if ("comment".equals(actionName)) {
				// A null comment payload hides the whole comment section. Otherwise the replies
				// replace the contents of commList, so repeated loads, for example after
				// returning from the comment list, do not add the page again.
				if (object != null) {
					findViewById(R.id.linear_comment).setVisibility(View.VISIBLE);
					CommentList commentList = (CommentList) object;
					commList.clear();
					commList.addAll(commentList.getList());
					commAdapter.notifyDataSetChanged();
                    comment_count.setText(info != null ? "查看全部" + info.getScore_count()
                            + "条评论" : "查看全部评论");
					commentScoreAverageSb.setNum(commentList.getScore_average());
				}else {
					findViewById(R.id.linear_comment).setVisibility(View.GONE);
				}
			} else if ("albumList".equals(actionName)) {
							// Unchecked cast to the provider's list of maps. The conversion
							// matches loadCache, including the rule that values must be strings.
							List<Map<String, Object>> list = (List<Map<String, Object>>) object;
							if (list != null){
								albumList = new ArrayList<ImageItem>();
								for (Map<String, Object> item : list) {
									ImageItem imageI = new ImageItem();
									imageI.imagePath = (String) item.get("cpic");
									imageI.desc =(String) item.get("desc");
									imageI.power =(String) item.get("power");
									imageI.location =(String) item.get("location");
									imageI.type =(String) item.get("type");
									imageI.video_url =(String) item.get("video_url");
									imageI.is_cover =(String) item.get("is_cover");
									albumList.add(imageI);
								}
								handler.sendEmptyMessage(0);
                            }
			}else if ("EventReport".equals(actionName)) {//举报返回

                showToast("举报成功");
            }
		} catch (Exception e) {
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e,this,"ActivityInfoActivity",
					"handleActionSuccess");
		}
	}

	@Override
	public void handleActionError(String actionName, Object object) {
		try {
			if ("comment".equals(actionName)) {//没有评论
			} else if ("albumList".equals(actionName)) {
				if (albumList == null) {
					albumList = new ArrayList<ImageItem>();
				}
			}else {
				super.handleActionError(actionName, object);
			}
		} catch (Exception e) {
            MLog.e("ph", "handleActionError  出错" + e.toString());
			UploadLogTools.uploadLogMessage(e,this,"ActivityInfoActivity",
					"handleActionError");
		}
	}

	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		try {
			dismissDialog();
		} catch (Exception e) {
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e,this,"ActivityInfoActivity",
					"handleActionFinish");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == BaseActivity.RESULT_OK) {
			switch (requestCode) {
				case RESULT_FLAG_COMMENT_EVENT:
					try {
						loadData();
						loadCommentList();
					} catch (Exception e) {
						e.printStackTrace();
						UploadLogTools.uploadLogMessage(e,this,"ActivityInfoActivity",
								"onActivityResult");
					}
					break;
				case RESULT_FLAG_UPLOADIMAGE_EVENT:
					try {
						// A missing extra gives -1, and the result is ignored. A total such as 7
						// shows "活动相册7" and drops the album so it is fetched again. A null data
						// intent throws into the catch.
						int total_phone_num = data.getIntExtra("total_phone_num", -1);
						if (total_phone_num >= 0) {
							if (albumList != null) albumList.clear();
							albumList = null;
							photo_countTV.setText("活动相册" + total_phone_num);
						}
					} catch (Exception e) {
						e.printStackTrace();
						UploadLogTools.uploadLogMessage(e,this,"ActivityInfoActivity",
								"onActivityResult");
					}
					break;
				case RESULT_FLAG_LOOKCOMMENT_EVENT:
					try {
						loadData();
						loadCommentList();
					} catch (Exception e) {
						e.printStackTrace();
						UploadLogTools.uploadLogMessage(e,this,"ActivityInfoActivity",
								"onActivityResult");
					}
					break;
			}
        } else {
			try {
                if (resultCode == RESULT_PAYMENT_EVENT) {

                    MLog.e("RESULT_PAYMENT_EVENT", "支付返回 = " + resultCode);
							// Payment returns reopen sharing with the activity's share URL, and
							// only once info is loaded.
							if (info != null) {
								UMImage imag = new UMImage(this, info.getCpic());
                        mSharePopWindow.setShowType(false, true);
								mSharePopWindow.setContext(imag, info.getF_name(), info.getShare_url(), info.getShare_title());
								mSharePopWindow.showPopWindow();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                UploadLogTools.uploadLogMessage(e,this,"ActivityInfoActivity",
                        "onActivityResult");
            }
		}

	}

	// The reply comes back as "activityinfo", which replaces info and refills the page.
	private void loadData() throws Exception {
		porvider.requestActivityInfo(getIntent().getStringExtra("activity_id"), "", "", "activityinfo");
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
            loadData();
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

	/**
	 * 获取评论列表
	 * 
	 * @throws Exception
	 */
	private void loadCommentList() throws Exception {
		porvider.requestActivityComment(getIntent()
				.getStringExtra("activity_id"), 0, 5, "comment");
	}

	public ActivityInfoActivity() {
		super();
	}

	/**
	 * 显示报名／取消报名对话框
	 */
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
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				if ("1".equals(info.getIs_apply())) {
					porvider.requestActivityCancleEnter(
							info.getActivity_id(), "cancle_enter");
				} else {
					porvider.requestActivityEnter(info.getActivity_id(),
							info.getF_name(), "enter");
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

	// Runs on the main thread. Message 0 rebuilds the header pager from albumList. The counter is
	// set only once info is loaded, because it reads the photo count from it.
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0: {
					// The last item whose is_cover is "1" sets the start page. A null is_cover
					// throws, and the outer catch skips the rebuild.
					int cover_index = 0;
					imageViewsList.clear();
					for (int i = 0; i < albumList.size(); i++) {
						ImageView view = new ImageView(ActivityInfoActivity.this);
						view.setTag(albumList.get(i).imagePath);
						view.setScaleType(ImageView.ScaleType.FIT_XY);
						imageViewsList.add(view);
						if(albumList.get(i).is_cover.equals("1")){
							cover_index = i;
						}
					}
					// A cover at index 0, or no cover at all, opens on page 0. The counter is
					// one-based, so 4 images with the cover at index 2 show "相册 3/…" and open on
					// page 2.
					if (info != null) {
						photo_countTV.setText("相册 " + (cover_index + 1) + "/" + info.getPhoto_count());
					}
					// A new adapter is set on every rebuild, so the pager rereads imageViewsList.
					my_viewpager
							.setAdapter(new TopImagePagerAdapter());
					my_viewpager.setCurrentItem(cover_index);
					my_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

								public void onPageScrolled(int position,
														   float positionOffset, int positionOffsetPixels) {
								}

								public void onPageSelected(int position) {
									// Turns the zero-based page into the one-based counter, so
									// page 0 shows "相册 1/…".
									position++;
									photo_countTV.setText("相册 "
											+ position
											+ "/"
											+ info.getPhoto_count());
								}

								public void onPageScrollStateChanged(int state) {

								}
							});
					// Reached only after a tap that needed a refetch. The flag is cleared before
					// opening so later rebuilds do not open the wall again.
					if (lookImage) {
						lookImage = false;
						try{
							openPhotoWall(cover_index);
						}catch(Exception e){
							e.printStackTrace();
						}
					}
					break;
				}
				}
			} catch (Exception e) {
				e.printStackTrace();
            }
		}
	};

	// Passes the whole album list and the start index to the photo wall.
	private void openPhotoWall(int position) throws Exception {
		Intent intent = new Intent(this, PhotoWallActivity.class);
		intent.putExtra("images", albumList);
		intent.putExtra("index", position);
		startActivity(intent);
	}

    /**
     * 用户查看报名取消按钮对话框
     */
    public void showCancleApplyDialog() throws Exception {
        MyDialog.Builder builder = new MyDialog.Builder(ActivityInfoActivity.this);
        builder.setTitleVisibility(View.GONE);
        builder.setMessage("确定取消报名并申请退款?");
        builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                try {
                    if (UserInfo.getInstance().getUid().equals(info.getUid())) {//如果是用户主人
                        showToast("发起活动的人不允许取消");
                    } else {
                        Intent ii = new Intent(ActivityInfoActivity.this, ApplyForDrawbackActivity.class);
                        Order initOrder = new Order();
                        float price = Float.parseFloat(info.getNow_price());
                        initOrder.setActivity_id(info.getActivity_id());
                        initOrder.setActivity_name(info.getF_name());
                        ii.putExtra("myOrderId",info.getOrderid());
                        ii.putExtra("priceF",price);
                        ii.putExtra("order", initOrder);
                        ii.putExtra("amountInt",Integer.parseInt(info.getPrice_count()));
                        MLog.e("sss","data: Price_count = "+ info.getPrice_count() + "Orderid=" + info.getOrderid());
                        startActivity(ii);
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

	// Pages are the prebuilt views in imageViewsList. getCount equals the list size, so the modulo
	// in instantiateItem leaves the position as it is, for example 2 % 4 = 2.
	private class TopImagePagerAdapter extends PagerAdapter {

		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		public Object instantiateItem(ViewGroup container, int position) {
			position %= imageViewsList.size();
			ImageView imageView = imageViewsList.get(position);
			// The image URL is built from the stored path kept in the view's tag, together with
			// the screen size.
			ImageLoaderUtils.getinstance(ActivityInfoActivity.this).getImage(imageView, ImageUrlUtils.getQiNiuUrl("" + imageView.getTag(),4,deviceWidth,deviceHeight), R.drawable.default_image);
            final int pos = position;
			imageView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try {
						// Set before lookImageView so that a refetch triggered there still ends in
						// the photo wall.
						lookImage = true;
                        lookImageView(pos);
                    } catch (Exception e) {
                        MLog.e("yyg","查看相册异常");
                        e.printStackTrace();
                    }

				}
			});

			try {
				// The same ImageView objects are reused across adapters. Adding a view that
				// already has a parent throws IllegalStateException, which is caught here.
				container.addView(imageView);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return imageView;
		}

		public int getCount() {
			return imageViewsList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	// Measured lazily. It stays at 0 until the bar has been laid out, so the measurement repeats
	// on each scroll until it is positive.
	private int mTitlebarH;
    private ActivityInfoPopupWindow mPopWindow;
    private View.OnClickListener mPopSignupListener;
    @Override
    public void onScroll(int scrollX, int scrollY, int last_time_Y,
            boolean clampedX, boolean clampedY) {
        MLog.i("----onScroll---","scrollX = " + scrollX 
                + "------scrollY = " + scrollY 
                + "------last_time_Y = " + last_time_Y 
                + "-------clampedX = " + clampedX + clampedY);
		try {
			if (mTitlebarH <= 0) {
                mTitlebarH = top_first_layout.getHeight();;


                MLog.i("", "=====mTitlebarH======>" + mTitlebarH);

				Rect frame = new Rect();
				getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
				statusBarHeight = frame.top;
				MLog.i("", "=====statusBarHeight======>" + statusBarHeight);
			}
			int[] tempLocationP = new int[2];
            if (scrollY <= 10) {// 显示
                if (top_first_layout.getVisibility()!=View.GONE) {
                    fixed_layout.setVisibility(View.VISIBLE);
                    top_first_layout.setVisibility(View.GONE);
                    findViewById(R.id.sign_up_bt).setVisibility(View.VISIBLE);
                }
            }else {
                if(scrollY - last_time_Y>0){
                    findViewById(R.id.sign_up_bt).setVisibility(View.GONE);
                    if(top_first_layout.getVisibility()!=View.VISIBLE){
                        fixed_layout.setVisibility(View.GONE);
                        top_first_layout.setLayoutAnimation(getController());
                        top_first_layout.setVisibility(View.VISIBLE);
                    }
                    MLog.i("onScroll", "-------tempLocationP1-----"+tempLocationP[1]);
                }else {
                    // Remaining space is the converted screen height minus scrollY. If that gives
                    // 1920 and scrollY is 1800, 120 remains, and a bottom bar 150 high hides the
                    // button.
                    int scrollHeight = Util.formatDipToPx(this, BaseActivity.deviceHeight)-scrollY;
                    if(scrollHeight<lineat_bottom.getHeight()){
                        findViewById(R.id.sign_up_bt).setVisibility(View.GONE);
                    }else {
                        findViewById(R.id.sign_up_bt).setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            MLog.e("yyg","系统奔溃了");
            e.printStackTrace();
        }
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			if(!mFlag){
                ChatInterfaceManager.getInstance();
                CallbackRefresh listener = ChatInterfaceManager.getRefresh();
                if (listener != null) {
                    listener.getRefresh(0);// 刷新当前列表内容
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

	// Result code 2 echoes the caller's "position" (0 when absent) with the current collect count,
	// apply count and flags. A null info throws into the catch, and no result is set.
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

	/**
	 * 顶部标题栏渐显动画
	 */
	private LayoutAnimationController getController() {
		if (controller == null) {
			AnimationSet set = new AnimationSet(true);
			Animation animation = new AlphaAnimation(0.0f, 1.0f);
			animation.setDuration(1000 );
			set.addAnimation(animation);
			controller = new LayoutAnimationController(set, 0.5f);
		}
		return controller;
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title:
            case R.id.title_float:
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
            case R.id.top_sign_up_bt://报名， 取消报名
                try {
                    signUpBtnMethod();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.launch_avatar:
                Intent ii2 = new Intent(this, LookAtOthersInformation.class);
                ii2.putExtra("uid", info.getUid());
                ii2.putExtra("name", info.getUname());
                startActivity(ii2);
                break;
            case R.id.enter_chat_room:
                try {
                    // Entry to the group chat needs a login, a stored chat username and an
                    // application. The return leaves onClick with only the "sign up first" toast
                    // shown.
                    if (isLogin()) {
                        String hx_username = PreferenceHelper.getString("hx_username", "");
                        if (!TextUtils.isEmpty(hx_username)) {
                            if(info.getIs_apply().equals("0")){
                                showToast("请先报名");
                                return;
                            }

                            Intent intent = new Intent(this, GroupChatActivity.class);
                            intent.putExtra("recevier_id", info.getGroup_id());
                            intent.putExtra("recevier_name", info.getGroup_name());
                            intent.putExtra("is_group", true);
                            intent.putExtra("my_id", info.getGroup_id());
                            intent.putExtra("recevier_avatar", info.getCpic());
                            startActivity(intent);
                        }
                    }
				} catch (Exception e) {
					MLog.e("yyg","进入聊天室有异常" + e);
                    e.printStackTrace();
                }
                break;
            case R.id.sign_up_avatar_6:
                Intent intent = new Intent(this, LookActivitySignUpNumActivity.class);
                intent.putExtra("info", info);
                startActivity(intent);
                break;
            case R.id.location_tv:
            case R.id.static_location_map:
                Intent intent2 = new Intent(this, MapActivity.class);
                intent2.putExtra("judian", info.getJudian());
                intent2.putExtra("location", info.getLocation());
                intent2.putExtra("latitude", info.getLatitude());
                intent2.putExtra("longitude", info.getLongitude());
                intent2.putExtra("phone", info.getPhone());
                startActivity(intent2);
                break;
            case R.id.intro_tv://进入活动简介
            case R.id.btn_detail:
                try {
                    Intent i = new Intent(this, WebViewActivity.class);
                    i.putExtra("url", info.getIntro_url());
                    i.putExtra("type", 1);
                    i.putExtra("info", info);
                    // Started with the payment request code, so a 101 result from the detail page
                    // also opens the share window.
                    startActivityForResult(i, START_ACTIVITY_PAYMENT);
                } catch (Exception e) {
                    MLog.e("yyg","活动简介异常");
                    e.printStackTrace();
                }
                break;
            case R.id.pic_upload_view://上传图片
                try {
                    if (isLogin()) {
                        // Uploading needs a login and an application. The upload result returns
                        // with RESULT_FLAG_UPLOADIMAGE_EVENT and the new photo total.
                        if(info.getIs_apply().equals("0")){
                            showToast("请先报名");
                            return;
                        }

                        Intent intent4 = new Intent(this, PictureUploadActivity.class);
                        intent4.putExtra("activity_id", info.getActivity_id());
					intent4.putExtra("type",1);
					intent4.putExtra("uid",info.getUid());
					startActivityForResult(intent4,RESULT_FLAG_UPLOADIMAGE_EVENT);
                    }
                } catch (Exception e) {
                    MLog.e("yyg","点击拍照上传图片有错");
                    e.printStackTrace();
				}
				break;

		// Toggles collect. The local flag flips as soon as the request is sent, so a second tap
		// sends the opposite request before the reply arrives. Success refetches the info.
		case R.id.favour_tv:
			try {
				if (!isLogin()) {
					Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT)
							.show();
				} else if ("1".equals(info.getIs_collect())) {// 收藏、取消收藏
					porvider.requestActivityDeleteCollect(
							info.getActivity_id(), "deletecollect");
					info.setIs_collect("0");
				} else {
					porvider.requestActivityCollect(info.getActivity_id(),
							"collect");
					info.setIs_collect("1");
				}
			} catch (Exception e) {
                MLog.e("yyg","系统奔溃了");
                e.printStackTrace();
            }
            break;

        // Sends the agree and deleteagree requests, flipping is_agree locally at once. Logged-out
        // taps are ignored.
        case R.id.collect_tv:
            try {
                if (isLogin()) {
                    if ("1".equals(info.getIs_agree())) {
                        porvider.requestActivityDeleteFavour(
                                info.getActivity_id(), "deleteagree");
                        info.setIs_agree("0");
                    } else {
                        porvider.requestActivityFavour(info.getActivity_id(),
                                "agree");
                        info.setIs_agree("1");
                    }
                }
            } catch (Exception e) {
                MLog.e("yyg","点击赞按钮有错");
                e.printStackTrace();
            }
            break;
        case R.id.comment_count:
        case R.id.comment:
            try {
                Intent commentIntent = new Intent(this, ActivityCommentListActivity.class);
                commentIntent.putExtra("activity_id", info.getActivity_id());
                commentIntent.putExtra("fname", info.getF_name());
                // A score that does not parse throws into the catch, and the list is not opened.
                float score = Float.valueOf(info.getScore_average());
                commentIntent.putExtra("score", score);
                startActivityForResult(commentIntent, RESULT_FLAG_LOOKCOMMENT_EVENT);
            } catch (Exception e) {
                MLog.e("yyg", "点击查看聚友评价有错");
                e.printStackTrace();
            }
            break;
        default:
            break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            Intent intent = new Intent(ActivityInfoActivity.this, ActivityInfoActivity.class);
            intent.putExtra("activity_id", otherActivityData.get(position).getActivity_id());
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Device height up to 900 gives 266, up to 1380 gives 426 and up to 2020 gives 550; anything
    // taller gives 0. It is only called for heights under 900, so there it always returns 266.
    private int getImageHeight() throws Exception{
        int imageHeight = 0;
        if(deviceHeight <= 900){
            imageHeight = 266;
        }else if(deviceHeight <= 1380 ){
            imageHeight = 426;
        }else if(deviceHeight <= 2020) {
            imageHeight = 550;
        }
        return imageHeight;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean flag = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                flag = true;
                break;
            default:
                flag = super.onTouchEvent(event);
                break;
        }
        return flag;
    }

    // Looks up the applicant at click time in the current info, so the slot index refers to the
    // latest fill.
    class ApplyAvatarClick implements View.OnClickListener {
        private int pos;
        public ApplyAvatarClick(int pos) {
            this.pos = pos;
        }
        @Override
        public void onClick(View v) {
            Intent ii = new Intent(ActivityInfoActivity.this, LookAtOthersInformation.class);
            ii.putExtra("uid", info.getApply_users().get(pos).getUid());
            ii.putExtra("name", info.getApply_users().get(pos).getUname());
            startActivity(ii);
        }
    }
}
