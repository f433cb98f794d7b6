/*
 * Holds the parameters of a payment order, package, app id, nonce string, partner id, prepay id,
 * signature and timestamp, all as strings in private fields behind getters and setters whose names
 * use lower-case forms such as getAppid and getNoncestr.
 */
package com.ralvonia.jkpay.model;

import com.alibaba.fastjson.annotation.JSONField;

public class OrderPayBean {
    private String packageName;
    private String appId;
    private String nonceStr;
    private String partnerId;
    private String prepayId;
    private String sign;
    private String timeStamp;

    public String getPackageX() {
        return this.packageName;
    }

    /**
     * "package" is a Java keyword, so the property is named packageX and this fastjson annotation
     * binds the JSON key "package" to the setter when parsing.
     */
    @JSONField(name = "package")
    public void setPackageX(String packageX) {
        this.packageName = packageX;
    }

    public String getAppid() {
        return this.appId;
    }

    public void setAppid(String appid) {
        this.appId = appid;
    }

    public String getSign() {
        return this.sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getPrepayid() {
        return this.prepayId;
    }

    public void setPrepayid(String prepayid) {
        this.prepayId = prepayid;
    }

    public String getPartnerid() {
        return this.partnerId;
    }

    public void setPartnerid(String partnerid) {
        this.partnerId = partnerid;
    }

    public String getNoncestr() {
        return this.nonceStr;
    }

    public void setNoncestr(String noncestr) {
        this.nonceStr = noncestr;
    }

    public String getTimestamp() {
        return this.timeStamp;
    }

    public void setTimestamp(String timestamp) {
        this.timeStamp = timestamp;
    }
}
