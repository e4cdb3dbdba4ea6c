package com.amap.api.maps;

import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap SDK's map object: no renderer here. It keeps the camera, markers, polylines, UI settings and
 * my-location style; camera updates apply at once and call the camera listener. Once its view is laid out it calls
 * OnMapLoadedListener, then, with my-location on in a locating style, moves to the device location (setting
 * dxcar.location, "lng,lat"). getMarkers()/getPolylines() (not SDK API) let tests read what the map holds.
 */
public class AMap {

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);

        void onCameraChangeFinish(CameraPosition cameraPosition);
    }

    private final View view;
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10);
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private boolean myLocationEnabled;
    private OnMapLoadedListener loadedListener;
    private OnCameraChangeListener cameraListener;
    boolean loaded;

    AMap(View view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        loadedListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight());
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        polylines.add(polyline);
        view.invalidate();
        return polyline;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        view.invalidate();
    }

    /** The markers on the map (live list). */
    public List<Marker> getMarkers() {
        return markers;
    }

    /** The polylines on the map (live list). */
    public List<Polyline> getPolylines() {
        return polylines;
    }

    // 没有动画帧：移动立即完成
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void moveCamera(CameraUpdate update) {
        LatLng target = update.target != null ? update.target : camera.target;
        float zoom = Float.isNaN(update.zoom) ? camera.zoom : update.zoom;
        if (update.bounds != null) {
            // 视野中心取范围的中心，缩放取能放下范围（留出 padding）的最大级别
            double x1 = Projection.x(update.bounds.southwest.longitude), x2 = Projection.x(update.bounds.northeast.longitude);
            double y1 = Projection.y(update.bounds.northeast.latitude), y2 = Projection.y(update.bounds.southwest.latitude);
            target = new LatLng(Projection.lat((y1 + y2) / 2), Projection.lng((x1 + x2) / 2));
            double scale = Math.min(Math.max(1, view.getWidth() - 2 * update.padding) / (x2 - x1),
                    Math.max(1, view.getHeight() - 2 * update.padding) / (y2 - y1));
            zoom = (float) Math.max(3, Math.min(20, Math.log(scale) / Math.log(2)));
        }
        camera = new CameraPosition(target, zoom);
        view.invalidate();
        // Each move calls onCameraChange once and then onCameraChangeFinish straight away, both
        // with the final position; the SDK calls onCameraChange again and again while an animated
        // move is under way.
        if (cameraListener != null) {
            cameraListener.onCameraChange(camera);
            cameraListener.onCameraChangeFinish(camera);
        }
    }

    // 视图布局完成后由 MapView 调用一次
    void onLaidOut() {
        if (loaded) {
            return;
        }
        loaded = true;
        if (loadedListener != null) {
            loadedListener.onMapLoaded();
        }
        // The camera moves to the dxcar.location point once, after the first layout; in the SDK
        // the follow styles keep locating and keep moving the camera with each new fix.
        if (myLocationEnabled && myLocationStyle.getMyLocationType() != MyLocationStyle.LOCATION_TYPE_SHOW) {
            String[] lngLat = System.getProperty("dxcar.location", "125.3245,43.8868").split(",");
            moveCamera(CameraUpdateFactory.newLatLng(new LatLng(Double.parseDouble(lngLat[1].trim()), Double.parseDouble(lngLat[0].trim()))));
        }
    }
}
