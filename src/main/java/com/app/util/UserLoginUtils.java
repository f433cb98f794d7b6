/*
 * Logs the current account out with the user-initiated reason code, and does nothing when no one
 * is logged in.
 */
package com.app.util;

import com.ralvonia.core.account.AccountService;

/**
 * 用户登录相关
 */
public class UserLoginUtils {
    /**
     * 用户主动退出登录
     */
    public static final int LOGOUT_BY_USER = 0;

    /**
     * 退出当前账号
     */
    public static void loginOut() {
        if (AccountService.getInstance().isLogin()) {
            AccountService.getInstance().logout(LOGOUT_BY_USER);
        }
    }
}
