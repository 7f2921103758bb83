/*
 * Lets the user pick a city from a lettered, sectioned list or by prefix search, and saves the
 * pick as the city_id and city_name preferences before closing. Data comes from two sources: a
 * cached file read once on a background thread, and a fresh getcity request. Both end in
 * fillCities, which rebuilds every list from scratch, so whichever result arrives last is what is
 * shown. Section 0 of the list and slot 0 of the letter bar both hold the current city, so bar
 * positions and list sections line up.
 */
package com.quaravel.app.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaravel.app.Constants;
import com.quaravel.app.R;
import com.quaravel.app.adapter.SelectCityPinnedHeaderAdapter;
import com.quaravel.app.adapter.SelectCitySearchAdapter;
import com.quaravel.app.customview.MyAZBar;
import com.quaravel.app.customview.pinnedheaderlistview.PinnedHeaderListView;
import com.quaravel.app.models.City;
import com.quaravel.app.pay.UploadLogTools;
import com.quaravel.app.requestporvider.RequestActivityPorvider;
import com.quaravel.app.utils.FileHelper;
import com.quaravel.app.utils.JsonUtils;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.ParserRequest;
import com.quaravel.app.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 城市选择页面
 */
public class SelectCityActivity extends BaseActivity {
	private View backView, searchView;
	private EditText contentET;
	private ImageView clearView;
	private PinnedHeaderListView listView;
	private MyAZBar azBar;
	private TextView letterTextView;
	
	/**
	 * Sections for the pinned list; index 0 is the current city, and the rest follow citytype
	 * order.
	 */
	private List<List<City>> datalist = new ArrayList<List<City>>();
	/**
	 * Every city; the search box scans this list.
	 */
	private List<City> allcity = new ArrayList<City>();
	private List<City> searchcity = new ArrayList<City>();
	private List<String> azStrings = new ArrayList<String>();
	private ListView searchListview;
	private SelectCityPinnedHeaderAdapter adapter;
	private SelectCitySearchAdapter searchAdapter;
	private RequestActivityPorvider provider;
	/**
	 * Makes fillCacheData start the cache read only once for this instance.
	 */
	private boolean isFirst = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initViewFromXML() throws Exception {
		setContent(R.layout.activity_selectcity);
		setTitleBar(R.layout.titlebar_city);
		backView = findViewById(R.id.titlebar_back_view);
		contentET = (EditText) findViewById(R.id.content_et);
		clearView = (ImageView) findViewById(R.id.clear_iv);
		listView = (PinnedHeaderListView) findViewById(R.id.activity_selectcity_listview);
		azBar = (MyAZBar) findViewById(R.id.activity_selectcity_myazbar);
		letterTextView = (TextView) findViewById(R.id.activity_selectcity_lettertext);
		searchView = findViewById(R.id.search_view);
		searchListview = (ListView) findViewById(R.id.search_listview);
	}

	@Override
	public void initData() throws Exception {
		searchAdapter = new SelectCitySearchAdapter(this, searchcity);
		provider = new RequestActivityPorvider(this, this);
		
		provider.requestCitys("getcity");
	}

	@Override
	public void fillView() throws Exception {
		searchListview.setAdapter(searchAdapter);
	}
	
	@Override
	protected void fillCacheData() throws Exception {
		if (isFirst){
		isFirst = false;
			// File reading and parsing run off the main thread; only fillCities is posted back to
			// it.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						loadDataByLocation();
					} catch (Exception e) {
						e.printStackTrace();
						UploadLogTools.uploadLogMessage(e, SelectCityActivity.this, "SelectCityActivity", "loadDataByLocation");
					}
				}
			}).start();
		}
	}

	/**
	 * 读取本地缓存的数据
	 * @throws Exception 
	 */
	@SuppressWarnings("unchecked")
	private void loadDataByLocation() throws Exception {
		try {
			String result = FileHelper.getStringFromFile(Constants.SDFilePath,"requestCitys");
			// A missing cache gives null, and nothing is shown until getcity answers; parse errors
			// are logged and swallowed.
			if (result != null) {
				String data = JsonUtils.getSuccessData(result, "data");
				final Map<String, Object> map = ParserRequest.ParsCitys(data);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						fillCities(map);
					}
				});
			}
		} catch (Exception e) {
			MLog.e("yyg","读取本地数据有错");
			e.printStackTrace();
		}
	}
	
	
	@Override
	public void initListener() throws Exception {
		contentET.addTextChangedListener(new TextWatcher() {

			int beforeTextLenght = 0;
			boolean isStart = false;

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				// The length before the edit lets afterTextChanged detect the step from empty to
				// non-empty and back.
				beforeTextLenght = arg0.length();
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				String sStr = arg0.toString();
				// Example: typing the first letter goes from 0 to 1 and shows the results;
				// deleting the last goes from 1 to 0 and hides them; replacing text of length 2
				// with length 1 changes nothing.
				if (sStr.length() > 0 && beforeTextLenght == 0) {
					searchView.setVisibility(View.VISIBLE);
				} else if (sStr.length() == 0 && beforeTextLenght > 0) {
					searchView.setVisibility(View.GONE);
				}

				if (sStr.length() > 0) {
					// 扫描全部城市
					mHandler.post(new Runnable() {
						// Captures the text at posting time, so each edit posts its own scan.
						String searchS = sStr;

						@Override
						public void run() {
							searchcity.clear();
							for (City city : allcity) {
								// Case-sensitive prefix match; a city whose name contains the
								// query but does not start with it is not found.
								if (city.getCity_name().startsWith(searchS)) {
									searchcity.add(city);
								}
							}
							searchAdapter.notifyDataSetChanged();
						}
					});
				}
			}
		});

		azBar.setonTouchChange(new MyAZBar.onTouchChangeListener() {
			@Override
			public void onTouchChange(String str, int position) {
				// Jumps only when the list has more than the current-city section; the letter
				// bubble is hidden one second after each touch.
				if (adapter.getCount() > 1) {
					// 设置字母显示
					letterTextView.setText(str);
					letterTextView.setVisibility(View.VISIBLE);
					int count = adapter.getCountSectionBefore(position);
					listView.setSelection(count);
				}
				mHandler.postDelayed(NoLetterTask, 1000);				
			}
		});
		
		listView.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener(){

			@Override
			public void onSectionClick(AdapterView<?> adapterView, View view,
					int section, long id) {				
			}

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int section, int position, long id) {
				// Position -1 is skipped; otherwise the city is datalist[section][position], so
				// section 0 picks the current city with the id fillCities matched for it.
				if (position !=-1){
					MLog.e("--------ph-----------", "position = "+position);
					PreferenceHelper.putString("city_id", datalist.get(section).get(position).getCity_id());
					PreferenceHelper.putString("city_name", datalist.get(section).get(position).getCity_name());
					finish();
				}
			}			
		});

		searchListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 indexes searchcity, the list the search adapter shows.
				PreferenceHelper.putString("city_id", searchcity.get(arg2).getCity_id());
				PreferenceHelper.putString("city_name", searchcity.get(arg2).getCity_name());
				finish();
			}
		});
		
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		clearView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Clearing the text fires afterTextChanged, which hides the results if the field
				// had text.
				contentET.setText("");
			}
		});
	}

	private Runnable NoLetterTask = new Runnable() {
		@Override
		public void run() {
			letterTextView.setVisibility(View.GONE);
		}
	};
	
	@SuppressWarnings("unchecked")
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			if (actionName.equals("getcity")) {
				// The getcity result arrives as the same map shape that fillCities reads from the
				// cache.
				fillCities((Map<String, Object>) object);
			}
		} catch (Exception e) {
			e.printStackTrace();
			UploadLogTools.uploadLogMessage(e, SelectCityActivity.this, "SelectCityActivity", "handleActionSuccess");
		}
	}

	/** Shows the parsed city list: the A-Z bar, the current city first, then the cities by letter. */
	@SuppressWarnings("unchecked")
	private void fillCities(Map<String, Object> map) {
		List<List<City>> citylist = new ArrayList<List<City>>();
		citylist.addAll((Collection<List<City>>)map.get("cityList"));
		List<String> citytype = new ArrayList<String>();
		// GPS heads the bar to match section 0, the current city added below.
		citytype.add("GPS");
		citytype.addAll((List<String>)map.get("citytype"));
		List<City> alcity = (List<City>)map.get("allcitys");

		azBar.setBarStrings(citytype.toArray(new String[citytype.size()]));

		allcity.clear();
		allcity.addAll(alcity);
		azStrings.clear();
		azStrings.addAll(citytype);
		datalist.clear();
		List<City> cityList = new ArrayList<City>();
		City city = new City();
		// Falls back to the default name when no city preference is stored.
		city.setCity_name(PreferenceHelper.getString("city","北京市"));
		// The located city takes its id from the list, where its name may lack the trailing 市.
		for (City c : alcity) {
			// If several list names are prefixes of the stored name, the last one in alcity sets
			// the id; if none is, the city keeps the id a new City starts with.
			if (city.getCity_name().startsWith(c.getCity_name())) {
				city.setCity_id(c.getCity_id());
			}
		}
		cityList.add(city);
		datalist.add(cityList);
		datalist.addAll(citylist);
		// Each fill builds a new adapter that replaces the old one, and the letter bar listener
		// reads the new one.
		adapter = new SelectCityPinnedHeaderAdapter(this, datalist, azStrings);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
}
