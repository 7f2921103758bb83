/*
 * Base class for the app's screens. onCreate records the channel, app name and screen size in
 * static fields, installs a layout with a title bar slot and a content slot, then calls the
 * subclass hooks in a fixed order. Subclasses fill the slots through setTitleBar and setContent,
 * send delayed work through mHandler into handleMessage, and share one lazily created loading
 * dialog. Each resumed screen registers itself as the process-wide down-line listener and clears
 * it on destroy only if it is still the registered one. Request callbacks by default close the
 * dialog, and errors are shown as a toast.
 */
package com.quaravel.app.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.quaravel.app.R;
import com.quaravel.app.core.HttpActionHandle;
import com.quaravel.app.core.ListenerManager;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.PreferenceHelper;
import com.quaravel.app.widget.DownLineDialog;

/**
 * 所有页面的基类：标题栏 + 内容区，统一的初始化流程
 * (initViewFromXML → fillCacheData → initData → fillView → initListener)，
 * 加载框、Toast 以及网络请求回调的默认处理。
 */
public abstract class BaseActivity extends FragmentActivity implements
		HttpActionHandle {
	private static final String TAG = BaseActivity.class.getSimpleName();

	/** 渠道号，"0" 为普通版本 */
	public static String CHANNELID = "0";
	public static String APPNAME = "";
	/**
	 * Width and height are rewritten on every onCreate, so they reflect the most recently created
	 * screen.
	 */
	public static int deviceWidth;
	public static int deviceHeight;

	protected boolean is_hidKeyDown = false;

	private ViewGroup titleBar;
	private ViewGroup contentView;
	private ProgressDialog loadingDialog;
	private ListenerManager.DownLineListener downLineListener;

	/**
	 * Any exception from a subclass's handleMessage is logged here and does not propagate out of
	 * the message loop.
	 */
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				BaseActivity.this.handleMessage(msg);
			} catch (Exception e) {
				MLog.e(TAG, "handleMessage: " + e);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CHANNELID = PreferenceHelper.getString("channel_id", "0");
		APPNAME = getString(R.string.app_name);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		deviceWidth = dm.widthPixels;
		deviceHeight = dm.heightPixels;

		// The base layout must be in place before the hooks run, because setTitleBar and
		// setContent inflate into these two containers.
		setContentView(R.layout.activity_base);
		titleBar = (ViewGroup) findViewById(R.id.base_titlebar);
		contentView = (ViewGroup) findViewById(R.id.base_content);
		// An exception in initViewFromXML, fillCacheData or initData skips every later hook,
		// including initListener, and is only logged.
		try {
			initViewFromXML();
			fillCacheData();
			initData();
			try {
				// 数据未到时 fillView 可能失败（onResume 里同样被捕获），监听仍要设置
				fillView();
			} catch (Exception e) {
				MLog.e(TAG, getClass().getSimpleName() + " fillView failed: " + e);
			}
			initListener();
		} catch (Exception e) {
			MLog.e(TAG, getClass().getSimpleName() + " init failed: " + e);
		}
	}

	public abstract void initViewFromXML() throws Exception;

	public abstract void initData() throws Exception;

	public abstract void fillView() throws Exception;

	public abstract void initListener() throws Exception;

	/** 先显示本地缓存的数据 */
	protected void fillCacheData() throws Exception {
	}

	/** mHandler 收到的消息 */
	protected void handleMessage(Message msg) throws Exception {
	}

	public void setTitleBar(int layoutId) {
		// Removing old children first lets a screen swap its title layout without stacking views.
		titleBar.removeAllViews();
		LayoutInflater.from(this).inflate(layoutId, titleBar, true);
		titleBar.setVisibility(View.VISIBLE);
	}

	public ViewGroup getTitleBar() {
		return titleBar;
	}

	public void hideTitleBar() {
		titleBar.setVisibility(View.GONE);
	}

	public void setContent(int layoutId) {
		contentView.removeAllViews();
		LayoutInflater.from(this).inflate(layoutId, contentView, true);
	}

	public boolean isLogin() {
		return UserInfo.getInstance().isLogin();
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showLoadingDialog() {
		showLoadingDialog(getString(R.string.base_loading));
	}

	public void showLoadingDialog(String msg) {
		// No dialog is shown for an activity that is already finishing.
		if (isFinishing()) {
			return;
		}
		// One dialog per activity is reused, so repeated calls only update its message.
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog(this);
			loadingDialog.setCanceledOnTouchOutside(false);
		}
		loadingDialog.setMessage(msg);
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	public void dismissDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 账号在别处登录（环信 -1014）时，在当前界面提示下线
		downLineListener = new ListenerManager.DownLineListener() {
			public void onDwonLine() {
				new DownLineDialog(BaseActivity.this).show();
			}
		};
		// Every resumed screen replaces the previous listener, so only the most recently resumed
		// screen shows the down-line dialog.
		ListenerManager.setDownLineListener(downLineListener);
	}

	@Override
	protected void onDestroy() {
		// A newer screen may already have registered its own listener; clearing only when it is
		// still ours leaves that one in place.
		if (ListenerManager.getDownLineListener() == downLineListener) {
			ListenerManager.setDownLineListener(null);
		}
		dismissDialog();
		// Drops pending messages, such as a recorder tick, so that handleMessage does not run
		// after destroy.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void handleActionStart(String actionName, Object object) {
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
	}

	@Override
	public void handleActionError(String actionName, Object object) {
		dismissDialog();
		// A null or empty error object closes the dialog silently; any other object is shown
		// through its toString.
		if (object != null && !"".equals(object.toString())) {
			showToast(object.toString());
		}
	}

	@Override
	public void handleActionFinish(String actionName, Object object) {
		dismissDialog();
	}
}
