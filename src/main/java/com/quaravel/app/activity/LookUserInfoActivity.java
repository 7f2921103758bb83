/*
 * Displays a user's profile, either another user's or the viewer's own, and lets the viewer start
 * a chat, send a friend request, blacklist or report that user, or add photos when opened in edit
 * mode. A cached JSON copy of the profile is read from a file and shown first, then fresh profile
 * and avatar requests go out through RequestPersonalInformationPorvider. Their results arrive in
 * handleActionSuccess, keyed by action name, and refill the screen through showOtherUserMessage
 * and setAdapterTouXiang. The fields info, photoList, uid and isEdit are shared by every handler,
 * and the friend, blacklist and report flows each chain two dialogs before a request is sent.
 */
package com.quaravel.app.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quaravel.app.Constants;
import com.quaravel.app.R;
import com.quaravel.app.adapter.SelectPhotoGridViewAdapter;
import com.quaravel.app.core.MyGsonBuilder;
import com.quaravel.app.core.ScreenManager;
import com.quaravel.app.customview.MyDialog;
import com.quaravel.app.http.ImageUpLoader;
import com.quaravel.app.models.CommonKeyValue;
import com.quaravel.app.models.ImageItem;
import com.quaravel.app.models.Personal_Data;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.pay.UploadLogTools;
import com.quaravel.app.requestporvider.RequestActivityPorvider;
import com.quaravel.app.requestporvider.RequestPersonalInformationPorvider;
import com.quaravel.app.utils.BitmapUtils;
import com.quaravel.app.utils.FileHelper;
import com.quaravel.app.utils.JsonUtils;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.MyDialogView;
import com.quaravel.app.utils.PreferenceHelper;
import com.quaravel.app.utils.ShowBlackListReportDialog;
import com.quaravel.app.utils.ShowReportDialog;
import com.quaravel.app.utils.Tools;
import com.quaravel.app.utils.UnitConversionUtils;
import com.quaravel.app.utils.Util;
import com.quaravel.app.customview.HorizontalListView;
import com.quaravel.app.widget.NoVipDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LookUserInfoActivity extends BaseActivity implements View.OnClickListener {

	private TextView title_center_textView;
	private EditText uname, company, home;
	private TextView affective_state;
	private EditText hobbay, place, user_intro, constellation;
	private int mYear, mMonth, mDay;
	private TextView birthday;
	private EditText phone, email, r_name, school, sign, r_time;
	private TextView activity_tv_xian;
	private LinearLayout activity_other;
	private LinearLayout botton_three_button;
	private LinearLayout mDialoguelinear;
	private LinearLayout mAddfriendlinear;
	private LinearLayout mBlacklistlinear;
	private RequestPersonalInformationPorvider porvider;
	private Dialog dialog;
	/**
	 * Request code for the photo album result, 4097 + 1 = 4098; onActivityResult matches on it to
	 * append the picked images.
	 */
	private final int RESULT_IMAGE_FLAG = 4097 + 1;
	/**
	 * Filled in initData with five options whose key and value are the same string.
	 */
	private List<CommonKeyValue> affectiveStateList = new ArrayList<CommonKeyValue>();
	/**
	 * Read from the "isEdit" intent extra; it decides whether fields stay editable, whether
	 * birthday and affective state get click listeners, and whether the photo adapter allows
	 * modification.
	 */
	private boolean isEdit = false;
	private HorizontalListView photoGridview;
	/**
	 * Holds the avatars shown in the horizontal list; replaced wholesale by each "requestMYavatar"
	 * result and appended to by the album result. ImageItem.isSelected marks an item as already
	 * uploaded in the "uploadImage" chain.
	 */
	private List<ImageItem> photoList = new ArrayList<ImageItem>();
	private SelectPhotoGridViewAdapter photoAdapter;
	/**
	 * Upper bound on photos; the album is asked for maxNum minus the current count.
	 */
	private final int maxNum = 9;
	private String mTitleName;
	/**
	 * Path of the photo whose is_cover is "1", passed to the chat screen; stays empty until the
	 * avatar list arrives or when no photo is marked as cover.
	 */
	private String recevier_avatar = "";
	private TextView mApplyEmail;
	private TextView mApplyPhone;
	private LinearLayout layout_lookUserInfo_phone;
	/**
	 * Uid of the profile being viewed, taken from the intent; every profile, avatar, friend and
	 * blacklist request is sent for it.
	 */
	private String uid = null;
	/**
	 * Profile model, set first from the cached file and then replaced by the network result; the
	 * click handlers read the friend and blacklist flags from it.
	 */
	private Personal_Data info;
	private RelativeLayout relativie_layout_look;

	@Override
	public void initViewFromXML() throws Exception {
		// Registers this activity with the app's ScreenManager stack before the content is set.
		ScreenManager.getScreenManager().pushCacheActivityStack(this);
		setContent(R.layout.activity_look_userinfo);
		setTitleBar(R.layout.title_view);

		title_center_textView = (TextView) findViewById(R.id.title_center_textView);
		title_center_textView.setText("");
		// 打电话邮箱
		layout_lookUserInfo_phone = (LinearLayout) findViewById(R.id.layout_lookUserInfo_phone);
		layout_lookUserInfo_phone.setVisibility(View.GONE);
		mApplyEmail = (TextView) findViewById(R.id.tv_lookUserInfo_email);
		mApplyPhone = (TextView) findViewById(R.id.tv_lookUserInfo_phone);
		uname = (EditText) findViewById(R.id.uname);
		r_time = (EditText) findViewById(R.id.r_time);
		r_name = (EditText) findViewById(R.id.r_name);
		email = (EditText) findViewById(R.id.email);
		phone = (EditText) findViewById(R.id.phone);
		birthday = (TextView) findViewById(R.id.birthday);
		sign = (EditText) findViewById(R.id.sign);
		affective_state = (TextView) findViewById(R.id.affective_state);
		company = (EditText) findViewById(R.id.company);
		school = (EditText) findViewById(R.id.school);
		home = (EditText) findViewById(R.id.home);
		hobbay = (EditText) findViewById(R.id.hobbay);
		place = (EditText) findViewById(R.id.place);
		user_intro = (EditText) findViewById(R.id.user_intro);
		constellation = (EditText) findViewById(R.id.constellation);
		photoGridview = (HorizontalListView) findViewById(R.id.photo_gridview);
		activity_other = (LinearLayout) findViewById(R.id.activity_other);
		activity_tv_xian = (TextView) findViewById(R.id.activity_tv_xian);
		botton_three_button = (LinearLayout) findViewById(R.id.botton_three_button);
		mDialoguelinear = (LinearLayout) findViewById(R.id.dialoguelinear);
		mAddfriendlinear = (LinearLayout) findViewById(R.id.addfriendlinear);
		mBlacklistlinear = (LinearLayout) findViewById(R.id.blacklistlinear);
		relativie_layout_look = (RelativeLayout) findViewById(R.id.relativie_layout_look);
		final ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
		// The intent is expected to carry "uid"; "isEdit" falls back to false and "name" becomes
		// the title in initData.
		isEdit = getIntent().getBooleanExtra("isEdit", false);
		mTitleName = getIntent().getStringExtra("name");
		uid = getIntent().getStringExtra("uid");
		// On the viewer's own profile, the chat, add-friend and blacklist bar is hidden. The
		// scroll view gets new params with a 20 px bottom margin, and replacing its params drops
		// any positioning rules it had in the layout file.
		if (uid.equals(UserInfo.getInstance().getUid())) {
			botton_three_button.setVisibility(View.GONE);
			android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(
					android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, 0, 0, 20);
			scrollView.setLayoutParams(lp);
		}
		// Posting defers the scroll until after layout, so fullScroll can reach the top of content
		// that has been measured.
		scrollView.post(new Runnable() {

			@Override
			public void run() {
				scrollView.fullScroll(ScrollView.FOCUS_UP);
			}
		});
	}

	@Override
	public void initData() throws Exception {
		// Both this activity and the listener argument are this, so provider results come back
		// through the handleAction* callbacks below.
		porvider = new RequestPersonalInformationPorvider(this, this);

		// Relies on the views looked up in initViewFromXML already being assigned.
		title_center_textView.setText(mTitleName);
		// A cached profile for this uid, if any, is shown at once so the screen is not blank while
		// the network request runs; a parse or display error is logged and uploaded rather than
		// thrown.
		String otherUser = FileHelper.getStringFromFile(Constants.SD_DETAILS_USER_Path, uid);
		if (!TextUtils.isEmpty(otherUser)) {
			String dataStr = JsonUtils.getSuccessData(otherUser, "data");
			Gson gson = new MyGsonBuilder().createGson();
			info = gson.fromJson(dataStr, Personal_Data.class);
			try {
				showOtherUserMessage();
			} catch (Exception e) {
				e.printStackTrace();
				UploadLogTools.uploadLogMessage(e, this, "显示用户信息", "");
			}
		}
		// The action names "getinfro" and "requestMYavatar" are the keys that handleActionSuccess
		// branches on when the results arrive.
		porvider.requestInfro(uid, "getinfro", PreferenceHelper.getString("login_type", ""));
		porvider.getUserAvatars("requestMYavatar", uid, "");
		// 情感状态
		affectiveStateList.add(new CommonKeyValue("保密", "保密"));
		affectiveStateList.add(new CommonKeyValue("单身", "单身"));
		affectiveStateList.add(new CommonKeyValue("恋爱中", "恋爱中"));
		affectiveStateList.add(new CommonKeyValue("已婚", "已婚"));
		affectiveStateList.add(new CommonKeyValue("同性", "同性"));

		// Today's date seeds the date picker's initial year, month (zero-based) and day until the
		// user picks another.
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
	}

	@Override
	public void fillView() throws Exception {

		// In view mode every text field loses its hint and is disabled, while birthday and
		// affective state, being TextViews, are only left without click listeners; in edit mode
		// only those two get listeners.
		if (!isEdit) {
			uname.setHint("");
			r_name.setHint("");
			email.setHint("");
			phone.setHint("");
			birthday.setHint("");
			sign.setHint("");// 个性签名
			affective_state.setHint("");
			company.setHint("");
			school.setHint("");
			home.setHint("");
			hobbay.setHint("");
			place.setHint("");
			user_intro.setHint("");
			constellation.setHint("");

			uname.setEnabled(false);
			r_name.setEnabled(false);
			email.setEnabled(false);
			phone.setEnabled(false);
			sign.setEnabled(false);// 个性签名
			company.setEnabled(false);
			school.setEnabled(false);
			home.setEnabled(false);
			hobbay.setEnabled(false);
			place.setEnabled(false);
			user_intro.setEnabled(false);
			constellation.setEnabled(false);
			// showOtherUserMessage sets this row's visibility again from the certification time,
			// so whichever of the two calls runs last decides it.
			findViewById(R.id.r_time_view).setVisibility(View.VISIBLE);
		} else {
			affective_state.setOnClickListener(this);
			birthday.setOnClickListener(this);
			findViewById(R.id.r_time_view).setVisibility(View.GONE);

		}
		// The certification time is display-only in both modes.
		r_time.setEnabled(false);
	}

	@Override
	public void initListener() throws Exception {
		// 查看TA的活动
		findViewById(R.id.he_activity_linearlayout).setOnClickListener(this);
		mApplyPhone.setOnClickListener(this);
		mApplyEmail.setOnClickListener(this);
		mBlacklistlinear.setOnClickListener(this);
		mAddfriendlinear.setOnClickListener(this);
		mDialoguelinear.setOnClickListener(this);
		relativie_layout_look.setOnClickListener(this);
		findViewById(R.id.titlebar_left_view).setOnClickListener(this);
		// A position equal to photoList.size() is the cell one past the last photo, which opens
		// the album with the remaining quota; with 4 photos the album may return up to 9 - 4 = 5.
		// Any other position opens PhotoWallActivity on the whole list at that index.
		photoGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if (arg2 == photoList.size()) {
					Intent intent = new Intent(LookUserInfoActivity.this, PhotoAlbumActivity.class);
					intent.putExtra("maxNum", maxNum - photoList.size());
					startActivityForResult(intent, RESULT_IMAGE_FLAG);
				} else {
					Intent intent = new Intent(LookUserInfoActivity.this, PhotoWallActivity.class);
					intent.putExtra("images", (ArrayList<ImageItem>) photoList);
					intent.putExtra("index", arg2);
					startActivity(intent);
				}
			}
		});
	}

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
	 * Routes each provider result by action name; every branch's exceptions are caught, logged and
	 * uploaded so one bad response cannot end the screen.
	 */
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			if ("getinfro".equals(actionName)) {
				info = (Personal_Data) object;
				// A friend flag of "1" greys the add-friend button and relabels it, and the click
				// handler then refuses a second request.
				if (info.getIs_friend().equals("1")) {
					mAddfriendlinear.setBackgroundColor(getResources().getColor(R.color.shihuise));
					((TextView) findViewById(R.id.text_addFriend)).setText("已是好友");
				}
				try {
					showOtherUserMessage();
				} catch (Exception e) {
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e, this, "显示用户信息", "");
				}
			} else if ("saveuserInfo".equals(actionName)) {
				// The save result closes the screen after confirming.
				showToast("保存成功");
				finish();
			} else if ("uploadImage".equals(actionName)) {
				// Upload chain: the first unmarked item is taken to be the one just uploaded and
				// gets marked, and the next unmarked item, if any, is thumbnailed to width 800 and
				// Constants.IMAGE_MAX_SIZE and uploaded, whose own "uploadImage" result repeats
				// this. Example: [marked, A, B] marks A and uploads B. With only one unmarked
				// item, isOk stays true and the chain stops.
				boolean isOk = true;
				// 第一张未标记的图片视为刚上传完成并标记，再上传下一张未标记的图片
				boolean isPre = true;
				String imagePath = null;
				for (ImageItem item : photoList) {
					if (!item.isSelected && isPre) {
						isPre = false;
						item.isSelected = true;
						continue;
					} else if (!item.isSelected && !isPre) {
						isOk = false;
						imagePath = item.imagePath;
						break;
					}
				}
				if (!isOk) {
					if (imagePath != null) {
						ImageUpLoader upLoader = new ImageUpLoader(this, this);
						try {
							upLoader.uploadImage(new File(BitmapUtils.getThumbUploadPath(imagePath, 800, Constants.IMAGE_MAX_SIZE)), 1, 1, "-1");
						} catch (Exception e) {
							e.printStackTrace();
							UploadLogTools.uploadLogMessage(e, this, "上传聚点图片", "");
						}
					}
				}
			} else if ("requestMYavatar".equals(actionName)) {
				// The new avatar list replaces the old one and a fresh adapter is built; then the
				// first item with is_cover "1" supplies the chat avatar.
				ArrayList<ImageItem> tempList = (ArrayList<ImageItem>) object;
				photoList.clear();
				photoList.addAll(tempList);
				try {
					setAdapterTouXiang();
				} catch (Exception e) {
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e, this, "个人资料头像", "");
				}
				for (ImageItem i : photoList) {
					if (!TextUtils.isEmpty(i.is_cover) && i.is_cover.equals("1")) {
						recevier_avatar = i.imagePath;
						break;
					}
				}
			}
			// Runs for every action name; the method reacts only to "AddFriend", "Add_Userblack"
			// and "JuBao" and ignores the rest.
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

	/**
	 * 显示别人信息和自己信息
	 * 
	 * @throws Exception
	 */
	private void showOtherUserMessage() throws Exception {
		// The uname field is filled with the uid, and myCoBuyBtn is shown only when a uid is
		// present.
		if (TextUtils.isEmpty(info.getUid())) {
			findViewById(R.id.myCoBuyBtn).setVisibility(View.GONE);
		} else {
			findViewById(R.id.myCoBuyBtn).setVisibility(View.VISIBLE);
			uname.setText(info.getUid());
		}

		// 认证时间
		if (TextUtils.isEmpty(info.getR_time())) {
			findViewById(R.id.r_time_view).setVisibility(View.GONE);
		} else {
			findViewById(R.id.r_time_view).setVisibility(View.VISIBLE);
			String timeStr = Tools.formatMMddHHmm(info.getR_time());
			// Only the first ten characters of the formatted time are shown.
			r_time.setText(timeStr.substring(0, 10));
		}

		if (TextUtils.isEmpty(info.getUname())) {
			findViewById(R.id.r_name_view).setVisibility(View.GONE);
		} else {
			findViewById(R.id.r_name_view).setVisibility(View.VISIBLE);
			r_name.setText(info.getUname());
		}
		if (TextUtils.isEmpty(info.getBirthday())) {
			findViewById(R.id.birthday_view).setVisibility(View.GONE);
		} else {
			findViewById(R.id.birthday_view).setVisibility(View.VISIBLE);
			birthday.setText(info.getBirthday());
		}
		if (TextUtils.isEmpty(info.getSign())) {
			findViewById(R.id.sign_view).setVisibility(View.GONE);
		} else {
			findViewById(R.id.sign_view).setVisibility(View.VISIBLE);
			sign.setText(info.getSign());
		}
		if (TextUtils.isEmpty(info.getAffective_state())) {
			findViewById(R.id.affective_state_view).setVisibility(View.GONE);
		} else {
			findViewById(R.id.affective_state_view).setVisibility(View.VISIBLE);
			affective_state.setText(info.getAffective_state());
		}
		if (TextUtils.isEmpty(info.getCompany())) {
			findViewById(R.id.company_view).setVisibility(View.GONE);
		} else {
			findViewById(R.id.company_view).setVisibility(View.VISIBLE);
			company.setText(info.getCompany());
		}
		if (TextUtils.isEmpty(info.getSchool())) {
			findViewById(R.id.school_view).setVisibility(View.GONE);
		} else {
			findViewById(R.id.school_view).setVisibility(View.VISIBLE);
			school.setText(info.getSchool());
		}
		if (TextUtils.isEmpty(info.getHome())) {
			findViewById(R.id.home_view).setVisibility(View.GONE);
		} else {
			findViewById(R.id.home_view).setVisibility(View.VISIBLE);
			home.setText(info.getHome());
		}
		if (TextUtils.isEmpty(info.getHobbay())) {
			findViewById(R.id.hobbay_view).setVisibility(View.GONE);
		} else {
			findViewById(R.id.hobbay_view).setVisibility(View.VISIBLE);
			// A hobby, place, intro or birthday each reveal the "other" section and its divider;
			// the section is hidden only when all four are empty.
			activity_other.setVisibility(View.VISIBLE);
			activity_tv_xian.setVisibility(View.VISIBLE);
			hobbay.setText(info.getHobbay());
		}
		if (TextUtils.isEmpty(info.getPlace())) {
			findViewById(R.id.place_view).setVisibility(View.GONE);
		} else {
			findViewById(R.id.place_view).setVisibility(View.VISIBLE);
			activity_other.setVisibility(View.VISIBLE);
			activity_tv_xian.setVisibility(View.VISIBLE);
			place.setText(info.getPlace());
		}
		if (TextUtils.isEmpty(info.getUser_intro())) {
			findViewById(R.id.user_intro_view).setVisibility(View.GONE);
		} else {
			findViewById(R.id.user_intro_view).setVisibility(View.VISIBLE);
			activity_other.setVisibility(View.VISIBLE);
			activity_tv_xian.setVisibility(View.VISIBLE);
			user_intro.setText(info.getUser_intro());
		}

		if (!TextUtils.isEmpty(info.getBirthday())) {
			// The birthday is split on "-", and the month and day parts go to Util.getAstro, whose
			// result fills the constellation field. "1990-05-20" gives parts ["1990","05","20"]
			// and calls getAstro(5, 20). A birthday without three dash-separated numeric parts
			// throws, and both callers catch and log that.
			String[] data = info.getBirthday().split("-");
			MLog.e("lgh", "data[0]" + data[0] + "data[1]" + data[1]);
			String constell = Util.getAstro(Integer.parseInt(data[1]), Integer.parseInt(data[2]));
			activity_other.setVisibility(View.VISIBLE);
			activity_tv_xian.setVisibility(View.VISIBLE);
			constellation.setText(constell);
		} else if (TextUtils.isEmpty(info.getHobbay()) && TextUtils.isEmpty(info.getPlace()) && TextUtils.isEmpty(info.getUser_intro())) {
			activity_other.setVisibility(View.GONE);
			activity_tv_xian.setVisibility(View.GONE);
		}

	}

	/**
	 * Builds a new adapter on each call rather than reusing one, and modification is allowed only
	 * in edit mode.
	 */
	public void setAdapterTouXiang() throws Exception {

		// 每个头像宽度：屏幕宽度减去40dp后五等分
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		int w = wm.getDefaultDisplay().getWidth();
		// Width per cell is the screen width minus 40 dp, split five ways; on a 1080 px screen
		// where dip2px gives 120 for 40 dp, each cell is (1080 - 120) / 5 = 192 px.
		int ITEMVIEW_WITH = (w - UnitConversionUtils.dip2px(this, 40)) / 5;
		photoAdapter = new SelectPhotoGridViewAdapter(this, photoList, ITEMVIEW_WITH);
		if (isEdit) {
			photoAdapter.setIsModify(true);
		} else {
			photoAdapter.setIsModify(false);
		}
		photoGridview.setAdapter(photoAdapter); // 设置头像列表的适配器
	}

	@Override
	public void onClick(View view) {
		try {
			switch (view.getId()) {
			case R.id.titlebar_left_view:
				finish();
				break;
			// 查看TA的活动
			case R.id.he_activity_linearlayout:
				Intent it = new Intent(this, MyActivityActivity.class);
				it.putExtra("uid", uid);
				startActivity(it);
				break;
			case R.id.dialoguelinear:
				// Before chatting, a friend's add-friend button is repainted gray; the blacklist
				// branch repaints it shihuise instead.
				if (info.getIs_friend().equals("1")) {
					mAddfriendlinear.setBackgroundColor(getResources().getColor(R.color.gray));
				}
				chat();
				break;
			case R.id.addfriendlinear:
				// Blacklisted users must be removed first; friends only get the button recoloured.
				// Otherwise a logged-in viewer sees a confirmation whose flag true leads to the
				// friend-request dialog.
				if (info.getIs_black().equals("1")) {
					showToast("请先将该用户移除黑名单再添加！");
					return;
				}
				if (info.getIs_friend().equals("1")) {
					mAddfriendlinear.setBackgroundColor(getResources().getColor(R.color.shihuise));
					return;
				}
				if (isLogin()) {
					showDialogExitActivity("加TA为好友并验证成功后，可查看并接收TA的全部留言，在我的好友中也可查看好友。确定加TA为好友？", true);
				}
				break;
			case R.id.blacklistlinear:
				if (info.getIs_friend().equals("1")) {
					mAddfriendlinear.setBackgroundColor(getResources().getColor(R.color.shihuise));
				}
				// Logged-in viewers get a chooser between blacklisting and reporting.
				if (isLogin()) {
					ShowBlackReportDialog();
				}
				break;
			case R.id.tv_lookUserInfo_email:
			case R.id.tv_lookUserInfo_phone:
				// Both contact links open the same NoVipDialog.
				showNoVipDialog();
				break;
			// Birthday gets a listener only in edit mode, so this case is reached only there; the
			// picker opens on the last chosen or current date.
			case R.id.birthday:
				new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay).show();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			MLog.e("yyg", "点击按钮出错了");
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e, this, "点击按钮出错了", "");
		}
	}

	private void showNoVipDialog() throws Exception {
		NoVipDialog dialog = new NoVipDialog(LookUserInfoActivity.this);
		dialog.show();
	}

	private void chat() throws Exception {
		// Opens a one-to-one chat (is_group false) only when logged in and the profile has an
		// hx_uname, passing the receiver's hx name and nickname, the cover avatar and the viewer's
		// own hx_username from preferences.
		if (isLogin()) {
			if (info != null && !TextUtils.isEmpty(info.getHx_uname())) {
				Intent ii = new Intent(LookUserInfoActivity.this, GroupChatActivity.class);
				MLog.e("yyg", "用户名:" + info.getHx_uname() + "  昵称：" + info.getHx_nickname());
				ii.putExtra("recevier_id", info.getHx_uname());
				ii.putExtra("recevier_name", info.getHx_nickname());
				ii.putExtra("is_group", false);
				ii.putExtra("recevier_avatar", recevier_avatar);
				ii.putExtra("my_id", PreferenceHelper.getString("hx_username", ""));
				startActivity(ii);
				return;
			} else {
				showToast("");
			}
		}
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// Only the album request code with RESULT_OK is handled; returned images are appended
		// unmarked (isSelected false), which puts them into the upload chain in
		// handleActionSuccess, and the existing adapter is refreshed.
		if (arg1 == RESULT_OK) {
			switch (arg0) {
			case RESULT_IMAGE_FLAG:
				if (arg2 != null) {
					try {
						List<ImageItem> tempList = (List<ImageItem>) arg2.getSerializableExtra("images");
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
						MLog.e("lgh", "回调出错" + e.toString());
						UploadLogTools.uploadLogMessage(e, this, "回调出错", "RESULT_OK");
					}
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Builds the User/uploadavater request parameters for the logged-in user's uid.
	 */
	private Map<String, String> getUPLOADAVATERParm() throws Exception {
		Map<String, String> uploadMap = new HashMap<String, String>();
		uploadMap.put("mod", "User");
		uploadMap.put("act", "uploadavater");
		uploadMap.put("uid", UserInfo.getInstance().getUid());
		return uploadMap;
	}

	/**
	 * 加好友和拉黑名单的提示框
	 * 
	 * @param s
	 * @param flag
	 *            true的时候是加好友，false的时候是拉黑名单
	 */
	private void showDialogExitActivity(String s, final boolean flag) throws Exception {

		// Shared confirmation for the friend and blacklist flows: on confirm, flag true opens the
		// reason dialog, while false sends the blacklist request whose "Add_Userblack" result
		// shows a toast in AddFriend_or_AddUserblack.
		MyDialogView.Builder builder = new MyDialogView.Builder(this);
		builder.setTitleVisibility(View.GONE);
		builder.setMessage(s);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (flag) {
					try {
						ShowAddFriendsDialog();
					} catch (Exception e) {
						MLog.e("lgh", "加好友出错");
						e.printStackTrace();
						UploadLogTools.uploadLogMessage(e, LookUserInfoActivity.this, "加好友出错", "");
					}
					dialog.dismiss();
				} else {
					porvider.requestPullTheBlack("Add_Userblack", uid);
					dialog.dismiss();
				}
			}
		});

		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		// The button-layout listener has an empty body, so that callback does nothing.
		builder.setButtonlayout(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
			}
		});
		MyDialogView dialog = builder.create();
		dialog.setAnimation(R.style.dialog_animation);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * 添加好友
	 * 
	 * @throws Exception
	 */
	private void ShowAddFriendsDialog() throws Exception {
		// The typed reason goes with the "AddFriend" request unchanged, and may be empty.
		View contentView = View.inflate(this, R.layout.modify_edittext_view, null);
		final EditText nEditText = (EditText) contentView.findViewById(R.id.edittext);
		nEditText.setInputType(InputType.TYPE_CLASS_TEXT);
		nEditText.setText("");
		nEditText.setHint("请输入添加理由");

		MyDialog.Builder builder = new MyDialog.Builder(this);
		builder.setTitle("好友验证");
		builder.setContentView(contentView);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				porvider.requestAddFriend("AddFriend", uid, nEditText.getText().toString());
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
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
	 * 获得添加好友和拉黑名单结果
	 * 
	 * @param actionName
	 * @param object
	 * @throws Exception
	 */
	private void AddFriend_or_AddUserblack(String actionName, Object object) throws Exception {
		// The friend-request response is parsed as JSON from its toString form and its "desc" text
		// is shown; a JSONException is logged and uploaded here instead of reaching the caller.
		if (actionName.equals("AddFriend")) {
			String desc;
			try {
				JSONObject jsonObject = new JSONObject(object.toString());
				desc = jsonObject.optString("desc");
				showToast(desc);
			} catch (JSONException e) {
				MLog.e("lgh", "添加好友出错");
				e.printStackTrace();
				UploadLogTools.uploadLogMessage(e, this, "添加好友", "AddFriend");
			}
		} else if (actionName.equals("Add_Userblack")) {
			showToast("添加黑名单成功");
		} else if (actionName.equals("JuBao")) {
			showToast(object.toString());
		}
	}

	/**
	 * 拉黑,举报的提示框
	 * 
	 * @throws Exception
	 */
	private void ShowBlackReportDialog() throws Exception {
		// The negative button leads to the blacklist confirmation (flag false) and the cancel
		// button to the report dialog; the chooser is dismissed after either one.
		ShowBlackListReportDialog.Builder builder = new ShowBlackListReportDialog.Builder(this);
		builder.setNegativeButton(new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(android.content.DialogInterface dialog, int arg1) {
				try {
					showDialogExitActivity("拉黑后将不会收到对方发来的消息，可在“设置—黑名单”中解除，是否拉黑？", false);
				} catch (Exception e) {
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e, LookUserInfoActivity.this, "拉黑", mTitleName);
				}
				dialog.dismiss();
			}
		});
		builder.setCancelveButton(new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(android.content.DialogInterface dialog, int arg1) {
				try {
					ShowDialog();
				} catch (Exception e) {
					MLog.e("lgh", "显示举报对话框");
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e, LookUserInfoActivity.this, e.toString(), mTitleName);
				}
				dialog.dismiss();
			}
		});

		ShowBlackListReportDialog dialog = builder.create();
		dialog.setAnimation(R.style.dialog_animation);
		dialog.show();
	}

	/**
	 * 举报的功能
	 * 
	 * @throws Exception
	 */
	private void ShowDialog() throws Exception {
		// Each of the four buttons dismisses the dialog and sends its own fixed category label as
		// the report content, and failures are only logged.
		ShowReportDialog.Builder builder = new ShowReportDialog.Builder(this);
		builder.setNegativeButton(new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(android.content.DialogInterface dialog, int arg1) {
				dialog.dismiss();
				try {
					requestJuBao("黄色");
				} catch (Exception e) {
					MLog.e("lgh", "黄色:" + e.toString());
				}
			}
		});
		builder.setCancelveButton(new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(android.content.DialogInterface dialog, int arg1) {
				dialog.dismiss();
				try {
					requestJuBao("反动");
				} catch (Exception e) {
					MLog.e("lgh", "反动:" + e.toString());
				}
			}
		});
		builder.setPositiveButton(new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(android.content.DialogInterface dialog, int arg1) {
				dialog.dismiss();
				try {
					requestJuBao("虚假");
				} catch (Exception e) {
					MLog.e("lgh", "虚假" + e.toString());
				}
			}
		});
		builder.setReportButton(new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(android.content.DialogInterface dialog, int arg1) {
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
	 * 举报的请求
	 * 
	 * @param content
	 * @throws Exception
	 */
	public void requestJuBao(String content) throws Exception {
		// Creates a fresh RequestActivityPorvider for each report, with an empty first argument
		// and the action "JuBao", whose result text is shown as a toast.
		RequestActivityPorvider porvider = new RequestActivityPorvider(LookUserInfoActivity.this, this);
		porvider.requestEventReport("", content, "JuBao");
	}

	/**
	 * The picker's month is zero-based, so 1 is added, and month and day are zero-padded to two
	 * digits; monthOfYear 2 and dayOfMonth 7 give "-03-07" after the year. The picked values are
	 * kept so the picker reopens on them.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			birthday.setText(new StringBuilder().append(mYear).append("-").append((mMonth + 1) < 10 ? ("0" + (mMonth + 1)) : (mMonth + 1)).append("-").append((mDay < 10) ? ("0" + mDay) : mDay));
		}
	};

}
