/*
 * Nearby washers response: Data carries statue, message and a list whose entries hold only an
 * origin coordinate string.
 */
package com.lanveria.android.dxcar.entity;

import java.util.List;

// 附近洗车工
public class Wash {
    private int status;
    private Data data;

    public int getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private int statue;
        private String message;
        private List<WashList> washList;

        public int getStatue() {
            return statue;
        }

        public String getMessage() {
            return message;
        }

        public List<WashList> getWashList() {
            return washList;
        }
    }

    public static class WashList {
        /**
         * Longitude comes first here, while LatLng takes latitude first, so split on the comma and
         * swap before building one.
         */
        private String origin; // "经度,纬度"

        public String getOrigin() {
            return origin;
        }
    }
}
