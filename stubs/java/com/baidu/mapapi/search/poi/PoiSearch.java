// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.poi.PoiSearch): the POI server can't be had here.
// Plain stand-in answering from its input: a search for a keyword in a city finds one place named after the
// keyword, in that city, at the location setting of com.baidu.location.LocationClient; an empty keyword finds
// nothing. The result reaches the listener on the main looper, after the call returns.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

public class PoiSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        final PoiResult result = new PoiResult();
        if (!TextUtils.isEmpty(option.keyword)) {
            String city = TextUtils.isEmpty(option.city) ? LocationClient.city : option.city;
            PoiInfo poi = new PoiInfo();
            poi.name = option.keyword;
            poi.city = city;
            poi.address = city + option.keyword;
            poi.location = new LatLng(LocationClient.latitude, LocationClient.longitude);
            result.getAllPoi().add(poi);
            result.error = SearchResult.ERRORNO.NO_ERROR;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
