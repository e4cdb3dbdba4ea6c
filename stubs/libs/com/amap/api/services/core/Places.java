package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the AMap search stand-in (no SDK class): the places its geocoding, input tips and POI search answer from
 * (places.txt beside this class, lines "name|address|lng,lat"), distances, and delivery of answers on the main thread.
 */
public class Places {
    private static final List<PoiItem> ALL = new ArrayList<>();

    static {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                Places.class.getResourceAsStream("places.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                String[] f = line.split("\\|");
                if (line.startsWith("#") || f.length < 3) {
                    continue;
                }
                String[] lngLat = f[2].split(",");
                ALL.add(new PoiItem(String.valueOf(ALL.size()), new LatLonPoint(Double.parseDouble(lngLat[1]),
                        Double.parseDouble(lngLat[0])), f[0], f[1]));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Places in the city (any if empty) whose name or address holds the keyword, or whose name the keyword holds. */
    public static List<PoiItem> find(String keyword, String city) {
        List<PoiItem> found = new ArrayList<>();
        for (PoiItem p : ALL) {
            if ((city == null || p.getSnippet().contains(city)) && (p.getTitle().contains(keyword)
                    || p.getSnippet().contains(keyword) || keyword.contains(p.getTitle()))) {
                found.add(p);
            }
        }
        return found;
    }

    public static PoiItem nearest(LatLonPoint point) {
        PoiItem best = null;
        for (PoiItem p : ALL) {
            if (best == null || distance(point, p.getLatLonPoint()) < distance(point, best.getLatLonPoint())) {
                best = p;
            }
        }
        return best;
    }

    /** Great-circle (haversine) distance in metres. */
    public static double distance(LatLonPoint a, LatLonPoint b) {
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(a.getLatitude()))
                * Math.cos(Math.toRadians(b.getLatitude())) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
