/*
 * AdapterView that creates one child per adapter item and lays them out side by side, scrolling
 * the whole strip with View scrolling instead of recycling. setAdapter and data-set changes
 * rebuild every child through fillViews. onMeasure and onLayout size and place the children and
 * record the content width that maxScrollX and the clamping scrollTo rely on. A GestureDetector
 * fed from dispatchTouchEvent handles drag, fling (a Scroller advanced in computeScroll), tap and
 * long press. Child index equals adapter position because children are never recycled, so
 * positionAt's result serves as both.
 */
package com.quaravel.app.customview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向滚动的列表：把适配器的每一项从左到右排开，可拖动、快速滑动，
 * 点击和长按条目交给OnItemClickListener / OnItemLongClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    /**
     * Total width of the children plus horizontal padding, set in onLayout. It is 0 before the
     * first layout, which makes maxScrollX 0 and blocks scrolling.
     */
    private int mContentWidth;
    private Scroller mScroller;
    private GestureDetector mGesture;

    /**
     * Any data change, including invalidation, rebuilds all children from scratch.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillViews();
        }

        @Override
        public void onInvalidated() {
            fillViews();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops a running fling so the strip stays under the finger. Returning true makes
                // dispatchTouchEvent report the DOWN as handled, so this view keeps receiving the
                // rest of the gesture.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // A mostly horizontal drag asks the parent not to intercept, so an enclosing
                // vertical scroller does not take it over.
                if (Math.abs(distanceX) > Math.abs(distanceY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // distanceX is previous x minus current x, so a leftward finger move is positive
                // and increases scrollX; scrollTo clamps the result.
                scrollTo(getScrollX() + (int) distanceX, 0);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated because scrollX grows as content moves left. The fling is
                // bounded to 0..maxScrollX and advanced frame by frame in computeScroll.
                mScroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, maxScrollX(), 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                int position = positionAt(e);
                // positionAt returns -1 for a tap past the last item, which is ignored.
                if (position >= 0) {
                    performItemClick(getChildAt(position), position, mAdapter.getItemId(position));
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                int position = positionAt(e);
                // The long-click listener's return value is ignored.
                if (position >= 0 && getOnItemLongClickListener() != null) {
                    getOnItemLongClickListener().onItemLongClick(HorizontalListView.this,
                            getChildAt(position), position, mAdapter.getItemId(position));
                }
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old adapter is unregistered so its changes stop rebuilding this view.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        fillViews();
    }

    /** 每项一个子View，数据变化时重建 */
    private void fillViews() {
        // The InLayout variants avoid a layout request per child, and a single requestLayout
        // follows the loop. getView always receives null as convertView, so every item gets a
        // fresh view.
        removeAllViewsInLayout();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            View child = mAdapter.getView(i, null, this);
            LayoutParams params = child.getLayoutParams();
            // Children without params get WRAP_CONTENT width and full height.
            if (params == null) {
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, params, true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        // No selection is tracked.
        return null;
    }

    /** 滚动到让第position项靠左显示 */
    @Override
    public void setSelection(int position) {
        // Out-of-range positions are ignored.
        if (position >= 0 && position < getChildCount()) {
            View child = getChildAt(position);
            // Zero width means the child is not laid out yet. The posted retry runs only if the
            // child has width by then, so there is a single retry.
            if (child.getWidth() == 0) {
                // 还没有布局，布局后再滚动
                final int p = position;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (getChildAt(p) != null && getChildAt(p).getWidth() > 0) {
                            setSelection(p);
                        }
                    }
                });
                return;
            }
            // Scrolling by the child's left edge puts it at the view's left edge, padding
            // included, subject to the clamp in scrollTo.
            scrollTo(child.getLeft(), 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // With an exact height, children are forced to the inner height; otherwise they measure at
        // their natural height.
        int childHeightSpec = heightMode == MeasureSpec.EXACTLY
                ? MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec)
                - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // Only a positive fixed width is enforced. WRAP_CONTENT and MATCH_PARENT are both
            // negative constants, so both measure unconstrained.
            int childWidthSpec = lp.width > 0
                    ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            // A positive fixed child height applies only when this view's own height is not exact.
            child.measure(childWidthSpec, lp.height > 0 && heightMode != MeasureSpec.EXACTLY
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY) : childHeightSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // Width comes from the parent spec alone through getDefaultSize, not from content. Height
        // wraps the tallest child plus padding unless the spec is exact.
        int height = heightMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec)
                : resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // Example: padding 10 on each side and three children 100px wide give x = 310 and
        // mContentWidth 320; in a 200px-wide view maxScrollX is then 120.
        mContentWidth = x + getPaddingRight();
        // Re-applies the clamp, because a new layout can shrink the content or widen the view and
        // leave scrollX past the end.
        scrollTo(getScrollX(), 0);
    }

    private int maxScrollX() {
        return Math.max(0, mContentWidth - getWidth());
    }

    @Override
    public void scrollTo(int x, int y) {
        // Drags, flings, setSelection and onLayout all pass through this clamp, and y is always
        // forced to 0.
        super.scrollTo(Math.max(0, Math.min(x, maxScrollX())), 0);
    }

    @Override
    public void computeScroll() {
        // Runs during drawing; while the fling is active it moves to the next offset and schedules
        // another frame.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    private int positionAt(MotionEvent e) {
        // Touch x is in view coordinates, and adding scrollX converts it to the children's layout
        // coordinates.
        int x = (int) e.getX() + getScrollX();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children get the event first. The gesture detector still sees every event, even ones a
        // child handled, and either one handling it marks it handled.
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= mGesture.onTouchEvent(ev);
        return handled;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Matches the params fillViews gives children that have none of their own.
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }
}
