/*
 * A ListView for a SectionedBaseAdapter, which may be wrapped in a HeaderViewListAdapter. After
 * the rows are drawn, dispatchDraw gets the header view for the section of the first visible row,
 * lays it out at the top and draws it over the rows. It pushes that header up as the next
 * section's header row comes close. The nested OnItemClickListener turns raw click positions into
 * a section plus an index inside it.
 */
package com.quaravel.app.customview.pinnedheaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

/**
 * 分组列表：当前组的组头固定在顶部，下一组的组头上来时把它顶上去。
 * 适配器用SectionedBaseAdapter，点击分成组头点击和组内项点击
 */
public class PinnedHeaderListView extends ListView {
    /**
     * Reused between frames and passed back to the adapter as convertView; it is never added as a
     * child, only measured, laid out and drawn by hand.
     */
    private View mPinnedHeader;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Unwraps the adapter that ListView uses once header or footer views are added; returns null
     * for any other adapter.
     */
    private static SectionedBaseAdapter sectionedAdapter(Adapter adapter) {
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        SectionedBaseAdapter adapter = sectionedAdapter(getAdapter());
        // The position in the sectioned adapter. It is negative while a list header view is still
        // first on screen, and then nothing is pinned.
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (adapter == null || first < 0 || first >= adapter.getCount() || getChildCount() == 0) {
            return;
        }
        int section = adapter.getSectionForPosition(first);
        mPinnedHeader = adapter.getSectionHeaderView(section, mPinnedHeader, this);
        mPinnedHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int headerHeight = mPinnedHeader.getMeasuredHeight();
        mPinnedHeader.layout(0, 0, getWidth(), headerHeight);

        // 下一组的组头顶上来时，固定的组头跟着上移
        int offset = 0;
        // For example, a 60 px header with the next section's header row at top 40 gives offset 40
        // - 60 = -20, so the pinned header slides up 20 px.
        if (first + 1 < adapter.getCount() && adapter.isSectionHeader(first + 1) && getChildCount() > 1) {
            int nextTop = getChildAt(1).getTop();
            if (nextTop < headerHeight) {
                offset = nextTop - headerHeight;
            }
        }
        canvas.save();
        canvas.translate(0, offset);
        mPinnedHeader.draw(canvas);
        canvas.restore();
    }

    /**
     * 按组回调的条目点击：组头回调onSectionClick，组内项回调onItemClick(…, section, position, id)
     */
    public static abstract class OnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int rawPosition, long id) {
            SectionedBaseAdapter adapter = sectionedAdapter(adapterView.getAdapter());
            if (adapter == null) {
                return;
            }
            if (adapterView instanceof ListView) {
                // Clicks arrive as list positions that include header views; subtracting them
                // gives adapter positions.
                rawPosition -= ((ListView) adapterView).getHeaderViewsCount();
            }
            int section = adapter.getSectionForPosition(rawPosition);
            int position = adapter.getPositionInSectionForPosition(rawPosition);
            if (position == -1) {
                onSectionClick(adapterView, view, section, id);
            } else {
                onItemClick(adapterView, view, section, position, id);
            }
        }

        public abstract void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id);

        public abstract void onSectionClick(AdapterView<?> adapterView, View view, int section, long id);
    }
}
