/*
 * Distance filter list: plugs ConditionDistance items into the shared highlight-on-select row and
 * shows each by its getDis_name text.
 */
package com.quaravel.app.adapter;

import android.content.Context;

import com.quaravel.app.models.ConditionDistance;

import java.util.List;

public class ConditionDistanceAdapter extends ConditionNameAdapter<ConditionDistance> {

    public ConditionDistanceAdapter(Context context, List<ConditionDistance> datalist) {
        super(context, datalist);
    }

    @Override
    protected String getName(ConditionDistance item) {
        return item.getDis_name();
    }
}
