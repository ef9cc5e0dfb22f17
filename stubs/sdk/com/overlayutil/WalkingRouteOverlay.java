// Stand-in for the Baidu map overlay helper WalkingRouteOverlay: puts a walking route's start and end markers on a BaiduMap.
package com.overlayutil;

import android.graphics.Point;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.WalkingRouteLine;

import java.util.ArrayList;
import java.util.List;

public class WalkingRouteOverlay implements BaiduMap.OnMarkerClickListener {
    private final BaiduMap map;
    private final List<Marker> markers = new ArrayList<Marker>();
    private WalkingRouteLine line;

    public WalkingRouteOverlay(BaiduMap map) {
        this.map = map;
    }

    public void setData(WalkingRouteLine line) {
        this.line = line;
    }

    /** Icon of the start marker; subclasses give one. */
    public BitmapDescriptor getStartMarker() {
        return null;
    }

    /** Icon of the end marker; subclasses give one. */
    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    public void addToMap() {
        if (line == null) {
            return;
        }
        markers.add(map.addOverlay(new MarkerOptions().position(line.getStartLocation()).icon(getStartMarker())));
        markers.add(map.addOverlay(new MarkerOptions().position(line.getEndLocation()).icon(getTerminalMarker())));
    }

    /** Centres the map between start and end and zooms so that both fit in the view. */
    public void zoomToSpan() {
        if (line == null) {
            return;
        }
        LatLng s = line.getStartLocation();
        LatLng e = line.getEndLocation();
        map.setMapStatus(MapStatusUpdateFactory.newLatLng(
                new LatLng((s.latitude + e.latitude) / 2, (s.longitude + e.longitude) / 2)));
        // After centring, the centre's screen point is half the view's size.
        Point half = map.getProjection().toScreenLocation(
                new LatLng((s.latitude + e.latitude) / 2, (s.longitude + e.longitude) / 2));
        double span = Math.max(Math.abs(s.latitude - e.latitude), Math.abs(s.longitude - e.longitude));
        int room = (int) (Math.min(half.x, half.y) * 2 * 0.8);
        if (span > 0 && room > 0) {
            map.setMapStatus(MapStatusUpdateFactory.zoomTo(Projection.zoomToFit(span, room)));
        }
    }

    /** Claims clicks on its own markers and leaves the others alone. */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return markers.contains(marker);
    }
}
