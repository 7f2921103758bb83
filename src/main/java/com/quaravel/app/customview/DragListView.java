/*
 * ListView that adds pull-down refresh and load-more. Refresh uses a header whose top padding
 * follows the finger; load-more uses a footer that is attached and detached on demand.
 * onTouchEvent drives the header through normal, pull, release and loading, and
 * onScrollStateChanged drives the footer; both go through updateListView, which sets text, padding
 * and footer presence. Callers enable the features with setRefreshableAndLoadMoreable and receive
 * onRefresh and onLoadMore. They must end each cycle with completeRefresh, completeLoadMore or
 * noMore. Until then the header stays in loading and ignores touches, and the footer does not
 * re-arm. The view stays its own scroll listener and forwards events to any external one.
 */
package com.quaravel.app.customview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quaravel.app.R;

/**
 * 下拉刷新、上拉（或点击底部）加载更多的ListView，与DragExpandListView用同样的头部和底部布局
 */
public class DragListView extends ListView implements
        View.OnClickListener, AbsListView.OnScrollListener {

    /**
     * Header and footer state codes are handled by one switch in updateListView, so the two ranges
     * must not overlap.
     */
    private static final int HeadView_Nomal = 0, HeadView_Pull = 1,
            HeadView_Release = 2, HeadView_Loading = 3;
    private static final int FootView_Nomal = 6, FootView_Loading = 7,
            FootView_Gone = 9, FootView_NoMore = 10;

    private View headview, footView;
    private TextView headview_refreshtext, footview_text;
    private ImageView footview_img;
    private int headview_height;
    /**
     * Set in onScroll: the first visible position and the position just past the last visible one.
     * The first value is -1 until the first scroll callback, which blocks a pull from starting.
     */
    private int fisrtvisibleitem = -1, lastitem = 0, mType;
    private boolean refreshable = false, loadMoreable = false, isNoMore = false;
    /**
     * Ratio divides finger travel into header travel. The footer starts gone, so nothing is
     * attached until showFoot adds it.
     */
    private int Ratio = 3, headviewState = HeadView_Nomal, FootViewState = FootView_Gone;
    /**
     * Touch Y where the current pull began; Isintact marks a pull in progress and is cleared on up
     * or cancel.
     */
    private int startY;
    private boolean Isintact = false;
    private onRefreshAndLoadMoreListener refreshAndLoadMoreListener;
    private OnScrollListener userScrollListener;

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDragListView(context);
    }

    private void initDragListView(Context context) {
        headview = LayoutInflater.from(context).inflate(
                R.layout.customview_draglistview_refresh_headview, null);
        headview_refreshtext = (TextView) headview.findViewById(R.id.headview_refreshtext);
        // Measuring unconstrained gives the header's natural height before layout; a negative top
        // padding of that height hides it above the list.
        headview.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headview_height = headview.getMeasuredHeight();
        headview.setPadding(0, -headview_height, 0, 0);
        // Because a header exists, getAdapter() later returns the wrapping adapter, whose count
        // includes header and footer just like the onScroll positions used in the bottom check.
        addHeaderView(headview, null, false);

        footView = LayoutInflater.from(context).inflate(
                R.layout.customview_draglistview_refresh_footview, null);
        footview_img = (ImageView) footView.findViewById(R.id.footview_img);
        footview_text = (TextView) footView.findViewById(R.id.footview_text);
        footView.setOnClickListener(this);
        // super is called directly because the override below only stores the external listener,
        // and this view must stay the real scroll listener.
        super.setOnScrollListener(this);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // 自身要监听滚动来判断是否到底，外部的监听器另外转发
        userScrollListener = l;
    }

    public void setOnRefreshAndLoadMoreListener(onRefreshAndLoadMoreListener listener) {
        this.refreshAndLoadMoreListener = listener;
    }

    public void setRefreshableAndLoadMoreable(boolean refreshable, boolean loadMoreable) {
        this.refreshable = refreshable;
        this.loadMoreable = loadMoreable;
    }

    public void setType(int type) {
        this.mType = type;
    }

    @Override
    public void onClick(View v) {
        // A tap starts loading only while the "pull or tap" prompt is showing; taps while loading
        // do nothing.
        if (v == footView && FootViewState == FootView_Nomal) {
            updateListView(FootView_Loading);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        fisrtvisibleitem = firstVisibleItem;
        lastitem = firstVisibleItem + visibleItemCount;
        if (userScrollListener != null) {
            userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 滑到底部停下时先显示“上拉或点击加载更多”，再次上拉到底时开始加载
        if (loadMoreable && fisrtvisibleitem != 0 && !isNoMore
                && getAdapter() != null && getAdapter().getCount() == lastitem
                && FootViewState != FootView_Loading && scrollState == SCROLL_STATE_IDLE) {
            // This works in two steps. The first idle stop at the bottom shows the prompt; the
            // next one, with the prompt already up, switches to loading and calls onLoadMore. The
            // fisrtvisibleitem != 0 check keeps a list that fits on one screen from triggering it.
            updateListView(FootViewState == FootView_Nomal ? FootView_Loading : FootView_Nomal);
        }
        if (userScrollListener != null) {
            userScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While refreshing, touches go straight to ListView, so no second refresh can start until
        // completeRefresh.
        if (refreshable && headviewState != HeadView_Loading) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    // The anchor is taken at the first DOWN or MOVE seen while the top row is
                    // visible. A drag begun mid-list therefore only counts from the moment the
                    // list reaches the top.
                    if (!Isintact && fisrtvisibleitem == 0) {
                        startY = (int) ev.getY();
                        Isintact = true;
                    }
                    if (Isintact && ev.getAction() == MotionEvent.ACTION_MOVE) {
                        // Example with Ratio 3 and an 80px header: 300px of finger travel gives
                        // tempY 100, top padding 20 and the release state, since 100 ≥ 80. 150px
                        // of travel gives tempY 50, padding -30 and the pull state.
                        int tempY = ((int) ev.getY() - startY) / Ratio;
                        if (tempY > 0) {
                            headview.setPadding(0, tempY - headview_height, 0, 0);
                            updateListView(tempY >= headview_height ? HeadView_Release : HeadView_Pull);
                        } else if (headviewState != HeadView_Nomal) {
                            updateListView(HeadView_Nomal);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    Isintact = false;
                    // Only a release past the full header height refreshes. isNoMore is cleared so
                    // load-more works again on the new data.
                    if (headviewState == HeadView_Release) {
                        updateListView(HeadView_Loading);
                        isNoMore = false;
                        if (refreshAndLoadMoreListener != null)
                            refreshAndLoadMoreListener.onRefresh();
                    } else if (headviewState == HeadView_Pull) {
                        updateListView(HeadView_Nomal);
                    }
                    break;
                default:
                    break;
            }
        }
        // The event always goes on to ListView, so normal scrolling continues during a pull.
        return super.onTouchEvent(ev);
    }

    /**
     * Central state switch: header cases change only header fields and footer cases only footer
     * fields, so each side keeps its own state.
     */
    private void updateListView(int state) {
        switch (state) {
            case HeadView_Nomal:
                headview.setPadding(0, -headview_height, 0, 0);
                headviewState = HeadView_Nomal;
                break;
            // Pull and release leave the padding alone, because onTouchEvent has already set it
            // from the finger position.
            case HeadView_Pull:
                headviewState = HeadView_Pull;
                headview_refreshtext.setText("下拉刷新...");
                break;
            case HeadView_Release:
                headviewState = HeadView_Release;
                headview_refreshtext.setText("松开刷新...");
                break;
            case HeadView_Loading:
                // Zero padding shows the header at full height while loading.
                headview.setPadding(0, 0, 0, 0);
                headviewState = HeadView_Loading;
                headview_refreshtext.setText("更新中...");
                break;
            case FootView_Loading:
                FootViewState = FootView_Loading;
                showFoot(true, "加载中");
                // The loading state is set before the callback, so a listener that finishes
                // synchronously with completeLoadMore leaves the correct final state.
                if (refreshAndLoadMoreListener != null)
                    refreshAndLoadMoreListener.onLoadMore();
                break;
            case FootView_Nomal:
                FootViewState = FootView_Nomal;
                showFoot(false, "上拉或点击加载更多");
                // Scrolls to the position past the last visible row so the newly attached prompt
                // comes into view.
                setSelection(lastitem);
                break;
            case FootView_Gone:
            case FootView_NoMore:
                FootViewState = state;
                // Gone clears isNoMore and NoMore sets it; while it is set, the bottom check in
                // onScrollStateChanged never fires.
                isNoMore = state == FootView_NoMore;
                // The guard is needed because the footer may never have been added.
                if (getFooterViewsCount() > 0) {
                    removeFooterView(footView);
                }
                break;
            default:
                break;
        }
    }

    private void showFoot(boolean loading, String text) {
        // The footer is attached lazily on first need and detached again in the gone and no-more
        // states.
        if (getFooterViewsCount() < 1) {
            addFooterView(footView, null, false);
        }
        footview_img.setVisibility(loading ? View.VISIBLE : View.GONE);
        Drawable d = footview_img.getDrawable();
        // The spinner animates only if the image's drawable is an AnimationDrawable; otherwise
        // only its visibility changes.
        if (d instanceof AnimationDrawable) {
            if (loading) {
                ((AnimationDrawable) d).start();
            } else {
                ((AnimationDrawable) d).stop();
            }
        }
        footview_text.setText(text);
    }

    /** 加载更多结束，隐藏底部 */
    public void completeLoadMore() {
        updateListView(FootView_Gone);
    }

    /** 没有更多数据了，不再加载 */
    public void noMore() {
        updateListView(FootView_NoMore);
    }

    /** 重新允许加载更多，显示底部提示 */
    public void canLoadMore() {
        // isNoMore is cleared here because the Nomal case of updateListView does not touch it.
        isNoMore = false;
        updateListView(FootView_Nomal);
    }

    /** 刷新结束，收起头部 */
    public void completeRefresh() {
        updateListView(HeadView_Nomal);
    }

    /**
     * Each callback must be answered by the matching complete method, or the header or footer
     * stays in loading.
     */
    public interface onRefreshAndLoadMoreListener {
        public void onRefresh();

        public void onLoadMore();
    }
}
