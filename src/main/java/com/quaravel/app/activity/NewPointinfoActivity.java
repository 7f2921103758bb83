/*
 * Shows the detail screen for one place, identified by the "point_id" intent extra. It first
 * renders cached JSON read from files named after that id, and asks RequestActivityPorvider for
 * the place details and its album pictures. Results come back through handleActionSuccess under
 * the action names "pointinfo", "pointalbumList" and "point_comment". Each result replaces the
 * shared fields info, albumList or commList, and fillView then redraws from them. Clicks open the
 * map, dialer, comment list, sharing or other screens using data from info, and scroll direction
 * fades a top bar in or out. onResume relies on porvider having been created by initData.
 */
package com.quaravel.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaravel.app.Constants;
import com.quaravel.app.R;
import com.quaravel.app.adapter.ActivitesCommentListAdapter;
import com.quaravel.app.adapter.HorizontalListViewAdapter;
import com.quaravel.app.core.MyGsonBuilder;
import com.quaravel.app.customview.HorizontalListView;
import com.quaravel.app.customview.MyImageView;
import com.quaravel.app.customview.OrientationScrollView;
import com.quaravel.app.customview.RoundImageView;
import com.quaravel.app.customview.ScoreBar;
import com.quaravel.app.models.Comment;
import com.quaravel.app.models.CommentList;
import com.quaravel.app.models.FeedInfo;
import com.quaravel.app.models.ImageItem;
import com.quaravel.app.models.PointInfo;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.requestporvider.RequestActivityPorvider;
import com.quaravel.app.ui.juba.activity.activity.ActivityInfoActivity;
import com.quaravel.app.ui.registerandlogin.activity.LoginWithCacheActivity;
import com.quaravel.app.ui.registerandlogin.activity.LoginWithoutCacheActivity;
import com.quaravel.app.umeng.SharePopWindow;
import com.quaravel.app.utils.FileHelper;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.JsonUtils;
import com.quaravel.app.utils.Util;
import com.quaravel.app.widget.NoScrollListView;
import com.umeng.socialize.media.UMImage;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the listener for its own clicks, for taps on other activities in the horizontal list,
 * and for scroll direction changes reported by the scroll view.
 */
public class NewPointinfoActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,OrientationScrollView.ScrollListener{
	private TextView pointinfo_back;
	private TextView pointinfo_send;
	private ImageView pointinfo_share;
	private RoundImageView pointinfo_shop_logo;
	
	private RelativeLayout pointinfo_album_rel;
	private ImageView pointinfo_album_img;
	private TextView pointinfo_photo_count;
	
	private TextView pointinfo_shop_name;
	private ScoreBar pointinfo_shop_star;
	private TextView pointinfo_shop_distance;

	private TextView pointinfo_location_dwei;
	private TextView pointinfo_shop_people_count;
	private ImageView pointinfo_call;
	private MyImageView pointinfo_map;
	
	private ScoreBar pointinfo_comment_star;
	private Button pointinfo_comment_btn;
	private NoScrollListView pointinfo_comment_listview;
	private TextView pointinfo_comment_count;
	
	private HorizontalListView pointinfo_other_view;
	
	private RequestActivityPorvider porvider;
	private HorizontalListViewAdapter otherPointAdapter = null;
	/**
	 * The horizontal adapter is built over this same list object, so fillView refills it in place
	 * with clear and addAll instead of assigning a new list.
	 */
	private List<FeedInfo.Acts> otherPointData = new ArrayList<FeedInfo.Acts>();

	private ImageView pointinfo_shop_bg;
	private LinearLayout pointinfo_otherview_linear;
	
	/**
	 * Holds the latest place details, from either the cache or the server; fillView and every
	 * click handler read from it.
	 */
	private PointInfo info;
	private SharePopWindow mSharePopWindow;

	/**
	 * Set by fillView to info.getComment(); the "point_comment" response clears and refills it in
	 * place.
	 */
	private List<Comment> commList;
	/**
	 * Built from the album data as a list of image items, and passed whole to the photo wall when
	 * the album area is tapped.
	 */
	private List<ImageItem> albumList;
	
	private ActivitesCommentListAdapter commAdapter;//评论显示
	
	private OrientationScrollView pointinfo_scrollview;
	private RelativeLayout pointinfo_top;
	/**
	 * Fades the top bar in on upward scrolls, and animation_r fades it out on downward scrolls.
	 */
	private Animation animation;
	private Animation animation_r;
	
	@Override
	public void initViewFromXML() throws Exception {
		hideTitleBar();
		setContent(R.layout.activity_pointinfo);

		// 获取手机屏幕宽高
		WindowManager mWindowManager = getWindowManager();
		Display display = mWindowManager.getDefaultDisplay();
		deviceWidth =display.getWidth();
		deviceHeight =display.getHeight();
		ImageView shop_bg=(ImageView)findViewById(R.id.pointinfo_shop_bg);
		ViewGroup.LayoutParams layoutParams = shop_bg.getLayoutParams();
		// The cover image height is 5/7 of the screen width using integer math, for example 1080 *
		// 5 / 7 = 771 pixels.
		layoutParams.height = deviceWidth * 5 / 7;
		shop_bg.setLayoutParams(layoutParams);
		
		pointinfo_back=(TextView)findViewById(R.id.pointinfo_back);
		pointinfo_send=(TextView)findViewById(R.id.pointinfo_send);
		pointinfo_share=(ImageView)findViewById(R.id.pointinfo_share_img);
		pointinfo_shop_logo=(RoundImageView)findViewById(R.id.pointinfo_shop_logo);
		
		pointinfo_album_rel=(RelativeLayout)findViewById(R.id.pointinfo_album_rel);
		pointinfo_album_img=(ImageView)findViewById(R.id.pointinfo_album_img);
		pointinfo_photo_count=(TextView)findViewById(R.id.pointinfo_photo_count);
		
		pointinfo_shop_name=(TextView)findViewById(R.id.pointinfo_shop_name);
		pointinfo_shop_star=(ScoreBar)findViewById(R.id.pointinfo_shop_star);
		pointinfo_shop_distance=(TextView)findViewById(R.id.pointinfo_shop_distance);
		
		pointinfo_location_dwei=(TextView)findViewById(R.id.pointinfo_location_dwei);
		pointinfo_shop_people_count=(TextView)findViewById(R.id.pointinfo_shop_people_count);
		pointinfo_call=(ImageView)findViewById(R.id.pointinfo_call);
		pointinfo_map=(MyImageView)findViewById(R.id.pointinfo_location_map);
		
		pointinfo_comment_star=(ScoreBar)findViewById(R.id.pointinfo_comment_star);
		pointinfo_comment_btn=(Button)findViewById(R.id.pointinfo_comment_btn);
		pointinfo_comment_listview=(NoScrollListView)findViewById(R.id.pointinfo_comment_listview);
		pointinfo_comment_count=(TextView)findViewById(R.id.pointinfo_comment_count);
		
		pointinfo_other_view=(HorizontalListView)findViewById(R.id.pointinfo_other_view);
		pointinfo_shop_bg=(ImageView)findViewById(R.id.pointinfo_shop_bg);
		
		pointinfo_otherview_linear=(LinearLayout)findViewById(R.id.pointinfo_otherview_linear);
		ViewGroup.LayoutParams params = pointinfo_otherview_linear.getLayoutParams();
		// The other-activities row height is the width divided by 1.3 and truncated, for example
		// 1080 / 1.3 = 830.77, which becomes 830.
		params.height = (int) (deviceWidth/1.3);
		pointinfo_otherview_linear.setLayoutParams(params);

		// info starts as an empty PointInfo rather than null, so fillView's info branches can run
		// before any data has been loaded.
		info = new PointInfo();
		mSharePopWindow = new SharePopWindow(NewPointinfoActivity.this,
				findViewById(R.id.content_view_container), false, false,
				getIntent().getStringExtra("point_id"));
		commList = new ArrayList<Comment>();
		albumList = new ArrayList<ImageItem>();
		pointinfo_scrollview=(OrientationScrollView)findViewById(R.id.pointinfo_scrollview);
		pointinfo_top=(RelativeLayout)findViewById(R.id.pointinfo_top);
		// The top bar stays hidden until the first upward scroll starts the fade-in animation.
		pointinfo_top.setVisibility(View.INVISIBLE);
		initAnimaiton();//配置动画
		
	}
	/**
	 * 初始化动画
	 */
	private void initAnimaiton() {
		animation =AnimationUtils.loadAnimation(this, R.anim.alpha_main);
		// Fill-after keeps the final alpha once each animation ends, so the bar does not jump back
		// to its starting transparency.
		animation.setFillAfter(true);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// Visibility is switched on at the start of the fade-in so that the fade can be
				// seen.
				pointinfo_top.setVisibility(View.VISIBLE);
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		
		animation_r =AnimationUtils.loadAnimation(this, R.anim.alpha_main_r);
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
				// Visibility is switched off only after the fade-out has finished, so the bar is
				// gone rather than merely transparent.
				pointinfo_top.setVisibility(View.INVISIBLE);
			}
		});
	}
	@Override
	public void initData() throws Exception {
		porvider = new RequestActivityPorvider(this, this);
		// The album request is tagged "pointalbumList" and the details request "pointinfo";
		// handleActionSuccess branches on these tags.
		porvider.getPointPicList(
				getIntent().getStringExtra("point_id"),"pointalbumList");//获取相簿照片
		porvider.requestPointInfo(
				getIntent().getStringExtra("point_id"), "pointinfo");//从服务器请求数据
		// The cache is drawn right away, and any server result that later arrives through
		// handleActionSuccess replaces what it shows.
		loadCache();//加载缓存
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Details are requested again each time the screen resumes, so returning from another
		// screen refreshes the place data.
		porvider.requestPointInfo(
				getIntent().getStringExtra("point_id"), "pointinfo");//请求地点最新数据更新
		// fillView can throw, for example while parsing coordinates, so the call is wrapped here
		// and the exception is only logged.
		if(info!=null){
			try {
				fillView();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	//加载缓存
	private void loadCache()throws Exception{
		Gson gson = new MyGsonBuilder().createGson();
		//地点信息
		String activityInfoString = FileHelper.getStringFromFile(
				Constants.SD_DETAILS_POINT_Path, getIntent()
						.getStringExtra("point_id"));
		if (!TextUtils.isEmpty(activityInfoString)) {
			// Only the "data" part of the stored response is parsed into the model.
			String dataStr = JsonUtils.getSuccessData(activityInfoString,
					"data");
			info = gson.fromJson(dataStr, PointInfo.class);
			fillView();
		}
		//评论信息缓存
		String commentData = FileHelper.getStringFromFile(
				Constants.SD_DETAILS_POINT_Path, getIntent()
						.getStringExtra("point_id")+"_comment");	
		
		if (!TextUtils.isEmpty(commentData)) {
			String dataStr = JsonUtils.getSuccessData(commentData,
					"data");
			CommentList list = gson.fromJson(dataStr, CommentList.class);
		}
		
		//地点图片专辑
		String activityPiclist = FileHelper.getStringFromFile(Constants.SDFilePath,
				"pointPicList" + getIntent().getStringExtra("point_id"));
		
		if (!TextUtils.isEmpty(activityPiclist)) {
			String dataStr = JsonUtils.getSuccessData(activityPiclist,
					"data");
			// A TypeToken carries the generic type List<Map<String, Object>> so that Gson can
			// build a list of maps instead of raw objects.
			Type type = new TypeToken<List<Map<String, Object>>>() {
			}.getType();

			List<Map<String, Object>> list = gson.fromJson(dataStr, type);

			if (list != null) {
				albumList = new ArrayList<ImageItem>();
				for (Map<String, Object> item : list) {
					ImageItem imageI = new ImageItem();
					// Maps each album entry's server keys onto an ImageItem, for example "cpic"
					// becomes imagePath; the "pointalbumList" response uses the same mapping.
					imageI.imagePath = (String) item.get("cpic");
					imageI.desc = (String) item.get("desc");
					imageI.power = (String) item.get("power");
					imageI.location = (String) item.get("location");
					imageI.type = (String) item.get("type");
					imageI.video_url = (String) item.get("video_url");
					imageI.is_cover = (String) item.get("is_cover");
					albumList.add(imageI);
				}
				fillView();
			}
		}
		
	}
	
	@Override
	public void fillView() throws Exception {
		// Redraws in three steps: the comment block and place fields when info is set, then the
		// album tap target, then the row of other activities.
		if(info!=null){
			commList = info.getComment();
			// With no comments, the comment section and the "view all" link are both hidden.
			if(commList==null||commList.size()==0){
				View view = findViewById(R.id.pointinfo_view);
				view.setVisibility(View.GONE);
				pointinfo_comment_count.setVisibility(View.GONE);
			}else{
				View view = findViewById(R.id.pointinfo_view);
				view.setVisibility(View.VISIBLE);
			}
			if(commList!=null){
				// More than five comments shows a "view all N comments" link and only the first
				// five entries; for example, a count of 12 shows "查看全部12条评论" above five rows. This
				// branch reads indexes 0 to 4, so commList must hold at least five entries
				// whenever the count is above five.
				if(info.getComment_count()>5){
					pointinfo_comment_count.setVisibility(View.VISIBLE);
					pointinfo_comment_count.setText("查看全部"+info.getComment_count()+"条评论");
					List<Comment>lists=new ArrayList<Comment>();
					for(int i=0;i<5;i++){
						lists.add(commList.get(i));
					}
					commAdapter = new ActivitesCommentListAdapter(this, lists);
					pointinfo_comment_listview.setAdapter(commAdapter);
				}else{
					pointinfo_comment_count.setVisibility(View.GONE);
					// With five or fewer comments, the whole list is shown and the link stays
					// hidden.
					commAdapter = new ActivitesCommentListAdapter(this, commList);
					pointinfo_comment_listview.setAdapter(commAdapter);
				}
			}
			
			ImageLoaderUtils imgUtils=ImageLoaderUtils.getinstance(this);
			imgUtils.getImage(pointinfo_shop_bg, info.getCpic());
			
			imgUtils.getImage(pointinfo_shop_logo,info.getLogo());
			imgUtils.getImage(pointinfo_album_img,info.getAlbum_pic());
			
			pointinfo_shop_name.setText(info.getPoint_name());
			pointinfo_shop_star.setNum(info.getStars());
			pointinfo_shop_people_count.setText(info.getPeople_count()+"人在此发起活动");
			pointinfo_shop_distance.setText(info.getDistance());
			// The album label always shows picture 1 out of the total, for example "相册 1/12".
			pointinfo_photo_count.setText("相册 1/"+info.getPhoto_count());
			
			String strs = "     "+info.getLocation();	   
			SpannableString spanString = new SpannableString(strs);
			pointinfo_location_dwei.setText(spanString);

			// Builds a static map image URL from longitude then latitude; both go through
			// Double.valueOf before being passed on.
			String locationUrl = Util.getLocationUrl(Double.valueOf(info.getLongitude()), Double.valueOf(info.getLatitude()));
			ImageLoaderUtils.getinstance(this).getImage(pointinfo_map, locationUrl);
			pointinfo_comment_star.setNum(info.getScore());
		}
		
		if (albumList != null) {
			// This listener replaces the one set on the album container in initListener, so
			// tapping the album opens the photo wall at index 0 with all album items.
			pointinfo_album_rel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(NewPointinfoActivity.this,
							PhotoWallActivity.class);
					intent.putExtra("index", 0);
					intent.putExtra("images", (Serializable)albumList);
					startActivity(intent);
				}
			});
		}else{
			// A null album list is swapped for an empty one, so later code and the photo wall
			// never receive null.
			albumList = new ArrayList<ImageItem>();
		}
		
		// Without info there are no other activities to show, so the method stops here.
		if (info == null) {
			return;
		}
		List<FeedInfo.Acts> acts = info.getActs();
		if (acts != null && acts.size() > 0) {
			otherPointData.clear();
			otherPointData.addAll(acts);
			if (otherPointAdapter == null) {
				otherPointAdapter = new HorizontalListViewAdapter(
						otherPointData, this, deviceWidth);
				pointinfo_other_view.setAdapter(otherPointAdapter);
			}else{
				otherPointAdapter.notifyDataSetChanged();
			}
		}else if(acts==null||acts.size()==0){
			// The whole other-activities row is hidden when the place has none.
			pointinfo_otherview_linear.setVisibility(View.GONE);
		}
		
	}
	@Override
	public void initListener() throws Exception {
		pointinfo_back.setOnClickListener(this);
		pointinfo_share.setOnClickListener(this);
		pointinfo_shop_logo.setOnClickListener(this);
		
		pointinfo_send.setOnClickListener(this);
		pointinfo_album_rel.setOnClickListener(this);
		pointinfo_call.setOnClickListener(this);
		pointinfo_map.setOnClickListener(this);
		pointinfo_location_dwei.setOnClickListener(this);
		pointinfo_comment_btn.setOnClickListener(this);
		
		pointinfo_comment_count.setOnClickListener(this);
		pointinfo_other_view.setOnItemClickListener(this);
		pointinfo_scrollview.setScrollListener(this);
	}
	//点击事件
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		// Each case accepts two ids, so the same action runs whichever of the two views is
		// registered with this listener.
		case R.id.pointinfo_back_text:
		case R.id.pointinfo_back:
			finish();
			break;
		case R.id.pointinfo_share_img:
		case R.id.pointinfo_share:
			try {
				shareMethod();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			break;
		case R.id.pointinfo_shop_logo:
			intent = new Intent(NewPointinfoActivity.this,WebViewActivity.class);
			intent.putExtra("url",info.getIntro_url());
			intent.putExtra("type",2);
			// The place introduction opens in a web view as type 2 with request code 100.
			startActivityForResult(intent, START_ACTIVITY_PAYMENT);
			break;
		case R.id.pointinfo_send:
			boolean isLogin=UserInfo.getInstance().isLogin();
			if (!isLogin) {
				String myPhoneNumber = FileHelper.getStringFromFile(
						Constants.REGISTER_AND_LOGIN, "myPhoneNumber");
				// A stored phone number picks the login screen that uses cached details; otherwise
				// the plain login screen opens.
				if(myPhoneNumber!=null){
					startActivity(new Intent(this, LoginWithCacheActivity.class));
				}else{
					startActivity(new Intent(this, LoginWithoutCacheActivity.class));
				}
			} else {
				intent = new Intent(NewPointinfoActivity.this,
						PublishActivitysActivity.class);
				// The publish screen gets the place's id and address parts, and this screen closes
				// after starting it.
				intent.putExtra("point_tag",1);
				intent.putExtra("point_id", info.getPoint_id());
				intent.putExtra("city", info.getCity());
				intent.putExtra("district", info.getDistrict());
				intent.putExtra("street", info.getStreet());
				intent.putExtra("location", info.getLocation());
				startActivity(intent);
				finish();
			}
			break;
		case R.id.pointinfo_location_map:
		case R.id.pointinfo_location_dwei://去到地址界面
			intent = new Intent(NewPointinfoActivity.this, MapActivity.class);
			intent.putExtra("judian", info.getJudian());
			intent.putExtra("location", info.getLocation());
			intent.putExtra("latitude", info.getLatitude());
			intent.putExtra("longitude", info.getLongitude());
			intent.putExtra("phone", info.getPhone());
			startActivity(intent);
			break;
		case R.id.pointinfo_call://打電話
			intent = new Intent(Intent.ACTION_DIAL);  
			// ACTION_DIAL only fills the dialer with the "tel:" number; the user still has to
			// place the call.
			Uri uri =Uri.parse("tel:"+info.getPhone());
			intent.setData(uri);
			startActivity(intent);
			break;
		case R.id.pointinfo_comment_btn://评论列表
			intent = new Intent(NewPointinfoActivity.this, ActivityCommentListActivity.class);
			intent.putExtra("point_id", info.getPoint_id());
			intent.putExtra("num", 1);
			// The average score is converted to a float before being passed as "score"; the "view
			// all" link below starts the same screen with the same extras.
			float score = Float.valueOf(info.getScore_average());
			intent.putExtra("score", score);
			startActivity(intent);
			break;
		case R.id.pointinfo_comment_count://查看更多评论
			intent = new Intent(NewPointinfoActivity.this, ActivityCommentListActivity.class);
			intent.putExtra("point_id", info.getPoint_id());
			intent.putExtra("num", 1);
			float score1 = Float.valueOf(info.getScore_average());
			intent.putExtra("score", score1);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	//服务器请求成功后执行
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			//加载地点详细信息
			if("pointinfo".equals(actionName)){
				// A non-null "pointinfo" result replaces info entirely and redraws the screen.
				info=(PointInfo)object;
				if(info!=null){
					fillView();
				}
			}else if ("pointalbumList".equals(actionName)) {
				//地點圖片專輯
				List<Map<String, Object>> list = (List<Map<String, Object>>) object;
				// A non-null album result rebuilds albumList from scratch, so earlier entries are
				// discarded before the redraw.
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
					fillView();
				}
			}else if("point_comment".equals(actionName)){
				//地點評論
				if(object!=null){
					CommentList commentList=(CommentList)object;
					// commList is the list last taken from info.getComment(), and commAdapter must
					// already exist from a fillView call before this runs.
					commList.clear();
					commList.addAll(commentList.getList());
					commAdapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void handleActionError(String actionName, Object object) {
		super.handleActionError(actionName, object);
	}
	/**
	 * Request code used when the introduction web page is opened.
	 */
	private final int START_ACTIVITY_PAYMENT = 100;
	/** 分享 */
	protected void shareMethod() throws Exception {
		// Sharing does nothing until info is set; the post uses the cover picture, the place name,
		// the share URL and the share title.
		if(info!=null){
			UMImage imag=new UMImage(this, info.getCpic());
			mSharePopWindow.setShowType(false, false);
			mSharePopWindow.setContext(imag, info
					.getPoint_name(), info.getShare_url(), info
					.getShare_title());
			mSharePopWindow.showPopWindow();
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		Intent intent = new Intent(NewPointinfoActivity.this, ActivityInfoActivity.class);
		// pos indexes otherPointData, which is the list the horizontal adapter displays.
		intent.putExtra("activity_id",otherPointData.get(pos).getActivity_id());
		startActivity(intent);
		
	}
	
	@Override
	public void scrollOritention(int oritention) {
		// Scrolling up fades the top bar in and scrolling down fades it out; the listeners in
		// initAnimaiton switch its visibility at the matching ends.
		if(oritention==OrientationScrollView.SCROLL_UP){//显示顶部栏
			pointinfo_top.setAnimation(animation);
			if(!false){
				pointinfo_top.startAnimation(animation);
			}
		}else if(oritention==OrientationScrollView.SCROLL_DOWN){//隐藏顶部栏
			pointinfo_top.setAnimation(animation_r);
			if(!false){
				pointinfo_top.startAnimation(animation_r);
			}
		}
	}
}
