/*
 * Holds the app id, merchant id, nonce, package, prepay id, signature and timestamp for a WeChat
 * payment call.
 */
package com.ralvonia.medicalinterrogation.net.model;

/**
 * 微信支付参数（调用方直接读取字段）
 */
public class PayWeixinBean {
    public String appid;
    public String mch_id;
    public String nonce_str;
    public String packages;
    public String prepay_id;
    public String sign;
    public String timeStamp;
}
