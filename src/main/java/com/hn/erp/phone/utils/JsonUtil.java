package com.hn.erp.phone.utils;

import com.google.gson.Gson;

/**
 * Gson wrapper used to parse server replies and to write request bodies.
 */
public class JsonUtil {

    private static final Gson gson = new Gson();

    /**
     * Returns null for a null or empty json; malformed json throws JsonSyntaxException.
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }
}
