package com.ds.sm.activity;

import android.os.Build;

/**
 * Device details for the older log-in's interface key.
 */
public class NetworkUtils {

    public static String getDeviceParam() {
        return Build.MODEL;
    }
}
