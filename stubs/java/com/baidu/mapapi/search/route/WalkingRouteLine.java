// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.route.WalkingRouteLine): a walking route and its steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.Collections;

public class WalkingRouteLine extends RouteLine<WalkingRouteLine.WalkingStep> {

    public static class WalkingStep extends RouteStep {
        WalkingStep(String instructions) {
            super(instructions);
        }
    }

    WalkingRouteLine(String instructions) {
        super(Collections.singletonList(new WalkingStep(instructions)));
    }
}
