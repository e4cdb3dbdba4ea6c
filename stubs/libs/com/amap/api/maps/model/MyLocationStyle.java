package com.amap.api.maps.model;

/**
 * Stand-in for the AMap SDK's MyLocationStyle: how the map shows the device location. LOCATE (the stand-in's
 * default) moves the camera there once the map is loaded; SHOW leaves the camera.
 */
public class MyLocationStyle {
    public static final int LOCATION_TYPE_SHOW = 0;
    public static final int LOCATION_TYPE_LOCATE = 1;
    private int type = LOCATION_TYPE_LOCATE;
    private long interval = 1000;

    public MyLocationStyle myLocationType(int type) {
        this.type = type;
        return this;
    }

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public int getMyLocationType() {
        return type;
    }
}
