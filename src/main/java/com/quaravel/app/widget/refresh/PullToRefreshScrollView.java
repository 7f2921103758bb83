/*
 * Supplies a plain ScrollView as the refreshable view, with one vertical LinearLayout as its only
 * child, so that any number of layout children can be stacked inside it and pulling is allowed
 * only at scroll position 0.
 */
package com.quaravel.app.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 下拉刷新的ScrollView：布局里写的子View竖排放进ScrollView
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView scrollView = new ScrollView(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // ScrollView takes a single child, so the layout's children are added to this LinearLayout
        // instead; addRefreshableChild finds it as child 0.
        scrollView.addView(content, new ScrollView.LayoutParams(
                ScrollView.LayoutParams.MATCH_PARENT, ScrollView.LayoutParams.WRAP_CONTENT));
        return scrollView;
    }

    @Override
    protected void addRefreshableChild(View child, ViewGroup.LayoutParams params) {
        ((ViewGroup) getRefreshableView().getChildAt(0)).addView(child, params);
    }

    @Override
    protected boolean isReadyForPull() {
        // Any downward scroll offset, even 1px, blocks a pull.
        return getRefreshableView().getScrollY() == 0;
    }
}
