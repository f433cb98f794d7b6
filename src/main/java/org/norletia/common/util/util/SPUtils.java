/*
 * Lazily builds one process-wide wrapper over the private "spUtils" preferences file, taking the
 * context from ContextManager on the first getInstance call; getString and getBoolean read with
 * fixed defaults.
 */
package org.norletia.common.util.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralvonia.core.context.ContextManager;

/**
 * 应用默认的SharedPreferences读写
 */
public class SPUtils {
    private static final String SP_NAME = "spUtils";
    private static SPUtils instance;
    private final SharedPreferences sp;

    private SPUtils(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads making the first call at the same time cannot build two
     * instances.
     */
    public static synchronized SPUtils getInstance() {
        if (instance == null) {
            instance = new SPUtils(ContextManager.getContext());
        }
        return instance;
    }

    /**
     * 未保存时为空串
     */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    /**
     * 未保存时为false
     */
    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }
}
