/*
 * Callback that receives the list of points found by a keyword search.
 */
package com.quaravel.app.utils;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public interface PoiSearchData {
    public abstract void mapSearch(List<PoiInfo> poiList);
}
