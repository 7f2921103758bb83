/*
 * Lets a logged-in user pick up to nine photos or videos, a caption, a location and a visibility
 * level, then uploads the media one item at a time and posts the collected metadata. A tap on the
 * right title text starts a chain driven by request callbacks: uploadImageMethod first fetches a
 * storage token, then each upload success re-enters it to send the next unmarked item. When every
 * item is marked, the gathered UploadImageBaseBean is posted as "uploadMessage".
 * ImageItem.isSelected is the shared marker meaning "claimed for upload" throughout this chain.
 * Picker, photo-wall, location and visibility screens report back through onActivityResult, keyed
 * by distinct request codes.
 */
package com.quaravel.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaravel.app.R;
import com.quaravel.app.adapter.SelectPhotoGridViewAdapter;
import com.quaravel.app.http.ImageUpLoader;
import com.quaravel.app.models.ImageItem;
import com.quaravel.app.models.UploadImageBaseBean;
import com.quaravel.app.models.UploadImageBean;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.pay.UploadLogTools;
import com.quaravel.app.requestporvider.RequestActivityPorvider;
import com.quaravel.app.utils.JsonUtils;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.UnitConversionUtils;
import com.quaravel.app.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发表晒照片
 * 
 */
public class PictureUploadActivity extends BaseActivity {

	/**
	 * Request code for the photo wall; it must differ from the other three codes, because
	 * onActivityResult switches on them.
	 */
	protected static final int LOOK_IMAGE_RESULT = 0;
	private View backView;
	private TextView rightTV;
	private GridView photoGridview;
	private SelectPhotoGridViewAdapter photoAdapter;
	/**
	 * Shared with the grid adapter and passed to the photo wall, so it is changed in place rather
	 * than replaced.
	 */
	private List<ImageItem> photoList = new ArrayList<ImageItem>();;
	private EditText contentET;
	/**
	 * Index of the cover item, taken from the first item whose is_cover is "1", or 0 after a
	 * deletion or when the list empties.
	 */
	private int selet_index = 0;
	private final int RESULT_IMAGE_FLAG = 0x1002;
	/**
	 * Upper bound on the items in photoList; the picker is asked only for the remaining room.
	 */
	private final int maxNum = 9;
	private TextView my_location = null;
	private TextView my_visible_range_value = null;
	private static final int SELECT_MY_LOCATION_REQUEST = 0x01;
	private static final int SELECT_VISIBLE_RANGE = 0x02;
	/**
	 * Visibility level sent with every uploaded item; it starts at 1, and after a pick it is 0, 1
	 * or 2, or -1 for any other value returned.
	 */
	private int select_index = 1;
	/**
	 * Last location row chosen, handed back to MyLocationActivity so it can show the current
	 * choice; -1 means none yet.
	 */
	private int select_position = -1;
	private LinearLayout my_visible_range = null;
	/**
	 * Location name attached to every uploaded item; it stays "" until a location is picked.
	 */
	private String address = "";
	/**
	 * Created on the first upload success and then reused, so one post carries one entry per
	 * uploaded item.
	 */
	private UploadImageBaseBean uploadImageBaseBean = null;
	private ImageUpLoader upLoader = null;
	private LinearLayout layout;
	private RequestActivityPorvider porvider = null;
	/**
	 * Stays 0 until the token request succeeds; it is only ever incremented, so the token is
	 * fetched once for the life of this screen.
	 */
	private int sendRequestIndex = 0;
	/**
	 * Item whose upload is in flight, so the error callback can unmark it.
	 */
	private ImageItem uploadItem = null;
	/**
	 * Read from the intent; 1 posts as an event photo and 2 as a place photo, using a different id
	 * extra for each.
	 */
	private int type = 0;

	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.activity_pictureupload);
		setTitleBar(R.layout.titlebar_pictrueupload);
		backView = findViewById(R.id.titlebar_back_view);
		rightTV = (TextView) findViewById(R.id.titlebar_right_tv);
		photoGridview = (GridView) findViewById(R.id.photo_gridview);
		contentET = (EditText) findViewById(R.id.picture_desc_et);
		my_location = (TextView) findViewById(R.id.my_location);
		my_visible_range_value = (TextView) findViewById(R.id.my_visible_range_value);
		my_visible_range = (LinearLayout) findViewById(R.id.my_visible_range);
		layout = (LinearLayout) findViewById(R.id.activity_linear);
	}

	@Override
	public void initData() throws Exception {
		// Four cells per row after 41dp of spacing. For a 1080px screen where 41dp is 123px, each
		// cell is (1080 - 123) / 4 = 239px, with integer division dropping the remainder.
		int ITEMVIEW_WITH = (deviceWidth - UnitConversionUtils.dip2px(this, 41)) / 4;
		photoAdapter = new SelectPhotoGridViewAdapter(this, photoList, ITEMVIEW_WITH, 1);
		photoGridview.setAdapter(photoAdapter);
		type = getIntent().getIntExtra("type", 0);
		MLog.e("yyg", "-------type类型---------->" + type);
	}

	@Override
	public void fillView() throws Exception {
		upLoader = new ImageUpLoader(this, this);
		porvider = new RequestActivityPorvider(this, this);
	}

	@Override
	public void initListener() throws Exception {
		my_visible_range.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent ii = new Intent(PictureUploadActivity.this, SelectVisibleRangeActivity.class);
				// The current visibility level is sent so the chooser can preselect it; the reply
				// arrives as SELECT_VISIBLE_RANGE.
				ii.putExtra("select_number", select_index);
				ii.putExtra("type", type);
				startActivityForResult(ii, SELECT_VISIBLE_RANGE);
			}
		});
		layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent ii = new Intent(PictureUploadActivity.this, MyLocationActivity.class);
				ii.putExtra("select_position", select_position);
				startActivityForResult(ii, SELECT_MY_LOCATION_REQUEST);
			}
		});
		backView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PictureUploadActivity.this.finish();
			}
		});
		rightTV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Does nothing when logged out or on a rapid repeat tap, which also keeps a
					// second tap from starting a parallel upload chain.
					if (!UserInfo.getInstance().isLogin() || Util.isFastClick()) {
						return;
					}
					if (photoList.size() == 0) {
						Toast.makeText(PictureUploadActivity.this, "请先选择图片", Toast.LENGTH_LONG).show();
						return;
					}
					// 先把图片上传
					showLoadingDialog();
					uploadImageMethod();

				} catch (Exception e) {
					MLog.e("yyg", "--------系统奔溃了---------->");
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e, PictureUploadActivity.this, "PictureUploadActivity-rightTV",
							"PictureUploadActivity-rightTV");
				}
			}
		});
		photoGridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// A position equal to the list size is one past the last photo and is handled
					// as the add cell; any lower position opens that photo for viewing.
					if ((position == photoList.size())) {
						if (photoList.size() == maxNum) {
							Toast.makeText(getApplicationContext(), "最多只能上传9张图片", Toast.LENGTH_LONG).show();
						} else {
							Intent intent = new Intent(PictureUploadActivity.this, PhotoAlbumActivity.class);
							// Limits the picker to the room left: with 4 items already chosen it
							// may return 5 more.
							intent.putExtra("maxNum", maxNum - photoList.size());
							intent.putExtra("isLoadingVideo", true);// 可以选择视频
							startActivityForResult(intent, RESULT_IMAGE_FLAG);

						}
					} else {
						Intent intent = new Intent(PictureUploadActivity.this, SentEventPhotoWallActivity.class);
						// The whole list and the tapped index are sent; the wall returns the
						// edited list under "result_images", which then replaces photoList.
						intent.putExtra("images", (ArrayList<ImageItem>) photoList);
						intent.putExtra("index", position);
						intent.putExtra("delete_is_send_request", true);// 控制是否要进行删除请求
						intent.putExtra("uid", getIntent().getStringExtra("uid"));
						startActivityForResult(intent, LOOK_IMAGE_RESULT);
					}
				} catch (Exception e) {
					MLog.e("yyg", "--------系统奔溃了---------->");
					e.printStackTrace();
					UploadLogTools.uploadLogMessage(e, PictureUploadActivity.this, "PictureUploadActivity-itemClick",
							"PictureUploadActivity-itemClick");
				}
			}
		});
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		try {
			if (actionName.equals("uploadImage")) {

				UploadImageBean bean = (UploadImageBean) object;
				// The bean is built only once, from the intent extras chosen by type; for a type
				// other than 1 or 2 neither action nor id is set, and only the uid is filled.
				if (uploadImageBaseBean == null) {
					uploadImageBaseBean = new UploadImageBaseBean();
					switch (type) {
					case 1:// 用户上传活动照片
						uploadImageBaseBean.setAction("eventPhoto");// 活动照片
						uploadImageBaseBean.setCommonId(Integer.parseInt(getIntent().getStringExtra("activity_id")));
						break;
					case 2:// 用户上传地点实拍
						uploadImageBaseBean.setAction("place");// 地点实拍
						uploadImageBaseBean.setCommonId(Integer.parseInt(getIntent().getStringExtra("point_id")));
						break;
					}

					uploadImageBaseBean.setUid(UserInfo.getInstance().getUid());// 用户id
				}
				// Visibility, location and caption are read at the moment each upload completes,
				// so every item carries the same current values.
				bean.setPrivates(select_index);
				bean.setLocation(address);
				bean.setDesc(contentET.getText().toString());
				uploadImageBaseBean.getPic().add(bean);
				// Re-entering here is what advances the chain: the next unmarked item is uploaded,
				// or the post is sent once all items are marked.
				uploadImageMethod();

			} else if (actionName.equals("uploadVideo")) {
				UploadImageBean bean = (UploadImageBean) object;
				if (uploadImageBaseBean == null) {
					uploadImageBaseBean = new UploadImageBaseBean();
					switch (type) {
					case 1:// 用户上传活动照片
						uploadImageBaseBean.setAction("eventPhoto");// 活动照片
						uploadImageBaseBean.setCommonId(Integer.parseInt(getIntent().getStringExtra("activity_id")));
						break;
					case 2:// 用户上传地点实拍
						uploadImageBaseBean.setAction("place");// 地点实拍
						uploadImageBaseBean.setCommonId(Integer.parseInt(getIntent().getStringExtra("point_id")));
						break;
					}

					uploadImageBaseBean.setUid(UserInfo.getInstance().getUid());// 用户id
				}
				bean.setPrivates(select_index);
				bean.setLocation(address);
				bean.setDesc(contentET.getText().toString());
				uploadImageBaseBean.getPic().add(bean);
				uploadImageMethod();

			} else if (actionName.equals("get_qiniu_token")) {// 说明七牛token 已经获取成功了
				// Raising the counter above 0 switches uploadImageMethod from fetching the token
				// to sending items.
				sendRequestIndex++;
				uploadImageMethod();
			} else if (actionName.equals("uploadMessage")) {
				// The photo count is read from data.photo_num in the response; when it is missing
				// it becomes -1, so a caller can tell an absent count from 0.
				String data = JsonUtils.getSuccessData(object.toString(), "data");
				String num = JsonUtils.getSuccessData(data, "photo_num");
				if (TextUtils.isEmpty(num)) {
					num = "-1";
				}
				int total_num = Integer.parseInt(num);
				Intent ii = new Intent();
				ii.putExtra("total_phone_num", total_num);
				MLog.e("yyg", "------返回到详情页面的照片数量--------->" + total_num);
				// The count goes back to the caller under "total_phone_num" before this screen
				// closes.
				setResult(Activity.RESULT_OK, ii);
				finish();
				Toast.makeText(this, "上传成功", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			MLog.e("yyg", "--------系统奔溃了---------->");
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e, this, "PictureUploadActivity-handleActionSuccess",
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
		// The loading dialog is closed only when the final post ends, so it stays up through the
		// token request and every item upload.
		if (actionName.equals("uploadMessage")) {
			dismissDialog();
		}
	}

	@Override
	public void handleActionError(String actionName, Object object) {
		super.handleActionError(actionName, object);
		try {
			// Clearing the mark returns the failed item to the pool that the next scan picks from.
			if (actionName.equals("uploadImage") || actionName.equals("uploadVideo")) {
				// The failed item is sent again by the next tap on upload, before the post.
				uploadItem.isSelected = false;
			}
		} catch (Exception e) {
			MLog.e("yyg", "---------系统奔溃了---->");
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e, this, "PictureUploadActivity-handleActionError",
					"PictureUploadActivity-handleActionError");
		}
	}

	/**
	 * The scan-and-mark step runs under the activity's lock, so two callers cannot claim the same
	 * item.
	 */
	private synchronized void uploadImageMethod() throws Exception {

		if (sendRequestIndex > 0) {
			boolean isOk = true;
			uploadItem = null;
			// Claims the first unmarked item in list order. With three items of which the first is
			// already marked, the second is marked and uploaded, and the third waits for the next
			// success callback.
			for (ImageItem item : photoList) {
				if (!item.isSelected) {
					isOk = false;
					uploadItem = item;
					item.isSelected = true;
					break;
				}
			}
			// No unmarked item remains, so every item has been claimed and the collected metadata
			// is posted.
			if (isOk) {// 执行上传成功的方法
				postUploadImageMessageToService();
				return;
			}
			if (uploadItem == null) {
				return;
			}
			// An item whose type is "1" goes through the video uploader, which reports as
			// "uploadVideo"; any other type is sent as an image.
			if (uploadItem.type.equals("1")) {// 说明是视频
				upLoader.uploadVideoTOQiNiu(uploadItem.bat, new File(uploadItem.imagePath), 1, -1 + "",
						"uploadVideo");
			} else {
				upLoader.uploadImage(new File(uploadItem.imagePath), 1, 1, -1 + "");
			}
		} else {
			// The first call only asks for the token; its success callback calls back in to start
			// uploading.
			porvider.getQiNiuToken("get_qiniu_token");
		}
	}

	private void postUploadImageMessageToService() throws Exception {
		porvider.postUploadImageMessageToService("uploadMessage", uploadImageBaseBean);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			MLog.e("=======>>>>>>>", requestCode + ">>>>>>>>>>" + resultCode);

			// Cancelled or failed child screens leave all state unchanged.
			if (resultCode == Activity.RESULT_OK) {
				switch (requestCode) {
				case LOOK_IMAGE_RESULT:
					List<ImageItem> list = (List<ImageItem>) data.getSerializableExtra("result_images");
					boolean select_is_delete = data.getBooleanExtra("select_is_delete", false);
					// A non-empty result replaces photoList in place, so the adapter keeps seeing
					// the same list object.
					if (list != null && !list.isEmpty()) {
						photoList.clear();
						photoList.addAll(list);
						// Without a deletion the cover stays where the wall marked it; with a
						// deletion the first item becomes the cover.
						if (!select_is_delete) {// 不是删除的
							for (int i = 0; i < list.size(); i++) {

								if ("1".equals(list.get(i).is_cover)) {
									selet_index = i;
									break;
								}

							}
						} else {// 删除的只能是第一个被选中
							selet_index = 0;
							photoList.get(0).is_cover = "1";
						}
					} else {
						// An empty result means every photo was removed on the wall.
						selet_index = 0;
						photoList.clear();
					}
					photoAdapter.notifyDataSetChanged();
					break;
				case SELECT_MY_LOCATION_REQUEST:
					if (data != null) {
						select_position = data.getIntExtra("select_position", 0);
						address = data.getStringExtra("name");
						my_location.setText(address);
						String flag_not = data.getStringExtra("flag");
						// When "flag" is present the label is reset to the placeholder text, but
						// address still keeps the returned name.
						if (flag_not != null) {
							my_location.setText("所在位置");
						}
					}
					break;
				case SELECT_VISIBLE_RANGE:
					// Each known level maps to its label; any other value, including the -1
					// default for a missing extra, clears the label and is stored as -1.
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
						select_index = -1;
						my_visible_range_value.setText("");
						break;
					}
					break;
				case RESULT_IMAGE_FLAG:
					if (data != null) {
						List<ImageItem> tempList = (List<ImageItem>) data.getSerializableExtra("images");
						if (tempList != null) {
							for (ImageItem item : tempList) {
								MLog.e("yyg", "-------结果---->" + item.type);
								// New picks start unmarked so the next upload chain includes them.
								item.isSelected = false;
								photoList.add(item);
							}
						}
						// The adapter is rebuilt with the same cell width as in initData rather
						// than just notified.
						int ITEMVIEW_WITH = (deviceWidth - UnitConversionUtils.dip2px(this, 41)) / 4;
						photoAdapter = new SelectPhotoGridViewAdapter(this, photoList, ITEMVIEW_WITH, 1);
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
			UploadLogTools.uploadLogMessage(e, PictureUploadActivity.this, "PictureUploadAction-activityResult",
					"PictureUploadAction-activityResult");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// photoAdapter stays null until initData assigns it; after that the grid is redrawn on
		// each return to the foreground.
		if (photoAdapter != null) {
			photoAdapter.notifyDataSetChanged();
		}
	}
}
