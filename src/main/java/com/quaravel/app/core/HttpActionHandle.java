/*
 * Four callbacks for the stages of a request, each receiving the action name and an untyped
 * payload object.
 */
package com.quaravel.app.core;

/**
 * 网络请求/上传的回调：开始、成功、失败、结束
 */
public interface HttpActionHandle {
	void handleActionStart(String actionName, Object object);

	void handleActionSuccess(String actionName, Object object);

	void handleActionError(String actionName, Object object);

	void handleActionFinish(String actionName, Object object);
}
