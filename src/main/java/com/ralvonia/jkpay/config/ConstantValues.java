package com.ralvonia.jkpay.config;

/**
 * 支付模块的配置
 */
public class ConstantValues {

    /**
     * 微信开放平台的应用id，发起支付与支付回调页使用同一个
     */
    public static final String WX_APP_ID = "YOUR_WEIXIN_APP_ID";
}
