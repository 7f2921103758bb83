/*
 * Base callback for upload events: start, loading and stopped are optional no-op hooks, while
 * failure and success must be implemented.
 */
package com.quaravel.app.utils;

public abstract class UploadRequestCallBack {
	public UploadRequestCallBack() {

	}

	public void onStart() {

	}

	public void onLoading(long total, long current) {

	}

	public void onStopped() {

	}

	public abstract void onFailure(String strMsg);

	public abstract void onSuccess(String strMsg);
}
