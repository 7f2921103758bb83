/*
 * Collects the second step of group creation: an intro of at most 220 characters, photos with one
 * marked as cover, and a city, district, street and detail address, then publishes the group.
 * Publishing is a callback chain. submitContent validates the form and starts geocoding.
 * setaddress stores the coordinates and calls uploadGroupImage, which fetches an upload token and
 * then uploads one photo per success callback, gathering results in a shared bean that is posted
 * once no photo is left. The city, district and street pickers share one dialog field and three
 * lists, and fetched district data is cached per city id in cityMap.
 */
package com.quaravel.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quaravel.app.R;
import com.quaravel.app.adapter.IMGViewPagerAdapter;
import com.quaravel.app.adapter.SelectCityCommenAdapter;
import com.quaravel.app.adapter.SelectPhotoGridViewAdapter;
import com.quaravel.app.http.ImageUpLoader;
import com.quaravel.app.models.ActivityCondition;
import com.quaravel.app.models.City;
import com.quaravel.app.models.CommonKeyValue;
import com.quaravel.app.models.ConditionDistricts;
import com.quaravel.app.models.GroupUploadImageBaseBean;
import com.quaravel.app.models.ImageItem;
import com.quaravel.app.models.Street;
import com.quaravel.app.models.UploadImageBean;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.pay.UploadLogTools;
import com.quaravel.app.requestporvider.RequestActivityPorvider;
import com.quaravel.app.utils.BitmapUtils;
import com.quaravel.app.utils.Callback_Map;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.OnPagerAdapterCallBack;
import com.quaravel.app.utils.ReverseTransform;
import com.quaravel.app.utils.UnitConversionUtils;
import com.quaravel.app.utils.Util;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 创建群组界面
 */
public class CreateGroupSecondSetupActivity2 extends BaseActivity implements
		OnPagerAdapterCallBack, View.OnClickListener, Callback_Map, ReverseTransform.MyAddressListener {

	private GridView photoGridview;
	private EditText contentET;
	private TextView titlebar_left_view, city_lv_1, city_lv_2, city_lv_3;
	private EditText addres;
	private ImageView baidu_map;
	private EditText picture_desc_et;

	/**
	 * The one picker dialog on screen; disDialog dismisses it before a new picker is built, and
	 * each picker's item listener dismisses it through this field.
	 */
	private AlertDialog dialog;
	private String group_id;
	/**
	 * Failed uploads in a row for the current image; uploadGroupImage resets it, and
	 * handleActionError stops retrying once it reaches three.
	 */
	private int updateCount;

	private RequestActivityPorvider provider;

	private SelectCityCommenAdapter cityAdapter, districtsAdapter,
			streetAdapter;
	private List<CommonKeyValue> cityList = new ArrayList<CommonKeyValue>();
	private List<CommonKeyValue> districtsList = new ArrayList<CommonKeyValue>();
	private List<CommonKeyValue> streetList = new ArrayList<CommonKeyValue>();
	/**
	 * Photo indices last handed to getposition for removal.
	 */
	private List<Integer> positionlist = new ArrayList<Integer>();

	protected static final int LOOK_IMAGE_RESULT = 0;
	private SelectPhotoGridViewAdapter photoAdapter;
	private List<ImageItem> photoList = new ArrayList<ImageItem>();

	/**
	 * Index in photoList of the cover photo, whose is_cover is "1"; used to clear the old cover
	 * marker when another photo is tapped.
	 */
	private int selet_index = 0;

	private final int RESULT_IMAGE_FLAG = 0x1002;

	/**
	 * Cap on photos: the album is asked for maxNum minus the photos already held.
	 */
	private final int maxNum = 9;
	/**
	 * Path of the image most recently picked for upload, used on failure to find and unmark that
	 * item so it is sent again.
	 */
	private String imagePath;

	/**
	 * In getmap, null or empty means the map result fills the address field; otherwise the
	 * point_name extra is used.
	 */
	private String mTag;

	private String name;

	private String groupName;
	private String groupcheckid;

	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.activity_creategroup_secondsetup);
		photoGridview = (GridView) findViewById(R.id.photo_gridview);
		contentET = (EditText) findViewById(R.id.picture_desc_et);
		my_location = (TextView) findViewById(R.id.my_location);
		my_visible_range_value = (TextView) findViewById(R.id.my_visible_range_value);
		my_visible_range = (LinearLayout) findViewById(R.id.my_visible_range);
		layout = (LinearLayout) findViewById(R.id.activity_linear);

		setTitleBar(R.layout.title_view_black);
		titlebar_left_view = (TextView) findViewById(R.id.titlebar_left_view);
		((TextView) findViewById(R.id.titlebar_left_viewtxt)).setText("设置群简介、封面");

		city_lv_1 = (TextView) findViewById(R.id.city_lv_1);
		city_lv_2 = (TextView) findViewById(R.id.city_lv_2);
		city_lv_3 = (TextView) findViewById(R.id.city_lv_3);

		addres = (EditText) findViewById(R.id.address);

		baidu_map = (ImageView) findViewById(R.id.baidu_map);
		picture_desc_et = (EditText) findViewById(R.id.picture_desc_et);
	}

	@Override
	public void initData() throws Exception {
		// Group name and tag id from the first step are copied into the publish bean later; type
		// is forwarded to the visible-range picker.
		groupName = getIntent().getStringExtra("groupName");
		groupcheckid = getIntent().getStringExtra("groupcheckid");
		type = getIntent().getIntExtra("type", 0);
		// Static registration so deletions made in the image pager reach getposition; onDestroy
		// clears it.
		IMGViewPagerAdapter.pagercallback = this;
		// Grid cell width is a fifth of the screen width left after 70dp; e.g. 1080px wide at
		// density 3 gives (1080 - 210) / 5 = 174px.
		int ITEMVIEW_WITH = (deviceWidth - UnitConversionUtils.dip2px(this, 70)) / 5;
		photoAdapter = new SelectPhotoGridViewAdapter(this, photoList, ITEMVIEW_WITH, 0);
		photoGridview.setAdapter(photoAdapter);

		provider = new RequestActivityPorvider(this, this);

		// Cities are requested at once so the city picker has data; the reply arrives in
		// handleActionSuccess as "getcity".
		provider.requestCitys("getcity");
		// Lets the map screen hand its chosen place to getmap.
		MapActivityPosition.callback_map = this;

	}

	@Override
	public void fillView() throws Exception {
	}

	@Override
	public void initListener() throws Exception {
		titlebar_left_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		/** 选择可见范围 */
		my_visible_range.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent ii = new Intent(CreateGroupSecondSetupActivity2.this,
						SelectVisibleRangeActivity.class);
				ii.putExtra("select_number", select_index);
				ii.putExtra("type", type);
				startActivityForResult(ii, SELECT_VISIBLE_RANGE);
			}
		});
		/** 选择我的位置 */
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent ii = new Intent(CreateGroupSecondSetupActivity2.this,
						MyLocationActivity2.class);
				ii.putExtra("select_position", select_position);
				startActivityForResult(ii, SELECT_MY_LOCATION_REQUEST);
			}

		});
		photoGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The position equal to photoList.size() is the cell after the last photo and
				// opens the album; e.g. with 3 photos the album may return at most 9 - 3 = 6 more.
				if (arg2 == photoList.size()) {
					Intent intent = new Intent(CreateGroupSecondSetupActivity2.this, PhotoAlbumActivity.class);
					intent.putExtra("maxNum", maxNum - photoList.size());
					intent.putExtra("isLoadingVideo", false);
					startActivityForResult(intent, RESULT_IMAGE_FLAG);
				} else {
					// Any other cell becomes the cover: the marker is hidden on the old cover's
					// cell and cleared in its data, then shown on the tapped cell, and the index
					// is recorded.
					View lView = arg0.getChildAt(selet_index);
					photoList.get(selet_index).is_cover = "0";
					lView.findViewById(R.id.select_image).setVisibility(
							View.GONE);
					arg1.findViewById(R.id.select_image).setVisibility(
							View.VISIBLE);
					photoList.get(arg2).is_cover = "1";
					selet_index = arg2;
				}
			}
		});

		photoGridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// A long press on a photo opens the photo wall at that index, and the edited list
				// comes back under LOOK_IMAGE_RESULT; returning true consumes the press so no
				// click follows.
				if (arg2 != photoList.size()) {
					Intent intent = new Intent(CreateGroupSecondSetupActivity2.this, SentEventPhotoWallActivity2.class);
					intent.putExtra("images", (ArrayList<ImageItem>) photoList);
					intent.putExtra("index", arg2);
					startActivityForResult(intent, LOOK_IMAGE_RESULT);
				}
				return true;
			}
		});

		findViewById(R.id.city_Linear_1).setOnClickListener(this);
		findViewById(R.id.city_Linear_2).setOnClickListener(this);
		findViewById(R.id.city_Linear_3).setOnClickListener(this);
		findViewById(R.id.publish).setOnClickListener(this);
		baidu_map.setOnClickListener(this);
	}

	// 提交
	protected void submitContent() {
		// The loading dialog is shown first, so every failed check below must dismiss it; on the
		// success path it stays up through geocoding and upload.
		showLoadingDialog();
		if (UserInfo.getInstance().isLogin()) {
			if (TextUtils.isEmpty(contentET.getText().toString())) {
				showToast("群简介不能为空");
				dismissDialog();
			} else if (contentET.getText().toString().length() > 220) {
				showToast("群简介不能超过220字");
				dismissDialog();
			}else if(photoList != null && photoList.size()>0){
				if (addres.getText().toString().trim().equals("")) {
					showToast("请选择聚点详细地址");
					dismissDialog();
				} else if (city_lv_1.getTag() == null) {
					showToast("请选择城市");
					dismissDialog();
				} else if (city_lv_2.getTag() == null) {
					showToast("请选择区域");
					dismissDialog();
				} else {
					try {
						// Geocoding answers through setaddress, which starts the upload chain.
						address_the_parsing(city_lv_1.getText().toString(),
								city_lv_2.getText().toString(), city_lv_3
										.getText().toString(), addres.getText()
										.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}else{
				showToast("请选择上传图片!");
				dismissDialog();
			}
		} else {
			try {
				Util.jumpToLoginPage(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			dismissDialog();
		}
	}

	// 上传图片至服务器
	private ImageUpLoader upLoader = new ImageUpLoader(this, this);
	private RequestActivityPorvider porvider = new RequestActivityPorvider(this, this);
	/**
	 * Publish payload, created on the first successful image upload and posted by
	 * postUploadImageMessageToService.
	 */
	private GroupUploadImageBaseBean uploadImageBaseBean;

	private int type = 0;
	/**
	 * Zero until the upload token arrives; while zero, uploadGroupImage requests the token instead
	 * of uploading.
	 */
	private int sendRequestIndex = 0;

	@Override
	public void handleActionSuccess(String action, Object result) {
		try {
			if (action.equals("getcity")) {
				Map<String, Object> map = (Map<String, Object>) result;
				List<City> alcity = (List<City>) map.get("allcitys");
				// Cities are filled only while the list is empty, so a repeated "getcity" reply
				// adds no duplicates.
				if (cityList.size() == 0) {
					cityList.clear();
					for (City item : alcity) {
						cityList.add(new CommonKeyValue(item.getCity_id(),
								item.getCity_name()));
					}
				}
				// The three picker adapters are built over the same list objects that the pickers
				// later clear and refill.
				cityAdapter = new SelectCityCommenAdapter(this, cityList);
				districtsAdapter = new SelectCityCommenAdapter(this,
						districtsList);
				streetAdapter = new SelectCityCommenAdapter(this, streetList);
			}  else if ("cityinfro".equals(action)) {
				// District data is cached under the chosen city id so onClickDistrict and
				// onClickStreet can reuse it; the "全部区域" entry is left out of the picker.
				ActivityCondition ac = (ActivityCondition) result;
				cityMap.put(city_lv_1.getTag().toString(), ac);
				List<ConditionDistricts> tempD = ac.getDistricts();
				for(ConditionDistricts d : tempD){
					if(!"全部区域".equals(d.getDistrict_name()))
						districtsList.add(new CommonKeyValue(d.getDistrict_id(), d.getDistrict_name()));
				}
				showDistrictDialog();
			}  else if(action.equals("get_qiniu_token")){
				// With the token received, a positive sendRequestIndex turns uploadGroupImage from
				// fetching the token to uploading photos.
				sendRequestIndex++;
				uploadGroupImage();
			}else if ("uploadImage".equals(action)) {
				// The publish bean is built when the first image upload succeeds. It records the
				// address, intro, city path and coordinates, which are refreshed again just before
				// posting, and it collects every later image.
				if (uploadImageBaseBean == null) {
					uploadImageBaseBean = new GroupUploadImageBaseBean();
					uploadImageBaseBean.setAction("publish");
					uploadImageBaseBean.setCommonId(0);
					uploadImageBaseBean.setUid(UserInfo.getInstance().getUid());
					uploadImageBaseBean.setLatitude(String.valueOf(Latitu));
					uploadImageBaseBean.setLongitude(String.valueOf(Longitu));
					uploadImageBaseBean.setAddress(URLEncoder.encode(addres.getText().toString().trim()));
					uploadImageBaseBean.setGroup_name(groupName);
					uploadImageBaseBean.setIntro(URLEncoder.encode(picture_desc_et.getText().toString().trim()));
					uploadImageBaseBean.setTags(groupcheckid);
					uploadImageBaseBean.setCity(city_lv_1.getText().toString() + "," + city_lv_2.getText().toString() + ","
								+ city_lv_3.getText().toString());
				}
				// Each uploaded image's result is appended, then uploadGroupImage picks the next
				// photo or posts the bean.
				UploadImageBean bean = (UploadImageBean) result;
				uploadImageBaseBean.getPic().add(bean);
				uploadGroupImage();
			} else if (action.equals("uploadMessage")) {
				// Publishing succeeded: the first step is closed if still alive, this screen
				// finishes and the third step opens with group_id.
				dismissDialog();
				showToast("创建群组成功");
				if (CreateGroupFirstSetupActivity.instance != null)
					CreateGroupFirstSetupActivity.instance.finish();
				finish();
				Intent intent = new Intent(getApplicationContext(), CreateGroupThridSetupActivity.class);
				intent.putExtra("group_id", group_id);
				startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
			dismissDialog();
			showToast("发送失败,请重新发送!");
		}

	}

	@Override
	public void handleActionError(String action, Object result) {
		super.handleActionError(action, result);
		if ("uploadImage".equals(action)) {
			// A failed image upload unmarks that image so the next uploadGroupImage call picks it
			// again.
			for (ImageItem item : photoList) {
				if (imagePath != null && imagePath.equals(item.imagePath))
					item.isSelected = false;
			}
			updateCount++;
			if (updateCount < 3) {
				try {
					// uploadGroupImage sets updateCount to zero, so the count is saved and
					// restored around the call; e.g. the third failure in a row makes it 3 and the
					// retries stop.
					int failedCount = updateCount;
					uploadGroupImage();
					updateCount = failedCount;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				dismissDialog();
				showToast("发送失败,请重新发送!");
			}
		}
		dismissDialog();
	}

	/**
	 * 上传图片
	 * 
	 * @throws Exception
	 */
	private void uploadGroupImage() throws Exception {
		// The retry count starts fresh for each image, since a success also passes through here.
		updateCount = 0;
		showLoadingDialog();
		if (sendRequestIndex > 0) {
			imagePath = null;
			String cover = "0";
			// Picks the first photo not yet marked and marks it so it is not sent twice, passing
			// "1" as the cover flag when it is the cover.
			for (ImageItem item : photoList) {
				if (!item.isSelected) {
					imagePath = item.imagePath;
					item.isSelected = true;
					if ("1".equals(item.is_cover))
						cover = "1";
					break;
				}
			}
			// A null path means every photo is marked, so all uploads are done and the collected
			// bean is posted.
			if(imagePath != null){
				// The file sent is compressed against the device width.
				upLoader.uploadImage(new File(BitmapUtils.compressImageFromFile(imagePath, deviceWidth)), 6, 1, cover);
			}else{
				postUploadImageMessageToService();
			}
		} else {
			porvider.getQiNiuToken("get_qiniu_token");
		}
	}

	/**
	 * 提交图片创建信息
	 */
	private void postUploadImageMessageToService() {
		// Coordinates, address, intro and city path are rewritten from the current fields just
		// before posting, so edits made during upload are included.
		if (uploadImageBaseBean != null) {
			uploadImageBaseBean.setLatitude(String.valueOf(Latitu));
			uploadImageBaseBean.setLongitude(String.valueOf(Longitu));
			uploadImageBaseBean.setAddress(URLEncoder.encode(addres.getText().toString().trim()));
			uploadImageBaseBean.setIntro(URLEncoder.encode(picture_desc_et.getText().toString().trim()));
			uploadImageBaseBean.setCity(city_lv_1.getText().toString() + "," + city_lv_2.getText().toString() + ","
						+ city_lv_3.getText().toString());
		}
		porvider.groupPostUploadImageMessageToService("uploadMessage", uploadImageBaseBean);
	}

	/**
	 * Request codes for the location and visible-range pickers; LOOK_IMAGE_RESULT and
	 * RESULT_IMAGE_FLAG serve the photo screens.
	 */
	private static final int SELECT_MY_LOCATION_REQUEST = 1;
	private static final int SELECT_VISIBLE_RANGE = 2;
	/**
	 * Set by the location picker result and again by setaddress from geocoding, which runs right
	 * before upload.
	 */
	private double Latitu, Longitu;
	private TextView my_location = null;
	private TextView my_visible_range_value = null;
	/**
	 * Visible range: 0, 1 or 2 after a valid result, -1 otherwise; starts at 1 and is sent to the
	 * picker to preselect.
	 */
	private int select_index = 1;
	/**
	 * Position last chosen in the location picker, sent back so it can preselect; -1 before any
	 * choice.
	 */
	private int select_position = -1;
	private LinearLayout my_visible_range = null;
	private String address = "";
	private LinearLayout layout;

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Results other than RESULT_OK leave all state unchanged.
		if (resultCode == Activity.RESULT_OK) {
			try {
				switch (requestCode) {
					case LOOK_IMAGE_RESULT:
						List<ImageItem> list = (List<ImageItem>) intent
								.getSerializableExtra("result_images");
						boolean select_is_delete = intent.getBooleanExtra("select_is_delete",
								false);
						if (list != null && !list.isEmpty()) {
							photoList.clear();
							photoList.addAll(list);

							// If the cover was kept, its index is found again; if it was deleted,
							// the first remaining photo becomes the cover.
							if (!select_is_delete) {
								for (int i = 0; i < list.size(); i++) {
									if ("1".equals(list.get(i).is_cover)) {
										selet_index = i;
										break;
									}
								}
							} else {
								selet_index = 0;
								photoList.get(0).is_cover = "1";
							}

						} else {
							// An empty or missing list means every photo was removed.
							selet_index = 0;
							photoList.clear();
						}
						// The adapter is rebuilt over photoList with the same cell width as in
						// initData.
						int ITEMVIEW_WITH = (deviceWidth - UnitConversionUtils.dip2px(this, 70)) / 5;
						photoAdapter = new SelectPhotoGridViewAdapter(this, photoList, ITEMVIEW_WITH, 0);
						photoGridview.setAdapter(photoAdapter);
						break;
					case RESULT_IMAGE_FLAG:
						if (intent != null) {
							List<ImageItem> tempList = (List<ImageItem>) intent
									.getSerializableExtra("images");
							if (tempList != null) {
								// New photos get isSelected false so the upload picks them; only a
								// photo added while the list is empty becomes cover. E.g. three
								// photos into an empty list give "1", "0", "0".
								for (ImageItem item : tempList) {
									if (photoList.isEmpty())
										item.is_cover = "1";
									else
										item.is_cover = "0";
									item.isSelected = false;
									photoList.add(item);
								}
							}
							int w = (deviceWidth - UnitConversionUtils.dip2px(this, 70)) / 5;
							photoAdapter = new SelectPhotoGridViewAdapter(this, photoList, w, 0);
							photoGridview.setAdapter(photoAdapter);
						}
						break;
					case SELECT_MY_LOCATION_REQUEST:
						if (intent != null) {
							select_position = intent.getIntExtra(
									"select_position", 0);
							address = intent.getStringExtra("name");
							Longitu = intent.getDoubleExtra("Longitu", 0);
							Latitu = intent.getDoubleExtra("Latitu", 0);
							my_location.setText(address);

							// A non-null "flag" extra replaces the shown place with "未知"; the
							// coordinates are still stored.
							String flag = intent.getStringExtra("flag");
							if (flag != null)
								my_location.setText("未知");
						}
						break;
					case SELECT_VISIBLE_RANGE:
						// Maps the choice to its label; a missing extra reads as -1 and lands in
						// the default branch.
						select_index = intent.getIntExtra("select_index", -1);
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
								// Any other value clears the choice and blanks the label.
								select_index = -1;
								my_visible_range_value.setText("");
								break;
						}
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				MLog.e("yyg", "");
				// Failures while handling a result are logged and uploaded rather than thrown.
				UploadLogTools.uploadLogMessage(e, this,
						"PictureUploadAction-activityResult",
						"PictureUploadAction-activityResult");
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the grid on return, e.g. after getposition removed photos while the pager was
		// showing.
		if (photoAdapter != null)
			photoAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		// Static callbacks are cleared only if they still point at this instance, so another
		// instance's registration survives.
		if (IMGViewPagerAdapter.pagercallback == this)
			IMGViewPagerAdapter.pagercallback = null;
		if (MapActivityPosition.callback_map == this)
			MapActivityPosition.callback_map = null;
		super.onDestroy();
	}

	@Override
	public void getposition(List<Integer> mPosition) {
		positionlist = mPosition;
		for (int i = 0; i < positionlist.size(); i++) {
			// The (int) cast calls remove(int index) rather than remove(Object); indices are
			// removed in the order given.
			photoList.remove((int) positionlist.get(i));
		}
		photoAdapter.notifyDataSetChanged();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.publish:
				submitContent();
				break;
			case R.id.city_Linear_1:
				// With no cities yet, they are requested again, but the dialog opens at once with
				// the current adapter.
				if (cityList.size() == 0) {
					provider.requestCitys("getcity");
				}
				showCityDialog();
				break;
			case R.id.city_Linear_2:
				onClickDistrict();
				break;
			case R.id.city_Linear_3:
				onClickStreet();
				break;
			case R.id.baidu_map:
				// The map gets the street name, or the district name when the street is still a
				// placeholder ("街道" or "全部"), or an empty string when neither is chosen.
				String street = "";
				if (!city_lv_3.getText().toString().equals("街道")
						&& !city_lv_3.getText().toString().equals("全部")) {
					street = city_lv_3.getText().toString();
				} else if (!city_lv_2.getText().toString().equals("区域")) {
					street = city_lv_2.getText().toString();
				}
				Intent intent = new Intent(this, MapActivityPosition.class);
				intent.putExtra("street", street);

				// Started without a result code; the chosen place returns through getmap.
				startActivity(intent);
				break;
		}
	}

	/**
	 * 获取区域
	 */
	public void onClickDistrict() {
		// District entries are loaded lazily, from cityMap when the city is cached, otherwise from
		// the server.
		if (districtsList.size() == 0) {
			if (city_lv_1.getTag() != null) {
				if(cityMap.containsKey(city_lv_1.getTag().toString())){
					ActivityCondition ac = cityMap.get(city_lv_1.getTag().toString());
					List<ConditionDistricts> tempD = ac.getDistricts();
					for(ConditionDistricts d : tempD){
						if(!"全部区域".equals(d.getDistrict_name()))
							districtsList.add(new CommonKeyValue(d.getDistrict_id(), d.getDistrict_name()));
					}
					showDistrictDialog();
					return;
				}
				// Not cached yet: the "cityinfro" reply caches the data, fills districtsList and
				// opens the dialog.
				provider.requestActivityCondition(city_lv_1.getTag().toString(), "cityinfro");
			} else {
				Toast.makeText(this, "请先选择城市", Toast.LENGTH_LONG).show();
			}
		} else {
			showDistrictDialog();
		}
	}
	
	private void showCityDialog() {
		disDialog();
		View view = View.inflate(this, R.layout.common_listview, null);
		ListView listview = (ListView) view.findViewById(R.id.listview);
		listview.setAdapter(cityAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Tapping the marked row clears the mark and any other row marks it; either way
				// the city is applied.
				if (cityAdapter.getSelectPos() == arg2) {
					cityAdapter.setSelectPos(-1);
				} else {
					cityAdapter.setSelectPos(arg2);
				}
				dialog.dismiss();
				city_lv_1.setText(cityList.get(arg2).getValue());
				city_lv_1.setTag(cityList.get(arg2).getKey());
				// Picking a city resets district and street to placeholders and clears
				// districtsList, so the next district tap reloads for the new city.
				city_lv_2.setText("区域");
				city_lv_2.setTag(null);
				city_lv_3.setText("街道");
				city_lv_3.setTag(null);
				districtsList.clear();
			}
		});
		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setContentView(view);
		WindowManager.LayoutParams lp = window.getAttributes();
		// Every picker is sized to 5/6 of the screen width and 3/5 of its height; e.g. 1080x1920
		// gives 900x1152.
		lp.width = deviceWidth * 5 / 6;
		lp.height = deviceHeight * 3 / 5;
		window.setAttributes(lp);
	}

	/**
	 * Dismisses the current picker, if any, and drops the reference so only one picker exists.
	 */
	private void disDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	private void showDistrictDialog() {
		disDialog();
		View view = View.inflate(this, R.layout.common_listview, null);
		ListView listview = (ListView) view.findViewById(R.id.listview);
		listview.setAdapter(districtsAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (districtsAdapter.getSelectPos() == arg2) {
					districtsAdapter.setSelectPos(-1);
				} else {
					districtsAdapter.setSelectPos(arg2);
				}
				dialog.dismiss();
				// Picking a district resets the street and clears streetList, so the next street
				// tap rebuilds it for the new district.
				city_lv_2.setText(districtsList.get(arg2).getValue());
				city_lv_2.setTag(districtsList.get(arg2).getKey());
				city_lv_3.setText("街道");
				city_lv_3.setTag(null);
				streetList.clear();
			}
		});
		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setContentView(view);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = deviceWidth * 5 / 6;
		lp.height = deviceHeight * 3 / 5;
		window.setAttributes(lp);
	}

	private void showStreetDialog() {
		disDialog();
		View view = View.inflate(this, R.layout.common_listview, null);
		ListView listview = (ListView) view.findViewById(R.id.listview);
		listview.setAdapter(streetAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (streetAdapter.getSelectPos() == arg2) {
					streetAdapter.setSelectPos(-1);
				} else {
					streetAdapter.setSelectPos(arg2);
				}
				dialog.dismiss();
				// The street is the last level, so nothing below it is reset.
				city_lv_3.setText(streetList.get(arg2).getValue());
				city_lv_3.setTag(streetList.get(arg2).getKey());

			}
		});
		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setContentView(view);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = deviceWidth * 5 / 6;
		lp.height = deviceHeight * 3 / 5;
		window.setAttributes(lp);
	}

	/**
	 * 获取街道id
	 * 
	 */
	public void onClickStreet() {
		if (streetList.size() == 0) {
			if (city_lv_1.getTag() != null) {
				if (city_lv_2.getTag() != null) {
					// Streets come from the cached data of the chosen city, matching the district
					// by the id held in its tag.
					ActivityCondition ac = cityMap.get(city_lv_1.getTag().toString());
					List<ConditionDistricts> tempD = ac.getDistricts();
					ConditionDistricts myD = null;
					for(ConditionDistricts d : tempD){
						if(d.getDistrict_id().equals(city_lv_2.getTag().toString())){
							myD = d;
							break;
						}
					}
					if(myD != null){
						List<Street> sList = myD.getStreet();
						if(sList != null && sList.size()>0){
							for(Street s : sList){
								streetList.add(new CommonKeyValue(s.getArea_id(), s.getTitle()));
							}
							showStreetDialog();
							return;
						}else{
							// A district without streets tags the street field "no" and tells the
							// user there is nothing to choose.
							city_lv_3.setTag("no");
							Toast.makeText(this, "该区域没有可选街道", Toast.LENGTH_LONG).show();
						}
					}
				} else {
					Toast.makeText(this, "请先选择区域", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, "请先选择城市", Toast.LENGTH_LONG).show();
			}
		} else {
			showStreetDialog();
		}
	}

	@Override
	public void getmap(String city, String name, double longitude, double latitude) {
		this.name = name;
		// With no mTag, the map's place name fills the address field when present; otherwise the
		// point_name extra is shown and the field is locked.
		if (mTag == null || mTag.equals("")) {
			if (name != null)
				addres.setText(name);
		} else {
			addres.setText(getIntent().getStringExtra("point_name"));
			addres.setFocusable(false);
		}
	}

	@Override
	public void setaddress(final String[] address) {
		try {
			// The geocoder returns longitude first and latitude second; if parsing fails, the
			// upload is skipped.
			Longitu = Double.parseDouble(address[0]);
			Latitu = Double.parseDouble(address[1]);
			try {
				uploadGroupImage();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	private ReverseTransform reversetransform;
	/**
	 * District data keyed by the city id stored in city_lv_1's tag.
	 */
	private HashMap<String,ActivityCondition> cityMap = new HashMap<String, ActivityCondition>();
	private void address_the_parsing(String city, String district,
			String street, String detail) throws Exception {
		try {
			String[] nameNumber = new String[4];
			// Geocoding needs a city, a district and a detail; with the street still "街道" it is
			// sent empty, e.g. {city, district, "", detail}, and any other missing part starts no
			// geocoding.
			if (city.equals("城市") || district.equals("区域")
					|| street.equals("街道") || detail.equals("")) {
				if (!city.equals("城市") && !district.equals("区域")
						&& street.equals("街道") && !detail.equals("")) {
					nameNumber[0] = city;
					nameNumber[1] = district;
					nameNumber[2] = "";
					nameNumber[3] = detail;
					reversetransform = new ReverseTransform(this, "", "", nameNumber);
					reversetransform.map_address_two();
					reversetransform.setLinstenerAddress(this);
				}
			} else {
				// All four parts chosen: the full address is geocoded, and the result reaches
				// setaddress through the listener.
				nameNumber[0] = city;
				nameNumber[1] = district;
				nameNumber[2] = street;
				nameNumber[3] = detail;
				reversetransform = new ReverseTransform(this, null, null,
						nameNumber);
				reversetransform.map_address_two();
				reversetransform.setLinstenerAddress(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
