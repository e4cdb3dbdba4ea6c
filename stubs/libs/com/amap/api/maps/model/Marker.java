package com.amap.api.maps.model;

import android.graphics.Point;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.animation.Animation;

/**
 * Stand-in for the AMap SDK's Marker: a point on the stand-in map, or one fixed to screen pixels
 * (setPositionByPixels), whose position is then the point under those pixels.
 */
public class Marker {
    private final AMap map;
    private final LatLng position;
    private final String title;
    private Point pixels;
    private Animation animation;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        position = options.position;
        title = options.title;
    }

    public LatLng getPosition() {
        return pixels != null ? map.getProjection().fromScreenLocation(pixels) : position;
    }

    public String getTitle() {
        return title;
    }

    public void setPositionByPixels(int x, int y) {
        pixels = new Point(x, y);
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    // 没有渲染器，动画没有可显示的帧，标记留在原处
    public boolean startAnimation() {
        return animation != null;
    }

    public void remove() {
        map.getMarkers().remove(this);
    }
}
