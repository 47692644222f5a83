package com.ds.sm.util;

import android.content.Context;

/**
 * A signed GET address for the older index.php/i/ endpoints: the caller's id, the time and the
 * interface key (UrlSigner) added to the query; and dp to pixels.
 */
public class CommonUtils {

    public static String buildUrl(String url, Object userId) {
        return url + (url.contains("?") ? "&" : "?") + "client_user_id=" + userId + "&temptime="
                + System.currentTimeMillis() / 1000 + "&interfacekey=" + UrlSigner.digest(UrlSigner.sign(url, userId));
    }

    public static int dipToPx(Context context, float dp) {
        return Utils.dip2px(context, dp);
    }
}
