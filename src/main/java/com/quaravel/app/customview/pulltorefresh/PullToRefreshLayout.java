/*
 * A container for one pullable content view that supports pull-down to refresh and pull-up to load
 * more. It creates its own head and foot tip views. dispatchTouchEvent turns vertical drags into
 * pullDownY or pullUpY distances, and onLayout uses them to shift the head, the content and the
 * foot. While dragging, the state moves from INIT to RELEASE_TO_REFRESH or RELEASE_TO_LOAD. On
 * release past the tip height it becomes REFRESHING or LOADING and OnPullListener is called.
 * refreshFinish or loadmoreFinish then shows the result and, after FINISH_DELAY ms, resets to INIT
 * and snaps the content back.
 */
package com.quaravel.app.customview.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的容器：里面放一个实现Pullable的控件（如PullableGridView），
 * 头部和底部提示由本控件自己创建。拉过头部（底部）高度松手就回调OnPullListener，
 * 数据回来后调refreshFinish / loadmoreFinish（0成功，其他失败）收起
 */
public class PullToRefreshLayout extends ViewGroup {
    private static final int INIT = 0, RELEASE_TO_REFRESH = 1, REFRESHING = 2,
            RELEASE_TO_LOAD = 3, LOADING = 4;
    /** 手指移动距离与拉出距离之比 */
    private static final float RADIO = 2f;
    /**
     * The number of milliseconds the result text stays visible before reset runs.
     */
    private static final long FINISH_DELAY = 500;

    private int state = INIT;
    private OnPullListener mListener;
    private boolean pullUpEnable = true;
    /**
     * Pull offsets in pixels, never negative. At most one is non-zero at a time, because each move
     * branch starts only when the other offset is zero.
     */
    private float pullDownY, pullUpY, lastY;
    /**
     * Set once this gesture has moved the content. The child then gets one ACTION_CANCEL, and the
     * gesture's closing UP or CANCEL is consumed here.
     */
    private boolean pulling;
    private TextView headView, footView;
    private View pullableView;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        headView = createTip(context);
        footView = createTip(context);
    }

    private TextView createTip(Context context) {
        TextView tip = new TextView(context);
        // 50dp tall; pulling at least this far arms a refresh or a load.
        int height = (int) (50 * getResources().getDisplayMetrics().density);
        tip.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
        tip.setGravity(Gravity.CENTER);
        tip.setTextColor(Color.DKGRAY);
        return tip;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The content is the first child implementing Pullable, or failing that the first child.
        // That fallback can never be pulled, because both pull checks require Pullable.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof Pullable) {
                pullableView = getChildAt(i);
                break;
            }
        }
        if (pullableView == null && getChildCount() > 0) {
            pullableView = getChildAt(0);
        }
        // The tips are added after inflation, so the child search above never picks them.
        addView(headView);
        addView(footView);
        updateTips();
    }

    public void setOnPullListener(OnPullListener listener) {
        mListener = listener;
    }

    public void setPullUpEnable(boolean pullUpEnable) {
        this.pullUpEnable = pullUpEnable;
    }

    /** 刷新结束，result为0表示成功 */
    public void refreshFinish(int result) {
        // Ignored unless a refresh is in progress.
        if (state == REFRESHING) {
            headView.setText(result == 0 ? "刷新成功" : "刷新失败");
            postDelayed(reset, FINISH_DELAY);
        }
    }

    /** 加载结束，result为0表示成功 */
    public void loadmoreFinish(int result) {
        if (state == LOADING) {
            footView.setText(result == 0 ? "加载成功" : "加载失败");
            postDelayed(reset, FINISH_DELAY);
        }
    }

    /**
     * Shared by both finish methods. It returns to INIT with both offsets at zero and lays out
     * again, which moves the tips back outside the visible bounds.
     */
    private final Runnable reset = new Runnable() {
        @Override
        public void run() {
            state = INIT;
            pullDownY = 0;
            pullUpY = 0;
            updateTips();
            requestLayout();
        }
    };

    private boolean canPullDown() {
        return pullableView instanceof Pullable && ((Pullable) pullableView).canPullDown();
    }

    private boolean canPullUp() {
        return pullUpEnable && pullableView instanceof Pullable && ((Pullable) pullableView).canPullUp();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each move is measured from the previous event, so lastY starts fresh on every
                // DOWN.
                lastY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Halves the finger travel: a 100 px move pulls the content 50 px.
                float dy = (ev.getY() - lastY) / RADIO;
                lastY = ev.getY();
                // While refreshing or loading, moves pass straight to the child and the content
                // stays where it is.
                if (state == REFRESHING || state == LOADING) {
                    break;
                }
                // A pull-down already under way keeps going. A new one starts only on a downward
                // move when the child is at its top and no pull-up is active.
                if (pullDownY > 0 || (pullUpY == 0 && dy > 0 && canPullDown())) {
                    pullDownY = Math.max(0, pullDownY + dy);
                    // Dragging back short of the head height drops to INIT; for example, a 150 px
                    // head with pullDownY at 140.
                    state = pullDownY >= headView.getHeight() ? RELEASE_TO_REFRESH : INIT;
                } else if (pullUpY > 0 || (dy < 0 && canPullUp())) {
                    // Upward moves have negative dy, so subtracting dy makes pullUpY grow.
                    pullUpY = Math.max(0, pullUpY - dy);
                    state = pullUpY >= footView.getHeight() ? RELEASE_TO_LOAD : INIT;
                } else {
                    break;
                }
                updateTips();
                requestLayout();
                if (!pulling) {
                    // 开始拉动，取消子控件正在处理的触摸
                    pulling = true;
                    // The copy keeps the event's coordinates; only the action changes before it
                    // goes to the children.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                // Moves that pull are consumed and never reach the child.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == RELEASE_TO_REFRESH) {
                    state = REFRESHING;
                    // Holds the content lowered by exactly the head height while refreshing,
                    // keeping the tip visible.
                    pullDownY = headView.getHeight();
                    updateTips();
                    if (mListener != null) {
                        mListener.onRefresh(this);
                    }
                } else if (state == RELEASE_TO_LOAD) {
                    state = LOADING;
                    pullUpY = footView.getHeight();
                    updateTips();
                    if (mListener != null) {
                        mListener.onLoadMore(this);
                    }
                } else if (state == INIT) {
                    // A release short of the threshold snaps the content back.
                    pullDownY = 0;
                    pullUpY = 0;
                }
                requestLayout();
                // A gesture that pulled ends here, so the child gets no UP after its CANCEL.
                if (pulling) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void updateTips() {
        headView.setText(state == REFRESHING ? "正在刷新..."
                : state == RELEASE_TO_REFRESH ? "释放立即刷新" : "下拉刷新");
        footView.setText(state == LOADING ? "正在加载..."
                : state == RELEASE_TO_LOAD ? "释放立即加载" : "上拉加载更多");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the spec sizes whatever their mode, so the parent must give a definite size for the
        // layout to have one.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Tips use their fixed layout-param height, and every other child fills the whole
            // layout.
            if (child == headView || child == footView) {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(child.getLayoutParams().height, MeasureSpec.EXACTLY));
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l, height = b - t;
        // For a 50 px head pulled down 75 px, the head sits at 25–75 and the content starts at 75.
        // Pulled up 75 px, the content starts at -75.
        int contentTop = (int) (pullDownY - pullUpY);
        headView.layout(0, (int) pullDownY - headView.getMeasuredHeight(), width, (int) pullDownY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headView && child != footView) {
                child.layout(0, contentTop, width, contentTop + height);
            }
        }
        // The foot hangs just below the content, so it slides into view by the amount pulled up.
        footView.layout(0, contentTop + height, width, contentTop + height + footView.getMeasuredHeight());
    }

    public interface OnPullListener {
        /** 下拉刷新 */
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        /** 上拉加载更多 */
        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
