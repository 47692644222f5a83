package com.ds.sm.activity;

import android.os.Build;

import com.ds.sm.AppContext;
import com.ds.sm.util.Utils;

/**
 * Device details for the older log-in's interface key, and the network state.
 */
public class NetworkUtils {

    public static String getDeviceParam() {
        return Build.MODEL;
    }

    /** Whether the phone has a network now. */
    public static boolean isConnected() {
        return Utils.isNetConnected(AppContext.getInstance());
    }
}
