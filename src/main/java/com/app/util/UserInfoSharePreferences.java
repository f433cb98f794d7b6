/*
 * Reads and writes per-user values in one private SharedPreferences file: the step-counter switch
 * and the password-recovery validation token.
 */
package com.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户相关的本地设置
 */
public class UserInfoSharePreferences {
    private static final String TABLE_NAME = "user_info_share_preferences";

    private static SharedPreferences getTable(Context context) {
        return context.getSharedPreferences(TABLE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 是否开启了计步，未保存时为false
     */
    public static boolean getIsOpenStepCounter(Context context) {
        return getTable(context).getBoolean("isOpenStepCounter", false);
    }

    /**
     * 找回密码时验证码校验得到的令牌
     */
    public static String getValidateToken(Context context) {
        return getTable(context).getString("validateToken", "");
    }

    public static void setValidateToken(Context context, String token) {
        // commit writes to storage on the calling thread before returning, instead of in the
        // background as apply does.
        getTable(context).edit().putString("validateToken", token).commit();
    }
}
