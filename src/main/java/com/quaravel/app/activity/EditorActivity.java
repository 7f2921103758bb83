/*
 * Shows one user's profile and photo strip, either as an editable form (intent extra "flag"
 * non-empty) or read-only, and saves changes back to the server. Profile data comes from a cached
 * file or a "getinfro" request and is copied into both the views and the params map, which later
 * edits are compared against. Network replies arrive by action name in handleActionSuccess and
 * handleActionFinish, which drive multi-step chains: photo upload (token, file upload per photo,
 * then one metadata post), cover change, deletion and video token then media lookup. Completed
 * saves are written into the UserInfo singleton and end the screen with result 100.
 */
package com.quaravel.app.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Time;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quaravel.app.Constants;
import com.quaravel.app.R;
import com.quaravel.app.adapter.SelectCityCommenAdapter;
import com.quaravel.app.adapter.SelectPhotoGridViewAdapter;
import com.quaravel.app.core.MyGsonBuilder;
import com.quaravel.app.core.ScreenManager;
import com.quaravel.app.http.ImageUpLoader;
import com.quaravel.app.models.CommonKeyValue;
import com.quaravel.app.models.ImageItem;
import com.quaravel.app.models.Personal_Data;
import com.quaravel.app.models.UploadImageBaseBean;
import com.quaravel.app.models.UploadImageBean;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.pay.UploadLogTools;
import com.quaravel.app.requestporvider.RequestActivityPorvider;
import com.quaravel.app.requestporvider.RequestPersonalInformationPorvider;
import com.quaravel.app.utils.FileHelper;
import com.quaravel.app.utils.JsonUtils;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.PreferenceHelper;
import com.quaravel.app.utils.UnitConversionUtils;
import com.quaravel.app.utils.Util;
import com.quaravel.app.customview.HorizontalListView;
import com.quaravel.app.widget.UploadMediaDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Two independent mode switches: flag (intent "flag") picks title, data source, editable fields
 * and long-press actions, while isEdit (intent "isEdit") picks hints, the done button and the
 * adapter's modify mode.
 */
public class EditorActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Done button; made visible in initViewFromXML, then hidden again by fillView when isEdit is
	 * false.
	 */
	private TextView titlebar_right_textview;
	private EditText uname, email, phone, sign, user_intro;
	private TextView birthday;
	private TextView affective_state;
	private LinearLayout birthday_layout;
	private LinearLayout myCoBuyBtn, my_Email, my_Phone, my_Data;// 各个部分
	private RelativeLayout my_Personal_Description, my_Signature;
	/*** 个人信息请求 */
	private RequestPersonalInformationPorvider porvider = null;
	/*** 上传头像 */
	private RequestActivityPorvider aPorvider = null;

	private ImageUpLoader upLoader = null;

	/**
	 * Photo strip whose last cell past the photos acts as the add-photo slot in the click
	 * handlers.
	 */
	private HorizontalListView photoGridview;
	private SelectCityCommenAdapter cityAdapter;
	/**
	 * Affective-state choices shown by showAffectiveStateDialog; filled in initData and read by
	 * position when an item is picked.
	 */
	@SuppressWarnings("unused")
	private List<CommonKeyValue> affectiveStateList = new ArrayList<CommonKeyValue>();

	/**
	 * Read in fillView and showUserAvatars, so it must be set by initData before either runs.
	 */
	private boolean isEdit = false;
	/*** 头像相关 */
	private List<ImageItem> photoList = new ArrayList<ImageItem>();
	private SelectPhotoGridViewAdapter photoAdapter;
	// 最多能上传个数
	private final int maxNum = 9;
	/**
	 * Currently open affective-state dialog; disDialog dismisses it and resets it to null.
	 */
	private Dialog dialog;
	/*** 相册回调 */
	private static final int RESULT_IMAGE_FLAG = 1;
	/*** 照相回调 */
	private static final int RESULT_CAMERA_FLAG = 2;
	/*** 查看大图 */
	protected static final int LOOK_IMAGE_RESULT = 0;

	/**
	 * Index of the cover photo in the last list shown; written by showUserAvatars and the
	 * photo-wall result.
	 */
	private int selet_index = 0;
	// 缓存头像的路径
	private String mHeaderCachePath;
	// 非空时为编辑模式
	private String flag;
	// 用来判断是否改变信息
	private boolean is_modify = false;
	// 用户信息改变的 map
	private HashMap<String, String> params = new HashMap<String, String>();

	private RadioGroup rg;
	// 服务返回的 头像值
	private String server_vocer_value = null;

	/**
	 * Counts "get_qiniu_token" replies; while it is 0, uploadImage requests a token instead of
	 * uploading, and it is not reset afterwards, so later uploads skip the token step.
	 */
	private int over_index = 0;
	// 将图片信息传给服务器
	private UploadImageBaseBean uploadImageBaseBean = null;
	private RadioButton rb_man, rb_woman;
	/**
	 * "1" or "2" from the radio group, or empty if neither was picked; passed to putDataToMap,
	 * where an empty value leaves any stored sex unchanged.
	 */
	private String sex = "";
	// 判断那个图片删除
	private int delete_index = -1;

	@Override
	public void initViewFromXML() throws Exception {
		ScreenManager.getScreenManager().pushCacheActivityStack(this);
		setContent(R.layout.editor);
		setTitleBar(R.layout.title_view);

		// Any non-empty value turns on edit mode; null and "" both mean read-only.
		flag = getIntent().getStringExtra("flag");
		if ((flag != null) && (!(flag.equals("")))) {
			((TextView) findViewById(R.id.title_center_textView)).setText("编辑资料");
			TextView editro_tv = (TextView) findViewById(R.id.editro_tv);
			editro_tv.setVisibility(View.VISIBLE);
		} else {
			((TextView) findViewById(R.id.title_center_textView)).setText("查看资料");
			((TextView) findViewById(R.id.editro_tv)).setVisibility(View.GONE);
		}
		/*** 显示右上角按钮*/
		titlebar_right_textview = (TextView) findViewById(R.id.titlebar_right_textview);
		titlebar_right_textview.setVisibility(View.VISIBLE);
		titlebar_right_textview.setText("完成");

		myCoBuyBtn = (LinearLayout) findViewById(R.id.myCoBuyBtn);
		my_Email = (LinearLayout) findViewById(R.id.my_Email);
		my_Phone  = (LinearLayout) findViewById(R.id.my_Phone);
		my_Data  = (LinearLayout) findViewById(R.id.my_Date);
		my_Signature = (RelativeLayout) findViewById(R.id.my_Signature);
		my_Personal_Description = (RelativeLayout) findViewById(R.id.my_Personal_Description);
		titlebar_right_textview.setOnClickListener(this);
		uname = (EditText) findViewById(R.id.uname);
		email = (EditText) findViewById(R.id.email);
		phone = (EditText) findViewById(R.id.phone);
		birthday = (TextView) findViewById(R.id.birthday);
		affective_state = (TextView) findViewById(R.id.affective_state);
		sign = (EditText) findViewById(R.id.sign);
		user_intro = (EditText) findViewById(R.id.user_intro);

		photoGridview = (HorizontalListView) findViewById(R.id.photo_gridview);

		birthday_layout = (LinearLayout) findViewById(R.id.my_Date);

		rg = (RadioGroup) findViewById(R.id.rg_sex);
		rb_man = (RadioButton) findViewById(R.id.man);
		rb_woman = (RadioButton) findViewById(R.id.woman);

	}

	@Override
	public void initData() throws Exception {
		// Defaults to false, giving the read-only hints and hiding the done button.
		isEdit = getIntent().getBooleanExtra("isEdit", false);

		porvider = new RequestPersonalInformationPorvider(this, this);
		aPorvider = new RequestActivityPorvider(this, this);
		upLoader = new ImageUpLoader(this, this);
		// In edit mode the profile is read from a cached JSON file named by the uid, and its
		// "data" member is parsed; an empty file leaves the form unfilled.
		if ((flag != null) && (!(flag.equals("")))) {
			String userInfoStr = FileHelper.getStringFromFile(Constants.SD_DETAILS_USER_Path,
					getIntent().getStringExtra("uid"));
			if (!TextUtils.isEmpty(userInfoStr)) {
				String dataStr = JsonUtils.getSuccessData(userInfoStr, "data");
				Gson gson = new MyGsonBuilder().createGson();
				Personal_Data info = gson.fromJson(dataStr, Personal_Data.class);
				initParamsAndView(info);
			}
		} else {
			// In read-only mode the profile is fetched instead, and handleActionSuccess fills the
			// views when the "getinfro" reply arrives.
			porvider.requestGetInfro(getIntent().getStringExtra("uid"),
					getIntent().getStringExtra("orderid"), "getinfro");
		}
		// Avatars are requested in both modes; the reply replaces photoList through
		// showUserAvatars.
		porvider.getUserAvatars("get_user_avatars", getIntent().getStringExtra("uid"),
				PreferenceHelper.getString("login_type", ""));

		// The adapter is built before the five entries are added; the dialog later resolves a tap
		// by position in this same list.
		cityAdapter = new SelectCityCommenAdapter(this, affectiveStateList);
		affectiveStateList.add(new CommonKeyValue("保密", "保密"));
		affectiveStateList.add(new CommonKeyValue("单身", "单身"));
		affectiveStateList.add(new CommonKeyValue("恋爱中", "恋爱中"));
		affectiveStateList.add(new CommonKeyValue("已婚", "已婚"));
		affectiveStateList.add(new CommonKeyValue("同性", "同性"));

		// 获取当前日期
		Calendar c = Calendar.getInstance(Locale.CHINA);
		// Seeds the date picker with today, later overwritten by each date the user picks.
		Date date = new Date();
		c.setTime(date);
		mYear = c.get(Calendar.YEAR); // 获取当前年份
		mMonth = c.get(Calendar.MONTH);// 获取当前月份
		mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
	}

	@Override
	public void fillView() throws Exception {

		// Read-only mode also shows r_time_view and hides the done button set visible earlier.
		if (isEdit == false) {
			uname.setHint("请填写您的昵称");
			email.setHint("请填写您的邮箱");
			phone.setHint("请填写您的手机号");
			birthday.setHint("请填写您的生日");
			sign.setHint("未填写");
			user_intro.setHint("成为达人用户后可让更多人了解你");
			titlebar_right_textview.setVisibility(View.GONE);
			findViewById(R.id.r_time_view).setVisibility(View.VISIBLE);
		} else {
			titlebar_right_textview.setVisibility(View.VISIBLE);
			titlebar_right_textview.setOnClickListener(this);
		}

	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.titlebar_left_view).setOnClickListener(this);

		birthday_layout.setOnClickListener(this);
		findViewById(R.id.affective_state_layout).setOnClickListener(this);
		// Maps the checked radio button to the sex code sent on save: man is "1", woman is "2".
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				switch (checkedId) {
				case R.id.man:
					sex = "1";
					break;
				case R.id.woman:
					sex = "2";
					break;
				default:
					break;
				}
			}
		});

		// Edit-mode tap handler; in read-only mode it is replaced by the listener set further
		// down.
		AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int positions, long arg3) {
				// A position equal to photoList.size() is the cell just past the last photo, e.g.
				// with 3 photos position 3, and opens the upload dialog; any smaller position
				// opens the photo wall.
				if (positions == photoList.size()) {
					// 上传照片 的时候所跳转的页面
					try {
						UploadMediaDialog dialog = new UploadMediaDialog.Builder(
								EditorActivity.this).setItemNames(new String[]{"上传照片"})
								.setItemColor("#007ffe")
								.setOnItemClickCliclListener(new UploadMediaDialog.Builder.OnDialogItemCliclListener() {

									public void OnDialogItem(int position, View view, Dialog dialog) {
										try {
											switch (position) {
												case 0:
													// 上传照片
													uploadPhotograph();
													break;

												case 1:
													showToast("亲,暂时还没有这个功能呦!");
													break;
												default:
													break;
											}
											MLog.e("yyg", "点击位置 ： " + position);
											dialog.dismiss();
										} catch (Exception e) {
											MLog.e("yyg", "系统奔溃了");
											e.printStackTrace();
											UploadLogTools.uploadLogMessage(e, EditorActivity.this, "", "");
										}

									}
								}).create();
						// Stays open on outside taps; closing happens through dialog.dismiss()
						// after an item is handled.
						dialog.setCanceledOnTouchOutside(false);

						dialog.show();
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					// Photo wall opened for a result, so LOOK_IMAGE_RESULT in onActivityResult
					// receives the edited list; "no_delete" is the flag passed in edit mode.
					Intent intent = new Intent(EditorActivity.this,
							SentEventPhotoWallActivity.class);
					intent.putExtra("images", (ArrayList<ImageItem>) photoList);
					intent.putExtra("index", positions);
					intent.putExtra("delete_is_send_request", true);
					intent.putExtra("uid", getIntent().getStringExtra("uid"));
					intent.putExtra("flag", "no_delete");
					startActivityForResult(intent, LOOK_IMAGE_RESULT);
				}
			}
		};
		// 上传图片
		photoGridview.setOnItemClickListener(listener);

		// Long-press actions exist only in edit mode.
		if ((flag != null) && (!(flag.equals("")))) {
			photoGridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int positions, long arg3) {

					// A press at position 9, equal to maxNum, only shows a toast and opens no
					// dialog.
					if (positions == 9) {
						showToast("亲~您的头像太多了，请删除一些再试");
					} else {
						try {
							// Long press on the add slot gives the same upload dialog as a tap.
							if (positions == photoList.size()) {

								UploadMediaDialog.Builder builder = new UploadMediaDialog.Builder(EditorActivity.this)
										.setItemNames(new String[]{"上传照片"})
										.setItemColor("#007ffe")
										.setOnItemClickCliclListener(new UploadMediaDialog.Builder.OnDialogItemCliclListener() {

											public void OnDialogItem(int position, View view, Dialog dialog) {
												try {
													switch (position) {
														case 0:
															// 上传照片
															uploadPhotograph();
															break;
														case 1:
															showToast("亲,暂时还没有这个功能呦!");
															break;
														default:
															break;
													}
													MLog.e("yyg", "点击位置 ： " + position);
													dialog.dismiss();
												} catch (Exception e) {
													MLog.e("yyg", "系统奔溃了");
													e.printStackTrace();
													UploadLogTools.uploadLogMessage(e, EditorActivity.this, "", "");
												}
											}
										});

								UploadMediaDialog dialog = builder.create();
								dialog.setCanceledOnTouchOutside(false);
								dialog.show();
							} else {

								// Long press on a real photo offers making it the cover
								// (modifyUserHead) or deleting it (deleteUserHead); positions is
								// captured final so the dialog callback acts on the pressed photo.
								UploadMediaDialog.Builder builder = new UploadMediaDialog.Builder(EditorActivity.this)
										.setItemNames(new String[]{"设为头像", "删除"})
										.setItemColor("#007ffe")
										.setOnItemClickCliclListener(new UploadMediaDialog.Builder.OnDialogItemCliclListener() {
											public void OnDialogItem(int position, View view, Dialog dialog) {
												try {
													switch (position) {
														case 0:
															// 设为头像
															modifyUserHead(photoList.get(positions));
															break;

														case 1:
															// 删除
															deleteUserHead(positions);
															break;
														default:
															break;
													}
													dialog.dismiss();
												} catch (Exception e) {
													MLog.e("yyg", "系统奔溃了");
													e.printStackTrace();
													UploadLogTools.uploadLogMessage(e, EditorActivity.this, "", "");
												}

											}
										});
								UploadMediaDialog dialog = builder.create();
								dialog.setCanceledOnTouchOutside(false);

								dialog.show();

							}
						} catch (Exception e) {
							MLog.e("yyg", "系统奔溃了");
							e.printStackTrace();
							UploadLogTools.uploadLogMessage(e, EditorActivity.this, "点击用户头像异常", "点击用户头像异常");
						}
					}
					// Returning true consumes the long press so the item click does not fire as
					// well.
					return true;
				}
			});
		} else {
			// Read-only tap handler: the add slot does nothing, and photos open the wall with
			// startActivity, so no result comes back.
			photoGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					if (arg2 == photoList.size()) {

					} else {
						Intent intent = new Intent(EditorActivity.this,
								SentEventPhotoWallActivity.class);
						intent.putExtra("images", (ArrayList<ImageItem>) photoList);
						intent.putExtra("index", arg2);
						intent.putExtra("delete_is_send_request", true);
						intent.putExtra("uid", getIntent().getStringExtra("uid"));
						intent.putExtra("flag", "1");
						startActivity(intent);
					}
				}
			});
		}

		// Limits the nickname: the text before each edit is saved, and if Util.strIsBeyond with
		// limit 16 returns false afterwards, that text is put back.
		uname.addTextChangedListener(new TextWatcher() {
			private String oldStr = "";

			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				oldStr = arg0.toString();
			}

			public void afterTextChanged(Editable arg0) {
				if (!Util.strIsBeyond(arg0.toString(), 16)) {
					// setText re-enters this watcher with the restored text, which then passes the
					// check, ending the cycle.
					uname.setText(oldStr);
				}
			}
		});
	}

	/** 删除用户头像 */
	private void deleteUserHead(final int position)throws Exception{
		// The index is stored so the "delete_user_avatar" success handler removes the same
		// position from photoList.
		ImageItem item = photoList.get(position);
		delete_index = position;
		showLoadingDialog();
		// Sends the photo's path, cover flag and attach id; the list changes only when the success
		// reply arrives.
		porvider.deleteUserAvatar("delete_user_avatar", getIntent().getStringExtra("uid"),
				item.imagePath, item.is_cover, "" + item.attach_id);

	}

	private int mYear;
	private int mMonth;
	private int mDay;

	/** 设为用户头像 */
	private void modifyUserHead(ImageItem item)throws Exception{
		// Flags are changed locally before the request, so the adapter shows the new cover when
		// settingUserMessage finishes.
		showLoadingDialog();
		// Matches by attach_id: every other photo gets is_cover "0" and the chosen one "1".
		for (ImageItem ii : photoList) {
			if (ii.attach_id != item.attach_id) {
				ii.is_cover = "0";
			} else {
				item.is_cover = "1";
			}
		}
		// A fresh request bean with an empty pic list and the chosen attach_id tells the server to
		// change the cover rather than add photos.
		uploadImageBaseBean = new UploadImageBaseBean();
		uploadImageBaseBean.setAction("profiles");
		// Integer.parseInt throws NumberFormatException for a non-numeric uid, which the dialog
		// callback catches and logs.
		uploadImageBaseBean.setCommonId(Integer.parseInt(UserInfo.getInstance().getUid()));
		uploadImageBaseBean.setUid(UserInfo.getInstance().getUid());
		uploadImageBaseBean.setAttach_id(item.attach_id);
		List<UploadImageBean> list = new ArrayList<UploadImageBean>();
		uploadImageBaseBean.setPic(list);
		// Kept so handleActionFinish can store this path under "avatarforlogcache" once the
		// request ends.
		mHeaderCachePath = item.imagePath;
		postUploadImageMessageToService("settingUserMessage");

	}

	/** 上传照片 */
	private void uploadPhotograph()throws Exception {
		// Ignored when Util.isFastClick reports a repeated tap, so double taps do not open two
		// albums.
		if (Util.isFastClick() == false) {
			// 上传照片 的时候所跳转的页面
			Intent intent = new Intent(EditorActivity.this, PhotoAlbumActivity.class);
			// The album may pick only the remaining slots, e.g. 4 existing photos leave 9 - 4 = 5.
			intent.putExtra("maxNum", maxNum - photoList.size());
			startActivityForResult(intent, RESULT_IMAGE_FLAG);
		}

	}

	/** 拍视频背景图 */
	private void uploadCamera()throws Exception {
		// 启动拍摄activity
		Intent intent = new Intent(EditorActivity.this, RecorderVideoActivity.class);
		startActivityForResult(intent, RESULT_CAMERA_FLAG);
	}

	/***
	 * 网络请求的具体操作
	 */

	@Override
	public void handleActionStart(String actionName, Object object) {
		super.handleActionStart(actionName, object);
	}

	@Override
	public void handleActionFinish(String actionName, Object object) {
		// The loading dialog is dismissed for every finished action, whether it succeeded or not.
		super.handleActionFinish(actionName, object);
		dismissDialog();

		if (actionName.equals("uploadMessage")) {// 上传图片
			dismissDialog();
		} else if ("settingUserMessage".equals(actionName)) {
			// Runs at the end of the cover change: caches the new cover path and redraws the strip
			// with the flags set in modifyUserHead.
			PreferenceHelper.putString("avatarforlogcache", mHeaderCachePath);
			dismissDialog();
			photoAdapter.notifyDataSetChanged();
		} else if ("delete_user_avatar".equals(actionName)) {
			dismissDialog();

		} else if ("uploadVideoMessage".equals(actionName)) {
			dismissDialog();
		}

	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			// Each branch handles one action name; any exception is logged and reported through
			// UploadLogTools instead of reaching the framework.
			if ("getinfro".equals(actionName)) { // 用户基本信息

				// The provider is expected to deliver a Personal_Data for this action; a failure
				// while filling the views is only logged.
				Personal_Data info = (Personal_Data) object;

				try {
					initParamsAndView(info);
				} catch (Exception e) {
					MLog.e("lgh", "初始化出错");
				}

			} else if ("saveuserInfo".equals(actionName)) {
				showToast("保存成功");
				saveUserInfoMessage();
				dismissDialog();
				setResult(100, new Intent());
				finish();

			} else if ("uploadImage".equals(actionName)) {
				// One photo reached the file store: its bean is appended to the shared request
				// bean, created on first use, and uploadImage goes on to the next photo.
				UploadImageBean bean = (UploadImageBean) object;
				if (uploadImageBaseBean == null) {
					uploadImageBaseBean = new UploadImageBaseBean();
					uploadImageBaseBean.setAction("profiles");
					uploadImageBaseBean.setCommonId(Integer.parseInt(UserInfo.getInstance()
							.getUid()));
					uploadImageBaseBean.setUid(UserInfo.getInstance().getUid());
				}
				uploadImageBaseBean.getPic().add(bean);
				uploadImage();

			} else if ("requestMYavatar".equals(actionName)) {
				List<ImageItem> tempList = (ArrayList<ImageItem>) object;
				showUserAvatars(tempList);

			} else if ("modify_user_head".equals(actionName)) {
				// Saves the returned avatar into the UserInfo singleton, commits it, then
				// continues the upload chain.
				UserInfo ui = UserInfo.getInstance();
				ui.setAvatar(object.toString());
				ui.commit();
				uploadImage();

			} else if ("get_qiniu_token".equals(actionName)) {
				// The token has arrived; counting it makes uploadImage upload instead of asking
				// again.
				over_index++;
				uploadImage();

			} else if ("uploadMessage".equals(actionName)) {
				// After the metadata post the avatars are reloaded so photoList holds the server's
				// entries; uploadVideoIndex is reset so the next video asks for a new token.
				porvider.getUserAvatars("get_user_avatars", UserInfo.getInstance().getUid(),
						PreferenceHelper.getString("login_type", ""));
				uploadVideoIndex = -1;

			} else if ("get_user_avatars".equals(actionName)) {
				List<ImageItem> tempList = (ArrayList<ImageItem>) object;
				showUserAvatars(tempList);

			} else if ("delete_user_avatar".equals(actionName)) {
				// Relies on delete_index from deleteUserHead still pointing at the same photo when
				// the reply arrives.
				photoList.remove(delete_index);
				photoAdapter.notifyDataSetChanged();

			} else if ("uploadVideo".equals(actionName)) {
				// A video file bean always starts a new request bean, dropping any photo beans
				// still held, and is posted as "uploadVideoMessage".
				UploadImageBean bean = (UploadImageBean) object;
				uploadImageBaseBean = new UploadImageBaseBean();
				uploadImageBaseBean.setAction("profiles");
				uploadImageBaseBean.setCommonId(Integer.parseInt(UserInfo.getInstance().getUid()));
				uploadImageBaseBean.setUid(UserInfo.getInstance().getUid());
				uploadImageBaseBean.getPic().add(bean);
				postUploadImageMessageToService("uploadVideoMessage");

			} else if ("get_qiniu_token_video".equals(actionName)) {
				// Second call of uploadCameraFile: with uploadVideoIndex now 0 it reads the
				// recorded video instead of asking for a token.
				uploadCameraFile();

			} else if ("uploadVideoMessage".equals(actionName)) {
				porvider.getUserAvatars("get_user_avatars", UserInfo.getInstance().getUid(),
						PreferenceHelper.getString("login_type", ""));

			} else {
			}
		} catch (Exception e) {

			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e, this, "", "");
		}

	}

	/**
	 * Rebuilds the strip from a server list: records the first cover found, replaces photoList,
	 * and creates a new adapter each time.
	 */
	private void showUserAvatars(List<ImageItem> tempList)throws Exception {
		// server_vocer_value stores the cover's path so uploadImage can tell whether the cover has
		// changed.
		if ((tempList != null) && (!(tempList.isEmpty()))) {
			for (int i = 0; i < tempList.size(); i++) {
				if ("1".equals(tempList.get(i).is_cover)) {
					selet_index = i;
					server_vocer_value = tempList.get(i).imagePath;
					break;
				}
			}
		}

		photoList.clear();
		photoList.addAll(tempList);
		// Five cells share the width minus 8 * 5 dp of spacing; if that is 120 px on a 1080 px
		// screen, each cell is (1080 - 120) / 5 = 192 px.
		int ITEMVIEW_WITH = (deviceWidth - UnitConversionUtils.dip2px(this, 8 * 5F)) / 5;

		photoAdapter = new SelectPhotoGridViewAdapter(this, photoList, ITEMVIEW_WITH);
		// Modify mode follows isEdit, not flag.
		if (isEdit == true) photoAdapter.setIsModify(true);
		else
			photoAdapter.setIsModify(false);

		photoGridview.setAdapter(photoAdapter);

	}

	/** 先上传照片到七牛上面 */
	private void uploadImage()throws Exception {
		if (photoList != null && photoList.isEmpty()) {

		}
		// Without a token yet, the request at the bottom runs and its reply calls this method
		// again.
		if (over_index > 0) {
			String imagePath = null;
			String is_cover = "0";
			boolean is_olny_modify_image = false;
			int attach_id = -1;
			// Picks the next photo to act on: every photo visited is marked isSelected, so each
			// call moves forward and the chain stops when no unmarked photo is left.
			for (ImageItem item : photoList) {

				if (item.isSelected == true) {
					continue;
				} else {
					item.isSelected = true;

					// A path without "http" is a local file not yet uploaded and is sent to the
					// file store with its cover flag.
					if (!item.imagePath.toLowerCase().contains("http")) {// 新图的时候 上传
						imagePath = item.imagePath;
						is_cover = item.is_cover;
						item.getBat();
						break;
					} else {// 修改头像
						// A server photo matters only when it is flagged as cover and differs from
						// server_vocer_value, e.g. the user chose a new cover; its attach_id is
						// then sent and the next photo is looked at.
						if ("1".equals(item.is_cover)) {// 假如这张图是服务器 又是封面
							if (TextUtils.isEmpty(server_vocer_value)) {
								imagePath = item.imagePath;
								attach_id = item.attach_id;
								item.getBat();
								is_olny_modify_image = true;
								break;
							} else {
								if (server_vocer_value.equals(item.imagePath)) {
									// 假如选中状态的图跟点击的是同一张
									continue;
								} else {
									imagePath = item.imagePath;
									attach_id = item.attach_id;
									item.getBat();
									is_olny_modify_image = true;
									break;
								}
							}
						} else {
							// Server photos that are not the cover need no upload and are skipped.
							continue;
						}
					}
				}
			}
			MLog.e("yyg", "uploadImage  走这");
			// If a local file was found it is uploaded, and the "uploadImage" reply re-enters this
			// method; if none is left, the collected beans are posted once.
			if (is_olny_modify_image == false) {
				if (!TextUtils.isEmpty(imagePath)) {
					upLoader.uploadImageTOQiNiu(new File(imagePath), 1, 0, is_cover);
				} else {
					// With no bean collected, nothing was uploaded, so the loading dialog is just
					// closed.
					if (uploadImageBaseBean != null) {
						postUploadImageMessageToService("uploadMessage");
					} else {
						dismissDialog();
					}
					// Cleared so the next batch starts with a new bean.
					uploadImageBaseBean = null;
				}
			} else {
				// Only the cover attach id is recorded; then the loop runs again for the remaining
				// photos.
				if (uploadImageBaseBean == null) {
					uploadImageBaseBean = new UploadImageBaseBean();
					uploadImageBaseBean.setAction("profiles");
					uploadImageBaseBean.setCommonId(Integer.parseInt(UserInfo.getInstance()
							.getUid()));
					uploadImageBaseBean.setUid(UserInfo.getInstance().getUid());
					uploadImageBaseBean.setAttach_id(attach_id);
				} else {
					uploadImageBaseBean.setAttach_id(attach_id);
				}
				uploadImage();
			}
		} else {
			// A token request reply arrives as "get_qiniu_token".
			aPorvider.getQiNiuToken("get_qiniu_token");
		}
	}

	/** 将照片传到服务器  */
	private void postUploadImageMessageToService(String httpTag)throws Exception {
		// With no bean to post, this saves the profile form instead via submitRequst.
		if (uploadImageBaseBean == null) {
			submitRequst();
		} else {
			aPorvider.postUploadImageMessageToService(httpTag, uploadImageBaseBean);
		}
	}

	// 从新保存用户信息
	private void saveUserInfoMessage()throws Exception {
		// Copies params into the UserInfo singleton and commits; keys never stored give null.
		UserInfo.getInstance().setUname(params.get("uname"));
		UserInfo.getInstance().setEmail(params.get("email"));
		UserInfo.getInstance().setSex(params.get("sex"));
		UserInfo.getInstance().setPhone(params.get("phone"));
		UserInfo.getInstance().setBirthday(params.get("birthday"));
		UserInfo.getInstance().setSign(params.get("sign"));
		UserInfo.getInstance().setAffective_state(params.get("affective_state"));
		UserInfo.getInstance().setCompany(params.get("company"));
		UserInfo.getInstance().setSchool(params.get("school"));
		UserInfo.getInstance().setHome(params.get("home"));
		UserInfo.getInstance().setHobbay(params.get("hobbay"));
		UserInfo.getInstance().setUser_intro(params.get("user_intro"));
		UserInfo.getInstance().setPlace(params.get("place"));
		UserInfo.getInstance().setConstellation(params.get("constellation"));
		UserInfo.getInstance().commit();

	}

	/** 用户信息 */
	private void initParamsAndView(Personal_Data info)throws Exception {
		// Edit mode fills every field and checks man for sex "1" and woman for any other value,
		// including empty.
		if ((flag != null) && (!(flag.equals("")))) {
			uname.setText(info.getUname());
			email.setText(info.getEmail());
			phone.setText(info.getPhone());
			birthday.setText(info.getBirthday());
			sign.setText(info.getSign());
			user_intro.setText(info.getUser_intro());
			if("1".equals(info.getSex())){
				rb_man.setChecked(true);
			}else {
				rb_woman.setChecked(true);
			}
		} else {
			// Read-only mode hides each row whose value is empty and disables the text fields
			// afterwards.
			if (!TextUtils.isEmpty(info.getUname())) {
				uname.setText(info.getUname());
			} else {
				myCoBuyBtn.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(info.getEmail())) {
				email.setText(info.getEmail());
			} else {
				my_Email.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(info.getPhone())) {
				phone.setText(info.getPhone());
			} else {
				my_Phone.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(info.getBirthday())) {
				birthday.setText(info.getBirthday());
				// Expects at least three "-"-separated parts with numeric month and day;
				// Util.getAstro is given the month and day.
				String[] data = info.getBirthday().split("-");
				Util.getAstro(Integer.parseInt(data[1]), Integer.parseInt(data[2]));
			} else {
				my_Data.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(info.getSign())) {
				sign.setText(info.getSign());
			} else {
				my_Signature.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(info.getUser_intro())) {
				user_intro.setText(info.getUser_intro());
			} else {
				my_Personal_Description.setVisibility(View.GONE);

			}

			uname.setEnabled(false);
			email.setEnabled(false);
			phone.setEnabled(false);
			sign.setEnabled(false);
			user_intro.setEnabled(false);

		}

		// Seeds params with the loaded non-empty values so putDataToMap can later tell which
		// fields changed; empty ones get hints instead.
		if (!TextUtils.isEmpty(info.getUname())) params.put("uname", info.getUname());
		if (!TextUtils.isEmpty(info.getEmail())) params.put("email", info.getEmail());
		else
			email.setHint("请填写您的邮箱");
		if (!TextUtils.isEmpty(info.getSex())) params.put("sex", info.getSex());
		if (!TextUtils.isEmpty(info.getPhone())) params.put("phone", info.getPhone());
		if (!TextUtils.isEmpty(info.getBirthday())) params.put("birthday", info.getBirthday());
		else
			birthday.setHint("请填写您的生日");

		if (!TextUtils.isEmpty(info.getSign())) params.put("sign", info.getSign());
		else
			sign.setHint("未填写");
		if (!TextUtils.isEmpty(info.getAffective_state()))
			params.put("affective_state", info.getAffective_state());
		// Shown even when empty, though only a non-empty value is stored in params.
		affective_state.setText(info.getAffective_state());
		if (!TextUtils.isEmpty(info.getCompany())) params.put("company", info.getCompany());
		if (!TextUtils.isEmpty(info.getSchool())) params.put("school", info.getSchool());
		if (!TextUtils.isEmpty(info.getHome())) params.put("home", info.getHome());
		if (!TextUtils.isEmpty(info.getHobbay())) params.put("hobbay", info.getHobbay());
		if (!TextUtils.isEmpty(info.getUser_intro())) params.put("user_intro", info.getUser_intro());
		else
			user_intro.setHint("成为达人用户后可让更多人了解你");
		if (!TextUtils.isEmpty(info.getPlace())) params.put("place", info.getPlace());
		if (!TextUtils.isEmpty(info.getConstellation()))
			params.put("constellation", info.getConstellation());
	}

	/**
	 * Handles back, save, date and affective-state taps; any exception is logged and reported, not
	 * thrown.
	 */
	public void onClick(View view) {
		try {
			switch (view.getId()) {
				case R.id.titlebar_left_view:
					finish();
					break;
				case R.id.titlebar_right_textview:
					// 检测邮箱是否合法
					String ee;
					// Only the presence of "@" is checked; an empty email passes.
					if (email.getText() == null) ee = "";
					else
						ee = email.getText().toString();
					if (TextUtils.isEmpty(ee)) {

					} else {
						// 检测邮箱是否带@
						int index = ee.indexOf("@");
						// Saving stops here with a toast, before the loading dialog is shown.
						if (index < 0) {
							showToast("邮箱格式不正确");
							return;
						}
					}

					showLoadingDialog();
					Time t = new Time();
					t.setToNow(); // 取得系统当前时间
					// Builds today as an eight-digit YYYYMMDD string; Time.month counts from 0,
					// hence the + 1.
					String nowData = String.format(Locale.US, "%04d%02d%02d", t.year, t.month + 1, t.monthDay);
					// Birthday text in Y-MM-DD form loses its dashes to match, so equal-length
					// digit strings compare in date order.
					String chageData = birthday.getText().toString().replace("-", "");
					// A birthday after today is rejected; an empty birthday compares less than
					// today and passes.
					if (nowData.compareTo(chageData) < 0) {
						dismissDialog();
						showToast("您选择的日期不在范围内");
					} else {

						submitRequst();
					}
					break;
				case R.id.my_Date:
					// Opens the picker at the last chosen date, or today at first.
					new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay).show();
					break;
				case R.id.affective_state_layout:
					showAffectiveStateDialog();
					break;

				default:
					break;
			}
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e, this, "", "");
		}

	}

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			// Month from the picker counts from 0; month and day are zero-padded, e.g. monthOfYear
			// 2 and day 5 give "-03-05".
			birthday.setText(new StringBuilder().append(mYear).append("-")
					.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1)).append("-")
					.append((mDay < 10) ? "0" + mDay : mDay));
			Util.getAstro(mMonth + 1, mDay);
		}
	};

	// 感情状态
	private void showAffectiveStateDialog()throws Exception {
		// Closes any open instance so only one dialog is kept in the field.
		disDialog();
		View view = View.inflate(EditorActivity.this, R.layout.common_listview, null);
		ListView listview = (ListView) view.findViewById(R.id.listview);
		listview.setAdapter(cityAdapter);
		// Picking a state stores it in params and sets is_modify directly, because putDataToMap is
		// not called for this field.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				String state = affectiveStateList.get(position).getValue();
				params.put("affective_state", state);
				is_modify = true;
				affective_state.setText(state);
				disDialog();
			}
		});

		// The custom view is set after show() so it replaces the content the AlertDialog puts in
		// place when shown.
		dialog = new AlertDialog.Builder(EditorActivity.this).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(view);
		WindowManager.LayoutParams lp = window.getAttributes();
		// Sized from the screen, e.g. 1080 x 1920 gives 900 x 1152.
		lp.width = deviceWidth * 5 / 6;
		lp.height = deviceHeight * 3 / 5;
		window.setAttributes(lp);

	}

	private void disDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}

	}

	/**
	 * start activity for result
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 获取返回的图片列表

		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled screens are ignored, leaving photoList as it was.
		if (resultCode == RESULT_OK) {
			try {
				List<ImageItem> list = null;
				switch (requestCode) {
					case RESULT_IMAGE_FLAG:// 返回相册
						// New album picks are reset to unmarked and non-cover, so uploadImage
						// treats each as a new local file.
						list = (List<ImageItem>) data.getSerializableExtra("images");
						if ((list != null) && (!list.isEmpty())) {
							for (ImageItem item : list) {
								item.isSelected = false;
								item.is_cover = "0";
								photoList.add(item);
							}
						}
						// Starts the upload chain even when nothing was picked; uploadImage then
						// ends it or asks for a token.
						showLoadingDialog();
						uploadImage();
						break;
					// Takes the photo wall's edited list as the new photoList; a deleted cover
					// makes the first photo the cover, and an empty or missing list clears the
					// strip.
					case LOOK_IMAGE_RESULT:
						list = (List<ImageItem>) data.getSerializableExtra("result_images");
						boolean select_is_delete = data.getBooleanExtra("select_is_delete", false);
						if ((list != null) && (!list.isEmpty())) {
							photoList.clear();
							photoList.addAll(list);
							if (select_is_delete == false) {
								for (int i = 0; i < list.size(); i++) {
									if ("1".equals(list.get(i).is_cover)) {
										selet_index = i;
										break;
									}
								}
							} else {
								selet_index = 0;
								photoList.get(0).is_cover = "1";
							}
						} else {
							selet_index = 0;
							photoList.clear();
						}
						// photoAdapter exists only after showUserAvatars has run once.
						photoAdapter.notifyDataSetChanged();

						break;
					// Stores the recorder's result for the second step of uploadCameraFile, then
					// starts the token request.
					case RESULT_CAMERA_FLAG://拍摄回调
						videoIntent = data;
						uploadCameraFile();

						break;
					default:
						break;
				}

			} catch (Exception e) {
				MLog.e("yyg", "系统奔溃了");
				e.printStackTrace();
				UploadLogTools.uploadLogMessage(e, this, "", "");

			}
		}
	}

	/**
	 * -1 means no video token requested yet; 0 means the token step has been done.
	 */
	private int uploadVideoIndex = -1;
	private Intent videoIntent = null;

	private void uploadCameraFile()throws Exception {
		showLoadingDialog();

		// First step: ask for a token and move the index to 0, so the "get_qiniu_token_video"
		// reply leads to the second step.
		if (uploadVideoIndex < 0) {
			aPorvider.getQiNiuToken("get_qiniu_token_video");
			uploadVideoIndex++;
		} else {
			// Reads file path and duration of the recorded video from the media store via its
			// "uri" extra; only a first row is read, and the cursor is closed in every case.
			Uri uri = (Uri) videoIntent.getParcelableExtra("uri");
			// 用实例化的对象视频获取路径，时长
			String[] projects = {
					MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION};

			// 获得一个 ContentResolver
			ContentResolver contentResolver = getContentResolver();

			// 查询 Video 表后所返回的结果集的存放变量
			Cursor cursor = contentResolver.query(uri, projects, null, null, null);
			// 判断这个变量是否有内容
			if (cursor != null && cursor.moveToFirst()) {
				// 通过 Cursor 来获取数据库中所存放的数据
				String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
				int duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));

				MLog.e("yyg", "duration:" + duration + " , " + filePath);
			}

			if (cursor != null) {
				cursor.close();
			}
		}

	}

	/**
	 * Merges the form into params; if nothing differs from the loaded profile, it finishes with
	 * result 100 without any request.
	 */
	public void submitRequst()throws Exception {

		// Blanks are removed from the nickname by Util.replaceBlank before comparing.
		putDataToMap("uname", Util.replaceBlank(uname.getText().toString()));
		putDataToMap("email", email.getText().toString());
		putDataToMap("phone", phone.getText().toString());
		putDataToMap("birthday", birthday.getText().toString());
		putDataToMap("sign", sign.getText().toString());
		putDataToMap("sex", sex);
		putDataToMap("user_intro", user_intro.getText().toString());

		if (is_modify == false) {
			showToast("保存成功");
			dismissDialog();
			setResult(100, new Intent());
			finish();
		} else {
			// The "saveuserInfo" reply stores params into UserInfo and ends the screen.
			porvider.requestSaveUserInfro(getIntent().getStringExtra("uid"), params, "saveuserInfo");
		}

	}

	/**
	 * 把数据放入 map 中
	 */
	private void putDataToMap(String key, String value)throws Exception {
		// Records a changed or newly filled value and sets is_modify; an empty new value never
		// removes a stored one, so clearing a field is not sent.
		String oldValue = params.get(key);
		if (TextUtils.isEmpty(oldValue)) {
			if (!TextUtils.isEmpty(value)) {
				params.put(key, value);
				if (is_modify == false) is_modify = true;
			}
		} else {
			if (TextUtils.isEmpty(value)) {

			} else {
				if (oldValue.equals(value)) {

				} else {
					params.put(key, value);
					if (is_modify == false) is_modify = true;
				}
			}
		}

	}

	/**
	 * 取得上传 头像 的参数
	 */
	private Map<String, String> getUPLOADAVATERParm()throws Exception {
		// Builds the fixed mod/act pair plus the logged-in uid for an avatar upload call.
		Map<String, String> uploadMap = new HashMap<String, String>();
		uploadMap.put("mod", "User");
		uploadMap.put("act", "uploadavater");
		uploadMap.put("uid", UserInfo.getInstance().getUid());
		return uploadMap;
	}

}
