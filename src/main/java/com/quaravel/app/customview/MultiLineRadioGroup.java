/*
 * Wrapping row layout of CheckBoxes that acts as a single-choice group. Checking one box unchecks
 * the others, but tapping the checked box can leave none checked; the listener gets the child
 * index and the new state. The public getChildAt grows the group with new CheckBoxes up to the
 * requested index, so callers fill items by index. Internal code uses super.getChildAt so it never
 * creates children. onMeasure and onLayout apply the same wrapping rule with a fixed gap, and both
 * skip GONE children.
 */
package com.quaravel.app.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;

/**
 * 多行排列的单选组（热门搜索词）：子项是CheckBox，一行放不下就换行；
 * 选中一项时取消其他项，并通知OnCheckedChangedListener。
 * 子项按需创建：getChildAt取到还没有的位置时补上CheckBox，个数随数据
 */
public class MultiLineRadioGroup extends ViewGroup implements View.OnClickListener {
    private OnCheckedChangedListener listener;
    /**
     * 8dp gap between items on a line and between lines, converted to pixels once.
     */
    private final int spacing;

    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiLineRadioGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        spacing = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void setOnCheckChangedListener(OnCheckedChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public View getChildAt(int index) {
        // For index 2 on an empty group, three CheckBoxes are added. A negative index adds nothing
        // and gets null from the base class.
        while (index >= getChildCount()) {
            CheckBox checkBox = new CheckBox(getContext());
            addView(checkBox);
        }
        return super.getChildAt(index);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Every child added, whether through getChildAt or from XML, gets this group as its click
        // listener, replacing any listener set on it before it was added.
        child.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        CheckBox clicked = (CheckBox) v;
        // Reads the state the click has already toggled.
        boolean isChecked = clicked.isChecked();
        // Only a newly checked box clears the others; unchecking leaves the group with nothing
        // selected.
        if (isChecked) {
            for (int i = 0; i < getChildCount(); i++) {
                // super.getChildAt avoids growing the group while iterating.
                View child = super.getChildAt(i);
                if (child != clicked && child instanceof CheckBox) {
                    ((CheckBox) child).setChecked(false);
                }
            }
        }
        if (listener != null) {
            // indexOfChild gives the same index that getChildAt and getCheckedItems use.
            listener.onItemChecked(this, indexOfChild(v), isChecked);
        }
    }

    /** 选中项的位置 */
    public List<Integer> getCheckedItems() {
        // Positions in child order, built without creating children.
        List<Integer> items = new ArrayList<Integer>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = super.getChildAt(i);
            if (child instanceof CheckBox && ((CheckBox) child).isChecked()) {
                items.add(i);
            }
        }
        return items;
    }

    /** 选中项的文字 */
    public List<String> getCheckedValues() {
        List<String> values = new ArrayList<String>();
        for (int i : getCheckedItems()) {
            values.add(((CheckBox) super.getChildAt(i)).getText().toString());
        }
        return values;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit, every item stays on one line.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // Each child is capped at the inner width, so an over-long item gets its own line,
        // narrowed.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(maxWidth, 0), MeasureSpec.AT_MOST);
        int x = 0, y = 0, lineHeight = 0, usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = super.getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // An item wraps when it would pass maxWidth, unless it is first on its line. Example
            // with maxWidth 200, spacing 16 and widths 90, 90, 50: x becomes 106, then 212, and
            // the third item needs 212 + 50 > 200, so it wraps.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            // Removing the trailing spacing gives the line's true right edge; usedWidth keeps the
            // widest line, 196 in the example above.
            usedWidth = Math.max(usedWidth, x - spacing);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        int width = usedWidth + getPaddingLeft() + getPaddingRight();
        // Height is the top of the last line plus its tallest item; with no visible children it is
        // just the padding.
        int height = y + lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Inner right edge in local coordinates. A line that fit within the measured width fits
        // here too, so layout wraps at the same items as onMeasure.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = super.getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    public interface OnCheckedChangedListener {
        void onItemChecked(MultiLineRadioGroup group, int position, boolean isChecked);
    }
}
