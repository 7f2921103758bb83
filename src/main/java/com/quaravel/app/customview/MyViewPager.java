/*
 * A ViewPager whose swipe paging can be turned off: with canScroll false it neither intercepts nor
 * handles touches, and with touchIntercept false it handles touches that reach it but never takes
 * them from children; setCurrentItem works either way.
 */
package com.quaravel.app.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可关闭手势滑动的ViewPager：setCanScroll(false)时不能滑动切页，
 * setTouchIntercept(false)时不拦截子View的触摸事件，只能用setCurrentItem切页
 */
public class MyViewPager extends ViewPager {
    private boolean canScroll = true;
    private boolean touchIntercept = true;

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setTouchIntercept(boolean touchIntercept) {
        this.touchIntercept = touchIntercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Both flags must be true before the base interception runs; if either is false, the &&
        // skips the base call entirely.
        return touchIntercept && canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }
}
