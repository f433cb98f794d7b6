/*
 * Builds the request header map for the order endpoints from the account service's login state.
 */
package com.jk.mall.utils;

import com.ralvonia.core.account.AccountService;

import java.util.HashMap;
import java.util.Map;

/**
 * 北京订单接口的会话请求头：登录用户的Bearer令牌
 */
public class MallSessionUtils {

    private static final MallSessionUtils INSTANCE = new MallSessionUtils();

    public static MallSessionUtils getInstance() {
        return INSTANCE;
    }

    /**
     * A new map is built on each call. It is empty when no one is logged in or there is no user
     * info; otherwise it holds Authorization set to "Bearer " plus the token.
     */
    public Map<String, String> getIHeader() {
        Map<String, String> headers = new HashMap<>();
        if (AccountService.getInstance().isLogin() && AccountService.getInstance().getUserInfo() != null) {
            headers.put("Authorization", "Bearer " + AccountService.getInstance().getUserInfo().getAccessToken());
        }
        return headers;
    }
}
