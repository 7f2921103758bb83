/*
 * Sort filter list: plugs ConditionSort items into the shared highlighted row and shows each by
 * its getSort_name text.
 */
package com.quaravel.app.adapter;

import android.content.Context;

import com.quaravel.app.models.ConditionSort;

import java.util.List;

public class ConditionSortAdapter extends ConditionNameAdapter<ConditionSort> {

    public ConditionSortAdapter(Context context, List<ConditionSort> datalist) {
        super(context, datalist);
    }

    @Override
    protected String getName(ConditionSort item) {
        return item.getSort_name();
    }
}
