/*
 * Builds rounded solid-colour backgrounds and formats dates for coupon validity and order times.
 */
package com.lanveria.android.dxcar.util;

import android.graphics.drawable.GradientDrawable;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

    // 圆角纯色背景
    public static GradientDrawable shape(int radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        // The radius is in pixels, and the colour is an ARGB int.
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    // 优惠券有效期
    public static String date2string(Date date) {
        // Creates a new formatter on each call, using the default time zone and locale.
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    // 订单时间
    public static String date3string(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }
}
