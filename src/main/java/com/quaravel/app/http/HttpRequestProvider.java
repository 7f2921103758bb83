/*
 * Sends Volley requests through the shared HttpStringRequest and reports each one to an
 * HttpActionHandle under a single action name: start first, then success or error, then finish.
 * Every request carries a tag built from the caller's context, so cancleAllRequest drops only the
 * requests of that context. request adds common parameters to a form map and decides per action
 * name whether a non-success body is parsed, treated as empty or turned into an error. requestJson
 * posts a JSON body with a simpler success check, and parsing is left to the caller's DataParse.
 */
package com.quaravel.app.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quaravel.app.core.HttpActionHandle;
import com.quaravel.app.pay.UploadLogTools;
import com.quaravel.app.request.utils.Apis;
import com.quaravel.app.request.utils.ParamUtils;
import com.quaravel.app.utils.JsonUtils;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.PreferenceHelper;

import java.util.Map;

public class HttpRequestProvider {
	/**
	 * Receives the raw response body; in most branches an exception it throws becomes a generic
	 * error callback in the listener.
	 */
	public interface DataParse {
		void onParse(String result) throws Exception;
	}

	private HttpActionHandle actionHandle;
	private HttpStringRequest httpStringRequest;
	private String LOGTAG = HttpRequestProvider.class.getSimpleName();
	private String actionName;
	private String httpTag = "httpTag";
	private Context context = null;

	public HttpRequestProvider(Context ctx, HttpActionHandle actionHandle,
			String actionName) {
		this.actionHandle = actionHandle;
		this.actionName = actionName;
		this.httpStringRequest = HttpStringRequest.getinstance(ctx);
		// Class name plus hash code, e.g. SomeActivity_12345, makes the tag distinct per context
		// instance; it replaces the default above.
		this.httpTag = ctx.getClass().getSimpleName() + "_" + ctx.hashCode();
		this.context = ctx;
	}

	/**
	 * 取消活动中的所有请求
	 */
	public void cancleAllRequest() {
		MLog.i(LOGTAG, "----cancleRequest_tag----" + httpTag);
		RequestQueue requestQueue = httpStringRequest.getRequestQueue();
		requestQueue.cancelAll(httpTag);
	}

	public void request(final int method, Map<String, String> map,
			final String url, final DataParse dataParse) {
		try {
			// Mutates the caller's map, which must be non-null and writable. This runs before
			// handleActionStart, so a failure here produces no callbacks at all.
			addCommentParam(map);
			actionHandle.handleActionStart(actionName, null);
			Log.e("test", "httpTag:" + httpTag);
			Log.e("test", "url:" + url);
			httpStringRequest.request(httpTag, method, url, map, null,

			new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					try {
						// An empty body or the literal text null skips every handler callback
						// except the finish below.
						if (!TextUtils.isEmpty(response)
								&& !response.equals("null")) {
							if (isSuccessAndFilterSpecialCondition(response)) {
								dataParse.onParse(response);
							} else {
								// For this action the body is parsed even when the success check
								// fails.
								if (actionName.equals("search_activity")) {
									dataParse.onParse(response);
								} else {
									// A code of 2 counts as success with no data, so the handler
									// gets null instead of a parsed result.
									if (isNullData(response)) {
										actionHandle.handleActionSuccess(
												actionName, null);
									} else {
										if (actionName
												.equals("getOrderInformation")) { // 特殊处理
																					// JSON解析
											try {
												// Exceptions from this parse are caught here, so
												// they neither reach the generic error below nor get
												// uploaded.
												dataParse.onParse(response);
											} catch (Exception e) {
												e.printStackTrace();
											}
										} else if (actionName
												.equals("getNewHeadViewDatas")) {
											dataParse.onParse(response);
										} else {
											if (actionName
													.equals("getverify")) {
												actionHandle
														.handleActionError(
																actionName,
																response);
											} else {
												actionHandle
														.handleActionError(
																actionName,
																JsonUtils
																		.getResponseMessage(response));
											}
										}
									}
								}
							}
						}
					} catch (Exception e) {
						// Any exception in the branches above, including one thrown by DataParse,
						// is reported as the generic busy-server message and uploaded with the raw
						// response.
						actionHandle.handleActionError(actionName, "服务器繁忙，请稍后重试！");
						MLog.e("yyg", "错错错:" + e.getMessage());
						e.printStackTrace();
						UploadLogTools.uploadLogMessage(e, context,
								"HttpRequestProvider-request",
								"请求结果【action:" + actionName + "】:" + response);
					}
					// 跟新业务处理完成
					actionHandle.handleActionFinish(actionName, null);
				}
			}/*--success END--*/, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// Network failures report error then finish, the same order as the success
					// path.
					actionHandle.handleActionError(actionName,
							VolleyErrorHelper.getMessage(error));
					actionHandle.handleActionFinish(actionName, null);
					UploadLogTools.uploadLogMessage(error, context,
							"HttpRequestProvider-request", "请求结果【action:"
									+ actionName + "】:" + error.toString());
				}
			}/*--failure--*/);
		} catch (Exception e) {
			// An exception while queuing is only logged and uploaded; if handleActionStart already
			// ran, no error or finish callback follows.
			MLog.e("yyg", "错错错:" + e.getMessage());
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e, context,
					"HttpRequestProvider-request", "请求【action:" + actionName
							+ "】:");
		}

	}

	public void requestJson(Object json, final String url,
			final DataParse dataParse) {
		try {
			// Unlike request, no common parameters are added here.
			actionHandle.handleActionStart(actionName, null);

			httpStringRequest.requestPostJson(httpTag, url, json,

			new Response.Listener<Object>() {
				@Override
				public void onResponse(Object response) {
					try {
						// The response object is turned into text with toString before any checks.
						String result = response.toString();
						MLog.e("yyg", "--【请求结果】【" + actionName + "】-->" + result);
						if (!TextUtils.isEmpty(result)) {
							if (isSuccessAndFilterSpecialCondition(result)) {
								MLog.e("yyg", "---------成功---->");
								dataParse.onParse(result);
							} else {
								// Any non-success body goes to the handler as the full raw text,
								// with no per-action cases.
								actionHandle.handleActionError(actionName,
										result);
							}
						}
					} catch (Exception e) {
						actionHandle.handleActionError(actionName, "服务器繁忙，请稍后重试！");
						MLog.e("yyg", "发送请求出现了异常");
						e.printStackTrace();
						UploadLogTools.uploadLogMessage(e, context,
								"HttpRequestProvider-request", "请求结果【action:"
										+ actionName + "】:" + response);
					}
					// 跟新业务处理完成
					actionHandle.handleActionFinish(actionName, null);
				}
			}/*--success END--*/, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					error.printStackTrace();
					actionHandle.handleActionError(actionName,
							VolleyErrorHelper.getMessage(error));
					actionHandle.handleActionFinish(actionName, null);
					UploadLogTools.uploadLogMessage(error, context,
							"HttpRequestProvider-request", "请求结果【action:"
									+ actionName + "】:" + error.toString());
				}
			}/*--failure--*/);
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e, context,
					"HttpRequestProvider-request", "请求【action:" + actionName
							+ "】");
		}

	}

	/**
	 * 增加公共访问参数
	 * 
	 * @param map
	 */
	private void addCommentParam(Map<String, String> map) {
		map.put("udid", PreferenceHelper.getString("my_udid", ""));
		map.put("app", "api");
		map.put("platform", "Android");
		map.put("version", Apis.VERSION);
		// authz is computed from the act and mod entries the caller put in the map, after the
		// other common fields are set.
		map.put("authz", ParamUtils.createAuthz(map.get("act"), map.get("mod")));
		map.put("version", Apis.VERSION);
	}

	/**
	 * 业务处理
	 * 
	 * @param result
	 * @return
	 * @throws Exception
	 */
	private boolean isSuccessAndFilterSpecialCondition(String result)
			throws Exception {
		return JsonUtils.isSuccess(result);
	}

	/**
	 * 判断返回的内容是否为空内容
	 * 
	 * @param result
	 * @return
	 * @throws Exception
	 */
	private boolean isNullData(String result) throws Exception {
		boolean is_null = false;
		// Only a code field equal to the string 2 marks empty data; calling equals on the literal
		// also gives false for a null field value.
		if ("2".equals(JsonUtils.getFiledData(result, "code"))) {
			is_null = true;
		}
		return is_null;
	}
}
