/*
 * Extends ExpandableListView with pull-down-to-refresh and load-more-at-bottom. A header view is
 * kept hidden by a negative top padding equal to its measured height. Touch moves divided by Ratio
 * reveal it through the Nomal, Pull, Release and Loading states, and releasing in Release calls
 * the listener's onRefresh. A footer view is added or removed as scrolling reaches the end, and
 * entering its Loading state calls onLoadMore. The host ends these cycles through completeRefresh,
 * completeLoadMore, noMore or canLoadMore. Every state change, for header and footer alike, goes
 * through updateListView.
 */
package com.quaravel.app.customview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaravel.app.R;
import com.quaravel.app.utils.MLog;

import java.text.SimpleDateFormat;

public class DragExpandListView extends ExpandableListView implements
        View.OnClickListener, AbsListView.OnScrollListener {

    private View footView;
    private int headview_height, headview_width;
    /**
     * fisrtvisibleitem and lastitem are refreshed by onScroll. lastitem is one past the last
     * visible position and is compared with the adapter count to detect the end of the list.
     */
    private int fisrtvisibleitem = -1, lastitem = 0, mType;
    private boolean refreshable = false, loadMoreable = false, isNoMore = false;
    private ImageView footview_img, dress_tv;
    private TextView headview_refreshtext,
            footview_text;
    /**
     * Ratio divides the raw finger travel, so a larger value needs a longer drag to reveal the
     * header.
     */
    private int Ratio = 3, headviewState = 0,
            FootViewState = FootView_Gone;
    private int startY, moveY;
    /**
     * Its parity decides whether an idle stop at the bottom shows the footer prompt (even) or
     * starts loading (odd).
     */
    private int count = 0;
    private View headview;
    private LinearLayout headViewchildContent;
    private onRefreshAndLoadMoreListener refreshAndLoadMoreListener;
    private Animation animation, animation2;
    private ScaleAnimation animation3;
    private RelativeLayout headviewRefresh;
    /**
     * Isintact means a drag has been anchored at startY. listViewIsScroll false makes onTouchEvent
     * consume events without scrolling the list.
     */
    private boolean listViewIsScroll = true, Isintact = false, isBack = false;
    /**
     * Header states use 0 to 4 and footer states use 6 to 10, so the two sets never overlap and
     * one switch in updateListView can handle both.
     */
    private static final int HeadView_Nomal = 0, HeadView_Pull = 1,
            HeadView_Release = 2, HeadView_Loading = 3, HeadView_Over = 4;
    private static final int FootView_Nomal = 6, FootView_Loading = 7,
            FootView_Over = 8, FootView_Gone = 9, FootView_NoMore = 10;

    /**
     * Running totals of absolute finger travel since the last ACTION_DOWN, used by
     * onInterceptTouchEvent to tell horizontal gestures from vertical ones.
     */
    private float xDistance, yDistance, xLast, yLast;
    private AnimationDrawable animationDrawable;
    private static final String AnimationDrawable = null;


    public DragExpandListView(Context context) {
        super(context);
        initDragListView(context);
    }

    public DragExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDragListView(context);
    }

    public DragExpandListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDragListView(context);
    }

    /**
     * The order matters: initAnimation uses dress_tv, which initHeadView looks up.
     */
    public void initDragListView(Context context) {
        initHeadView(context);
        initFootView(context);
        initAnimation();
    }

    public void initHeadView(Context context) {
        headview = LayoutInflater.from(context).inflate(
                R.layout.customview_draglistview_refresh_headview, null);
        headview_refreshtext = (TextView) headview
                .findViewById(R.id.headview_refreshtext);

        headviewRefresh = (RelativeLayout) headview
                .findViewById(R.id.head_contentLayout);
        headViewchildContent = (LinearLayout) headview.findViewById(R.id.childHeadview_content);


        // Measured before any layout pass, so headview_height is known here. It sets the hidden
        // offset and the drag distance needed to reach Release.
        measureView(headview);
        headview_height = headviewRefresh.getMeasuredHeight();
        headview_width = headviewRefresh.getMeasuredWidth();
        headview.setPadding(0, -headview_height, 0, 0);
        addHeaderView(headview, null, false);
        this.setOnScrollListener(this);
        updateListView(HeadView_Nomal);
        // Looked up through the list only after addHeaderView, since ListView's view search also
        // covers header views that are not attached children.
        dress_tv = (ImageView) findViewById(R.id.dress_tv);
    }

    public void initFootView(Context context) {
        footView = LayoutInflater.from(context).inflate(
                R.layout.customview_draglistview_refresh_footview, null);
        footview_img = (ImageView) footView.findViewById(R.id.footview_img);
        footview_text = (TextView) footView.findViewById(R.id.footview_text);
        // The footer image's drawable must be an AnimationDrawable, or this cast throws during
        // construction.
        animationDrawable = (AnimationDrawable) footview_img.getDrawable();
        footView.setOnClickListener(this);
        updateListView(FootView_Gone);
    }

    public void initAnimation() {
        animation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setFillAfter(true);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(300);

        animation2 = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation2.setFillAfter(true);
        animation2.setInterpolator(new DecelerateInterpolator());
        animation2.setDuration(300);

        animation3 = new ScaleAnimation(0.3f, 0.9f, 0.3f, 0.9f,
                Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .0f);
        animation3.setFillAfter(true);
        animation3.setDuration(500);

        // The loading2 frames are started in a posted Runnable so the drawable runs once the view
        // is attached and drawn.
        dress_tv.setBackgroundResource(R.anim.loading2);
        final AnimationDrawable animationDrawable = (AnimationDrawable) dress_tv
                .getBackground();
        dress_tv.post(new Runnable() {
            @Override
            public void run() {
                animationDrawable.start();
            }
        });
    }

    public void setOnRefreshAndLoadMoreListener(
            onRefreshAndLoadMoreListener refreshAndLoadMoreListener) {
        this.refreshAndLoadMoreListener = refreshAndLoadMoreListener;
    }

    @Override
    public void onClick(View v) {
        if (v == footView) {
            // Only the prompt state reacts, so taps while loading, finished or gone do nothing.
            if (this.FootViewState == FootView_Nomal) {
                // the loading state already notifies the listener
                updateListView(FootView_Loading);
            }
        }
    }

    /**
     * Starts a refresh from code. It scrolls to the top, shows the header fully and notifies the
     * listener, and is ignored while a refresh is already loading.
     */
    public void clickRefresh() {
        if (headviewState != HeadView_Loading) {
            setSelection(0);
            headviewState = HeadView_Loading;
            updateListView(headviewState);
            onRefresh();
        }
    }

    public void setChildHeadView(View view) {
        headViewchildContent.addView(view);
    }

    private void onRefresh() {
        if (refreshAndLoadMoreListener != null)
            refreshAndLoadMoreListener.onRefresh();
        // A refresh clears the no-more flag so that load-more can fire again on the reloaded data.
        isNoMore = false;
    }

    private void onLadMore() {
        if (refreshAndLoadMoreListener != null)
            refreshAndLoadMoreListener.onLoadMore();
    }

    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        fisrtvisibleitem = firstVisibleItem;
        lastitem = firstVisibleItem + visibleItemCount;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        MLog.e("yyyyy", "------>" + loadMoreable + " , " + fisrtvisibleitem
                + " , " + isNoMore);
        // Load-more is checked only when it is enabled, the list is scrolled off the top, no
        // noMore() is in effect, the last item is visible and no load is running. The first idle
        // stop that meets these shows "pull or tap" via FootView_Nomal, and the next one starts
        // loading.
        if (loadMoreable && fisrtvisibleitem != 0) {
            if (!isNoMore
                    && this.getAdapter().getCount() == lastitem
                    && this.FootViewState != FootView_Loading) {

                if (scrollState == SCROLL_STATE_IDLE) {
                    if (count % 2 == 0)
                        updateListView(FootView_Nomal);
                    else {
                        updateListView(FootView_Loading);
                    }
                    count++;
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With refresh disabled the drag handlers are skipped, but the scroll flag below still
        // decides whether the list scrolls.
        if (refreshable) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    actionDown(ev);
                    break;
                case MotionEvent.ACTION_UP:
                    actionUp(ev);
                    break;
                case MotionEvent.ACTION_MOVE:
                    actionMove(ev);
                    break;
                default:
                    break;
            }
        }
        if (listViewIsScroll) {
            return super.onTouchEvent(ev);
        } else {
            return true;
        }

    }

    public void actionDown(MotionEvent ev) {
        // The anchor is taken only while the first header position is visible, so a drag that
        // starts mid-list never pulls the header.
        if (!Isintact && fisrtvisibleitem == 0) {
            startY = (int) ev.getY();
            Isintact = true;
        }
    }

    public void actionMove(MotionEvent ev) {
        moveY = (int) ev.getY();
        // Also anchors during a move, so a drag that began lower down starts pulling as soon as
        // the list reaches the top.
        if (!Isintact && fisrtvisibleitem == 0) {
            startY = (int) ev.getY();
            Isintact = true;
        }

        // Passes whenever a drag is anchored, including while loading.
        if (Isintact && (Isintact || headviewState != HeadView_Loading)) {
            // Example with Ratio 3 and a 60 px header: a 90 px downward move gives tempY 30 and a
            // top padding of -30, so half the header shows. At 180 px tempY reaches 60, which is
            // the Release threshold.
            int tempY = (moveY - startY) / Ratio;
            switch (headviewState) {
                case HeadView_Nomal:
                    if (tempY > 0) {
                        headview.setPadding(0, tempY - headview_height, 0, 0);
                        updateListView(HeadView_Pull);
                    }
                    break;
                case HeadView_Pull:

                    headview.setPadding(0, tempY - headview_height, 0, 0);
                    // Dragging back above the anchor collapses the header and stops the list from
                    // scrolling until ACTION_UP restores it.
                    if (tempY < 0) {
                        listViewIsScroll = false;
                        headview.setPadding(0, -headview_height, 0, 0);
                        updateListView(HeadView_Nomal);
                    } else if (tempY >= headview_height)
                        updateListView(HeadView_Release);

                    break;
                case HeadView_Release:
                    headview.setPadding(0, tempY - headview_height, 0, 0);
                    if (tempY > 0 && tempY < headview_height) {
                        isBack = true;
                        updateListView(HeadView_Pull);
                    } else if (tempY < 0) {
                        updateListView(HeadView_Nomal);
                    }
                    break;
                default:
                    break;
                case HeadView_Loading:
                    // While loading, the header stays fully shown however the finger moves.
                    headview.setPadding(0, 0, 0, 0);
                    listViewIsScroll = true;
                    break;
            }
        }
    }

    /**
     * Resets the per-gesture flags. A release in Pull snaps the header shut, a release in Release
     * starts a refresh, and Loading is left alone until completeRefresh.
     */
    public void actionUp(MotionEvent event) {
        listViewIsScroll = true;
        Isintact = false;
        isBack = false;
        switch (headviewState) {
            case HeadView_Nomal:
                break;
            case HeadView_Pull:
                headview.setPadding(0, -headview_height, 0, 0);
                updateListView(HeadView_Nomal);
                break;
            case HeadView_Release:
                headview.setPadding(0, 0, 0, 0);
                updateListView(HeadView_Loading);
                onRefresh();
                break;
            case HeadView_Loading:
                break;
            case HeadView_Over:
                headview.setPadding(0, -headview_height, 0, 0);
                updateListView(HeadView_Nomal);
                break;
            default:
                break;
        }
    }

    public void setType(int type) {
        this.mType = type;
    }

    public void updateListView(int state) {
        switch (state) {
            case HeadView_Nomal:
                headview.setPadding(0, -headview_height, 0, 0);
                headviewState = HeadView_Nomal;
                break;
            case HeadView_Pull:
                headviewState = HeadView_Pull;
                headview_refreshtext.setText("下拉刷新...");
                // Restarts the scale animation on the header image each time the Pull state is
                // entered, including when it is re-entered from Release.
                dress_tv.clearAnimation();
                dress_tv.startAnimation(animation3);
                if (isBack) {
                    isBack = false;
                }
                break;
            case HeadView_Release:
                headviewState = HeadView_Release;
                headview_refreshtext.setText("松开刷新...");
                break;
            case HeadView_Loading:
                headview.setPadding(0, 0, 0, 0);
                headviewState = HeadView_Loading;
                headview_refreshtext.setText("更新中...");
                break;
            case HeadView_Over:
                headviewState = HeadView_Over;
                break;
            case FootView_Loading:
                FootViewState = FootView_Loading;
                addMFootView();
                footView.setVisibility(View.VISIBLE);
                footview_img.setVisibility(View.VISIBLE);
                animationDrawable.start();
                // Entering this state is what requests more data, so callers only need to set the
                // state.
                onLadMore();
                footview_text.setVisibility(View.VISIBLE);
                footview_text.setText("加载中");
                break;
            case FootView_Over:
                FootViewState = FootView_Over;
                addMFootView();
                footView.setVisibility(View.VISIBLE);
                footview_img.setVisibility(View.GONE);
                footview_text.setVisibility(View.VISIBLE);
                footview_text.setText("加载完毕");

                break;
            case FootView_Gone:
                removeMFooterView();
                footView.setVisibility(View.GONE);
                FootViewState = FootView_Gone;
                break;
            case FootView_NoMore:
                FootViewState = FootView_NoMore;
                footView.setVisibility(View.GONE);
                footview_img.setVisibility(View.GONE);
                footview_text.setVisibility(View.GONE);
                // Unlike the Gone case, this removes the footer without checking the footer count.
                // isNoMore then blocks further load-more until a refresh or canLoadMore().
                removeFooterView(footView);
                isNoMore = true;

                break;
            case FootView_Nomal:
                FootViewState = FootView_Nomal;
                addMFootView();
                footView.setVisibility(View.VISIBLE);
                footview_img.setVisibility(View.GONE);
                footview_text.setVisibility(View.VISIBLE);
                footview_text.setText("上拉或点击加载更多");
                // Scrolls to the previous end position so the newly added footer prompt comes into
                // view.
                setSelection(lastitem);
                break;
            default:
                break;
        }
    }

    private void addMFootView() {
        // The count guards keep the footer from being added when one is already present, or
        // removed when none is.
        if (getFooterViewsCount() < 1) {
            addFooterView(footView, null, false);
        }
    }

    private void removeMFooterView() {
        if (getFooterViewsCount() > 0) {
            removeFooterView(footView);
        }
    }

    /**
     * Called by the host after a load finishes. It hides the footer, so the next idle stop at the
     * bottom repeats the prompt-then-load cycle.
     */
    public void completeLoadMore() {
        updateListView(FootView_Gone);
    }

    public void noMore() {
        updateListView(FootView_NoMore);
        setSelection(lastitem);
    }

    public void canLoadMore() {
        isNoMore = false;
        updateListView(FootView_Nomal);
    }

    public void completeRefresh() {
        new SimpleDateFormat("yyyy-MM-dd HH:mm");
        updateListView(HeadView_Nomal);
    }

    public int getRatio() {
        return Ratio;
    }

    public void setRatio(int ratio) {
        Ratio = ratio;
    }

    /**
     * Both default to false, so the list behaves like a plain ExpandableListView until this is
     * called.
     */
    public void setRefreshableAndLoadMoreable(boolean refreshable, boolean loadMoreable) {
        this.refreshable = refreshable;
        this.loadMoreable = loadMoreable;
    }

    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Builds the width spec from a zero-size, unspecified parent spec. The height is exact
        // only if the layout params give a positive height; otherwise it is unspecified, so the
        // view reports its natural height.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
                    MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();

                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;

                // When horizontal travel exceeds vertical travel, the list declines to intercept
                // so a child can keep a sideways gesture. Otherwise the normal ListView
                // interception applies.
                if (xDistance > yDistance) {
                    return false;
                }
        }

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Implemented by the host. onRefresh fires on a release past the threshold or on clickRefresh,
     * and onLoadMore fires whenever the footer enters its loading state.
     */
    public interface onRefreshAndLoadMoreListener {
        public void onRefresh();

        public void onLoadMore();
    }

}
