package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.List;

/**
 * Stand-in for the AMap SDK's Polyline: the points and colour of a line on the stand-in map.
 */
public class Polyline {
    private final AMap map;
    private final List<LatLng> points;
    private final int color;

    public Polyline(AMap map, PolylineOptions options) {
        this.map = map;
        points = options.points;
        color = options.color;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public void remove() {
        map.getPolylines().remove(this);
    }
}
