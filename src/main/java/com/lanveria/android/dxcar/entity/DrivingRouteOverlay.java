/*
 * The constructor builds the route points once, in order: start, each step's points, then end.
 * addToMap draws the line and markers and keeps them, and removeFromMap deletes what was kept. The
 * settings must be made before addToMap, because they are read only there. zoomToSpan fits the
 * camera to the same point list.
 */
package com.lanveria.android.dxcar.entity;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.lanveria.android.dxcar.R;
import com.lanveria.android.dxcar.util.AMapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线图层：路线画成一条折线（起点、各段的点、终点），加上起点、终点标记（途经点和各段节点按需加标记），
 * zoomToSpan 把视野移到这些点的范围。
 */
public class DrivingRouteOverlay {
    private AMap aMap;
    private DrivePath drivePath;
    private List<LatLonPoint> throughPoints;
    /**
     * The first entry is always the start and the last is always the end, and addToMap places the
     * start and end markers from these two entries.
     */
    private List<LatLng> points = new ArrayList<>();
    /**
     * Every marker added is kept here so that removeFromMap can delete it.
     */
    private List<Marker> markers = new ArrayList<>();
    private Polyline polyline;
    private boolean nodeIconVisible = true;
    private boolean colorfulLine = false;

    public DrivingRouteOverlay(Context context, AMap aMap, DrivePath path, LatLonPoint start, LatLonPoint end,
                               List<LatLonPoint> throughPoints) {
        this.aMap = aMap;
        this.drivePath = path;
        this.throughPoints = throughPoints;
        points.add(AMapUtil.convertToLatLng(start));
        // The step polylines are joined in order. Two steps with 3 and 4 points give 1 + 3 + 4 + 1
        // = 9 points.
        for (DriveStep step : path.getSteps()) {
            for (LatLonPoint p : step.getPolyline()) {
                points.add(AMapUtil.convertToLatLng(p));
            }
        }
        points.add(AMapUtil.convertToLatLng(end));
    }

    /**
     * This only has an effect when called before addToMap.
     */
    public void setNodeIconVisibility(boolean visible) {
        nodeIconVisible = visible;
    }

    // 没有路况数据：彩色线按“畅通”画成绿色，否则蓝色
    public void setIsColorfulline(boolean colorful) {
        colorfulLine = colorful;
    }

    public void addToMap() {
        polyline = aMap.addPolyline(new PolylineOptions().addAll(points).color(colorfulLine ? Color.GREEN : Color.BLUE));
        markers.add(aMap.addMarker(new MarkerOptions().position(points.get(0)).title("起点")
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_car))));
        markers.add(aMap.addMarker(new MarkerOptions().position(points.get(points.size() - 1)).title("终点")
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.end))));
        // Each node marker sits on the first point of its step, so a path with five steps adds
        // five extra markers.
        if (nodeIconVisible) {
            for (DriveStep step : drivePath.getSteps()) {
                markers.add(aMap.addMarker(new MarkerOptions().position(AMapUtil.convertToLatLng(step.getPolyline().get(0)))));
            }
        }
        // throughPoints may be null, in which case no waypoint markers are added.
        if (throughPoints != null) {
            for (LatLonPoint p : throughPoints) {
                markers.add(aMap.addMarker(new MarkerOptions().position(AMapUtil.convertToLatLng(p)).title("途经点")));
            }
        }
    }

    public void removeFromMap() {
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }

    public void zoomToSpan() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng p : points) {
            builder.include(p);
        }
        // The bounds cover the route points only; waypoints count only if they are also on the
        // route. The 100 is padding in pixels around those bounds.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
    }
}
