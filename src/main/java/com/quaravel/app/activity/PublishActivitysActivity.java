/*
 * Collects the fields of a new event from a form, checks them, and turns the typed address into
 * coordinates. It then publishes the event, uploads its photos one at a time and opens a share
 * page. The location comes either from a city, district and street cascade, whose lists are loaded
 * from the server or a file cache, or from intent extras when the screen is opened for a given
 * point. Form values live in the views themselves: server ids sit in view tags, and placeholder
 * texts mark levels not yet chosen. Publishing is a chain of asynchronous steps: submitContent
 * validates, address_the_parsing geocodes, setaddress publishes, and handleActionSuccess moves to
 * the next step according to the returned action name.
 */
package com.quaravel.app.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.quaravel.app.Constants;
import com.quaravel.app.R;
import com.quaravel.app.adapter.IMGViewPagerAdapter;
import com.quaravel.app.adapter.SelectCityCommenAdapter;
import com.quaravel.app.adapter.SelectPhotoGridViewAdapter;
import com.quaravel.app.adapter.SelectTypeCommenAdapter;
import com.quaravel.app.adapter.SelectTypeSonCommenAdapter;
import com.quaravel.app.core.MyGsonBuilder;
import com.quaravel.app.http.ImageUpLoader;
import com.quaravel.app.models.ActivityInfo;
import com.quaravel.app.models.City;
import com.quaravel.app.models.CommonKeyValue;
import com.quaravel.app.models.ConditionDistricts;
import com.quaravel.app.models.ImageItem;
import com.quaravel.app.models.Street;
import com.quaravel.app.models.UploadImageBaseBean;
import com.quaravel.app.models.UploadImageBean;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.models.ActivityCondition;
import com.quaravel.app.models.juba.activity.ConditionType;
import com.quaravel.app.models.juba.activity.Son;
import com.quaravel.app.requestporvider.RequestActivityPorvider;
import com.quaravel.app.utils.BitmapUtils;
import com.quaravel.app.utils.Callback_Map;
import com.quaravel.app.utils.DateTimePickDialogUtil;
import com.quaravel.app.utils.DateTimePickDialogUtil.OnSelectTimeListener;
import com.quaravel.app.utils.FileHelper;
import com.quaravel.app.utils.JsonUtils;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.MapLocation;
import com.quaravel.app.utils.Map_Util;
import com.quaravel.app.utils.OnPagerAdapterCallBack;
import com.quaravel.app.utils.ParserRequest;
import com.quaravel.app.utils.PreferenceHelper;
import com.quaravel.app.utils.ReverseTransform;
import com.quaravel.app.utils.ReverseTransform.MyAddressListener;
import com.quaravel.app.utils.ReverseTransform.MyListener;
import com.quaravel.app.utils.UnitConversionUtils;
import com.quaravel.app.utils.Util;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements several listener interfaces so that the location helpers, the image pager, the date
 * picker and the geocoder all call back into this one activity. Request providers are created with
 * this activity passed in, and their results come back through the handleAction methods, keyed by
 * the action name given with each request.
 */
public class PublishActivitysActivity extends BaseActivity implements MapLocation, Callback_Map, MyListener,
        OnPagerAdapterCallBack, OnClickListener,OnSelectTimeListener,MyAddressListener {

	/**
	 * When a higher level changes, the three location labels are reset to the placeholder texts
	 * "城市", "区域" and "街道", and the code compares against those texts to find an unset level. The
	 * chosen server id is kept in each label's tag.
	 */
	private TextView city_lv_1; // 城市
	private TextView city_lv_2;// 区域
	private TextView city_lv_3;// 街道
	private ImageView baidu_map;// 地图
	private EditText addres;// 详细地址

	/**
	 * Date fields show the picked time as text, while checkTime, getParams_2 and gotoSharePage
	 * read the value from each view's tag, parsed with the sdf1 pattern.
	 */
	private TextView sTime; // 活动开始时间
	private TextView eTime; // 活动结束时间
	private TextView deadline; // 截止时间
	/**
	 * The tag holds the id returned by the cancel-days picker, and getParams_2 sends it.
	 */
	private TextView days; // 允许取消天数

	private EditText host; // 主办单位
	private EditText contact; // 联系电话
	private EditText new_price; // 优惠价格
	private EditText old_price;// 原价
	private EditText limitLows;// 人数下限
	private EditText limitCount;// 人数上限
	private EditText judian;// 副标题
	/**
	 * Holds the chosen sub-type name, with its id in the tag; type_tv_1 and type_tv_2 hold the
	 * first and second level.
	 */
	private TextView type; // 活动属性
	private EditText intro; // 活动简介
	private EditText title; // 标题
	private EditText explain;// 活动说明
	private TextView termsServicTV;// 这个加下划线

	private GridView photoGridview;
	
	Button publish;
	
	/**
	 * A non-empty value means the screen was opened for a fixed place. Location fields then ignore
	 * taps, and the address is taken from the "point_name" extra.
	 */
	private String mTag;

	private Dialog dialog;
	private CheckBox readtsCB;

	private SelectPhotoGridViewAdapter photoAdapter;
    
	private RequestActivityPorvider provider;

	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them.
	 */
	private final int LOOK_IMAGE_RESULT = 1;
	private final int RESULT_TYPE_FLAG = 0x1000;
	private final int RESULT_DAYS_FLAG = 0x1001;
	private final int RESULT_HOIST_FLAG = 0x1003;
	private final int RESULT_IMAGE_FLAG = 0x1002;
	/**
	 * Path of the photo handed out for the current upload step; it is null once every photo has
	 * been handed out.
	 */
	private String imagePath = null;
	private List<ImageItem> photoList = new ArrayList<ImageItem>();
	/**
	 * The most photos the form accepts; the album is asked for this number minus the current
	 * count.
	 */
	private final int maxNum = 9;
	private String activity_id;
	private List<Integer> positionlist = new ArrayList<Integer>();
	/**
	 * Caches condition data (districts and their streets) per city id, so that reopening the
	 * district picker for the same city needs no new request.
	 */
	private HashMap<String, ActivityCondition> cityMap = new HashMap<>();
	
	/**
	 * Position in photoList of the cover photo, whose is_cover flag is "1".
	 */
	private int selet_index = 0;
	/**
	 * A value of -1 means nothing has been picked yet. These indexes are passed to the picker
	 * activities so they can show the current choice.
	 */
	private int select_days_index=-1;
	private int select_type_index=-1;
	private int select_danwei_index=-1;
	private int select_typeFirstLevel_index=-1;
	
	private String[] address;
	private Map_Util map_util;
	private String name;
	/**
	 * Set by location callbacks, then overwritten by setaddress with the geocoded point of the
	 * entered address just before publishing; getParams_2 sends the last values.
	 */
	private double Longitu;
	private double Latitu;
	private String city;
	private ReverseTransform reversetransform;
	private List<CommonKeyValue> districtsList = new ArrayList<>();
	private SelectCityCommenAdapter districtsAdapter;
	private List<CommonKeyValue> streetList =new ArrayList<>();
	private SelectCityCommenAdapter streetAdapter;
     
	private  HashMap<String,String> city1;
	private  HashMap<String,String> city2;
	private  HashMap<String,String> city3;
	private List<CommonKeyValue> cityList = new ArrayList<>();
	private SelectCityCommenAdapter cityAdapter;
	/**
	 * Counts successful upload-token requests. While it is 0, uploadActivityImage asks for a token
	 * instead of uploading.
	 */
	private int sendRequestIndex=0;
	private TextView type_tv_1;
	private TextView type_tv_2;
	private LinearLayout type_Linear_1; //第一级
	private LinearLayout type_Linear_2; //第二级
	private List<ConditionType> types;
	
	/**
	 * A second provider instance, used for type conditions, the upload token and the final image
	 * message. The provider field handles cities and per-city conditions.
	 */
	private RequestActivityPorvider porvider = null;
	private ImageUpLoader upLoader = null;
	/**
	 * Collects one UploadImageBean per uploaded photo. It is created on the first upload success
	 * and posted once no photo is left.
	 */
	private UploadImageBaseBean uploadImageBaseBean = null;
	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.activity_publishactivites2);
		setTitleBar(R.layout.titlebar_publishactivity);
		((TextView) findViewById(R.id.titlebar_title)).setText("发起活动");
		title = (EditText) findViewById(R.id.title);
		judian = (EditText) findViewById(R.id.judian);

		city_lv_1 = (TextView) findViewById(R.id.city_lv_1);
		city_lv_2 = (TextView) findViewById(R.id.city_lv_2);
		city_lv_3 = (TextView) findViewById(R.id.city_lv_3);
		
		
		addres = (EditText) findViewById(R.id.address);
		sTime = (TextView) findViewById(R.id.sTime);
		eTime = (TextView) findViewById(R.id.eTime);
		deadline = (TextView) findViewById(R.id.deadline);
		days = (TextView) findViewById(R.id.days);
		host = (EditText) findViewById(R.id.host);
		contact = (EditText) findViewById(R.id.contact);
		new_price = (EditText) findViewById(R.id.new_price);
		old_price = (EditText) findViewById(R.id.old_price);
		limitLows = (EditText) findViewById(R.id.limitLows);
       limitCount = (EditText) findViewById(R.id.limitCount);
		type = (TextView) findViewById(R.id.type);
		intro = (EditText) findViewById(R.id.intro);
		explain = (EditText) findViewById(R.id.explain);
		termsServicTV = (TextView) findViewById(R.id.terms_service_tv);
		photoGridview = (GridView) findViewById(R.id.photo_gridview);
		readtsCB = (CheckBox) findViewById(R.id.read_terms_service_cb);
		baidu_map = (ImageView) findViewById(R.id.baidu_map);
		
		type_Linear_1 = (LinearLayout) findViewById(R.id.type_Linear_1);
		type_Linear_2 = (LinearLayout) findViewById(R.id.type_Linear_2);
		type_tv_1 = (TextView) findViewById(R.id.type_tv_1);
		type_tv_2 = (TextView) findViewById(R.id.type_tv_2);
		publish = (Button) findViewById(R.id.publish);
	}

	/**
	 * Sub-types of the first-level type that was picked. While it is empty, the sub-type picker
	 * shows a hint instead of opening.
	 */
	private List<Son> son = new ArrayList<Son>();
	/**
	 * First-level types shown by showTypeDialog. getTypeDatas and the "requestCondition" reply
	 * refill it, and a pick clears it.
	 */
	private List<ConditionType> sel_types = new ArrayList<ConditionType>();
	private SelectTypeCommenAdapter typeAdapter;
	private SelectTypeSonCommenAdapter typeSonAdapter;
	/**
	 * Path of the cover image, with the thumbnail preferred, passed to the share page.
	 */
	private String file_path="";
	/**
	 * share_url, share_title and url are filled from the publish reply and the title field, and
	 * read by gotoSharePage.
	 */
	private String share_url="";
	private String share_title="";
	private String url="";
	@Override
	public void initData() throws Exception {
		porvider = new RequestActivityPorvider(this, this);
		upLoader = new ImageUpLoader(this, this);
		mTag = getIntent().getStringExtra("tag");
		// With a tag the place is fixed: the passed coordinates are reverse geocoded to fill the
		// location labels, and the address is locked to the point name.
		if(mTag !=null && !mTag.equals(""))
		{
			reversetransform = new ReverseTransform(getApplicationContext(),getIntent().getStringExtra("longitude"),getIntent().getStringExtra("latitude"),null);
			reversetransform.setLinstener(PublishActivitysActivity.this);
			reversetransform.map_address();
			addres.setText(getIntent().getStringExtra("point_name"));
			addres.setFocusable(false);
		}
		else
		{
			// name is only set by the location callbacks, so here it holds whatever they delivered
			// before this point.
			addres.setText(name);	
		}
		
		// Registers this instance in static fields so the map position screen and the image pager
		// can call it; onDestroy clears them.
		MapActivityPosition.callback_map = this;
		IMGViewPagerAdapter.pagercallback = this;
		provider = new RequestActivityPorvider(this, this);
		// Cities are requested at once. The "getcity" reply fills cityList only if the cache left
		// it empty.
		provider.requestCitys("getcity");
		cityAdapter = new SelectCityCommenAdapter(this, cityList);
		districtsAdapter = new SelectCityCommenAdapter(this, districtsList);
		streetAdapter = new SelectCityCommenAdapter(this, streetList);

		// Cell width is the screen width minus 70dp, divided over five columns. For example, at
		// 1080px wide and density 3, 70dp is 210px, and (1080 − 210) / 5 = 174px.
		int ITEMVIEW_WITH = (deviceWidth - UnitConversionUtils.dip2px(this, 70)) / 5;
		photoAdapter = new SelectPhotoGridViewAdapter(this, photoList, ITEMVIEW_WITH, 0);
		photoGridview.setAdapter(photoAdapter);
		
		photoAdapter.notifyDataSetChanged();

   		map_util = new Map_Util(getApplicationContext(),this);
		// A failed location start is only logged. The form still works, but name and the
		// coordinates stay unset until a later callback sets them.
		try {
			map_util.map();
		} catch (Exception e) {
			MLog.d("TAG", "地图定位出错");
			e.printStackTrace();
		}
	}

	@Override
    protected void onPause() {
        // Refreshes the grid so its cells match any changes made to photoList while another screen
        // was in front.
        photoAdapter.notifyDataSetChanged();
        super.onPause();
    }

	@Override
	protected void onDestroy() {
		// Each static hook is cleared only if it still points at this instance, so a newer
		// instance that registered itself is not detached.
		if (MapActivityPosition.callback_map == this) {
			MapActivityPosition.callback_map = null;
		}
		if (IMGViewPagerAdapter.pagercallback == this) {
			IMGViewPagerAdapter.pagercallback = null;
		}
		super.onDestroy();
	}

    @Override 
	public void fillView() {
		// Underlines the terms link text and smooths its drawing.
		termsServicTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		termsServicTV.getPaint().setAntiAlias(true);
		// With point_tag 1 the whole location comes from extras, and the street placeholder is
		// shown when no street is given. Every location control is then disabled so it cannot be
		// changed.
		if (getIntent().getIntExtra("point_tag", 0) == 1) {

			city_lv_1.setText(getIntent().getStringExtra("city"));
			city_lv_2.setText(getIntent().getStringExtra("district"));
			if (!TextUtils.isEmpty(getIntent().getStringExtra("street"))){
				city_lv_3.setText(getIntent().getStringExtra("street"));
		    }else{
		    	city_lv_3.setText("街道");
		    }
			
			addres.setText(getIntent().getStringExtra("location"));
			city_lv_1.setEnabled(false);
			city_lv_2.setEnabled(false);
			city_lv_3.setEnabled(false);
			addres.setEnabled(false);
			baidu_map.setEnabled(false);

		}
	}

	@Override
	protected void fillCacheData() {
		try {
			String result = FileHelper.getStringFromFile(Constants.SDFilePath, "requestCitys");

			if (result != null) {
				String dataStr = JsonUtils.getSuccessData(result, "data");
				Map<String, Object> map = ParserRequest.ParsCitys(dataStr);
				@SuppressWarnings("unchecked")
				List<City> alcity = (List<City>) map.get("allcitys");
				cityList.clear();
				for (City item : alcity) {
					cityList.add(new CommonKeyValue(item.getCity_id(), item.getCity_name()));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The loading dialog is shown before validation; every failing branch of submitContent
		// dismisses it again.
		case R.id.publish: //发布活动
			showLoadingDialog();
			submitContent();
			
			break;
		case R.id.city_Linear_1://城市
			// The location pickers only react when mTag does not fix the place.
			if(mTag ==null || mTag.equals("")){
				// If the list is still empty a fresh request is sent, but the dialog opens at once
				// on the current, possibly empty, list.
				if(cityList.size()==0){
					provider.requestCitys("getcity");
				}
				showCityDialog();
			}
			break;
		case R.id.city_Linear_2://区域
			if(mTag ==null || mTag.equals("")){
				onClickDistrict();
			}
			
			break;
		case R.id.city_Linear_3: //街道
			if(mTag ==null || mTag.equals("")){
				onClickStreet();
			}
			break;
			
		case R.id.baidu_map: // 百度地图
		
			if(mTag ==null || mTag.equals("")){
				// The map screen gets the most specific name chosen so far: the street unless it
				// is the placeholder or "全部", otherwise the district unless it is its placeholder,
				// otherwise an empty string.
				String street="";
				if(!city_lv_3.getText().toString().equals("街道") && !city_lv_3.getText().toString().equals("全部")){
					
					street=city_lv_3.getText().toString();
					
				}else{
					
					if(!city_lv_2.getText().toString().equals("区域")){
						
						street=city_lv_2.getText().toString();
					
					}
					
				}
				
				Intent intent = new Intent(PublishActivitysActivity.this, MapActivityPosition.class);
				intent.putExtra("street", street);
				startActivity(intent);
			}else{
				baidu_map.setClickable(false);
			}
			
			break;

		case R.id.sTime_view: // 活动开始时间
			// Each date field opens a picker seeded with its current text and writing into that
			// view. This activity is the picker's listener, so onSuccess runs checkTime after a
			// pick.
			DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(PublishActivitysActivity.this,
					sTime.getText().toString());
	                      dateTimePicKDialog.setListener(this);
	                      dateTimePicKDialog.dateTimePicKDialog(sTime);
			break;
		case R.id.eTime_view: // 活动结束时间
			DateTimePickDialogUtil eTimePicKDialog = new DateTimePickDialogUtil(PublishActivitysActivity.this,
					eTime.getText().toString());
	                      eTimePicKDialog.setListener(this);
	                      eTimePicKDialog.dateTimePicKDialog(eTime);
			break;
		case R.id.deadline_view: // 活动截止时间
			
			DateTimePickDialogUtil deadlineTimePicKDialog = new DateTimePickDialogUtil(PublishActivitysActivity.this,
					deadline.getText().toString());
	                      deadlineTimePicKDialog.setListener(this);
	                      deadlineTimePicKDialog.dateTimePicKDialog(deadline);
			break;
			
		case R.id.days_view: // 活动允许取消天数
			// Sends the previous choice index so the picker can preselect it; the result arrives
			// under RESULT_DAYS_FLAG.
			Intent i_days = new Intent(this, SelectActivityCancleTimeActivity.class);
			i_days.putExtra("select_index", select_days_index);
			startActivityForResult(i_days, RESULT_DAYS_FLAG);
			break;
			
		case R.id.type_view://这个类型已经不用了，换成下面的级联显示
			// The result arrives under RESULT_TYPE_FLAG and fills only the type view, not the
			// two-level views that submitContent checks.
			Intent intent = new Intent(this, SelectActivityTypeActivity2.class);
			intent.putExtra("select_typeFirstLevel_index", select_typeFirstLevel_index);
			intent.putExtra("select_type_index", select_type_index);
			startActivityForResult(intent, RESULT_TYPE_FLAG);
			break;
		case R.id.iactivity_iv: // 主办单位
			// The sponsor picker's result fills the host text, with its id in the tag.
			Intent i_hoist = new Intent(this, SelectActivitySponsor.class);
			i_hoist.putExtra("select_danwei_index", select_danwei_index);
			startActivityForResult(i_hoist, RESULT_HOIST_FLAG);
			break;
		case R.id.terms_service_tv:
			// Opening the terms page also ticks the agreement box.
			Intent intent2 = new Intent(this, TermsServiceActivity.class);
			startActivity(intent2);
			readtsCB.setChecked(true);
			break;
		
		case R.id.type_Linear_1: //活动类型
			if(mTag ==null || mTag.equals("")){
				 // Types are loaded from the cache first so the dialog below has items at once;
				 // the network refresh started inside arrives later as "requestCondition".
				 getTypeDatas();
				 showTypeDialog();
			}
			
			break;
			
		case R.id.type_Linear_2: //活动子类型
			// Sub-types exist only after a first-level type has been picked in showTypeDialog.
			if(son == null || son.size() == 0)
			{
				Toast.makeText(this, "亲，请先选择类型吧！", Toast.LENGTH_LONG).show();
			}else if(son.size() > 0)
			{
				showTypeSonDialog();
			}
			break;

		case R.id.titlebar_back_view:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * The cache file name is the stored city id followed by "requestActivityCondition", with
	 * "110100" as the fallback id, and the same id is sent with the fresh request. A missing or
	 * empty cache leaves sel_types as it was, which is an empty list after an earlier pick.
	 */
	private void getTypeDatas() {

		porvider = new RequestActivityPorvider(this, this);
		String conditionCache = FileHelper.getStringFromFile(Constants.SDFilePath,
				PreferenceHelper.getString("city_id", "110100") + "requestActivityCondition");
		if (!TextUtils.isEmpty(conditionCache)) {
			Gson gson = (new MyGsonBuilder()).createGson();
			ActivityCondition activityCondition = gson.fromJson(conditionCache, ActivityCondition.class);
			
			// Empties the old list object, then the field is pointed at the list parsed from the
			// cache.
			sel_types.clear();
			sel_types = activityCondition.getSel_types();
		}
		porvider.requestActivityCondition(PreferenceHelper.getString("city_id", "110100"), "requestCondition");
		
	}
	
	/**
	 * Builds a new adapter over the current sel_types each time it opens. A tap toggles the
	 * highlight and stores the type name and id in type_tv_1. It loads the type's sub-types into
	 * son and resets the sub-type view and type to unpicked. It then clears sel_types, so the next
	 * opening depends on getTypeDatas loading it again.
	 */
	private void showTypeDialog() {
		disDialog();
		View view = View.inflate(this, R.layout.common_listview, null);
		final ListView listview = (ListView) view.findViewById(R.id.listview);
		typeAdapter = new SelectTypeCommenAdapter(this, sel_types);

		if (typeAdapter != null) {
			listview.setAdapter(typeAdapter);
		}
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				
                if (typeAdapter.getSelectPos() == arg2) {
                	typeAdapter.setSelectPos(-1);
				} else {
					typeAdapter.setSelectPos(arg2);
				}
                typeAdapter.notifyDataSetChanged();
                // Empties the previous sub-type list before son is pointed at the new type's list.
                son.clear();
                String type_name = sel_types.get(arg2).getType_name();
                String type_id = sel_types.get(arg2).getType_id();
                
                type_tv_1.setTag(null);
                // son is taken before sel_types is cleared below, so it keeps the picked type's
                // sub-types.
                son = sel_types.get(arg2).getSon();
               
                type_tv_1.setText(type_name);
                type_tv_1.setTag(type_id);
                
               
                type_tv_2.setText("请选择");
                type_tv_2.setTag(null);
                
                select_type_index = -1;
                type.setText("");
                type.setTag(null);
				dialog.dismiss();
				sel_types.clear();
			}
		});
	
		// The dialog takes five sixths of the screen width and three fifths of its height; for
		// example, 1080×1920 gives 900×1152.
		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setContentView(view);

		WindowManager.LayoutParams attributes = window.getAttributes();
		attributes.width = (deviceWidth * 5) / 6;
		attributes.height = (deviceHeight * 3) / 5;
		window.setAttributes(attributes);
	}
	
	/**
	 * A tap writes the sub-type name and id to both type_tv_2 and type; submitContent checks type
	 * for emptiness and type_tv_2's tag for an id. The first-level choice stays as it is.
	 */
	private void showTypeSonDialog() {
		disDialog();
		View view = View.inflate(this, R.layout.common_listview, null);
		final ListView listview = (ListView) view.findViewById(R.id.listview);
		
		typeSonAdapter = new SelectTypeSonCommenAdapter(PublishActivitysActivity.this,son);		
		listview.setAdapter(typeSonAdapter);
		
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				
			    if (typeSonAdapter.getSelectPos() == arg2) {
			    	typeSonAdapter.setSelectPos(-1);//取消选中
				} else {
					typeSonAdapter.setSelectPos(arg2);
				}
			    typeSonAdapter.notifyDataSetChanged();
				String typeSon_name = son.get(arg2).getName();
				String typeSon_id = son.get(arg2).getId();
				
				type_tv_2.setText(typeSon_name);
			    type_tv_2.setTag(typeSon_id);
				
			    // Records the position within son, not within the first-level list.
			    select_type_index = arg2;
				type.setText(typeSon_name);
				type.setTag(typeSon_id);
				dialog.dismiss();
			}
		});
	
		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setContentView(view);

		WindowManager.LayoutParams attributes = window.getAttributes();
		attributes.width = (deviceWidth * 5) / 6;
		attributes.height = (deviceHeight * 3) / 5;
		window.setAttributes(attributes);
	}
	
	
	@Override
	public void initListener() {
		findViewById(R.id.titlebar_back_view).setOnClickListener(this);
		findViewById(R.id.sTime_view).setOnClickListener(this);
		findViewById(R.id.eTime_view).setOnClickListener(this);
		findViewById(R.id.deadline_view).setOnClickListener(this);
		findViewById(R.id.days_view).setOnClickListener(this);
		findViewById(R.id.iactivity_iv).setOnClickListener(this);
		publish.setOnClickListener(this);
		findViewById(R.id.terms_service_tv).setOnClickListener(this);
		findViewById(R.id.baidu_map).setOnClickListener(this);
		
		findViewById(R.id.city_Linear_1).setOnClickListener(this);
		findViewById(R.id.city_Linear_2).setOnClickListener(this);
		findViewById(R.id.city_Linear_3).setOnClickListener(this);
	
		photoGridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The cell at the position equal to the photo count is the add button. The album
				// gets the remaining room; for example, 4 photos gives maxNum − 4 = 5.
				if (arg2 == photoList.size()) {
					Intent i = new Intent(PublishActivitysActivity.this, PhotoAlbumActivity.class);
					i.putExtra("maxNum", maxNum - photoList.size());
					i.putExtra("isLoadingVideo", false);
					startActivityForResult(i, RESULT_IMAGE_FLAG);
				} else {

					// Moves the cover: the old cover's marker is hidden and its flag set to "0",
					// then the tapped cell shows the marker and gets "1".
					View view = arg0.getChildAt(selet_index);
					photoList.get(selet_index).is_cover = "0";
					view.findViewById(R.id.select_image).setVisibility(View.GONE);

					arg1.findViewById(R.id.select_image).setVisibility(View.VISIBLE);
					photoList.get(arg2).is_cover = "1";
					selet_index = arg2;

				}
			}
		});
		
		photoGridview.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// A long press on a photo, not on the add cell, opens the photo wall with the
				// whole list and the pressed index; the edited list returns under
				// LOOK_IMAGE_RESULT. Returning true consumes the long press so no tap is delivered
				// as well.
				if (position != photoList.size()) {
					Intent intent = new Intent(PublishActivitysActivity.this, SentEventPhotoWallActivity.class);
					intent.putExtra("images", (ArrayList<ImageItem>) photoList);
					intent.putExtra("index", position);
					startActivityForResult(intent, LOOK_IMAGE_RESULT);
				}

				return true;
			}
		});
		type_Linear_1.setOnClickListener(this);
		type_Linear_2.setOnClickListener(this);
	}
	/**
	 * Geocodes the entered location before publishing. City and district must not be placeholders
	 * and the detail address must be non-empty; a street placeholder is sent as an empty string.
	 * This activity is registered as the address listener, so setaddress receives the coordinates
	 * and publishes. Otherwise a toast is shown and the loading dialog is dismissed.
	 */
	private void address_the_parsing(String s1,String s2,String str3,String s4) throws Exception
	 {
		try {
			String [] address =new String [4];
			if(!s1.equals("城市") && !s2.equals("区域") && !str3.equals("街道") && !s4.equals(""))
			{
				address[0] =s1;
				address[1] =s2;
				address[2] =str3;
				address[3] =s4;
	    	    reversetransform = new ReverseTransform(this,null,null,address);
	    	    reversetransform.map_address_two();
	    	    reversetransform.setLinstenerAddress(this);
	    		
			}else if(!s1.equals("城市") && !s2.equals("区域") && str3.equals("街道") && !s4.equals(""))
			{
				address[0] =s1;
				address[1] =s2;
				address[2] ="";
				address[3] =s4;
	    	    reversetransform = new ReverseTransform(this,"","",address);
	    	    reversetransform.map_address_two();
	    	    reversetransform.setLinstenerAddress(this);
			}
			else
			{
				showToast("城市区域街道不能为空");
				dismissDialog();
			}
			
		} catch (Exception e) 
		{
			e.printStackTrace();
		}

		
	}
	/**
	 * Builds the publish form. Times, days and type ids are read from view tags, so the validation
	 * in submitContent must pass first. limitCount is added only when non-empty, and pid falls
	 * back to "0" without a point id.
	 */
	protected Map<String, String> getParams_2() {
		Map<String, String> map = new HashMap<String, String>();
		
		map.put("uid", UserInfo.getInstance().getUid());
		map.put("title", title.getText().toString());
		map.put("judian", judian.getText().toString());
		map.put("sTime", sTime.getTag().toString());
		map.put("eTime", eTime.getTag().toString());
		map.put("deadline", deadline.getTag().toString());
		map.put("days", days.getTag().toString());
		map.put("type", (type_tv_1.getTag().toString()));
		map.put("son_type", (type_tv_2.getTag().toString()));
		// With a fixed place, the address text is reset to the point name before it is read.
		if(mTag !=null && !mTag.equals("")){
			addres.setText(getIntent().getStringExtra("point_name"));
		}else{
			addres.getText().toString();	
		}
		map.put("address",addres.getText().toString());
		map.put("host", host.getText().toString());
		map.put("contact", contact.getText().toString());
		map.put("new_price", new_price.getText().toString());
		map.put("old_price", old_price.getText().toString());
		map.put("limitLows", limitLows.getText().toString());
		
		if(TextUtils.isEmpty(limitCount.getText().toString())){
			
		}else{
			map.put("limitCount", limitCount.getText().toString());
		}
		map.put("intro", intro.getText().toString());
		map.put("explain", explain.getText().toString());
		map.put("uoload", "yes");
		map.put("pid", getIntent().getStringExtra("point_id") == null ? "0" : getIntent().getStringExtra("point_id"));
		
		
		// The city value joins names with commas. The street is left out when its tag is "no",
		// meaning the district has no streets, so it sends "X,Y" instead of "X,Y,街道".
		if ("no".equals(city_lv_3.getTag())) {
			city = city_lv_1.getText().toString() + "," + city_lv_2.getText().toString();
			
		} else {
			city = city_lv_1.getText().toString() + "," + city_lv_2.getText().toString() + ","
						+city_lv_3.getText().toString();
		}
		map.put("city", city);
		
		// Coordinates go out as decimal strings built by concatenation.
		map.put("longitude", Longitu+"");
		map.put("latitude", Latitu+"");
		return map;
	}

	/**
	 * Sends the form under the action "publishactivity", adding point_id when point_tag is 1. The
	 * reply is handled in handleActionSuccess.
	 */
	private void publishActivites() throws Exception {

		showLoadingDialog();
		RequestActivityPorvider provider = new RequestActivityPorvider(PublishActivitysActivity.this, this);
		    if (getIntent().getIntExtra("point_tag", 0) == 1) {
			provider.requestPublishActivitys(getParams_2(), "publishactivity", getIntent().getStringExtra("point_id"));
		} else {
			provider.requestPublishActivitys(getParams_2(), "publishactivity", "");
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK results are handled; a cancelled picker leaves the form untouched.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case LOOK_IMAGE_RESULT:

				// The photo wall returns the whole remaining list. An empty list resets the cover
				// index to 0. If the cover was deleted, the first photo becomes the cover;
				// otherwise the cover index is found by scanning for "1".
				List<ImageItem> list = (List<ImageItem>) data.getSerializableExtra("result_images");
				boolean select_is_delete = data.getBooleanExtra("select_is_delete", false);
				if (list == null || list.isEmpty()) {
					selet_index = 0;
					photoList.clear();
				} else {
					photoList.clear();
					photoList.addAll(list);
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

				// A new adapter is built over photoList instead of refreshing the old one.
				photoAdapter = new SelectPhotoGridViewAdapter(this, photoList, ITEMVIEW_WITH, 0);
				photoGridview.setAdapter(photoAdapter);
				break;
				case RESULT_TYPE_FLAG:
					if (data != null) {
						String type_name = data.getStringExtra("type_name");
						String type_id = data.getStringExtra("type_id");
						select_type_index = data.getIntExtra("select_type_index", -1);
						select_typeFirstLevel_index = data.getIntExtra("select_typeFirstLevel_index", -1);
						type.setText(type_name);
						type.setTag(type_id);
					}
					break;
				case RESULT_DAYS_FLAG:
					if (data != null) {
						String name = data.getStringExtra("name");
						String id = data.getStringExtra("id");
						select_days_index = data.getIntExtra("select_days_index", -1);
						days.setText(name);
						days.setTag(id);
					}
					break;
				case RESULT_IMAGE_FLAG:
					if (data != null) {
						// New album photos are appended, and the first becomes the cover only if
						// the list was empty. For example, an empty list plus three picks gives
						// the flags "1", "0", "0". isSelected is reset to false so the upload loop
						// takes each photo.
						List<ImageItem> tempList = (List<ImageItem>) data
								.getSerializableExtra("images");
						if (tempList != null) {
							for (ImageItem item : tempList) {

								if (photoList.isEmpty()) {
									item.is_cover = "1";
								} else {
									item.is_cover = "0";
								}
								item.isSelected = false;
								photoList.add(item);
							}
						}

						int ITEMVIEW_WITH2 = (deviceWidth - UnitConversionUtils.dip2px(this, 70)) / 5;
						photoAdapter = new SelectPhotoGridViewAdapter(this, photoList, ITEMVIEW_WITH2, 0);
						
						photoGridview.setAdapter(photoAdapter);
					}
					break;
				case RESULT_HOIST_FLAG:
					if (data != null) {
						String name = data.getStringExtra("name");
						String id = data.getStringExtra("id");
						select_danwei_index = data.getIntExtra("select_danwei_index", -1);
						host.setText(name);
						host.setTag(id);
					}
			default:
				break;
			}
		}
	}
		
	/**
	 * Picking a city stores its name and id and resets district and street to placeholders with
	 * null tags. It clears both lists so the next district or street tap rebuilds them for the new
	 * city.
	 */
	private void showCityDialog() {
	
		disDialog();
		
		View view = View.inflate(this, R.layout.common_listview, null);
		final ListView listview = (ListView) view.findViewById(R.id.listview);
		listview.setAdapter(cityAdapter);
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (cityAdapter.getSelectPos() == arg2) {
                	cityAdapter.setSelectPos(-1);
				} else {
					cityAdapter.setSelectPos(arg2);
				}
				dialog.dismiss();
				city_lv_1.setText(cityList.get(arg2).getValue());
				city_lv_1.setTag(cityList.get(arg2).getKey());
				//重置区域和街道的值
			    city_lv_2.setText("区域");
			    city_lv_2.setTag(null);
				city_lv_3.setText("街道");
				city_lv_3.setTag(null);
				districtsList.clear();
				streetList.clear();
			}
		});
		
		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setContentView(view);

		WindowManager.LayoutParams attributes = window.getAttributes();
		attributes.width = (deviceWidth * 5) / 6;
		attributes.height = (deviceHeight * 3) / 5;
		window.setAttributes(attributes);
	
	
	}

  /**
   * Picking a district stores its name and id, then resets only the street label and list.
   */
  private void showDistrictDialog()
  {
		disDialog();
		View view = View.inflate(this, R.layout.common_listview, null);
		final ListView listview = (ListView) view.findViewById(R.id.listview);
		listview.setAdapter(districtsAdapter);
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if (districtsAdapter.getSelectPos() == arg2) {
					districtsAdapter.setSelectPos(-1);
				} else {
					districtsAdapter.setSelectPos(arg2);
				}
				dialog.dismiss();
				city_lv_2.setText(districtsList.get(arg2).getValue());
				city_lv_2.setTag(districtsList.get(arg2).getKey());
				//重置街道的值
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

		WindowManager.LayoutParams attributes = window.getAttributes();
		attributes.width = (deviceWidth * 5) / 6;
		attributes.height = (deviceHeight * 3) / 5;
		window.setAttributes(attributes);
  }
  
  /**
   * Picking a street stores its name and its area id in the tag.
   */
  private void showStreetDialog(){
		disDialog();
		View view = View.inflate(this, R.layout.common_listview, null);
		final ListView listview = (ListView) view.findViewById(R.id.listview);
		listview.setAdapter(streetAdapter);
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if (streetAdapter.getSelectPos() == arg2) {
					streetAdapter.setSelectPos(-1);
				} else {
					streetAdapter.setSelectPos(arg2);
				}
				dialog.dismiss();
				city_lv_3.setText(streetList.get(arg2).getValue());
				city_lv_3.setTag(streetList.get(arg2).getKey());
			}

		});
		
		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		window.setContentView(view);

		WindowManager.LayoutParams attributes = window.getAttributes();
		attributes.width = (deviceWidth * 5) / 6;
		attributes.height = (deviceHeight * 3) / 5;
		window.setAttributes(attributes);
  }
  /**
   * Dismisses and drops any open picker dialog; each show method calls this first so at most one
   * picker is open.
   */
  private void disDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	public void handleActionStart(String actionName, Object object) {
		super.handleActionStart(actionName, object);
	}

	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
	}

	@Override
	public void handleActionError(String actionName, Object object) {
		// Any failed request dismisses the loading dialog. A failed photo upload still continues:
		// that photo is already marked isSelected, so uploadActivityImage moves on to the next
		// one, and the collection is posted without it.
		super.handleActionError(actionName, object);
		dismissDialog();
		try {
			if ("uploadImage".equals(actionName)) 
			{
				uploadActivityImage();
			}
		} catch (Exception e) {
			MLog.e("yyg", "handleActionError方法有错");
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		try {
			super.handleActionSuccess(actionName, object);
			// Fills the list only when it is empty, so a list already filled from fillCacheData is
			// not doubled.
			if (actionName.equals("getcity")) {
				Map<String, Object> map = (Map<String, Object>) object;
				List<City> alcity = (List<City>) map.get("allcitys");
				if (cityList.size() == 0) {
					cityList.clear();
					for (City item : alcity) {
						cityList.add(new CommonKeyValue(item.getCity_id(), item.getCity_name()));
					}
				}
			} else if ("cityinfro".equals(actionName)) {
				
				// Second half of onClickDistrict: the reply is cached under the current city id,
				// its districts other than "全部区域" fill the list, and the dialog opens.
				ActivityCondition ac = (ActivityCondition) object;
				cityMap.put(city_lv_1.getTag().toString(), ac);
				
				List<ConditionDistricts> tempD = ac.getDistricts();
				
				for (ConditionDistricts d : tempD) {
					 if(!"全部区域".equals(d.getDistrict_name())){
						 districtsList.add(new CommonKeyValue(d.getDistrict_id(), d.getDistrict_name()));
					 }
				}
				showDistrictDialog();
				
			}
			else if ("uploadImage".equals(actionName)) 
			{

				// The base bean is created on the first uploaded photo with action "publish", the
				// event id as a number and the user id. Each result is marked public (0) and
				// appended, then the next photo is started.
				if (uploadImageBaseBean == null) {
					uploadImageBaseBean = new UploadImageBaseBean();
					uploadImageBaseBean.setAction("publish");
					uploadImageBaseBean.setCommonId(Integer.parseInt(activity_id));
					uploadImageBaseBean.setUid(UserInfo.getInstance().getUid());
				}
				UploadImageBean bean = (UploadImageBean) object;// 上传完一张图片
				bean.setPrivates(0);// 对公开
				uploadImageBaseBean.getPic().add(bean);
				uploadActivityImage();
	        }
	        else if("publishactivity".equals(actionName) ) 
	        {
	        	// The reply's data is parsed into ActivityInfo. The id is kept for the image
	        	// upload, cpic and share_url for the share page, and the upload chain starts.
	        	MLog.e("yyg", "返回的活动:"+object.toString());
	        	Gson gson = (new MyGsonBuilder()).createGson();
	        	String dataStr = JsonUtils.getSuccessData(object.toString(),"data");
	        	ActivityInfo info = gson.fromJson(dataStr, ActivityInfo.class);
	        	activity_id = info.getActivity_id();
	        	share_url = info.getCpic();
	        	share_title = title.getText().toString();
	        	url = info.getShare_url();
	        	uploadActivityImage();
			}
			else if (actionName.equals("get_qiniu_token")) 
			{
				// Once the count is above zero, uploadActivityImage uploads instead of asking for
				// a token again.
				sendRequestIndex++;
				uploadActivityImage();
			} 
			else if (actionName.equals("uploadMessage"))
			{
				// The image message was accepted, so the flow ends on the share page and this
				// screen closes.
				dismissDialog();
				gotoSharePage();
				showToast("发布活动成功");
				finish();
			}
			else if("requestCondition".equals(actionName))
			{
				// Replaces sel_types only with a non-empty list, so an empty reply keeps the types
				// loaded from the cache.
				ActivityCondition activityCondition = (ActivityCondition) object;
				List<ConditionDistricts> dd = activityCondition.getDistricts();
				if(!(dd == null || dd.isEmpty()))
				{
				}
				
				//--------------------------获取活动类型数据 start---------------------------
				if(activityCondition.getSel_types() == null || activityCondition.getSel_types().size() == 0)
				{
					
				}
				else
				{
					sel_types = activityCondition.getSel_types();
				}
				MLog.i("sel_types", sel_types.toString());
				//--------------------------获取活动类型数据 end---------------------------
			}
		} catch (Exception e) 
		{
			MLog.e("yyg", "handleActionSuccess方法有错");
			e.printStackTrace();
		}
	}

	/**
	 * Runs again after each step and hands out one photo per call. With no photos it finishes at
	 * once; without a token it requests one. Otherwise it marks the first photo whose isSelected
	 * is false and uploads it compressed to screen width. When none remain, it posts the collected
	 * bean. For example, two photos take a token request, two uploads and one final post.
	 */
	private void uploadActivityImage() throws Exception 
	{
		if (photoList != null && !photoList.isEmpty()) 
		{
			if (sendRequestIndex > 0)
			 {
                     imagePath = null;
                     String is_cover = "0";
                    
						for (int i = 0; i < photoList.size(); i++) {
							if (photoList.get(i).isSelected)
								continue;
							imagePath = photoList.get(i).imagePath;
							photoList.get(i).isSelected = true;
							// Remembers the cover's file for the share page, preferring its
							// thumbnail when one exists.
							if ("1".equals(photoList.get(i).is_cover)) {
								is_cover = "1";
							    if(TextUtils.isEmpty(photoList.get(i).thumbnailPath)){
							    	
							    	file_path = photoList.get(i).imagePath;
							    }else{
							    	
							    	file_path = photoList.get(i).thumbnailPath;
								}
							    
							}
							break;
						}
						if (imagePath != null) {
                           upLoader.uploadImage(new File(BitmapUtils.compressImageFromFile(imagePath, deviceWidth)), 3, 1, is_cover);
						}
						else
						{
							postUploadImageMessageToService();
						}
			} 
			else
			{
				porvider.getQiNiuToken("get_qiniu_token"); // 获取七牛token
			}
		}
		else
		{
			dismissDialog();
			gotoSharePage();
			showToast("发布活动成功");
			finish();
		}
	}
	
	private void postUploadImageMessageToService() {
		porvider.postUploadImageMessageToService("uploadMessage",uploadImageBaseBean);
	}
	
	/**
	 * Passes the share text, both links and the cover path. about_message is the title, "--", the
	 * start date in "yyyy年MM月dd日" form and a fixed suffix. The start is parsed from sTime's tag
	 * with sdf1, and a parse failure is thrown to the caller.
	 */
	private void  gotoSharePage()throws Exception {
		dismissDialog();
        Intent ii = new Intent(PublishActivitysActivity.this, PublishActivitysSuccess.class);
        ii.putExtra("share_context", "我们的活动因为缺少了你的参加，就等于彩虹缺少了最绚丽的颜色，你就是我们最绚丽的颜色。还在犹豫什么？我在悦享汇找到了一个《"+share_title+"》");
        ii.putExtra("share_title", share_title);
       
        ii.putExtra("url", url);
        ii.putExtra("share_url", share_url);
        ii.putExtra("path", file_path);
        
        String stime = sTime.getTag().toString();
		Date dd = sdf1.parse(stime);
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月dd日");
        ii.putExtra("about_message", title.getText().toString()+"--"+sdf2.format(dd)+"举行。");
        MLog.e("ph", "-share_url = " + share_url + "--file_path = " + file_path + "----url = " + url);
        startActivity(ii);
        
        
	}
	/**
	 * Builds the parameter map for an event image upload: module and action names, user id, event
	 * id and cover flag.
	 */
	private Map<String, String> getMeetingPlacesUPLOADParm(String is_coder, String activity_id) {

		Map<String, String> uploadMap = new HashMap<String, String>();
		uploadMap.put("mod", "Activity");
		uploadMap.put("act", "event_upload_image");
		uploadMap.put("uid", UserInfo.getInstance().getUid());
		uploadMap.put("activity_id", activity_id);
		uploadMap.put("is_cover", is_coder);
		return uploadMap;

	}

	@Override
	public void map_callback(String address, String city, double longitu, double latitu) {
		this.name = address;
		this.Longitu = longitu;
		this.Latitu = latitu;
		
		
	}
	
	
 

	@Override
	public void getmap(String city, String address, double Longitu, double Latitu) {
		this.name = address;
		if(mTag !=null && !mTag.equals("")){
			addres.setText(getIntent().getStringExtra("point_name"));
			addres.setFocusable(false);
		}else{
			if(name !=null){
				addres.setText(name);	
			}
		}
	}
   @Override
   public void setCityDistrictStreet(String [] address)
   {
	   
	    city1 = new HashMap<String, String>();
		city2 = new HashMap<String, String>();
		city3 = new HashMap<String, String>();
		this.address=address;
		city1.put("city", this.address[0]);
		city2.put("district",this.address[1]);
		city3.put("street",this.address[2]);
		city_lv_1.setText(city1.get("city"));
		city_lv_2.setText(city2.get("district"));
	    city_lv_3.setText(city3.get("street"));
   }
	@Override
	public void getposition(List<Integer> position) {
		this.positionlist =position;
         for(int i = 0 ;  i <positionlist.size() ; i++)
         {
        	 photoList.remove((int) positionlist.get(i));
         }
        
         photoAdapter.notifyDataSetChanged();
     
	}

	@Override
	public void onSuccess() {
		//选择日期成功后,检查日期是否正确
		try {
			checkTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setaddress(String[] mAddress) {
		try {
			Longitu = Double.parseDouble(mAddress[0]);
			Latitu = Double.parseDouble(mAddress[1]);
			publishActivites();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Pattern shared by checkTime and gotoSharePage for the times stored in view tags.
	 */
	private final SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
	/**
	 * A missing or empty tag counts as 0, meaning unset. The checks run in order: start set, end
	 * set, end in the future, start before end, deadline set, deadline not after end. A failed end
	 * or deadline check also clears that field. For example, a start of 10:00 with an end of 09:00
	 * on the same day clears the end. A deadline equal to the end passes, and the deadline is
	 * never compared to the start.
	 */
	protected boolean checkTime() throws ParseException{
		
		String stime = sTime.getTag()==null  ? "" : sTime.getTag().toString();
		String etime = eTime.getTag()==null ? "" : eTime.getTag().toString();
		String deadlinetime =deadline.getTag()==null ? "" : deadline.getTag().toString();
		
		long stimeL = 0,deadlinetimeL = 0,etimeL=0;
		
		if(!TextUtils.isEmpty(stime))
		{
			stimeL = sdf1.parse(stime).getTime();
		}
		if(!TextUtils.isEmpty(etime))
		{
			etimeL = sdf1.parse(etime).getTime();
		}
		if(!TextUtils.isEmpty(deadlinetime))
		{
			deadlinetimeL = sdf1.parse(deadlinetime).getTime();
		}
		
		if(stimeL  <= 0)
		{
			showToast("请设置起始时间");
			return false;
		}
		else if(etimeL <= 0)
		{
			showToast("请设置结束时间");
			return false;
		}
		else if(etimeL <  (System.currentTimeMillis())){
			showToast("结束时间已过去，请重新选择");
			eTime.setTag("");
			eTime.setText("");
			
			return false;
		}
		else if(stimeL >= etimeL)
		{
			showToast("结束时间不能小于等于起始时间");
			eTime.setTag("");
			eTime.setText("");
			
			return false;
		}
		else if(deadlinetimeL <= 0)
		{
			showToast("请设置报名截止时间");
			return false;
		}
		else if(deadlinetimeL > etimeL)
		{
			showToast("截止时间不能大于结束时间");
			deadline.setTag("");
			deadline.setText("");
			return false;
		}
		else
		{
			return true;
		}
	}

     /**
      * Runs the checks in order, and the first failure wins by showing a toast and dismissing the
      * loading dialog. When all pass, the address is geocoded, which leads on to publishing. Any
      * exception, such as a non-numeric count, also dismisses the dialog.
      */
     public void submitContent()
     {
		try
		{
		     int newPriceLength = new_price.getText().length();
		     int oldPriceLength = old_price.getText().length();
			if (!UserInfo.getInstance().isLogin()) {
				Util.jumpToLoginPage(this);
				dismissDialog();
			} 
			else if (TextUtils.isEmpty(title.getText().toString())) 
			{
				showToast("标题不能为空");
				dismissDialog();
			} 
			else if(title.getText().toString().length()>20)
			{
				showToast("活动主题不能超过20字！");
				dismissDialog();
			}
			else if(judian.getText().toString().length()>30)
			{
				showToast("副标题不能超过30字！");
				dismissDialog();
			}
			else if(addres.getText().toString().length()>50)
			{
				showToast("详细地址不能超过50字！");
				dismissDialog();
			}
			else if (TextUtils.isEmpty(sTime.getText().toString())) {
				showToast("活动起始时间不能为空");
				dismissDialog();
			}
			else if (TextUtils.isEmpty(deadline.getText().toString())) {
				showToast("报名截止时间不能为空");
				dismissDialog();
			}
			else if (TextUtils.isEmpty(eTime.getText().toString())) {
				showToast("活动结束时间不能为空");
				dismissDialog();
			}
			else if(!checkTime())
			{
				dismissDialog();
			}
			else if (TextUtils.isEmpty(days.getText().toString())) {
				showToast("限制用户取消权限不能为空");
				dismissDialog();
			} 
			else if (TextUtils.isEmpty(type.getText().toString())) {
				showToast("活动类型不能为空");
				dismissDialog();
			}
			else if ((city_lv_1.getText().toString( ).equals("城市"))&&(city_lv_2.getText().toString().equals("区域"))&&(city_lv_3.getText().toString().equals("街道"))) 
			{				
						city_lv_1.setText("");
						city_lv_2.setText("");
						city_lv_3.setText("");
						showToast("城市区域街道不能为空");
						dismissDialog();

			}
			else if (TextUtils.isEmpty(city_lv_1.getText().toString()) && TextUtils.isEmpty(city_lv_2.
					getText().toString()) && TextUtils.isEmpty(city_lv_3.getText().toString())) 
			{
				showToast("城市区域街道不能为空");
				dismissDialog();
			} 
			else if (TextUtils.isEmpty(addres.getText().toString())) {
				showToast("详细地址不能为空");
				dismissDialog();
			} 
	
			else if (host.getText().toString().length() >30) {
				showToast("主办单位不能超过30字");
				dismissDialog();
			} 
			else if (TextUtils.isEmpty(contact.getText().toString())) {
				showToast("手机号码不能为空");
				dismissDialog();
			} 
			else if(!Util.isPhone(contact.getText().toString().trim()))
			{
				showToast("手机号码输入不正确");
				dismissDialog();
			}
			else if(TextUtils.isEmpty(new_price.getText().toString()))
			{
				showToast("优惠价格不能为空");
				dismissDialog();
			}
			else if ((new_price.getText().toString().contains(".")) && ((newPriceLength - ((new_price.getText().toString()).indexOf(".", 0))) > 3) ) 
			{
				showToast("优惠价格限制2位小数");
				dismissDialog();
			}
             else if((old_price.getText().toString().contains(".")) && (oldPriceLength - ((old_price.getText().toString()).indexOf(".", 0)) > 3) )
			{
				showToast("原价格限制2位小数");
				dismissDialog();
			}
			else if(TextUtils.isEmpty(old_price.getText().toString()))
			{
				showToast("原价不能为空");
				dismissDialog();
			}
             else if(Double.valueOf(new_price.getText().toString())>Double.valueOf(old_price.getText().toString()))
	          {
            	 showToast("优惠价不能大于原价");
            	 dismissDialog();
             } 
			else if(TextUtils.isEmpty(limitLows.getText().toString()))
			{
				showToast("人数下限不能为空");
				dismissDialog();
			} 
			else if (Integer.parseInt(limitLows.getText().toString().trim()) < 2) 
			{
				showToast("人数下限不能少于2人");
				dismissDialog();
			} 			
			else if(TextUtils.isEmpty(limitCount.getText().toString()))
			{
				showToast("人数上限不能为空");
				dismissDialog();
			}
			else if (Integer.parseInt(limitCount.getText().toString().trim()) < 2) 
			{
				showToast("人数上限不能少于2人");
				dismissDialog();
			}
			else if(Integer.parseInt(limitCount.getText().toString().trim()) < Integer.parseInt(limitLows.getText().toString().trim()))
			{
				showToast("人数上限不能小于人数下限");
				dismissDialog();
			}			
			else if (TextUtils.isEmpty(intro.getText().toString())) 
			{
				showToast("活动简介不能为空");
				dismissDialog();
			} 
			else if (intro.getText().toString().length() > 2000) 
			{
				showToast("活动简介不能超过2000字");
				dismissDialog();
			} 
			else if (TextUtils.isEmpty(explain.getText().toString())) 
			{
				showToast("活动说明不能为空");
				dismissDialog();
			}
			else if (explain.getText().toString().length() > 2000) {
				showToast("活动说明不能超过2000字");
				dismissDialog();
			}
			else if(type_tv_1.getTag() == null || type_tv_1.getTag() == "")
			{
				showToast("请选择活动类型");
				dismissDialog();
			}
			else if(type_tv_2.getTag() == null || type_tv_2.getTag() == "")
			{
				showToast("请选择活动子类型");
				dismissDialog();
			}
			else if (!readtsCB.isChecked()) {
				showToast("请勾选已阅读悦享汇条款");
				dismissDialog();
			}
			else 
			{
				address_the_parsing(city_lv_1.getText().toString(),city_lv_2.getText().toString(),city_lv_3.getText().toString(),addres.getText().toString());
			
		  }
		} catch (Exception e) {
				dismissDialog();
				MLog.e("yyg","");
				e.printStackTrace();
		}
		
		

	}
	
     
	/**
	 * Needs a chosen city. It reuses the built list if there is one, otherwise it builds the list
	 * from cityMap, otherwise it requests "cityinfro", whose reply opens the dialog.
	 */
	public void onClickDistrict() {
		if(districtsList.size()==0){
			if(city_lv_1.getTag() !=null ){
				
				if(cityMap.containsKey(city_lv_1.getTag().toString())){
					ActivityCondition ac = cityMap.get(city_lv_1.getTag().toString());
					List<ConditionDistricts> tempD = ac.getDistricts();
					for (ConditionDistricts d : tempD) {
						 if(!"全部区域".equals(d.getDistrict_name())){
							 districtsList.add(new CommonKeyValue(d.getDistrict_id(), d.getDistrict_name()));
						 }
					}
				    showDistrictDialog();
				}else{
					   provider.requestActivityCondition(city_lv_1.getTag().toString(), "cityinfro");
				}
				
			}else{
				Toast.makeText(this, "请先选择城市", Toast.LENGTH_LONG).show();
			}
		}else{
			
			showDistrictDialog();
		}

	}

	/**
	 * Needs a chosen city and district. It finds the district by id in the cached data for the
	 * city. With no streets it sets the street tag to "no", which getParams_2 uses to drop the
	 * street, and shows a toast; otherwise it fills the list and opens the dialog.
	 */
	public void onClickStreet() {
		if (streetList.size() == 0) {
			if (city_lv_1.getTag() != null) {
					if (city_lv_2.getTag() != null) {
					ActivityCondition ac = cityMap.get(city_lv_1.getTag().toString());
					List<ConditionDistricts> tempD = ac.getDistricts();
					ConditionDistricts myD = null;
					for (ConditionDistricts d : tempD) {
						if (d.getDistrict_id().equals(city_lv_2.getTag().toString())) {
							myD = d;
							break;
						}
					}
					
					if (myD != null) {
						List<Street> sList = myD.getStreet();
						if (sList == null || sList.size() <= 0) {
							city_lv_3.setTag("no");
							Toast.makeText(this, "该区域没有可选街道", Toast.LENGTH_LONG).show();
						}
						else
						{
							for (Street s : sList) {
								streetList.add(new CommonKeyValue(s.getArea_id(), s.getTitle()));
							}
							showStreetDialog();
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
}
