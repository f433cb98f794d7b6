/*
 * Stores at most one object per class as JSON in a private preferences file and reads it back
 * through a callback. save, read and clear key the entry by class name, so two caches built for
 * the same class share one entry. A null context makes save and clear do nothing, while read still
 * calls back with null.
 */
package com.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * 把一个对象以json保存在SharedPreferences中，每个类一份（键为类名），应用重启后仍可读出
 */
public class SpLocalCache<T> {
    private static final String TABLE_NAME = "sp_local_cache";
    /**
     * Supplies both the key and the type Gson rebuilds on read.
     */
    private final Class<T> clazz;
    private final Gson gson = new Gson();

    /**
     * 读取完成的回调，没有缓存或无法解析时result为null
     */
    public interface LocalCacheCallBack {
        <T> void readCacheComplete(T result);
    }

    public SpLocalCache(Class<T> clazz) {
        this.clazz = clazz;
    }

    private SharedPreferences getTable(Context context) {
        return context.getSharedPreferences(TABLE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存对象，覆盖之前的缓存；null时清除
     */
    public void save(Context context, T object) {
        if (context == null) {
            return;
        }
        if (object == null) {
            clear(context);
            return;
        }
        // commit writes synchronously, blocking the calling thread until the file is written.
        getTable(context).edit().putString(clazz.getName(), gson.toJson(object)).commit();
    }

    /**
     * 读取缓存，读完在当前线程回调
     */
    public void read(Context context, LocalCacheCallBack callBack) {
        T result = null;
        if (context != null) {
            // The key is clazz.getName(), for example com.data.cache.PatientRecordCache for a
            // cache of that class.
            String json = getTable(context).getString(clazz.getName(), null);
            if (json != null) {
                try {
                    // Gson fills only the fields it finds by name; any parse failure becomes a
                    // null result instead of an exception.
                    result = gson.fromJson(json, clazz);
                } catch (Exception e) {
                    result = null;
                }
            }
        }
        if (callBack != null) {
            callBack.readCacheComplete(result);
        }
    }

    public void clear(Context context) {
        if (context != null) {
            getTable(context).edit().remove(clazz.getName()).commit();
        }
    }
}
