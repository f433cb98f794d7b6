/*
 * Keeps the current account's login name and token in two static fields that the mall requests
 * read when signing. The static block fills them from the signed-in user on first use of the
 * class. It then registers an observer so that login, update and logout rewrite the fields.
 */
package com.jk.mall.utils;

import android.support.annotation.Nullable;

import cn.ralvonia.api.utils.observer.JkObservable;

import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.account.AccountSubscriber;
import com.ralvonia.core.account.entity.UserInfo;

/**
 * 商城接口签名用的登录名和令牌：取自当前登录的账户，登录、退出和资料更新时跟着变；未登录时为空串
 */
public class MallLoginUtils {

    public static String loginName = "";

    public static String accessToken = "";

    static {
        set(AccountService.getInstance().getUserInfo());
        AccountService.getInstance().addObserver(new AccountSubscriber() {
            @Override
            public void login(UserInfo user) {
                set(user);
            }

            @Override
            public void logout(@Nullable UserInfo user, int type) {
                set(null);
            }

            @Override
            public void update(JkObservable observable, UserInfo user) {
                set(user);
            }
        });
    }

    /**
     * A missing user or a null field becomes an empty string, so readers never get null from these
     * fields.
     */
    private static void set(UserInfo user) {
        loginName = user == null || user.getLoginname() == null ? "" : user.getLoginname();
        accessToken = user == null || user.getAccessToken() == null ? "" : user.getAccessToken();
    }
}
