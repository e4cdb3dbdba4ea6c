/*
 * Update-check response whose Data gives the newest versionCode, a change log and a download
 * address; compare versionCode with the installed build's. Unlike the other replies, this Data has
 * no statue or message.
 */
package com.lanveria.android.dxcar.entity;

// 版本更新
public class UpdataApp {
    private int status;
    private Data data;

    public int getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private int versionCode;
        private String updateLog;
        private String downurl;

        public int getVersionCode() {
            return versionCode;
        }

        public String getUpdateLog() {
            return updateLog;
        }

        public String getDownurl() {
            return downurl;
        }
    }
}
