// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.route.DrivingRouteLine): a driving route and its steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.Collections;

public class DrivingRouteLine extends RouteLine<DrivingRouteLine.DrivingStep> {

    public static class DrivingStep extends RouteStep {
        DrivingStep(String instructions) {
            super(instructions);
        }
    }

    DrivingRouteLine(String instructions) {
        super(Collections.singletonList(new DrivingStep(instructions)));
    }
}
