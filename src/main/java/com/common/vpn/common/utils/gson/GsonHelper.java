/*
 * Parses JSON into the given class with a new Gson per call, reading String values through
 * GsonStringAdapter.
 */
package com.common.vpn.common.utils.gson;

import com.google.gson.GsonBuilder;

public class GsonHelper {

    public static <T> T fromJson(String json, Class<T> cls) {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(String.class, new GsonStringAdapter());
        return builder.create().fromJson(json, cls);

    }


}
