/*
 * Small helpers: a coordinate type conversion, Chinese-readable durations and distances, and
 * trimmed-text checks.
 */
package com.lanveria.android.dxcar.util;

import android.widget.EditText;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

public class AMapUtil {

    public static LatLng convertToLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    // 秒 -> "1小时5分钟" / "12分钟" / "30秒"
    public static String getFriendlyTime(int second) {
        // Leftover seconds are dropped: 3725 gives 1小时2分钟, and 125 gives 2分钟.
        if (second >= 3600) {
            return second / 3600 + "小时" + second % 3600 / 60 + "分钟";
        }
        if (second >= 60) {
            return second / 60 + "分钟";
        }
        return second + "秒";
    }

    // 米 -> "1.2公里" / "800米"
    public static String getFriendlyLength(int lenMeter) {
        if (lenMeter >= 1000) {
            // Integer division truncates to one decimal place: 1999 gives 19 / 10.0 = 1.9公里, not
            // 2.0.
            return lenMeter / 100 / 10.0 + "公里";
        }
        return lenMeter + "米";
    }

    public static String checkEditText(EditText editText) {
        return editText.getText().toString().trim();
    }

    public static boolean IsEmptyOrNullString(String s) {
        // Strings with only whitespace count as empty.
        return s == null || s.trim().length() == 0;
    }
}
