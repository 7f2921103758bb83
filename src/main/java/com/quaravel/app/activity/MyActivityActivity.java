/*
 * Shows a user's activities in three swipeable tabs. Each tab has its own row list in
 * myActivityList, its own next-page number in page, and its own DragListView, adapter and empty
 * view held by OrderViewPagerAdapter. Choosing a tab, by swiping or by tapping one of the three
 * header marks, recolours the headers, stores the index in selectType and wires that tab up
 * through changeData, which fetches only while the tab is empty. refreshData asks the provider for
 * the current tab's next page. handleActionSuccess reads the tab index and total page count back
 * out of the returned action type, appends the rows and advances that tab's page.
 */
package com.quaravel.app.activity;

import android.content.Intent;
import android.graphics.Matrix;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.adapter.MyActivityListAdapter;
import com.quaravel.app.adapter.OrderViewPagerAdapter;
import com.quaravel.app.customview.DragListView;
import com.quaravel.app.models.MyActivity;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.pay.UploadLogTools;
import com.quaravel.app.requestporvider.RequestPersonalInformationPorvider;
import com.quaravel.app.ui.juba.activity.activity.ActivityInfoActivity;
import com.quaravel.app.utils.MLog;

import java.util.ArrayList;
import java.util.List;

public class MyActivityActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, DragListView.onRefreshAndLoadMoreListener, MyActivityListAdapter.OnViewClickListener {

    private RelativeLayout system_chat_mark = null;

    private RelativeLayout private_chat_mark = null;

    private RelativeLayout group_chat_mark = null;

    private TextView system_chat_mark_tv = null;

    private TextView private_chat_mark_tv = null;

    private TextView group_chat_mark_tv = null;

    private ViewPager viewPager = null;

    private TextView title_center_textView = null;

    private OrderViewPagerAdapter viewPagerAdapter;

    private ImageView cursor;

    /**
     * One row list per tab, indexed 0 to 2; every lookup by selectType depends on initData having
     * added all three.
     */
    private List<List<MyActivity>> myActivityList = new ArrayList<List<MyActivity>>();

    private RequestPersonalInformationPorvider porvider;

    private int offset = 0;// 动画图片偏移量

    /**
     * Index of the visible tab (0, 1 or 2); refreshData, the pull callbacks and the item clicks
     * all act on this tab.
     */
    private int selectType = 0;

    /**
     * Next page to request for each tab, starting at 1; handleActionSuccess increments the entry
     * for the tab that answered, and refresh, delete or cancel puts it back to 1.
     */
    private int[] page = new int[]{1, 1, 1};

    /**
     * Width of one tab slot in pixels, used as the cursor step while swiping.
     */
    private int offsex = 0;

    /**
     * Raw "uid" intent extra, null when none was passed; only onClickwithType forwards it, while
     * refreshData resolves its own uid.
     */
    private String uid;

    /**
     * Static, so it keeps the uid of the latest refresh from any instance and outlives this
     * activity.
     */
    private static String checkuid;

    @Override
    public void initViewFromXML() throws Exception {

        // Three equal slots across the screen less 16 px: a 1080 px wide device gives (1080 - 16)
        // / 3 = 354.
        offsex = (deviceWidth - 16) / 3;

        setContent(R.layout.my_activity);

        setTitleBar(R.layout.title_view);

        title_center_textView = (TextView) findViewById(R.id.title_center_textView);

        title_center_textView.setText("我的活动");

        system_chat_mark = (RelativeLayout) findViewById(R.id.system_chat_mark);

        private_chat_mark = (RelativeLayout) findViewById(R.id.private_chat_mark);

        group_chat_mark = (RelativeLayout) findViewById(R.id.group_chat_mark);

        system_chat_mark.setOnClickListener(this);

        private_chat_mark.setOnClickListener(this);

        group_chat_mark.setOnClickListener(this);

        system_chat_mark_tv = (TextView) findViewById(R.id.system_chat_mark_tv);

        private_chat_mark_tv = (TextView) findViewById(R.id.private_chat_mark_tv);

        group_chat_mark_tv = (TextView) findViewById(R.id.group_chat_mark_tv);

        viewPager = (ViewPager) findViewById(R.id.viewpagerLayout);

        // The adapter exposes per-tab lists of DragListViews, row adapters and empty views, which
        // are read by tab index below.
        viewPagerAdapter = new OrderViewPagerAdapter(this, 1, deviceWidth);

        viewPager.setAdapter(viewPagerAdapter);
    }

    @Override
    public void initData() throws Exception {
        uid = getIntent().getStringExtra("uid");
        porvider = new RequestPersonalInformationPorvider(this, this);
        // All three lists must exist before any fetch result is stored by index.
        myActivityList.add(new ArrayList<MyActivity>());
        myActivityList.add(new ArrayList<MyActivity>());
        myActivityList.add(new ArrayList<MyActivity>());
        // Needs the content view to be set already, since it looks up look_cursor.
        InitImageView();
    }

    @Override
    public void fillView() throws Exception {
        refreshData();
    }

    @Override
    public void initListener() throws Exception {

        findViewById(R.id.titlebar_left_view).setOnClickListener(this);


        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // Highlights the chosen header and greys the other two; a position outside 0 to 2
                // leaves the colours alone but still becomes selectType.
                switch (arg0) {
                    case 0:
                        system_chat_mark_tv
                                .setTextColor(getResources().getColor(
                                        R.color.my_message_select_p));
                        private_chat_mark_tv
                                .setTextColor(getResources().getColor(
                                        R.color.my_message_select_n));
                        group_chat_mark_tv
                                .setTextColor(getResources().getColor(
                                        R.color.my_message_select_n));
                        break;
                    case 1:
                        system_chat_mark_tv
                                .setTextColor(getResources().getColor(
                                        R.color.my_message_select_n));
                        private_chat_mark_tv
                                .setTextColor(getResources().getColor(
                                        R.color.my_message_select_p));
                        group_chat_mark_tv
                                .setTextColor(getResources().getColor(
                                        R.color.my_message_select_n));

                        break;
                    case 2:
                        system_chat_mark_tv
                                .setTextColor(getResources().getColor(
                                        R.color.my_message_select_n));
                        private_chat_mark_tv
                                .setTextColor(getResources().getColor(
                                        R.color.my_message_select_n));
                        group_chat_mark_tv
                                .setTextColor(getResources().getColor(
                                        R.color.my_message_select_p));
                        break;

                    default:
                        break;
                }

                // The field must be set before changeData, which also reads this.selectType, and
                // before any refreshData, which requests for this.selectType.
                selectType = arg0;

                changeData(selectType);

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // The cursor margin follows the finger: slot width times position plus scrolled
                // fraction, so with offsex 354, position 1 and fraction 0.5 it is 354 * 1.5 = 531.
                int resultValue = (int) (offsex * arg1 + offsex * arg0);

                // The cast requires the cursor's parent to be a LinearLayout; any other parent
                // throws ClassCastException.
                final android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) cursor.getLayoutParams();

                lp.leftMargin = resultValue;

                cursor.setLayoutParams(lp);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

        });


        // Only the first-shown tab is wired here; the other tabs get their listener, rows and
        // click handler from changeData when selected.
        viewPagerAdapter.dragListViewList.get(selectType).setOnRefreshAndLoadMoreListener(this);

        viewPagerAdapter.myActivityListAdapterList.get(selectType).setData(myActivityList.get(selectType), selectType);

        viewPagerAdapter.myActivityListAdapterList.get(selectType).setonViewClickListener(this, selectType);
    }


    /**
     * Hooks the given tab's list to this activity's refresh, load-more and item-click callbacks
     * and hands its rows to the adapter. The caller has already stored the index in the field, so
     * the parameter and this.selectType match. A fetch starts only for a tab with no rows, so
     * going back to a loaded tab keeps its rows and page.
     */
    private void changeData(int selectType) {

        viewPagerAdapter.dragListViewList.get(selectType).setOnRefreshAndLoadMoreListener(this);

        viewPagerAdapter.myActivityListAdapterList.get(selectType).setData(myActivityList.get(selectType), this.selectType);

        viewPagerAdapter.myActivityListAdapterList.get(selectType).setonViewClickListener(this, selectType);

        if (myActivityList.get(selectType).size() == 0) {
            refreshData();
        }


    }


    /**
     * Lets the tag 2 jump to the second tab happen once, after the first successful response.
     */
    boolean pendingTagJump = true;

    /**
     * Requests page page[selectType] of the current tab. The intent uid is used only when present
     * and different from the logged-in user's uid, which also retitles the screen; otherwise the
     * logged-in user's own activities are requested. Failures are only logged, so the list keeps
     * its rows.
     */
    private void refreshData() {

        try {

            String uid;

            if (getIntent().getStringExtra("uid") != null && !getIntent().getStringExtra("uid").equals(UserInfo.getInstance().getUid())) {
                title_center_textView.setText("Ta的活动");
                uid = getIntent().getStringExtra("uid");
            } else {
                uid = UserInfo.getInstance().getUid();
            }

            // Publishes the resolved uid through the static getter before the request goes out.
            setCheckuid(uid);

            porvider.requestMyActivity("requestMyActivity", uid, selectType, page[selectType]);

        } catch (Exception e) {
            MLog.e("xp", "获取个人资料出错");
            e.printStackTrace();
        }
    }

    public void setCheckuid(String uid) {
        MyActivityActivity.checkuid = uid;
    }

    /**
     * Returns the uid from the most recent refreshData in any instance, or null if none has run.
     */
    public static String getCheckuid() {
        return checkuid;
    }

    @Override
    public void onClick(View v) {
        // Header taps select tabs 1, 2 and 0; the page-change listener then recolours and loads.
        switch (v.getId()) {
            case R.id.titlebar_left_view:
                finish();
                break;
            case R.id.private_chat_mark:
                viewPager.setCurrentItem(1);
                break;
            case R.id.group_chat_mark:
                viewPager.setCurrentItem(2);
                break;
            case R.id.system_chat_mark:
                viewPager.setCurrentItem(0);

                break;
        }
    }

    @Override
    public void handleActionStart(String actionType, Object data) {
        super.handleActionStart(actionType, data);
        showLoadingDialog();
    }

    @Override
    public void handleActionFinish(String actionType, Object data) {
        super.handleActionFinish(actionType, data);
        dismissDialog();
    }

    @Override
    public void handleActionSuccess(String actionType, Object data) {
        super.handleActionSuccess(actionType, data);
        try {
            dismissDialog();
            // Delete and cancel responses restart the current tab from page 1 so the list reflects
            // the change.
            if ("requestDelorderOrder".equals(actionType)) {
                showToast("删除成功");
                this.page[selectType] = 1;
                refreshData();
            } else if ("requestCancel".equals(actionType)) {
                showToast("您已经取消此活动,退款已经申请,请您耐心等待");
                this.page[selectType] = 1;
                refreshData();
            } else {
                // Other action types are read as "tab_totalPages": for "1_3" the rows go to tab 1
                // and there are 3 pages. A first part that is not a number sends the rows to tab
                // 0.
                String arrs[] = actionType.split("_");
                int selectType = 0;
                try {
                    selectType = Integer.parseInt(arrs[0]);
                } catch (Exception e) {
                    selectType = 0;
                }

                // A page 1 response replaces the tab's rows instead of appending to them.
                if (page[selectType] == 1) {
                    myActivityList.get(selectType).clear();
                }

                MLog.e("yyg", "-------页码【" + actionType + "】----->" + page[this.selectType]);

                List<MyActivity> activity = (List<MyActivity>) data;

                List<MyActivity> list = myActivityList.get(selectType);

                viewPagerAdapter.myActivityListAdapterList.get(selectType).setData(list, selectType);

                viewPagerAdapter.dragListViewList.get(selectType).completeRefresh();

                // A null or empty page ends loading; otherwise the rows are appended and load more
                // stops once the page just received reaches the total.
                if (activity == null || activity.isEmpty()) {

                    viewPagerAdapter.dragListViewList.get(selectType).noMore();

                } else {

                    viewPagerAdapter.dragListViewList.get(selectType).completeLoadMore();

                    myActivityList.get(selectType).addAll(activity);

                    int totalPage = Integer.parseInt(arrs[1]);

                    // With totalPage 3, receiving page 3 calls noMore, while page 2 leaves loading
                    // open. A missing or non-numeric second part throws into the catch below,
                    // after the rows were added but before page advances.
                    if (!(totalPage > page[selectType])) {
                        viewPagerAdapter.dragListViewList.get(selectType).noMore();
                    }
                }

                // The empty placeholder follows the tab's list as it stands after appending.
                if (list == null || list.isEmpty()) {
                    viewPagerAdapter.null_activity.get(selectType).setVisibility(View.VISIBLE);
                } else {
                    viewPagerAdapter.null_activity.get(selectType).setVisibility(View.GONE);
                }
                // Advanced after every answer for this tab, including an empty one, so the next
                // load asks for the following page.
                page[selectType]++;
            }

            // Opening with tag 2 switches to tab 1 once the first response arrives; clearing the
            // flag stops later responses from moving the user back there.
            if (getIntent().getIntExtra("tag", 0) == 2 && pendingTagJump) {
                viewPager.setCurrentItem(1);
                pendingTagJump = false;
            }

        } catch (Exception e) {
            // Errors while applying a result are logged and uploaded; the list keeps whatever was
            // added before the failure.
            MLog.e("xp", "请求结果出错");
            e.printStackTrace();
            UploadLogTools.uploadLogMessage(e, this, "Myactivity-error", "Myactivity-error");
        }
    }

    @Override
    public void handleActionError(String actionType, Object data) {
        super.handleActionError(actionType, data);


        // Here the whole action type must be an integer; anything else falls back to tab 0.
        int selectType = 0;
        try {
            selectType = Integer.parseInt(actionType);
        } catch (Exception e) {
            selectType = 0;
        }

        // Both indicators are closed so the list is not left spinning after a failed request.
        viewPagerAdapter.dragListViewList.get(selectType).completeRefresh();

        viewPagerAdapter.dragListViewList.get(selectType).completeLoadMore();


    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the newly checked button switches tabs; the unchecking of the previous one is
        // ignored.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.private_chat_mark:
                    viewPager.setCurrentItem(1);
                    break;
                case R.id.group_chat_mark:
                    viewPager.setCurrentItem(2);
                    break;
                case R.id.system_chat_mark:
                    viewPager.setCurrentItem(0);
                    break;
            }
        }
    }

    @Override
    public void onRefresh() {
        // Starts the current tab again at page 1; the page 1 response then clears its old rows.
        this.page[selectType] = 1;
        refreshData();
    }

    @Override
    public void onLoadMore() {
        // the page counter is advanced after each successful load
        refreshData();
    }

    @Override
    public void onClick(View view, int positon, int flag) {

        // positon indexes the current tab's rows, so the click must come from the visible tab's
        // adapter.
        MyActivity myActivity = myActivityList.get(selectType).get(positon);
        Intent intent;
        MLog.i("initListener", "------onClick-------flag-" + flag);
        // Text buttons open the participants screen for flag 1 or the verification code screen for
        // flag 0, and any other flag does nothing; any other view opens the activity details.
        if (view instanceof TextView) {
            if (flag == 1) {
                intent = new Intent(this, ActivitiesPersonnelActivity.class);
                intent.putExtra("activity_id", myActivity.getActivity_id());
                startActivity(intent);
            } else if (flag == 0) {
                intent = new Intent(this, MyVerificationCodeActivity.class);
                intent.putExtra("activity_id", myActivity.getActivity_id());
                startActivity(intent);
            }
        } else {
            intent = new Intent(this, ActivityInfoActivity.class);
            intent.putExtra("activity_id", myActivity.getActivity_id());
            startActivity(intent);
        }
    }

    @Override
    public void onClickwithType(View view, int positon, int flag) {

        MyActivity myActivity = myActivityList.get(selectType).get(positon);

        // Passes the raw intent uid, null when the screen was opened without one, along with the
        // activity and type ids.
        Intent intent = new Intent(this, ActivityInfoActivity.class);
        intent.putExtra("activity_id", myActivity.getActivity_id());
        intent.putExtra("type_id", myActivity.getType_id());
        intent.putExtra("uid", uid);
        startActivity(intent);
    }


    /**
     * Sets up the tab cursor. Its image level is a third of its current width, its image is
     * shifted right by the full screen width and down 4 px, and its layout width is a third of the
     * screen less 68 px, for example (1080 - 68) / 3 = 337 on a 1080 px screen. onPageScrolled
     * then moves it through leftMargin.
     */
    public void InitImageView() throws Exception {
        cursor = (ImageView) findViewById(R.id.look_cursor);

        int cursorview = (int) (cursor.getWidth() * 1.0 / 3);

        cursor.setImageLevel(cursorview);

        DisplayMetrics dm = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int screenW = dm.widthPixels;

        offset = screenW;

        int start = offset;

        Matrix matrix = new Matrix();
        matrix.postTranslate(start, 4);
        cursor.setImageMatrix(matrix);

        android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) cursor.getLayoutParams();

        lp.width = (int) ((screenW - 68) * 1.0 / 3);

        cursor.setLayoutParams(lp);

    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


}
