package com.norletia.im.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.norletia.im.core.im.ABCIMClient;

/**
 * The IM SDK's own settings: the IM token and, per user, the sync keys.
 */
public class ABCPreferencesUtil {

    private static final String NAME = "abc_im";
    private static final String KEY_TOKEN = "abc_token";

    private static final ABCPreferencesUtil INSTANCE = new ABCPreferencesUtil();

    public static ABCPreferencesUtil getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return ABCIMClient.getInstance().getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String getABCToken() {
        return prefs().getString(KEY_TOKEN, "");
    }

    public void setABCToken(String token) {
        prefs().edit().putString(KEY_TOKEN, token).apply();
    }

    /**
     * The last sync key the server confirmed for this user; "0" before the first sync.
     */
    public String getSyncKey(String uid) {
        return prefs().getString("sync_key_" + uid, "0");
    }

    public void setSyncKey(String uid, String syncKey) {
        prefs().edit().putString("sync_key_" + uid, syncKey).apply();
    }

    /**
     * True until this user's first sync has ended.
     */
    public boolean getIsFirstSync(String uid) {
        return prefs().getBoolean("first_sync_" + uid, true);
    }

    public void setIsFirstSync(String uid) {
        prefs().edit().putBoolean("first_sync_" + uid, false).apply();
    }

    public long getSyncGroupKey(String uid, String groupId) {
        return prefs().getLong("group_sync_key_" + uid + "_" + groupId, 0);
    }

    public void setSynGroupcKey(String uid, String groupId, long syncKey) {
        prefs().edit().putLong("group_sync_key_" + uid + "_" + groupId, syncKey).apply();
    }

    /**
     * Forgets the token (logout); the sync keys stay with the stored messages.
     */
    public void clearToken() {
        prefs().edit().remove(KEY_TOKEN).apply();
    }
}
