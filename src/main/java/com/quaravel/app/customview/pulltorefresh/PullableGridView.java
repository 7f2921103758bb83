/*
 * A GridView that tells PullToRefreshLayout when it can be pulled. Pulling down is allowed only
 * when the first item is shown and not scrolled above the top padding. Pulling up is allowed only
 * when the last item is shown with its bottom inside the bottom padding.
 */
package com.quaravel.app.customview.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 可下拉刷新、上拉加载的GridView：滑到顶时可下拉，滑到底时可上拉
 */
public class PullableGridView extends GridView implements Pullable {

    public PullableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canPullDown() {
        // An empty grid, or one with no children laid out yet, can be pulled either way.
        if (getCount() == 0 || getChildCount() == 0) {
            return true;
        }
        return getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop();
    }

    @Override
    public boolean canPullUp() {
        if (getCount() == 0 || getChildCount() == 0) {
            return true;
        }
        return getLastVisiblePosition() == getCount() - 1
                && getChildAt(getChildCount() - 1).getBottom() <= getHeight() - getPaddingBottom();
    }
}
