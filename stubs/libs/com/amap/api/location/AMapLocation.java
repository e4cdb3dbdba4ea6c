package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for the AMap location SDK's AMapLocation: a located point with its city; the stand-in always locates
 * (error code 0).
 */
public class AMapLocation extends Location {
    String city;

    AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return 0;
    }

    public String getErrorInfo() {
        return "success";
    }

    public String getCity() {
        return city;
    }
}
