// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.route.TransitRouteResult): the transit routes found.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class TransitRouteResult extends SearchResult {

    final List<TransitRouteLine> lines = new ArrayList<TransitRouteLine>();

    public List<TransitRouteLine> getRouteLines() {
        return lines;
    }

    /** Places to choose from when a start or end is ambiguous; the stand-in's searches never are. */
    public String getSuggestAddrInfo() {
        return null;
    }
}
