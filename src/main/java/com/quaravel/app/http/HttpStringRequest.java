/*
 * Process-wide Volley queue for string responses. request sends form parameters (in the URL for
 * GET, in the body otherwise) and requestPostJson sends a JSON body; both go through add, which
 * sets the tag, turns off caching and allows a single 20-second attempt. The queue has no cache
 * and uses UrlConnectionNetwork, which performs each request over HttpURLConnection and maps
 * status codes and IO errors to Volley errors. Response bodies of both kinds are decoded by
 * parseString using the Content-Type charset and handed to the listeners as plain strings.
 */
package com.quaravel.app.http;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.StringRequest;
import com.quaravel.app.core.MyGsonBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Volley 请求队列：表单请求（mod、act 等参数）和 JSON 提交，结果在主线程回调。
 * 网络层直接用 HttpURLConnection（Volley 自带的 HurlStack/BasicNetwork 依赖 org.apache.http，新系统已没有）
 */
public class HttpStringRequest {
	/**
	 * Serves as both the connect and the read timeout through the retry policy; with zero retries
	 * it is the whole time budget for the one attempt.
	 */
	private static final int TIMEOUT_MS = 20000;
	private static HttpStringRequest instance = null;
	private RequestQueue requestQueue;

	private HttpStringRequest() {
		// NoCache together with setShouldCache(false) in add means every request goes to the
		// network.
		requestQueue = new RequestQueue(new NoCache(), new UrlConnectionNetwork());
		requestQueue.start();
	}

	/**
	 * Lazily creates the single instance; the method is synchronized so two first callers cannot
	 * build two queues.
	 */
	public static synchronized HttpStringRequest getinstance(Context context) {
		if (instance == null) {
			instance = new HttpStringRequest();
		}
		return instance;
	}

	public RequestQueue getRequestQueue() {
		return requestQueue;
	}

	/**
	 * 表单请求；GET 时参数拼在地址后
	 */
	public void request(Object tag, int method, String url,
			final Map<String, String> params, final Map<String, String> headers,
			Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		// Example: url "index.php?a=1" with {mod=user} becomes "index.php?a=1&mod=user". The
		// network layer never writes a body for GET, so the URL is the only place GET parameters
		// can go.
		if (method == Request.Method.GET && params != null && !params.isEmpty()) {
			url = appendParams(url, params);
		}
		StringRequest request = new StringRequest(method, url, listener,
				errorListener) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley encodes this map into the form body for non-GET methods; a null or empty
				// map sends no body.
				if (params == null) {
					return null;
				}
				// 值为空的参数不提交
				Map<String, String> map = new HashMap<String, String>();
				for (Map.Entry<String, String> entry : params.entrySet()) {
					if (entry.getValue() != null) {
						map.put(entry.getKey(), entry.getValue());
					}
				}
				return map;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// Caller headers replace Volley's defaults entirely rather than being merged with
				// them.
				return headers != null ? headers : super.getHeaders();
			}

			@Override
			protected Response<String> parseNetworkResponse(
					NetworkResponse response) {
				// The null cache entry keeps Volley from storing the response.
				return Response.success(parseString(response), null);
			}
		};
		add(tag, request);
	}

	/**
	 * 以 JSON 提交对象（String、JSONObject 原样，其它对象用 Gson 转换）
	 */
	public void requestPostJson(Object tag, String url, Object json,
			Response.Listener<Object> listener,
			Response.ErrorListener errorListener) {
		String body;
		// String and org.json values already hold JSON text, so only other objects go through
		// Gson; a null json sends a POST with no body.
		if (json == null) {
			body = null;
		} else if (json instanceof String || json instanceof JSONObject
				|| json instanceof JSONArray) {
			body = json.toString();
		} else {
			body = new MyGsonBuilder().createGson().toJson(json);
		}
		JsonRequest<Object> request = new JsonRequest<Object>(
				Request.Method.POST, url, body, listener, errorListener) {
			@Override
			protected Response<Object> parseNetworkResponse(
					NetworkResponse response) {
				// The raw decoded string is delivered as is; parsing the JSON is left to the
				// listener.
				return Response.<Object> success(parseString(response), null);
			}
		};
		add(tag, request);
	}

	private void add(Object tag, Request<?> request) {
		request.setTag(tag);
		request.setShouldCache(false);
		// Zero retries: any timeout or error reaches the error listener after the first attempt.
		request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		requestQueue.add(request);
	}

	/**
	 * 按 Content-Type 的 charset 解码，未指定时用 UTF-8
	 */
	private static String parseString(NetworkResponse response) {
		String charset = "UTF-8";
		String contentType = response.headers == null ? null : response.headers.get("Content-Type");
		if (contentType != null) {
			// Example: "text/html; charset=GBK" splits into "text/html" and " charset=GBK";
			// trimming and splitting on '=' gives [charset, GBK], so GBK is used.
			for (String param : contentType.split(";")) {
				String[] pair = param.trim().split("=");
				if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
					charset = pair[1];
				}
			}
		}
		try {
			return new String(response.data, charset);
		} catch (UnsupportedEncodingException e) {
			// An unknown charset name falls back to the platform default decoding instead of
			// failing the request.
			return new String(response.data);
		}
	}

	/**
	 * 用 HttpURLConnection 执行请求
	 */
	private static class UrlConnectionNetwork implements Network {
		/**
		 * Indexed by Volley's Request.Method constants, GET=0 through TRACE=6, so the order of
		 * this array must not change.
		 */
		private static final String[] METHODS = { "GET", "POST", "PUT", "DELETE",
				"HEAD", "OPTIONS", "TRACE" };

		@Override
		public NetworkResponse performRequest(Request<?> request) throws VolleyError {
			long start = System.currentTimeMillis();
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
				conn.setConnectTimeout(request.getTimeoutMs());
				conn.setReadTimeout(request.getTimeoutMs());
				conn.setUseCaches(false);
				// getHeaders may throw AuthFailureError, which is a VolleyError and passes
				// straight out of this method.
				for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
					conn.setRequestProperty(header.getKey(), header.getValue());
				}
				int method = request.getMethod();
				byte[] body = request.getBody();
				// The legacy value -1 cannot index METHODS, so it is resolved first: POST when
				// there is a body, otherwise GET.
				if (method == Request.Method.DEPRECATED_GET_OR_POST) {
					method = body == null ? Request.Method.GET : Request.Method.POST;
				}
				conn.setRequestMethod(METHODS[method]);
				if (body != null && method != Request.Method.GET) {
					// setDoOutput has to be set before getOutputStream is called; the Content-Type
					// comes from the request, which for JSON requests is Volley's JSON type.
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", request.getBodyContentType());
					OutputStream out = conn.getOutputStream();
					out.write(body);
					out.close();
				}
				int statusCode = conn.getResponseCode();
				Map<String, String> headers = new HashMap<String, String>();
				for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
					// The status line is reported under a null key and is skipped; repeated
					// headers keep only their first value.
					if (header.getKey() != null && !header.getValue().isEmpty()) {
						headers.put(header.getKey(), header.getValue().get(0));
					}
				}
				// For 4xx and 5xx responses the body is in the error stream, which may be null;
				// readAll then returns an empty array.
				InputStream in = statusCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
				byte[] data = readAll(in);
				NetworkResponse response = new NetworkResponse(statusCode, data, headers, false,
						System.currentTimeMillis() - start);
				// The response is attached to the error, so the error listener can still read the
				// status and body.
				if (statusCode == 401 || statusCode == 403) {
					throw new AuthFailureError(response);
				}
				if (statusCode < 200 || statusCode > 299) {
					throw new ServerError(response);
				}
				return response;
			} catch (SocketTimeoutException e) {
				// This catch must stay before the IOException one because SocketTimeoutException
				// is a subclass of it; swapping them would report timeouts as NoConnectionError.
				throw new TimeoutError();
			} catch (IOException e) {
				// Any other IO failure, including a malformed URL, becomes NoConnectionError.
				throw new NoConnectionError(e);
			} finally {
				if (conn != null) {
					// Runs on every path, including thrown Volley errors, so the connection is
					// always released.
					conn.disconnect();
				}
			}
		}

		/**
		 * Drains the stream in 4 KB chunks and closes it; a null stream yields an empty array.
		 */
		private static byte[] readAll(InputStream in) throws IOException {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buffer = new byte[4096];
				int count;
				while ((count = in.read(buffer)) != -1) {
					bytes.write(buffer, 0, count);
				}
				in.close();
			}
			return bytes.toByteArray();
		}
	}

	private static String appendParams(String url, Map<String, String> params) {
		StringBuilder sb = new StringBuilder(url);
		// Uses '&' when the URL already has a query string and '?' otherwise.
		sb.append(url.contains("?") ? '&' : '?');
		boolean first = true;
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// Null values are skipped, the same as getParams does for bodies; first keeps the
			// separator off the first pair written.
			if (entry.getValue() == null) {
				continue;
			}
			if (!first) {
				sb.append('&');
			}
			first = false;
			try {
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				// UTF-8 support is guaranteed by the Java platform, so this unencoded fallback is
				// not expected to run.
				sb.append(entry.getKey()).append('=').append(entry.getValue());
			}
		}
		return sb.toString();
	}
}
