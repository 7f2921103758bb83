/*
 * Collects post text, up to nine photos with one of them marked as the cover, and an optional
 * picked location, then publishes them as a feed entry. Publishing is a chain driven by
 * asynchronous callbacks. The publish button validates through submitContent, then uploadFeedImage
 * first requests an upload token. After that, each success in handleActionSuccess starts the next
 * single-image upload until none remain, and the final post carries the collected image results.
 * photoList is shared by the grid adapter, the cover selection, the result handlers and the upload
 * loop, where ImageItem.isSelected marks an image already taken for upload. Failed image uploads
 * are retried through handleActionError until three failures occur in one submit.
 */
package com.quaravel.app.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.adapter.IMGViewPagerAdapter;
import com.quaravel.app.adapter.SelectPhotoGridViewAdapter;
import com.quaravel.app.http.ImageUpLoader;
import com.quaravel.app.models.FeedUploadImageBaseBean;
import com.quaravel.app.models.ImageItem;
import com.quaravel.app.models.UploadImageBean;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.pay.UploadLogTools;
import com.quaravel.app.requestporvider.RequestActivityPorvider;
import com.quaravel.app.utils.BitmapUtils;
import com.quaravel.app.utils.OnPagerAdapterCallBack;
import com.quaravel.app.utils.UnitConversionUtils;
import com.quaravel.app.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PublishFeedActivity extends BaseActivity implements OnPagerAdapterCallBack {

    /**
     * Request code for the long-press preview screen; its result replaces the contents of
     * photoList in onActivityResult.
     */
    protected static final int LOOK_IMAGE_RESULT = 0X0;
    private static final int REQUEST_CODE_PICK_PICTURE = 0X03;
    private static final int CAMERA_RESULTCODE = 0X02;
    private static final int SELECT_MY_LOCATION_REQUEST = 1;
    /**
     * Request code for the album picker opened from the add cell; it only needs to differ from the
     * other codes matched in onActivityResult.
     */
    private final int RESULT_IMAGE_FLAG = 4098;
    /**
     * Upper bound on attached photos; the album picker is told the remaining room, maxNum minus
     * photoList.size().
     */
    private final int maxNum = 9;
    private View backView;
    private EditText contentET;
    private GridView photoGridview;
    private SelectPhotoGridViewAdapter photoAdapter;
    private List<Integer> positionlist = new ArrayList<Integer>();
    private RequestActivityPorvider porvider;
    private List<ImageItem> photoList = new ArrayList<ImageItem>();
    /**
     * Grid position of the current cover photo, whose is_cover is "1"; the item click handler and
     * the preview result keep it in step with is_cover.
     */
    private int selet_index = 0;
    // 选择位置文本
    private TextView my_location = null;
    private LinearLayout activity_linear;
    /**
     * Index last chosen on the location screen, passed back to it so it reopens on the same entry;
     * -1 before any choice.
     */
    private int select_position = -1;
    /**
     * Coordinates from the location screen; when no location was chosen they stay 0.0 and are
     * still sent as "0.0".
     */
    private double Latitu;
    private double Longitu;
    private String address = "";
    // 照片路径
    private String mPicturePath;
    /**
     * Request body built lazily, on the first image success or when no images remain. It
     * accumulates each uploaded image result in getPic() and survives a failed attempt, so a later
     * submit keeps earlier results.
     */
    private FeedUploadImageBaseBean uploadImageBaseBean;
    private TextView titlebar_right_tv;
    /**
     * Number of failed image uploads in the current submit; submitContent resets it to 0.
     */
    private int updateCount;
    /**
     * Path of the image currently being uploaded; handleActionError uses it to find that image and
     * release it for retry.
     */
    private String imagePath;
    /**
     * Stays 0 until the upload token has been fetched; once positive, uploadFeedImage skips the
     * token request, including on later submits.
     */
    private int sendRequestIndex = 0;


    @SuppressWarnings("deprecation")
    @Override
    public void initViewFromXML() throws Exception {
        // finish() only schedules closing, so for a logged-out user the layout below is still
        // inflated and bound, and initData and initListener still find their views.
        if (!UserInfo.getInstance().isLogin()) {
            try {
                Util.jumpToLoginPage(this);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setContent(R.layout.activity_publishfeed);
        setTitleBar(R.layout.titlebar_jushuopicture_update);
        backView = findViewById(R.id.titlebar_back_view);
        TextView titlebar_title_tv = (TextView) findViewById(R.id.titlebar_title_tv);
        titlebar_right_tv = (TextView) findViewById(R.id.titlebar_right_tv);
        titlebar_right_tv.setText("发布");
        titlebar_title_tv.setText("发布动态");
        photoGridview = (GridView) findViewById(R.id.photo_gridview);
        contentET = (EditText) findViewById(R.id.picture_desc_et);
        my_location = (TextView) findViewById(R.id.my_location);
        activity_linear = (LinearLayout) findViewById(R.id.activity_linear);
    }

    @Override
    public void initData() throws Exception {
        // Registers this activity as the static callback the image pager uses to report deleted
        // positions through getposition; onDestroy clears it.
        IMGViewPagerAdapter.pagercallback = this;
        // Cell width in pixels is the screen width minus 70dp, split five ways. At 1080px wide and
        // density 3, 70dp is 210px, giving (1080 - 210) / 5 = 174.
        int ITEMVIEW_WITH = (deviceWidth - UnitConversionUtils.dip2px(this, 70.0f)) / 5;
        photoAdapter = new SelectPhotoGridViewAdapter(this, photoList, ITEMVIEW_WITH, 0);
        photoGridview.setAdapter(photoAdapter);
        porvider = new RequestActivityPorvider(this, this);
    }

    @Override
    public void fillView() throws Exception {

    }

    @Override
    public void initListener() throws Exception {
        /**
         * 添加位置信息
         */
        activity_linear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Opens location selection on the previous choice; the result arrives under
                // SELECT_MY_LOCATION_REQUEST.
                Intent ii = new Intent(PublishFeedActivity.this, MyLocationActivity2.class);
                ii.putExtra("select_position", select_position);
                startActivityForResult(ii, SELECT_MY_LOCATION_REQUEST);
            }
        });
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        /**
         * 发布
         */
        titlebar_right_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                   // Upload starts only after validation passes; submitContent has already shown
                   // the loading dialog that the chain later dismisses.
                   if (submitContent()) {
                        uploadFeedImage();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        /**
         * 选择图片
         */
        photoGridview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position photoList.size() is the cell after the last photo, and it opens the
                // album. For example, with 4 photos attached, the picker may choose up to 9 - 4 =
                // 5 more.
                if (position == photoList.size()) {
                    Intent intent = new Intent(PublishFeedActivity.this, PhotoAlbumActivity.class);
                    intent.putExtra("maxNum", maxNum - photoList.size());
                    intent.putExtra("isLoadingVideo", false);
                    startActivityForResult(intent, RESULT_IMAGE_FLAG);
                } else {
                    // Any other cell becomes the cover. The old cover's is_cover is cleared and
                    // the marker on the child at selet_index is hidden, then the tapped cell is
                    // marked.
                    View gvChid = parent.getChildAt(selet_index);
                    photoList.get(selet_index).is_cover= "0";
                    gvChid.findViewById(R.id.select_image).setVisibility(View.GONE);
                    view.findViewById(R.id.select_image).setVisibility(View.VISIBLE);
                    photoList.get(position).is_cover ="1";
                    //最后记下当前被选择的索引
                    selet_index = position;
                }
            }
        });

        /**
         * 预览
         */
        photoGridview.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Long-press on a photo (not the add cell) opens the preview with the whole list
                // and the pressed index; deletions made there come back under LOOK_IMAGE_RESULT.
                if (position != photoList.size()) {
                    Intent intent = new Intent(PublishFeedActivity.this, SentEventPhotoWallActivity2.class);
                    intent.putExtra("images", (ArrayList<ImageItem>) photoList);
                    intent.putExtra("index", position);
                    startActivityForResult(intent, LOOK_IMAGE_RESULT);
                }
                return true;
            }
        });
    }

    /**
     * Decides whether publishing may proceed. It resets the failure counter and shows the loading
     * dialog up front, so each rejecting branch must dismiss the dialog. It rejects a logged-out
     * user, raw text over 500 characters, or trimmed text that is empty while no photos are
     * attached. A post with only photos or only text passes.
     */
    protected boolean submitContent() {
        updateCount = 0;
        showLoadingDialog();
        if (!UserInfo.getInstance().isLogin()) {
            try {
                Util.jumpToLoginPage(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            dismissDialog();
            return false;
        } else if (contentET.getText().toString().length() > 500) {
            showToast("动态不能超过500字");
            dismissDialog();
            return false;
        } else {
            String content = contentET.getText().toString().trim();
            if (content.length() == 0 && photoList.size() <= 0) {
                showToast("请填写内容!");
                dismissDialog();
                return false;
            }
        }
        return true;
    }

    @Override
    public void handleActionSuccess(String actionName, Object object) {
        try {
            // Token fetched: raising the counter lets the next uploadFeedImage call start the
            // image uploads instead of requesting a token again.
            if (actionName.equals("get_qiniu_token")) {
                sendRequestIndex++;
                uploadFeedImage();
            } else if ("uploadImage".equals(actionName)) {
                // Builds the post body on the first image success. If my_location still shows its
                // placeholder label, no location was picked and an empty address is sent.
                if (uploadImageBaseBean == null) {
                    uploadImageBaseBean = new FeedUploadImageBaseBean();
                    uploadImageBaseBean.setAction("feedPhoto");
                    uploadImageBaseBean.setCommonId(0);
                    address = my_location.getText().toString().trim();
                    if (address.equals("所在位置")) {
                        uploadImageBaseBean.setAddress("");
                    } else {
                        uploadImageBaseBean.setAddress(address);
                    }
                    uploadImageBaseBean.setLatitude(String.valueOf(Latitu));
                    uploadImageBaseBean.setLongitude(String.valueOf(Longitu));
                    uploadImageBaseBean.setTitle(contentET.getText().toString());
                    uploadImageBaseBean.setUid(UserInfo.getInstance().getUid());
                }
                UploadImageBean bean = (UploadImageBean) object;
                // Adds this image's server result to the body, then either uploads the next image
                // or posts the body when none remain.
                uploadImageBaseBean.getPic().add(bean);
                uploadFeedImage();
            } else if (actionName.equals("uploadMessage")) {
                dismissDialog();
                showToast("动态发布成功!");
                Intent intent = new Intent();
                intent.setAction("com.quaravel.publish.success");
                sendBroadcast(intent);
                finish();
            }
        } catch (Exception e) {
            // Any exception in the chain ends it with the failure toast and the dialog dismissed.
            e.printStackTrace();
            dismissDialog();
            showToast("发送失败,请重新发送!");
        }
    }

    @Override
    public void handleActionError(String actionName, Object object) {
        super.handleActionError(actionName, object);
        // A failed image is released by clearing isSelected on the last item whose path matches,
        // so the next uploadFeedImage picks it again. Failures count across all images of one
        // submit: with updateCount at 2, a third failure stops with the failure toast.
        if ("uploadImage".equals(actionName)) {
            for (int i = photoList.size() - 1; i >= 0; i--) {
                ImageItem item = photoList.get(i);
                if (item.isSelected && imagePath != null && imagePath.equals(item.imagePath)) {
                    item.isSelected = false;
                    break;
                }
            }
            updateCount++;
            if (updateCount < 3) {
                try {
                    uploadFeedImage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                dismissDialog();
                showToast("发送失败,请重新发送!");
            }
        } else {
            // Failures of the token request or the final post are not retried.
            dismissDialog();
            showToast("发送失败,请重新发送!");
        }

    }

    /**
     * Uploads the first image not yet taken, or posts the feed once all are taken. Without a token
     * it only requests one, and handleActionSuccess then calls back in. Each image is marked
     * isSelected before upload and compressed against the screen width, and its is_cover sets the
     * cover flag sent with it.
     */
    private void uploadFeedImage() throws Exception {
        if (sendRequestIndex > 0) {
            imagePath = null;
            String cover = "0";
            // 取出一张未上传的图片上传
            for (ImageItem item : photoList) {
                if (item.isSelected) {
                    continue;
                }
                imagePath = item.imagePath;
                item.isSelected = true;
                if ("1".equals(item.is_cover)){
                    cover = "1";
                }
                break;
            }
            if (imagePath != null) {
                ImageUpLoader upLoader = new ImageUpLoader(this,this);
                upLoader.uploadImage(new File(BitmapUtils.compressImageFromFile(imagePath, deviceWidth)), 5,1,cover);
            } else {
                // Every image has been taken, or there were none. The body is built here if no
                // image success built it, and then posted.
                if (uploadImageBaseBean == null) {
                    uploadImageBaseBean = new FeedUploadImageBaseBean();
                    uploadImageBaseBean.setAction("feedPhoto");
                    uploadImageBaseBean.setCommonId(0);
                    address = my_location.getText().toString().trim();
                    if (address.equals("所在位置")) {
                        uploadImageBaseBean.setAddress("");
                    } else {
                        uploadImageBaseBean.setAddress(address);
                    }
                    uploadImageBaseBean.setLatitude(String.valueOf(Latitu));
                    uploadImageBaseBean.setLongitude(String.valueOf(Longitu));
                    uploadImageBaseBean.setTitle(contentET.getText().toString());
                    uploadImageBaseBean.setUid(UserInfo.getInstance().getUid());
                }
                PostFeedImageMessageToService();
            }
        } else {
            porvider.getQiNiuToken("get_qiniu_token");
        }
    }

    /**
     * Sends the body with the app's version name; if the package lookup throws, null is sent
     * instead.
     */
    private void PostFeedImageMessageToService() {
        String versionName = null;
        try {
            String packageName = getPackageName();
            PackageInfo packageInfo = getPackageManager().getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        porvider.PostFeedImageMessageToService("uploadMessage", uploadImageBaseBean, versionName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored; each case rebuilds state from the returned extras.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case LOOK_IMAGE_RESULT:
                    try {
                        @SuppressWarnings("unchecked")
                        List<ImageItem> list = (List<ImageItem>) data.getSerializableExtra("result_images");
                        boolean select_is_delete = data.getBooleanExtra("select_is_delete", false);
                        // The preview returns the remaining photos. If the cover survived,
                        // selet_index follows the item still marked "1"; if the cover was deleted,
                        // the first photo becomes the cover. An empty or missing list clears all
                        // photos.
                        if (list != null && !list.isEmpty()) {
                            photoList.clear();
                            photoList.addAll(list);
                            if (!select_is_delete){
                                for (int i = 0; i < list.size(); i++) {
                                    if ("1".equals(list.get(i).is_cover)){
                                        selet_index = i;
                                        break;
                                    }
                                }
                            }else {
                                selet_index = 0;
                                photoList.get(0).is_cover = "1";
                            }
                        } else {
                            selet_index = 0;
                            photoList.clear();
                        }

                        // A new adapter is set instead of refreshing the old one, using the same
                        // cell width as initData.
                        int ITEMVIEW_WITH = (deviceWidth - UnitConversionUtils
                                .dip2px(this, 70.0f)) / 5;
                        photoAdapter = new SelectPhotoGridViewAdapter(this, photoList, ITEMVIEW_WITH, 0);
                        photoGridview.setAdapter(photoAdapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                        UploadLogTools.uploadLogMessage(e, this,
                                "PictureUploadAction-activityResult",
                                "PictureUploadAction-activityResult");
                    }
                    break;
                case SELECT_MY_LOCATION_REQUEST:
                    try {
                        if (data != null) {
                            select_position = data.getIntExtra("select_position", 0);
                            address = data.getStringExtra("name");
                            Longitu = data.getDoubleExtra("Longitu", 0);
                            Latitu = data.getDoubleExtra("Latitu", 0);
                            my_location.setText(address);
                            String flag = data.getStringExtra("flag");
                            // A non-null flag extra means the user cleared the location. The label
                            // reverts to the placeholder, which publishing turns into an empty
                            // address, though the returned coordinates are kept.
                            if (flag != null) {
                                my_location.setText("所在位置");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        UploadLogTools.uploadLogMessage(e, this,
                                "PictureUploadAction-activityResult",
                                "PictureUploadAction-activityResult");
                    }
                    break;
                case RESULT_IMAGE_FLAG:// 图片点击
                    try {
                        if (data != null) {
                            List<ImageItem> tempList = (List<ImageItem>) data.getSerializableExtra("images");
                            if (tempList != null) {
                                // New photos are appended, and only one added to an empty list
                                // becomes the cover; picking 3 with none attached makes the first
                                // of them the cover. isSelected is reset so every new photo gets
                                // uploaded.
                                for (ImageItem item : tempList) {
                                    //新加的图片添加
                                    if (photoList.isEmpty()){
                                        item.is_cover = "1";
                                    }else {
                                        item.is_cover = "0";
                                    }
                                    item.isSelected = false;
                                    photoList.add(item);
                                }
                            }
                            int ITEMVIEW_WITH = (deviceWidth - UnitConversionUtils
                                    .dip2px(this, 70.0f)) / 5;
                            photoAdapter = new SelectPhotoGridViewAdapter(this, photoList, ITEMVIEW_WITH, 0);
                            photoGridview.setAdapter(photoAdapter);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        UploadLogTools.uploadLogMessage(e, this,
                                "PictureUploadAction-activityResult",
                                "PictureUploadAction-activityResult");
                    }
                    break;
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the grid on return so changes made to photoList while away are shown;
        // photoAdapter is null only before initData.
        if (photoAdapter != null) {
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the static callback only if it still points here, so a newer instance's
        // registration is left intact.
        if (IMGViewPagerAdapter.pagercallback == this) {
            IMGViewPagerAdapter.pagercallback = null;
        }
        super.onDestroy();
    }

    @Override
    public void getposition(List<Integer> position) {
        // Called by the image pager with the positions to drop; each listed index is removed from
        // photoList in list order, then the grid redraws.
        this.positionlist = position;
        for (int i = 0; i < positionlist.size(); i++) {
            photoList.remove(positionlist.get(i).intValue());
        }
        photoAdapter.notifyDataSetChanged();
    }

}
