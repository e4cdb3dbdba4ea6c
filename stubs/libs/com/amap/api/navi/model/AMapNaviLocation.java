package com.amap.api.navi.model;

/**
 * Stand-in for the AMap navigation SDK's AMapNaviLocation: only named by INaviInfoCallback; no navigation here.
 */
public class AMapNaviLocation {
}
