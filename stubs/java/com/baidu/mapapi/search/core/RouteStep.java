// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.core.RouteStep): one step of a route.
package com.baidu.mapapi.search.core;

public class RouteStep {

    private final String instructions;

    protected RouteStep(String instructions) {
        this.instructions = instructions;
    }

    public String getInstructions() {
        return instructions;
    }
}
