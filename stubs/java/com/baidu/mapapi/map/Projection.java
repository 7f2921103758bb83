// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.Projection): turns map points into view pixels and back,
// a flat projection around the map's centre at 256 * 2^zoom pixels per 360 degrees.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {

    private final LatLng center;
    private final double pixelsPerDegree;
    private final int width;
    private final int height;

    Projection(LatLng center, float zoom, int width, int height) {
        this.center = center;
        this.pixelsPerDegree = 256 * Math.pow(2, zoom) / 360;
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng point) {
        int x = (int) Math.round(width / 2.0 + (point.longitude - center.longitude) * pixelsPerDegree);
        int y = (int) Math.round(height / 2.0 - (point.latitude - center.latitude) * pixelsPerDegree);
        return new Point(x, y);
    }

    public LatLng fromScreenLocation(Point point) {
        double longitude = center.longitude + (point.x - width / 2.0) / pixelsPerDegree;
        double latitude = center.latitude - (point.y - height / 2.0) / pixelsPerDegree;
        return new LatLng(latitude, longitude);
    }
}
