/*
 * Tells a listener when the vertical scroll moves more than a small threshold between callbacks.
 * It intercepts touch events only while the latest scroll change was mostly vertical.
 * onScrollChanged both fires the listener and updates the horizontal flag that
 * onInterceptTouchEvent reads.
 */
package com.quaravel.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/*
    调用时可以判断scrollView滚动的方向，可以加载数据或者是显示标题等
*/

public class OrientationScrollView extends ScrollView {
    public static final int SCROLL_UP = 0X0001;
    public static final int SCROLL_DOWN = 0X0010;

    /**
     * Vertical change in pixels per callback that must be exceeded before a direction is reported.
     */
    private static final int SCROLLLIMIT = 10;
    private ScrollListener mListener;
    /**
     * Despite its name, true means the last change was vertical; it starts false, so nothing is
     * intercepted before the first scroll change.
     */
    private boolean horizontal;

    public OrientationScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setFadingEdgeLength(0);  //设置淡入淡出效果消失
        this.setHorizontalFadingEdgeEnabled(false);  //关闭水平模式的淡入淡出效果
    }

    public OrientationScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setFadingEdgeLength(0);
        this.setHorizontalFadingEdgeEnabled(false);
    }

    public OrientationScrollView(Context context) {
        super(context);
        this.setFadingEdgeLength(0);
        this.setHorizontalFadingEdgeEnabled(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev) && horizontal;  //两个条件都为true，才拦截触摸事件
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Example: oldt 100 to t 85 is a drop of 15, above 10, so SCROLL_DOWN is reported; 100 to
        // 95 reports nothing.
        if (oldt > t && (oldt - t) > SCROLLLIMIT) { //oldt > t
            if (mListener != null) {
                mListener.scrollOritention(SCROLL_DOWN);
            }
        } else if (oldt < t && (t - oldt) > SCROLLLIMIT) { //oldt < t
            if (mListener != null) {
                mListener.scrollOritention(SCROLL_UP);
            }
        }

        // Ties, including no movement on either axis, count as vertical.
        if (Math.abs(l - oldl) > Math.abs(t - oldt)) {
            horizontal = false;  //水平滚动，不接收事件
        } else {
            horizontal = true;  //竖直滚动，接收事件
        }
    }

    public interface ScrollListener {
        void scrollOritention(int orientation);
    }

    public void setScrollListener(final ScrollListener scrollListener) {
        this.mListener = scrollListener;
    }
}
