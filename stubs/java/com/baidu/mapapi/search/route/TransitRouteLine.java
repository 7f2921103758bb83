// Stand-in for the Baidu map SDK (com.baidu.mapapi.search.route.TransitRouteLine): a transit route and its steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.Collections;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {

    public static class TransitStep extends RouteStep {
        TransitStep(String instructions) {
            super(instructions);
        }
    }

    TransitRouteLine(String instructions) {
        super(Collections.singletonList(new TransitStep(instructions)));
    }
}
