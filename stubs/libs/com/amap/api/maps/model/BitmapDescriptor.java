package com.amap.api.maps.model;

/**
 * Stand-in for the AMap SDK's BitmapDescriptor: names the drawable of a marker icon (no renderer draws it here).
 */
public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
