/*
 * Parses JSON into an object of the given class using one shared Gson instance.
 */
package com.app.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * json转对象
 */
public class JacksonParser {
    private static final Gson GSON = new Gson();

    /**
     * 解析失败返回null
     */
    public static <T> T readValue(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            // Only syntax errors are turned into null here. Gson itself returns null for null or
            // empty input.
            return null;
        }
    }
}
