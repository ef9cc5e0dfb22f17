// Stand-in for the Baidu search SDK's WalkingRouteLine: a straight walk from a start point to an end point.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public class WalkingRouteLine {
    private final LatLng start;
    private final LatLng end;

    WalkingRouteLine(LatLng start, LatLng end) {
        this.start = start;
        this.end = end;
    }

    public LatLng getStartLocation() {
        return start;
    }

    public LatLng getEndLocation() {
        return end;
    }
}
