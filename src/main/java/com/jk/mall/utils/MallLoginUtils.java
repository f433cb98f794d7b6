package com.jk.mall.utils;

/**
 * 商城接口签名用的登录名和令牌
 */
public class MallLoginUtils {

    public static String loginName = "";

    public static String accessToken = "";
}
