package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * Stand-in for the AMap SDK's Projection: Web Mercator (256 px world at zoom 0) around the camera target, which sits
 * at the middle of the view.
 */
public class Projection {
    private final CameraPosition camera;
    private final int width, height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    /**
     * The stub's camera has no bearing or tilt, so points land as on a flat, north-up map; the
     * SDK's projection also follows the camera's rotation and tilt.
     */
    public Point toScreenLocation(LatLng p) {
        double scale = Math.pow(2, camera.zoom);
        return new Point((int) Math.round((x(p.longitude) - x(camera.target.longitude)) * scale + width / 2.0),
                (int) Math.round((y(p.latitude) - y(camera.target.latitude)) * scale + height / 2.0));
    }

    public LatLng fromScreenLocation(Point p) {
        double scale = Math.pow(2, camera.zoom);
        return new LatLng(lat(y(camera.target.latitude) + (p.y - height / 2.0) / scale),
                lng(x(camera.target.longitude) + (p.x - width / 2.0) / scale));
    }

    static double x(double lng) {
        return (lng + 180) / 360 * 256;
    }

    static double y(double lat) {
        double r = Math.toRadians(lat);
        return (1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2 * 256;
    }

    static double lng(double x) {
        return x / 256 * 360 - 180;
    }

    static double lat(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / 256))));
    }
}
