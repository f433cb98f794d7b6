/*
 * Stand-in for afinal (net.tsz.afinal.db.sqlite.DbModel), which no registry serves. Written from
 * the app's calls only.
 */
package net.tsz.afinal.db.sqlite;

import java.util.HashMap;

/**
 * One row of a query: column name to value (Long, Double, String, byte[] or null).
 */
public class DbModel {

    private final HashMap<String, Object> dataMap = new HashMap<>();

    public void set(String column, Object value) {
        dataMap.put(column, value);
    }

    public Object get(String column) {
        return dataMap.get(column);
    }

    /** The value as text; null for a missing or NULL value. */
    public String getString(String column) {
        Object value = dataMap.get(column);
        return value == null ? null : String.valueOf(value);
    }

    /** The value as a number; 0 for a missing or NULL value. */
    public int getInt(String column) {
        return (int) getLong(column);
    }

    public long getLong(String column) {
        Object value = dataMap.get(column);
        if (value == null) {
            return 0;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        return Long.parseLong(value.toString().trim());
    }

    public HashMap<String, Object> getDataMap() {
        return dataMap;
    }
}
