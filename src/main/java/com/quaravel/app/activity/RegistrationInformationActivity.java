/*
 * Collects an avatar, gender, nickname, real name and email after registration, then submits them
 * through a chain of request callbacks. Tapping the avatar offers an album pick or a camera
 * capture; onActivityResult decodes the chosen file at a reduced sample size, shows it and stores
 * its path as the image view's tag. The "next" click validates the fields and, with no tagged
 * path, calls setUserInfo at once; otherwise it requests a token, and handleActionSuccess runs
 * get_qiniu_token, then uploadImage, then uploadMessage, then setUserInfo, finally opening
 * InviteFriendActivity. Each step's action string selects the next step, so the order of these
 * callbacks is fixed.
 */
package com.quaravel.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quaravel.app.Constants;
import com.quaravel.app.MyApplication;
import com.quaravel.app.R;
import com.quaravel.app.core.DialogOnitem;
import com.quaravel.app.core.ScreenManager;
import com.quaravel.app.customview.BottomSslideDialog;
import com.quaravel.app.http.ImageUpLoader;
import com.quaravel.app.models.ImageItem;
import com.quaravel.app.models.UploadImageBaseBean;
import com.quaravel.app.models.UploadImageBean;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.pay.UploadLogTools;
import com.quaravel.app.requestporvider.RequestActivityPorvider;
import com.quaravel.app.requestporvider.RequestPersonalInformationPorvider;
import com.quaravel.app.utils.BitmapUtils;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***************************************************************
 * Description : 注册完成头像，基本信息页面
 ****************************************************************/
public class RegistrationInformationActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Besides showing the picture, the view's tag carries the chosen file path from
	 * onActivityResult to the "next" click.
	 */
	private ImageView my_imageview; // 头像
	private RadioButton man_radiobutton, woman_radiobutton; // 性别
	private EditText nickname_edittext, user_edittext, email_edittext; // 用户名，真实姓名，邮箱

	private RequestPersonalInformationPorvider porvider;
	public static BitmapFactory.Options options;
	/**
	 * Request code for the album pick; the camera uses the literal 1, and the two must differ so
	 * onActivityResult can tell the results apart.
	 */
	private final static int RESULT_IMAGE_FLAG = 2;

	// 上传图片
	private String imagePath1 = null;
	/**
	 * The album is told to allow maxNum - photoList.size() pictures; photoList is not filled in
	 * this class, so it receives 1 - 0 = 1.
	 */
	private final int maxNum = 1;
	private List<ImageItem> photoList = new ArrayList<ImageItem>();

	/**
	 * Keeps the loading dialog to one across the chained requests, each of which triggers
	 * handleActionStart; only an error resets it.
	 */
	boolean hasLoadingDialog = false;

	// 加载基本控件
	@Override
	public void initViewFromXML() throws Exception {
		ScreenManager.getScreenManager().pushCacheActivityStack(this);
		setContent(R.layout.registered_info);
		setTitleBar(R.layout.title_view);
		((TextView) findViewById(R.id.title_center_textView)).setText("完善个人信息");

		TextView titlebar_right_textview = (TextView) findViewById(R.id.titlebar_right_textview);
		titlebar_right_textview.setVisibility(View.VISIBLE);
		titlebar_right_textview.setText("下一步");
		titlebar_right_textview.setOnClickListener(this);

		// 头像
		my_imageview = (ImageView) findViewById(R.id.my_imageview);
		// 性别
		man_radiobutton = (RadioButton) findViewById(R.id.man_radiobutton);
		woman_radiobutton = (RadioButton) findViewById(R.id.women_radiobutton);
		// 用户名，真实姓名，邮箱
		nickname_edittext = (EditText) findViewById(R.id.nickname_edittext);
		user_edittext = (EditText) findViewById(R.id.user_edittext);
		email_edittext = (EditText) findViewById(R.id.email_edittext);
		// 设置无返回按钮
		findViewById(R.id.titlebar_left_view).setVisibility(View.INVISIBLE);
	}

	// 初始化数据
	@Override
	public void initData() throws Exception {
		// 初始化人员信息
		porvider = new RequestPersonalInformationPorvider(this, this);
	}

	// 填充信息到控件
	@Override
	public void fillView() throws Exception {
	}

	// 设置监听器
	@Override
	public void initListener() throws Exception {
		// 头像
		findViewById(R.id.my_imageview).setOnClickListener(this);
		// 下一步
		findViewById(R.id.titlebar_right_textview).setOnClickListener(this);
	}

	// 请求成功回调
	@Override
	public void handleActionSuccess(String action, Object object) {
		super.handleActionSuccess(action, object);
		// The action string names the request that just succeeded, and each branch starts the next
		// request in the chain.
		try {
			if ("uploadImage".equals(action)) {
				UploadImageBaseBean uploadImageBaseBean = new UploadImageBaseBean();
				uploadImageBaseBean.setAction("register");
				// The uid must parse as an int; a non-numeric uid throws here, the catch below
				// reports it, and the chain stops before uploadMessage.
				uploadImageBaseBean.setCommonId(Integer
						.parseInt(UserInfo.getInstance().getUid()));
				uploadImageBaseBean.setUid(UserInfo.getInstance().getUid());
				// object is the bean returned by the "uploadImage" request; the server message
				// below carries it as the single picture.
				uploadImageBaseBean.getPic().add((UploadImageBean) object);
				RequestActivityPorvider requestActivityPorvider = new RequestActivityPorvider(
						this, this);
				requestActivityPorvider.postUploadImageMessageToService(
						"uploadMessage", uploadImageBaseBean);
			} else if ("get_qiniu_token".equals(action)) {
				ImageUpLoader upLoader = new ImageUpLoader(this, this);
				// imagePath1 was set by the "next" click before the token was requested, so it
				// holds the tagged file path; the upload compresses from the original file, not
				// from the bitmap on screen.
				upLoader.uploadImage(new File(BitmapUtils
						.compressImageFromFileWithXY(imagePath1, deviceWidth,
								100, 100)), 1, 1, "1");
			} else if ("uploadMessage".equals(action)) {
				// On this path the nickname also goes through Util.replaceBlank, whereas the
				// direct submission in onClick sends only the trimmed text.
				String nick_name = Util.replaceBlank(nickname_edittext.getText()
						.toString().trim()); // 用户名
				String name = user_edittext.getText().toString().trim();
				String email = email_edittext.getText().toString().trim();
				// 修改个人信息接口
				porvider.setUserInfo("setUserInfo", nick_name, name, email,
						(man_radiobutton.isChecked()) ? 1 : 0);
			} else if ("setUserInfo".equals(action)) {
				// setUserInfo is the last step of both paths, so the dialog is closed and the
				// screen is replaced by InviteFriendActivity.
				dismissDialog();
				startActivity(new Intent(RegistrationInformationActivity.this,
						InviteFriendActivity.class));
				finish();
				MLog.i("_onResponse_",
						"------" + UserInfo.getInstance().getTags().size()
								+ "------"
								+ UserInfo.getInstance().getTags().get(0).getTname());
			}
		} catch (Exception e) {
			// Any exception in the chain ends it here; it is logged and handed to UploadLogTools
			// with this method's name.
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e,
					this, "RegistrationInformationActivity-handleActionSuccess",
					"RegistrationInformationActivity-handleActionSuccess");
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.my_imageview:
				// Position 0 opens the in-app album and position 1 the system camera; any other
				// position does nothing.
				new BottomSslideDialog(this, true, null, new String[] {
						"选择照片", "选取相册图片", "现在拍摄" }, new DialogOnitem() {
					@Override
					public void onItemClickListener(int position) {
						MLog.i("onItemClickListener", "position=" + position);
						switch (position) {
						case 0:
							Intent getAlbum = new Intent(
									RegistrationInformationActivity.this,
									PhotoAlbumActivity.class);
							getAlbum.putExtra("maxNum", maxNum - photoList.size());
							startActivityForResult(getAlbum,
									RESULT_IMAGE_FLAG);

							break;
						case 1:
							Intent intentCamera = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							String sdStatus = Environment
									.getExternalStorageState();
							// The capture is written to a file under Constants.ImageCachePath, so
							// it needs mounted external storage; otherwise only a toast is shown.
							if (!sdStatus
									.equals(Environment.MEDIA_MOUNTED)) {
								showToast("请检查内存卡");
								return;
							}
							// The camera app writes to EXTRA_OUTPUT and returns no path, so the
							// path is kept in MyApplication.picTempPath for onActivityResult; the
							// timestamp gives each capture its own file.
							MyApplication.picTempPath = Constants.ImageCachePath
									+ System.currentTimeMillis() + ".jpg";
							intentCamera.putExtra(
									MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(new File(
											MyApplication.picTempPath)));
							// Request code 1 matches the "case 1" branch of onActivityResult.
							startActivityForResult(intentCamera, 1);
							break;
						default:
							break;
						}
					}
				}).create();
				break;
			// 初始化信息完成时跳转界面
			case R.id.titlebar_left_view:
				startActivity(new Intent(getApplicationContext(),
						MainActivity.class));
				showToast("您已经注册成功，完善信息在资料处修改！");
				finish();
				break;
			// 下一步
			case R.id.titlebar_right_textview:
				// 用户名，真实姓名，邮箱
				String nick_name = nickname_edittext.getText().toString()
						.trim();
				String name = user_edittext.getText().toString().trim();
				String email = email_edittext.getText().toString().trim();
				// 用户名
				if (TextUtils.isEmpty(nick_name)) {
					showToast("请输入用户名!");
					return;
				}
				// 个人邮箱
				if (!(email.contains("@")) && !(email.equals(""))) {
					// Reached when the email is non-empty and lacks '@', e.g. "abc"; an empty
					// email passes because the field is optional.
					showToast("请输入正确的邮箱格式！");
					return;

				}

				// One of the two gender buttons must be checked, since the request sends 1 for man
				// and 0 otherwise.
				if (man_radiobutton.isChecked() == false
						&& woman_radiobutton.isChecked() == false) {
					showToast("请选择性别");
					return;
				}
				// No tag means no picture was chosen, so the personal information is sent without
				// an avatar.
				if (my_imageview.getTag() != null) {
					imagePath1 = my_imageview.getTag().toString();
				} else {
					// 不传头像时直接提交个人信息
					porvider.setUserInfo("setUserInfo", nick_name, name, email,
							(man_radiobutton.isChecked()) ? 1 : 0);
					return;
				}
				// A tag that converts to an empty string is treated the same as no avatar.
				if (TextUtils.isEmpty(imagePath1)) {
					porvider.setUserInfo("setUserInfo", nick_name, name, email,
							(man_radiobutton.isChecked()) ? 1 : 0);
					return;
				}
				// Starts the upload chain; its success returns as "get_qiniu_token" in
				// handleActionSuccess.
				new RequestActivityPorvider(this, this).getQiNiuToken("get_qiniu_token");
			} 
		}catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e,
					this, "RegistrationInformationActivity-click",
					"RegistrationInformationActivity-click");
		}

	}

	// 照片选择
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or capture leaves the current picture and its tag unchanged.
		if(resultCode != RESULT_OK){
			return;
		}
		
		Bitmap bmp;
		try {
			switch (requestCode) {
			// 拍照后
			case 1:
				String photoPath1 = MyApplication.picTempPath;
				if (photoPath1 != null) {
					File protraitFile = new File(photoPath1);
					// 按文件大小设置采样率
					BitmapFactory.Options options = new BitmapFactory.Options();
					long file_size = protraitFile.length();
					// Sample size follows file size: above 1 MiB decodes at a quarter of the width
					// and height, above 500 KiB at half, else full size; a 700 KB file gets 2.
					if (file_size > 1024 * 1024) {
						options.inSampleSize = 4;
					} else if (file_size > 500 * 1024) {
						options.inSampleSize = 2;
					} else {
						options.inSampleSize = 1;
					}
					// 将照片写入界面
					bmp = BitmapFactory.decodeFile(photoPath1, options);
					// Rotates the bitmap by the angle BitmapUtils.readPictureDegree reports for
					// the file, so the preview matches the camera's orientation.
					bmp = BitmapUtils.rotaingImageView(BitmapUtils.readPictureDegree(photoPath1), bmp);
				  my_imageview.setImageBitmap(bmp);
				  my_imageview.setTag(photoPath1);
					}
				break;
			case RESULT_IMAGE_FLAG:
				// The album returns a list under "images"; only its first item is used, matching
				// the limit of one picture.
				List<ImageItem> tempList = (List<ImageItem>) data
						.getSerializableExtra("images");
				if (null != tempList) {
					if (!tempList.isEmpty()) {
						ImageItem itemPath = tempList.get(0);
						String imagePath = itemPath.getImagePath();
						File protraitFile = new File(imagePath);
						// 按文件大小设置采样率
						BitmapFactory.Options options = new BitmapFactory.Options();
						long file_size = protraitFile.length();
						if (file_size > 1024 * 1024) {
							options.inSampleSize = 4;
						} else if (file_size > 500 * 1024) {
							options.inSampleSize = 2;
						} else {
							options.inSampleSize = 1;
						}
						// 将照片写入界面
						bmp = BitmapFactory.decodeFile(imagePath, options);
						my_imageview.setImageBitmap(bmp);
						my_imageview.setTag(imagePath);

					}
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e,
					this, "RegistrationInformationActivity-activityResult",
					"RegistrationInformationActivity-activityResult");
		}
	}

	// 请求开始时只显示一次加载框
	@Override
	public void handleActionStart(String action, Object object) {
		super.handleActionStart(action, object);
		// Only the first request of an attempt shows the dialog; later chained requests find the
		// flag set.
		if (!hasLoadingDialog) {
			showLoadingDialog();
			hasLoadingDialog = true;
		}
	}

	@Override
	public void handleActionFinish(String action, Object object) {
		super.handleActionFinish(action, object);
	}

	@Override
	public void handleActionError(String action, Object object) {
		// Resetting the flag lets the next attempt show its loading dialog again.
		dismissDialog();
		hasLoadingDialog = false;
		super.handleActionError(action, object);
	}

	private Map<String, String> getUPLOADAVATERParm() throws Exception {
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("mod", "User");
		maps.put("act", "uploadavater");
		maps.put("uid", UserInfo.getInstance().getUid());
		maps.put("is_cover", "1");
		return maps;
	}

	/**
	 * Back does nothing here, and the left title button is hidden, so the screen is left only
	 * through the "next" flow.
	 */
	@Override
	public void onBackPressed() {
	}
}
