/*
 * Lays out a fixed-height refresh header above a scrollable view T in a vertical LinearLayout, and
 * hides the header with a negative top padding equal to its height. onInterceptTouchEvent watches
 * each gesture. Once the finger has moved down past the touch slop while isReadyForPull is true,
 * the gesture is taken over and onTouchEvent shrinks that padding by half the finger's travel,
 * switching the header text between the pull and release states. Letting go at or past the header
 * height sets mRefreshing, shows the whole header and calls the listener. Until onRefreshComplete
 * clears that flag, both touch methods return false.
 */
package com.quaravel.app.widget.refresh;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新的基类：上面是刷新头（LoadingLayout），下面是可滚动的控件T。
 * T滚到顶后继续下拉，拉过刷新头高度松手即进入刷新并回调OnRefreshListener，
 * 刷新完由onRefreshComplete收起。布局里写在本控件里的子View放进T的内容里
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    /** 手指移动距离与下拉距离之比 */
    private static final float FRICTION = 2.0f;

    /**
     * The subclass builds this in the constructor, and it is non-null from then on; addView relies
     * on that to route children.
     */
    private final T mRefreshableView;
    private final LoadingLayout mHeaderLayout;
    /**
     * This is 60dp in pixels. It sets both how far the header is hidden and how far a pull must go
     * to start a refresh.
     */
    private final int mHeaderHeight;
    private final int mTouchSlop;
    private OnRefreshListener<T> mOnRefreshListener;
    /**
     * True from the moment a downward pull is recognised until the finger lifts, the gesture is
     * cancelled or onRefreshComplete runs.
     */
    private boolean mIsBeingDragged = false;
    private boolean mRefreshing = false;
    /**
     * mInitialY is the y of the latest ACTION_DOWN. mPull is the current pull distance in pixels,
     * already divided by FRICTION.
     */
    private float mInitialY, mPull;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mHeaderLayout = new LoadingLayout(context);
        // Index -1 appends, so the header is child 0 and T is child 1. super.addView is used
        // because this class's own addView sends children into T.
        super.addView(mHeaderLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));
        mRefreshableView = createRefreshableView(context, attrs);
        // A height of 0 with weight 1 gives T all the height left after the header.
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        // The negative top padding shifts the children up by the header height, which leaves the
        // header just above the visible area.
        setPadding(0, -mHeaderHeight, 0, 0);
    }

    /** 创建可滚动的控件 */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** 可滚动的控件是否已在顶部，可以开始下拉 */
    protected abstract boolean isReadyForPull();

    /** 把布局里写的子View加进可滚动的控件 */
    protected void addRefreshableChild(View child, ViewGroup.LayoutParams params) {
        ((ViewGroup) mRefreshableView).addView(child, params);
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // While the constructor is still running, mRefreshableView is null and children stay on
        // this layout. After that, for example for children inflated from XML, they go through
        // addRefreshableChild, whose default cast needs T to be a ViewGroup.
        if (mRefreshableView == null) {
            super.addView(child, index, params);
        } else {
            addRefreshableChild(child, params);
        }
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    /** 刷新完成，收起刷新头 */
    public final void onRefreshComplete() {
        // mIsBeingDragged is cleared as well, so a touch that is still going on has to cross the
        // slop again before it pulls.
        mRefreshing = false;
        mIsBeingDragged = false;
        mHeaderLayout.reset();
        setPadding(0, -mHeaderHeight, 0, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // During a refresh nothing is intercepted, so T scrolls normally and a second refresh
        // cannot start.
        if (mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move of more than the slop counts, and only while T is at its
                // top. This is checked again on every move, so a gesture that reaches the top
                // partway through can still be taken over.
                if (!mIsBeingDragged && ev.getY() - mInitialY > mTouchSlop && isReadyForPull()) {
                    mIsBeingDragged = true;
                }
                break;
            // UP, CANCEL and any other action end the drag state.
            default:
                mIsBeingDragged = false;
                break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent instead of to T.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                // This is reached only when no child consumed the DOWN. Claiming it only at T's
                // top keeps the later moves coming here.
                return isReadyForPull();
            case MotionEvent.ACTION_MOVE:
                // A gesture that started here, not through interception, still needs the slop and
                // top checks. Until it passes them, moves are swallowed without pulling.
                if (!mIsBeingDragged) {
                    if (ev.getY() - mInitialY > mTouchSlop && isReadyForPull()) {
                        mIsBeingDragged = true;
                    } else {
                        return true;
                    }
                }
                // Example: at density 2 the header is 120px. A finger 300px below its DOWN point
                // gives mPull 150 and a top padding of 30, so the whole header shows and the label
                // switches to release. The slop distance counts as part of the travel, and moving
                // back above the start point clamps the pull to 0.
                mPull = Math.max(0, (ev.getY() - mInitialY) / FRICTION);
                setPadding(0, (int) mPull - mHeaderHeight, 0, 0);
                if (mPull >= mHeaderHeight) {
                    mHeaderLayout.releaseToRefresh();
                } else {
                    mHeaderLayout.pullToRefresh();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap, or a gesture that never became a pull, is left unconsumed.
                if (!mIsBeingDragged) {
                    return false;
                }
                mIsBeingDragged = false;
                // This reads the last MOVE's mPull, so a CANCEL at full pull also starts a
                // refresh.
                if (mPull >= mHeaderHeight) {
                    mRefreshing = true;
                    mHeaderLayout.refreshing();
                    // A top padding of 0 keeps the whole header visible for as long as the refresh
                    // lasts.
                    setPadding(0, 0, 0, 0);
                    if (mOnRefreshListener != null) {
                        mOnRefreshListener.onRefresh(this);
                    }
                } else {
                    // A pull that was too short snaps back through the same reset used after a
                    // refresh.
                    onRefreshComplete();
                }
                // Cleared so the next gesture starts with no pull.
                mPull = 0;
                return true;
            // Other actions, such as a second pointer going down, are consumed without effect.
            default:
                return true;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * 刷新头：图标、状态文字和上次更新时间
     */
    static class LoadingLayout extends LinearLayout implements ILoadingLayout {
        private final ImageView mImage;
        private final TextView mLabel, mSubLabel;
        /**
         * The setters only change these fields. The shown label takes a new text at the next state
         * change.
         */
        private CharSequence mPullLabel = "下拉刷新", mReleaseLabel = "松开刷新", mRefreshingLabel = "正在刷新...";

        LoadingLayout(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            mImage = new ImageView(context);
            addView(mImage);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(VERTICAL);
            texts.setGravity(Gravity.CENTER_HORIZONTAL);
            mLabel = new TextView(context);
            mLabel.setTextColor(Color.DKGRAY);
            mSubLabel = new TextView(context);
            mSubLabel.setTextColor(Color.GRAY);
            // Stays hidden until setLastUpdatedLabel receives a non-null label.
            mSubLabel.setVisibility(GONE);
            texts.addView(mLabel);
            texts.addView(mSubLabel);
            addView(texts);
            // Starts out showing the pull text.
            reset();
        }

        void pullToRefresh() {
            mLabel.setText(mPullLabel);
        }

        void releaseToRefresh() {
            mLabel.setText(mReleaseLabel);
        }

        void refreshing() {
            mLabel.setText(mRefreshingLabel);
        }

        void reset() {
            mLabel.setText(mPullLabel);
        }

        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            mSubLabel.setText(label);
            // null hides the time line, while an empty string keeps it visible but blank.
            mSubLabel.setVisibility(label == null ? GONE : VISIBLE);
        }

        @Override
        public void setLoadingDrawable(Drawable drawable) {
            mImage.setImageDrawable(drawable);
        }

        @Override
        public void setPullLabel(CharSequence pullLabel) {
            mPullLabel = pullLabel;
        }

        @Override
        public void setRefreshingLabel(CharSequence refreshingLabel) {
            mRefreshingLabel = refreshingLabel;
        }

        @Override
        public void setReleaseLabel(CharSequence releaseLabel) {
            mReleaseLabel = releaseLabel;
        }

        @Override
        public void setTextTypeface(Typeface textTypeface) {
            mLabel.setTypeface(textTypeface);
        }
    }
}
