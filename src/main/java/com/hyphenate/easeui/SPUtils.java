package com.hyphenate.easeui;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value store for the session and settings, kept in one SharedPreferences file.
 * get returns the stored value in the type of the default; put stores by the value's type. The older screens'
 * "userId" is the current screens' "userid": one session value.
 */
public class SPUtils {
    public static final String FILE_NAME = "share_data";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object object) {
        key = "userId".equals(key) ? "userid" : key;
        SharedPreferences.Editor editor = sp(context).edit();
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else {
            // null removes the key, so a later get returns its default
            editor.putString(key, object == null ? null : object.toString());
        }
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultObject) {
        key = "userId".equals(key) ? "userid" : key;
        Object v = sp(context).getAll().get(key);
        if (v == null) {
            return defaultObject;
        }
        try {
            if (defaultObject instanceof String) {
                return String.valueOf(v);
            } else if (defaultObject instanceof Boolean) {
                return v instanceof Boolean ? v : Boolean.valueOf(v.toString());
            } else if (defaultObject instanceof Integer) {
                return v instanceof Number ? ((Number) v).intValue() : Integer.valueOf(v.toString());
            } else if (defaultObject instanceof Long) {
                return v instanceof Number ? ((Number) v).longValue() : Long.valueOf(v.toString());
            } else if (defaultObject instanceof Float) {
                return v instanceof Number ? ((Number) v).floatValue() : Float.valueOf(v.toString());
            }
        } catch (NumberFormatException e) {
            return defaultObject;
        }
        return v;
    }

    public static void clear(Context context) {
        sp(context).edit().clear().apply();
    }
}
