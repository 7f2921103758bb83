/*
 * Turns a Volley error into a short message for the user. Server and authentication failures read
 * the HTTP status: 401, 404 and 422 show the trimmed response body, other statuses a generic
 * server text, and a missing response a generic request text. Parse, connection and timeout errors
 * each get a fixed text.
 */
package com.quaravel.app.http;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class VolleyErrorHelper {

	/**
	 * 通过VolleyError找到需呈现的错误信息
	 *
	 * @param error
	 * @return
	 */
	public static String getMessage(Object error) {
		// Matched by instanceof, so subclasses take their parent's branch; anything else,
		// including null, falls to the final generic text.
		if (error instanceof ServerError
				|| error instanceof AuthFailureError) {
			return handleServerError(error);
		} else if (error instanceof ParseError) {
			return "解析错误";
		} else if (error instanceof NoConnectionError
				|| error instanceof NetworkError) {
			return "请检查网络连接！";
		} else if (error instanceof TimeoutError) {
            return "请求超时！";
		}
		return "请求错误！";

	}

	private static String handleServerError(Object err) {

		VolleyError error = (VolleyError) err;

		NetworkResponse response = error.networkResponse;
		String errorMsg = "服务器错误！";
		if (response != null) {
			switch (response.statusCode) {
				case 404:
				case 422:
				case 401:
					// The body bytes are decoded with the platform default charset.
					errorMsg = new String(response.data).trim();
					// invalid request
					break;

				case 500:
					break;
				default:

					break;
			}
		} else {
			errorMsg = "请求错误！";
		}

		return errorMsg;
	}

	public class TT {}

}
