/*
 * Shows a read-only profile of the user whose uid arrives in the launching intent, and offers
 * chat, friend requests, blacklisting and reporting for that user. The base activity hooks
 * initViewFromXML, initData, fillView and initListener bind the views. They fill the page from a
 * cached JSON file, then send requests through the personal-information provider. Each reply comes
 * back through handleActionSuccess keyed by an action name, which updates the shared info and
 * photoList fields that the click handlers later read. Friend, blacklist and report replies are
 * handed on to AddFriend_or_AddUserblack.
 */
package com.quaravel.app.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.Gson;
import com.quaravel.app.Constants;
import com.quaravel.app.R;
import com.quaravel.app.adapter.SelectPhotoGridViewAdapter;
import com.quaravel.app.core.MyGsonBuilder;
import com.quaravel.app.core.ScreenManager;
import com.quaravel.app.customview.MyDialog;
import com.quaravel.app.customview.MyScrollView;
import com.quaravel.app.http.ImageUpLoader;
import com.quaravel.app.models.CommonKeyValue;
import com.quaravel.app.models.ImageItem;
import com.quaravel.app.models.Personal_Data;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.pay.UploadLogTools;
import com.quaravel.app.requestporvider.RequestActivityPorvider;
import com.quaravel.app.requestporvider.RequestPersonalInformationPorvider;
import com.quaravel.app.ui.others.activity.OtherActivitysActivity;
import com.quaravel.app.ui.others.activity.OthersDynamicActivity;
import com.quaravel.app.utils.BitmapUtils;
import com.quaravel.app.utils.FileHelper;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.ImageUrlUtils;
import com.quaravel.app.utils.JsonUtils;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.MyDialogView;
import com.quaravel.app.utils.PreferenceHelper;
import com.quaravel.app.utils.ShowBlackListReportDialog;
import com.quaravel.app.utils.ShowReportDialog;
import com.quaravel.app.utils.UnitConversionUtils;
import com.quaravel.app.customview.HorizontalListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点击别人进来看的详细信息
 * 
 */
public class LookAtOthersInformation extends BaseActivity implements
		View.OnClickListener {

	private TextView tv_title_name;
	private TextView lv_number_tv;
	private ImageView look_other_avater;
	private ImageView look_other_avater_bj;
	private TextView tv_name;
	private TextView tv_age;
	private TextView tv_jushuo;
	private TextView tv_activity;
	private TextView tv_juli;
	private LinearLayout mBlacklistlinear;
	private LinearLayout mAddfriendlinear;
	private LinearLayout mDialoguelinear;
	private String mTitleName;
	private TextView tv_xingzuo, tv_time;
	private String uid;
	private EditText sign, company, school, home, hobbay, place, user_intro;
	/**
	 * Profile of the viewed user, first parsed from the cached file and later replaced by the
	 * getinfro reply; the click handlers read its flags, so it stays null until one of those has
	 * arrived.
	 */
	private Personal_Data info;
	private RequestPersonalInformationPorvider porvider;
	private RelativeLayout relativie_layout_look;
	private TextView title_float;
	private HorizontalListView photoGridview;
	private SelectPhotoGridViewAdapter photoAdapter;
	private TextView tv_juba_number;
	/**
	 * Position in photoList of the first image whose is_cover is "1", set from the
	 * get_user_avatars reply; stays 0 when no cover is found and is the start index for the avatar
	 * photo wall.
	 */
	private int selet_index;
	private LinearLayout botton_three_button;

	/**
	 * Request code for the album picker, matched in onActivityResult.
	 */
	private final int RESULT_IMAGE_FLAG = 0X1002;
	private List<CommonKeyValue> affectiveStateList = new ArrayList<CommonKeyValue>();
	private TextView affective_state;
	private LinearLayout activity_other;
	private TextView activity_tv_xian;
	private TextView tv_group;
	/**
	 * Photos of the viewed user, shared by the grid adapter, the avatar tap, the upload walk and
	 * onActivityResult; avatar replies replace its contents and picker results append to it.
	 */
	private List<ImageItem> photoList = new ArrayList<ImageItem>();
	/**
	 * Upper bound on photos; the album picker is told the room left, maxNum minus the current
	 * count.
	 */
	private final int maxNum = 9;
	/**
	 * Path of the cover image passed to the chat screen; stays empty when no photo has is_cover
	 * "1".
	 */
	private String recevier_avatar = "";
	/**
	 * Height of the collapsing header, refreshed on every global layout pass and read by the
	 * scroll handler.
	 */
	private int height4;

	@Override
	public void initViewFromXML() throws Exception {
		// Registers this screen on the screen manager's cache stack before the layout is set.
		ScreenManager.getScreenManager().pushCacheActivityStack(this);
		setContent(R.layout.activity_look_at_other_userinfo);
		hideTitleBar();
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		lv_number_tv = (TextView) findViewById(R.id.lv_number_tv);
		look_other_avater = (ImageView) findViewById(R.id.look_other_avater);
		look_other_avater_bj = (ImageView) findViewById(R.id.look_other_avater_bj);
		tv_jushuo = (TextView) findViewById(R.id.tv_jushuo);
		tv_activity = (TextView) findViewById(R.id.tv_activity);
		tv_group = (TextView) findViewById(R.id.tv_group);
		tv_juba_number = (TextView) findViewById(R.id.tv_juba_number);
		tv_age = (TextView) findViewById(R.id.tv_age);
		tv_xingzuo = (TextView) findViewById(R.id.tv_xingzuo);
		tv_juli = (TextView) findViewById(R.id.tv_juli);
		tv_time = (TextView) findViewById(R.id.tv_time);
		sign = (EditText) findViewById(R.id.sign);
		affective_state = (TextView) findViewById(R.id.affective_state);
		company = (EditText) findViewById(R.id.company);
		school = (EditText) findViewById(R.id.school);
		home = (EditText) findViewById(R.id.home);
		hobbay = (EditText) findViewById(R.id.hobbay);
		place = (EditText) findViewById(R.id.place);
		user_intro = (EditText) findViewById(R.id.user_intro);
		photoGridview = (HorizontalListView) findViewById(R.id.photo_gridview);
		activity_other = (LinearLayout) findViewById(R.id.activity_other);
		activity_tv_xian = (TextView) findViewById(R.id.activity_tv_xian);
		botton_three_button = (LinearLayout) findViewById(R.id.botton_three_button);
		mDialoguelinear = (LinearLayout) findViewById(R.id.dialoguelinear);
		mAddfriendlinear = (LinearLayout) findViewById(R.id.addfriendlinear);
		mBlacklistlinear = (LinearLayout) findViewById(R.id.blacklistlinear);
		relativie_layout_look = (RelativeLayout) findViewById(R.id.relativie_layout_look);
		final MyScrollView scrollView = (MyScrollView) this
				.findViewById(R.id.scrollView);
		final View top_first_layout = findViewById(R.id.top_first_layout);
		final View top_first_layout1 = findViewById(R.id.top_first_layout1);
		// The header height is re-read on every layout pass, since a view's height is only known
		// once it has been laid out.
		top_first_layout1.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						height4 = top_first_layout1.getHeight();
					}
				});
		// Negative top padding pushes the floating header up by its own height so it starts
		// hidden.
		top_first_layout.setPadding(0, -height4, 0, 0);
		// Slides the floating header in as the page scrolls: with height4 of 100, scrollY 40 gives
		// padding -60, scrollY 150 gives 0, and scrollY 0 or less hides it fully again at -100.
		scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
			@Override
			public void onScroll(int scrollY) {
				top_first_layout.setVisibility(View.VISIBLE);
				if (scrollY > height4) {
					top_first_layout.setPadding(0, 0, 0, 0);
				} else {
					top_first_layout.setPadding(0, (-height4) + scrollY, 0, 0);
				}
				if (scrollY <= 0) {
					top_first_layout.setPadding(0, -height4, 0, 0);
				} else if (scrollY >= height4) {
				}
			}
		});
		mTitleName = getIntent().getStringExtra("name");
		uid = getIntent().getStringExtra("uid");
		// On the signed-in user's own profile, the chat, friend and blacklist bar and the
		// add-friend button are hidden, and the scroll view is re-laid with a 20 px bottom margin.
		if (uid.equals(UserInfo.getInstance().getUid())) {
			botton_three_button.setVisibility(View.GONE);
			findViewById(R.id.button_add_friend).setVisibility(View.GONE);

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			lp.setMargins(0, 0, 0, 20);

			scrollView.setLayoutParams(lp);
		}
		// Posted so the jump to the top runs after the scroll view has been laid out.
		scrollView.post(new Runnable() {
			public void run() {
				scrollView.fullScroll(View.FOCUS_UP);
			}
		});
		tv_name = (TextView) findViewById(R.id.tv_name);
		title_float = (TextView) findViewById(R.id.title_float);
	}

	@Override
	public void initData() throws Exception {
		// The provider reports back to this activity, which is why every request below ends up in
		// the handleAction callbacks.
		porvider = new RequestPersonalInformationPorvider(this, this);
		tv_title_name.setText(mTitleName);
		tv_juba_number.setText(uid);
		// Cached reply for this uid; when present, its data part is parsed and shown at once, so
		// the page is filled before the network reply arrives.
		String otherUser = FileHelper.getStringFromFile(
				Constants.SD_DETAILS_USER_Path, uid);
		if (!TextUtils.isEmpty(otherUser)) {
			String dataStr = JsonUtils.getSuccessData(otherUser, "data");
			Gson gson = new MyGsonBuilder().createGson();
			info = gson.fromJson(dataStr, Personal_Data.class);
			// A display failure is logged and uploaded instead of aborting the rest of initData.
			try {
				showOtherUserMessage();
			} catch (Exception e) {
				e.printStackTrace();
				UploadLogTools.uploadLogMessage(e, this, "显示用户信息", "");
			}
		}
		// Three requests follow; their replies arrive in handleActionSuccess under the action
		// names getinfro, requestMYavatar and get_user_avatars.
		porvider.requestInfro(uid, "getinfro",
				PreferenceHelper.getString("login_type", ""));
		porvider.getUserAvatars("requestMYavatar", uid, "");
		affectiveStateList.add(new CommonKeyValue("保密", "保密"));
		affectiveStateList.add(new CommonKeyValue("单身", "单身"));
		affectiveStateList.add(new CommonKeyValue("恋爱中", "恋爱中"));
		affectiveStateList.add(new CommonKeyValue("已婚", "已婚"));
		affectiveStateList.add(new CommonKeyValue("同性", "同性"));
		porvider.getUserAvatars("get_user_avatars", uid,
				PreferenceHelper.getString("login_type", ""));
	}

	/**
	 * Loads the avatar from the headerPic extra before any profile reply, clears the hints and
	 * disables the edit fields so the page reads as a profile rather than a form.
	 */
	@Override
	public void fillView() throws Exception {
		/** 设置用户信息 **/
		ImageLoaderUtils.getinstance(this).getRoundedCornerBitmap(
				look_other_avater,
				ImageUrlUtils.getQiNiuUrl(getIntent().getStringExtra(
						"headerPic"), 6, deviceWidth, deviceHeight),
				R.drawable.default_head_icon2);
		sign.setHint("");
		affective_state.setHint("");
		company.setHint("");
		school.setHint("");
		home.setHint("");
		hobbay.setHint("");
		place.setHint("");
		user_intro.setHint("");
		sign.setEnabled(false);
		company.setEnabled(false);
		school.setEnabled(false);
		home.setEnabled(false);
		hobbay.setEnabled(false);
		place.setEnabled(false);
		user_intro.setEnabled(false);
	}

	@Override
	public void initListener() throws Exception {

		// Opens the viewed user's groups, keyed by uid.
		findViewById(R.id.his_group).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(LookAtOthersInformation.this,
						HisGroupsActivity.class);
				it.putExtra("uid", uid);
				startActivity(it);
			}
		});
		title_float.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// Opens the viewed user's posts with tag 2 and the same uid.
		findViewById(R.id.ll_jushuo).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(LookAtOthersInformation.this,
								OthersDynamicActivity.class);
						intent.putExtra("uid", uid);
						intent.putExtra("tag", 2);
						startActivity(intent);
					}
				});
		findViewById(R.id.linear_his_activity).setOnClickListener(this);
		findViewById(R.id.button_add_friend).setOnClickListener(this);
		findViewById(R.id.he_activity_linearlayout).setOnClickListener(this);
		mBlacklistlinear.setOnClickListener(this);
		mAddfriendlinear.setOnClickListener(this);
		mDialoguelinear.setOnClickListener(this);
		relativie_layout_look.setOnClickListener(this);
		findViewById(R.id.titlebar_left_view).setOnClickListener(this);
		// A position equal to photoList.size(), one past the last photo, opens the album picker
		// for the room left (4 photos gives 5); any other position opens the photo wall at that
		// index.
		photoGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == photoList.size()) {
					Intent intent = new Intent(LookAtOthersInformation.this,
							PhotoAlbumActivity.class);
					intent.putExtra("maxNum", maxNum - photoList.size());
					startActivityForResult(intent, RESULT_IMAGE_FLAG);
				} else {
					Intent intent = new Intent(LookAtOthersInformation.this,
							PhotoWallActivity.class);
					intent.putExtra("images", (ArrayList) photoList);
					intent.putExtra("index", position);
					startActivity(intent);
				}
			}
		});
		look_other_avater.setOnClickListener(this);
	}

	/**
	 * Every provider request shows a loading dialog when it starts, and handleActionFinish
	 * dismisses it.
	 */
	@Override
	public void handleActionStart(String actionName, Object object) {
		super.handleActionStart(actionName, object);
		showLoadingDialog();
	}

	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		dismissDialog();
	}

	/**
	 * Dispatches each reply by action name. After the matching branch, every reply is also passed
	 * to AddFriend_or_AddUserblack. Any exception is logged and uploaded so one bad reply does not
	 * end the screen.
	 */
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			if ("getinfro".equals(actionName)) {
				info = (Personal_Data) object;
				// A friend flag of "1" hides the add-friend button before the fields are filled.
				if (info.getIs_friend().equals("1")) {
					findViewById(R.id.button_add_friend)
							.setVisibility(View.GONE);
				}
				// 填充用户数据
				try {
					showOtherUserMessage();
				} catch (Exception e) {
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e, this, "显示用户信息", "");
				}
			} else if ("saveuserInfo".equals(actionName)) {
				showToast("保存成功");
				finish();
			} else if ("uploadImage".equals(actionName)) {
				// Walks photoList in order: the first unselected item is marked selected, and the
				// next unselected one after it is uploaded as a thumbnail made by BitmapUtils.
				// With items [selected, A, B], A is marked and B's path is uploaded; with only
				// [selected, A], A is marked and nothing is uploaded.
				boolean isOk = true;
				boolean isPre = true;
				String imagePath = null;
				for (ImageItem item : photoList) {
					if (!item.isSelected && isPre) {
						isPre = false;
						item.isSelected = true;
					} else if (!item.isSelected && !isPre) {
						isOk = false;
						imagePath = item.imagePath;
						break;
					}
				}
				if (!isOk && imagePath != null) {
					ImageUpLoader upLoader = new ImageUpLoader(this, this);
					try {
						upLoader.uploadImage(new File(BitmapUtils
								.getThumbUploadPath(imagePath, 800,
										Constants.IMAGE_MAX_SIZE)), 1, 1, "-1");
					} catch (Exception e) {
						e.printStackTrace();
						UploadLogTools.uploadLogMessage(e, this, "上传聚点图片",
								"");
					}
				}
			} else if ("requestMYavatar".equals(actionName)) {
				// Replaces the photos and builds a new adapter, then takes the first cover image's
				// path as the chat avatar.
				List<ImageItem> tempList = (ArrayList<ImageItem>) object;
				photoList.clear();
				photoList.addAll(tempList);
				try {
					setAdapterTouXiang();
				} catch (Exception e) {
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e, this, "个人资料头像", "");
				}
				for (ImageItem i : photoList) {
					if (!TextUtils.isEmpty(i.is_cover)
							&& i.is_cover.equals("1")) {
						recevier_avatar = i.imagePath;
						break;
					}
				}
			} else if ("get_user_avatars".equals(actionName)) {
				// Records the first cover's position and replaces the photos; a null or empty
				// reply leaves both untouched, and the adapter is not rebuilt here.
				List<ImageItem> tempList = (ArrayList<ImageItem>) object;
				if (tempList != null && !tempList.isEmpty()) {
					for (int i = 0; i < tempList.size(); i++) {
						if ("1".equals(tempList.get(i).is_cover)) {
							selet_index = i;
							break;
						}
					}
					photoList.clear();
					photoList.addAll(tempList);
				}
			}
			// Runs for every action name; only AddFriend, Add_Userblack and JuBao do anything
			// there.
			try {
				AddFriend_or_AddUserblack(actionName, object);
			} catch (Exception e) {
				MLog.e("lgh", "加好友结果和拉黑名单");
				e.printStackTrace();
				UploadLogTools.uploadLogMessage(e, this, "加好友结果和拉黑名单", "");
			}
		} catch (Exception e) {
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e, this, "数据返回出错", "");
		}
	}

	/** 设置男女图标 */
	public void setBoyOrGirl(TextView tv, String sex) {
		// Bounds are set from each drawable's minimum size because setCompoundDrawables draws with
		// the bounds it is given; sex "0" gets the girl icon and any other value gets the boy
		// icon.
		Drawable girl = getResources().getDrawable(R.drawable.girl);
		Drawable boy = getResources().getDrawable(R.drawable.boy);
		girl.setBounds(0, 0, girl.getMinimumWidth(), girl.getMinimumHeight());
		boy.setBounds(0, 0, boy.getMinimumWidth(), boy.getMinimumHeight());
		if (sex.equals("0")) {
			tv.setCompoundDrawables(girl, null, null, null);
		} else {
			tv.setCompoundDrawables(boy, null, null, null);
		}
	}

	/** 显示别人的信息 */
	private void showOtherUserMessage() throws Exception {
		// Fills every field from info; both image URLs go through getQiNiuUrl with the device
		// size, with different size codes for background and avatar.
		tv_title_name.setText(info.getUname());
		TextView tv_group = (TextView) findViewById(R.id.tv_group);
		tv_group.setText(info.getGroup_count());
		ImageLoaderUtils.getinstance(getApplicationContext()).getImage(
				look_other_avater_bj,
				ImageUrlUtils.getQiNiuUrl(info.getBg_img(), 10, deviceWidth,
						deviceHeight), R.drawable.default_image);
		ImageLoaderUtils.getinstance(getApplicationContext())
				.getRoundedCornerBitmap(
						look_other_avater,
						ImageUrlUtils.getQiNiuUrl(info.getAvatar(), 11,
								deviceWidth, deviceHeight),
						R.drawable.default_head_icon2);
		lv_number_tv.setText("LV" + info.getLv_number());
		tv_name.setText(info.getUname() + "LV" + info.getLv_number());
		tv_age.setText(info.getAge());
		setBoyOrGirl(tv_age, info.getSex());
		tv_jushuo.setText(info.getFeed_count());
		tv_activity.setText(info.getApply_count());
		tv_juli.setText(info.getDistance());
		tv_time.setText(info.getTime());
		// Each text field follows one rule: an empty value gets this placeholder as its hint,
		// otherwise its row is made visible and the text set. Hobby, place and intro also reveal
		// the activity_other section and its divider.
		String text = "这家伙很懒，没留下任何信息";
		if (TextUtils.isEmpty(info.getSign())) {
			sign.setHint(text);
		} else {
			findViewById(R.id.sign_view).setVisibility(View.VISIBLE);
			sign.setText(info.getSign());
		}
		if (TextUtils.isEmpty(info.getAffective_state())) {
			affective_state.setHint(text);
		} else {
			findViewById(R.id.affective_state_view).setVisibility(View.VISIBLE);
			affective_state.setText(info.getAffective_state());
		}

		if (TextUtils.isEmpty(info.getCompany())) {
			company.setHint(text);
		} else {
			findViewById(R.id.company_view).setVisibility(View.VISIBLE);
			company.setText(info.getCompany());
		}

		if (TextUtils.isEmpty(info.getSchool())) {
			school.setHint(text);
		} else {
			findViewById(R.id.school_view).setVisibility(View.VISIBLE);
			school.setText(info.getSchool());
		}

		if (TextUtils.isEmpty(info.getHome())) {
			home.setHint(text);
		} else {
			findViewById(R.id.home_view).setVisibility(View.VISIBLE);
			home.setText(info.getHome());
		}

		if (TextUtils.isEmpty(info.getHobbay())) {
			hobbay.setHint(text);
		} else {
			findViewById(R.id.hobbay_view).setVisibility(View.VISIBLE);
			activity_other.setVisibility(View.VISIBLE);
			activity_tv_xian.setVisibility(View.VISIBLE);
			hobbay.setText(info.getHobbay());
		}

		if (TextUtils.isEmpty(info.getPlace())) {
			place.setHint(text);
		} else {
			findViewById(R.id.place_view).setVisibility(View.VISIBLE);
			activity_other.setVisibility(View.VISIBLE);
			activity_tv_xian.setVisibility(View.VISIBLE);
			place.setText(info.getPlace());
		}

		if (TextUtils.isEmpty(info.getUser_intro())) {
			user_intro.setHint(text);
		} else {
			findViewById(R.id.user_intro_view).setVisibility(View.VISIBLE);
			activity_other.setVisibility(View.VISIBLE);
			activity_tv_xian.setVisibility(View.VISIBLE);
			user_intro.setText(info.getUser_intro());
		}
		// Birthday is split on "-" and parts 1 and 2 are read as month and day, so "1990-03-25"
		// gives month 3 and day 25; 25 is not before arr[2] of 21, so the sign index is 3.
		if (!TextUtils.isEmpty(info.getBirthday())) {
			String[] data = info.getBirthday().split("-");
			int index = getAstro(Integer.parseInt(data[1]),
					Integer.parseInt(data[2]));
			tv_xingzuo.setText(astro[index]);
			tv_xingzuo.setCompoundDrawablesWithIntrinsicBounds(
					astro_pic[index], 0, 0, 0);
		}
	}

	/** 设置头像 **/
	public void setAdapterTouXiang() throws Exception {
		// Each thumbnail is a fifth of the screen width minus the dip2px value of 40; if that
		// value is 120 px, a 1080 px screen gives (1080 - 120) / 5 = 192 px.
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int w = wm.getDefaultDisplay().getWidth();
		final int ITEMVIEW_WITH = (w - UnitConversionUtils.dip2px(this, 40.0F)) / 5;
		photoAdapter = new SelectPhotoGridViewAdapter(this, photoList,
				ITEMVIEW_WITH);
		photoGridview.setAdapter(photoAdapter);
	}

	/**
	 * All clicks run inside one try, so any failure is logged and uploaded instead of propagating.
	 */
	@Override
	public void onClick(View view) {
		try {
			switch (view.getId()) {
			case R.id.titlebar_left_view:
				finish();
				break;
			case R.id.look_other_avater:
				// The photo wall opens at the cover index only when photos have loaded; with none,
				// the tap does nothing.
				if (photoList.size() > 0) {
					Intent intent = new Intent(
							LookAtOthersInformation.this,
							SentEventPhotoWallActivity.class);
					intent.putExtra("images", (ArrayList) photoList);
					intent.putExtra("index", selet_index);
					intent.putExtra("delete_is_send_request", true);
					intent.putExtra("uid",
							getIntent().getStringExtra("uid"));
					intent.putExtra("flag", "1");
					startActivity(intent);
				}
				break;
			case R.id.button_add_friend:
				// A blacklisted user only gets a toast and an existing friend only gets the bar
				// recoloured; otherwise a logged-in user gets the friend-request dialog.
				if (info.getIs_black().equals("1")) {
					showToast("请先将该用户移除黑名单再添加！");
					break;
				} else if (info.getIs_friend().equals("1")) {
					mAddfriendlinear
							.setBackgroundColor(getResources().getColor(
									R.color.shihuise));
					break;
				}
				if (isLogin()) {
					ShowAddFriendsDialog();
				}
				break;
			case R.id.linear_his_activity:
				Intent it = new Intent(LookAtOthersInformation.this,
						OtherActivitysActivity.class);
				it.putExtra("uid", uid);
				startActivity(it);
				break;
			case R.id.dialoguelinear:
				if (info.getIs_friend().equals("1")) {
					mAddfriendlinear.setBackgroundColor(getResources()
							.getColor(R.color.gray));
				}
				// Chat opens only when is_blacked is "0"; any other value shows a refusal toast.
				if (info.getIs_blacked().equals("0")) {
					chat();
				} else {
					showToast("对方拒绝您给他发消息");
				}
				break;
			case R.id.blacklistlinear:
				if (info.getIs_friend().equals("1")) {
					mAddfriendlinear
							.setBackgroundColor(getResources().getColor(
									R.color.shihuise));
				}
				if (isLogin()) {
					ShowBlackReportDialog();
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e, this, "点击按钮出错了", "");
		}
	}

	/**
	 * Adds the viewed user's chat username to the EaseMob blacklist; it runs on its own thread
	 * after a blacklist reply, and failures are only printed.
	 */
	Runnable runn = new Runnable() {

		@Override
		public void run() {
			try {
				EMContactManager.getInstance().addUserToBlackList(
						info.getHx_uname(), false);
			} catch (EaseMobException e) {
				e.printStackTrace();
			}
		}
	};

	// 进入聊天页面
	private void chat() throws Exception {
		// Needs a login and a non-empty chat username. The extras carry the receiver's chat id,
		// nickname and uid, the cover path and the signed-in user's chat username.
		if (isLogin()) {
			if (info != null && !TextUtils.isEmpty(info.getHx_uname())) {
				Intent ii = new Intent(LookAtOthersInformation.this,
						GroupChatActivity.class);
				MLog.e("yyg", "用户名:" + info.getHx_uname() + "  昵称："
						+ info.getHx_nickname());
				ii.putExtra("recevier_id", info.getHx_uname());
				ii.putExtra("recevier_name", info.getHx_nickname());
				ii.putExtra("fid", info.getUid());
				ii.putExtra("is_group", false);
				ii.putExtra("recevier_avatar", recevier_avatar);
				ii.putExtra("my_id",
						PreferenceHelper.getString("hx_username", ""));
				startActivity(ii);
			} else {
				showToast("");
			}
		}
	}

	/**
	 * Thirteen icons indexed by getAstro's result; index 0 and index 12 hold the same entry, so
	 * both ends of the year map to one sign.
	 */
	private int astro_pic[] = new int[] { R.drawable.star_mojie,
			R.drawable.star_shuiping, R.drawable.star_shuangyu,
			R.drawable.star_baiyang, R.drawable.star_jingnu,
			R.drawable.star_shuangzi, R.drawable.star_juxie,
			R.drawable.star_shizi, R.drawable.star_chunv,
			R.drawable.star_tiancheng, R.drawable.star_tianxie,
			R.drawable.star_sheshou, R.drawable.star_mojie };

	/**
	 * Names for the same 13 indices as astro_pic; the first and last are again the same.
	 */
	private String[] astro = new String[] { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座",
			"双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座" };

	public int getAstro(int month, int day) {
		// arr[m-1] is the split day of month m. Starting from index month, a day before the split
		// steps back one. Jan 10 gives 10 < 20, so index 0; Dec 25 gives 25 >= 22, so index 12,
		// the same sign. Month must be 1 to 12 for the lookup.
		int[] arr = new int[] { 20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22 };// 两个星座分割日
		int index = month;
		// 所查询日期在分割日之前，索引-1，否则不变
		if (day < arr[index - 1]) {
			index = index - 1;
		}
		// 返回星座索引
		return index;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful album-picker result is handled: picked images are appended unselected
		// and the adapter, if built, is refreshed.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		case RESULT_IMAGE_FLAG:
			if (data != null) {
				try {
					List<ImageItem> tempList = (List<ImageItem>) data
							.getSerializableExtra("images");
					if (tempList != null) {
						for (ImageItem item : tempList) {
							item.isSelected = false;
							photoList.add(item);
						}
					}
					if (photoAdapter != null) {
						photoAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					UploadLogTools.uploadLogMessage(e, this, "回调出错",
							"RESULT_OK");
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Confirm dialog. With flag true the positive button opens the friend-request dialog;
	 * otherwise it sends the blacklist request, whose reply arrives as Add_Userblack.
	 */
	private void showDialogExitActivity(String str, final boolean flag)
			throws Exception {
		MyDialogView.Builder builder = new MyDialogView.Builder(
				LookAtOthersInformation.this);
		builder.setTitleVisibility(View.GONE);
		builder.setMessage(str);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (flag) {
					try {
						ShowAddFriendsDialog();
					} catch (Exception e) {
						MLog.e("lgh", "加好友出错");
						e.printStackTrace();
						UploadLogTools.uploadLogMessage(e,
								LookAtOthersInformation.this, "加好友出错", "");
					}
					dialog.dismiss();
				} else {
					porvider.requestPullTheBlack("Add_Userblack", uid);
					dialog.dismiss();
				}

			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setButtonlayout(new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}

		});
		MyDialogView dialog = builder.create();
		dialog.setAnimation(R.style.dialog_animation);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * The typed reason is sent with the AddFriend request when the positive button is pressed; an
	 * empty reason is sent as it is.
	 */
	private void ShowAddFriendsDialog() throws Exception {
		View contentView = View.inflate(LookAtOthersInformation.this,
				R.layout.modify_edittext_view, null);
		final EditText nEditText = (EditText) contentView
				.findViewById(R.id.edittext);
		nEditText.setInputType(InputType.TYPE_CLASS_TEXT);
		nEditText.setText("");
		nEditText.setHint("请输入添加理由");
		MyDialog.Builder builder = new MyDialog.Builder(
				LookAtOthersInformation.this);
		builder.setTitle("好友验证");
		builder.setContentView(contentView);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				porvider.requestAddFriend("AddFriend", uid, nEditText.getText()
						.toString());
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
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
	 * AddFriend shows the reply's desc field. Add_Userblack deletes the conversation, starts the
	 * blacklist thread, returns RESULT_OK and closes the screen. JuBao shows the reply text, and
	 * any other action name does nothing.
	 */
	private void AddFriend_or_AddUserblack(String actionName, Object object)
			throws Exception {
		if (actionName.equals("AddFriend")) {
			try {
				JSONObject resuslt = new JSONObject(object.toString());
				String desc = resuslt.optString("desc");
				showToast(desc);
			} catch (JSONException e) {
				MLog.e("lgh", "添加好友出错");
				e.printStackTrace();
				UploadLogTools.uploadLogMessage(e, this, "添加好友", "AddFriend");
			}
		} else if (actionName.equals("Add_Userblack")) {
			// 如果添加黑名单，删除会话
			EMChatManager.getInstance().deleteConversation(info.getHx_uname(),
					false, true);
			// The chat-server blacklist call runs off the main thread, after the local
			// conversation is gone.
			new Thread(runn).start();
			showToast("添加黑名单成功");
			setResult(RESULT_OK);
			finish();
		} else if (actionName.equals("JuBao")) {
			showToast(object.toString());
		}
	}

	/**
	 * 拉黑或举报
	 * **/
	private void ShowBlackReportDialog() throws Exception {
		// The negative button leads to the blacklist confirmation and the cancel button to the
		// report categories; each closes this dialog afterwards.
		ShowBlackListReportDialog.Builder builder = new ShowBlackListReportDialog.Builder(
				LookAtOthersInformation.this);
		builder.setNegativeButton(new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					showDialogExitActivity(
							"拉黑后将不会收到对方发来的消息，可在“设置—黑名单”中解除，是否拉黑？", false);
				} catch (Exception e) {
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e,
							LookAtOthersInformation.this, "拉黑", mTitleName);
				}
				dialog.dismiss();
			}
		});
		builder.setCancelveButton(new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				try {
					ShowDialog();
				} catch (Exception e) {
					MLog.e("lgh", "显示举报对话框");
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e,
							LookAtOthersInformation.this, e.toString(),
							mTitleName);
				}
				dialog.dismiss();
			}
		});
		ShowBlackListReportDialog dialog = builder.create();
		dialog.setAnimation(R.style.dialog_animation);
		dialog.show();
	}

	/**
	 * Each of the four buttons closes the dialog and sends one fixed report category; failures are
	 * only logged.
	 */
	private void ShowDialog() throws Exception {
		ShowReportDialog.Builder builder = new ShowReportDialog.Builder(
				LookAtOthersInformation.this);
		builder.setNegativeButton(new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				try {
					requestJuBao("黄色");
				} catch (Exception e) {
					MLog.e("lgh", "黄色:" + e.toString());
				}
			}
		});
		builder.setCancelveButton(new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				try {
					requestJuBao("反动");
				} catch (Exception e) {
					MLog.e("lgh", "反动:" + e.toString());
				}
			}
		});
		builder.setPositiveButton(new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				try {
					requestJuBao("虚假");
				} catch (Exception e) {
					MLog.e("lgh", "虚假" + e.toString());
				}
			}
		});
		builder.setReportButton(new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				try {
					requestJuBao("暴力");
				} catch (Exception e) {
					MLog.e("lgh", "暴力" + e.toString());
				}
			}
		});
		ShowReportDialog dialog = builder.create();
		dialog.setAnimation(R.style.dialog_animation);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * 提交举报
	 * **/
	public void requestJuBao(String content) throws Exception {
		// Sends the report with an empty first argument and the category as content; the reply
		// comes back as JuBao.
		new RequestActivityPorvider(this, this).requestEventReport("", content,
				"JuBao");
	}
}
