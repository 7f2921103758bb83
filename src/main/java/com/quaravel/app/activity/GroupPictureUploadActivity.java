/*
 * Lets a user pick up to nine photos or videos, set a location and a visibility range, and publish
 * them to the group album whose id comes in the launching intent. Pressing the title-bar right
 * button starts a loop driven by uploadImageMethod and the request callbacks: it fetches a cloud
 * token once, then uploads one pending item per pass. Each upload success appends the returned
 * bean to uploadImageBaseBean and starts the next pass. When no pending item remains, the
 * collected bean is posted with action "uploadMessage", and that call's success closes the screen.
 * The isSelected flag on each ImageItem is the shared marker that an item has already been taken
 * for upload.
 */
package com.quaravel.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaravel.app.R;
import com.quaravel.app.adapter.SelectPhotoGridViewAdapter;
import com.quaravel.app.http.ImageUpLoader;
import com.quaravel.app.models.FeedUploadImageBaseBean;
import com.quaravel.app.models.ImageItem;
import com.quaravel.app.models.UploadImageBean;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.pay.UploadLogTools;
import com.quaravel.app.requestporvider.RequestActivityPorvider;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.UnitConversionUtils;
import com.quaravel.app.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GroupPictureUploadActivity extends BaseActivity {
	private View backView;
	private EditText contentET;
	private SelectPhotoGridViewAdapter photoAdapter;
	private GridView photoGridview;
	/**
	 * Selected items in grid order; the adapter is built over this same list, so it must be
	 * mutated in place and followed by notifyDataSetChanged, or the adapter rebuilt.
	 */
	private List<ImageItem> photoList = new ArrayList<ImageItem>();
	private TextView rightTV;
	/**
	 * Index of the item whose is_cover is "1"; it is recomputed whenever the photo wall returns.
	 */
	private int selet_index=0;
	private String group_id;
	private int type;
	protected static final int LOOK_IMAGE_RESULT = 0;
	private final int RESULT_IMAGE_FLAG = 4098;
	private final int maxNum = 9;
	private TextView my_location = null;
	private TextView my_visible_range_value = null;
	/**
	 * Visibility choice sent to SelectVisibleRangeActivity as "select_number"; 0 to 2 are the
	 * known values and -1 means unset.
	 */
	private int select_index = 1;
	private LinearLayout my_visible_range;
	private LinearLayout layout;
	/**
	 * Last location row picked, sent back to MyLocationActivity so it can show the previous
	 * choice; -1 before any pick.
	 */
	private int select_position=-1;
	private String address="";
	private static final int SELECT_MY_LOCATION_REQUEST = 1;
	private static final int SELECT_VISIBLE_RANGE = 2;
	// 上传参数
	private FeedUploadImageBaseBean uploadImageBaseBean = null;
	// 七牛云
	private ImageUpLoader upLoader = null;
	/** 请求服务 */
	private RequestActivityPorvider porvider = null;
	/**
	 * Counts token fetches; while it is 0, uploadImageMethod asks for a token instead of
	 * uploading. It is never reset, so one token fetch serves every later upload in this activity.
	 */
	private int sendRequestIndex = 0;
	/** 当前正在上传的条目 */
	private ImageItem uploadingItem = null;
	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.activity_grouppictureupload);
		setTitleBar(R.layout.titlebar_pictrueupload);
		backView = findViewById(R.id.titlebar_back_view);
		rightTV = (TextView) findViewById(R.id.titlebar_right_tv);
		photoGridview = (GridView) findViewById(R.id.photo_gridview);
		contentET = (EditText) findViewById(R.id.picture_desc_et);
		my_location = (TextView) findViewById(R.id.my_location);
		my_visible_range_value = (TextView) findViewById(R.id.my_visible_range_value);
		my_visible_range = (LinearLayout) findViewById(R.id.my_visible_range);
		layout = (LinearLayout) findViewById(R.id.activity_linear);
		
		((TextView) findViewById(R.id.titlebar_title_tv)).setText("群组相册图片上传");
	}

	@Override
	public void initData() throws Exception {
		// Four columns share the width left after 41dp of padding; e.g. on a 1080-pixel screen
		// where dip2px gives 123, each cell is (1080 - 123) / 4 = 239 pixels, since integer
		// division drops the remainder.
		int ITEMVIEW_WITH = (deviceWidth - UnitConversionUtils.dip2px(this,
				41.0f)) / 4;
		photoAdapter = new SelectPhotoGridViewAdapter(this, photoList,
				ITEMVIEW_WITH, 1);
		photoGridview.setAdapter(photoAdapter);
		type = getIntent().getIntExtra("type", 0);
		group_id = getIntent().getStringExtra("group_id");
	}

	@Override
	public void fillView() throws Exception {
		upLoader = new ImageUpLoader(this, this);
		porvider = new RequestActivityPorvider(this, this);
	}

	@Override
	public void initListener() throws Exception {
		my_visible_range.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent ii = new Intent(GroupPictureUploadActivity.this,
						SelectVisibleRangeActivity.class);
				ii.putExtra("select_number", select_index);
				ii.putExtra("type", type);
				startActivityForResult(ii, SELECT_VISIBLE_RANGE);
			}
		});
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent ii = new Intent(GroupPictureUploadActivity.this,
						MyLocationActivity.class);
				ii.putExtra("select_position", select_position);
				startActivityForResult(ii, SELECT_MY_LOCATION_REQUEST);
			}
		});
		backView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rightTV.setOnClickListener(new View.OnClickListener() {

			@Override

			public void onClick(View v) {
				try {
					// Both a logged-in user and a non-repeated tap are required, so a double tap
					// cannot start two upload loops.
					if (UserInfo.getInstance().isLogin()
							&& !Util.isFastClick()) {
						if (null != photoList && photoList.size() == 0) {
							Toast.makeText(GroupPictureUploadActivity.this, "请先选择图片", Toast.LENGTH_LONG).show();
							return;
						}
						// The dialog stays up across the whole chain and is dismissed only when
						// the final post finishes or an image upload fails.
						showLoadingDialog();
						uploadImageMethod();
					}
				} catch (Exception e) {
					MLog.e("yyg", "--------系统奔溃了---------->");
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e,
							GroupPictureUploadActivity.this,
							"PictureUploadActivity-rightTV",
							"PictureUploadActivity-rightTV");
				}
			}
		});
		photoGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// A position equal to the list size is the cell after the last item, used to
					// add more.
					if (position == photoList.size()) {
						if (photoList.size() == maxNum) {
							Toast.makeText(getApplicationContext(),
									"最多只能上传9张图片", Toast.LENGTH_LONG).show();
						} else {
							Intent intent = new Intent(
									GroupPictureUploadActivity.this,
									PhotoAlbumActivity.class);
							// Only the remaining capacity is offered; e.g. with 4 items chosen the
							// album allows 5 more.
							intent.putExtra("maxNum",maxNum - photoList.size());
							intent.putExtra("isLoadingVideo", true);
							startActivityForResult(intent, RESULT_IMAGE_FLAG);
						}
					} else {
						// Tapping an existing item opens the photo wall at that index; its result
						// returns through LOOK_IMAGE_RESULT.
						Intent intent = new Intent(
								GroupPictureUploadActivity.this,
								SentEventPhotoWallActivity.class);
						intent.putExtra("images",
								(ArrayList<ImageItem>) photoList);
						intent.putExtra("index", position);
						intent.putExtra("delete_is_send_request", true);
						intent.putExtra("uid", getIntent().getStringExtra("uid"));
						startActivityForResult(intent, LOOK_IMAGE_RESULT);
					}
				} catch (Exception e) {
					MLog.e("yyg", "--------系统奔溃了---------->");
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e,
							GroupPictureUploadActivity.this,
							"PictureUploadActivity-itemClick",
							"PictureUploadActivity-itemClick");
				}
			}
		});

	}

	@Override
	public void handleActionSuccess(final String actionName, Object object) {
		try {
			if (actionName.equals("uploadImage") || actionName.equals("uploadVideo")) {
				// The publish bean is built on the first upload success and then reused, so a
				// retry after an error keeps the pictures already collected.
				if (uploadImageBaseBean == null) {
					uploadImageBaseBean = new FeedUploadImageBaseBean();
					uploadImageBaseBean.setAction("publish");
					uploadImageBaseBean.setCommonId(Integer.parseInt(group_id));
					uploadImageBaseBean.setUid(UserInfo.getInstance().getUid());
				}
				UploadImageBean bean = (UploadImageBean) object;
				uploadImageBaseBean.getPic().add(bean);
				uploadImageMethod();
			} else if(actionName.equals("get_qiniu_token")){
				// Once the token arrives, the counter becomes positive and the same method now
				// takes the upload branch.
				sendRequestIndex ++ ;
				uploadImageMethod();
			}else if (actionName.equals("uploadMessage")) {
				finish();
			}
		} catch (Exception e) {
			MLog.e("yyg", "--------系统奔溃了---------->");
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e, GroupPictureUploadActivity.this,
					"PictureUploadActivity-handleActionSuccess",
					"PictureUploadActivity-handleActionSuccess");
		}

	}
	@Override
	public void handleActionStart(String actionName, Object object) {
		super.handleActionStart(actionName, object);
	}
	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		// Only the final post closes the loading dialog here; the per-item actions leave it up
		// while the chain continues.
		if (actionName.equals("uploadMessage")) {
			dismissDialog();
		}
	}
	@Override
	public void handleActionError(String actionName, Object object) {
		super.handleActionError(actionName, object);
		try {
			if (actionName.equals("uploadImage")) {
				// Clearing the flag puts the failed item back into the pending set, so the next
				// press of the right button uploads it again; items that already succeeded stay
				// marked and are skipped.
				if (uploadingItem != null) {
					uploadingItem.isSelected = false;
				}
				dismissDialog();
			}
		} catch (Exception e) {
			MLog.e("yyg", "---------系统奔溃了---->");
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e, GroupPictureUploadActivity.this,
					"PictureUploadActivity-handleActionError",
					"PictureUploadActivity-handleActionError");
		}
	}
	// 先获取七牛token，再逐个上传未上传的条目，全部上传后提交
	private synchronized void uploadImageMethod() throws Exception {
		// Each call uploads at most one item; the next call comes from handleActionSuccess, so
		// items go up strictly one after another. Being synchronized, the scan-and-mark step
		// cannot interleave with a concurrent call.
		if (sendRequestIndex > 0) {
			boolean isOk = true;
			ImageItem uploadItem = null;
			// The first item with isSelected false is claimed and marked before its upload starts,
			// so the next pass moves on to the following item.
			for (ImageItem imageItem : photoList) {
				if (!imageItem.isSelected) {
					isOk = false;
					uploadItem = imageItem;
					uploadingItem = imageItem;
					imageItem.isSelected = true;
					break;
				}
			}
			// Reached when every item is marked; e.g. with three items the fourth call finds none
			// pending and posts the publish request.
			if (isOk) {
				postUploadImageMessageToService();
			} else {
				if (uploadItem != null) {
					// An item type of "1" goes through the video uploader, which reports
					// "uploadVideo"; any other type uses the image uploader.
					if(uploadItem.type.equals("1")){
						upLoader.uploadVideoTOQiNiu(uploadItem.bat,new File(uploadItem.imagePath), 1, "-1",
								"uploadVideo");
					}else{
						upLoader.uploadImage(new File(uploadItem.imagePath),
								1, 6,
								"0");
					}
				}
			}
		} else {
			porvider.getQiNiuToken("get_qiniu_token");
		}
	}
	private void postUploadImageMessageToService() throws Exception {
		porvider.groupPostUploadImageMessageToService("uploadMessage",uploadImageBaseBean);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			MLog.e("=======>>>>>>>", requestCode+">>>>>>>>>>"+resultCode);
			// Cancelled or failed results leave every field unchanged.
			if (resultCode == RESULT_OK) {
				switch (requestCode) {
				case LOOK_IMAGE_RESULT:
					@SuppressWarnings("unchecked")
					List<ImageItem> list = (List<ImageItem>) data.getSerializableExtra("result_images");
					boolean select_is_delete = data.getBooleanExtra("select_is_delete", false);
					// The photo wall returns the whole surviving list, so it replaces photoList
					// instead of being merged into it.
					if (null != list && !list.isEmpty()) {
						photoList.clear();
						photoList.addAll(list);
						// With no deletion, the cover index follows the first item marked "1" and
						// stays as it was if none is marked.
						if(!select_is_delete){
							for (int i = 0; i < list.size(); i++) {
								if ("1".equals(list.get(i).is_cover)) {
									selet_index = i;
									break;
								}
							}
						}else{
							// After a deletion the first remaining item becomes the cover.
							selet_index = 0;
							photoList.get(0).is_cover ="1";
						}
					} else{
						selet_index = 0;
						photoList.clear();
					}
					photoAdapter.notifyDataSetChanged();
					break;
				case SELECT_MY_LOCATION_REQUEST:
					if(data != null ){
						// The location picker's index is kept so the next launch can restore it.
						select_position = data.getIntExtra("select_position", 0);
						address = data.getStringExtra("name");
						my_location.setText(address);
						String flag = data.getStringExtra("flag");
						// When the picker returns a "flag" extra, the address label reverts to its
						// fixed default text.
						if(flag != null){
							my_location.setText("所在位置");
						}
					}
					
					break;
				case SELECT_VISIBLE_RANGE:
					// Indexes 0, 1 and 2 each map to a label; any other value, including the -1
					// default for a missing extra, becomes -1 with a blank label.
					select_index = data.getIntExtra("select_index", -1);
					switch (select_index) {
					case 0:
						my_visible_range_value.setText("所有人可见");
						break;
					case 1:
						my_visible_range_value.setText("参与活动的人可见");
						break;
					case 2:
						my_visible_range_value.setText("仅自己可见");
						break;
					default:
						select_index=-1;
						my_visible_range_value.setText("");
						break;
					}
					break;
				case RESULT_IMAGE_FLAG:
					if(data != null){
						List<ImageItem> tempList = (List<ImageItem>) data.getSerializableExtra("images");
						if(tempList!=null){
							for (ImageItem imageItem : tempList) {
								MLog.e("yyg", "-------结果---->"+imageItem.type);
								// New items are marked pending so uploadImageMethod will send
								// them.
								imageItem.isSelected = false;
								photoList.add(imageItem);
							}
						}
						// The adapter is rebuilt with the same width formula used in initData.
						int ITEMVIEW_WITH = (deviceWidth - UnitConversionUtils.dip2px(this,41.0f)) / 4;
						photoAdapter = new SelectPhotoGridViewAdapter(this, photoList,ITEMVIEW_WITH, 1);
						photoGridview.setAdapter(photoAdapter);
					}
					break;
				default:
					break;
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			MLog.e("yyg", "");
			UploadLogTools.uploadLogMessage(e, GroupPictureUploadActivity.this,
					"PictureUploadAction-activityResult",
					"PictureUploadAction-activityResult");
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the grid on return, since other screens may have changed items in the shared
		// list.
		if (null != photoAdapter) {
			photoAdapter.notifyDataSetChanged();
		}
	}
}
