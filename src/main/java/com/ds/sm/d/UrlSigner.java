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

    public static int dpToPx(Context c, float dp) {
        return com.ds.sm.util.Utils.dip2px(c, dp);
    }
}
