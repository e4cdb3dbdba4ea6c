package com.amap.api.services.core;

/**
 * Stand-in for the AMap search SDK's AMapException: an error message; CODE_AMAP_SUCCESS is the success code.
 */
public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;

    public AMapException(String message) {
        super(message);
    }
}
