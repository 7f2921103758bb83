/*
 * Second step of creating a group: it collects an intro, up to nine photos with one marked as
 * cover, a city/district/street choice and a detailed address, then publishes them. Publishing
 * runs as a chain. submitContent validates the input, address_the_parsing geocodes the address,
 * and setaddress calls creatGroup. Each server reply then re-enters handleActionSuccess by action
 * name: the new group id, an upload token, one "uploadImage" reply per photo, and finally the
 * "uploadMessage" receipt that opens the third step. photoList is the shared state. Its is_cover
 * flags mark the cover, and its isSelected flags act as the upload cursor. Once a group id exists,
 * a failed step or a back press deletes that group.
 */
package com.quaravel.app.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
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
import com.quaravel.app.models.City;
import com.quaravel.app.models.CommonKeyValue;
import com.quaravel.app.models.ConditionDistricts;
import com.quaravel.app.models.FeedUploadImageBaseBean;
import com.quaravel.app.models.ImageItem;
import com.quaravel.app.models.Street;
import com.quaravel.app.models.UploadImageBean;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.models.ActivityCondition;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**发布群组界面-设置群简介、封面*/
public class CreateGroupSecondSetupActivity extends BaseActivity implements
		OnPagerAdapterCallBack, OnClickListener, Callback_Map,
		ReverseTransform.MyAddressListener {

	/**
	 * Both values come from the launching intent in initData; groupcheckid is sent unchanged as
	 * the "tags" request parameter.
	 */
	private String groupName;
	private String groupcheckid;//群组标签id
	// 群简介输入框
	private EditText contentET;

	/**
	 * cityList is filled from the "getcity" reply. districtsList and streetList are refilled on
	 * demand and cleared when a higher level changes, so an empty list means it must be loaded
	 * before its dialog is shown.
	 */
	private List<CommonKeyValue> cityList = new ArrayList<CommonKeyValue>();
	private List<CommonKeyValue> districtsList = new ArrayList<CommonKeyValue>();// 区域
	private List<CommonKeyValue> streetList = new ArrayList<CommonKeyValue>();// 街道
	private List<Integer> positionlist = new ArrayList<Integer>();// 用来删除选中的图片
	private SelectCityCommenAdapter cityAdapter, districtsAdapter, streetAdapter;

	private SelectPhotoGridViewAdapter photoAdapter;
	private List<ImageItem> photoList = new ArrayList<ImageItem>();
	private GridView photoGridview;// 群组图片列表
	/**
	 * Index into photoList of the current cover photo, whose is_cover is "1"; the grid click
	 * handler uses it to hide the previous cover marker.
	 */
	private int selet_index = 0;
	private final int RESULT_IMAGE_FLAG = 0x1002;
	/**
	 * Request code for the photo wall; its result replaces photoList entirely.
	 */
	protected final static int LOOK_IMAGE_RESULT = 0;
	/**
	 * The album is asked only for the remaining slots, e.g. 9 - 3 chosen = 6.
	 */
	private final int maxNum = 9; // 最多选择图片数
	/**
	 * For the city_lv labels, the text holds the chosen name or the placeholder "城市", "区域" or
	 * "街道", and the tag holds the chosen id, or null when nothing is chosen. submitContent and the
	 * pickers test the tags; address_the_parsing and the map button test the texts.
	 */
	private TextView city_lv_1, city_lv_2, city_lv_3, titlebar_left_view;
	private EditText addres, picture_desc_et;
    private LinearLayout layout;
	private ImageView baidu_map;
	private String name;
	private String mTag;
	private AlertDialog dialog;
	/**
	 * Set by the location picker, then overwritten by setaddress with the geocoded point before
	 * getParams_2 reads them.
	 */
	private double Latitu, Longitu;// Longitu-> 经度； Latitu->纬度
	/**
	 * Created on the first "uploadImage" reply and given one UploadImageBean per uploaded photo;
	 * it is dropped when a new group id arrives.
	 */
	private FeedUploadImageBaseBean uploadImageBaseBean;
	/**
	 * group_id is set by the "createGroup" reply; while it is non-null, handleActionError and
	 * onBackPressed delete that group on the server.
	 */
	private String group_id, imagePath, file_path;// 群组id,图片路径，图片缩略图路径
	private String feedId;
	private TextView my_location = null, my_visible_range_value = null;
	/**
	 * Visible-range choice: 0, 1 or 2 as mapped in onActivityResult, or -1 for none. It starts at
	 * 1 and is passed to the range picker as "select_number".
	 */
	private int select_index = 1;

	/**
	 * Round-tripped through the location picker so it can reopen on the previous choice.
	 */
	private int select_position = -1;
	private LinearLayout my_visible_range = null;
	private static final int SELECT_MY_LOCATION_REQUEST = 1;// 选择我的位置
	private static final int SELECT_VISIBLE_RANGE = 2;// 选择可见范围
    private String address = "";
	private ImageUpLoader upLoader = new ImageUpLoader(this, this);
	/**
	 * provider is assigned in initData and serves the city, district and create requests. porvider
	 * is built here and serves the upload token, the upload receipt and group deletion.
	 */
	private RequestActivityPorvider provider, porvider = new RequestActivityPorvider(
			this, this);
	/**
	 * type is only forwarded to the range picker. sendRequestIndex counts token replies;
	 * uploadGroupImage asks for a token only while it is 0, and nothing here resets it.
	 */
	private int type = 0, sendRequestIndex = 0;
	private ReverseTransform  reversetransform;
	/**
	 * Cache of district/street data keyed by city id (the city_lv_1 tag), so that revisiting a
	 * city skips the "cityinfro" request.
	 */
	private HashMap<String,ActivityCondition> cityMap = new HashMap<String, ActivityCondition>();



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
		((TextView) findViewById(R.id.titlebar_left_viewtxt))
				.setText("设置群简介、封面");
		city_lv_1 = (TextView) findViewById(R.id.city_lv_1);
		city_lv_2 = (TextView) findViewById(R.id.city_lv_2);
		city_lv_3 = (TextView) findViewById(R.id.city_lv_3);
		addres = (EditText) findViewById(R.id.address);
		baidu_map = (ImageView) findViewById(R.id.baidu_map);
		// Bound to the same view id as contentET, so the intro that is validated is the same text
		// that getParams_2 sends.
		picture_desc_et = (EditText) findViewById(R.id.picture_desc_et);
		

	}

	@Override
	public void initData() throws Exception {
		groupName =	getIntent().getStringExtra("groupName");
		groupcheckid =	getIntent().getStringExtra("groupcheckid");
		type = getIntent().getIntExtra("type", 0);

		// Static hooks: IMGViewPagerAdapter reports removed photo indices to getposition, and
		// MapActivityPosition reports a picked place to getmap; onDestroy clears both.
		IMGViewPagerAdapter.pagercallback = this;
		// 计算ITEMVIEW的宽高
		int ITEMVIEW_WITH = (deviceWidth - UnitConversionUtils.dip2px(this, 70)) / 5;
		// Five tiles per row after 70dp of margins, e.g. a 1080px screen where dip2px returns 210
		// gives (1080 - 210) / 5 = 174px per tile.
		photoAdapter = new SelectPhotoGridViewAdapter(this, photoList, ITEMVIEW_WITH, 0);
		photoGridview.setAdapter(photoAdapter);

		// 获取网络数据
		provider = new RequestActivityPorvider(this, this);
		// The "getcity" reply also builds the three picker adapters that the dialogs need.
		provider.requestCitys("getcity");
		MapActivityPosition.callback_map = this;
	}

	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initListener() throws Exception {
		// 监听返回
		titlebar_left_view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// 点击我的可见范围跳转进入可见范围选择界面
		my_visible_range.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The range picker's answer arrives in onActivityResult under
				// SELECT_VISIBLE_RANGE.
				Intent ii = new Intent(CreateGroupSecondSetupActivity.this, SelectVisibleRangeActivity.class);
				ii.putExtra("select_number", select_index);
				ii.putExtra("type", type);
				startActivityForResult(ii, SELECT_VISIBLE_RANGE);
			}
		});
		
		
		
		layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The location picker returns the place name, coordinates and list position under
				// SELECT_MY_LOCATION_REQUEST.
				Intent ii = new Intent(CreateGroupSecondSetupActivity.this,
						MyLocationActivity2.class);
				ii.putExtra("select_position", select_position);
				startActivityForResult(ii, SELECT_MY_LOCATION_REQUEST);
			}
		});
		
		
		
		// 图片GridView每一项的点击事件
		photoGridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The grid has one tile more than photoList, and its last position is the add
				// button.
				if (position == photoList.size()) {
					// 最后一个表示添加按钮
					Intent intent = new Intent(CreateGroupSecondSetupActivity.this, PhotoAlbumActivity.class);
					intent.putExtra("maxNum", maxNum - photoList.size());
					intent.putExtra("isLoadingVideo", false);
					startActivityForResult(intent, RESULT_IMAGE_FLAG);

				} else {
					// getChildAt counts only visible children, so the cover index is shifted by
					// the first visible position; it yields null when the old cover is scrolled
					// off.
					View view1 = parent.getChildAt(selet_index - parent.getFirstVisiblePosition());
					// Guards against a stale index after photos were removed.
					if (selet_index < photoList.size()) {
						photoList.get(selet_index).is_cover = "0";
					}
					if (view1 != null) {
						View selet_view1 = view1.findViewById(R.id.select_image);
						selet_view1.setVisibility(View.GONE);
					}

					View view2 = view.findViewById(R.id.select_image);
					view2.setVisibility(View.VISIBLE);

					// Moves the single cover flag to the tapped photo, keeping exactly one "1"
					// among shown items.
					photoList.get(position).is_cover = "1";
					selet_index = position;

				}
			}
		});
		
	

		// 图片GridView每一项的长按事件
		photoGridview.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position != photoList.size()) {// 如果不是加号按钮进入查看图片大图界面
					Intent intent = new Intent(CreateGroupSecondSetupActivity.this,
							SentEventPhotoWallActivity2.class);
					intent.putExtra("images", (ArrayList<ImageItem>) photoList);
					intent.putExtra("index", position);
					startActivityForResult(intent, LOOK_IMAGE_RESULT);
				}
				// Returning true consumes the long press, so the item click (cover change) doesn't
				// also fire.
				return true;
			}
		});
		
		
		// The three location rows, the publish button and the map icon are all routed through
		// onClick(View).
		findViewById(R.id.city_Linear_1).setOnClickListener(this);
		findViewById(R.id.city_Linear_2).setOnClickListener(this);
		findViewById(R.id.city_Linear_3).setOnClickListener(this);
		findViewById(R.id.publish).setOnClickListener(this);
		
		baidu_map.setOnClickListener(this);
	}

	
	// 发布群组点击事件 id -> R.id.publish
	protected void submitContent() {
		// 判断用户是否登录
		showLoadingDialog();
		// The loading dialog is shown before the checks, so every failed check below dismisses it
		// before returning.
		if (!UserInfo.getInstance().isLogin()) {
			// 跳转到登陆页面
			try {
				Util.jumpToLoginPage(this);
			} catch (Exception e) {

				e.printStackTrace();
			}
			dismissDialog();
			return;
		}

		// 判断内容为空
		String content = contentET.getText().toString();
		// Checks stop at the first failure, in this order: empty intro, intro over 220 characters
		// (221 fails, 220 passes), no photo, blank address after trimming, no city id, and no
		// district id. The street is optional.
		if (TextUtils.isEmpty(content)) {
			showToast("群简介不能为空");
			dismissDialog();
			return;
		}

		// 判断内容字数不能超过220
		if (contentET.getText().toString().length() > 220) {
			showToast("群简介不能超过220字");
			dismissDialog();
			return;
		}
		

		// 有至少一张图片
		if (photoList == null || photoList.size() <= 0) {
			showToast("请选择上传图片!");
			dismissDialog();
			return;
		}
		
		// 判断详细地址是否为空
		if (addres.getText().toString().trim().equals("")) {
			showToast("请选择聚点详细地址");
			dismissDialog();
			return;
		}

		// 判断有无选择城市
		if (city_lv_1.getTag() == null) {
			showToast("请选择城市");
			dismissDialog();
			return;
		} else if (city_lv_2.getTag() == null) {
			// 判断有无选择区域
			showToast("请选择区域");
			dismissDialog();
			return;
		}
				
		try {
			// Label texts, not ids, are geocoded; on success the chain continues in setaddress.
			address_the_parsing(city_lv_1.getText().toString(), city_lv_2.getText().toString(), city_lv_3.getText().toString(), addres.getText().toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 解析地址（城市、区域、街道、详细地址），结果通过setaddress回调
	 */
	private void address_the_parsing(String c1,String c2,String c3,String c4) throws Exception {

		try {
			String []parts = new String[4];
			// Only two shapes start geocoding. In the first, all four parts are real. In the
			// second, the street is still the "街道" placeholder; then an empty street part is sent,
			// and the two leading constructor arguments are "" instead of null. Any other shape
			// starts no request.
			if (!c1.equals("城市") && !c2.equals("区域") && !c3.equals("街道") && !c4.equals("")) {
				//判断地址
			    parts[0]=c1;
				parts[1]=c2;
				parts[2]=c3;
				parts[3]=c4;
		    	
						reversetransform =new ReverseTransform(CreateGroupSecondSetupActivity.this, null, null, parts);
						reversetransform.map_address_two();
						reversetransform.setLinstenerAddress(CreateGroupSecondSetupActivity.this);
				
			}else if (!c1.equals("城市") && !c2.equals("区域") && c3.equals("街道") && !c4.equals("")) {
				
					//判断地址
					parts[0]=c1;
					parts[1]=c2;
					parts[2]="";
					parts[3]=c4;
			    	
								reversetransform =new ReverseTransform(CreateGroupSecondSetupActivity.this, "", "", parts);
								reversetransform.map_address_two();
								reversetransform.setLinstenerAddress(CreateGroupSecondSetupActivity.this);
				}
			
			} catch (Exception e) {

				e.printStackTrace();
			}
		
	}

	// 创建群组请求
	private void creatGroup() throws Exception {
		showLoadingDialog();
		// Recreated if missing so the create request never runs on a null provider.
		if (provider == null) {
			provider = new RequestActivityPorvider(this, this);
		}
		// The "createGroup" reply carries the new group id and starts the photo upload loop.
		provider.requestCreateGroup(getParams_2(), "createGroup");
	}

	protected Map<String, String> getParams_2() {
		Map<String, String> map = new HashMap<String, String>();
		
		map.put("group_name", groupName);
		groupName.length();

		// 群简介
			map.put("intro", picture_desc_et.getText().toString());
	
		map.put("tags", groupcheckid);
		// Joins the three label texts with commas, placeholders included, e.g. a city and district
		// with no street give "name1,name2,街道".
		map.put("city", city_lv_1.getText().toString()+","
				+ city_lv_2.getText().toString()+","
				+ city_lv_3.getText().toString());

		// 传递经纬度
		map.put("address", addres.getText().toString().trim()); // 聚会详细地址
		// These values come from setaddress, which runs just before this request.
		map.put("longitude", String.valueOf(Longitu)); // 经度
		map.put("latitude", String.valueOf(Latitu)); // 纬度

		return map;
	}
	

	@SuppressWarnings("unchecked")
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		try {
			// cityList is filled only while empty. A city-row click made before the first reply
			// sends a second "getcity"; when that second reply arrives, it adds no duplicates but
			// still rebuilds the adapters.
			if (actionName.equals("getcity")) {// 获取城市列表请求成功
				Map<String, Object> map = (Map<String, Object>) object;
				List<City> alcity = (List<City>) map.get("allcitys");// 获取城市列表数据
				if(cityList.size() == 0){
					cityList.clear();
					for (City item : alcity) {
						cityList.add(new CommonKeyValue(item.getCity_id(),item.getCity_name()));
					}
				}
				cityAdapter = new SelectCityCommenAdapter(this, cityList);
				districtsAdapter = new SelectCityCommenAdapter(this, districtsList);
				streetAdapter = new SelectCityCommenAdapter(this, streetList);
			}
			else if("cityinfro".equals(actionName)){
				ActivityCondition ac = (ActivityCondition)object;
				// Cached under the city id current when the reply arrives, which is the key
				// onClickDistrict and onClickStreet look up.
				cityMap.put(city_lv_1.getTag().toString(), ac);
				List<ConditionDistricts> tempD = ac.getDistricts();
				for (ConditionDistricts d : tempD){
					// The catch-all "全部区域" entry is dropped so only real districts are offered.
					if(!"全部区域".equals(d.getDistrict_name())){
						districtsList.add(new CommonKeyValue(d.getDistrict_id(),d.getDistrict_name()));
					}
				}
				showDistrictDialog();
			}
		
			
			else if (actionName.equals("createGroup")) {// 新建群组返回ID
				// Clearing every isSelected resets the upload cursor, and dropping the old bean
				// starts a fresh receipt for this group.
				group_id = (String) object;
				uploadImageBaseBean = null;
				for (ImageItem item : photoList) {
					item.isSelected = false;
				}
				uploadGroupImage();
			}

			else if (actionName.equals("get_qiniu_token")) {// 上传图片token
				// Counting the token lets uploadGroupImage move from fetching a token to
				// uploading.
				sendRequestIndex++;
				uploadGroupImage();
			} else if ("uploadImage".equals(actionName)) {// 上传一张图片
				MLog.i("uploadImage", "uploadImage");
				// parseInt needs a numeric group id; a non-numeric one throws into the catch
				// below, which leads to deletion of the group.
				if (uploadImageBaseBean == null) {
					uploadImageBaseBean = new FeedUploadImageBaseBean();
					uploadImageBaseBean.setAction("publish");
					uploadImageBaseBean.setCommonId(Integer.parseInt(group_id));
					uploadImageBaseBean.setUid(UserInfo.getInstance().getUid());
				}
				UploadImageBean b = (UploadImageBean) object;
				// Each reply records one photo and immediately starts the next one, so uploads run
				// strictly one at a time.
				uploadImageBaseBean.getPic().add(b);
				uploadGroupImage();
			} else if (actionName.equals("uploadMessage")) {// 上传图片成功回执
				MLog.i("uploadMessage", "uploadMessage");
				dismissDialog();
				showToast("创建群组成功");
				// Also closes the first setup step before opening the third one with the new id.
				if (CreateGroupFirstSetupActivity.instance != null) {
					CreateGroupFirstSetupActivity.instance.finish();
				}
				finish();
				Intent	intent = new Intent(
				getApplicationContext(),
				CreateGroupThridSetupActivity.class);
				intent.putExtra("group_id", group_id);
				startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A failure toast is shown only once a group exists; handleActionError then removes
			// that group.
			if (group_id != null) {
				showToast("创建群组失败");
			}
			handleActionError(actionName, object);
		}
	}

	@Override
	public void handleActionError(String actionName, Object object) {
		// Deletes the half-created group after any failed step, except when the failing action is
		// the delete itself, which would otherwise repeat.
		if (!actionName.equals("delectGroup") && group_id != null) {
			porvider.delectGroup(group_id, "delectGroup");
		}
		dismissDialog();
	}

	// 上传图片请求
	private void uploadGroupImage() throws Exception {

		// With no photos there is nothing to upload or acknowledge, so the screen closes without
		// sending the receipt.
		if (photoList == null || photoList.size() == 0) {
			dismissDialog();
			showToast("发布群组成功");
			finish();
			return;
		}

		// Picks the first photo not yet marked as sent and marks it. For example, with 3 photos,
		// calls one to three upload photos 0, 1 and 2, and the fourth call finds none and posts
		// the receipt.
		if (sendRequestIndex > 0) {
			imagePath = null;
			String cover = "0";
			for (ImageItem item : photoList) {
				if (!item.isSelected) {
					imagePath = item.imagePath;
					item.isSelected = true;
					if ("1".equals(item.is_cover)) {
						cover = "1";
						// For the cover photo, file_path takes the thumbnail when one exists,
						// otherwise the full image path.
						if (TextUtils.isEmpty(item.thumbnailPath)) {
							file_path = item.imagePath;
						} else {
							file_path = item.thumbnailPath;
						}
					}
					break;
				}
			}
			if (imagePath != null) {
				// The image is compressed against the screen width, and the cover flag travels
				// with the upload.
				upLoader.uploadImage(new File(BitmapUtils.compressImageFromFile(imagePath,deviceWidth)), 6, 1,cover);
			} else {
				postUploadImageMessageToService();// 请求完成发送回执
			}
		} else {
			// 获取上传图片token
			porvider.getQiNiuToken("get_qiniu_token");
		}
	}

	// 通知服务器图片已经上传请求
	private void postUploadImageMessageToService() {
		// Sends the bean holding every UploadImageBean gathered for this group; its
		// "uploadMessage" reply ends the chain.
		porvider.groupPostUploadImageMessageToService("uploadMessage",uploadImageBaseBean);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed results leave all state unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case RESULT_IMAGE_FLAG:
				try {
					if (data != null) {
						List<ImageItem> tempList = (List<ImageItem>) data.getSerializableExtra("images");
						if (tempList != null) {
							for (ImageItem item : tempList) {
								// Only the first photo added to an empty list becomes cover; it
								// sits at index 0, which matches selet_index's default.
								if (photoList.isEmpty()) {
									item.is_cover = "1";
								} else {
									item.is_cover = "0";
								}
								item.isSelected = false;
								photoList.add(item);
							}
						}

						// 计算ITEMVIEW的宽高
						int ITEMVIEW_WITH = (deviceWidth - UnitConversionUtils
								.dip2px(this, 70)) / 5;
						// A new adapter is set rather than notified, so the tile width is
						// recomputed too.
						photoAdapter = new SelectPhotoGridViewAdapter(this,photoList, ITEMVIEW_WITH, 0);
						photoGridview.setAdapter(photoAdapter);

					}
				} catch (Exception e) {
					e.printStackTrace();
					MLog.e("yyg", "");
					UploadLogTools.uploadLogMessage(e, this, "PictureUploadAction-activityResult", "PictureUploadAction-activityResult");
				}
				break;

			case LOOK_IMAGE_RESULT:
				try {
					List<ImageItem> list = (List<ImageItem>) data.getSerializableExtra("result_images");// 图片列表
					boolean select_is_delete = data.getBooleanExtra("select_is_delete", false);
					// If every photo was removed, the cover index goes back to 0 for the next
					// pick.
					if (list == null || list.isEmpty()) {
						selet_index = 0;
						photoList.clear();
					} else {
						photoList.clear();
						photoList.addAll(list);
						// If the cover survived, selet_index follows its new position; if it was
						// deleted, photo 0 becomes cover.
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
					}

					int ITEMVIEW_WITH = (deviceWidth - UnitConversionUtils.dip2px(this, 70)) / 5;
					photoAdapter = new SelectPhotoGridViewAdapter(this,photoList, ITEMVIEW_WITH, 0);
					photoGridview.setAdapter(photoAdapter);
				} catch (Exception e) {
					e.printStackTrace();
					MLog.e("yyg", "");
					UploadLogTools.uploadLogMessage(e, this, "PictureUploadAction-activityResult", "PictureUploadAction-activityResult");
				}
				break;
			case SELECT_MY_LOCATION_REQUEST:// 选择我的位置
				try {
					if (data != null) {
						select_position = data.getIntExtra("select_position", 0);
						address = data.getStringExtra("name");
						Longitu = data.getDoubleExtra("Longitu", 0);
						// These coordinates are later overwritten by setaddress during publishing.
						Latitu = data.getDoubleExtra("Latitu", 0);
						my_location.setText(address);
						// The presence of a "flag" extra, whatever its value, makes the label show
						// "未知" in place of the name.
						String flag = data.getStringExtra("flag");// 带有flag时显示未知
						if (flag != null) {
							my_location.setText("未知");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					MLog.e("yyg", "");
					UploadLogTools.uploadLogMessage(e, this, "PictureUploadAction-activityResult", "PictureUploadAction-activityResult");
				}

				break;

			case SELECT_VISIBLE_RANGE:// 选择可见范围
				try {
					// 0, 1 and 2 map to the three labels; any other value, including the -1
					// default, clears the choice.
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
				} catch (Exception e) {
					e.printStackTrace();
					MLog.e("yyg", "");
					UploadLogTools.uploadLogMessage(e, this, "PictureUploadAction-activityResult", "PictureUploadAction-activityResult");
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the grid in case photo items changed while another screen was on top.
		if (photoAdapter != null) {
			photoAdapter.notifyDataSetChanged();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears each static hook only if it still points here, so a newer instance's registration
		// survives.
		if (IMGViewPagerAdapter.pagercallback == this) {
			IMGViewPagerAdapter.pagercallback = null;
		}
		if (MapActivityPosition.callback_map == this) {
			MapActivityPosition.callback_map = null;
		}
	}

	@Override
	public void getposition(List<Integer> position) {
		// Indices are applied one after another to the shrinking list, e.g. [1, 3] on five photos
		// removes the original items 1 and 4.
		positionlist = position;
		for (int i = 0; i < positionlist.size(); i++) {
			// The int cast selects remove(int index) instead of remove(Object), which would look
			// for an Integer element.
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
			// The city list is requested again if still empty, but the dialog opens at once with
			// whatever adapter exists.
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
			String street = "";
			// The map is centred on the street name. If the street is "街道" or "全部", the district
			// name is used instead, or "" when the district is still "区域".
			if (city_lv_3.getText().toString().equals("街道") || city_lv_3.getText().toString().equals("全部")) {
				if (!city_lv_2.getText().toString().equals("区域")) {
					street = city_lv_2.getText().toString();
				}
			}else{
				street = city_lv_3.getText().toString();
			}
			// Started without a result; the chosen place comes back through getmap.
			Intent intent = new Intent(this, MapActivityPosition.class);
			intent.putExtra("street", street);
			startActivity(intent);
			
			break;

		default:
			break;
		}
	}
	public void onClickDistrict() {
		// The districts are taken from the cache when the city was already fetched; otherwise the
		// "cityinfro" reply fills them and opens the dialog.
		if (districtsList.size() == 0) {
			if (city_lv_1.getTag() != null) {
				if (cityMap.containsKey(city_lv_1.getTag().toString())){
					ActivityCondition ac = cityMap.get(city_lv_1.getTag().toString());
					List<ConditionDistricts> tempD = ac.getDistricts();
					for (ConditionDistricts d : tempD){
						if(!"全部区域".equals(d.getDistrict_name())){
							districtsList.add(new CommonKeyValue(d.getDistrict_id(),d.getDistrict_name()));
						}
					}
					showDistrictDialog();
				}else{
					provider.requestActivityCondition(
							city_lv_1.getTag().toString(), "cityinfro");
				}
			} else {
				Toast.makeText(this, "请先选择城市", Toast.LENGTH_LONG).show();
			}
		} else {
			showDistrictDialog();
		}
	}

	
	
	public void onClickStreet() {
		if (streetList.size() == 0) {
			if (city_lv_1.getTag() != null) {
				if (city_lv_2.getTag() != null) {
					// A district tag can only be set from a list built out of this city's cityMap
					// entry, so the lookup expects that entry.
					ActivityCondition ac = cityMap.get(city_lv_1.getTag().toString());
					List<ConditionDistricts> tempD = ac.getDistricts();
					ConditionDistricts myD = null;
					for (ConditionDistricts d : tempD){
						if(d.getDistrict_id().equals(city_lv_2.getTag().toString())){
							myD = d;
							break;
						}
					}
					if(myD != null){
						List<Street> sList = myD.getStreet();
						if(sList != null && sList.size() > 0){
							for (Street s :sList){
								streetList.add(new CommonKeyValue(s.getArea_id(),s.getTitle()));
							}
							showStreetDialog();
						}else{
							// Tag "no" marks a district that has no streets; the label text stays
							// "街道".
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
	

	private void showCityDialog() {
		// Closes any open picker first, since a single dialog field tracks the open one.
		disDialog();
		View view = View.inflate(this, R.layout.common_listview, null);
		ListView listview = (ListView) view.findViewById(R.id.listview);
		listview.setAdapter(cityAdapter);
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Tapping the highlighted row again clears the highlight.
				if (cityAdapter.getSelectPos() == position) {
					cityAdapter.setSelectPos(-1);
				} else {
					cityAdapter.setSelectPos(position);
				}
				dialog.dismiss();
				city_lv_1.setText(cityList.get(position).getValue());
				// The tag stores the city id, which the district lookup and the validation use.
				city_lv_1.setTag(cityList.get(position).getKey());
				// A new city invalidates the district and street choices, and clearing
				// districtsList forces a reload for the new city.
				city_lv_2.setText("区域");
				city_lv_2.setTag(null);
				city_lv_3.setText("街道");
				city_lv_3.setTag(null);
				districtsList.clear();
			}
		});
		dialog = new AlertDialog.Builder(this).create();
		// Content and size are applied after show(), once the dialog window is set up, replacing
		// the default AlertDialog layout.
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setContentView(view);
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		// For example, a 1080x1920 screen gives a 900x1152 dialog.
		layoutParams.width = deviceWidth * 5 / 6;
		layoutParams.height = deviceHeight * 3 / 5;
		window.setAttributes(layoutParams);
	}
	
	
	private void disDialog() {
		// Nulling the field lets the next picker start clean.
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
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (districtsAdapter.getSelectPos() == position) {
					districtsAdapter.setSelectPos(-1);
				} else {
					districtsAdapter.setSelectPos(position);
				}
				// A new district invalidates the street choice, and clearing streetList forces a
				// reload from the cache.
				dialog.dismiss();
				city_lv_2.setText(districtsList.get(position).getValue());
				city_lv_2.setTag(districtsList.get(position).getKey());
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
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.width = deviceWidth * 5 / 6;
		layoutParams.height = deviceHeight * 3 / 5;
		window.setAttributes(layoutParams);
	}

	
	private void showStreetDialog() {
		disDialog();
		View view = View.inflate(this, R.layout.common_listview, null);
		ListView listview = (ListView) view.findViewById(R.id.listview);
		listview.setAdapter(streetAdapter);
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (streetAdapter.getSelectPos() == position) {
					streetAdapter.setSelectPos(-1);
				} else {
					streetAdapter.setSelectPos(position);
				}
				dialog.dismiss();
				
				// The street key in the tag comes from Street.getArea_id.
				city_lv_3.setText(streetList.get(position).getValue());
				city_lv_3.setTag(streetList.get(position).getKey());
			}
		});
		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setContentView(view);
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.width = deviceWidth * 5 / 6;
		layoutParams.height = deviceHeight * 3 / 5;
		window.setAttributes(layoutParams);
	}

	@Override
	public void getmap(String city, String address, double longitu, double latitu) {
		name = address;
		// A non-empty mTag fills the address from the intent's "point_name" and locks the field;
		// otherwise the picked address, if any, is used.
		if(mTag != null && !mTag.equals("")){
			addres.setText(getIntent().getStringExtra("point_name"));
			addres.setFocusable(false);
		}else{
			if (name != null) {
				addres.setText(name);
			
		}
		}
	}

	@Override
	public void setaddress(String[] address) {
		try {
			// Element 0 is read as longitude and element 1 as latitude; a parse failure stops the
			// chain before the group is created.
			Longitu = Double.parseDouble(address[0]);
			Latitu = Double.parseDouble(address[1]);
			try {
				creatGroup();
			} catch (Exception e) {

				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Leaving after the group was created but before the chain finished deletes that group on
		// the server.
		if(porvider != null && group_id != null && !group_id.isEmpty()){
			porvider.delectGroup(group_id, "delectGroup");
		}
	}
}
