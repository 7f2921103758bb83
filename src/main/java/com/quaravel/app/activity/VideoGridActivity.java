/*
 * Lets the user pick a video already on the device, or record a new one, and returns its path and
 * duration to the caller. fillView starts a thread that reads every external video from MediaStore
 * into ImageItem objects. The thread then hands the list to the main thread through handler, which
 * adds it to itemDatas and refreshes the adapter. A tap on grid position 0 opens
 * RecorderVideoActivity, and any other tap returns the matching item. Both paths end with
 * setResult(RESULT_OK) carrying "path" and "dur" extras, then finish().
 */
package com.quaravel.app.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.quaravel.app.R;
import com.quaravel.app.adapter.VideoAdapter;
import com.quaravel.app.models.ImageItem;
import com.quaravel.app.pay.UploadLogTools;
import com.quaravel.app.utils.MLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择视频界面
 */
public class VideoGridActivity extends BaseActivity {

	/**
	 * Request code used to launch RecorderVideoActivity; onActivityResult matches it to read back
	 * the recorded video.
	 */
	public static final int request_video = 0;
	/**
	 * Used only while getVideoFile scans; it is closed and reset to null once the rows are copied.
	 */
	private Cursor cursor;
	private GridView mGridView = null;
	private VideoAdapter adapter = null;
	private List<ImageItem> itemDatas = new ArrayList<ImageItem>();

	@Override
	public void initViewFromXML() throws Exception {
		hideTitleBar();// 隐藏标题栏
		setContent(R.layout.video_grid_fragment_layout);
		mGridView = (GridView) findViewById(R.id.gridView);
		mGridView.setSelector(new ColorDrawable(0));// 去掉GrideView中Item的黄色选中框
	}

	@Override
	public void initData() throws Exception {
		// 测量屏幕宽
		WindowManager mWindowManager = getWindowManager();
		Display display = mWindowManager.getDefaultDisplay();
		// The screen width in pixels goes to the adapter along with the shared itemDatas list, so
		// later additions show once notifyDataSetChanged runs.
		adapter = new VideoAdapter(this, itemDatas, display.getWidth());
	}

	@Override
	public void fillView() throws Exception {
		mGridView.setAdapter(adapter);
		// The MediaStore scan runs off the main thread; the grid starts empty and fills in when
		// handler receives message 0.
		new Thread(runn).start();
	}

	@Override
	public void initListener() throws Exception {
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				try {
					// Grid positions are shifted by one: position 0 is the record entry, and
					// position n maps to itemDatas index n - 1.
					if (arg2 > 0) {
						ImageItem item = itemDatas.get(arg2 - 1);
						// size holds bytes as text and the limit is 10 * 1024 * 1024 = 10485760,
						// so a 12000000-byte video is refused with a toast.
						if (Integer.parseInt(item.size) > 10 * 1024 * 1024) {
							showToast("视频文件不能超过10MB");
							return;
						}
						// Reuses the launching intent, so the caller gets back its own extras plus
						// "path" and the MediaStore duration (milliseconds) as "dur".
						Intent intent = getIntent()
								.putExtra("path", item.imagePath)
								.putExtra("dur", Integer.parseInt(item.duration));
						setResult(RESULT_OK, intent);
						finish();
					} else {
						Intent intent = new Intent(VideoGridActivity.this,
								RecorderVideoActivity.class);
						startActivityForResult(intent, request_video);
					}
				} catch (Exception e) {
					MLog.e("yyg", "系统奔溃了");
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e,
							VideoGridActivity.this, "选择视频文件有错", "选择视频文件有错");
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case request_video:
				// The recorder returns a content Uri under "uri"; querying it for DATA and
				// DURATION yields the same path and duration the grid items carry.
				Uri uri = data.getParcelableExtra("uri");
				ContentResolver contentResolver = VideoGridActivity.this
						.getContentResolver();
				String str[] = { MediaStore.Video.Media.DATA,
						MediaStore.Video.VideoColumns.DURATION };
				Cursor videoCursor = contentResolver.query(uri, str, null,
						null, null);
				String filePath = null;
				int duration = 0;
				// If the query has no rows, filePath stays null and duration 0, and those values
				// are still returned.
				if (videoCursor.moveToFirst()) {
					filePath = videoCursor.getString(videoCursor
							.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
					duration = videoCursor.getInt(videoCursor
							.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION));
				}
				if (videoCursor != null) {
					videoCursor.close();
				}
				MLog.e("ph", "------filePath = " + filePath + "---------duration = " + duration);
				setResult(RESULT_OK, getIntent().putExtra("path",
						filePath).putExtra("dur", duration));
				finish();
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	Runnable runn = new Runnable() {

		@Override
		public void run() {
			try {
				getVideoFile();
				// Sent after getVideoFile has queued its handler.post, so on the main thread the
				// list is filled before notifyDataSetChanged runs.
				handler.sendEmptyMessage(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Created with the activity on the main thread, so handleMessage and posted runnables run
	 * there, where the adapter can be changed.
	 */
	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			// 主线程运行
			switch (msg.what) {
			case 0:
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};

	// 扫描手机中的视频文件
	private void getVideoFile() throws Exception {
		// 得到一个内容解析者ContentResolver
		ContentResolver mContentResolver = getContentResolver();
		// Rows are collected here first, so itemDatas is never touched from the scanning thread.
		final List<ImageItem> found = new ArrayList<ImageItem>();
		// 查询外部存储的视频
		cursor = mContentResolver.query(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null,
				MediaStore.Video.Media.DISPLAY_NAME);
		if (cursor != null && cursor.moveToFirst()) {
			do {
				// 获取视频的ID和标题
				int id = cursor.getInt(cursor
						.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
				String title = cursor
						.getString(cursor
								.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
				// 获取视频的路径
				String url = cursor
						.getString(cursor
								.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
				int duration = cursor
						.getInt(cursor
								.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION));
				// SIZE is read as a long and narrowed to int before being stored as text; the
				// click handler parses it back with Integer.parseInt.
				int size = (int) cursor
						.getLong(cursor
								.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.SIZE));
				ImageItem entty = new ImageItem();
				entty.imageId = id + "";
				entty.title = title;
				entty.imagePath = url;
				entty.duration = duration + "";
				entty.size = size + "";
				found.add(entty);
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
		handler.post(new Runnable() {

			@Override
			public void run() {
				itemDatas.addAll(found);
			}
		});
	}
}
