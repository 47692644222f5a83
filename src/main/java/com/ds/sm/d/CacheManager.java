package com.ds.sm.d;

import android.content.Context;

/**
 * The older screens' cache of an answer by key, kept as a string in the app's preference store (d.Prefs);
 * get answers null for a key never put.
 */
public class CacheManager {
    private final Context context;

    private CacheManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static CacheManager getInstance(Context context) {
        return new CacheManager(context);
    }

    public String get(String key) {
        return Prefs.getString(context, key, null);
    }

    public void put(String key, String value) {
        Prefs.putString(context, key, value);
    }
}
