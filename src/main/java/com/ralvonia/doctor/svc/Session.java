/*
 * Process-wide singleton over the "session" SharedPreferences: city code, when the stop-service
 * notice was last shown, and whether the privacy terms were agreed. Every accessor goes straight
 * to the preferences file through ContextManager's context, so nothing is cached in the object.
 * Writes use apply(), so they are saved asynchronously.
 */
package com.ralvonia.doctor.svc;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralvonia.core.context.ContextManager;

/**
 * 应用会话：当前城市、停服公告的展示时间、隐私条款是否已同意，保存在本地
 */
public class Session {

    private static final String PREFS_NAME = "session";
    private static final String KEY_CITY_CODE = "city_code";
    private static final String KEY_STOP_SERVICE_TIME = "stop_service_dialog_time";
    private static final String KEY_AGREE_SELECT = "agree_select";
    /** 停服公告一天最多展示一次 */
    private static final long STOP_SERVICE_INTERVAL = 24 * 60 * 60 * 1000L;

    private static Session session;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized Session getSession() {
        if (session == null) {
            session = new Session();
        }
        return session;
    }

    public String getCityCode() {
        return prefs().getString(KEY_CITY_CODE, "");
    }

    public void setCityCode(String cityCode) {
        prefs().edit().putString(KEY_CITY_CODE, cityCode).apply();
    }

    /**
     * 距上次展示停服公告已满一天
     */
    public boolean isShowStopServiceDialog() {
        long last = prefs().getLong(KEY_STOP_SERVICE_TIME, 0);
        // Example: with no stored time the value is 0, the difference is huge, and the result is
        // true. If the notice was shown 23 hours ago, the difference is below 86,400,000 ms and
        // the result is false. If the clock is set back, the difference can go negative and the
        // result stays false.
        return System.currentTimeMillis() - last >= STOP_SERVICE_INTERVAL;
    }

    public void setStopSericeShowDialogTime(long time) {
        prefs().edit().putLong(KEY_STOP_SERVICE_TIME, time).apply();
    }

    public boolean isAgreeSelect() {
        return prefs().getBoolean(KEY_AGREE_SELECT, false);
    }

    public void setIsAgreeSelect(boolean agree) {
        prefs().edit().putBoolean(KEY_AGREE_SELECT, agree).apply();
    }

    private SharedPreferences prefs() {
        return ContextManager.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
