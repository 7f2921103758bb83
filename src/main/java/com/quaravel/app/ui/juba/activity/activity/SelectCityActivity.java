/*
 * Lets the user pick a city and saves it as the "city_id" and "city_name" preferences before
 * closing. The city can be picked from a list grouped into lettered sections with a side index
 * bar, or from a prefix search. initData starts the "getcity" request, and handleActionSuccess
 * takes the returned map ("cityList" sections, "citytype" section titles, "allcitys" flat list) to
 * fill datalist, azStrings and allcity and build the pinned-header adapter. Typing in the field
 * shows the search overlay and filters allcity by prefix into searchcity. loadDataByLocation
 * builds the same lists from a cached file, with an extra "GPS" section first.
 */
package com.quaravel.app.ui.juba.activity.activity;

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
import com.quaravel.app.activity.BaseActivity;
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

public class SelectCityActivity extends BaseActivity {

    private MyAZBar azBar;
    private EditText contentET;
    private ImageView clearView;
    private View searchView;
    private ListView searchListview;
    private TextView letterTextView;
    /**
     * Holds one inner list per section, in the same order as azStrings; the section and position
     * reported by PinnedHeaderListView index into it.
     */
    private List<List<City>> datalist = new ArrayList<List<City>>();


    private PinnedHeaderListView listView;
    private SelectCityPinnedHeaderAdapter adapter;
    /**
     * A flat list of every city, searched by name prefix as the user types.
     */
    private List<City> allcity = new ArrayList<City>();
    /**
     * Backs searchAdapter; it is cleared and refilled on each search.
     */
    private List<City> searchcity = new ArrayList<City>();
    /**
     * Section titles in the same order as datalist, also shown on the index bar.
     */
    private List<String> azStrings = new ArrayList<String>();

    private SelectCitySearchAdapter searchAdapter;
    private View backView;
    private RequestActivityPorvider provider;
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
        showLoadingDialog();
        // The search adapter is built over searchcity before any data arrives; fillView attaches
        // it to the search list.
        searchAdapter = new SelectCitySearchAdapter(SelectCityActivity.this, searchcity);
        provider = new RequestActivityPorvider(SelectCityActivity.this, this);
        // The answer comes back by action name through handleActionSuccess or handleActionError,
        // which close the loading dialog.
        provider.requestCitys("getcity");
    }

    @Override
    public void fillView() throws Exception {
        searchListview.setAdapter(searchAdapter);
    }

    @Override
    protected void fillCacheData() throws Exception {
    }

    /**
     * Reads the cached "requestCitys" file from Constants.SDFilePath and parses its "data" part
     * with ParserRequest.ParsCitys. If the file is missing, the lists stay as they were; any
     * exception is logged and swallowed. The adapter is set inside runOnUiThread, so this method
     * can be called from another thread.
     */
    private void loadDataByLocation() throws Exception {
        try {
            String result = FileHelper.getStringFromFile(Constants.SDFilePath,
                    "requestCitys");
            if (result != null) {
                String dataStr = JsonUtils.getSuccessData(result, "data");
                Map<String, Object> map = ParserRequest.ParsCitys(dataStr);
                List<List<City>> citylist = new ArrayList<List<City>>();
                citylist.addAll((Collection<List<City>>) map.get("cityList"));
                List<String> citytype = new ArrayList<String>();
                // "GPS" goes first so that index 0 on the bar, in azStrings and in datalist all
                // refer to the one-city located section added below; without it every section
                // would shift by one.
                citytype.add("GPS");
                citytype.addAll((List<String>) map.get("citytype"));
                List<City> alcity = (List<City>) map.get("allcitys");
                azBar.setBarStrings(citytype
                        .toArray(new String[citytype.size()]));
                allcity.clear();
                allcity.addAll(alcity);
                azStrings.clear();
                azStrings.addAll(citytype);
                datalist.clear();
                List<City> cityList = new ArrayList<City>();
                City city = new City();
                // The located city comes from the "city" preference, with a default name when none
                // is stored.
                city.setCity_name(PreferenceHelper.getString("city", "北京"));
                // The located city takes its id from the list, where its name may lack the trailing 市.
                for (City c : alcity) {
                    // Each match overwrites the id, so if several list names are prefixes of the
                    // saved name, the last one in alcity wins. With no match, the id is left
                    // unset.
                    if (city.getCity_name().startsWith(c.getCity_name())) {
                        city.setCity_id(c.getCity_id());
                    }
                }
                cityList.add(city);
                datalist.add(cityList);
                datalist.addAll(citylist);
                runOnUiThread(new Runnable() {
                    public void run() {
                        adapter = new SelectCityPinnedHeaderAdapter(SelectCityActivity.this, datalist, azStrings);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        } catch (Exception e) {
            MLog.e("yyg", "读取本地数据有错");
            e.printStackTrace();
        }
    }


    @Override
    public void initListener() throws Exception {
        contentET.addTextChangedListener(new TextWatcher() {
            int beforeTextLenght = 0;
            boolean isStart = false;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // Records the length before each edit so that afterTextChanged can tell when the
                // field goes from empty to non-empty and back.
                beforeTextLenght = s.length();
            }

            @Override
            public void afterTextChanged(Editable s) {
                String sStr = s.toString();
                // The overlay is shown only on the edit that makes an empty field non-empty, and
                // hidden only on the edit that empties it. Typing "b" into an empty field shows
                // it, and deleting that "b" hides it.
                if (sStr.length() > 0 && beforeTextLenght == 0) {
                    searchView.setVisibility(View.VISIBLE);
                } else if (sStr.length() == 0 && beforeTextLenght > 0) {
                    searchView.setVisibility(View.GONE);
                }

                if (sStr.length() > 0) {
                    // searchS captures the text at the time of the edit, so each posted run
                    // filters with its own string. When the text becomes empty no filter runs, and
                    // searchcity keeps its last result while hidden.
                    mHandler.post(new Runnable() {

                        private String searchS = sStr;

                        @Override
                        public void run() {
                            searchcity.clear();
                            for (City city : allcity) {
                                // Matching uses String.startsWith, so it is an exact,
                                // case-sensitive prefix test.
                                if (city.getCity_name().startsWith(
                                        searchS)) {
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
            public void onTouchChange(String s, int section) {
                // The adapter stays null until cities arrive, so touching the bar before then does
                // nothing.
                if (adapter != null) {
                    if (adapter.getCount() > 1) {
                        letterTextView.setText(s);
                        letterTextView.setVisibility(View.VISIBLE);
                        // getCountSectionBefore turns the section index into the flat row where
                        // that section starts, which setSelection scrolls to.
                        int count = adapter.getCountSectionBefore(section);
                        listView.setSelection(count);
                    }
                    // The letter popup is hidden 1000 ms after each touch.
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            letterTextView.setVisibility(View.GONE);
                        }
                    }, 1000);
                }
            }
        });

        listView.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {

            @Override
            public void onSectionClick(AdapterView<?> adapterView, View view,
                                       int section, long id) {

            }

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int section, int position, long id) {
                // A position of -1 is not a city row and is ignored.
                if (position != -1) {
                    PreferenceHelper.putString("city_id",
                            datalist.get(section).get(position).getCity_id());
                    PreferenceHelper.putString("city_name",
                            datalist.get(section).get(position).getCity_name());
                    finish();
                }
            }
        });

        searchListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Positions index searchcity directly, which is the list the search adapter shows.
                PreferenceHelper.putString("city_id",
                        searchcity.get(position).getCity_id());
                PreferenceHelper.putString("city_name", searchcity.get(position)
                        .getCity_name());
                finish();
            }
        });

        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        clearView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Emptying the field goes through the text watcher, which hides the search overlay
                // if the field had text.
                contentET.setText("");
            }
        });


    }

    @Override
    public void handleActionSuccess(String actionName, Object object) {
        super.handleActionSuccess(actionName, object);
        try {

            // Only "getcity" is handled here; other action names go to the superclass alone.
            if (actionName.equals("getcity")) {
                Map<String, Object> map = (Map<String, Object>) object;

                List<List<City>> citylist = new ArrayList<List<City>>();
                citylist.addAll((Collection<List<City>>) map.get("cityList"));
                List<String> citytype = new ArrayList<String>();
                // Unlike the cached path, no "GPS" section is added, so azStrings and datalist
                // come straight from the response and stay aligned by index.
                citytype.addAll((List<String>) map.get("citytype"));
                List<City> alcity = (List<City>) map.get("allcitys");
                azBar.setBarStrings(citytype
                        .toArray(new String[citytype.size()]));
                allcity.clear();
                allcity.addAll(alcity);
                azStrings.clear();
                azStrings.addAll(citytype);
                datalist.clear();
                datalist.addAll(citylist);

                // A new adapter is built on each successful response.
                adapter = new SelectCityPinnedHeaderAdapter(SelectCityActivity.this, datalist, azStrings);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                dismissDialog();
            }

        } catch (Exception e) {
            // On a cast or parse failure, the log is uploaded and the dialog is closed. Any lists
            // already cleared before the failure stay empty.
            e.printStackTrace();
            UploadLogTools.uploadLogMessage(e, SelectCityActivity.this, "SelectCityActivity", "handleActionSuccess");
            dismissDialog();
        }
    }

    @Override
    public void handleActionError(String actionName, Object object) {
        super.handleActionError(actionName, object);
        // On a request error the dialog is closed, and the list keeps whatever it showed before.
        dismissDialog();
    }

}
