/*
 * Shows a grid of album images, plus device videos when asked, for the user to pick from, and
 * hands the picks back to the caller as an "images" extra with RESULT_OK. initData loads the
 * images into datalist in reversed order and binds the adapter. With "isLoadingVideo" set, a
 * background thread reads videos from the media store and posts them to the handler, which puts
 * them at the front of the grid and refreshes it. The adapter reports taps through onSelectImage,
 * which either starts capture or replaces selectlist. Capture results come back through
 * onActivityResult, which returns the result and closes the screen.
 */
package com.quaravel.app.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.quaravel.app.Constants;
import com.quaravel.app.MyApplication;
import com.quaravel.app.R;
import com.quaravel.app.adapter.PhotoAlbumAdapter;
import com.quaravel.app.models.ImageItem;
import com.quaravel.app.pay.UploadLogTools;
import com.quaravel.app.utils.AlbumImagesHelper;
import com.quaravel.app.utils.FileHelper;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.Util;
import com.quaravel.app.widget.PhotographCameraDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoAlbumActivity2 extends BaseActivity implements
        PhotoAlbumAdapter.SelectImageListener, PhotographCameraDialog.OnClickButtonListenr {


    /**
     * Set in initData before the video thread starts, because selectVdioFile queries through it.
     */
    private ContentResolver contentResolver;
    private PhotoAlbumAdapter adapter;
    private GridView gridview;
    private TextView rightTV;
    private View backView;
    /**
     * The adapter is given this same list, so items added here appear after notifyDataSetChanged;
     * videos are inserted at index 0, ahead of the images.
     */
    private List<ImageItem> datalist = new ArrayList<ImageItem>();//展示用数据集合
    /**
     * Only the adapter callbacks and onActivityResult change this list, and it is what gets
     * returned under "images".
     */
    private ArrayList<ImageItem> selectlist = new ArrayList<ImageItem>();//选中的数据集合
    /**
     * Stays -1 when the caller sends no "maxNum"; it is passed to the adapter and shown as the
     * denominator of the done label.
     */
    private int maxNum = -1;//最大选择数量

    private boolean isLoadingVideo = false;//是否加载本地的视频文件

    /**
     * A Handler built without a Looper uses the looper of the thread that creates the activity.
     * Message 0 creates the adapter if there is none and then refreshes the grid.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (adapter == null) {
                        adapter = new PhotoAlbumAdapter(PhotoAlbumActivity2.this, datalist,
                                PhotoAlbumActivity2.this, maxNum);
                        gridview.setAdapter(adapter);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void initViewFromXML() throws Exception {
        setTitleBar(R.layout.titlebar_photoalbum);
        setContent(R.layout.activity_photoalbum);
        backView = findViewById(R.id.titlebar_back_view);
        rightTV = (TextView) findViewById(R.id.titlebar_right_tv);
        gridview = (GridView) findViewById(R.id.gridview);
    }

    @Override
    public void initData() throws Exception {

        contentResolver = getContentResolver();
        // maxNum is read before the adapter is built below, because the constructor takes it.
        maxNum = getIntent().getIntExtra("maxNum", -1);
        datalist.clear();
        isLoadingVideo = getIntent().getBooleanExtra("isLoadingVideo", false);
        List<ImageItem> liat = AlbumImagesHelper.buildImagesList(this);

        int lenght = liat.size();
        // Walks the helper's list backwards, so [A, B, C] is shown as C, B, A.
        for (int i = lenght - 1; i >= 0; i--) {
            datalist.add(liat.get(i));
        }

        adapter = new PhotoAlbumAdapter(this, datalist, this, maxNum);
        gridview.setAdapter(adapter);
        // The video scan reads a cursor and builds a thumbnail for each file, so it runs off the
        // main thread.
        if (isLoadingVideo) {
            new Thread(runn).start();
        }
    }

    @Override
    public void fillView() throws Exception {

    }

    @Override
    public void initListener() throws Exception {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        rightTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                // Returns whatever selectlist holds at that moment, which may be empty.
                intent.putExtra("images", selectlist);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    @Override
    public void onSelectImage(int type, int position, List<ImageItem> selectImage) {
        try {
            // Type 0 comes from the capture cell; types 1 and 2 carry the adapter's full current
            // selection and are handled the same way.
            switch (type) {
                case 0:
                    // In video mode a dialog lets the user choose between photo and video, and
                    // onButtonClick receives the choice; otherwise the camera opens directly.
                    if (isLoadingVideo) {
                        PhotographCameraDialog builder = new PhotographCameraDialog(this,
                                R.style.Dialog);
                        builder.setOnClickButtonListenr(this);
                        builder.show();
                    } else {
                        camera();
                    }
                    break;

                case 1:
                    selectlist.clear();
                    selectlist.addAll(selectImage);
                    for(ImageItem i:selectImage){
                        MLog.e("yyg", "选择【1】   "+i.type);
                    }
                    // With 2 picks and maxNum 9 the label reads "完成(2/9)"; with no "maxNum" extra
                    // it reads "完成(2/-1)".
                    rightTV.setText("完成" + "(" + selectlist.size() + "/" + maxNum + ")");
                    break;

                case 2:
                    selectlist.clear();
                    selectlist.addAll(selectImage);
                    for(ImageItem i:selectImage){
                        MLog.e("yyg", "选择【2】   "+i.type);
                    }
                    rightTV.setText("完成" + "(" + selectlist.size() + "/" + maxNum + ")");
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            MLog.e("yyg", "系统奔溃了");
            e.printStackTrace();
            // Errors are logged and uploaded, not rethrown, so the screen stays open.
            UploadLogTools.uploadLogMessage(e, this, "", "");
        }
    }

    /**
     * 获取图片和视频回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results that are not RESULT_OK are ignored, so a cancelled capture keeps the current
        // selection.
        if (resultCode == RESULT_OK) {
            try {
                switch (requestCode) {
                    case 1:
                        // 图片
                        if (FileHelper.checkFileExists(MyApplication.picTempPath)) {
                            // A new photo replaces any earlier picks, so the caller gets just this
                            // image.
                            selectlist.clear();
                            ImageItem imageItem = new ImageItem();
                            imageItem.imagePath = MyApplication.picTempPath;
                            // The id is made from the current time because the file has no
                            // media-store id yet.
                            imageItem.imageId = "id_" + System.currentTimeMillis();
                            selectlist.add(imageItem);
                            Intent intent = new Intent();
                            intent.putExtra("images", selectlist);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                        break;

                    case 2:
                        // 视频
                        Uri uri = (Uri) data.getParcelableExtra("uri");
                        String path = null;

                        String[] projects = {
                                MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION
                        };
                        Cursor cursor = getContentResolver().query(uri, projects, null, null, null);
                        if (cursor.moveToFirst()) {
                            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                            path = cursor.getString(column_index);

                            int duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                            MLog.e("yyg", "duration:" + duration + " , " + path);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        ImageItem video = new ImageItem();
                        video.imagePath = path;
                        video.thumbnailPath = path;
                        video.imageId = "id_" + System.currentTimeMillis();
                        video.type = "1";//视频类型
                        // bat holds the bytes of a bitmap that AlbumImagesHelper builds from the
                        // video path.
                        video.bat = Util.getBytes(AlbumImagesHelper.getVideoBitmapByPath(path));

                        // Unlike the photo case, selectlist is not cleared, so the video is
                        // appended to the earlier picks.
                        selectlist.add(video);
                        Intent intent = new Intent();
                        intent.putExtra("images", selectlist);
                        setResult(RESULT_OK, intent);
                        finish();
                        break;
                }
            } catch (Exception e) {
                MLog.e("yyg", "-------系统奔溃了-------->");
                e.printStackTrace();
                UploadLogTools.uploadLogMessage(e, this, "PhotoAlbumActivity-activityResult",
                        "PhotoAlbumActivity-activityResult");
            }
        }

    }

    @Override
    public void onButtonClick(int type) {
        try {
            switch (type) {
                case 1:
                    // 图片
                    camera();
                    break;
                case 2:
                    // 视频
                    Intent intent = new Intent(this, RecorderVideoActivity.class);
                    startActivityForResult(intent, 2);
                    break;
                case 3:
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            MLog.e("yyg", "系统奔溃了");
            e.printStackTrace();
            UploadLogTools.uploadLogMessage(e, this, "拍照或者摄像异常", "拍照或者摄像异常");
        }
    }

    /**
     * 拍照
     */
    private void camera() throws Exception {
        // The timestamped path goes in a shared static field so that onActivityResult, request
        // code 1, can find the file the camera writes.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            MyApplication.picTempPath = Constants.ImageCachePath + System.currentTimeMillis()
                    + ".jpg";
            // EXTRA_OUTPUT tells the camera app to write the full image to this file.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
                    MyApplication.picTempPath)));
            startActivityForResult(intent, 1);
        } else {
        	// Without mounted external storage, no capture starts and only a toast is shown.
        	showToast("请检查内存卡");
        }
    }

    /**
     * Exceptions thrown during the video scan are logged and uploaded here, because nothing else
     * would see them on this thread.
     */
    Runnable runn = new Runnable() {
        public void run() {
            try {
                selectVdioFile();
            } catch (Exception e) {
                MLog.e("yyg", "系统奔溃了");
                e.printStackTrace();
                UploadLogTools.uploadLogMessage(e, PhotoAlbumActivity2.this, "加载本地视频文件有错",
                        "加载本地视频文件有错");
            }
        }
    };

    /**
     * 查找SD卡中所有的视频文件
     */
    private void selectVdioFile() throws Exception {
        // Only DATA is read below; the rows are sorted by TITLE.
        String[] mediaColumns = {
                MediaStore.Video.Media.DATA,//视频的全路径
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.TITLE,//视频的名称
                MediaStore.Video.Media.MIME_TYPE,
        };

        Cursor cursor = contentResolver
                .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaColumns, null, null, MediaStore.Video.Media.TITLE);
        cursor.moveToFirst();
        int fileNum = cursor.getCount();
        final List<ImageItem> tempList = new ArrayList<ImageItem>();
        // Reads one row per pass and then moves the cursor on, so every one of the getCount() rows
        // is visited once.
        for (int counter = 0; counter < fileNum; counter++) {
            ImageItem info = new ImageItem();
            info.thumbnailPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
            info.imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
            info.type = "1";//视频类型
            // The thumbnail is built with deviceWidth and deviceHeight from the video path and
            // stored as bytes.
            info.setBat(Util.getBytes(AlbumImagesHelper.getVideoThumbnail(deviceWidth, deviceHeight,
                    info.thumbnailPath)));
            MLog.e("ph", "---->视频缩略图路径 =  " + info.thumbnailPath + "---path = "+info.imagePath);
            tempList.add(info);
            cursor.moveToNext();
        }
        cursor.close();
        // The merge is posted to the handler so that datalist changes on the handler's thread, not
        // on this worker thread. Message 0 then refreshes the grid.
        handler.post(new Runnable() {
            public void run() {
                datalist.addAll(0, tempList);
                handler.sendEmptyMessage(0);
            }
        });
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }
}
