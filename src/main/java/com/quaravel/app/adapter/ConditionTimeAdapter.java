package com.quaravel.app.adapter;

import android.content.Context;

import com.quaravel.app.models.ConditionTime;

import java.util.List;

public class ConditionTimeAdapter extends ConditionNameAdapter<ConditionTime> {

    public ConditionTimeAdapter(Context context, List<ConditionTime> datalist) {
        super(context, datalist);
    }

    @Override
    protected String getName(ConditionTime item) {
        return item.getTime_name();
    }
}
