/*
 * A plain ListView fills the frame, and AdapterWrapper turns each adapter item into a vertical row
 * of a header slot plus the item. A second header view from the same adapter is laid over the list
 * as the pinned one. Each scroll callback, setAdapter, and the stickiness and top-offset setters
 * run updateStickyHeader. That method picks the group to pin, reuses or swaps the pinned view,
 * shifts it up as the next group's header arrives, and notifies the listeners.
 */
package com.quaravel.app.ui.others.activity.stickheader;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * 带分组头的列表：每组第一项上面显示适配器的组头（getHeaderView，按getHeaderId分组），
 * 组头滚出顶部后固定（粘）在顶部，下一组的组头上来时把它顶上去。
 * 内部是一个ListView，固定的组头是盖在上面的真实View，可以点击
 */
public class StickyListHeadersListView extends FrameLayout {

    public interface OnHeaderClickListener {
        void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId,
                           boolean currentlySticky);
    }

    public interface OnStickyHeaderChangedListener {
        void onStickyHeaderChanged(StickyListHeadersListView l, View header, int itemPosition, long headerId);
    }

    public interface OnStickyHeaderOffsetChangedListener {
        /** @param offset 固定的组头被下一个组头顶上去的距离 */
        void onStickyHeaderOffsetChanged(StickyListHeadersListView l, View header, int offset);
    }

    private final ListView mList;
    private StickyListHeadersAdapter mAdapter;
    private AdapterWrapper mWrapper;
    private View mStickyHeader;
    /**
     * Adapter position of the item whose group is pinned, or -1 when nothing is pinned; the pinned
     * header's click listener reads it at tap time.
     */
    private int mStickyPosition = -1;
    /**
     * Header id of the pinned group; Long.MIN_VALUE marks none, and any move to a different id
     * fires the changed listener.
     */
    private long mStickyHeaderId = Long.MIN_VALUE;
    /**
     * Last reported push-up distance; the offset listener fires only when a new value differs from
     * it.
     */
    private int mStickyOffset = 0;
    /**
     * When false, updateStickyHeader finds no item and hides the pinned header.
     */
    private boolean mAreHeadersSticky = true;
    private boolean mDrawingListUnderStickyHeader = true;
    private int mStickyHeaderTopOffset = 0;
    private OnHeaderClickListener mOnHeaderClickListener;
    private OnStickyHeaderChangedListener mOnStickyHeaderChangedListener;
    private OnStickyHeaderOffsetChangedListener mOnStickyHeaderOffsetChangedListener;
    /**
     * The caller's scroll listener, called through the inner list's own listener after the pinned
     * header has been updated.
     */
    private AbsListView.OnScrollListener mOnScrollListener;

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mList = new ListView(context);
        addView(mList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The inner list's scroll listener belongs to this view, so every scroll recomputes the
        // pinned header before the caller's listener sees the event.
        mList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updateStickyHeader();
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    public void setAdapter(StickyListHeadersAdapter adapter) {
        // The observer belongs to the old wrapper, so it is unregistered from the old adapter
        // before both are replaced; otherwise the old adapter would keep notifying a wrapper that
        // is no longer shown.
        if (mAdapter != null && mWrapper != null) {
            mAdapter.unregisterDataSetObserver(mWrapper.observer);
        }
        mAdapter = adapter;
        // Each adapter gets a new wrapper whose observer relays that adapter's change and
        // invalidate notices to the list.
        mWrapper = adapter == null ? null : new AdapterWrapper();
        if (adapter != null) {
            adapter.registerDataSetObserver(mWrapper.observer);
        }
        mList.setAdapter(mWrapper);
        updateStickyHeader();
    }

    /**
     * Views added here count in getHeaderViewsCount, which updateStickyHeader subtracts to turn
     * list positions into adapter positions.
     */
    public void addHeaderView(View v) {
        mList.addHeaderView(v);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mList.setOnItemClickListener(listener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        mOnHeaderClickListener = listener;
    }

    public void setOnStickyHeaderChangedListener(OnStickyHeaderChangedListener listener) {
        mOnStickyHeaderChangedListener = listener;
    }

    public void setOnStickyHeaderOffsetChangedListener(OnStickyHeaderOffsetChangedListener listener) {
        mOnStickyHeaderOffsetChangedListener = listener;
    }

    public void setAreHeadersSticky(boolean areHeadersSticky) {
        mAreHeadersSticky = areHeadersSticky;
        updateStickyHeader();
    }

    /** false时列表不画在固定组头下面 */
    public void setDrawingListUnderStickyHeader(boolean drawingListUnderStickyHeader) {
        mDrawingListUnderStickyHeader = drawingListUnderStickyHeader;
        invalidate();
    }

    /** 固定组头距顶部的距离（可为负，部分藏在顶部之上） */
    public void setStickyHeaderTopOffset(int stickyHeaderTopOffset) {
        mStickyHeaderTopOffset = stickyHeaderTopOffset;
        updateStickyHeader();
    }

    /**
     * A position starts a group when it is the first item or its header id differs from the
     * previous one. For ids 5, 5, 7, positions 0 and 2 start groups.
     */
    private boolean startsSection(int position) {
        return position == 0 || mAdapter.getHeaderId(position) != mAdapter.getHeaderId(position - 1);
    }

    /** 按列表当前的位置决定要不要固定组头、固定哪一组、被顶上去多少 */
    private void updateStickyHeader() {
        int top = mStickyHeaderTopOffset;
        int headerCount = mList.getHeaderViewsCount();
        int first = mList.getFirstVisiblePosition();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        int index = -1, position = -1;
        // Find the first visible child that is an adapter item and whose bottom is still below the
        // pinned line; that item's group is the one to pin. Added header views and rows past the
        // count are skipped. With one added header and first visible 0, child 0 maps to p = -1 and
        // is skipped.
        for (int i = 0; mAreHeadersSticky && i < mList.getChildCount(); i++) {
            int p = first + i - headerCount;
            if (p >= 0 && p < count && mList.getChildAt(i).getBottom() > top) {
                index = i;
                position = p;
                break;
            }
        }
        // Nothing is pinned when no such item exists. Nothing is pinned either when that item
        // starts its group and its top is at or below the pinned line, since its own in-row header
        // is then fully in view.
        if (position < 0 || (startsSection(position) && mList.getChildAt(index).getTop() >= top)) {
            if (mStickyHeader != null) {
                mStickyHeader.setVisibility(GONE);
            }
            mStickyPosition = -1;
            mStickyHeaderId = Long.MIN_VALUE;
            return;
        }

        // The adapter may return the current pinned view as convertView. A different view replaces
        // it in the frame and gets a click listener that reports the pinned position and id at tap
        // time, with currentlySticky true.
        View header = mAdapter.getHeaderView(position, mStickyHeader, this);
        if (header != mStickyHeader) {
            if (mStickyHeader != null) {
                removeView(mStickyHeader);
            }
            mStickyHeader = header;
            ViewGroup.LayoutParams lp = header.getLayoutParams();
            // Layout params that are not FrameLayout params are replaced with full width and
            // wrapped height.
            addView(header, lp instanceof LayoutParams ? lp
                    : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            header.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnHeaderClickListener != null) {
                        mOnHeaderClickListener.onHeaderClick(StickyListHeadersListView.this, v,
                                mStickyPosition, mStickyHeaderId, true);
                    }
                }
            });
        }
        header.setVisibility(VISIBLE);
        // Measured here at the frame's width with unbounded height, because the height is needed
        // now for the push-up offset, before any layout pass.
        header.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = header.getMeasuredHeight();

        // 下一组第一项的顶部进入固定组头的范围时，把固定组头顶上去
        int offset = 0;
        // Example: top 0, header height 40, and the next group's first row at top 25 give offset
        // 15, so the header is translated to -15. A next row at 40 or lower leaves the offset at
        // 0.
        for (int i = index + 1; i < mList.getChildCount(); i++) {
            int p = first + i - headerCount;
            if (p >= 0 && p < count && startsSection(p)) {
                int nextTop = mList.getChildAt(i).getTop();
                if (nextTop < top + height) {
                    offset = top + height - nextTop;
                }
                break;
            }
        }
        // Only the translation moves the header, not its layout; drawChild clips the list at the
        // same translated bottom.
        header.setTranslationY(top - offset);

        // The changed listener fires only when the pinned group id differs from the last one, not
        // on every scroll.
        long headerId = mAdapter.getHeaderId(position);
        mStickyPosition = position;
        if (headerId != mStickyHeaderId) {
            mStickyHeaderId = headerId;
            if (mOnStickyHeaderChangedListener != null) {
                mOnStickyHeaderChangedListener.onStickyHeaderChanged(this, header, position, headerId);
            }
        }
        if (offset != mStickyOffset) {
            mStickyOffset = offset;
            if (mOnStickyHeaderOffsetChangedListener != null) {
                mOnStickyHeaderOffsetChangedListener.onStickyHeaderOffsetChanged(this, header, offset);
            }
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // When the list must not show under the pinned header, the list is clipped to start at the
        // header's translated bottom. For bottom 40 and translation -15, the list is drawn from 25
        // down.
        if (child == mList && !mDrawingListUnderStickyHeader && mStickyHeader != null
                && mStickyHeader.getVisibility() == VISIBLE) {
            canvas.save();
            canvas.clipRect(0, mStickyHeader.getBottom() + mStickyHeader.getTranslationY(), getWidth(), getHeight());
            boolean result = super.drawChild(canvas, child, drawingTime);
            canvas.restore();
            return result;
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    /**
     * 把每一项包成一行：该组第一项的行先放组头再放项本身
     */
    private class AdapterWrapper extends BaseAdapter {
        /**
         * Relays the wrapped adapter's notices so the list rebuilds its rows. Counts, ids, view
         * types and enabled state below come straight from the wrapped adapter.
         */
        final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            // A recycled row of one item type may hold either a placeholder or a real header in
            // its first slot; getView handles both.
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LinearLayout row;
            View oldHeader = null, oldItem = null;
            // A recycled row is recognised by the class tag. Its old header and item are kept for
            // reuse and detached, so both can be re-added in order.
            if (convertView instanceof LinearLayout && convertView.getTag() == AdapterWrapper.class) {
                row = (LinearLayout) convertView;
                oldHeader = row.getChildAt(0);
                oldItem = row.getChildAt(1);
                row.removeAllViews();
            } else {
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.VERTICAL);
                row.setTag(AdapterWrapper.class);
            }
            View header;
            // Keeping a view in the header slot even for non-first items keeps the item at child
            // index 1 when the row is recycled.
            if (!startsSection(position)) {
                // 不是组的第一项，组头位置放一个隐藏的View（或隐藏原来的组头）
                if (oldHeader != null) {
                    header = oldHeader;
                } else {
                    header = new View(getContext());
                    header.setTag(AdapterWrapper.class);
                }
                header.setVisibility(GONE);
            } else {
                // Placeholders carry the AdapterWrapper.class tag and are never passed to
                // getHeaderView, so the adapter only gets its own header views back as
                // convertView.
                boolean placeholder = oldHeader != null && oldHeader.getTag() == AdapterWrapper.class;
                header = mAdapter.getHeaderView(position, placeholder ? null : oldHeader, row);
                header.setVisibility(VISIBLE);
                // The in-row header reports currentlySticky false and reads the header id at tap
                // time.
                header.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnHeaderClickListener != null) {
                            mOnHeaderClickListener.onHeaderClick(StickyListHeadersListView.this, v,
                                    position, mAdapter.getHeaderId(position), false);
                        }
                    }
                });
            }
            // The old item view is offered to the adapter as convertView.
            View item = mAdapter.getView(position, oldItem, row);
            row.addView(header, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            row.addView(item, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            return row;
        }
    }
}
