/*
 * Keeps a token string and a UserMo, the latter as Gson JSON, in one private SharedPreferences
 * file behind a lazily created shared instance. Writes use apply(), so later reads see the new
 * value at once while the disk write finishes in the background.
 */
package com.jk.imlib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jk.imlib.bean.UserMo;

/**
 * The IM library's settings: the IM token the backend gave and the chat user.
 */
public class PreferencesUtil {

    private static final String NAME = "jk_imlib";
    private static final String KEY_TOKEN = "cache_token";
    private static final String KEY_USER = "user_info";

    private static PreferencesUtil instance;
    private final SharedPreferences prefs;

    private PreferencesUtil(Context context) {
        // The application context keeps this process-long instance from holding on to an Activity.
        prefs = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads asking at once still get one instance; only the first caller's
     * context is ever used.
     */
    public static synchronized PreferencesUtil getInstance(Context context) {
        if (instance == null) {
            instance = new PreferencesUtil(context);
        }
        return instance;
    }

    public String getCacheToken() {
        return prefs.getString(KEY_TOKEN, "");
    }

    public void setCacheToken(String token) {
        prefs.edit().putString(KEY_TOKEN, token).apply();
    }

    /**
     * The stored chat user; null when none is stored.
     */
    public UserMo getUserInfo() {
        String json = prefs.getString(KEY_USER, null);
        // A missing or empty entry gives null; stored text that isn't valid JSON makes Gson throw.
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, UserMo.class);
    }

    public void setUserInfo(UserMo userMo) {
        if (userMo == null) {
            // Passing null removes the entry, so getUserInfo then returns null.
            prefs.edit().remove(KEY_USER).apply();
        } else {
            prefs.edit().putString(KEY_USER, new Gson().toJson(userMo)).apply();
        }
    }
}
