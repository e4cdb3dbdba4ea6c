package com.amap.api.services.route;

/**
 * Stand-in for the AMap search SDK's WalkRouteResult: only named by the app's listener; the stand-in plans drives only.
 */
public class WalkRouteResult {
}
