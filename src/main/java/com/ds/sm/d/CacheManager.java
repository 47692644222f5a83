package com.ds.sm.d;

import android.content.Context;

/**
 * The older screens' name for util.CacheManager, keeping an answer's text by key; get answers null for a key never
 * put.
 */
public class CacheManager extends com.ds.sm.util.CacheManager {

    private CacheManager(Context context) {
        super(context);
    }

    public static CacheManager getInstance(Context context) {
        return new CacheManager(context);
    }

    public String get(String key) {
        return (String) readObject(key);
    }

    public void put(String key, String value) {
        saveObject(value, key);
    }
}
