// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.core.RouteLine): a route found by a route search.
package com.baidu.mapapi.search.core;

import java.util.List;

public class RouteLine<T extends RouteStep> {

    private final List<T> steps;

    protected RouteLine(List<T> steps) {
        this.steps = steps;
    }

    public List<T> getAllStep() {
        return steps;
    }
}
