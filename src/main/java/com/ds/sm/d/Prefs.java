package com.ds.sm.d;

import android.content.Context;

/**
 * The register wizard's and push receiver's name for the app's preference store (util.Prefs),
 * read and written as strings.
 */
public class Prefs extends com.ds.sm.util.Prefs {

    public static void putString(Context context, String key, String value) {
        put(context, key, value);
    }
}
