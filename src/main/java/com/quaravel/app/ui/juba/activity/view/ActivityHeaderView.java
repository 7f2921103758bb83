/*
 * Builds the scrolling header for an activity list from two data sets: special columns shown as a
 * paged carousel with indicator dots, and session/hot entries shown as image banners or horizontal
 * rows of activity cards. At construction it reads the city and channel IDs from preferences and
 * inflates its container. It then renders cached rows for that city, but only if both cached lists
 * are non-empty, and asks ActivityRequest for fresh header data, whose callback rebuilds the
 * container the same way. Tapping a like icon sends a collect or uncollect request and stores the
 * tapped icon as this view's tag, so refreshHeaderView can flip it when the request object calls
 * back. A preference listener fetches the data again when the channel ID changes.
 */
package com.quaravel.app.ui.juba.activity.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.data.juba.activity.ActivityRequest;
import com.quaravel.app.data.sql.dao.activitydao.NewSpecialColumnDao;
import com.quaravel.app.data.sql.dao.activitydao.SessionAndHotDao;
import com.quaravel.app.models.UserInfo;
import com.quaravel.app.models.juba.activity.ActivityHeaderDatas;
import com.quaravel.app.models.juba.activity.ActivityListItem;
import com.quaravel.app.models.juba.activity.ActivitySpecialColumn;
import com.quaravel.app.models.juba.activity.ConditionType;
import com.quaravel.app.ui.juba.activity.activity.ActivityInfoActivity;
import com.quaravel.app.ui.juba.activity.activity.SpecialActivitiesActivity;
import com.quaravel.app.ui.juba.activity.activity.SpecialColumnActivity;
import com.quaravel.app.ui.juba.activity.adapter.ActivityListViewAdapter;
import com.quaravel.app.ui.juba.activity.adapter.ActivityViewPagerNewAdapter;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.ImageUrlUtils;
import com.quaravel.app.utils.PreferenceHelper;
import com.quaravel.app.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class ActivityHeaderView extends RelativeLayout implements ActivityViewPagerNewAdapter.onViewPagerItemClick, SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Reassigned for every horizontal section, so after a rebuild it points only at the card row
     * of the last con_type "4" entry.
     */
    private LinearLayout ll_container;
    private View mActivityHeaderView;
    private Context mContext;
    private LinearLayout mLinearLayout;
    private LinearLayout mDotLayout;
    private String mChannelId;
    private String mCityId;
    private ActivityRequest mActivityRequest;
    /**
     * Layout sizes are scaled from these against a 720 by 1280 reference; the constructors that
     * take no size leave both at 0, so every size derived from them is 0 too.
     */
    private int mDeviceWidth;
    private int mDeviceHeight;
    /**
     * Public and possibly null; fillViewByData notifies it after each rebuild so the list that
     * hosts this header can lay out again.
     */
    public ActivityListViewAdapter mActivityListViewAdapter;
    /**
     * These two lists hold copies of the last data passed to fillViewByData; the carousel adapter
     * and the click listeners read from them.
     */
    private ArrayList<ActivityHeaderDatas.NewSpecialColumn> newSpecialColumnList = new ArrayList<>();
    private ArrayList<ActivityHeaderDatas.SessionAndHot> listSessionAndHot = new ArrayList<>();


    public ActivityRequest getmActivityRequest() {
        return mActivityRequest;
    }

    public ActivityHeaderView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ActivityHeaderView(Context context, int deviceWidth, int deviceHeight) {
        super(context);
        mContext = context;
        this.mDeviceWidth = deviceWidth;
        this.mDeviceHeight = deviceHeight;
        init();
    }
    public ActivityHeaderView(Context context, int deviceWidth, int deviceHeight, ActivityListViewAdapter activityListViewAdapter) {
        super(context);
        mContext = context;
        this.mDeviceWidth = deviceWidth;
        this.mDeviceHeight = deviceHeight;
        this.mActivityListViewAdapter = activityListViewAdapter;
        init();
    }

    public ActivityHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public ActivityHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Order matters: initView sets mCityId and mLinearLayout, which initCache needs for filtering
     * and filling, before initData registers the listener and starts the network request.
     */
    private void init() {
        initView();
        initCache();
        initData();
    }

    private void initView() {
        // Falls back to "110100" for the city and "0" for the channel when no preference is
        // stored.
        mCityId = PreferenceHelper.getString("city_id","110100");
        mChannelId = PreferenceHelper.getString("channel_id", "0");
        // With attachToRoot true, inflate returns this view itself, so mActivityHeaderView is this
        // layout and its tag is used as a slot for the last tapped like icon.
        mActivityHeaderView = LayoutInflater.from(mContext).inflate(R.layout.new_activity_viewheader, this, true);
        mLinearLayout = (LinearLayout) mActivityHeaderView.findViewById(R.id.container);
    }

    /**
     * Keeps only the cached rows whose city ID equals mCityId. If either filtered list is empty,
     * nothing is drawn, so cached columns with no cached sessions leave the header blank until
     * fresh data arrives.
     */
    private void initCache() {
        NewSpecialColumnDao dao1 = new NewSpecialColumnDao(mContext);
        List<ActivityHeaderDatas.NewSpecialColumn> tempList1 = dao1.queryAll();
        List<ActivityHeaderDatas.NewSpecialColumn> tempList1ThisCity = new ArrayList<>();
        for (int i = 0; i < tempList1.size(); i++) {
            if(tempList1.get(i).getCityId().equals(mCityId)){
                tempList1ThisCity.add(tempList1.get(i));
            }
        }
        SessionAndHotDao dao2 = new SessionAndHotDao(mContext);
        List<ActivityHeaderDatas.SessionAndHot> tempList2 = dao2.queryAll();
        List<ActivityHeaderDatas.SessionAndHot> tempList2ThisCity = new ArrayList<>();
        for (int i = 0; i < tempList2.size(); i++) {
            if(tempList2.get(i).getCityId().equals(mCityId)){
                tempList2ThisCity.add(tempList2.get(i));
            }
        }
        // Copies into ArrayLists because fillViewByData takes ArrayList and not List.
        if(tempList1ThisCity.size() > 0 && tempList2ThisCity.size() > 0){
            ArrayList<ActivityHeaderDatas.NewSpecialColumn> arrayList1 = new ArrayList<>();
            arrayList1.addAll(tempList1ThisCity);
            ArrayList<ActivityHeaderDatas.SessionAndHot> arrayList2 = new ArrayList<>();
            arrayList2.addAll(tempList2ThisCity);
            fillViewByData(arrayList1, arrayList2);
        }
    }

    private void initData() {
        // This view receives every preference change from here on; onSharedPreferenceChanged
        // reacts only to the channel key.
        PreferenceHelper.registerOnPrefChangeListener(this);
        mActivityRequest = new ActivityRequest(mContext);
        // Results come back through the callback set just below; of its methods only
        // fillNewHeaderView and refreshHeaderView do anything here.
        mActivityRequest.getViewPagerDatas("getNewHeadViewDatas",mChannelId, mCityId);
        mActivityRequest.setFilllistView(new ActivityRequest.fillListView() {
            @Override
            public void fillViewPager(List<ActivitySpecialColumn.Column> list) {

            }

            @Override
            public void fillListViewBody(List<ActivityListItem> list) {

            }

            @Override
            public void fillSort(List<ConditionType> list) {

            }

            @Override
            public void afterRefreshOrLoadmore() {

            }

            @Override
            public void deleteCollect() {

            }

            @Override
            public void collect() {

            }

            @Override
            public void mFilllistViewBytypeId(List<ActivityListItem> list) {

            }

            @Override
            public void finishLoad() {

            }

            @Override
            public void fillNewHeaderView(ArrayList<ActivityHeaderDatas.NewSpecialColumn> tempList1, ArrayList<ActivityHeaderDatas.SessionAndHot> tempList2) {
                // Fresh data replaces whatever the cache drew, because fillViewByData clears the
                // container first.
                fillViewByData(tempList1,tempList2);
            }

            @Override
            public void refreshHeaderView() {
                // Reads back the icon stored by the like click handler and toggles it: tag "1"
                // becomes the default drawable with tag "0", and any other tag becomes the clicked
                // drawable with tag "1".
                ImageView like_iv = (ImageView) mActivityHeaderView.getTag();
                if(like_iv.getTag().toString().equals("1")){
                    like_iv.setImageResource(R.drawable.home_like_default);
                    like_iv.setTag("0");
                }else {
                    like_iv.setImageResource(R.drawable.home_like_click);
                    like_iv.setTag("1");
                }
            }

            @Override
            public void fillImageView(String imgUrl) {

            }

            @Override
            public void dismissLoading() {

            }
        });
    }

    /**
     * Copies both lists into the fields, then rebuilds the container top to bottom: the carousel
     * first if list1 has items, then one section per session/hot entry in list order. A null or
     * empty argument just leaves that part out.
     */
    private void fillViewByData(ArrayList<ActivityHeaderDatas.NewSpecialColumn> list1, ArrayList<ActivityHeaderDatas.SessionAndHot> list2) {
        newSpecialColumnList.clear();
        if(list1 != null && list1.size() > 0){
            newSpecialColumnList.addAll(list1);
        }
        listSessionAndHot.clear();
        if(list2 != null && list2.size() > 0){
            listSessionAndHot.addAll(list2);
        }
        // Clearing first makes each call replace the header instead of adding another copy below
        // the old one.
        mLinearLayout.removeAllViews();
        if(list1 != null && list1.size() > 0){
            addheaderViewPager(newSpecialColumnList);
        }
        if(list2 != null && list2.size() > 0){
            // Only con_type "3" (image banner) and "4" (horizontal row) produce a section; any
            // other value is skipped.
            for (int j = 0; j < listSessionAndHot.size(); j++) {
                if(listSessionAndHot.get(j).getCon_type().equals("3")){
                    addImageView(listSessionAndHot.get(j));
                }else if(listSessionAndHot.get(j).getCon_type().equals("4")){
                    addHorizontalView(listSessionAndHot.get(j));
                }
            }
        }
        if (mActivityListViewAdapter != null) {
            mActivityListViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Inflates one titled, horizontally scrolling row, adds one card per activity in the entry,
     * wires the "see all" link to the special column page, and appends the row to the container.
     */
    private void addHorizontalView(final ActivityHeaderDatas.SessionAndHot sessionAndHot) {
        View mHorizontalView = View.inflate(mContext, R.layout.activity_horizontal_special,null);
        TextView title_tv = (TextView) mHorizontalView.findViewById(R.id.title_tv);
        title_tv.setText(sessionAndHot.getTitle());
        HorizontalScrollView horizontalScrollView = (HorizontalScrollView) mHorizontalView.findViewById(R.id.scrollview);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) horizontalScrollView.getLayoutParams();
        // Row height is 400/1280 of the device height; for example 1920 gives 1920 * 400 / 1280 =
        // 600 px.
        params.height = (int) (1.0 * mDeviceHeight * 400 / 1280);
        horizontalScrollView.setLayoutParams(params);
        ll_container = (LinearLayout) mHorizontalView.findViewById(R.id.ll_container);
        for (int i = 0; i < sessionAndHot.getActivitys().size(); i++) {
            LinearLayout activityitemView = (LinearLayout) View.inflate(mContext, R.layout.activity_list_scrollview_item, null);
            ImageView activity_face = (ImageView) activityitemView.findViewById(R.id.activity_face);
            FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) activity_face.getLayoutParams();
            // Card image width is 314/720 of the device width, and its height is that width times
            // the 0.7802... factor; for example 1080 gives 471 px wide and 471 * 0.78025 = 367.5,
            // truncated to 367 px high.
            params2.width = (int) (1.0 * mDeviceWidth * 314 / 720);
            params2.height = (int) (0.78025477707006369 * (1.0 * mDeviceWidth * 314 / 720));
            activity_face.setLayoutParams(params2);
            ImageLoaderUtils.getinstance(mContext).getImage(activity_face, sessionAndHot.getActivitys().get(i).getCpic());

            TextView activity_name = (TextView) activityitemView.findViewById(R.id.activity_name);
            activity_name.setText(sessionAndHot.getActivitys().get(i).getF_name());

            final ImageView like_iv = (ImageView) activityitemView.findViewById(R.id.like_iv);

            LinearLayout whole_ll = (LinearLayout) activityitemView.findViewById(R.id.whole_ll);

            // The icon's tag mirrors the collected state ("1" or "0"); both the click handler and
            // refreshHeaderView read it to decide which way to toggle.
            if(sessionAndHot.getActivitys().get(i).getIs_collect().equals("1")){
                like_iv.setImageResource(R.drawable.home_like_click);
                like_iv.setTag("1");
            }else{
                like_iv.setImageResource(R.drawable.home_like_default);
                like_iv.setTag("0");
            }

            ll_container.addView(activityitemView);

            // The index is captured in a final copy so the anonymous listener can read the
            // activity at that position when tapped.
            final int finalI = i;
            like_iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A logged-out user is sent to the login page and no request is made; an
                    // exception thrown while opening it is only printed.
                    if(!UserInfo.getInstance().isLogin()){
                        try {
                            Util.jumpToLoginPage(mContext, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else {
                        if(like_iv.getTag().toString().equals("1")){
                            // A tag of "1" means the activity is already collected, so tapping
                            // removes it; any other tag adds it. The tag strings passed along let
                            // the request side tell these header actions apart.
                            mActivityRequest.requestActivityDeleteCollect(sessionAndHot.getActivitys().get(finalI).getActivity_id(), "deleteCollectinheader");
                        }else {
                            mActivityRequest.requestActivityCollect(sessionAndHot.getActivitys().get(finalI).getActivity_id(), "activityCollectinheader");
                        }
                        // The icon itself is not changed here; it is stored so refreshHeaderView
                        // can flip it once the request object calls back.
                        mActivityHeaderView.setTag(like_iv);
                    }
                }
            });

            final int finalI1 = i;
            // Tapping anywhere on the card opens the activity detail screen with this activity's
            // ID.
            whole_ll.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ActivityInfoActivity.class);
                    intent.putExtra("activity_id", sessionAndHot.getActivitys().get(finalI1).getActivity_id());
                    mContext.startActivity(intent);
                }
            });
        }
        // Opens the full special column for this entry, passing its special ID and title.
        mHorizontalView.findViewById(R.id.see_all).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SpecialColumnActivity.class);
                intent.putExtra("specialId", sessionAndHot.getSpecialId());
                intent.putExtra("title", sessionAndHot.getTitle());
                mContext.startActivity(intent);
            }
        });
        mLinearLayout.addView(mHorizontalView);
    }

    //初始化小圆点
    private void initDots(ArrayList<ActivityHeaderDatas.NewSpecialColumn> list) {
        //将焦点集合清空
        mDotLayout.removeAllViews();
        //添加焦点
        for (int i = 0; i < list.size(); i++) {
            View view = new View(mContext);
            //设置小圆点的布局参数
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    (int) (mDeviceWidth * 1.0 * 11 / 720), (int) (mDeviceWidth * 1.0 * 11 / 720));
            // Each dot is 11/720 of the device width square, and every dot after the first gets an
            // 18/720 left gap; for example 1080 gives 16 px dots spaced 27 px apart.
            if(i != 0)
                params.leftMargin = (int) (mDeviceWidth * 1.0 * 18 / 720);
            view.setLayoutParams(params);
            view.setBackgroundResource(R.drawable.selector_dot);
            mDotLayout.addView(view);
        }
    }

    //更新圆点
    private void updateIntroAndDot(ArrayList<ActivityHeaderDatas.NewSpecialColumn> list, ViewPager viewPager) {
        // The modulo maps a pager position beyond the list back onto a dot index, for example
        // position 7 with 3 columns gives dot 1. The list is non-empty here because
        // addheaderViewPager is only called with items. Only the matching dot is left enabled.
        int currentPage = viewPager.getCurrentItem() % list.size();
        //设置对应位置的焦点
        for (int i = 0; i < mDotLayout.getChildCount(); i++) {
            if (currentPage == i) {
                mDotLayout.getChildAt(i).setEnabled(true);
            } else {
                mDotLayout.getChildAt(i).setEnabled(false);
            }
        }
    }

    /**
     * Called by the carousel adapter. For con_type "1" the url argument is used as an activity ID
     * and opens the detail screen; "2" opens the special column page; any other type does nothing.
     */
    @Override
    public void onItemClick(String con_type, String url,String specialId, String title) {
        if (con_type.equals("1")) {
            Intent intent = new Intent(mContext, ActivityInfoActivity.class);
            intent.putExtra("activity_id", url);
            mContext.startActivity(intent);
        } else if (con_type.equals("2")) {//跳转专题页面
            Intent intent = new Intent(mContext, SpecialColumnActivity.class);
            intent.putExtra("specialId", specialId);
            intent.putExtra("title", title);
            mContext.startActivity(intent);
        }
    }

    /**
     * Builds the carousel for the special columns, sets this view as the item click handler, and
     * points mDotLayout at this carousel's dot strip. It draws and highlights the dots once before
     * any scroll happens, then appends the carousel to the container.
     */
    private void addheaderViewPager(final ArrayList<ActivityHeaderDatas.NewSpecialColumn> list1) {
        View view = View.inflate(mContext, R.layout.juba_headview, null);
        // The sort bar in this shared header layout is hidden because this header only shows the
        // carousel.
        view.findViewById(R.id.layout_sort).setVisibility(View.GONE);
        final ViewPager viewPager = (ViewPager) view.findViewById(R.id.vp_specialcolumn);
        ActivityViewPagerNewAdapter adapter = new ActivityViewPagerNewAdapter(list1, mContext, mDeviceHeight, mDeviceWidth);
        viewPager.setAdapter(adapter);
        adapter.setItemClick(this);
        mDotLayout = (LinearLayout) view.findViewById(R.id.dot_layout);
        initDots(list1);
        updateIntroAndDot(list1, viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(final int state) {
                // Dots are updated on every scroll state change, including the final idle state,
                // rather than in onPageSelected.
                if (list1.size() > 0) {
                    //切换点
                    updateIntroAndDot(list1, viewPager);
                }
            }
        });
        mLinearLayout.addView(view);
    }

    /**
     * Adds one full-width banner whose height is 405/1280 of the device height, for example 1920
     * gives 607 px. The picture is loaded through ImageUrlUtils.getQiNiuUrl with the device size,
     * and default_image is shown as the placeholder.
     */
    private void addImageView(final ActivityHeaderDatas.SessionAndHot sessionAndHot) {
        View view = View.inflate(mContext, R.layout.activity_view_session, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.image_iv);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        params.height=(int)(1.0*mDeviceHeight*405/1280);
        imageView.setLayoutParams(params);
        ImageLoaderUtils.getinstance(mContext).getImage(imageView, ImageUrlUtils.getQiNiuUrl(sessionAndHot.getPic(),4,mDeviceWidth,mDeviceHeight),R.drawable.default_image);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A show type of "1" opens the special column list; "2" opens the special
                // activities page, which also receives the banner picture and item title. Any
                // other value makes the tap do nothing.
                if(sessionAndHot.getShowType().equals("1")){
                    Intent intent = new Intent(mContext, SpecialColumnActivity.class);
                    intent.putExtra("specialId",sessionAndHot.getSpecialId());
                    intent.putExtra("title", sessionAndHot.getTitle());
                    mContext.startActivity(intent);
                }else if(sessionAndHot.getShowType().equals("2")){
                    Intent intent = new Intent(mContext, SpecialActivitiesActivity.class);
                    intent.putExtra("specialId",sessionAndHot.getSpecialId());
                    intent.putExtra("title", sessionAndHot.getTitle());
                    intent.putExtra("top_image", sessionAndHot.getPic());
                    intent.putExtra("intro", sessionAndHot.getItem_title());
                    mContext.startActivity(intent);
                }
            }
        });
        mLinearLayout.addView(view);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only a channel change triggers a new request; the city ID stays as it was read in
        // initView.
        if(key.equals("channel_id")){
            mChannelId = PreferenceHelper.getString("channel_id", "0");
            mActivityRequest.getViewPagerDatas("getNewHeadViewDatas",mChannelId, mCityId);
        }
    }
}
