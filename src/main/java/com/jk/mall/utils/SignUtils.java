/*
 * Computes request signatures by passing the parameter map and the token to the shared API
 * library's signValue.
 */
package com.jk.mall.utils;

import java.util.Map;

/**
 * 商城接口签名：参数按键名排序拼接，以用户令牌为密钥取MD5
 */
public class SignUtils {

    public static String getSign(Map<String, String> params, String accessToken) {
        return cn.ralvonia.api.utils.SignUtils.signValue(params, accessToken);
    }
}
