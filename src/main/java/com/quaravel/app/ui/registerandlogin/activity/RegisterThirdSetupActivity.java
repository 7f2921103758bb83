/*
 * Final registration step, where the user sets a nickname and avatar. initData loads the avatar
 * passed in the intent into the header view, saves it to a cache file and stores that file path as
 * the view's tag. Picking an album or camera image in onActivityResult replaces both the shown
 * bitmap and the tag path. The finish button checks the network and the nickname, then hands the
 * tag path and nickname to RegisterRequest, which answers through the RigesterThings callbacks.
 * finishAllRegister saves the phone number and avatar, notifies chat listeners, closes earlier
 * login and register screens, and either opens MainActivity (boot flow) or finishes.
 */
package com.quaravel.app.ui.registerandlogin.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaravel.app.Constants;
import com.quaravel.app.MyApplication;
import com.quaravel.app.R;
import com.quaravel.app.activity.BaseActivity;
import com.quaravel.app.activity.MainActivity;
import com.quaravel.app.activity.PhotoAlbumActivity;
import com.quaravel.app.core.ChatInterfaceManager;
import com.quaravel.app.core.DialogOnitem;
import com.quaravel.app.core.IsListenerChatMessage;
import com.quaravel.app.core.MyInterfaceManager;
import com.quaravel.app.customview.BottomSslideDialog;
import com.quaravel.app.data.registerandlogin.RegisterRequest;
import com.quaravel.app.data.registerandlogin.RegisterRequest.RigesterThings;
import com.quaravel.app.models.ImageItem;
import com.quaravel.app.models.Verify;
import com.quaravel.app.utils.BitmapUtils;
import com.quaravel.app.utils.CallbackRefresh;
import com.quaravel.app.utils.FileHelper;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.PreferenceHelper;
import com.quaravel.app.utils.Util;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 3.注册界面3,设置用户昵称和头像
 * 
 */
public class RegisterThirdSetupActivity extends BaseActivity implements
		OnClickListener, RigesterThings {
	private ViewGroup mTitleBar;
	private TextView mTitleTv;
	private ImageView mBackTv;
	private ImageView mHeaderIm;
	private EditText mNickNameEt;
	private Button mFinishRegistBt;
	/**
	 * Request code for the album picker; the camera uses the literal 1, and onActivityResult tells
	 * the two apart by these values.
	 */
	private static final int RESULT_IMAGE_FLAG = 2;
	/**
	 * Passed to the album as maxNum minus the list size, e.g. 1 - 0 = 1 image.
	 */
	private final int mMaxNum = 1;
	private List<ImageItem> mPhotoList = new ArrayList<ImageItem>();
	/**
	 * Start at 0 and are replaced in initData from preferences, then passed to RegisterRequest.
	 */
	private double mLongitu = 0;
	private double mLatitu = 0;
	private String mAvatar;
	private String mUid;
	private String mPhoneNumber;
	private String mNickName;
	/**
	 * When equal to "fromboot", leaving this screen goes through skip() to MainActivity instead of
	 * only finishing.
	 */
	private String fromboot;

	@Override
	public void initViewFromXML() throws Exception {
		setTitleBar(R.layout.title_view);
		setContent(R.layout.activity_registered_third);

		mTitleBar = getTitleBar();
		mTitleTv = (TextView) mTitleBar.findViewById(R.id.title_center_textView);
		mBackTv = (ImageView) mTitleBar.findViewById(R.id.titlebar_left_view);

		mTitleTv.setText("请完善个人资料");

		mHeaderIm = (ImageView) findViewById(R.id.header_im);
		mFinishRegistBt = (Button) findViewById(R.id.finish_regist_bt);
		mNickNameEt = (EditText) findViewById(R.id.nick_name_et);
	}

	@Override
	public void initListener() throws Exception {
		mBackTv.setOnClickListener(this);
		mHeaderIm.setOnClickListener(this);
		mFinishRegistBt.setOnClickListener(this);
	}

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initData() throws Exception {
		// A missing key gives "0.0" and so 0; a stored value that is not numeric makes
		// Double.valueOf throw NumberFormatException.
		mLongitu = Double.valueOf(PreferenceHelper.getString("longitu", "0.0"));
		mLatitu = Double.valueOf(PreferenceHelper.getString("latitu", "0.0"));
		mUid = getIntent().getStringExtra("uid");
		mAvatar = getIntent().getStringExtra("avatarStr");
		// Only onLoadingComplete sets the tag; if loading fails and no photo is picked, the tag
		// stays null and finishRegisterSetup shows the error toast.
		ImageLoaderUtils.getinstance(this).getImage(mHeaderIm, mAvatar, R.drawable.default_face,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String arg0, View arg1) {

					}

					@Override
					public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						// The name is fixed, so each load overwrites the same cache file.
						String imgName = "tempmAvatar.jpg";
						String cacheStr = FileHelper.saveBitmap(loadedImage, Constants.CachePath,
								imgName);
						mHeaderIm.setTag(cacheStr);

					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {

					}
				});
		mPhoneNumber = getIntent().getStringExtra("myPhoneNumber");
		fromboot = getIntent().getStringExtra("fromboot");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.titlebar_left_view:
				if (fromboot != null && fromboot.equals("fromboot")) {
					try {
						skip();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					finish();
				}
				break;
			case R.id.header_im:
				choosePhotoForHead();
				break;
			case R.id.finish_regist_bt:
				// The nickname is trimmed, so input made only of spaces counts as empty.
				if (Util.getNetConnectState(this)) {
					mNickName = mNickNameEt.getText().toString().trim();
					if (!mNickName.isEmpty() && mNickName != null) {
						// The dialog is dismissed later by finishRegisterSetup when there is no
						// tag, or by registerfail, handleMistake or finishAllRegister.
						showLoadingDialog();
						finishRegisterSetup();
					} else {
						showToast("请输入昵称");
					}
				} else {
					showToast("请检查网络链接!");
				}
				break;

			default:
				break;
		}
	}

	/**
	 * 完成注册设置请求数据
	 */
	private void finishRegisterSetup() {
		// The tag holds a local file path: the cached download, the camera file or the album file,
		// whichever was set last.
		if (mHeaderIm.getTag() != null) {
			String mTemImgString = mHeaderIm.getTag().toString();
			RegisterRequest registration = new RegisterRequest(this, mLongitu, mLatitu, deviceWidth);
			registration.setThings(this);
			// Results come back through the callbacks registered by setThings(this) on the line
			// before.
			registration.getQiNiuToken("get_qiniu_token", mUid, mTemImgString, mNickName);
		} else {
			dismissDialog();
			showToast("头像或昵称设置不成功，请稍后重试！");
		}
	}

	private void choosePhotoForHead() {
		String[] mChoosePhotoWays = new String[] { "选择照片", "选取相册图片", "现在拍摄" };
		BottomSslideDialog dialog = new BottomSslideDialog(this, true, null, mChoosePhotoWays,
				new DialogOnitem() {

					@Override
					public void onItemClickListener(int position) {
						// Only positions 0 and 1 are handled; any other position does nothing.
						switch (position) {
							case 0:
								Intent intent = new Intent(RegisterThirdSetupActivity.this,
										PhotoAlbumActivity.class);
								intent.putExtra("maxNum", mMaxNum - mPhotoList.size());
								startActivityForResult(intent, RESULT_IMAGE_FLAG);
								break;
							case 1:
								// 从相机选取照片
								Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
								// The camera writes to a file under ImageCachePath, so storage
								// must be mounted. The path is kept in the static
								// MyApplication.picTempPath so onActivityResult can read it; the
								// timestamp gives each capture its own name.
								if (Environment.getExternalStorageState().equals(
										Environment.MEDIA_MOUNTED)) {
									// 指定调用相机拍照后照片的存储路径
									MyApplication.picTempPath = Constants.ImageCachePath
											+ System.currentTimeMillis()
											+ ".jpg";
									takeIntent.putExtra(MediaStore.EXTRA_OUTPUT,
											Uri.fromFile(new File(MyApplication.picTempPath)));
									// Request code 1 matches case 1 in onActivityResult.
									startActivityForResult(takeIntent, 1);
								} else {
									showToast("请检查内存卡");
								}
								break;
						}
					}

				});
		dialog.create();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, so the view and tag keep their earlier values.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 1:
					try {
						String imgPath = MyApplication.picTempPath;
						if (imgPath != null) {
							File file = new File(imgPath);
							BitmapFactory.Options options = new BitmapFactory.Options();
							// For example, a 2 MB file gets inSampleSize 4 (each side quartered,
							// 1/16 of the pixels), 700 KB gets 2, and 300 KB gets 1.
							if (file.length() > 1024 * 1024) {
								options.inSampleSize = 4;
							} else if (file.length() > 500 * 1024) {
								options.inSampleSize = 2;
							} else {
								options.inSampleSize = 1;
							}
							Bitmap bmp = BitmapFactory.decodeFile(imgPath, options);
							// Reads the photo's rotation angle and turns the bitmap by it before
							// display.
							int degree = BitmapUtils.readPictureDegree(imgPath);
							bmp = BitmapUtils.rotaingImageView(degree, bmp);
							mHeaderIm.setImageBitmap(bmp);
							// The tag keeps the original file path, not the downsampled bitmap, so
							// the full file is what gets handed on.
							mHeaderIm.setTag(imgPath);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case RESULT_IMAGE_FLAG:
					try {
						// Only the first returned item is used, which matches the single-image
						// limit set by mMaxNum.
						List<ImageItem> mImageItems = (List<ImageItem>) data
								.getSerializableExtra("images");
						if (mImageItems != null && !mImageItems.isEmpty()) {
							ImageItem image = mImageItems.get(0);
							String imgPath = image.getImagePath();
							File file = new File(imgPath);
							BitmapFactory.Options options = new BitmapFactory.Options();
							if (file.length() > 1024 * 1024) {
								options.inSampleSize = 4;
							} else if (file.length() > 500 * 1024) {
								options.inSampleSize = 2;
							} else {
								options.inSampleSize = 1;
							}
							Bitmap bitmap = BitmapFactory.decodeFile(imgPath, options);
							mHeaderIm.setImageBitmap(bitmap);
							mHeaderIm.setTag(imgPath);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void setExpireTime(Verify verify) {

	}

	@Override
	public void finishRegister(String finishmSavePath) {
	}

	@Override
	public void registerfail(String e) {
		// Dismisses the dialog without showing any message.
		dismissDialog();
	}

	@Override
	public void finishAllRegister() {
		// 注册完成，保存手机号码到本地
		FileHelper.saveStringToFile(Constants.REGISTER_AND_LOGIN,
				"myPhoneNumber", mPhoneNumber);
		// The drawing cache captures what the view shows now, so myHeader.jpg is the rendered
		// avatar at the view's size.
		mHeaderIm.setDrawingCacheEnabled(true);
		Bitmap bm = mHeaderIm.getDrawingCache();
		FileHelper.saveBitmap(bm, Constants.REGISTER_AND_LOGIN, "myHeader.jpg");
		// Each listener is checked for null because none may be registered.
		IsListenerChatMessage is = MyInterfaceManager
				.getListenerChatBroadcast();
		if (is != null) {
			is.registered();
		}

		ChatInterfaceManager chat = ChatInterfaceManager.getInstance();
		CallbackRefresh refresh = chat.getRefresh();
		if (refresh != null) {
			refresh.getRefresh(0);
		}
		dismissDialog();
		// Closes the earlier screens through their static instance fields so Back cannot return to
		// login or registration.
		if (LoginWithoutCacheActivity.instance != null) {
			LoginWithoutCacheActivity.instance.finish();
		}
		if (LoginWithCacheActivity.instance != null) {
			LoginWithCacheActivity.instance.finish();
		}
		if (RegisterFirstSetupActivity.mInstance != null) {
			RegisterFirstSetupActivity.mInstance.finish();
		}
		if (RegisterSecondSetupActivity.mInstance != null) {
			RegisterSecondSetupActivity.mInstance.finish();
		}
		// Same boot-flow check as the title-bar back button.
		if (fromboot != null && fromboot.equals("fromboot")) {
			try {
				skip();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			finish();
		}

	}

	@Override
	public void registerChangeLogin(String dateString) {

	}

	@Override
	public void Login() {

	}

	@Override
	public void btnLogin(Verify vrify) {

	}

	@Override
	public void handleMistake(Object object) {
		// Shows the object's text as a toast, then dismisses the dialog.
		showToast(object.toString());
		dismissDialog();
	}

	@Override
	public void showYanzhengmaLl(String yanzhengma) {

	}

	/**
	 * 按返回键时，若从启动流程进入则跳转到主界面
	 */
	@Override
	public void onBackPressed() {
		// super.onBackPressed already finishes this activity; in the boot flow skip() then starts
		// MainActivity and finishes the register screens.
		super.onBackPressed();
		if (fromboot != null && fromboot.equals("fromboot")) {
			try {
				skip();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 走完流程后跳转到主界面，并关闭注册页面
	 */
	private void skip() throws Exception {
		// MainActivity is started before the register screens close, so the app still has a screen
		// to show.
		startActivity(new Intent(this, MainActivity.class));
		if (RegisterFirstSetupActivity.mInstance != null) {
			RegisterFirstSetupActivity.mInstance.finish();
		}
		if (RegisterSecondSetupActivity.mInstance != null) {
			RegisterSecondSetupActivity.mInstance.finish();
		}
		finish();
	}
	
}
