/*
 * Uploads one file plus form fields to Apis.HOST as a multipart POST on its own thread, and
 * reports start, success, failure and finish to an HttpActionHandle. The constructor adds common
 * fields to the caller's map. run() then calls doUploadFile(), which builds the multipart body,
 * streams the file in chunks and reads the response body as the result. The upload thread posts
 * each event as a Message code to handler, which is bound to the Looper of the thread that built
 * the worker, so the callbacks run there.
 */
package com.quaravel.app.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quaravel.app.core.HttpActionHandle;
import com.quaravel.app.request.utils.Apis;
import com.quaravel.app.request.utils.ParamUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

public class UploadFileWorker extends Thread {

	/**
	 * Message codes read by handler; each event matches exactly one case in handleMessage.
	 */
	private final int BASE_ACTION = 1000;
	private final int UPLOAD_START = BASE_ACTION + 1;
	private final int UPLOAD_STOP = BASE_ACTION + 2;
	private final int UPLOAD_FAIL = BASE_ACTION + 3;
	private final int UPLOAD_SUCCESS = BASE_ACTION + 4;
	private final int UPLOAD_LOADING = BASE_ACTION + 5;

	/**
	 * Read in doUploadFile's inner catch: when a failure brings the counter to 3, the thrown
	 * exception is replaced by one with a fixed "exceed max retry count" message.
	 */
	private final int UPLOAD_MAX_RETRY_COUNT = 3;
	private int UPLOAD_RETRY_COUNT = 0;

	private File file;

	private HttpActionHandle actionHandle;

	private Map<String, String> map;

	/**
	 * Set from file.length() just before sending; used in Content-Length and as the progress
	 * total.
	 */
	private long fileSize = 0;

	public UploadFileWorker(File file, Map<String, String> map,
			HttpActionHandle actionHandle) {
		// The map is kept by reference and addCommentParam writes into it, so the caller's own map
		// gains the common fields.
		this.map = map;
		addCommentParam(this.map);
		this.file = file;
		this.actionHandle = actionHandle;
	}

	/**
	 * The no-argument constructor binds this handler to the Looper of the thread that constructs
	 * the worker, so that thread needs a Looper, and every callback below runs on it rather than
	 * on the upload thread.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPLOAD_START:
				uploadStart();
				break;
			case UPLOAD_STOP:
				uploadStopped();
				break;
			case UPLOAD_FAIL:
				String errorInfo = (String) msg.obj;
				// A failure message that carries no text falls back to the default failure string.
				uploadFail(errorInfo == null ? "上传失败" : errorInfo);
				break;
			case UPLOAD_SUCCESS:
				String url = (String) msg.obj;
				uploadSuccess(url);
				break;
			case UPLOAD_LOADING:
				// The sender puts the bytes sent so far in arg1 and the file size in arg2, so this
				// passes (total, current); after two 2048-byte chunks of a 5000-byte file it is
				// (5000, 4096).
				uploadLoading(msg.arg2, msg.arg1);
				break;
			default:
				break;
			}
		}
	};

	private void doUploadFile() {

		String end = "\r\n";
		String twoHyphens = "--";
		String boundary = "*****";

		// Start is reported before the existence check, so a missing file still produces a start
		// event.
		handler.sendEmptyMessage(UPLOAD_START);

		if (file != null && file.exists()) {

			String uploadFileURL = null;

			fileSize = file.length();

			String actionUrl = Apis.HOST;
			InputStream minStream = null;
			DataOutputStream outStream = null;
			HttpURLConnection conn = null;
			InputStream fileInStream = null;
			try {
				try {
					fileInStream = new FileInputStream(file);
					try {
						URL uploadFile = new URL(actionUrl);
						conn = (HttpURLConnection) uploadFile.openConnection();

						conn.setDoInput(true);
						conn.setDoOutput(true);
						conn.setUseCaches(false);
						conn.setRequestMethod("POST");
						conn.setRequestProperty("Connection", "Keep-Alive");
						conn.setRequestProperty("Charset", "UTF-8");
						conn.setRequestProperty("Content-Type",
								"multipart/form-data;boundary=" + boundary);

						// Each map entry becomes its own text part opened by a boundary line, then
						// the file part's header is appended; the file bytes are not in this
						// string.
						StringBuilder dataStringBuilder = new StringBuilder();
						for (String key : map.keySet()) {
							dataStringBuilder.append(twoHyphens + boundary + end);
							dataStringBuilder
									.append("Content-Disposition: form-data; name=\""
											+ key + "\"" + end);
							dataStringBuilder.append(end);
							dataStringBuilder.append(map.get(key) + end);
						}
						dataStringBuilder.append(twoHyphens + boundary + end);
						dataStringBuilder
								.append("Content-Disposition: form-data; name=\"file\"; filename=\""
										+ file.getName() + "\"" + end);
						dataStringBuilder.append(end);

						byte[] startBytes = dataStringBuilder.toString()
								.getBytes(ENCODING);
						// Closing delimiter; with the five-character boundary it is 13 bytes:
						// CRLF, two hyphens, boundary, two hyphens, CRLF.
						byte[] endBytes = (end + twoHyphens + boundary + twoHyphens + end)
								.getBytes(ENCODING);

						// Length is computed before sending from the three pieces, e.g. a
						// 5000-byte file with a 300-byte header gives 5000 + 300 + 13 = 5313; this
						// holds only if both byte arrays and the whole file are written unchanged.
						conn.setRequestProperty("Content-Length", String.valueOf(
								fileSize + startBytes.length + endBytes.length));

						outStream = new DataOutputStream(conn.getOutputStream());
						outStream.write(startBytes);

						byte[] buff = new byte[2048];
						int len = buff.length;

						int c;
						int s = 0;
						// Each chunk read (up to 2048 bytes) is written, then a progress message
						// with the running byte count is posted.
						while ((c = fileInStream.read(buff, 0, len)) != -1) {
							outStream.write(buff, 0, c);
							s += c;
							handler.obtainMessage(UPLOAD_LOADING, s, (int) fileSize)
									.sendToTarget();
						}
						outStream.write(endBytes);

						int serverResponseCode = conn.getResponseCode();
						// Only status 200 reads the body, whole, through readStream, and that text
						// becomes the URL passed to success; any other status is thrown with its
						// code.
						if (conn.getResponseCode() == 200) {
							conn.getContent();
							minStream = conn.getInputStream();
							uploadFileURL = readStream(minStream);
						} else {
							throw new Exception("Response Code: " + serverResponseCode);
						}
					} catch (Exception e) {
						// Each failure increments the counter and rethrows, so the outer catch
						// turns it into a failure event.
						UPLOAD_RETRY_COUNT++;
						if (UPLOAD_RETRY_COUNT >= UPLOAD_MAX_RETRY_COUNT) {
							throw new Exception("exceed max retry count");
						}
						throw e;
					} finally {
						// The stream and connection are closed here on both paths, before any
						// result is posted.
						if (outStream != null) {
							outStream.flush();
						}
						if (outStream != null) {
							outStream.close();
						}
						if (minStream != null) {
							minStream.close();
						}
						if (conn != null) {
							conn.disconnect();
						}
					}
					if (uploadFileURL != null) {
						handler.obtainMessage(UPLOAD_SUCCESS,
								uploadFileURL + "").sendToTarget();
					}
				} finally {
					if (fileInStream != null) {
						fileInStream.close();
					}
					// Posted on both the success and the failure path, so on failure listeners see
					// finish before the error.
					handler.obtainMessage(UPLOAD_STOP).sendToTarget();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// The exception text is not passed on; this event always carries the fixed failure
				// string.
				handler.obtainMessage(UPLOAD_FAIL, "上传失败")
						.sendToTarget();
			}
		} else {
			// Called directly, so for a missing file the error callback runs on the upload thread,
			// not through handler, and no finish event is sent.
			uploadFail("文件不存在");
		}
	}

	@Override
	public void run() {
		// Prepares a Looper for this thread, then runs the upload once.
		Looper.prepare();
		doUploadFile();
	}

	private final String ENCODING = "UTF-8";

	private void uploadStart() {
		actionHandle.handleActionStart("uploadfile", null);
	}

	private void uploadStopped() {
		actionHandle.handleActionFinish("uploadfile", null);
	}

	/**
	 * Receives progress from handler but does nothing with it.
	 */
	private void uploadLoading(int total, int current) {
	}

	private void uploadFail(String failErr) {
		actionHandle.handleActionError("uploadfile", failErr);
	}

	private void uploadSuccess(String url) {
		actionHandle.handleActionSuccess("uploadfile", url);
	}

	/**
	 * Parses result as JSON: when respcode is "1" it returns fileURL, or an empty string;
	 * otherwise it throws with respmessage or a default text.
	 */
	private String parseUploadResponse(String result) throws Exception {
		JSONObject resulJS = new JSONObject(result);
		String respocde = resulJS.optString("respcode", "0");
		if (!"1".equals(respocde)) {
			throw new Exception(resulJS.optString("respmessage", "服务器上传失败"));
		} else {
			return resulJS.optString("fileURL", "");
		}
	}

	/**
	 * Reads the stream to its end in memory and decodes it as UTF-8; it closes the stream itself.
	 */
	private String readStream(InputStream minStream) throws Exception {

		ByteArrayOutputStream outStream = new ByteArrayOutputStream();

		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = minStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}

		outStream.close();
		minStream.close();

		return new String(outStream.toByteArray(), ENCODING);
	}

	// 为上传添加请求参数
	private void addCommentParam(Map<String, String> map) {
		// Writes into the caller's map; authz is computed from its act and mod entries, so those
		// need to be set before the worker is constructed.
		map.put("app", "api");
		map.put("platform", "Android");
		map.put("version", Apis.VERSION);
		map.put(
				"authz",
				ParamUtils.createAuthz(map.get("act"),
						map.get("mod")));
	}
}
