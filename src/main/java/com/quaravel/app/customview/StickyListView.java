/*
 * A ListView that reserves a non-selectable header STICKY_HEIGHT2 pixels tall at the top and
 * reports its own scrolling to a StickyScrollCallBack. It registers itself as its own scroll
 * listener. On each scroll it passes the negated distance the first row has moved up, capped at
 * STICKY_HEIGHT1, so the callback receives a value from 0 down to -STICKY_HEIGHT1.
 */
package com.quaravel.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.quaravel.app.ui.others.activity.LookOtherInfoActivity;

/**
 * 他人主页各页的列表：顶部留出与浮在上面的资料栏（STICKY_HEIGHT2）一样高的空白，
 * 滚动时把资料栏应上移的距离（最多STICKY_HEIGHT1，页签留在顶部）交给StickyScrollCallBack
 */
public class StickyListView extends ListView implements AbsListView.OnScrollListener {
    private LookOtherInfoActivity.StickyScrollCallBack scrollCallBack;
    private View placeholder;

    public StickyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        placeholder = new View(context);
        placeholder.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, LookOtherInfoActivity.STICKY_HEIGHT2));
        // Null data and not selectable, so taps on the blank area are not list item clicks.
        addHeaderView(placeholder, null, false);
        setOnScrollListener(this);
    }

    public void setScrollCallBack(LookOtherInfoActivity.StickyScrollCallBack scrollCallBack) {
        this.scrollCallBack = scrollCallBack;
        // Reapplies STICKY_HEIGHT2, using its value when the callback is attached rather than at
        // construction.
        placeholder.getLayoutParams().height = LookOtherInfoActivity.STICKY_HEIGHT2;
        placeholder.requestLayout();
    }

    /**
     * 第一行（顶部空白）滚上去的距离；已滚过第一行时返回Integer.MAX_VALUE
     */
    public int getFirstViewScrollTop() {
        if (getFirstVisiblePosition() > 0 || getChildCount() == 0) {
            // Once the header row is off screen its offset is not known, so MAX_VALUE makes
            // callers clamp to their maximum; an empty list counts as unscrolled.
            return getChildCount() == 0 ? 0 : Integer.MAX_VALUE;
        }
        return -getChildAt(0).getTop();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollCallBack != null && getChildCount() > 0) {
            // For example, with the header scrolled 80 px and STICKY_HEIGHT1 of 120, the callback
            // gets -80; further down it stays at -120.
            int scrollY = Math.min(getFirstViewScrollTop(), LookOtherInfoActivity.STICKY_HEIGHT1);
            scrollCallBack.onScrollChanged(-scrollY);
        }
    }
}
