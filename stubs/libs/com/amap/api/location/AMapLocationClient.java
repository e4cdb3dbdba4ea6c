package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AMap location SDK's AMapLocationClient: no device here. From startLocation it reports the
 * location of the setting dxcar.location ("lng,lat", default 125.3245,43.8868) and the city of dxcar.city (default
 * 长春市) on the main thread, again at each interval, until onDestroy.
 */
public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            String[] lngLat = System.getProperty("dxcar.location", "125.3245,43.8868").split(",");
            AMapLocation location = new AMapLocation("lbs");
            location.setLongitude(Double.parseDouble(lngLat[0].trim()));
            location.setLatitude(Double.parseDouble(lngLat[1].trim()));
            location.city = option.needAddress ? System.getProperty("dxcar.city", "长春市") : "";
            handler.postDelayed(this, option.interval);
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void onDestroy() {
        handler.removeCallbacks(report);
    }
}
