/*
 * Supplies a SectionedBaseAdapter with cities grouped into sections. In dataList the outer index
 * is the section and the inner index is the city, and azStrings gives each section's header label
 * at the same index. City rows are SelectCityAdapterCell views bound with the city name, and
 * headers are SelectCityAdapterSectionCell views bound with the label. getCountSectionBefore turns
 * a section number into a flat index that counts one header row per section.
 */
package com.quaravel.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quaravel.app.adaptercell.SelectCityAdapterCell;
import com.quaravel.app.adaptercell.SelectCityAdapterSectionCell;
import com.quaravel.app.customview.pinnedheaderlistview.SectionedBaseAdapter;
import com.quaravel.app.models.City;
import com.quaravel.app.utils.MLog;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 城市pinnedheaderadapter
 */
public class SelectCityPinnedHeaderAdapter extends SectionedBaseAdapter {
    /**
     * The empty list is replaced by the constructor argument, which may be null; the null checks
     * below cover that.
     */
    private List<List<City>> dataList = new ArrayList<List<City>>();
    private List<String> azStrings;
    private Context context;


    public SelectCityPinnedHeaderAdapter(Context context, List<List<City>>
            datalist, List<String> azStrings) {
        this.context = context;
        this.dataList = datalist;
        this.azStrings = azStrings;
    }

    @Override
    public Object getItem(int section, int position) {
        return dataList != null ? dataList.get(section).get(position) : null;
    }

    @Override
    public long getItemId(int section, int position) {
        // Every item reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public int getSectionCount() {
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * Adds the sizes of all earlier sections, plus one header row for each of them. For sections
     * of 3 and 5 cities, section 2 gives 3 + 5 + 2 = 10, and section 0 gives 0.
     */
    public int getCountSectionBefore(int section) {
        int temp = 0;
        for (int i = 0; i < section; i++) {
            temp += getCountForSection(i);
        }
        return temp + section;
    }

    @Override
    public int getCountForSection(int section) {
        // A null dataList gives 0; a null inner list would throw instead.
        return dataList != null ? dataList.get(section).size() : 0;
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        try {
            SelectCityAdapterCell cell = null;
            if (convertView == null) {
                // The cell is both the row view and its own tag, so the recycled view is cast
                // straight back to the cell.
                cell = new SelectCityAdapterCell(context);
                convertView = cell;
                convertView.setTag(cell);
            } else {
                cell = (SelectCityAdapterCell) convertView.getTag();
            }
            cell.bindData(dataList.get(section).get(position).getCity_name());
        } catch (Exception e) {
            MLog.e("xp", "Selectcitypinned adapter getItemView出错");
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        try {
            SelectCityAdapterSectionCell cell = null;
            if (convertView == null) {
                cell = new SelectCityAdapterSectionCell(context);
                convertView = cell;
                convertView.setTag(cell);
            } else {
                cell = (SelectCityAdapterSectionCell) convertView.getTag();
            }
            // azStrings needs an entry for each section index; a shorter list throws here, and the
            // catch logs it.
            cell.bindData(azStrings.get(section));
        } catch (Exception e) {
            MLog.e("xp", "Selectcitypinned adapter getSectionHeaderView出错");
            e.printStackTrace();
        }

        return convertView;
    }
}
