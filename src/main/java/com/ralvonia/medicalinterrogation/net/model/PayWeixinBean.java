package com.ralvonia.medicalinterrogation.net.model;

/**
 * 微信支付参数
 */
public class PayWeixinBean {
    private String appid;
    private String mch_id;
    private String nonce_str;
    private String packages;
    private String prepay_id;
    private String sign;
    private String timeStamp;

    public String getAppid() {
        return appid;
    }

    public String getMch_id() {
        return mch_id;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public String getPackages() {
        return packages;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getSign() {
        return sign;
    }

    public String getTimeStamp() {
        return timeStamp;
    }
}
