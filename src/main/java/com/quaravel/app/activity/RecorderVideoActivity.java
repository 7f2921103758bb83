/*
 * Records an MP4 from the camera preview and returns it as a media library entry. The surface
 * callbacks own the camera: it is opened and previewing once the surface exists, and released when
 * the surface goes away. The record button toggles between two methods. startRecording hands the
 * camera to a new MediaRecorder writing a timestamped file under Constants.VideoCachePath.
 * stopRecording stops and releases the recorder, registers the file with MediaStore and finishes
 * with its Uri. While recording, a MSG_TICK message loops once a second through mHandler to update
 * the elapsed-time label.
 */
package com.quaravel.app.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quaravel.app.Constants;
import com.quaravel.app.R;
import com.quaravel.app.utils.MLog;

import java.io.File;

/**
 * 录制视频：预览摄像头，点“录制”开始、点“停止”结束，
 * 视频登记到媒体库后以 RESULT_OK 返回（extra "uri": 媒体库中这条视频的 Uri）
 */
public class RecorderVideoActivity extends BaseActivity implements View.OnClickListener,
		SurfaceHolder.Callback {

	private static final String TAG = "RecorderVideoActivity";
	private static final int MSG_TICK = 1;

	private SurfaceView surfaceView;
	private TextView timeTv;
	private Button recordBt;
	private Camera camera;
	private MediaRecorder recorder;
	private String videoPath;
	/**
	 * Value of elapsedRealtime at the start of recording; used for both the on-screen timer and
	 * the DURATION stored with the video.
	 */
	private long startTime;
	/**
	 * Decides what the record button does, whether ticks keep rescheduling, and whether
	 * surfaceDestroyed must tear down a running recorder.
	 */
	private boolean isRecording = false;

	@Override
	public void initViewFromXML() throws Exception {
		setTitleBar(R.layout.title_view);
		setContent(R.layout.activity_recorder_video);
		((TextView) findViewById(R.id.title_center_textView)).setText(R.string.recorder_title);
		surfaceView = (SurfaceView) findViewById(R.id.recorder_surface);
		timeTv = (TextView) findViewById(R.id.recorder_time_tv);
		recordBt = (Button) findViewById(R.id.recorder_bt);
	}

	@Override
	public void initData() throws Exception {
		surfaceView.getHolder().addCallback(this);
	}

	@Override
	public void fillView() throws Exception {
		timeTv.setText("00:00");
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.titlebar_left_view).setOnClickListener(this);
		recordBt.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left_view:
			finish();
			break;
		case R.id.recorder_bt:
			if (isRecording) {
				stopRecording();
			} else {
				startRecording();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// If opening fails, camera is left null, and startRecording later shows a toast
			// instead of recording.
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			MLog.e(TAG, "打开摄像头失败: " + e);
			releaseCamera();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Losing the surface mid-recording discards the recorder without calling stop, and the
		// flag is reset so a later tap starts fresh.
		if (isRecording) {
			releaseRecorder();
			isRecording = false;
		}
		releaseCamera();
	}

	private void startRecording() {
		if (camera == null) {
			showToast("无法打开摄像头");
			return;
		}
		try {
			File dir = new File(Constants.VideoCachePath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// The file is named by the current time in milliseconds, so each recording gets a new
			// file.
			videoPath = new File(dir, System.currentTimeMillis() + ".mp4").getAbsolutePath();
			// The camera must be unlocked before MediaRecorder can use it; releaseRecorder later
			// calls reconnect to take it back.
			camera.unlock();
			recorder = new MediaRecorder();
			recorder.setCamera(camera);
			// These calls follow the order MediaRecorder requires: sources, then output format,
			// then encoders and output file, then prepare before start.
			recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			recorder.setOutputFile(videoPath);
			recorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
			recorder.prepare();
			recorder.start();
			isRecording = true;
			startTime = SystemClock.elapsedRealtime();
			recordBt.setText(R.string.recorder_stop);
			// The tick loop starts at once, so the label counts up from 00:00.
			mHandler.sendEmptyMessage(MSG_TICK);
		} catch (Exception e) {
			MLog.e(TAG, "开始录像失败: " + e);
			releaseRecorder();
			showToast("无法启动录像");
		}
	}

	private void stopRecording() {
		// Duration in milliseconds, taken before stopping so the stop call's own time is not
		// counted.
		long duration = SystemClock.elapsedRealtime() - startTime;
		// Ticks are removed and the flag cleared first, so a queued tick cannot reschedule itself.
		mHandler.removeMessages(MSG_TICK);
		isRecording = false;
		try {
			// stop throws when no usable data was recorded. In that case the partial file is
			// deleted and the screen stays open for another try.
			recorder.stop();
		} catch (Exception e) {
			MLog.e(TAG, "结束录像失败: " + e);
			releaseRecorder();
			recordBt.setText(R.string.recorder_start);
			new File(videoPath).delete();
			showToast("保存视频失败");
			return;
		}
		releaseRecorder();
		recordBt.setText(R.string.recorder_start);

		ContentValues values = new ContentValues();
		values.put(MediaStore.Video.Media.DATA, videoPath);
		values.put(MediaStore.Video.Media.DURATION, duration);
		values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
		values.put(MediaStore.Video.Media.TITLE, new File(videoPath).getName());
		// Registers the file path with the media library. A null Uri leaves the file on disk and
		// keeps the activity open.
		Uri uri = getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
		if (uri == null) {
			showToast("保存视频失败");
			return;
		}
		setResult(RESULT_OK, new Intent().putExtra("uri", uri));
		finish();
	}

	@Override
	protected void handleMessage(Message msg) throws Exception {
		if (msg.what == MSG_TICK && isRecording) {
			// Whole seconds since the start; for example, 75000 ms gives 75 s, shown as 01:15.
			long seconds = (SystemClock.elapsedRealtime() - startTime) / 1000;
			timeTv.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
			mHandler.sendEmptyMessageDelayed(MSG_TICK, 1000);
		}
	}

	private void releaseRecorder() {
		if (recorder != null) {
			recorder.reset();
			recorder.release();
			recorder = null;
		}
		if (camera != null) {
			try {
				// Reconnect takes the camera back after unlock, so the preview and a later
				// recording can use it again.
				camera.reconnect();
			} catch (Exception e) {
				MLog.e(TAG, "摄像头重连失败: " + e);
			}
		}
	}

	private void releaseCamera() {
		if (camera != null) {
			// Setting camera to null afterwards lets surfaceCreated reopen it and lets
			// startRecording detect that it is gone.
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
}
