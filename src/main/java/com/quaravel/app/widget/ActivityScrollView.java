/*
 * Hands every scroll position that ScrollView reports through onOverScrolled to one
 * OnScrollListener, together with the y reported on the call before, so the listener can work out
 * the direction and distance of each step.
 */
package com.quaravel.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 活动详情的ScrollView，拖动和惯性滚动时把位置交给OnScrollListener
 */
public class ActivityScrollView extends ScrollView {
    /**
     * Holds at most one listener: each setOnScrollListener call replaces it, and null stops the
     * reports.
     */
    private OnScrollListener onScrollListener;
    private int lastScrollY;

    public ActivityScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (onScrollListener != null) {
            onScrollListener.onScroll(scrollX, scrollY, lastScrollY, clampedX, clampedY);
        }
        // Stored only after the callback so that the next call receives this value as last_time_Y;
        // the very first call passes 0.
        lastScrollY = scrollY;
    }

    public interface OnScrollListener {
        /**
         * @param last_time_Y 上一次的纵向位置
         */
        void onScroll(int scrollX, int scrollY, int last_time_Y, boolean clampedX, boolean clampedY);
    }
}
