/*
 * Converts an ArrayList of strings to JSON text and back with one shared Gson, passing null
 * through unchanged in both directions.
 */
package com.ralvonia.medicalinterrogation.database.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.util.ArrayList;

/**
 * 图片路径列表在数据库中存为 JSON 文本
 */
public class StringListConverter implements PropertyConverter<ArrayList<String>, String> {
    private static final Gson GSON = new Gson();

    @Override
    public ArrayList<String> convertToEntityProperty(String databaseValue) {
        // The TypeToken keeps the generic element type that erasure would lose, so Gson knows to
        // build a list of strings.
        return databaseValue == null ? null : GSON.fromJson(databaseValue, new TypeToken<ArrayList<String>>() {
        }.getType());
    }

    @Override
    public String convertToDatabaseValue(ArrayList<String> entityProperty) {
        return entityProperty == null ? null : GSON.toJson(entityProperty);
    }
}
