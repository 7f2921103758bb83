/*
 * Builds and publishes a feed post: text of at most 500 characters, photos (up to 9 per album
 * request) with one marked as cover, and an optional location. Photos come from
 * PhotoAlbumActivity, and SentEventPhotoWallActivity2 can review or delete them; each result
 * updates photoList and rebuilds the grid adapter. Publishing is a callback chain: submitContent
 * validates, then uploadFeedImage first requests a token ("get_qiniu_token"). After that, each
 * "uploadImage" success appends the returned bean to uploadImageBaseBean and uploads the next
 * unsent photo. Once none remain, the message is posted, and "uploadMessage" success closes the
 * screen. ImageItem.isSelected marks photos already handed to the uploader, and updateCount limits
 * failed uploads to three.
 */
package com.quaravel.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaravel.app.request.utils.Apis;
import com.quaravel.app.Constants;
import com.quaravel.app.MyApplication;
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
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.OnPagerAdapterCallBack;
import com.quaravel.app.utils.UnitConversionUtils;
import com.quaravel.app.utils.Util;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class PublishFeedActivity2 extends BaseActivity implements OnPagerAdapterCallBack
{
    private View backView;

    private TextView titlebar_right_tv;

    private SelectPhotoGridViewAdapter photoAdapter; // 发图片的adapter

    private GridView photoGridview; // 发布图片

    /**
     * Replaced by whatever list getposition receives.
     */
    private List<Integer> positionlist = new ArrayList<Integer>(); // 要移除的position

    private List<ImageItem> photoList = new ArrayList<ImageItem>(); // 选中图片后的列表

    private String mPicturePath; // 照片路径

    /**
     * Index in photoList of the current cover photo; tapping a grid cell moves it, and wall
     * results recompute it.
     */
    private int selet_index = 0; // 图片封面的指示

    private EditText contentET;

    private TextView my_location = null;

    private RequestActivityPorvider porvider;

    private LinearLayout activity_linear;

    private final static int SELECT_MY_LOCATION_REQUEST = 1; // 我的位置返回

    private final static int CAMERA_RESULTCODE = 2; // 相机返回

    private static final int REQUEST_CODE_PICK_PICTURE = 3; // 图片选取的返回

    private double Longitu, Latitu; // 经纬度

    /**
     * -1 until a location is picked; it is passed to MyLocationActivity2 so that screen knows the
     * current choice.
     */
    private int select_position = -1; // 当前地址的索引

    private String address = ""; // 我的位置

    /**
     * Path of the photo last handed to the uploader; handleActionError uses it to find that item
     * and unmark it.
     */
    private String imagePath; // 上传图片的路径

    /**
     * Stays 0 until the token request succeeds, and uploadFeedImage asks for a token while it is
     * 0.
     */
    private int sendRequestIndex = 0; // 调用次数统计

    protected static final int LOOK_IMAGE_RESULT = 0; // 查看图片返回的code

    /**
     * Failed uploads counted since the last submitContent; at 3 the chain stops.
     */
    private int updateCount; // 限定重复上传次数

    private final int RESULT_IMAGE_FLAG = 0x1002; // 图片选择返回的Flag

    private final int maxNum = 9; // 图片选择的最大数目

    private FeedUploadImageBaseBean uploadImageBaseBean;

    @Override
    public void initViewFromXML() throws Exception
    {
        // When not logged in, this opens the login page and finishes, but the layout setup below
        // still runs in this call.
        if (!UserInfo.getInstance().isLogin())
        {
            try
            {
                Util.jumpToLoginPage(PublishFeedActivity2.this);
                finish();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        setContent(R.layout.activity_publishfeed);
        setTitleBar(R.layout.titlebar_jushuopicture_update);
        backView = findViewById(R.id.titlebar_back_view);
        TextView titlebar_title_tv = (TextView) findViewById(R.id.titlebar_title_tv);
        titlebar_right_tv = (TextView) findViewById(R.id.titlebar_right_tv);
        titlebar_right_tv.setText("发布");
        titlebar_title_tv.setText("发布聚说");
        photoGridview = (GridView) findViewById(R.id.photo_gridview);
        contentET = (EditText) findViewById(R.id.picture_desc_et);
        my_location = (TextView) findViewById(R.id.my_location);
        activity_linear = (LinearLayout) findViewById(R.id.activity_linear);

    }

    @Override
    public void initData() throws Exception
    {
        // Registers this activity as the static callback through which the pager adapter reports
        // removed positions to getposition; onDestroy clears it.
        IMGViewPagerAdapter.pagercallback = this;
        // Cell width is the screen width minus 70dp, split into five. For example, if 70dp is 210
        // px on a 1080 px screen, (1080-210)/5 = 174 px.
        int ITEMVIEW_WITH = (deviceWidth - UnitConversionUtils.dip2px(this,
                70)) / 5;
        photoAdapter = new SelectPhotoGridViewAdapter(this, photoList,
                ITEMVIEW_WITH, 0);
        photoGridview.setAdapter(photoAdapter);
        porvider = new RequestActivityPorvider(this, this);
    }

    @Override
    public void fillView() throws Exception
    {
    }

    @Override
    public void initListener() throws Exception
    {
        activity_linear.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                Intent ii = new Intent(PublishFeedActivity2.this,
                        MyLocationActivity2.class);
                ii.putExtra("select_position", select_position);
                startActivityForResult(ii, SELECT_MY_LOCATION_REQUEST);
            }
        });

        backView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                finish();
            }
        });

        titlebar_right_tv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                try
                {
                    if (submitContent())
                    {
                        uploadFeedImage();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
        photoGridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3)
                {
                    // Index photoList.size() is the cell just past the last photo. It opens the
                    // album, limited to the remaining slots (e.g. 4 photos → at most 5 more).
                    if (position == photoList.size())// 照片添加的相册的按钮
                    {
                         
                        Intent intent = new Intent(PublishFeedActivity2.this,
                                PhotoAlbumActivity.class);
                        intent.putExtra("maxNum", maxNum-photoList.size());
                        intent.putExtra("isLoadingVideo", false);
                        startActivityForResult(intent, RESULT_IMAGE_FLAG);
                        
                    }
                    else
                    {
                        // Moving the cover clears the old cover flag and hides its marker view,
                        // then shows the marker on the tapped cell and flags that photo with "1".
                        View container = arg0.getChildAt(selet_index);
                        photoList.get(selet_index).is_cover = "0";
                        View imgContainer = container
                                .findViewById(R.id.select_image);
                        imgContainer.setVisibility(View.GONE);// 原来文件的封面影藏

                        View entity_view = (View) arg1
                                .findViewById(R.id.select_image);
                        entity_view.setVisibility(View.VISIBLE);
                        photoList.get(position).is_cover = "1"; // 当前要显示的作为封面
                        selet_index = position;

                    }
                }
        });

        photoGridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                    int arg2, long arg3)
            {
                // A long press on a photo (not on the add cell) opens the full-screen wall with
                // the whole list and the pressed index; its answer returns as LOOK_IMAGE_RESULT.
                if (arg2 != photoList.size())
                {
                    Intent intent = new Intent(PublishFeedActivity2.this,
                            SentEventPhotoWallActivity2.class);
                    intent.putExtra("images", (ArrayList<ImageItem>) photoList);
                    intent.putExtra("index", arg2);
                    startActivityForResult(intent, LOOK_IMAGE_RESULT);
                }
                return true;
            }
        });
    }

    /**
     * Shows the loading dialog before checking, and returns true only when the user is logged in,
     * the text is at most 500 characters and at least one photo exists. Each failed check
     * dismisses the dialog itself, while a true result leaves it open for the upload chain.
     */
    protected boolean submitContent()
    {
        updateCount = 0;
        showLoadingDialog();
        boolean result = false;
        if (!UserInfo.getInstance().isLogin())
        {
            try
            {
                Util.jumpToLoginPage(PublishFeedActivity2.this);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            dismissDialog();
        }
        else if (contentET.getText().toString().length() > 500)
        {
            showToast("聚说不能超过500字");
            dismissDialog();
        }
        else if (photoList == null || photoList.size() <= 0)
        {
            showToast("请选择上传图片!");
            result = false;
            dismissDialog();
        }
        else
        {
            result = true;
        }
        return result;
    }

    @Override
    public void handleActionSuccess(String actionName, Object object)
    {
        try
        {
            // With the token obtained, sendRequestIndex becomes nonzero, so the next
            // uploadFeedImage call uploads a photo instead of asking again.
            if (actionName.equals("get_qiniu_token"))
            {
                sendRequestIndex++;
                uploadFeedImage();
            }
            else if ("uploadImage".equals(actionName))
            {
                // Built once, on the first uploaded image. The placeholder label "所在位置" is sent as
                // an empty address, coordinates are sent as strings (0.0 if never set), and the
                // text is URL-encoded with the one-argument URLEncoder.encode.
                if (uploadImageBaseBean == null)
                {
                    uploadImageBaseBean = new FeedUploadImageBaseBean();
                    uploadImageBaseBean.setAction("feedPhoto");
                    uploadImageBaseBean.setCommonId(0);
                    address = my_location.getText().toString().trim();
                    if (address.equals("所在位置"))
                    {
                        uploadImageBaseBean.setAddress("");
                    }
                    else
                    {
                        uploadImageBaseBean.setAddress(address);
                    }
                    uploadImageBaseBean.setLatitude(String.valueOf(Latitu));
                    uploadImageBaseBean.setLongitude(String.valueOf(Longitu));
                    uploadImageBaseBean
                            .setTitle(URLEncoder.encode(contentET.getText()
                                    .toString()));
                    uploadImageBaseBean.setUid(UserInfo.getInstance().getUid());
                }
                UploadImageBean bean = (UploadImageBean) object;
                // Beans are appended in upload order, and then the next unsent photo is uploaded.
                uploadImageBaseBean.getPic().add(bean);
                uploadFeedImage();
            }
            else if (actionName.equals("uploadMessage"))
            {
                dismissDialog();
                showToast("聚说发布成功!");
                finish();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            dismissDialog();
            showToast("发送失败,请重新发送!");
        }
    }

    @Override
    public void handleActionError(String actionName, Object object)
    {
        super.handleActionError(actionName, object);
        if ("uploadImage".equals(actionName))
        {
            // Unmarking the failed photo lets uploadFeedImage pick it again. updateCount is reset
            // only in submitContent, so the three-failure limit counts failures across all photos
            // of one submission.
            updateCount++;
            for (ImageItem item : photoList)
            {
                if (item.isSelected && imagePath != null && imagePath.equals(item.imagePath))
                {
                    item.isSelected = false;
                    break;
                }
            }
            if (updateCount < 3)
            {
                try
                {
                    uploadFeedImage();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                dismissDialog();
                showToast("发送失败,请重新发送!");
            }
        }
        else
        {
            dismissDialog();
            showToast("发送失败,请重新发送!");
        }

    }

    /**
     * Two phases. While sendRequestIndex is 0 it only requests the token. Afterwards it takes the
     * first photo with isSelected false, marks it, and uploads a compressed copy whose cover
     * argument is "1" only for the cover photo. Once every photo is marked, it posts the message.
     */
    private void uploadFeedImage() throws Exception
    {
        if (sendRequestIndex > 0)
        {
            imagePath = null;
            String cover = "0";
            for (ImageItem item : photoList)
            {
                if (!item.isSelected)
                {
                    imagePath = item.imagePath;
                    item.isSelected = true;
                    if ("1".equals(item.is_cover))
                    {
                        cover = "1";
                    }
                    break;
                }
            }
            if (imagePath != null)
            {
                ImageUpLoader upLoader = new ImageUpLoader(this, this);
                upLoader.uploadImage(
                        new File(BitmapUtils.compressImageFromFile(imagePath,
                                deviceWidth)), 5, 1, cover);
            }
            else
            {
                PostFeedImageMessageToService();
            }
        }
        else
        {
            porvider.getQiNiuToken("get_qiniu_token");
        }
    }

    private void PostFeedImageMessageToService()
    {
        porvider.PostFeedImageMessageToService("uploadMessage",
                uploadImageBaseBean, Apis.VERSION);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        try
        {
            MLog.e("=======>>>>>>>", requestCode + ">>>>>>>>>>" + resultCode);
            // Only OK results are handled; a cancelled child activity leaves all state unchanged.
            if (resultCode == RESULT_OK)
            {
                switch (requestCode)
                {

                    case SELECT_MY_LOCATION_REQUEST:
                        if (data != null)
                        {
                            select_position = data.getIntExtra(
                                    "select_position", 0);
                            address = data.getStringExtra("name");
                            Longitu = data.getDoubleExtra("Longitu", 0);
                            Latitu = data.getDoubleExtra("Latitu", 0);
                            my_location.setText(address);
                            String flag = data.getStringExtra("flag");
                            // A non-null "flag" extra resets the label to the placeholder, which
                            // handleActionSuccess sends as an empty address; the coordinates are
                            // still taken from the extras, defaulting to 0.
                            if (flag != null)
                            {
                                my_location.setText("所在位置");
                            }
                        }
                        break;
                    case RESULT_IMAGE_FLAG:
                        if (data != null)
                        {
                            List<ImageItem> tempList = (List<ImageItem>) data.getSerializableExtra("images");
                            if (tempList != null)
                            {
                                for (ImageItem item : tempList)
                                {
                                    // Only the first photo added to an empty list becomes the
                                    // cover; the rest get "0". Resetting isSelected ensures each
                                    // new photo gets uploaded.
                                    if (photoList.isEmpty())
                                    {
                                        item.is_cover = "1";
                                    }
                                    else
                                    {
                                        item.is_cover = "0";
                                    }
                                    item.isSelected = false;
                                    photoList.add(item);
                                }
                            }
                            // The adapter is rebuilt with the recomputed width instead of being
                            // notified.
                            int ITEMVIEW_WITH = (deviceWidth - UnitConversionUtils.dip2px(this, 70)) / 5;
                            photoAdapter = new SelectPhotoGridViewAdapter(
                                    PublishFeedActivity2.this, photoList,
                                    ITEMVIEW_WITH, 0);
                            photoGridview.setAdapter(photoAdapter);
                        }
                        break;
                    case LOOK_IMAGE_RESULT:
                        // The wall returns the remaining photos. If the cover was deleted, the
                        // first photo becomes the cover; otherwise selet_index follows whichever
                        // item is still flagged "1". An empty or missing list clears all photos.
                        List<ImageItem> list = (List<ImageItem>) data.getSerializableExtra("result_images");
                        boolean select_is_delete = data.getBooleanExtra("select_is_delete", false); // 封面图片是否被删除
                        if (list != null && !list.isEmpty())
                        {
                            photoList.clear();
                            photoList.addAll(list);
                            if (!select_is_delete)
                            {
                                for (int i = 0; i < list.size(); i++)
                                {
                                    if ("1".equals(list.get(i).is_cover))
                                    {
                                        selet_index = i;
                                        break;
                                    }
                                }
                            }
                            else
                            {
                                selet_index = 0;
                                photoList.get(0).is_cover = "1";
                            }
                        }
                        else
                        {
                            selet_index = 0;
                            photoList.clear();
                        }
                        int ITEMVIEW_WITH = (deviceWidth - UnitConversionUtils.dip2px(this,
                                70)) / 5;
                        photoAdapter = new SelectPhotoGridViewAdapter(
                                PublishFeedActivity2.this, photoList,
                                ITEMVIEW_WITH, 0);
                        photoGridview.setAdapter(photoAdapter);
                        break;
                    default:
                        break;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            UploadLogTools.uploadLogMessage(e, this,
                    "PictureUploadAction-activityResult",
                    "PictureUploadAction-activityResult");
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (photoAdapter != null)
        {
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy()
    {
        // The static callback is cleared only while it still points at this instance, so a
        // registration made by another instance is kept.
        if (IMGViewPagerAdapter.pagercallback == this)
        {
            IMGViewPagerAdapter.pagercallback = null;
        }
        super.onDestroy();
    }

    @Override
    public void getposition(List<Integer> position)
    {
        // Removes each reported index from photoList in the order given, then refreshes the grid.
        positionlist = position;
        for (int i = 0; i < positionlist.size(); i++)
        {
            photoList.remove((int) positionlist.get(i));
        }
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Needs mounted external storage. It stores a millisecond-named JPEG path under
     * Constants.ImageCachePath in MyApplication.picTempPath and asks the camera app to write the
     * capture there.
     */
    private void camera() throws Exception
    {
        Intent cameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED))
        {
            MyApplication.picTempPath = Constants.ImageCachePath
                    + System.currentTimeMillis() + ".jpg";
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(MyApplication.picTempPath)));
            startActivityForResult(cameraIntent, CAMERA_RESULTCODE);
        }
        else
        {
            showToast("请检查内存卡");
        }
    }
}
