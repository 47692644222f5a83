package com.ds.sm.d;

import android.content.Context;

/**
 * The register wizard's name for util.UrlSigner; init keeps the application context for the
 * screens that sign without one at hand.
 */
public class UrlSigner extends com.ds.sm.util.UrlSigner {
    static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }
}
