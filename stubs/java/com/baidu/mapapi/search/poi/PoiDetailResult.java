// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.poi.PoiDetailResult): the stand-in makes no detail search.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
