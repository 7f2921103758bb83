/*
 * Shows a paged, pull-to-refresh list of events for the city stored in preferences, filtered by
 * district, street, type, time and sort ids that the user picks from four drop-down menus under
 * radio-button tabs. initData stores the city, registers for preference changes and asks the
 * provider for the first page and for the filter options. Every reply comes back through the
 * handleAction* callbacks, keyed by the action name given with the request. The page counter, the
 * filter id strings and the isopen/isAniming menu flags are shared by the tab handlers, the menu
 * item handlers and those callbacks. A change of city, seen either by the preference listener or
 * by onResume, resets the filters and reloads both the list and the options.
 */
package com.quaravel.app.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaravel.app.Constants;
import com.quaravel.app.R;
import com.quaravel.app.activity.BaseActivity;
import com.quaravel.app.adapter.ActivityConditionDistrictsAdapter;
import com.quaravel.app.adapter.AllActivitesListAdapter;
import com.quaravel.app.adapter.ConditionSortAdapter;
import com.quaravel.app.adapter.ConditionStreetAdapter;
import com.quaravel.app.adapter.ConditionTimeAdapter;
import com.quaravel.app.adapter.ConditionTypeAdapter;
import com.quaravel.app.core.MyGsonBuilder;
import com.quaravel.app.customview.DragListView;
import com.quaravel.app.models.ConditionDistricts;
import com.quaravel.app.models.ConditionSort;
import com.quaravel.app.models.ConditionTime;
import com.quaravel.app.models.ListResult;
import com.quaravel.app.models.Street;
import com.quaravel.app.models.ActivityCondition;
import com.quaravel.app.models.juba.activity.ActivityListItem;
import com.quaravel.app.models.juba.activity.ConditionType;
import com.quaravel.app.pay.UploadLogTools;
import com.quaravel.app.requestporvider.RequestActivityPorvider;
import com.quaravel.app.ui.juba.activity.activity.ActivityInfoActivity;
import com.quaravel.app.utils.FileHelper;
import com.quaravel.app.utils.JsonUtils;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.PreferenceHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AllActivitiesFragment extends BaseFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Records which tab the open menu belongs to, so a tab handler can tell a tap on the same tab
     * (close only) from a tap on another tab (close, then open that tab's menu).
     */
    private enum Select {
        one, two, three, four
    }

    private DragListView listview;
    private RadioButton radioButtonOne, radioButtonTwo, radioButtonThree, radioButtonFour;
    private View conditionLayoutview, conditionTouchviewView;
    private FrameLayout conditionContentContainer;
    private AllActivitesListAdapter adapter;
    /**
     * Filled in place (cleared, then added to) and never reassigned; each change is followed by
     * notifyDataSetChanged on the list adapter.
     */
    private List<ActivityListItem> dataList = new ArrayList<>();

    /**
     * isAniming is true only between an animation's start and end callbacks, and open and close
     * both do nothing while it is set; isopen becomes true in openCondcationView and false in
     * closeCondcationView.
     */
    private boolean isAniming = false;
    private boolean isopen = false;

    /**
     * page is 1-based. It is reset to 1 on refresh, raised before each load-more and lowered again
     * when a load-more fails; count is the page size sent with every list request.
     */
    private int page = 1;
    private final int count = 20;
    /**
     * Filled from the "cityinfro" reply, except streetList, which is refilled from the streets of
     * whichever district is picked.
     */
    private List<ConditionDistricts> districtsList = new ArrayList<>();
    private List<Street> streetList = new ArrayList<>();
    private List<ConditionType> typeList = new ArrayList<>();
    private List<ConditionTime> timeList = new ArrayList<>();
    private List<ConditionSort> sortList = new ArrayList<>();

    /**
     * Each filter id starts at "0", and "0" is the value every filter is reset to when the city
     * changes or new options arrive.
     */
    private String city_id = "", district_id = "0", street_id = "0", type_id = "0", time_id = "0", sort_id = "0";
    private Animation enterAnimation, exitAnimation;
    private ActivityConditionDistrictsAdapter districtsAdapter;
    private ConditionStreetAdapter streetAdapter;
    private ConditionTypeAdapter typeAdapter;
    private ConditionTimeAdapter timeAdapter;
    private ConditionSortAdapter sortAdapter;
    private RequestActivityPorvider porvider;
    private LinearLayout all_activity_select;
    private Select select;
    private String tag = "";//判断活动列表是否为推荐活动过来
    private LinearLayout null_context_mark = null;

    private int deviceWidth = 0;
    private int deviceHeight = 0;
    /**
     * Cleared before the cache is read, so a failed read is not tried again by this instance.
     */
    boolean isFirst = true;//判断是不是第一次加载数据

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_allactivity, container, false);
    }

    @Override
    public void initViewFromXML() throws Exception {
        listview = (DragListView) getView().findViewById(R.id.allactivity_listview);
        listview.setType(1);
        radioButtonOne = (RadioButton) getView().findViewById(R.id.allactivity_toptab_1);
        radioButtonTwo = (RadioButton) getView().findViewById(R.id.allactivity_toptab_2);
        radioButtonThree = (RadioButton) getView().findViewById(R.id.allactivity_toptab_3);
        radioButtonFour = (RadioButton) getView().findViewById(R.id.allactivity_toptab_4);

        conditionLayoutview = getView().findViewById(R.id.condition_layoutview);
        conditionTouchviewView = getView().findViewById(R.id.condition_touchview_view);
        conditionContentContainer = (FrameLayout) getView().findViewById(R.id.condition_content_container);
        null_context_mark = (LinearLayout) getView().findViewById(R.id.null_context_mark);
        all_activity_select = (LinearLayout) getView().findViewById(R.id.all_activity_select);
        // tag is read from the arguments in initData, so the filter bar is hidden only if that has
        // already run; both branches turn on refresh and load-more the same way.
        if (tag.equals("tuiJianActivity")) {
            all_activity_select.setVisibility(View.GONE);
            listview.setRefreshableAndLoadMoreable(true, true);
        } else {
            listview.setRefreshableAndLoadMoreable(true, true);
        }

    }

    @Override
    public void initData() throws Exception {

        tag = getArguments().getString("tag");
        // Kept as a snapshot, so onResume and the preference listener can tell a real change of
        // city; "110100" is the same default used by every city lookup in this class.
        city_id = PreferenceHelper.getString("city_id", "110100");
        // Lets onSharedPreferenceChanged reload the list and the options when another screen
        // writes a new city_id.
        PreferenceHelper.registerOnPrefChangeListener(this);
        porvider = new RequestActivityPorvider(getActivity(), this);
        // Sends the first-page request and the filter-option request; their replies come back as
        // "allactivity_refrush" and "cityinfro" in handleActionSuccess.
        getrefrushData();
        getActivityCondition();
        //获取高和宽
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        deviceHeight = display.getHeight();
        deviceWidth = display.getWidth();
        adapter = new AllActivitesListAdapter(getActivity(), dataList, tag, deviceHeight, deviceWidth);
        // Offsets are fractions of the container's own height: entering slides from -1 (one full
        // height above) to 0, and exiting slides from 0 to -1. fillAfter keeps the end position
        // until clearAnimation is called in the end callbacks.
        enterAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1,
                Animation.RELATIVE_TO_SELF, 0);
        enterAnimation.setDuration(300);
        enterAnimation.setFillAfter(true);
        exitAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1);
        exitAnimation.setDuration(300);
        exitAnimation.setFillAfter(true);

        // Each adapter is created once here, so a menu that is inflated again on every open reuses
        // the same adapter and keeps its highlighted row.
        districtsAdapter = new ActivityConditionDistrictsAdapter(getActivity(), districtsList);
        streetAdapter = new ConditionStreetAdapter(getActivity(), streetList, 1);
        typeAdapter = new ConditionTypeAdapter(getActivity(), typeList);
        timeAdapter = new ConditionTimeAdapter(getActivity(), timeList);
        sortAdapter = new ConditionSortAdapter(getActivity(), sortList);

    }

    @Override
    public void fillView() throws Exception {
        // Needs adapter, which is built in initData, so initData must run before this.
        listview.setAdapter(adapter);
    }

    @Override
    protected void fillCacheData() throws Exception {
        // 从SD卡上缓存数据
        if (isFirst) {
            isFirst=false;
            try {
                // Reads a saved list response. A "code" of "2" is treated as an empty list; any
                // other response has its paging parsed by ListResult and its "data" array parsed
                // by Gson into items.
                String result = FileHelper.getStringFromFile(Constants.SDFilePath, "requestAllActivitys");
                if (result != null) {
                    ListResult listResult = new ListResult();
                    if ("2".equals(JsonUtils.getFiledData(result, "code"))) {
                        List<ActivityListItem> list = new ArrayList<>();
                        listResult.setData(list);
                    } else {
                        listResult.parse(result);
                        String dataStr = JsonUtils.getSuccessData(result, "data");
                        Type type = new TypeToken<List<ActivityListItem>>() {
                        }.getType();

                        Gson gson = new MyGsonBuilder().createGson();
                        List<ActivityListItem> list = gson.fromJson(dataStr, type);
                        listResult.setData(list);
                    }
                    // Replaces the shown items with the cached ones. Any exception, including a
                    // malformed cache, is printed and swallowed, so the list just stays as it was.
                    List<ActivityListItem> tempList = (List<ActivityListItem>) listResult.getData();
                    dataList.clear();
                    dataList.addAll(tempList);
                    adapter.notifyDataSetChanged();
                    // page is still 1 here unless it has changed. With page_num 3 the list keeps
                    // load-more enabled; with page_num 1 it shows no-more.
                    if (listResult.getPage_num() > page) {
                        listview.completeLoadMore();
                    } else {
                        listview.noMore();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initListener() throws Exception {

        // 刷新和加载更多的监听器
        listview.setOnRefreshAndLoadMoreListener(new DragListView.onRefreshAndLoadMoreListener() {
            @Override
            public void onRefresh() {
                try {
                    getrefrushData();
                } catch (Exception e) {
                    MLog.e("ph", "initListener 里面 onRefresh 出错" + e.toString());
                }
            }

            @Override
            public void onLoadMore() {
                try {
                    getMoreData();
                } catch (Exception e) {
                    MLog.e("ph", "initListener 里面 getMoreData 出错" + e.toString());
                }
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ListView positions count header rows; with one header, a tap on the first item
                // arrives as 1 and becomes index 0 here.
                position = position - listview.getHeaderViewsCount();
                // 点到列表头或尾部时忽略
                if (position < 0 || position >= dataList.size()) {
                    return;
                }
                Intent intent = new Intent(getActivity(), ActivityInfoActivity.class);
                // Request code 0 and the position extra are read back in onActivityResult to
                // update this row's counts.
                intent.putExtra("activity_id", dataList.get(position).getActivity_id());
                intent.putExtra("position", position);
                startActivityForResult(intent,0);
            }
        });
        // When a menu is open it is closed first; if it belonged to another tab, this tab's menu
        // is then opened. A second tap on the same tab only closes the menu and leaves the tab
        // unchecked. closeCondcationView unchecks every tab, so the setChecked calls here run
        // after it.
        radioButtonOne.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                try {
                    if (isopen) {
                        closeCondcationView();
                        if (select != Select.one) {
                            openCondcationView();
                            select = Select.one;
                            showConditionMenuOne();
                            radioButtonOne.setChecked(true);
                        } else {
                            radioButtonOne.setChecked(false);
                        }
                    } else {
                        openCondcationView();
                        select = Select.one;
                        showConditionMenuOne();
                        radioButtonOne.setChecked(true);
                    }
                } catch (Exception e) {
                    MLog.e("ph", "点 radioButtonOne 出错" + e.toString());
                }

            }
        });
        // Same toggle as tab one, for the type menu.
        radioButtonTwo.setOnClickListener(new View.OnClickListener() {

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
                    MLog.e("ph", "点 radioButtonTwo 出错" + e.toString());
                }

            }
        });
        // Same toggle as tab one, for the time menu.
        radioButtonThree.setOnClickListener(new View.OnClickListener() {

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
                    MLog.e("ph", "点 radioButtonThree 出错" + e.toString());
                }
            }
        });
        // Same toggle as tab one, for the sort menu.
        radioButtonFour.setOnClickListener(new View.OnClickListener() {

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
                    MLog.e("ph", "点 radioButtonThree 出错" + e.toString());
                }
            }
        });
        // Any touch on the area outside the menu closes it; returning true consumes the event, so
        // it does not reach the views underneath.
        conditionTouchviewView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    closeCondcationView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

    }

    /**
     * Builds the two-pane district and street menu and adds it to the container. The menu view is
     * inflated with no parent, so the root attributes of its layout are dropped and addView gives
     * it the container's default layout params.
     */
    protected void showConditionMenuOne() throws Exception {
        conditionLayoutview.setVisibility(View.VISIBLE);
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_condition_districts_list, null);

        final ListView listViewd = (ListView) view.findViewById(R.id.listview_districts_lv);

        listViewd.setAdapter(districtsAdapter);
        MLog.i("ssss", "城市列表： " + districtsList.toString());
        listViewd.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Picking a district sets district_id and the tab title, replaces streetList with
                // that district's streets, and resets street_id to "0" with no street highlighted.
                district_id = districtsList.get(position).getDistrict_id();
                districtsAdapter.setSelectPos(position);
                radioButtonOne.setText(districtsList.get(position).getDistrict_name());
                streetList.clear();
                if (districtsList.get(position).getStreet() != null && districtsList.get(position).getStreet().size() > 0) {
                    streetList.addAll(districtsList.get(position).getStreet());
                }
                streetAdapter.notifyDataSetChanged();
                streetAdapter.setSelectPos(-1);
                street_id = "0";
                // A district with no streets has nothing more to choose, so the list reloads and
                // the menu closes at once; otherwise the menu stays open for a street pick.
                if (districtsList.get(position).getStreet() == null || districtsList.get(position).getStreet().size() <= 0) {
                    try {
                        getrefrushData();
                        closeCondcationView();
                    } catch (Exception e) {
                        MLog.e("ph", "showConditionMenuOne 出错" + e.toString());
                    }
                }
            }
        });

        ListView listViews = (ListView) view.findViewById(R.id.listview_street_lv);
        listViews.setVisibility(View.VISIBLE);
        listViews.setAdapter(streetAdapter);
        listViews.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a street keeps the district already chosen and reloads the list with
                // both ids.
                street_id = streetList.get(position).getArea_id();
                MLog.i("ssss", "街道ID:" + street_id);
                streetAdapter.setSelectPos(position);

                try {
                    getrefrushData();
                    closeCondcationView();
                } catch (Exception e) {
                    MLog.e("ph", "街道 出错" + e.toString());
                }
            }
        });

        // The container holds only this menu, because closeCondcationView removes all of its views
        // before the next menu is added.
        conditionContentContainer.addView(view);
    }

    /**
     * Single-list menu for event types. A pick sets type_id and the tab title, reloads the list
     * and closes the menu; an error is logged and uploaded, not thrown.
     */
    protected void showConditionMenuTwo() throws Exception {
        conditionLayoutview.setVisibility(View.VISIBLE);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_condition_commen_list, null);
        ListView listView = (ListView) view.findViewById(R.id.listview_lv);
        listView.setAdapter(typeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    type_id = typeList.get(position).getType_id();
                    typeAdapter.setSelectPos(position);
                    radioButtonTwo.setText(typeList.get(position).getType_name());
                    getrefrushData();
                    closeCondcationView();
                } catch (Exception e) {
                    MLog.e("yyg", "系统奔溃了");
                    e.printStackTrace();
                    UploadLogTools.uploadLogMessage(e, getActivity(), "AllActivitiesFragment-listclick","AllActivitiesFragment-listclick");
                }

            }
        });
        conditionContentContainer.addView(view);
    }

    /**
     * Same single-list pattern as the type menu, for time_id.
     */
    protected void showConditionMenuThree() throws Exception {
        conditionLayoutview.setVisibility(View.VISIBLE);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_condition_commen_list, null);
        ListView listView = (ListView) view.findViewById(R.id.listview_lv);
        listView.setAdapter(timeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try {
                    time_id = timeList.get(position).getTime_id();
                    timeAdapter.setSelectPos(position);
                    radioButtonThree.setText(timeList.get(position).getTime_name());
                    getrefrushData();
                    closeCondcationView();
                } catch (Exception e) {
                    MLog.e("yyg", "系统奔溃了");
                    e.printStackTrace();
                    UploadLogTools.uploadLogMessage(e, getActivity(), "AllActivitiesFragment-listclick","AllActivitiesFragment-listclick");
                }
            }
        });
        conditionContentContainer.addView(view);
    }

    /**
     * Same single-list pattern as the type menu, for sort_id.
     */
    protected void showConditionMenuFour() throws Exception {
        conditionLayoutview.setVisibility(View.VISIBLE);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_condition_commen_list, null);
        ListView listView = (ListView) view.findViewById(R.id.listview_lv);
        listView.setAdapter(sortAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try {
                    sort_id = sortList.get(position).getSort_id();
                    sortAdapter.setSelectPos(position);
                    radioButtonFour.setText(sortList.get(position).getSort_name());
                    getrefrushData();
                    closeCondcationView();
                } catch (Exception e) {
                    MLog.e("yyg", "系统奔溃了");
                    e.printStackTrace();
                    UploadLogTools.uploadLogMessage(e, getActivity(), "AllActivitiesFragment-listclick","AllActivitiesFragment-listclick");
                }
            }
        });
        conditionContentContainer.addView(view);
    }

    /**
     * Unchecks all tabs and removes the menu content right away, so the container slides up empty.
     * The overlay layout is hidden only when the 300 ms exit animation ends. While another
     * animation is running, the whole call is skipped.
     */
    private void closeCondcationView() throws Exception {
        if (!isAniming) {
            radioButtonOne.setChecked(false);
            radioButtonTwo.setChecked(false);
            radioButtonThree.setChecked(false);
            radioButtonFour.setChecked(false);
            conditionContentContainer.removeAllViews();
            isopen = false;

            conditionContentContainer.startAnimation(exitAnimation);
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
                    conditionLayoutview.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Shows the overlay and slides the container down; the caller then adds the menu content. This
     * too is skipped while an animation is running.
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
                    conditionContentContainer.clearAnimation();
                    isAniming = false;
                }
            });
        }
    }

    @Override
    public void handleActionError(String actionName, Object object) {

        super.handleActionError(actionName, object);
        try {
            if ("allactivity_more".equals(actionName) && page > 1) {
                page--;
            }
            listview.completeRefresh();
            listview.completeLoadMore();
        } catch (Exception e) {
            MLog.e("", "handleActionError 出错：" + e.toString());
        }
    }

    @Override
    public void handleActionStart(String actionName, Object object) {

        super.handleActionStart(actionName, object);
    }

    @Override
    public void handleActionFinish(String actionName, Object object) {
        super.handleActionFinish(actionName, object);
        try {
            // getActivity is null once the fragment is detached; the host is cast to BaseActivity
            // to close its progress dialog.
            if (getActivity() != null) {
                ((BaseActivity) getActivity()).dismissDialog();
            }
        } catch (Exception e) {
            MLog.e("", "handleActionFinish 出错：" + e.toString());
        }
    }

    @Override
    public void handleActionSuccess(String actionName, Object object) {
        super.handleActionSuccess(actionName, object);
        try {
            // A refresh replaces every item and hides the empty marker. A null result or null data
            // shows the empty marker and hides the list, leaving the old items in dataList.
            if ("allactivity_refrush".equals(actionName)) {
                // 下拉刷新
                ListResult listResult = (ListResult) object;
                if (listResult != null && listResult.getData() != null) {
                    List<ActivityListItem> tempList = (List<ActivityListItem>) listResult.getData();
                    dataList.clear();
                    null_context_mark.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                    dataList.addAll(tempList);
                    MLog.e("yyg", "allactivity_refrush  刷新完成   " + tempList.size());
                    listview.completeRefresh();
                    // More pages exist while the server's page count is greater than the current
                    // page. After the first page of four, load-more stays enabled; when page
                    // reaches 4, 4 > 4 is false and the list shows no-more.
                    if (listResult.getPage_num() > page) {
                        listview.completeLoadMore();
                    } else {
                        listview.noMore();
                    }

                    adapter.notifyDataSetChanged();
                } else {
                    null_context_mark.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                }
            } else if ("allactivity_more".equals(actionName)) {
                // 加载更多
                ListResult listResult = (ListResult) object;
                if (listResult != null && listResult.getData() != null) {
                    List<ActivityListItem> tempList = (List<ActivityListItem>) listResult.getData();
                    dataList.addAll(tempList);
                    listview.completeRefresh();
                    if (listResult.getPage_num() > page) {
                        listview.completeLoadMore();
                    } else {
                        listview.noMore();
                    }

                    adapter.notifyDataSetChanged();
                }

            } else if ("cityinfro".equals(actionName)) {
                // 获取到城市相关---- 【城市、商圈（街道）、类型、时间】
                ActivityCondition ac = (ActivityCondition) object;
                if (ac != null) {
                    districtsList.clear();
                    streetList.clear();
                    typeList.clear();
                    timeList.clear();
                    sortList.clear();
                    if (ac.getTypes() != null) {
                        typeList.addAll(ac.getTypes());
                    }
                    if (ac.getTimes() != null) {
                        timeList.addAll(ac.getTimes());
                    }
                    if (ac.getSort() != null) {
                        sortList.addAll(ac.getSort());
                    }
                    if (ac.getDistricts() != null) {
                        districtsList.addAll(ac.getDistricts());
                    }

                    // Clears every highlight and resets every filter id to "0", so later requests
                    // no longer use filters from the previous options.
                    districtsAdapter.setSelectPos(-1);
                    streetAdapter.setSelectPos(-1);
                    typeAdapter.setSelectPos(-1);
                    timeAdapter.setSelectPos(-1);
                    sortAdapter.setSelectPos(-1);
                    sort_id = "0";
                    time_id = "0";
                    type_id = "0";
                    street_id = "0";
                    district_id = "0";

                }
            }
        } catch (Exception e) {
            MLog.e("yyg", "系统奔溃了");
            e.printStackTrace();
            UploadLogTools.uploadLogMessage(e, getActivity(), "AllActivitiesFragment-handleActionSuccess","AllActivitiesFragment-handleActionSuccess");
        }

    }

    /**
     * 刷新数据
     *
     * @throws Exception
     */
    private void getrefrushData() throws Exception {
        // Always starts again from page 1 with the current filter ids. The city is read fresh from
        // preferences rather than from the city_id field.
        page = 1;
        MLog.i("ssss", "刷新数据--district_id: " + district_id + "street_id: " + street_id + "type_id: " + type_id + "time_id: " + time_id + "sort_id: "
                + sort_id + "count: " + count);
        porvider.requestAllActivitys(PreferenceHelper.getString("city_id", "110100"), district_id, street_id, type_id, time_id, sort_id,
                page, count, "0", "0", "allactivity_refrush");
    }

    /**
     * 加载更多
     *
     * @throws Exception
     */
    private void getMoreData() throws Exception {
        // page is raised before the request is sent; handleActionError lowers it again if the
        // request fails.
        page++;
        porvider.requestAllActivitys(PreferenceHelper.getString("city_id", "110100"), district_id, street_id, type_id, time_id, sort_id,
                page, count, "0", "0", "allactivity_more");
    }

    /**
     * 获取活动条件: --- 城市、商圈（街道）、类型、时间
     *
     * @throws Exception
     */
    private void getActivityCondition() throws Exception {
        // The reply is handled under "cityinfro", which replaces the menus and resets the filters.
        porvider.requestActivityCondition(PreferenceHelper.getString("city_id", "110100"), "cityinfro");
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences arg0, String arg1) {
        // 偏好值改变了 ---- 城市改变
        try {
            // Acts only for the "city_id" key and only when the value differs from the snapshot.
            // The snapshot is updated first, so onResume will later find no change and will not
            // reload a second time.
            if ("city_id".equals(arg1) && city_id != null && !city_id.equals(PreferenceHelper.getString("city_id", "110100"))) {
                city_id = PreferenceHelper.getString("city_id", "110100");
                // The filters are reset before the refresh, so the new city's first request does
                // not carry a district or street from the old city.
                district_id = street_id = type_id = time_id = sort_id = "0";
                getrefrushData();
                getActivityCondition();
            }
        } catch (Exception e) {
            MLog.e("yyg", "系统奔溃了");
            e.printStackTrace();
            UploadLogTools.uploadLogMessage(e, getActivity(), "AllActivitiesFragment-onSharedPreferenceChanged","AllActivitiesFragment-onSharedPreferenceChanged");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Same comparison as the preference listener, without resetting the filter ids first:
            // this refresh uses the current ids, and the "cityinfro" reply resets them afterwards.
            if (city_id != null && !city_id.equals(PreferenceHelper.getString("city_id", "110100"))) {
                city_id = PreferenceHelper.getString("city_id", "110100");
                getrefrushData();
                getActivityCondition();
            }
        } catch (Exception e) {
            MLog.e("yyg", "系统奔溃了");
            e.printStackTrace();
            UploadLogTools.uploadLogMessage(e, getActivity(), "AllActivitiesFragment-onResume","AllActivitiesFragment-onResume");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 from the details screen carries the row position (default 0) and the new
        // "collect" and "baoming" count strings, which are copied onto that item. Any exception is
        // printed and uploaded.
        if (requestCode == 0 && resultCode == 1) {
            try {
                int position = data.getIntExtra("position", 0);
                dataList.get(position).setCollect_count(data.getStringExtra("collect"));
                dataList.get(position).setApply_count(data.getStringExtra("baoming"));
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
                UploadLogTools.uploadLogMessage(e, getActivity(), "活动详情","onActivityResult");
            }
        }
    }
}
