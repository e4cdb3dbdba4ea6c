/*
 * Static string and boolean accessors over one private SharedPreferences file named dxcar.
 */
package com.lanveria.android.dxcar.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SPHelper {

    private static final String FILE_NAME = "dxcar";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, String value) {
        // apply() updates memory at once and writes to disk later, so a get right after a put
        // already sees the value.
        sp(context).edit().putString(key, value).apply();
    }

    public static void put(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static String get(Context context, String key, String defValue) {
        // Reading a key that was stored under the other type throws ClassCastException.
        return sp(context).getString(key, defValue);
    }

    public static boolean get(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }
}
