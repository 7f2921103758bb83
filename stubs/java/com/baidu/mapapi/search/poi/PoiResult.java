// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.poi.PoiResult): the places a POI search found.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiResult extends SearchResult {

    private final List<PoiInfo> pois = new ArrayList<PoiInfo>();

    public List<PoiInfo> getAllPoi() {
        return pois;
    }

    /** Cities that hold the keyword when the searched one does not; the stand-in never suggests any. */
    public List<CityInfo> getSuggestCityList() {
        return new ArrayList<CityInfo>();
    }
}
