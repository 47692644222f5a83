package com.ds.sm.util;

import android.content.Context;

/**
 * Request signing for the older index.php/i/ screens: sign builds the interface key the same way
 * Utils.md5Str does (path after "index.php/i/", user id, "temptime", the current seconds and the
 * salt), digest hashes it.
 */
public class UrlSigner {

    public static String sign(String url, Object userId) {
        String path = url == null ? "" : url;
        int i = path.indexOf("index.php/i/");
        if (i >= 0) {
            path = path.substring(i + 12);
        }
        return path + userId + "temptime" + System.currentTimeMillis() / 1000 + "YOUR_API_SALT";
    }

    /**
     * The address with the caller's id, the time and the interface key in its query.
     */
    public static String buildUrl(String url, Object userId) {
        return CommonUtils.buildUrl(url, userId);
    }

    public static String digest(String key) {
        return Utils.getMD5Str(key);
    }

    /** The interface key sent with an address (TaskActivity: the one buildUrl made): its digest. */
    public static String makeInterfaceKey(String url) {
        return digest(url);
    }

    public static int dp2px(Context context, float dp) {
        return Utils.dip2px(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        return Utils.sp2px(context, sp);
    }

    /**
     * A user id is all digits and not 0.
     */
    public static boolean isValidUserId(String userId) {
        return userId != null && userId.matches("[0-9]+") && Long.parseLong(userId) > 0;
    }

    public static boolean isNetworkAvailable(Context context) {
        return Utils.isNetConnected(context);
    }

    /** A random string for a pay request's nonce. */
    public static String createNonce() {
        return Utils.getMD5Str(String.valueOf(new java.util.Random().nextLong()));
    }

    /** The pay requests' package sign is signPrefix() + user id + signSuffix(). */
    public static String signPrefix() {
        return "YOUR_SIGN_KEY";
    }

    public static String signSuffix() {
        return "YOUR_API_SALT";
    }

    /** Digits, with at most one decimal point. */
    public static boolean isNumeric(String s) {
        return s != null && s.matches("[0-9]+(\\.[0-9]+)?");
    }
}
