/*
 * A BaseAdapter that flattens sections into one list, where each section is a header row followed
 * by its items. Subclasses supply counts, items and views per section. The final methods map a
 * flat position to a section and an index inside it by walking the sections from the start.
 * Headers are reported as view type 1 and items as type 0.
 */
package com.quaravel.app.customview.pinnedheaderlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 分组的适配器：每组先是一行组头，再是组内的各项。
 * 列表里的位置 = 前面各组的项数 + 前面的组头数
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {
    private static final int TYPE_ITEM = 0, TYPE_HEADER = 1;

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public final int getCount() {
        int count = 0;
        // Each section adds one header row, so sections of 2 and 3 items give 3 + 4 = 7 rows.
        for (int i = 0; i < getSectionCount(); i++) {
            count += getCountForSection(i) + 1;
        }
        return count;
    }

    /** 列表位置所在的组 */
    public final int getSectionForPosition(int position) {
        int start = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            // end is one past the section's last row: with counts 2 and 3, section 0 covers rows
            // 0–2 and section 1 covers rows 3–6.
            int end = start + getCountForSection(i) + 1;
            if (position < end) {
                return i;
            }
            start = end;
        }
        // A position past the end returns the last section; with no sections it returns 0.
        return Math.max(getSectionCount() - 1, 0);
    }

    /** 列表位置在组内的序号，组头为-1 */
    public final int getPositionInSectionForPosition(int position) {
        int start = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int end = start + getCountForSection(i) + 1;
            if (position < end) {
                // The header gives -1: position 4, in a section starting at 3, gives 4 - 3 - 1 =
                // 0.
                return position - start - 1;
            }
            start = end;
        }
        // Positions past the end also give -1, so isSectionHeader reports them as headers and
        // getItem returns null.
        return -1;
    }

    public final boolean isSectionHeader(int position) {
        return getPositionInSectionForPosition(position) == -1;
    }

    @Override
    public final Object getItem(int position) {
        int p = getPositionInSectionForPosition(position);
        return p == -1 ? null : getItem(getSectionForPosition(position), p);
    }

    @Override
    public final long getItemId(int position) {
        int p = getPositionInSectionForPosition(position);
        return p == -1 ? -1 : getItemId(getSectionForPosition(position), p);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        int p = getPositionInSectionForPosition(position);
        return p == -1 ? getSectionHeaderView(section, convertView, parent)
                : getItemView(section, p, convertView, parent);
    }

    @Override
    public final int getItemViewType(int position) {
        return isSectionHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }
}
