/*
 * Copies the logged-in user's id into the older "userLoginId" preferences under key "id". Code
 * that still reads that record then sees the account currently held by the account service.
 * Nothing happens without a context, a user, or a non-empty user id.
 */
package com.ralvonia.doctor.migration;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.account.entity.UserInfo;
import com.ralvonia.core.context.ContextManager;

/**
 * 旧版本的页面按本地记录 userLoginId/id 取当前用户：启动时把它对齐到账户服务里的登录用户
 */
public class MigrateUserInfo {

    private static final String PREFS_OLD_LOGIN = "userLoginId";
    private static final String KEY_OLD_ID = "id";

    public static void migrateUserInfo() {
        Context context = ContextManager.getContext();
        UserInfo userInfo = AccountService.getInstance().getUserInfo();
        if (context == null || userInfo == null || TextUtils.isEmpty(userInfo.getUserid())) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(PREFS_OLD_LOGIN, Context.MODE_PRIVATE);
        // The write happens only when the stored id differs. A missing key reads as empty, and
        // that never equals the non-empty user id, so the first run always writes.
        if (!TextUtils.equals(userInfo.getUserid(), preferences.getString(KEY_OLD_ID, ""))) {
            preferences.edit().putString(KEY_OLD_ID, userInfo.getUserid()).apply();
        }
    }
}
