/*
 * Shows the logged-in user's profile screen and routes taps on it to login, back, video playback
 * or the profile editor. On each resume it checks the login state held by UserInfo. When logged
 * in, it first fills the view from a cached JSON file and then asks
 * RequestPersonalInformationPorvider for fresh data. The "getinfro" success reply replaces the
 * shared info field and refills the same rows through setView. When logged out, it hides the
 * avatar and both info panels and shows the login view instead. The provider is created in
 * initData, so initData must have run before onResume uses it.
 */
package com.quaravel.app.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quaravel.app.Constants;
import com.quaravel.app.R;
import com.quaravel.app.activity.BaseActivity;
import com.quaravel.app.activity.EditorActivity;
import com.quaravel.app.activity.LoginActivity;
import com.quaravel.app.activity.PlayVideoActivity;
import com.quaravel.app.core.MyGsonBuilder;
import com.quaravel.app.models.Personal_Data;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.pay.UploadLogTools;
import com.quaravel.app.requestporvider.RequestPersonalInformationPorvider;
import com.quaravel.app.utils.FileHelper;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.ImageUrlUtils;
import com.quaravel.app.utils.JsonUtils;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.PreferenceHelper;
import com.quaravel.app.utils.PullScrollView;
import com.quaravel.app.utils.Tools;

import java.text.SimpleDateFormat;

public class MyHomeFragment extends BaseActivity {

	private TextView lv_number_textview, lv_name_textview, tv1, tv2, tv3, tv4, tv5, tv15, tv6, tv7, tv8, tv9, tv10, tv11, tv12, tv13, tv14;
	private TextView username_textview, //用户名
			account_textview, // 用户id
			registereddata_textview, //注册日期
			phone_textview, // 手机号
			email_textview, //邮箱
			sex_textview,  //性别
			birth_textview, //生日
			constellation_textview,  //星座
			hometown_textview,  //家乡
			position_tv,
			company_textview,   //公司
			school_textview,  //学校
			signature_textview,  //个性签名；
			emotion_textview,  //情感状态
			hobby_textview,  //个人爱好
			Oftengo_textview,  //常去
			explanation_textview;  //介绍
			
	private LinearLayout username_linearlayout,
			account_linearlayout,
			registereddata_linearlayout,
			email_linearlayout,
			phone_linearlayout,
			sex_linearlayout,
			birth_linearlayout,
			constellation_linearlayout,
			hometown_linearlayout,
			company_linearlayout,
			school_linearlayout,
			hobby_linearlayout,
			Oftengo_linearlayout,
			signature_linearlayout,
			emotion_linearlayout,
			explanation_linearlayout;
	private ImageView user_avatar_bj = null,            // 背景图
			my_imageview, play_video;
	/**
	 * login_view and the two info panels are toggled as opposites in onResume: login_view shows
	 * only when logged out, and the panels only when logged in.
	 */
	private View info_linearlayout, details_linearlayout, login_view;

	/**
	 * Latest profile, set either from the cached file in onResume or from the network reply. It
	 * stays null until one of them arrives, and both setView and the header click check for that.
	 */
	private Personal_Data info = null;
	private RequestPersonalInformationPorvider porvider;
	private PullScrollView pbscrollview;

	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.myhome);
		hideTitleBar();
		my_imageview = (ImageView) findViewById(R.id.my_imageview);
		play_video = (ImageView) findViewById(R.id.play_video);
		login_view = findViewById(R.id.login_view);
		info_linearlayout = findViewById(R.id.info_linearlayout);
		details_linearlayout = findViewById(R.id.details_linearlayout);
		// The avatar becomes a square 30% of the device width, truncated to int; for example, a
		// width of 1080 gives 324 x 324. It is centred through a RelativeLayout rule, so this
		// assumes its parent is a RelativeLayout.
		RelativeLayout.LayoutParams imageviewnewLayoutParams = new RelativeLayout.LayoutParams((int) (deviceWidth * 0.3), (int) (deviceWidth * 0.3));
		imageviewnewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		my_imageview.setLayoutParams(imageviewnewLayoutParams);
		account_textview = (TextView) findViewById(R.id.account_textview);
		account_linearlayout = (LinearLayout) findViewById(R.id.account_linearlayout);
		registereddata_textview = (TextView) findViewById(R.id.registereddata_textview);
		registereddata_linearlayout = (LinearLayout) findViewById(R.id.registereddata_linearlayout);
		username_textview = (TextView) findViewById(R.id.username_textview);
		username_linearlayout = (LinearLayout) findViewById(R.id.username_linearlayout);
		email_textview = (TextView) findViewById(R.id.email_textview);
		email_linearlayout = (LinearLayout) findViewById(R.id.email_linearlayout);
		phone_textview = (TextView) findViewById(R.id.phone_textview);
		phone_linearlayout = (LinearLayout) findViewById(R.id.phone_linearlayout);
		sex_textview = (TextView) findViewById(R.id.sex_textview);
		sex_linearlayout = (LinearLayout) findViewById(R.id.sex_linearlayout);
		birth_textview = (TextView) findViewById(R.id.birth_textview);
		birth_linearlayout = (LinearLayout) findViewById(R.id.birth_linearlayout);
		signature_textview = (TextView) findViewById(R.id.signature_textview);
		signature_linearlayout = (LinearLayout) findViewById(R.id.signature_linearlayout);
		emotion_textview = (TextView) findViewById(R.id.emotion_textview);
		emotion_linearlayout = (LinearLayout) findViewById(R.id.emotion_linearlayout);
		company_textview = (TextView) findViewById(R.id.company_textview);
		company_linearlayout = (LinearLayout) findViewById(R.id.company_linearlayout);
		school_textview = (TextView) findViewById(R.id.school_textview);
		school_linearlayout = (LinearLayout) findViewById(R.id.school_linearlayout);
		hometown_textview = (TextView) findViewById(R.id.hometown_textview);
		hometown_linearlayout = (LinearLayout) findViewById(R.id.hometown_linearlayout);
		hobby_textview = (TextView) findViewById(R.id.hobby_textview);
		hobby_linearlayout = (LinearLayout) findViewById(R.id.hobby_linearlayout);
		Oftengo_textview = (TextView) findViewById(R.id.Oftengo_textview);
		Oftengo_linearlayout = (LinearLayout) findViewById(R.id.Oftengo_linearlayout);
		explanation_textview = (TextView) findViewById(R.id.explanation_textview);
		explanation_linearlayout = (LinearLayout) findViewById(R.id.explanation_linearlayout);
		constellation_textview = (TextView) findViewById(R.id.constellation_textview);
		constellation_linearlayout = (LinearLayout) findViewById(R.id.constellation_linearlayout);
		lv_name_textview = (TextView) findViewById(R.id.lv_name_tv);
		lv_number_textview = (TextView) findViewById(R.id.lv_number_tv);
		tv1 = (TextView) findViewById(R.id.textview1);
		tv2 = (TextView) findViewById(R.id.textview2);
		tv3 = (TextView) findViewById(R.id.textview3);
		tv4 = (TextView) findViewById(R.id.textview4);
		tv5 = (TextView) findViewById(R.id.textview5);
		tv6 = (TextView) findViewById(R.id.textview6);
		tv7 = (TextView) findViewById(R.id.textview7);
		tv8 = (TextView) findViewById(R.id.textview8);
		tv9 = (TextView) findViewById(R.id.textview9);
		tv10 = (TextView) findViewById(R.id.textview10);
		tv11 = (TextView) findViewById(R.id.textview11);
		tv13 = (TextView) findViewById(R.id.textview13);
		tv14 = (TextView) findViewById(R.id.textview14);
		tv15 = (TextView) findViewById(R.id.textview15);
		position_tv = (TextView) findViewById(R.id.position_tv);
		user_avatar_bj = (ImageView) findViewById(R.id.user_avatar_bj);
		// Runs last because it passes user_avatar_bj, which must already have been looked up
		// above.
		setupView();
	}

	private void setupView() throws Exception {
		pbscrollview = (PullScrollView) findViewById(R.id.selfscrollview);
		pbscrollview.setImageView(user_avatar_bj);
	}

	@Override
	public void initData() throws Exception {
		// Kept in a field because onResume calls it on every resume to refresh the profile. Its
		// replies come back through handleActionSuccess under the action name passed to
		// requestInfro.
		porvider = new RequestPersonalInformationPorvider(this, this);
	}

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initListener() throws Exception {
		MyOnClickListener myOnClickListener = new MyOnClickListener();
		// These three views share one listener, which tells them apart by view id.
		findViewById(R.id.titlebar_right_editor_view).setOnClickListener(myOnClickListener);
		findViewById(R.id.titlebar_left_view).setOnClickListener(myOnClickListener);
		findViewById(R.id.user_head_layout).setOnClickListener(myOnClickListener);
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		// The base class handles the reply first. Only the "getinfro" action, the name used in
		// onResume, is handled here; any other action falls through unchanged.
		super.handleActionSuccess(actionName, object);
		try {
			if ("getinfro".equals(actionName)) {
				MLog.i("ph", "-----用户修改资料返回------------");
				// The reply object is cast to Personal_Data. A cast failure, or any exception from
				// setView, is caught below, logged and uploaded instead of crashing the screen.
				info = (Personal_Data) object;
				setView();
				return;
			}
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e, this, "MyHomeFragment-用户修改资料错误", "MyHomeFragment2-用户修改资料错误");
		}
	}

	/**
	 * 用户信息填充
	 */
	@Override
	public void onResume() {
		super.onResume();
		try {
			// Called before the login check on every resume.
			UserInfo.getInstance().restData();
			if (UserInfo.getInstance().isLogin()) {
				// The cache file is named by the "uid" extra of the launching intent and sits in
				// Constants.SD_DETAILS_USER_Path. An empty or missing result skips the cached
				// fill, and the screen waits for the network reply.
				String userInfoStr = FileHelper.getStringFromFile(Constants.SD_DETAILS_USER_Path, this.getIntent().getStringExtra("uid"));
				if (!TextUtils.isEmpty(userInfoStr)) {
					// Only the "data" member of the cached response is parsed into Personal_Data.
					// setView then shows the cached profile at once, before the network request
					// below returns.
					String dataStr = JsonUtils.getSuccessData(userInfoStr, "data");
					Gson gson = new MyGsonBuilder().createGson();
					info = gson.fromJson(dataStr, Personal_Data.class);
					setView();
				}
				MLog.e("yyg", "已经登录:");
				my_imageview.setVisibility(View.VISIBLE);
				login_view.setVisibility(View.GONE);
				info_linearlayout.setVisibility(View.VISIBLE);
				details_linearlayout.setVisibility(View.VISIBLE);
				// The request uses the uid from UserInfo rather than the intent extra, plus the
				// stored "login_type" preference, which defaults to "". Its reply replaces info
				// and runs setView again.
				porvider.requestInfro(UserInfo.getInstance().getUid(), "getinfro", PreferenceHelper.getString("login_type", ""));
			} else {
				MLog.e("yyg", "没有登录:");
				my_imageview.setVisibility(View.GONE);
				login_view.setVisibility(View.VISIBLE);
				info_linearlayout.setVisibility(View.GONE);
				details_linearlayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			MLog.e("xp", "个人数据填充错误");
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e, this, "Myhome-error", "Myhome-error");
		}
	}

	/**
	 * 设置个人信息
	 */
	private void setView() throws Exception {
		// Both conditions must hold; otherwise nothing changes and the rows keep what they showed
		// before.
		if (info != null && UserInfo.getInstance().isLogin()) {

			// The background and avatar URLs are built by ImageUrlUtils.getQiNiuUrl from the
			// stored image values, a mode number (10 or 11) and the screen size. Each call also
			// gets a fallback drawable resource.
			ImageLoaderUtils.getinstance(getApplicationContext()).getImage(user_avatar_bj, ImageUrlUtils.getQiNiuUrl(info.getBg_img(), 10, deviceWidth, deviceHeight),
					R.drawable.rectangle_default_icon);

			ImageLoaderUtils.getinstance(getApplicationContext()).getRoundedCornerBitmap(my_imageview, ImageUrlUtils.getQiNiuUrl(info.getAvatar(), 11, deviceWidth, deviceHeight),
					R.drawable.default_head_icon2);

			// getType() must not be null, or the exception reaches the caller's catch. Type "1"
			// shows the play icon, matching the header click, which plays the video only for type
			// "1".
			if (info.getType().equals("1")) {
				play_video.setVisibility(View.VISIBLE);
			} else {
				play_video.setVisibility(View.GONE);
			}

			// The account row shows the uid from UserInfo, not a field of info.
			if (!TextUtils.isEmpty(UserInfo.getInstance().getUid())) {
				account_linearlayout.setVisibility(View.VISIBLE);
				account_textview.setText(UserInfo.getInstance().getUid());
			} else {
				account_linearlayout.setVisibility(View.GONE);
			}

			@SuppressWarnings("unused")
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			// dateString stays "" unless the registration time parses. For example, r_time "abc"
			// throws NumberFormatException, which is caught here, so the row below is hidden.
			// Parsing through Long also normalises the text, so "007" becomes "7" before
			// formatting.
			String dateString = "";// 日期格式 
			try {
				MLog.e("yyg", "R_Time:" + UserInfo.getInstance().getR_time());
				String r_time = UserInfo.getInstance().getR_time();
				if (!TextUtils.isEmpty(r_time)) {
					Long time = Long.parseLong(r_time);
					dateString = Tools.formatMMddHHmm(time.toString());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The registration row shows only when formatting produced text.
			if (!dateString.equals("")) {
				registereddata_linearlayout.setVisibility(View.VISIBLE);
				registereddata_textview.setText(dateString);
			} else {
				registereddata_linearlayout.setVisibility(View.GONE);
			}

			// Every optional row follows the same rule: visible with the text when the field is
			// non-empty, otherwise GONE. Hiding is needed because setView runs more than once,
			// cached data first and then network data, so a field that becomes empty must hide a
			// row shown earlier.
			if (!TextUtils.isEmpty(info.getUser_name())) {
				username_linearlayout.setVisibility(View.VISIBLE);
				username_textview.setText(info.getUser_name());
			} else {
				username_linearlayout.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(info.getEmail())) {
				email_linearlayout.setVisibility(View.VISIBLE);
				email_textview.setText(info.getEmail());
			} else {
				email_linearlayout.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(info.getPhone())) {
				phone_linearlayout.setVisibility(View.VISIBLE);
				phone_textview.setText(info.getPhone());
			} else {
				phone_linearlayout.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(info.getSex())) {
				sex_linearlayout.setVisibility(View.VISIBLE);
				// A sex value of "1" shows 男. Any other non-empty value, such as "0" or "2", shows
				// 女.
				if (info.getSex().equals("1")) {
					sex_textview.setText("男");
				} else {
					sex_textview.setText("女");
				}
			} else {
				sex_linearlayout.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(info.getBirthday())) {
				birth_linearlayout.setVisibility(View.VISIBLE);
				birth_textview.setText(info.getBirthday());
			} else {
				birth_linearlayout.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(info.getSign())) {
				signature_linearlayout.setVisibility(View.VISIBLE);
				signature_textview.setText(info.getSign());
			} else {
				signature_linearlayout.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(info.getAffective_state())) {
				emotion_linearlayout.setVisibility(View.VISIBLE);
				emotion_textview.setText(info.getAffective_state());
			} else {
				emotion_linearlayout.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(info.getCompany())) {
				company_linearlayout.setVisibility(View.VISIBLE);
				company_textview.setText(info.getCompany());
			} else {
				company_linearlayout.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(info.getSchool())) {
				school_linearlayout.setVisibility(View.VISIBLE);
				school_textview.setText(info.getSchool());
			} else {
				school_linearlayout.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(info.getHome())) {
				hometown_linearlayout.setVisibility(View.VISIBLE);
				hometown_textview.setText(info.getHome());
			} else {
				hometown_linearlayout.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(info.getHobbay())) {
				hobby_linearlayout.setVisibility(View.VISIBLE);
				// position_tv is shown along with a non-empty hobby and hidden again with the
				// hobby row when a later profile has no hobby.
				position_tv.setVisibility(View.VISIBLE);
				hobby_textview.setText(info.getHobbay());
			} else {
				hobby_linearlayout.setVisibility(View.GONE);
				position_tv.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(info.getPlace())) {
				Oftengo_linearlayout.setVisibility(View.VISIBLE);
				Oftengo_textview.setText(info.getPlace());
			} else {
				Oftengo_linearlayout.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(info.getUser_intro())) {
				explanation_linearlayout.setVisibility(View.VISIBLE);
				explanation_textview.setText(info.getUser_intro());
			} else {
				explanation_linearlayout.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(info.getConstellation())) {
				constellation_linearlayout.setVisibility(View.VISIBLE);
				constellation_textview.setText(info.getConstellation());
			} else {
				constellation_linearlayout.setVisibility(View.GONE);
			}
			// The level name and number are set without an empty check. The number gets a " LV"
			// prefix, so 5 shows as " LV5".
			lv_name_textview.setText(info.getUname());
			lv_number_textview.setText(" LV" + info.getLv_number());
		}
	}

	public class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			try {
				// When logged out, any tap except back opens LoginActivity instead of its normal
				// action. Back still finishes the screen while logged out.
				if (!UserInfo.getInstance().isLogin() && v.getId() != R.id.titlebar_left_view) {
					Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
					startActivity(intent);
				}
				else{
				Intent intent;
				switch (v.getId()) {
				case R.id.login_button:  //登录按钮；
					intent = new Intent(getApplicationContext(), LoginActivity.class);
					startActivity(intent);
					break;
				case R.id.titlebar_left_view:  //返回按钮；
					finish();
					break;
				case R.id.user_head_layout:

					// info may still be null here if no cached or network profile has arrived yet.
					// In that case the tap does nothing.
					if (info != null && info.getType().equals("1")) {  //播放视频；
						intent = new Intent(MyHomeFragment.this, PlayVideoActivity.class);
						// The video address is passed to PlayVideoActivity as the "path" extra.
						intent.putExtra("path", info.getVideo_url());
						startActivity(intent);
					}
					break;
				case R.id.titlebar_right_editor_view:   //编辑信息；
					// The editor is opened in edit mode for the current UserInfo uid, with flag
					// "1" and request code 99.
					intent = new Intent(getApplicationContext(), EditorActivity.class);
					intent.putExtra("isEdit", true);
					intent.putExtra("uid", UserInfo.getInstance().getUid());
					intent.putExtra("flag", "1");
					startActivityForResult(intent, 99);
					break;
				default:
					break;
				}
				}
			} catch (Exception e) {
				// A failure in any click branch is logged and uploaded instead of crashing.
				e.printStackTrace();
				UploadLogTools.uploadLogMessage(e, MyHomeFragment.this, "主页点击 error", "主页点击 error");
			}
		}
	}


}
