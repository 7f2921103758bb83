/*
 * Custom RelativeLayout for a venue screen: a header holding an auto-advancing banner ViewPager
 * with a dot indicator and caption, plus eight category shortcuts, above a pull-to-refresh,
 * load-more venue list. On construction it builds the views, fills the banner, shortcuts and list
 * from local DAO caches, then asks PointRequest for fresh data. The PointRequest callback writes
 * into the same shared lists and notifies the adapters. Refresh, load-more and city-change
 * handling share the page counters and city id, and each of them reissues the list request. A
 * Handler drives banner rotation; it starts once banner data is present and is cleared on detach.
 */
package com.quaravel.app.ui.juba.point.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.activity.NewPointinfoActivity;
import com.quaravel.app.activity.SearchActivity;
import com.quaravel.app.activity.SecondaryActivity;
import com.quaravel.app.activity.WebViewActivity;
import com.quaravel.app.customview.DragListView;
import com.quaravel.app.data.juba.point.PointRequest;
import com.quaravel.app.data.sql.dao.activitydao.ActivitySortsItemDao;
import com.quaravel.app.data.sql.dao.activitydao.ActivityViewPagerDao;
import com.quaravel.app.data.sql.dao.pointdao.PointListItemDao;
import com.quaravel.app.models.juba.activity.ActivitySpecialColumn;
import com.quaravel.app.models.juba.activity.ConditionType;
import com.quaravel.app.models.PointListItem;
import com.quaravel.app.ui.juba.adapter.JubaViewPagerAdapter;
import com.quaravel.app.ui.juba.point.adapter.PointListViewAdapter;
import com.quaravel.app.ui.juba.point.adapter.PointViewPagerAdapter;
import com.quaravel.app.utils.ImageLoaderUtils;
import com.quaravel.app.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class PointView extends RelativeLayout implements DragListView.onRefreshAndLoadMoreListener, ViewPager.OnPageChangeListener,
        PointViewPagerAdapter.onViewPagerItemClick, AdapterView.OnItemClickListener, View.OnClickListener, SharedPreferences.OnSharedPreferenceChangeListener {
    private Context mContext;

    private View mPointView;
    private DragListView mPointListview;
    private PointViewPagerAdapter mPointViewPagerAdapter;
    private PointListViewAdapter mPointListViewAdapter;
    private ViewPager mPointViewPager;
    private LinearLayout mDotLayout;
    private TextView mIntroTv;
    private PointRequest mPointRequest;
    private JubaViewPagerAdapter mJubaViewPagerAdapter;

    private int mDeviceWidth;
    private int mDeviceHeight;

    /**
     * City id sent with every list and sort request. It starts empty and changes only in
     * onSharedPreferenceChanged.
     */
    private String mCityId = "";
    /**
     * 1-based page index of the list request. It is reset to 1 on refresh and on city change, and
     * incremented on load-more.
     */
    private int mPage = 1;
    /**
     * Page size sent with each list request; a current page that returns fewer rows than this ends
     * load-more.
     */
    private int mCount = 20;

    private View mPointHeadview;
    private View mPointSortLayout;
    private View mJubaSortItem1;
    private View mJubaSortItem2;
    private View mJubaSortItem3;
    private View mJubaSortItem4;
    private View mJubaSortItem5;
    private View mJubaSortItem6;
    private View mJubaSortItem7;
    private View mJubaSortItem8;
    private ImageView IvLable1;
    private ImageView IvLable2;
    private ImageView IvLable3;
    private ImageView IvLable4;
    private ImageView IvLable5;
    private ImageView IvLable6;
    private ImageView IvLable7;
    private ImageView IvLable8;
    private TextView mTvLable1;
    private TextView mTvLable2;
    private TextView mTvLable3;
    private TextView mTvLable4;
    private TextView mTvLable5;
    private TextView mTvLable6;
    private TextView mTvLable7;
    private TextView mTvLable8;

    /**
     * Label views in shortcut order, so index i here maps to slot i+1 and to mSortTypes index i.
     */
    private List<TextView> mTvlableList = new ArrayList<>();
    private List<ImageView> mIvlableList = new ArrayList<>();
    private List<ActivitySpecialColumn.Column> mSpecialCulumnList = new ArrayList<>();
    /**
     * Rows of the venue list. Both fill paths hand this same object to PointListViewAdapter, so
     * the list is updated by clear/addAll on it followed by notifyDataSetChanged.
     */
    private List<PointListItem> mPointListviewDatas = new ArrayList<>();
    /**
     * Categories behind shortcut slots 1–7, filled only by fillSortByData and read by
     * clickSortItem.
     */
    private List<ConditionType> mSortTypes = new ArrayList<>();

    // 轮播：每隔5秒翻到下一页
    private Handler mHandler = new Handler() {
        // Each message moves the banner forward one item and posts the next message, so a single
        // pending message keeps rotation going. Callers remove message 0 before posting so that
        // only one chain runs. The item index keeps growing, and updateIntroAndDot maps it back
        // onto the banner list by modulo.
        @Override
        public void handleMessage(Message msg) {
            mPointViewPager.setCurrentItem(mPointViewPager.getCurrentItem() + 1);
            mHandler.sendEmptyMessageDelayed(0, 5000);
        }
    };

    public PointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    public PointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public PointView(Context con, JubaViewPagerAdapter jubaViewPagerAdapter, int w, int h) {
        super(con);
        mContext = con;
        mJubaViewPagerAdapter = jubaViewPagerAdapter;
        mDeviceWidth = w;
        mDeviceHeight = h;
        init();
    }


    /**
     * Views must exist before the cache and network fills write into them, which is why initView
     * runs first and listeners are attached last.
     */
    private void init() {
        initView();
        initCache();
        initData();
        initListener();
    }

    private void initView() {
        // Inflates with this view as the attached parent, so the layout becomes this view's child.
        mPointView = LayoutInflater.from(mContext).inflate(R.layout.juba_activity_view, this, true);
        mPointListview = (DragListView) mPointView.findViewById(R.id.juba_listview);
        ImageView loadingIv = (ImageView) mPointView.findViewById(R.id.loading_iv);
        loadingIv.setVisibility(View.GONE);

        mPointHeadview = View.inflate(mContext, R.layout.juba_headview, null);
        // Adding the header puts it ahead of the data rows, which shifts click positions;
        // onItemClick accounts for this.
        mPointListview.addHeaderView(mPointHeadview);
        mPointViewPager = (ViewPager) mPointHeadview.findViewById(R.id.vp_specialcolumn);

        mPointSortLayout = mPointHeadview.findViewById(R.id.layout_sort);
        mJubaSortItem1 = mPointSortLayout.findViewById(R.id.juba_sort_item1);
        IvLable1 = (ImageView) mJubaSortItem1.findViewById(R.id.iv_lable);
        mTvLable1 = (TextView) mJubaSortItem1.findViewById(R.id.tv_lable);
        mJubaSortItem2 = mPointSortLayout.findViewById(R.id.juba_sort_item2);
        IvLable2 = (ImageView) mJubaSortItem2.findViewById(R.id.iv_lable);
        mTvLable2 = (TextView) mJubaSortItem2.findViewById(R.id.tv_lable);
        mJubaSortItem3 = mPointSortLayout.findViewById(R.id.juba_sort_item3);
        IvLable3 = (ImageView) mJubaSortItem3.findViewById(R.id.iv_lable);
        mTvLable3 = (TextView) mJubaSortItem3.findViewById(R.id.tv_lable);
        mJubaSortItem4 = mPointSortLayout.findViewById(R.id.juba_sort_item4);
        IvLable4 = (ImageView) mJubaSortItem4.findViewById(R.id.iv_lable);
        mTvLable4 = (TextView) mJubaSortItem4.findViewById(R.id.tv_lable);
        mJubaSortItem5 = mPointSortLayout.findViewById(R.id.juba_sort_item5);
        IvLable5 = (ImageView) mJubaSortItem5.findViewById(R.id.iv_lable);
        mTvLable5 = (TextView) mJubaSortItem5.findViewById(R.id.tv_lable);
        mJubaSortItem6 = mPointSortLayout.findViewById(R.id.juba_sort_item6);
        IvLable6 = (ImageView) mJubaSortItem6.findViewById(R.id.iv_lable);
        mTvLable6 = (TextView) mJubaSortItem6.findViewById(R.id.tv_lable);
        mJubaSortItem7 = mPointSortLayout.findViewById(R.id.juba_sort_item7);
        IvLable7 = (ImageView) mJubaSortItem7.findViewById(R.id.iv_lable);
        mTvLable7 = (TextView) mJubaSortItem7.findViewById(R.id.tv_lable);
        mJubaSortItem8 = mPointSortLayout.findViewById(R.id.juba_sort_item8);
        IvLable8 = (ImageView) mJubaSortItem8.findViewById(R.id.iv_lable);
        mTvLable8 = (TextView) mJubaSortItem8.findViewById(R.id.tv_lable);
        // The two lists are filled in the same slot order so that one index addresses the text and
        // the icon of the same shortcut.
        mTvlableList.add(mTvLable1);
        mTvlableList.add(mTvLable2);
        mTvlableList.add(mTvLable3);
        mTvlableList.add(mTvLable4);
        mTvlableList.add(mTvLable5);
        mTvlableList.add(mTvLable6);
        mTvlableList.add(mTvLable7);
        mTvlableList.add(mTvLable8);

        mIvlableList.add(IvLable1);
        mIvlableList.add(IvLable2);
        mIvlableList.add(IvLable3);
        mIvlableList.add(IvLable4);
        mIvlableList.add(IvLable5);
        mIvlableList.add(IvLable6);
        mIvlableList.add(IvLable7);
        mIvlableList.add(IvLable8);

        mDotLayout = (LinearLayout) mPointHeadview.findViewById(R.id.dot_layout);
        mIntroTv = (TextView) mPointHeadview.findViewById(R.id.tv_intro);
        View guess_you_like = mPointHeadview.findViewById(R.id.guess_you_like);
        guess_you_like.setVisibility(View.GONE);

    }

    private void initCache() {
        fillViewPagerByCache();
        fillSortItemByCache();
        fillListViewByCache();
    }


    /**
     * Keeps only cached categories whose sort_type is 2, and fills the shortcuts only when more
     * than one such entry remains. With zero or one entry the shortcuts keep their layout defaults
     * until network data arrives.
     */
    private void fillSortItemByCache() {
        ActivitySortsItemDao activitySortsItemDao = new ActivitySortsItemDao(mContext);
        List<ConditionType> conditionTypes = activitySortsItemDao.queryAll();
        if (conditionTypes.size() > 0) {
            List<ConditionType> conditionTypes1 = new ArrayList<>();
            for (ConditionType conditionType : conditionTypes) {
                if (conditionType.getSort_type() == 2) {
                    conditionTypes1.add(conditionType);
                }
            }
            if (conditionTypes1.size() > 1) {
                fillSortByData(conditionTypes1);
            }
        }
    }

    /**
     * 填充活动详细分类，最后一项为“更多”
     *
     * @param mSortTypes1
     */
    private void fillSortByData(List<ConditionType> mSortTypes1) {
        mSortTypes.clear();
        mSortTypes.addAll(mSortTypes1);
        // The last label is reserved, so with eight labels nums is 7 and at most seven categories
        // are shown. For example, 10 types fill slots 1–7 and the other three are not shown, while
        // 4 types fill slots 1–4 and slots 5–7 keep their earlier text.
        int nums = mTvlableList.size() - 1;
        for (int i = 0; i < Math.min(nums, mSortTypes.size()); i++) {
            mTvlableList.get(i).setText(mSortTypes.get(i).getType_name());
            ImageLoaderUtils.getinstance(mContext).getImage(mIvlableList.get(i), mSortTypes.get(i).getType_logo(), R.drawable.sorts_background);
        }
        // The last slot always reads "更多" with a fixed icon, whatever the number of categories.
        mTvlableList.get(nums).setText("更多");
        String url = "http://static.example/2015-09-06_55ebceb777a9b.png";
        ImageLoaderUtils.getinstance(mContext).getImage(mIvlableList.get(nums), url, R.drawable.sorts_background);
    }

    /**
     * 缓存读取数据，设置列表数据
     */
    private void fillListViewByCache() {
        PointListItemDao pointListItemDao = new PointListItemDao(mContext);
        // Cached rows are applied only when the cache is non-empty. Otherwise the list has no
        // adapter until the network callback creates one.
        List<PointListItem> items = pointListItemDao.queryAll();
        if (items != null && items.size() > 0) {
            mPointListviewDatas.clear();
            mPointListviewDatas.addAll(items);
            fillListViewByData(mPointListviewDatas);
        }
    }

    /**
     * 设置列表数据
     *
     * @param items
     */
    private void fillListViewByData(List<PointListItem> items) {
        // The adapter is created once, on the list passed in; later calls only notify, relying on
        // the shared list reference.
        if (mPointListViewAdapter == null) {
            mPointListViewAdapter = new PointListViewAdapter(mContext, items, mDeviceHeight, mDeviceWidth);
            mPointListview.setAdapter(mPointListViewAdapter);
        }
        mPointListViewAdapter.notifyDataSetChanged();
    }

    /**
     * 缓存读取数据，设置ViewPager填充
     */
    private void fillViewPagerByCache() {
        ActivityViewPagerDao activityViewPagerDao = new ActivityViewPagerDao(mContext);
        // Keeps only banner entries with viewpager_type 2. If none remain, the banner stays empty
        // and no rotation is scheduled.
        List<ActivitySpecialColumn.Column> conlumnList = activityViewPagerDao.queryAll();
        if (conlumnList.size() > 0) {
            List<ActivitySpecialColumn.Column> columns = new ArrayList<>();
            for (ActivitySpecialColumn.Column column : conlumnList) {
                if (column.getViewpager_type() == 2) {
                    columns.add(column);
                }
            }
            if (columns.size() > 0) {
                mSpecialCulumnList.clear();
                mSpecialCulumnList.addAll(columns);
                fillViewPagerByData(mSpecialCulumnList);
                // Clearing any pending message 0 before posting keeps a single rotation chain. The
                // first advance comes after 3 seconds, and later ones every 5 seconds from
                // handleMessage.
                mHandler.removeMessages(0);
                mHandler.sendEmptyMessageDelayed(0, 3000);
            }
        }
    }

    /**
     * 设置ViewPager填充
     *
     * @param columns
     */
    private void fillViewPagerByData(List<ActivitySpecialColumn.Column> columns) {
        if (mPointViewPagerAdapter == null) {
            mPointViewPagerAdapter = new PointViewPagerAdapter(columns, mContext, mDeviceHeight, mDeviceWidth);
            mPointViewPager.setAdapter(mPointViewPagerAdapter);
        }
        mPointViewPagerAdapter.notifyDataSetChanged();
        mPointViewPagerAdapter.setItemClick(this);
        // Dots are rebuilt before updateIntroAndDot, because that method enables the children of
        // mDotLayout by index.
        initDots(columns);
        updateIntroAndDot(columns, mPointViewPager);
    }


    private void initData() {
        // Registering here lets a change of the stored city reload the list and categories.
        PreferenceHelper.registerOnPrefChangeListener(this);

        mPointRequest = new PointRequest(mContext);
        // Requests the first page for the current city with four empty filter strings.
        mPointRequest.getListViewDatas(mCityId, "", "", "", "", mPage, mCount, "getNewPointList");
        mPointRequest.getViewPagerDatas("getPointSpecialColumn");
        mPointRequest.getPointSortDatas(mCityId, "getPointSortDatas");
        // Network results arrive through this callback, which writes into the same fields the
        // cache fill used.
        mPointRequest.setFilllistView(new PointRequest.fillListView() {
            @Override
            public void fillListViewBody(List<PointListItem> items, String data) {
                if (items != null && items.size() > 0) {
                    // Page 1 replaces the list contents, while later pages append to it.
                    if (mPage == 1) {
                        mPointListviewDatas.clear();
                    }
                    mPointListviewDatas.addAll(items);
                    // Ends load-more only when the response's data tag equals the current page as
                    // text and the page came back short. For example, page 3 returning 12 of 20
                    // rows stops further loading.
                    if (String.valueOf(mPage).equals(data)) {
                        if (items.size() < mCount) {
                            mPointListview.noMore();
                        }
                    }
                    // Creates the adapter here when the cache did not already create one.
                    if (mPointListViewAdapter == null) {
                        mPointListViewAdapter = new PointListViewAdapter(mContext, mPointListviewDatas, mDeviceHeight, mDeviceWidth);
                        mPointListview.setAdapter(mPointListViewAdapter);
                    }
                    mPointListViewAdapter.notifyDataSetChanged();
                } else if (items == null || items.size() == 0) {
                    // An empty result on page 1 empties the list, while an empty later page means
                    // there is nothing more to load.
                    if (mPage == 1) {
                        mPointListviewDatas.clear();
                    } else {
                        mPointListview.noMore();
                    }
                    if (mPointListViewAdapter != null) {
                        mPointListViewAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void fillViewPager(List<ActivitySpecialColumn.Column> columns) {
                // Replaces the banner contents in place, so an adapter created earlier on
                // mSpecialCulumnList sees the new entries.
                mSpecialCulumnList.clear();
                mSpecialCulumnList.addAll(columns);
                if (mPointViewPagerAdapter == null) {
                    mPointViewPagerAdapter = new PointViewPagerAdapter(mSpecialCulumnList, mContext, mDeviceHeight, mDeviceWidth);
                    mPointViewPager.setAdapter(mPointViewPagerAdapter);
                }
                mPointViewPagerAdapter.notifyDataSetChanged();
                mPointViewPagerAdapter.setItemClick(PointView.this);

                initDots(mSpecialCulumnList);
                updateIntroAndDot(mSpecialCulumnList, mPointViewPager);

                // Same single-chain restart as the cache path, with the first advance 3 seconds
                // after fresh data.
                mHandler.removeMessages(0);
                mHandler.sendEmptyMessageDelayed(0, 3000);
            }

            @Override
            public void fillSort(List<ConditionType> mSortTypes) {
                // This parameter shadows the field. Its first entry is dropped, and the rest go to
                // fillSortByData, which copies them into the field.
                if (mSortTypes.size() > 0) {
                    mSortTypes.remove(0);
                }
                fillSortByData(mSortTypes);
            }

            @Override
            public void afterRefreshOrLoadmore() {
                // Both indicators are ended because the same callback follows either a refresh or
                // a load-more.
                mPointListview.completeRefresh();
                mPointListview.completeLoadMore();
            }
        });
        // Notifies the outer pager adapter, if one was passed to the constructor.
        if (mJubaViewPagerAdapter != null) {
            mJubaViewPagerAdapter.notifyDataSetChanged();
        }

    }

    private void initListener() {
        mPointListview.setRefreshableAndLoadMoreable(true, true);
        mPointListview.setOnRefreshAndLoadMoreListener(this);
        mPointListview.setOnItemClickListener(this);

        mPointViewPager.setOnPageChangeListener(this);
        mJubaSortItem1.setOnClickListener(this);
        mJubaSortItem2.setOnClickListener(this);
        mJubaSortItem3.setOnClickListener(this);
        mJubaSortItem4.setOnClickListener(this);
        mJubaSortItem5.setOnClickListener(this);
        mJubaSortItem6.setOnClickListener(this);
        mJubaSortItem7.setOnClickListener(this);
        mJubaSortItem8.setOnClickListener(this);
    }


    /**
     * Adds one 12×12 pixel dot per banner entry, with a 12-pixel left margin on every dot after
     * the first. updateIntroAndDot later toggles each dot's enabled flag.
     */
    private void initDots(List<ActivitySpecialColumn.Column> mList) {
        mDotLayout.removeAllViews();
        for (int i = 0; i < mList.size(); i++) {
            View view = new View(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(12, 12);
            if (i != 0) {
                layoutParams.leftMargin = 12;
            }
            view.setLayoutParams(layoutParams);
            view.setBackgroundResource(R.drawable.selector_dot);
            mDotLayout.addView(view);
        }
    }

    private void updateIntroAndDot(List<ActivitySpecialColumn.Column> mList, ViewPager mPagerFirst) {
        // Returning early on an empty list avoids a modulo by zero.
        if (mList.size() == 0) {
            return;
        }
        // Maps the ViewPager index onto the list by modulo. For example, current item 7 with 3
        // entries gives entry 1, so the caption shows that entry's title and only dot 1 is
        // enabled.
        int currentPage = mPointViewPager.getCurrentItem() % mList.size();
        mIntroTv.setText(mList.get(currentPage).getTitle());
        for (int i = 0; i < mDotLayout.getChildCount(); i++) {
            if (currentPage == i) {
                mDotLayout.getChildAt(i).setEnabled(true);
            } else {
                mDotLayout.getChildAt(i).setEnabled(false);
            }
        }
    }


    @Override
    public void onRefresh() {
        // Refresh restarts at page 1, and the callback clears the old rows when that page returns.
        mPage = 1;
        mPointRequest.getListViewDatas(mCityId, "", "", "", "", mPage, mCount, "getNewPointList");

    }

    @Override
    public void onLoadMore() {
        // The counter is advanced before the request, and the callback appends the returned rows.
        mPage++;
        mPointRequest.getListViewDatas(mCityId, "", "", "", "", mPage, mCount, "getNewPointList");

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        // Caption and dots are updated on every scroll-state change while banner data exists;
        // onPageSelected does nothing.
        if (mSpecialCulumnList.size() > 0) {
            updateIntroAndDot(mSpecialCulumnList, mPointViewPager);
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {

    }

    @Override
    public void onItemClick(String con_type, String url) {
        // When con_type is "1", the second argument is passed on as a venue id. Any other value
        // opens it as a URL in a web view.
        if (con_type.equals("1")) {
            Intent intent = new Intent(mContext, NewPointinfoActivity.class);
            intent.putExtra("point_id", url);
            mContext.startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("url", url);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        Intent intent = new Intent(mContext, NewPointinfoActivity.class);
        // Subtracts two from the clicked position to index the data list; the header added in
        // initView is one of the rows ahead of the data.
        intent.putExtra("point_id", mPointListviewDatas.get(arg2 - 2).getPoint_id());
        mContext.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Slots 1–7 map to category indices 0–6, and slot 8 ("更多") opens search with point set to
        // 2.
        switch (v.getId()) {
            case R.id.juba_sort_item1:
                clickSortItem(0);
                break;
            case R.id.juba_sort_item2:
                clickSortItem(1);
                break;
            case R.id.juba_sort_item3:
                clickSortItem(2);
                break;
            case R.id.juba_sort_item4:
                clickSortItem(3);
                break;
            case R.id.juba_sort_item5:
                clickSortItem(4);
                break;
            case R.id.juba_sort_item6:
                clickSortItem(5);
                break;
            case R.id.juba_sort_item7:
                clickSortItem(6);
                break;
            case R.id.juba_sort_item8:
                Intent intent = new Intent(mContext, SearchActivity.class);
                intent.putExtra("point", 2);
                mContext.startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void clickSortItem(int i) {
        // Ignores a slot beyond the loaded categories and any category whose name is empty.
        if (i >= mSortTypes.size()) {
            return;
        }
        if (!mSortTypes.get(i).getType_name().isEmpty()) {
            // Passes the category name and id, the secondary defaults "0" and "类型", point 2, and
            // the whole ConditionType as a serializable extra.
            Intent intent = new Intent(mContext, SecondaryActivity.class);
            intent.putExtra("type", mSortTypes.get(i).getType_name());
            intent.putExtra("type_id", mSortTypes.get(i).getType_id());
            intent.putExtra("type_idSec", "0");
            intent.putExtra("type_nameSec", "类型");
            intent.putExtra("point", 2);
            Bundle bundle = new Bundle();
            bundle.putSerializable("conditionType", mSortTypes.get(i));
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes rotation on reattach only when banner data exists and no message is pending, so
        // a second chain is never started; the resumed chain waits 5 seconds.
        if (mSpecialCulumnList.size() > 0 && !mHandler.hasMessages(0)) {
            mHandler.sendEmptyMessageDelayed(0, 5000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping all pending messages stops rotation while the view is detached.
        mHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Reacts only to the "city_id" key. If mCityId is null or already equals the stored value
        // (read with default "110100"), nothing reloads. Otherwise the new id is adopted and page
        // 1 of the list and the categories are requested again.
        if (key.equals("city_id")) {
            if (mCityId == null || mCityId.equals(PreferenceHelper.getString("city_id", "110100"))) {
                return;
            } else {
                mCityId = PreferenceHelper.getString("city_id", "110100");
            }
            mPage = 1;
            mPointRequest.getListViewDatas(mCityId, "", "", "", "", mPage, mCount, "getNewPointList");
            mPointRequest.getPointSortDatas(mCityId, "getPointSortDatas");

        }

    }

}
