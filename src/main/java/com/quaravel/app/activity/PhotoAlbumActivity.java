/*
 * Runs a picker that shows album images in a grid, newest first, and returns the chosen items as
 * an "images" extra with RESULT_OK. When isLoadingVideo is set, device videos are scanned on a
 * worker thread and sent through handler message 0, which puts them in front of the images. The
 * adapter reports taps: type 0 opens the camera, or a photo/video chooser dialog, and types 1 and
 * 2 replace the selection. A camera capture (request 1) or a recording (request 2) ends the screen
 * at once with that item. datalist and selectlist are shared between these paths, and onDestroy
 * nulls both.
 */
package com.quaravel.app.activity;

import android.app.Activity;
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

/**
 * 相册
 */
public class PhotoAlbumActivity extends BaseActivity implements
        PhotoAlbumAdapter.SelectImageListener, PhotographCameraDialog.OnClickButtonListenr {
    private View backView;
    private TextView rightTV;
    private GridView gridview;
    private PhotoAlbumAdapter adapter;

    private ContentResolver contentResolver;
    private List<ImageItem> datalist = new ArrayList<ImageItem>();
    /**
     * The selection returned under "images". Adapter callbacks replace it as a whole, while the
     * recording result adds to it.
     */
    private ArrayList<ImageItem> selectlist = new ArrayList<ImageItem>();

    /**
     * Max count read from the intent, -1 by default. It goes to the adapter and is shown as the
     * denominator in the finish button text.
     */
    private int maxNum = -1;
    /**
     * When true, videos are scanned and the capture tile offers a choice between photo and video.
     */
    private boolean isLoadingVideo = false;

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
        maxNum = getIntent().getIntExtra("maxNum", -1);

        datalist.clear();
        isLoadingVideo = getIntent().getBooleanExtra("isLoadingVideo", false);

        // The helper list is reversed into datalist, so [a, b, c] becomes [c, b, a] and its last
        // entry comes first.
        List<ImageItem> liat = AlbumImagesHelper.buildImagesList(this);
        int lenght = liat.size();
        for (int i = lenght - 1; i >= 0; i--) {
            datalist.add(liat.get(i));
        }

        adapter = new PhotoAlbumAdapter(this, datalist, this, maxNum);
        gridview.setAdapter(adapter);

        if (isLoadingVideo) {
            // The scan runs off the main thread, and its results reach the grid only through
            // handler message 0.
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
                // Returns the current selection, which may be empty.
                Intent intent = new Intent();
                intent.putExtra("images", selectlist);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onSelectImage(int type, int position, List<ImageItem> selectImage) {


        // Type 0 is the capture tile. Types 1 and 2 are handled the same way and update the
        // counter, for example 2 picked with maxNum 9 shows "完成(2/9)".
        switch (type) {
            case 0:
                try {
                    if (isLoadingVideo) {
                        // The dialog calls onButtonClick, where id 1 takes a photo and id 2 starts
                        // recording.
                        PhotographCameraDialog builder = new PhotographCameraDialog(PhotoAlbumActivity.this, R.style.Dialog);
                        builder.setOnClickButtonListenr(this);
                        builder.show();
                    } else {
                        camera();
                    }
                } catch (Exception e) {
                    MLog.e("yyg", "系统奔溃了");
                    e.printStackTrace();
                    UploadLogTools.uploadLogMessage(e, this, "", "");
                }
                break;

            case 1:
                try {
                    selectlist.clear();
                    selectlist.addAll(selectImage);
                    for (ImageItem ii : selectImage) {
                        MLog.e("yyg", "选择①   " + ii.type);
                    }
                    rightTV.setText("完成(" + selectlist.size()
                            + "/" + maxNum + ")");
                } catch (Exception e) {
                    MLog.e("yyg", "系统奔溃了");
                    e.printStackTrace();
                    UploadLogTools.uploadLogMessage(e, this, "", "");
                }
                break;

            case 2:
                try {
                    selectlist.clear();
                    selectlist.addAll(selectImage);
                    for (ImageItem ii : selectImage) {
                        MLog.e("yyg", "选择②   " + ii.type);
                    }
                    rightTV.setText("完成(" + selectlist.size()
                            + "/" + maxNum + ")");
                } catch (Exception e) {
                    MLog.e("yyg", "系统奔溃了");
                    e.printStackTrace();
                    UploadLogTools.uploadLogMessage(e, this, "", "");
                }

                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, and the picker stays open.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    try {
                        // Looks for the file that camera() named in the static picTempPath. Only
                        // that photo is returned and earlier picks are dropped; if the file is
                        // missing, nothing happens.
                        if (FileHelper.checkFileExists(MyApplication.picTempPath)) {
                            selectlist.clear();
                            ImageItem imageItem = new ImageItem();
                            imageItem.imagePath = MyApplication.picTempPath;
                            imageItem.imageId = "id_" + System.currentTimeMillis();
                            selectlist.add(imageItem);
                            Intent intent = new Intent();
                            intent.putExtra("images", selectlist);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    } catch (Exception e) {
                        MLog.e("yyg", "-------系统奔溃了-------->");
                        e.printStackTrace();
                        UploadLogTools.uploadLogMessage(e, this, "PhotoAlbumActivity-activityResult", "PhotoAlbumActivity-activityResult");
                    }

                    break;

                case 2:
                    try {
                        // The recorder sends the video's content uri in the "uri" extra. Path and
                        // duration are queried, and the duration is only logged. An empty cursor
                        // leaves path null.
                        Uri uri = data.getParcelableExtra("uri");
                        String[] projects = {MediaStore.Video.Media.DATA,
                                MediaStore.Video.Media.DURATION};
                        Cursor cursor = getContentResolver().query(uri,
                                projects, null, null, null);
                        String path = null;
                        if (cursor.moveToFirst()) {
                            path = cursor.getString(cursor
                                    .getColumnIndexOrThrow(MediaStore.Video.Media.DATA));

                            int duration = cursor.getInt(cursor
                                    .getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                            MLog.e("yyg", "duration:" + duration + " , " + path);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        ImageItem videoInfo = new ImageItem();
                        videoInfo.imagePath = path;
                        videoInfo.thumbnailPath = path;
                        videoInfo.imageId = "id_" + System.currentTimeMillis();
                        videoInfo.type = "1";
                        videoInfo.bat = Util.getBytes(AlbumImagesHelper.getVideoBitmapByPath(path));

                        // Unlike the photo case, the selection is not cleared, so the video is
                        // added to any items already picked.
                        selectlist.add(videoInfo);

                        Intent intent = new Intent();
                        intent.putExtra("images", selectlist);
                        setResult(Activity.RESULT_OK, intent);
                        finish();

                    } catch (Exception e) {
                        MLog.e("yyg", "-------系统奔溃了-------->");
                        e.printStackTrace();
                        UploadLogTools.uploadLogMessage(e, this, "PhotoAlbumActivity-activityResult", "PhotoAlbumActivity-activityResult");
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onButtonClick(int id) {
        try {
            switch (id) {
                case 1:// 照相
                    camera();
                    break;

                case 2: // 录视频
                    Intent intent = new Intent(this,
                            RecorderVideoActivity.class);
                    startActivityForResult(intent, 2);
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            MLog.e("yyg", "系统奔溃了");
            e.printStackTrace();
            UploadLogTools.uploadLogMessage(e, this,
                    "拍照或者摄像异常", "拍照或者摄像异常");
        }
    }

    /**
     * Runs on the main thread. Message 0 puts the scanned videos at the front of the grid; after
     * onDestroy datalist is null, so a late message is dropped.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (datalist == null) {
                        break;
                    }
                    datalist.addAll(0, (List<ImageItem>) msg.obj);
                    // The adapter is normally set in initData already; this covers the case where
                    // it is not.
                    if (adapter == null) {
                        adapter = new PhotoAlbumAdapter(PhotoAlbumActivity.this,
                                datalist, PhotoAlbumActivity.this, maxNum);
                        gridview.setAdapter(adapter);
                    }
                    adapter.notifyDataSetChanged();
                    break;
            }

        }
    };

    Runnable runn = new Runnable() {

        @Override
        public void run() {
            try {
                selectVdioFile();
            } catch (Exception e) {
                MLog.e("yyg", "系统奔溃了");
                e.printStackTrace();
                UploadLogTools.uploadLogMessage(e, PhotoAlbumActivity.this, "加载本地视频文件有错", "加载本地视频文件有错");
            }
        }
    };

    /**
     * Names a timestamped .jpg under Constants.ImageCachePath and stores it in
     * MyApplication.picTempPath for onActivityResult to find. External storage must be mounted;
     * otherwise only a toast is shown.
     */
    private void camera() throws Exception {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            MyApplication.picTempPath = Constants.ImageCachePath
                    + System.currentTimeMillis() + ".jpg";
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                    .fromFile(new File(MyApplication.picTempPath)));
            startActivityForResult(cameraIntent, 1);
        } else {
            showToast("请检查内存卡");
        }
    }

    /**
     * Queries external video media sorted by title. Each row's file path serves as both the image
     * path and the thumbnail path, with type "1" and thumbnail bytes sized to the device's width
     * and height. Runs on the worker thread started in initData.
     */
    private void selectVdioFile() throws Exception {
        String[] mediaColumns = {
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.MIME_TYPE};
        Cursor cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                mediaColumns, null, null, MediaStore.Video.Media.TITLE);

        // The rows are walked by count after moving to the first one; each pass reads the current
        // row and then advances.
        cursor.moveToFirst();
        int fileNum = cursor.getCount();
        List<ImageItem> tempList = new ArrayList<ImageItem>();
        for (int counter = 0; counter < fileNum; counter++) {
            ImageItem info = new ImageItem();
            info.thumbnailPath = cursor.getString(cursor
                    .getColumnIndex(MediaStore.Video.Media.DATA));
            info.imagePath = cursor.getString(cursor
                    .getColumnIndex(MediaStore.Video.Media.DATA));
            info.type = "1";

            info.setBat(Util.getBytes(AlbumImagesHelper.getVideoThumbnail(
                    BaseActivity.deviceWidth, BaseActivity.deviceHeight, info.thumbnailPath)));

            MLog.e("ph", "---->视频缩略图路径 =  " + info.thumbnailPath
                    + "---path = " + info.imagePath);
            tempList.add(info);
            cursor.moveToNext();
        }
        cursor.close();
        // Hands the list to the main thread, where datalist and the adapter are changed.
        handler.obtainMessage(0, tempList).sendToTarget();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Nulling the lists makes the handler's null check drop any scan results that arrive after
        // the screen is gone.
        datalist = null;
        selectlist = null;
    }
}
