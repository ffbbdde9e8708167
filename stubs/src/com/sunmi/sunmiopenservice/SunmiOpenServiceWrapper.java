package com.sunmi.sunmiopenservice;

import android.content.Context;

/**
 * Stand-in for the handheld maker's open-service binding, a device service that is not served
 * here. The app binds on create and unbinds on destroy; off the device there is nothing to bind.
 */
public class SunmiOpenServiceWrapper {
    private static final SunmiOpenServiceWrapper instance = new SunmiOpenServiceWrapper();

    public static SunmiOpenServiceWrapper getInstance() {
        return instance;
    }

    public void onCreate(Context context) {
    }

    public void onDestroy() {
    }
}
