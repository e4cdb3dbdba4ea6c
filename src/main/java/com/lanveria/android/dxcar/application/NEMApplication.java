/*
 * Keeps the process-wide Application instance, set in onCreate, and the member id used as the push
 * alias. getInstance returns null until the system has run onCreate.
 */
package com.lanveria.android.dxcar.application;

import android.app.Application;

public class NEMApplication extends Application {

    private static NEMApplication instance;

    private String userId; // 推送别名用的会员id

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static NEMApplication getInstance() {
        return instance;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    // getUserId() is taken: Context has a hidden int getUserId()
    public String getUserId_2() {
        return userId;
    }
}
