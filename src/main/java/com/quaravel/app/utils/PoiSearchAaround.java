/*
 * Runs a keyword point-of-interest search through the Baidu map SDK and handles its asynchronous
 * answer. mapPoiSearch creates one PoiSearch on first use, registers this object as its listener
 * and asks for a results page in a fixed city for the stored address. The SDK then calls
 * onGetPoiResult. On success it passes the list to the shared static PoiSearchData receiver.
 * Otherwise it shows a toast when nothing is found, or lists the other cities where the keyword
 * was found.
 */
package com.quaravel.app.utils;

import android.content.Context;
import android.widget.Toast;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.List;

public class PoiSearchAaround implements OnGetPoiSearchResultListener {
    /**
     * Created on the first mapPoiSearch call and reused by later calls, so the listener is
     * registered only once per instance.
     */
    private PoiSearch mPoiSearch = null;
    /**
     * Page index sent with each query; it starts at 0 and nothing here changes it, so every search
     * asks for the first page.
     */
    private int load_Index = 0;
    // -----------------------POI检索-----------------------
    private Context context;
    private String address;
    private String poiname;
    /**
     * Static, so one receiver is shared by every instance; while it is null a successful list is
     * dropped without any message.
     */
    public static PoiSearchData poisearch;

    public PoiSearchAaround(Context context, String address) {
        this.context = context;
        this.address = address;
    }

    public void mapPoiSearch() throws Exception {
        // 初始化搜索模块并注册事件监听
        if (mPoiSearch == null) {
            mPoiSearch = PoiSearch.newInstance();
            mPoiSearch.setOnGetPoiSearchResultListener(this);
        }
        PoiCitySearchOption searchOption = new PoiCitySearchOption().city("北京")
                .keyword(address).pageNum(load_Index);
        mPoiSearch.searchInCity(searchOption);
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        // A null result and a not-found error both stop here with a toast; error codes other than
        // NO_ERROR and AMBIGUOUS_KEYWORD fall through and do nothing.
        if (result == null
                || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            Toast.makeText(context, "未找到结果", Toast.LENGTH_LONG)
                    .show();
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {// 正确返回结果
            List<PoiInfo> poiList = result.getAllPoi();
            if (poiList != null && poisearch != null) {
                poisearch.mapSearch(poiList);
            }
            if (poiList != null) {
                for (int i = 0; i < poiList.size(); i++) {
                    poiname = poiList.get(i).name;

                }
            } else {
                Toast.makeText(context, "未查询到目标，请重新查询！",
                        Toast.LENGTH_SHORT).show();
            }

        } else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
            // 当输入关键字在本市没有找到，但在其他城市找到时，返回包含该关键字信息的城市列表
            String strInfo = "在";
            // Each suggested city is followed by a comma, so suggestions A and B produce the text
            // 在A,B,找到结果.
            for (CityInfo cityInfo : result.getSuggestCityList()) {
                strInfo += cityInfo.city;
                strInfo += ",";
            }
            strInfo += "找到结果";
            Toast.makeText(context, strInfo, Toast.LENGTH_LONG)
                    .show();
        }

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
    }
}
