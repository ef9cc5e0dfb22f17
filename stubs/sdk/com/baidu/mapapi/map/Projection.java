// Stand-in for the Baidu map SDK's Projection: a linear mapping between LatLng and view pixels around the map's centre and zoom.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    /** Pixels per degree at a zoom level: a 256-pixel world doubled at each level. */
    static double pixelsPerDegree(float zoom) {
        return 256 * Math.pow(2, zoom) / 360;
    }

    /** The zoom level at which the given span of degrees fills the given number of pixels. */
    public static float zoomToFit(double degrees, int pixels) {
        double zoom = Math.log(pixels * 360 / (256 * degrees)) / Math.log(2);
        return (float) Math.max(3, Math.min(21, zoom));
    }

    public Point toScreenLocation(LatLng point) {
        double scale = pixelsPerDegree(map.zoom);
        int x = (int) Math.round(map.view.getWidth() / 2.0 + (point.longitude - map.center.longitude) * scale);
        int y = (int) Math.round(map.view.getHeight() / 2.0 - (point.latitude - map.center.latitude) * scale);
        return new Point(x, y);
    }

    public LatLng fromScreenLocation(Point point) {
        double scale = pixelsPerDegree(map.zoom);
        double lng = map.center.longitude + (point.x - map.view.getWidth() / 2.0) / scale;
        double lat = map.center.latitude - (point.y - map.view.getHeight() / 2.0) / scale;
        return new LatLng(lat, lng);
    }
}
