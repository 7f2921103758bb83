/*
 * Shows the group screen: a header carousel of featured columns above a paged, pull-to-refresh
 * list of groups. Both parts are first filled from cached JSON files, then replaced by network
 * replies that arrive in handleActionSuccess keyed by action name. Those handlers share the page
 * counter, the columns list and group_list with the two adapters. A Handler advances the carousel
 * every few seconds while the fragment is resumed. Row callbacks open group details, member lists,
 * web pages or a join-request dialog that needs a logged-in user.
 */
package com.quaravel.app.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quaravel.app.Constants;
import com.quaravel.app.R;
import com.quaravel.app.activity.GroupDetailActivity;
import com.quaravel.app.activity.GroupUsersActivity;
import com.quaravel.app.activity.WebViewActivity;
import com.quaravel.app.adapter.GroupLvAdapter;
import com.quaravel.app.adapter.GroupViewPagerAdapter;
import com.quaravel.app.adapter.GroupViewPagerAdapter.onViewPagerItemClick2;
import com.quaravel.app.core.MyGsonBuilder;
import com.quaravel.app.customview.DragListView;
import com.quaravel.app.customview.DragListView.onRefreshAndLoadMoreListener;
import com.quaravel.app.customview.MyDialog;
import com.quaravel.app.customview.MyDialog.Builder;
import com.quaravel.app.customview.WrapContentHeightViewPager;
import com.quaravel.app.models.GpSpecialColumn;
import com.quaravel.app.models.GpSpecialColumn.Column;
import com.quaravel.app.models.GroupListViewBean;
import com.quaravel.app.models.GroupListViewBean.GroupShuoDatas.GroupShuoList;
import com.quaravel.app.models.ListResult;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.requestporvider.RequestActivityPorvider;
import com.quaravel.app.requestporvider.RequestPersonalInformationPorvider;
import com.quaravel.app.utils.FileHelper;
import com.quaravel.app.utils.JsonUtils;
import com.quaravel.app.utils.MLog;
import com.quaravel.app.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the carousel-click, row-action and list-item-click callbacks itself, so the adapters
 * and the list are all given this fragment as their listener.
 */
public class GroupFragment extends BaseFragment implements onViewPagerItemClick2, GroupLvAdapter.OnActItemClickListener, AdapterView.OnItemClickListener {
    /**
     * Carousel items, refilled in place with clear and addAll; initDots and updateIntroAndDot read
     * it directly.
     */
    private List<GpSpecialColumn.Column> columns = new ArrayList<GpSpecialColumn.Column>();
    private WrapContentHeightViewPager vp_group;
    private DragListView lv_group;
    private LinearLayout mDotLayout;
    private TextView mIntroTv, pnum_tv;
    private GroupViewPagerAdapter groupViewPagerAdapter;
    private String cityId = "";
    /**
     * 1-based page last requested. Load-more raises it before the request, and it is lowered again
     * when that page comes back null, empty or with an error.
     */
    private int page = 1;
    /**
     * Page size. A reply shorter than this marks the end of the list, and onResume multiplies it
     * by page to reload every row already shown.
     */
    private int count = 20;
    private RequestActivityPorvider porvider;
    private RequestPersonalInformationPorvider porviderPersion;
    private GroupLvAdapter groupLvAdapter;
    /**
     * Backing list for groupLvAdapter; the row-action callbacks index straight into it.
     */
    private List<GroupShuoList> group_list = new ArrayList<GroupListViewBean.GroupShuoDatas.GroupShuoList>();
    /**
     * Measured in initViewFromXML and handed to both adapters.
     */
    private int deviceHeight;
    private int deviceWidth;
    /**
     * Most recent list reply from the network.
     */
    private GroupListViewBean.GroupShuoDatas GroupShuoDatas;
    /**
     * Row picked by the latest member, join or join-in callback.
     */
    private GroupShuoList groupShuoList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.fragment_group, container, false);
    }

    @Override
    public void initViewFromXML() throws Exception {
        // Screen size in pixels, passed to both adapters when they are built.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        deviceHeight = display.getHeight();
        deviceWidth = display.getWidth();
        lv_group = (DragListView) getView().findViewById(R.id.lv_group);
        lv_group.setRefreshableAndLoadMoreable(true, true);

        // The carousel, its dots, the title and the member count sit in a separate head view added
        // to the list, so they scroll away with the rows.
        View fragment_group_headview = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_group_headview, null);
        vp_group = (WrapContentHeightViewPager) fragment_group_headview.findViewById(R.id.vp_group);
        mDotLayout = (LinearLayout) fragment_group_headview.findViewById(R.id.dot_layout);
        mIntroTv = (TextView) fragment_group_headview.findViewById(R.id.tv_intro);
        pnum_tv = (TextView) fragment_group_headview.findViewById(R.id.pnum_tv);
        lv_group.addHeaderView(fragment_group_headview);
    }

    @Override
    public void initData() throws Exception {
        porvider = new RequestActivityPorvider(getActivity(), this);
        porviderPersion = new RequestPersonalInformationPorvider(getActivity(), this);

        // Both requests use the same names as the cache files read in fillView; their replies come
        // back through handleActionSuccess.
        porvider.requestGroupLvData("GroupListView", cityId, page, count);
        porvider.requestGroupVpData("GroupViewPager");
    }

    @Override
    public void fillView() throws Exception {
        // Fills the views from cached replies; network replies handled in handleActionSuccess
        // replace this content.
        fillListViewByCache();
        fillViewPagerByCache();
    }

    private void fillViewPagerByCache() {
        try {
            ListResult listResult = new ListResult();
            String result = FileHelper.getStringFromFile(Constants.SDFilePath, "GroupViewPager");
            if (result != null && !result.isEmpty()) {
                // Only a cached reply whose code field is "0" is used. Anything else, or any
                // exception while reading or parsing, leaves the carousel unchanged.
                if (JsonUtils.getSuccessData(result, "code").equals("0")) {
                    listResult.parse(result);
                    String dataStr = JsonUtils.getSuccessData(result, "data");
                    // The data field is an array, so it is wrapped in an object under the key list
                    // to let Gson read it into GpSpecialColumn.
                    dataStr = "{\"list\":" + dataStr + "}";
                    Gson gson = new MyGsonBuilder().createGson();
                    GpSpecialColumn specialColumn = gson
                            .fromJson(dataStr, GpSpecialColumn.class);
                    List<Column> list = specialColumn.getList();
                    // A null list keeps the previous columns, but the carousel is still refreshed
                    // from them.
                    if (list != null) {
                        columns.clear();
                        columns.addAll(list);
                    }
                    fillViewPagerByData(columns);
                }
            }
        } catch (Exception e) {
        }

    }

    private void fillListViewByCache() {
        try {
            String result = FileHelper.getStringFromFile(Constants.SDFilePath, "GroupListView");
            if (result != null && !result.isEmpty()) {
                ListResult listResult = new ListResult();
                // Same code check as the carousel cache. Rows are added using the current page
                // value, so with page 1 they replace group_list.
                if (JsonUtils.getSuccessData(result, "code").equals("0")) {
                    listResult.parse(result);
                    String dataStr = JsonUtils.getSuccessData(result,
                            "data");
                    Gson gson = new MyGsonBuilder().createGson();
                    GroupListViewBean.GroupShuoDatas groupShuoDatas = gson
                            .fromJson(dataStr, GroupListViewBean.GroupShuoDatas.class);
                    fillListViewByData(groupShuoDatas);
                }
            }

        } catch (Exception e) {
        }

    }

    @Override
    public void initListener() throws Exception {
        try {
            lv_group
                    .setOnRefreshAndLoadMoreListener(new onRefreshAndLoadMoreListener() {

                        @Override
                        public void onRefresh() {
                            // Refresh goes back to page 1 so fillListViewByData clears group_list
                            // before adding the new rows.
                            page = 1;
                            porvider.requestGroupLvData("GroupListView", cityId, page, count);
                        }

                        @Override
                        public void onLoadMore() {
                            // Raised before the request; fillListViewByData, handleActionSuccess
                            // and handleActionError step it back if the page brings nothing.
                            page++;
                            porvider.requestGroupLvData("GroupListView", cityId, page, count);
                        }
                    });
            vp_group
                    .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                        @Override
                        public void onPageSelected(int position) {
                            // Keeps the title, the member count and the highlighted dot in step
                            // with both manual swipes and the auto-advance.
                            updateIntroAndDot();
                        }

                        @Override
                        public void onPageScrolled(int arg0, float arg1, int arg2) {

                        }

                        @Override
                        public void onPageScrollStateChanged(int arg0) {

                        }
                    });
            // Whole-row clicks only; the buttons inside rows report through the adapter listener
            // set in fillListViewByData.
            lv_group.setOnItemClickListener(this);
        } catch (Exception e) {
        }

    }

    // 自动轮换条目
    private Handler mMyHandler = new Handler() {
        // Each message moves the carousel one page forward and posts the next one 5 s later, so
        // one pending message keeps the loop going. onPause removes it and onResume restarts it.
        public void handleMessage(android.os.Message msg) {
            vp_group.setCurrentItem(vp_group.getCurrentItem() + 1);

            mMyHandler.sendEmptyMessageDelayed(0, 5000);
        }
    };

    @Override
    public void handleActionSuccess(String actionName, Object object) {
        super.handleActionSuccess(actionName, object);
        if (actionName.equals("GroupListView")) {
            if (object != null) {
                // The reply is handed to the same paging logic as the cache, so it appends or
                // replaces rows depending on page.
                GroupShuoDatas = (GroupListViewBean.GroupShuoDatas) object;
                fillListViewByData(GroupShuoDatas);
            } else if (page > 1) {
                page--;
            }
        } else if (actionName.equals("GroupViewPager")) {
            List<GpSpecialColumn.Column> tempList = (List<Column>) object;
            // Null or empty replies are ignored, so the carousel keeps what it shows.
            if (tempList != null && tempList.size() > 0) {
                columns.clear();
                columns.addAll(tempList);
                fillViewPagerByData(columns);
            }
        } else if (actionName.equals("requestJionGroup")) {
            showToast("您的申请已提交,等待审核!");
        } else if (actionName.equals("GroupListView_resume")) {
            if (object != null) {
                GroupListViewBean.GroupShuoDatas groupShuoDatas = (GroupListViewBean.GroupShuoDatas) object;
                List<GroupShuoList> tempList = groupShuoDatas.getGroup_list();
                group_list.clear();
                group_list.addAll(tempList);
                if (groupLvAdapter != null) {
                    groupLvAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void handleActionFinish(String actionName, Object object) {
        super.handleActionFinish(actionName, object);
        // Runs after every action, so both the refresh and the load-more indicators are cleared
        // whichever request ended.
        lv_group.completeRefresh();
        lv_group.completeLoadMore();
    }

    private void fillListViewByData(GroupListViewBean.GroupShuoDatas groupShuoDatas) {
        List<GroupShuoList> tempList = groupShuoDatas.getGroup_list();
        if (tempList != null && tempList.size() > 0) {
            // A short page ends loading. With count 20, a reply of 7 rows calls noMore, and those
            // 7 rows are still appended.
            if (tempList.size() < count) {
                lv_group.noMore();
            }
            // Page 1 replaces the list; any later page appends to it.
            if (page == 1) {
                group_list.clear();
            }
            group_list.addAll(tempList);
            // The adapter is built over group_list on the first non-empty reply; later replies
            // only notify it.
            if (groupLvAdapter == null) {
                groupLvAdapter = new GroupLvAdapter(getActivity(), group_list, deviceHeight, deviceWidth);
                lv_group.setAdapter(groupLvAdapter);
                groupLvAdapter.setOnActItemClickListener(this);
            } else {
                groupLvAdapter.notifyDataSetChanged();
            }
        } else if (page > 1) {
            page--;
        } else {
            group_list.clear();
            if (groupLvAdapter != null) {
                groupLvAdapter.notifyDataSetChanged();
            }
        }
    }

    private void fillViewPagerByData(List<Column> columns) {
        try {
            if (columns != null && columns.size() > 0) {
                if (groupViewPagerAdapter == null) {
                    groupViewPagerAdapter = new GroupViewPagerAdapter(columns, getActivity(), deviceHeight, deviceWidth);
                    vp_group.setAdapter(groupViewPagerAdapter);
                    // 默认跳到中间开始
                    vp_group.setCurrentItem(Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % columns.size());
                    // The first advance comes after 3 s, then handleMessage repeats every 5 s. It
                    // is started only when the adapter is first created, so later refills do not
                    // start a second loop.
                    mMyHandler.sendEmptyMessageDelayed(0, 3000);
                    groupViewPagerAdapter.setItemClick(this);
                } else {
                    groupViewPagerAdapter.notifyDataSetChanged();
                }
                // Dots are rebuilt on every fill because the number of columns may have changed.
                initDots();
                updateIntroAndDot();
            }
        } catch (Exception e) {
        }

    }

    /**
     * 更新文本以及红点位置
     */
    private void updateIntroAndDot() {
        if (columns != null && columns.size() > 0) {
            // Pager positions run far past the list length, so the real column is the position
            // modulo the column count.
            int currentPage = vp_group.getCurrentItem()
                    % columns.size();
            mIntroTv.setText(columns.get(currentPage).getTitle());
            String max_count = columns.get(currentPage).getMax_count();
            String mer_count = columns.get(currentPage).getMer_count();
            pnum_tv.setText("群成员" + mer_count + "/" + max_count);
            // 切换小红点
            for (int i = 0; i < mDotLayout.getChildCount(); i++) {
                if (currentPage == i) {
                    mDotLayout.getChildAt(i).setEnabled(true);
                } else {
                    mDotLayout.getChildAt(i).setEnabled(false);
                }
            }
        }

    }

    private void initDots() {
        mDotLayout.removeAllViews();
        if (columns != null && columns.size() > 0) {
            for (int i = 0; i < columns.size(); i++) {
                View view = new View(getActivity());
                // One 12 by 12 pixel dot per column, 10 pixels apart; the first dot gets no left
                // margin.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(12, 12);
                if (i != 0) {
                    params.leftMargin = 10;
                }
                view.setLayoutParams(params);
                view.setBackgroundResource(R.drawable.selector_dot);
                mDotLayout.addView(view);
            }
        }
    }

    @Override
    public void onItemClick2(String con_type, String url) {
        try {
            // When con_type is "1", url is sent as a group id to the detail screen; any other type
            // opens url in the web view.
            if (con_type.equals("1")) {
                Intent intent = new Intent(getActivity(), GroupDetailActivity.class);
                MLog.i("1", url);
                intent.putExtra("group_id", url);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                MLog.i("1", url);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void lookMembers(int position) {
        // position indexes group_list directly, unlike onItemClick, which subtracts the two
        // leading rows.
        groupShuoList = group_list.get(position);
        String group_id = groupShuoList.getGroup_id();
        Intent intent = new Intent(getActivity(), GroupUsersActivity.class);
        intent.putExtra("group_id", group_id);
        startActivity(intent);
    }

    @Override
    public void signUp(int position) {

    }

    /**
     * An already-joined group only gets a toast. Otherwise a logged-out user is sent to the login
     * page and a logged-in one gets the join-request dialog.
     */
    public void jionGroup(int position) {
        groupShuoList = group_list.get(position);
        if (groupShuoList.getIs_join().equals("1")) {
            showToast("您已经加入了群组");
        } else {
            boolean islogin = UserInfo.getInstance().isLogin();
            if (!islogin) {
                try {
                    Util.jumpToLoginPage(getActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    ShowAddFriendsDialog(groupShuoList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void addFriend(int position) {

    }

    @Override
    public void jionInGroup(int position) {
        groupShuoList = group_list.get(position);
        // Repeats the joined check with a shorter message before delegating to jionGroup.
        if (groupShuoList.getIs_join().equals("1")) {
            showToast("您已经加入");
        } else {
            jionGroup(position);
        }
    }


    /**
     * Builds a dialog with one text field for the join reason. Confirming sends requestJionGroup
     * with the group id and the trimmed reason, and its success shows the pending-review toast in
     * handleActionSuccess. Cancel or a touch outside only closes the dialog.
     */
    private void ShowAddFriendsDialog(final GroupShuoList groupShuoList) throws Exception {
        View contentView = View.inflate(getActivity(), R.layout.modify_edittext_view, null);
        final EditText nEditText = (EditText) contentView.findViewById(R.id.edittext);

        nEditText.setInputType(InputType.TYPE_CLASS_TEXT);//提示框输入的类型
        nEditText.setText("");
        nEditText.setHint("请输入添加理由");


        Builder builder = new MyDialog.Builder(
                getActivity());
        builder.setTitle("群组验证");
        builder.setContentView(contentView);
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        porviderPersion.requestJionGroup("requestJionGroup", groupShuoList.getGroup_id(), nEditText.getText().toString().trim());
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });


        MyDialog dialog = builder.create();
        dialog.setAnimation(R.style.dialog_animation);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Positions 0 and 1 are header rows, not groups, so position 2 maps to group_list index 0.
        if (position < 2) {
            return;
        }
        Intent intent = new Intent(getActivity(), GroupDetailActivity.class);
        intent.putExtra("group_id", group_list.get(position - 2).getGroup_id());
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        porvider.requestGroupVpData("GroupViewPager");
        // Reloads from page 1 with page*count rows, for example 60 rows when three pages of 20 are
        // shown. The separate action name makes the reply replace group_list instead of going
        // through the paging logic.
        porvider.requestGroupLvData("GroupListView_resume", cityId, 1, page * count);
        // The loop restarts only once the carousel exists. Removing message 0 first keeps a single
        // pending advance.
        if (groupViewPagerAdapter != null) {
            mMyHandler.removeMessages(0);
            mMyHandler.sendEmptyMessageDelayed(0, 5000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the auto-advance while the fragment is paused.
        mMyHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void handleActionError(String actionName, Object object) {
        super.handleActionError(actionName, object);
        // Only a failed list page is rolled back; the other actions change no paging state.
        if (actionName.equals("GroupListView") && page > 1) {
            page--;
        }
    }


}
