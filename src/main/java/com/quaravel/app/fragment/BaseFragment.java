/*
 * A base for fragments. Once the activity is created it runs the subclass hooks in a fixed order,
 * and it logs rather than rethrows any exception, which skips the remaining hooks. It also owns
 * one lazily created loading dialog. It gives HttpActionHandle callbacks defaults: start and
 * success do nothing, while error and finish close the dialog and error also toasts a non-empty
 * message.
 */
package com.quaravel.app.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.quaravel.app.R;
import com.quaravel.app.core.HttpActionHandle;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.utils.MLog;

/**
 * 标签页/分页 Fragment 的基类：视图创建后按
 * initViewFromXML → fillCacheData → initData → fillView → initListener 初始化，
 * 加载框、Toast 以及网络请求回调的默认处理。
 */
public abstract class BaseFragment extends Fragment implements HttpActionHandle {
	private static final String TAG = BaseFragment.class.getSimpleName();

	private ProgressDialog loadingDialog;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// An exception from any hook skips every hook after it; it is only logged, so the fragment
		// can be left partly set up.
		try {
			initViewFromXML();
			fillCacheData();
			initData();
			fillView();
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

	public boolean isLogin() {
		return UserInfo.getInstance().isLogin();
	}

	public void showToast(String msg) {
		// Callbacks can arrive after the fragment is detached, when getActivity is null; the toast
		// is then dropped.
		if (getActivity() != null) {
			Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
		}
	}

	public void showLoadingDialog() {
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		// Created once and reused for the life of the view; the isShowing check keeps repeated
		// calls from showing it twice.
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog(getActivity());
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.setMessage(getString(R.string.base_loading));
		}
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
	public void onDestroyView() {
		dismissDialog();
		// Cleared so that a recreated view builds a new dialog for the current activity instead of
		// reusing the old one.
		loadingDialog = null;
		super.onDestroyView();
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
		// A null or empty message closes the dialog without a toast.
		if (object != null && !"".equals(object.toString())) {
			showToast(object.toString());
		}
	}

	@Override
	public void handleActionFinish(String actionName, Object object) {
		dismissDialog();
	}
}
