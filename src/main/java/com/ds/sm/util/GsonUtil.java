package com.ds.sm.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Reads one top-level field of a JSON object and maps JSON to beans.
 */
public class GsonUtil {
    private static final Gson gson = new Gson();

    /** The field as text (objects and arrays as JSON); "" when missing or not an object. */
    public static String getFieldValue(String json, String field) {
        try {
            JsonObject obj = new JsonParser().parse(json).getAsJsonObject();
            JsonElement e = obj.get(field);
            if (e == null || e.isJsonNull()) {
                return "";
            }
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static <T> T parseJsonToBean(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
}
