/*
 * Singleton whose getters read MallLoginUtils' static fields on each call, so the values follow
 * the latest login state.
 */
package com.jk.mall.utils;

/**
 * 商城的登录会话：登录名与接口令牌（取自MallLoginUtils）
 */
public class MallSession {

    private static final MallSession SESSION = new MallSession();

    public static MallSession getSession() {
        return SESSION;
    }

    public String getLoginName() {
        return MallLoginUtils.loginName;
    }

    public String getAccessToken() {
        return MallLoginUtils.accessToken;
    }
}
