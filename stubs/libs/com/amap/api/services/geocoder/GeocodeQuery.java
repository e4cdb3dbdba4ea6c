package com.amap.api.services.geocoder;

/**
 * Stand-in for the AMap search SDK's GeocodeQuery: a place name and the city to look in.
 */
public class GeocodeQuery {
    final String locationName;
    final String city;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }
}
