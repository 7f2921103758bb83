/*
 * A Fragment screen that lists meeting places for the chosen city, page by page, and narrows the
 * list with four drop-down condition menus: district with street, type, distance and sort. Each
 * tab opens a menu that slides down from above. Picking an entry there stores its id in one of the
 * id fields and asks the porvider for a fresh first page. Requests are tagged with action names
 * ("meetingplace_refrush", "meetingplace_more", "cityinfro"), and handleActionSuccess and
 * handleActionError switch on those names to fill dataList, page the list or rebuild the condition
 * lists. A cached copy of the list on storage fills the screen on the first cache fill and when
 * the first refresh fails. A city change, seen through the preference listener or in onResume,
 * resets the filters and reloads both the list and the conditions.
 */
package com.quaravel.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaravel.app.Constants;
import com.quaravel.app.R;
import com.quaravel.app.activity.MeetingPlaceInfoActivity;
import com.quaravel.app.activity.SearchActivity;
import com.quaravel.app.adapter.ConditionDistanceAdapter;
import com.quaravel.app.adapter.ConditionDistrictsAdapter;
import com.quaravel.app.adapter.ConditionSortAdapter;
import com.quaravel.app.adapter.ConditionStreetAdapter;
import com.quaravel.app.adapter.ConditionTypeAdapter;
import com.quaravel.app.adapter.MeetingPlacesListAdapter;
import com.quaravel.app.core.MyDataUpdateListener;
import com.quaravel.app.core.MyDataUpdateListenerManager;
import com.quaravel.app.core.MyGsonBuilder;
import com.quaravel.app.customview.DragListView;
import com.quaravel.app.models.ConditionDistance;
import com.quaravel.app.models.ConditionDistricts;
import com.quaravel.app.models.ConditionSort;
import com.quaravel.app.models.ListResult;
import com.quaravel.app.models.MeetingPlaceListItem;
import com.quaravel.app.models.MeetingPlacesCondition;
import com.quaravel.app.models.Street;
import com.quaravel.app.models.juba.activity.ActivityListItem;
import com.quaravel.app.models.juba.activity.ConditionType;
import com.quaravel.app.pay.UploadLogTools;
import com.quaravel.app.requestporvider.RequestMeetingPlacePorvider;
import com.quaravel.app.ui.juba.activity.activity.SelectCityActivity;
import com.quaravel.app.utils.FileHelper;
import com.quaravel.app.utils.JsonUtils;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.PreferenceHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as a SharedPreferences listener so it can follow city changes. It is also the
 * MyDataUpdateListener, so collect and agree changes made elsewhere can be applied to rows already
 * loaded.
 */
public class MeetingPlacesFragment extends BaseFragment implements SharedPreferences.OnSharedPreferenceChangeListener, MyDataUpdateListener {

    /**
     * The result list, with pull-to-refresh at the top and load-more at the bottom.
     */
    private DragListView listview;
    private View conditionLayoutview;// 条件界面
    private View conditionTouchviewView;// 条件界面上触摸部分
    private FrameLayout conditionContentContainer;// 条件弹出内容容器
    /**
     * The four filter tabs. Each one opens one condition menu, and its text is replaced by the
     * name of the entry picked in that menu.
     */
    private RadioButton radioButtonOne, radioButtonTwo, radioButtonThree,
            radioButtonFour;
    private MeetingPlacesListAdapter adapter;
    /**
     * Backs both the list adapter and each adapter built on refresh. It is changed in place by
     * refresh (clear and refill), by load more (append) and by onUpdate (field edits).
     */
    private List<MeetingPlaceListItem> dataList = new ArrayList<MeetingPlaceListItem>();
    private View selectCityView;
    private TextView cityTV;

    // 上一次控制的是哪个radiobutton
    private Select select;

    /**
     * Remembers which tab opened the menu last. A tap on that same tab while the menu is open
     * closes it instead of reopening it.
     */
    private enum Select {
        one, two, three, four;
    }

    // 展开菜单的动画
    private Animation exitAnimation, enterAnimation;
    // 动画执行标记，动画在执行的时候不让重名执行动画
    private boolean isAniming = false;
    /**
     * True from openCondcationView until closeCondcationView. The tab handlers read it to choose
     * between opening a menu, switching menus or closing.
     */
    private boolean isopen = false;

    /**
     * Each adapter backs the list inside one condition menu. A selected position of -1 means no
     * row is highlighted.
     */
    private ConditionDistrictsAdapter districtsAdapter;
    private ConditionStreetAdapter streetAdapter;
    private ConditionTypeAdapter typeAdapter;
    private ConditionDistanceAdapter distanceAdapter;
    private ConditionSortAdapter sortAdapter;

    /**
     * 1-based page of the last request. Refresh sets it to 1, load more raises it before asking,
     * and a failed load more lowers it again. It is compared with the server's page count to
     * decide whether more pages exist.
     */
    private int page = 1;
    /**
     * Page size sent with every list request.
     */
    private final int count = 20;

    /**
     * Filled from the "cityinfro" response. streetList is the exception: it holds only the streets
     * of the district picked in the first menu.
     */
    private List<ConditionDistricts> districtsList = new ArrayList<ConditionDistricts>();
    private List<Street> streetList = new ArrayList<Street>();
    private List<ConditionType> typeList = new ArrayList<ConditionType>();
    private List<ConditionDistance> distanceList = new ArrayList<ConditionDistance>();
    private List<ConditionSort> sortList = new ArrayList<ConditionSort>();

    private RequestMeetingPlacePorvider porvider;
    /**
     * Filter ids sent with each list request. "0" is the value each one resets to when the city
     * changes or no entry is chosen; street_id also resets when another district is picked.
     */
    private String city_id = "0";
    private String district_id = "0";
    private String street_id = "0";
    private String type_id = "0";
    private String distance_id = "0";
    private String sort_id = "0";

    /**
     * Set by onUpdate and cleared by onResume, so the adapter is told about item edits once, when
     * the screen comes back.
     */
    private boolean is_update_adapter = false;

    /**
     * Shown in place of the list when a refresh result carries no data.
     */
    private LinearLayout null_context_mark = null;

    /**
     * Lets fillCacheData fill from the cache only on its first call.
     */
    private boolean isFirst = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_meetingplaces, container,
                false);
    }

    @Override
    public void initViewFromXML() throws Exception {
        // After this, onSharedPreferenceChanged is called for every preference change, and it
        // reacts only to "city_name".
        PreferenceHelper.registerOnPrefChangeListener(this);
        listview = (DragListView) getView().findViewById(
                R.id.allactivity_listview);
        listview.setType(2);
        radioButtonOne = (RadioButton) getView().findViewById(
                R.id.allactivity_toptab_1);
        radioButtonTwo = (RadioButton) getView().findViewById(
                R.id.allactivity_toptab_2);
        radioButtonThree = (RadioButton) getView().findViewById(
                R.id.allactivity_toptab_3);
        radioButtonFour = (RadioButton) getView().findViewById(
                R.id.allactivity_toptab_4);
        conditionLayoutview = getView().findViewById(
                R.id.condition_layoutview);
        conditionTouchviewView = getView().findViewById(
                R.id.condition_touchview_view);
        conditionContentContainer = (FrameLayout) getView().findViewById(
                R.id.condition_content_container);
        cityTV = (TextView) getView().findViewById(R.id.city_name_tv);
        selectCityView = getView().findViewById(R.id.select_city_view);
        null_context_mark = (LinearLayout) getView().findViewById(R.id.null_context_mark);
    }

    @Override
    public void initData() throws Exception {
        // The same key and default are used again in onResume and onSharedPreferenceChanged. The
        // field must keep this value for their city comparison to work.
        city_id = PreferenceHelper.getString("city_id", "110100");
        // The porvider must exist before the two request calls below, since both go through it. It
        // is given this fragment as its callback owner.
        porvider = new RequestMeetingPlacePorvider(getActivity(), this);
        getrefrushData();
        getMeetingPlacesCondition();
        // Registers this fragment so onUpdate receives collect and agree changes, which are keyed
        // by their position in dataList.
        MyDataUpdateListenerManager.getInstance();
        MyDataUpdateListenerManager.setMyDataUpdateListener(this);
        adapter = new MeetingPlacesListAdapter(getActivity(), dataList);

        // Slides the menu container from one full height above its place (-1f relative to itself)
        // down to its place over 300 ms. setFillAfter keeps it at the end position.
        enterAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF,
                0f);
        enterAnimation.setDuration(300);
        enterAnimation.setFillAfter(true);

        // The reverse slide: from its place up by its own height. setFillAfter holds it there
        // until the end listener in closeCondcationView clears the animation and hides the
        // overlay.
        exitAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                -1f);
        exitAnimation.setDuration(300);
        exitAnimation.setFillAfter(true);

        districtsAdapter = new ConditionDistrictsAdapter(getActivity(),
                districtsList);
        streetAdapter = new ConditionStreetAdapter(getActivity(), streetList, 1);
        typeAdapter = new ConditionTypeAdapter(getActivity(), typeList);
        distanceAdapter = new ConditionDistanceAdapter(getActivity(),
                distanceList);
        sortAdapter = new ConditionSortAdapter(getActivity(), sortList);
    }

    @Override
    public void fillView() throws Exception {
        // fillCacheData and the success handlers notify or replace this adapter, so it has to be
        // set here first.
        listview.setAdapter(adapter);
        // Shows the stored city name, or the default name when none has been saved yet.
        cityTV.setText(PreferenceHelper.getString("city_name", "北京"));
    }

    @Override
    public void initListener() throws Exception {
        // The search icon opens SearchActivity with type "meeting", so the search applies to
        // meeting places.
        getView().findViewById(R.id.titlebar_right_search_iv).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.titlebar_right_search_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(getActivity(), SearchActivity.class);
                it.putExtra("type","meeting");
                startActivity(it);
            }
        });
        // Refresh calls getrefrushData, which restarts at page 1. Load more calls getMoreData,
        // which asks for the next page.
        listview.setRefreshableAndLoadMoreable(true, true);
        listview.setOnRefreshAndLoadMoreListener(new DragListView.onRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh() {
                try {
                    getrefrushData();
                } catch (Exception e) {
                    MLog.e("yyg", "系统奔溃了");
                    e.printStackTrace();
                    UploadLogTools.uploadLogMessage(e, getActivity(), "MeetingPlacesFragment-刷新", "MeetingPlacesFragment-刷新");
                }
            }

            @Override
            public void onLoadMore() {
                try {
                    getMoreData();
                } catch (Exception e) {
                    MLog.e("yyg", "系统奔溃了");
                    e.printStackTrace();
                    UploadLogTools.uploadLogMessage(e, getActivity(), "MeetingPlacesFragment-加载更多", "MeetingPlacesFragment-加载更多");
                }
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's position counts header views, while dataList does not. For example,
                // with one header view a tap at position 3 gives i = 2 and opens dataList.get(2).
                // That index is also passed on as "position".
                int i = position - listview.getHeaderViewsCount();
                Intent intent = new Intent(
                        getActivity(), MeetingPlaceInfoActivity.class);
                intent.putExtra("point_id",
                        dataList.get(i).getPoint_id());
                intent.putExtra("position", i);
                startActivity(intent);
            }
        });
        // 第一个RadioButton
        radioButtonOne.setOnClickListener(new View.OnClickListener() {

            // For the district tab: if any menu is open it is closed first. If the open menu
            // belonged to another tab, the district menu is opened in its place; if it was this
            // tab, the menu stays closed. If no menu was open, the district menu opens.
            @Override
            public void onClick(View v) {
                try {
                    if (isopen) {
                        closeCondcationView();
                        // Switching tabs: the close above already unchecked every tab and emptied
                        // the container, so the new menu is inflated fresh and only this tab is
                        // checked again.
                        if (select != Select.one) {
                            openCondcationView();
                            select = Select.one;
                            showConditionMenuOne();
                            radioButtonOne.setChecked(true);
                        } else {
                            // The same tab was tapped again, so it acts as a toggle: the menu
                            // stays closed and the tab stays unchecked.
                            radioButtonOne.setChecked(false);
                        }
                    } else {
                        openCondcationView();
                        select = Select.one;
                        showConditionMenuOne();
                        radioButtonOne.setChecked(true);
                    }
                } catch (Exception e) {
                    MLog.e("yyg", "系统奔溃了");
                    e.printStackTrace();
                    UploadLogTools.uploadLogMessage(e, getActivity(), "MeetingPlacesFragment-OnClick", "MeetingPlacesFragment-OnClick");
                }
            }
        });
        // 第二个RadioButton
        radioButtonTwo.setOnClickListener(new View.OnClickListener() {

            // Same toggle and switch rules as the district tab, but with the type menu.
            @Override
            public void onClick(View v) {
                try {
                    if (isopen) {
                        closeCondcationView();
                        if (select != Select.two) {
                            openCondcationView();
                            select = Select.two;
                            showConditionMenuTwo();
                            radioButtonTwo.setChecked(true);
                        } else {
                            radioButtonTwo.setChecked(false);
                        }
                    } else {
                        openCondcationView();
                        select = Select.two;
                        showConditionMenuTwo();
                        radioButtonTwo.setChecked(true);
                    }
                } catch (Exception e) {
                    MLog.e("yyg", "系统奔溃了");
                    e.printStackTrace();
                    UploadLogTools.uploadLogMessage(e, getActivity(), "MeetingPlacesFragment-OnClick", "MeetingPlacesFragment-OnClick");
                }
            }
        });
        // 第三个RadioButton
        radioButtonThree.setOnClickListener(new View.OnClickListener() {

            // Same toggle and switch rules as the district tab, but with the distance menu.
            @Override
            public void onClick(View v) {
                try {
                    if (isopen) {
                        closeCondcationView();
                        if (select != Select.three) {
                            openCondcationView();
                            select = Select.three;
                            showConditionMenuThree();
                            radioButtonThree.setChecked(true);
                        } else {
                            radioButtonThree.setChecked(false);
                        }
                    } else {
                        openCondcationView();
                        select = Select.three;
                        showConditionMenuThree();
                        radioButtonThree.setChecked(true);
                    }
                } catch (Exception e) {
                    MLog.e("yyg", "系统奔溃了");
                    e.printStackTrace();
                    UploadLogTools.uploadLogMessage(e, getActivity(), "MeetingPlacesFragment-OnClick", "MeetingPlacesFragment-OnClick");
                }
            }
        });
        // 第四个RadioButton
        radioButtonFour.setOnClickListener(new View.OnClickListener() {

            // Same toggle and switch rules as the district tab, but with the sort menu.
            @Override
            public void onClick(View v) {
                try {
                    if (isopen) {
                        closeCondcationView();
                        if (select != Select.four) {
                            openCondcationView();
                            select = Select.four;
                            showConditionMenuFour();
                            radioButtonFour.setChecked(true);
                        } else {
                            radioButtonFour.setChecked(false);
                        }
                    } else {
                        openCondcationView();
                        select = Select.four;
                        showConditionMenuFour();
                        radioButtonFour.setChecked(true);
                    }
                } catch (Exception e) {
                    MLog.e("yyg", "系统奔溃了");
                    e.printStackTrace();
                    UploadLogTools.uploadLogMessage(e, getActivity(), "MeetingPlacesFragment-OnClick", "MeetingPlacesFragment-OnClick");
                }
            }
        });

        // A touch on the area outside the menu content closes the menu. Returning true consumes
        // the touch, so it does not reach the views underneath.
        conditionTouchviewView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    closeCondcationView();
                } catch (Exception e) {
                    MLog.e("yyg", "系统奔溃了");
                    e.printStackTrace();
                    UploadLogTools.uploadLogMessage(e, getActivity(), "MeetingPlacesFragment-OnClick", "MeetingPlacesFragment-OnClick");
                }
                return true;
            }
        });
        selectCityView.setOnClickListener(new View.OnClickListener() {// 选择城市

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(
                        getActivity(), SelectCityActivity.class);
                // Uses request code 100, the same code onActivityResult checks. The list itself is
                // reloaded when the city_id preference changes, through onSharedPreferenceChanged
                // or onResume.
                getActivity().startActivityForResult(intent, 100);
            }
        });
    }

   /**
    * Fills the list from the cached response file, on the first call only. When the cached "code"
    * is "2", an empty list is used and the screen is cleared. Otherwise the "data" part is decoded
    * with Gson. For example, a cached page_num of 3 with page 1 leaves load more enabled, while a
    * page_num of 1 marks the list as having no more pages.
    */
   @Override
    protected void fillCacheData() throws Exception {
           MLog.e("", "================fillCacheData===================>>>");
        if (isFirst) {
            isFirst = false;
            String result = FileHelper.getStringFromFile(Constants.SDFilePath, "requestAllMeetingPlaces");
            if (result != null) {
                ListResult listResult = new ListResult();
                if ("2".equals(JsonUtils.getFiledData(result, "code"))) {
                    List<ActivityListItem> list = new ArrayList<ActivityListItem>();
                    listResult.setData(list);
                } else {
                    listResult.parse(result);
                    String dataStr = JsonUtils.getSuccessData(result, "data");
                    // The anonymous TypeToken subclass keeps the generic type
                    // List<MeetingPlaceListItem>, which Gson needs to build typed items rather
                    // than plain maps.
                    Type type = new TypeToken<List<MeetingPlaceListItem>>() {
                    }.getType();
                    Gson gson = new MyGsonBuilder().createGson();
                    List<MeetingPlaceListItem> list = gson.fromJson(dataStr, type);
                    listResult.setData(list);

                }
                List<MeetingPlaceListItem> tempList = (List<MeetingPlaceListItem>) listResult.getData();
                // Replaces the contents instead of swapping in a new list, because the adapter
                // holds this same list object.
                dataList.clear();
                dataList.addAll(tempList);

                adapter.notifyDataSetChanged();
                if (listResult.getPage_num() > this.page) {
                    listview.completeLoadMore();
                } else {
                    listview.noMore();
                }
            }
        }
    }

    // /////////////////////////////以下是显示条件用的方法///////////////////////////////////

    protected void showConditionMenuOne() throws Exception {
        // Builds the district menu. Districts are on the left and the chosen district's streets on
        // the right. A new layout is inflated on each call, and closeCondcationView removes it
        // again, so the container holds at most the one menu just added.
        conditionLayoutview.setVisibility(View.VISIBLE);
        // 往容器里面添加子布局
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.view_condition_commen_list, null);
        ListView listViewd = (ListView) view.findViewById(R.id.listview_lv);
        listViewd.setAdapter(districtsAdapter);
        listViewd.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    // Picking a district stores its id, highlights the row, names the tab after it
                    // and loads that district's streets into the right list. It also clears any
                    // earlier street choice, so a street from another district is never sent.
                    district_id = districtsList.get(position)
                            .getDistrict_id();
                    districtsAdapter.setSelectPos(position);
                    radioButtonOne.setText(districtsList.get(position).getDistrict_name());// 选择相应的条件
                    streetList.clear();
                    if (districtsList.get(position).getStreet() != null && districtsList.get(position).getStreet().size() > 0) {
                        streetList.addAll(districtsList.get(position)
                                .getStreet());
                    }
                    streetAdapter.notifyDataSetChanged();
                    streetAdapter.setSelectPos(-1);
                    street_id = "0";
                    // A district without streets is final, so the list reloads and the menu closes
                    // right away. For example, a district with 4 streets keeps the menu open, and
                    // the reload waits for a street to be picked.
                    if (!(districtsList.get(position).getStreet() != null && districtsList.get(position).getStreet().size() > 0)) {//如果没有子区域
                        getrefrushData();// 请求新数据
                        closeCondcationView();// 关闭
                    }
                } catch (Exception e) {
                    MLog.e("yyg", "系统奔溃了");
                    e.printStackTrace();
                    UploadLogTools.uploadLogMessage(e, getActivity(), "MeetingPlacesFragment-OnClick", "MeetingPlacesFragment-OnClick");
                }
            }
        });

        ListView listViews = (ListView) view
                .findViewById(R.id.listview_street_lv);
        // Only this menu uses the street list. The other menus leave it as the layout defines it.
        listViews.setVisibility(View.VISIBLE);// 街道条件可见
        listViews.setAdapter(streetAdapter);
        listViews.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    // A street is picked after its district, so the request carries both
                    // district_id and the street's area id.
                    street_id = streetList.get(position).getArea_id();
                    streetAdapter.setSelectPos(position);
                    getrefrushData();// 请求新数据

                    closeCondcationView();
                } catch (Exception e) {
                    MLog.e("yyg", "系统奔溃了");
                    e.printStackTrace();
                    UploadLogTools.uploadLogMessage(e, getActivity(), "MeetingPlacesFragment-OnClick", "MeetingPlacesFragment-OnClick");
                }
            }
        });

        // Added after openCondcationView has made the overlay visible, so the content appears
        // inside the container that is sliding in.
        conditionContentContainer.addView(view);
    }

    protected void showConditionMenuTwo() throws Exception {
        // Builds the type menu. Picking a type stores its id, highlights the row, names the tab
        // after it, reloads page 1 and closes the menu.
        conditionLayoutview.setVisibility(View.VISIBLE);
        // 往容器里面添加子布局
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.view_condition_commen_list, null);
        ListView listView = (ListView) view.findViewById(R.id.listview_lv);
        listView.setAdapter(typeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    // 选择相应的条件
                    type_id = typeList.get(position).getType_id();
                    typeAdapter.setSelectPos(position);
                    radioButtonTwo.setText(typeList.get(position).getType_name());// 选择相应的条件

                    getrefrushData();// 请求新数据

                    closeCondcationView();
                } catch (Exception e) {
                    MLog.e("yyg", "系统奔溃了");
                    e.printStackTrace();
                    UploadLogTools.uploadLogMessage(e, getActivity(), "MeetingPlacesFragment-OnClick", "MeetingPlacesFragment-OnClick");
                }
            }
        });
        conditionContentContainer.addView(view);
    }

    protected void showConditionMenuThree() throws Exception {
        // Builds the distance menu. It follows the type menu's flow, but with distance ids and
        // names. Its catch block only logs the error.
        conditionLayoutview.setVisibility(View.VISIBLE);
        // 往容器里面添加子布局
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.view_condition_commen_list, null);
        ListView listView = (ListView) view.findViewById(R.id.listview_lv);
        listView.setAdapter(distanceAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    // 选择相应的条件
                    distance_id = distanceList.get(position).getDis_id();
                    distanceAdapter.setSelectPos(position);
                    radioButtonThree.setText(distanceList.get(position)
                            .getDis_name());// 选择相应的条件

                    getrefrushData();// 请求新数据

                    closeCondcationView();
                } catch (Exception e) {
                    e.printStackTrace();
                    MLog.e("yyg", "----------系统奔溃了----->");
                }
            }
        });
        conditionContentContainer.addView(view);
    }

    protected void showConditionMenuFour() throws Exception {
        // Builds the sort menu. It follows the type menu's flow, but with sort ids and names.
        conditionLayoutview.setVisibility(View.VISIBLE);
        // 往容器里面添加子布局
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.view_condition_commen_list, null);
        ListView listView = (ListView) view.findViewById(R.id.listview_lv);
        listView.setAdapter(sortAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    // 选择相应的条件
                    sort_id = sortList.get(position).getSort_id();
                    sortAdapter.setSelectPos(position);
                    radioButtonFour.setText(sortList.get(position)
                            .getSort_name());// 选择相应的条件
                    getrefrushData();// 请求新数据
                    closeCondcationView();
                } catch (Exception e) {
                    MLog.e("yyg", "系统奔溃了");
                    e.printStackTrace();
                    UploadLogTools.uploadLogMessage(e, getActivity(), "MeetingPlacesFragment-OnClick", "MeetingPlacesFragment-OnClick");
                }
            }
        });
        conditionContentContainer.addView(view);
    }

    // ==================以下是开关动画===================

    private void closeCondcationView() throws Exception {
        // Skipped while a menu animation is running. The tabs are unchecked and the content is
        // removed before the slide starts, so the exit slide moves an empty container.
        if (!isAniming) {
            radioButtonOne.setChecked(false);
            radioButtonTwo.setChecked(false);
            radioButtonThree.setChecked(false);
            radioButtonFour.setChecked(false);
            conditionContentContainer.removeAllViews();
            isopen = false;
            conditionContentContainer.startAnimation(exitAnimation);
            // At the end of the slide, clearAnimation drops the held end position, and the whole
            // overlay becomes GONE, which also removes the touch area outside the menu.
            exitAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    isAniming = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isAniming = false;
                    conditionContentContainer.clearAnimation();
                    // The overlay is hidden only once the slide has finished, so the upward
                    // movement stays visible.
                    conditionLayoutview.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Skipped while a menu animation is running. The overlay is made visible before the slide, so
     * the container can draw while it moves down.
     */
    private void openCondcationView() throws Exception {
        if (!isAniming) {
            isopen = true;
            conditionLayoutview.setVisibility(View.VISIBLE);
            conditionContentContainer.startAnimation(enterAnimation);
            enterAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    isAniming = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Clearing the animation when it ends leaves the container at its normal
                    // layout place.
                    conditionContentContainer.clearAnimation();
                    isAniming = false;
                }
            });
        }
    }

    // ===============加载数据的方法=============
    @Override
    public void handleActionError(String actionName, Object object) {
       // Handles a failed request. A failed first refresh falls back to the cached file. A failed
       // load more gives back its page number. In all other cases the base class handles the
       // error, and both the refresh and load-more indicators are stopped.
       try{
           // meetingplace_refrush_index is still 0 only when no refresh has succeeded yet. For
           // example, starting offline shows the cached list, but after one successful refresh,
           // later failures just stop the spinner.
           if ("meetingplace_refrush".equals(actionName) && meetingplace_refrush_index == 0) {
               String meetingplaceRefrushCache = FileHelper.getStringFromFile(Constants.SDFilePath, "requestAllMeetingPlaces");
               // TextUtils.isEmpty treats both a null and an empty file content as missing, so no
               // parse is attempted on them.
               if (!TextUtils.isEmpty(meetingplaceRefrushCache)) {
                   ListResult listResult = new ListResult();
                   if ("2".equals(JsonUtils.getFiledData(meetingplaceRefrushCache, "code"))) {
                       List<ActivityListItem> list = new ArrayList<>();
                       listResult.setData(list);
                   } else {
                       listResult.parse(meetingplaceRefrushCache);
                       String dataStr = JsonUtils.getSuccessData(meetingplaceRefrushCache, "data");
                       Type type = new TypeToken<List<MeetingPlaceListItem>>() {
                       }.getType();
                       Gson gson = new MyGsonBuilder().createGson();
                       List<MeetingPlaceListItem> list = gson.fromJson(dataStr, type);
                       listResult.setData(list);
                   }
                   loadMeetingplaceRefrushData(listResult);
               } else {
                   MLog.e("yyg", "加载聚点的缓存数据位空");
                   listview.completeRefresh();
               }
           } else {
               if ("meetingplace_more".equals(actionName)) {
                   // Undoes the increment made in getMoreData, so a retry asks for the same page.
                   // For example, with page 2 loaded, a failed request for 3 sets page back to 2,
                   // and the next load more asks for 3 again.
                   page--;
               }
               super.handleActionError(actionName, object);
               listview.completeRefresh();
               listview.completeLoadMore();
           }
       }catch (Exception e){
           MLog.e("yyg", "系统奔溃了");
           e.printStackTrace();
           UploadLogTools.uploadLogMessage(e, getActivity(), "MeetingPlacesFragment-OnClick","MeetingPlacesFragment-OnClick");
       }
    }

    @Override
    public void handleActionSuccess(String actionName, Object object) {
        // On success, a refresh replaces the list, and a load more appends a page. A "cityinfro"
        // response rebuilds every condition list.
        super.handleActionSuccess(actionName, object);
        try{
            if ("meetingplace_refrush".equals(actionName)) {
                MLog.i("ssss", "刷新据点");
                // Counting the success stops the cache fallback in handleActionError from applying
                // to later refresh failures.
                meetingplace_refrush_index++;
                loadMeetingplaceRefrushData(object);
            } else if ("meetingplace_more".equals(actionName)) {
                ListResult listResult = (ListResult) object;
                if (listResult != null && listResult.getData() != null) {
                    List<MeetingPlaceListItem> tempList = (List<MeetingPlaceListItem>) listResult.getData();
                    dataList.addAll(tempList);
                    listview.completeRefresh();
                    MLog.e("yyg_meet", "加载更多:" + listResult.getPage_num() + "  页:" + page);
                    // For example, page_num 5 with page 3 keeps load more enabled, while page_num
                    // 5 with page 5 marks the end.
                    if (listResult.getPage_num() > this.page) {
                        listview.completeLoadMore();
                    } else {
                        listview.noMore();
                    }

                    adapter.notifyDataSetChanged();
                }
            } else if ("cityinfro".equals(actionName)) {
                MeetingPlacesCondition ac = (MeetingPlacesCondition) object;
                if (ac != null) {
                    // streetList is cleared and not refilled here. Streets come only from the
                    // district picked in the first menu.
                    districtsList.clear();
                    streetList.clear();
                    typeList.clear();
                    distanceList.clear();
                    sortList.clear();
                    if (ac.getTypes() != null) {
                        typeList.addAll(ac.getTypes());
                    }
                    if (ac.getDistance() != null) {
                        distanceList.addAll(ac.getDistance());
                    }
                    if (ac.getSort() != null) {
                        sortList.addAll(ac.getSort());
                    }
                    if (ac.getDistricts() != null) {
                        districtsList.addAll(ac.getDistricts());
                    }
                    // The new city's lists are a different set, so old highlights and ids are
                    // dropped. All five ids go back to "0".
                    districtsAdapter.setSelectPos(-1);
                    streetAdapter.setSelectPos(-1);
                    typeAdapter.setSelectPos(-1);
                    distanceAdapter.setSelectPos(-1);
                    sortAdapter.setSelectPos(-1);
                    sort_id = "0";
                    distance_id = "0";
                    type_id = "0";
                    street_id = "0";
                    district_id = "0";
                }
            }
        }catch (Exception e){
            MLog.e("yyg", "系统奔溃了");
            e.printStackTrace();
            UploadLogTools.uploadLogMessage(e, getActivity(), "MeetingPlacesFragment-OnClick", "MeetingPlacesFragment-OnClick");
        }

    }

    /**
     * Number of successful refreshes since the fragment was created. handleActionError reads it.
     */
    private int meetingplace_refrush_index = 0;
    /**
     * Applies a refresh result from the server or from the cache. With data, the list is shown and
     * refilled. Without data, the empty-state view replaces it. For example, page_num 1 right
     * after a refresh (page 1) marks the list as having no more pages.
     */
    private void loadMeetingplaceRefrushData(Object object) throws Exception {
        ListResult listResult = (ListResult) object;
        if (listResult != null && listResult.getData() != null) {
            List<MeetingPlaceListItem> tempList = (List<MeetingPlaceListItem>) listResult.getData();
            null_context_mark.setVisibility(View.GONE);
            listview.setVisibility(View.VISIBLE);
            dataList.clear();
            dataList.addAll(tempList);
            listview.completeRefresh();
            MLog.e("yyg_meet", "刷新:" + listResult.getPage_num() + "  页:" + page);
            if (listResult.getPage_num() > this.page) {
                listview.completeLoadMore();
            } else {
                listview.noMore();
            }
            // The new adapter wraps the same dataList that onUpdate and load more change.
            adapter = new MeetingPlacesListAdapter(getActivity(), dataList);
            listview.setAdapter(adapter);
        } else {
            null_context_mark.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);
        }
    }

    private void getrefrushData() throws Exception {
        // Every refresh starts again at page 1 with the current filter ids.
        page = 1;
        porvider.requestAllMeetingPlaces("", city_id,
                district_id, street_id, type_id, distance_id,
                sort_id, page, count, "meetingplace_refrush");
    }

    private void getMoreData() throws Exception {
        // Raised before the request, and lowered again in handleActionError if the request fails.
        page++;
        porvider.requestAllMeetingPlaces("", city_id,
                district_id, street_id, type_id, distance_id,
                sort_id, page, count, "meetingplace_more");
    }

    private void getMeetingPlacesCondition() throws Exception {
        // Reads city_id from preferences instead of the field. The city-change paths update the
        // field from that same preference first, so both hold the same id.
        porvider.requestMeetingPlacesCondition(
                PreferenceHelper.getString("city_id", "110100"), "cityinfro");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Views may not exist yet when this is called, so cityTV is null-checked before the label
        // is updated.
        super.setUserVisibleHint(isVisibleToUser);
        try {
            if (cityTV != null) {
                cityTV.setText(PreferenceHelper.getString("city_name", "北京"));

            }
        } catch (Exception e) {
            MLog.e("yyg", "------------系统奔溃了-------->");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the city label is updated here. Reloading data is handled by the preference and
        // onResume checks.
        if (requestCode == 100) {//选择城市返回
            try {
                if (resultCode == Activity.RESULT_OK) {
                    if (cityTV != null) {
                        cityTV.setText(PreferenceHelper.getString("city_name", "北京"));
                    }
                }
            } catch (Exception e) {
                MLog.e("yyg", "--------系统奔溃了--------->");
                e.printStackTrace();
            }

        }

    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        try {
            // Only "city_name" triggers this, but the check below compares city_id. A city_id
            // change with no name change is caught in onResume instead.
            if (key.equals("city_name")) {
                if (cityTV != null) {
                    cityTV.setText(PreferenceHelper.getString("city_name", "北京"));
                }
                // For example, a field of "110100" against a preference of another id resets
                // district, street and type. The list and the conditions are then requested for
                // the new city, and the "cityinfro" success handler also resets distance and sort.
                if (city_id != null && !city_id.equals(PreferenceHelper.getString("city_id", "110100"))) {
                    city_id = PreferenceHelper.getString("city_id", "110100");
                    district_id = "0";
                    street_id = "0";
                    type_id = "0";
                    getrefrushData();
                    getMeetingPlacesCondition();
                }
            }
        } catch (Exception e) {
            MLog.e("yyg", "系统奔溃了");
            e.printStackTrace();
            UploadLogTools.uploadLogMessage(e, getActivity(), "MeetingPlacesFragment-onSharedPreferenceChanged", "MeetingPlacesFragment-onSharedPreferenceChanged");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Catches a city change made while the screen was not shown, using the same rules as
            // onSharedPreferenceChanged.
            if (city_id != null && !city_id.equals(PreferenceHelper.getString("city_id", "110100"))) {
                city_id = PreferenceHelper.getString("city_id", "110100");
                district_id = "0";
                street_id = "0";
                type_id = "0";
                getrefrushData();
                getMeetingPlacesCondition();
            }
            // Applies the item edits made by onUpdate once, then clears the flag.
            if(is_update_adapter){
                adapter.notifyDataSetChanged();
                is_update_adapter=false;
            }
        } catch (Exception e) {
            MLog.e("yyg", "系统奔溃了");
            e.printStackTrace();
            UploadLogTools.uploadLogMessage(e, getActivity(), "MeetingPlacesFragment-OnClick", "MeetingPlacesFragment-OnClick");
        }
    }

    @Override
    public void onUpdate(String type, Object value,int position) {//取消或 收藏或同意对事件返回处理
        // Edits the item at position in place and only sets the flag. onResume then notifies the
        // adapter. Counts are kept as strings: a collect_count of "7" becomes "8" on "collect" and
        // "6" on "deletecollect". A count that is not a number, or a position outside dataList,
        // throws and lands in the catch. Any other type only sets the flag.
        try {
            is_update_adapter=true;
            MeetingPlaceListItem bean=dataList.get(position);
            if (type.equals("collect")) {
              int collectCount=  Integer.parseInt(bean.getCollect_count());
                bean.setCollect_count((collectCount+1)+"");
                bean.setIs_collect("1");
            } else if (type.equals("deletecollect")) {
                int collectCount=  Integer.parseInt(bean.getCollect_count());
                bean.setCollect_count((collectCount-1)+"");
                bean.setIs_collect("0");
            } else if (type.equals("agree")) {
                int agreeCount=  Integer.parseInt(bean.getAgree_count());
                bean.setAgree_count((agreeCount+1)+"");
                bean.setIs_agree("1");
            } else if (type.equals("deleteagree")) {
                int agreeCount=  Integer.parseInt(bean.getAgree_count());
                bean.setAgree_count((agreeCount-1)+"");
                bean.setIs_agree("0");
            }
        } catch (Exception e) {
            MLog.e("yyg", "系统奔溃了");
            e.printStackTrace();
            UploadLogTools.uploadLogMessage(e, getActivity(), "MeetingPlacesFragment-onUpdate", "MeetingPlacesFragment-onUpdate");
        }
    }



}
