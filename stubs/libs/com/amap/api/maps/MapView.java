package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

/**
 * Stand-in for the AMap SDK's MapView: no renderer or tiles here. A plain view holding one AMap; once laid out it
 * tells the map it is loaded, and it draws the map's polylines as lines and its markers as dots.
 */
public class MapView extends FrameLayout {
    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        // Every polyline is drawn 8 px wide, whatever width its options ask for; the SDK draws
        // each line at its own width.
        paint.setStrokeWidth(8);
    }

    public AMap getMap() {
        return map;
    }

    // 生命周期：没有渲染器，无事可做
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!map.loaded) {
            post(new Runnable() {
                @Override
                public void run() {
                    map.onLaidOut();
                }
            });
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Projection projection = map.getProjection();
        for (Polyline line : map.getPolylines()) {
            paint.setColor(line.getColor());
            Point last = null;
            for (LatLng p : line.getPoints()) {
                Point s = projection.toScreenLocation(p);
                if (last != null) {
                    canvas.drawLine(last.x, last.y, s.x, s.y, paint);
                }
                last = s;
            }
        }
        // Every marker is drawn as the same red dot and its icon is never drawn; the SDK draws
        // each marker with its icon.
        paint.setColor(0xFFE53935);
        for (Marker m : map.getMarkers()) {
            if (m.getPosition() != null) {
                Point s = projection.toScreenLocation(m.getPosition());
                canvas.drawCircle(s.x, s.y, 12, paint);
            }
        }
    }
}
