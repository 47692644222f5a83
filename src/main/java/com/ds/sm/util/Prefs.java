package com.ds.sm.util;

import android.content.Context;

import com.hyphenate.easeui.SPUtils;

/**
 * The older screens' name for the app's preference store: the same file and the same
 * get/put/clear as SPUtils.
 */
public class Prefs extends SPUtils {

    public static String getString(Context context, String key, String defaultValue) {
        return (String) get(context, key, defaultValue);
    }
}
