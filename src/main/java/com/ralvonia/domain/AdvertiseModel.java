/*
 * Holds one advertisement slot parsed by Gson. Each field is bound to a JSON key through
 * @SerializedName, so renaming a Java field does not change which key is read.
 */
package com.ralvonia.domain;

import com.google.gson.annotations.SerializedName;

/**
 * 广告位
 */
public class AdvertiseModel {
    @SerializedName("head_img")
    private String headImg;
    @SerializedName("nativeAction")
    private String nativeAction;
    @SerializedName("url")
    private String url;
    /**
     * A primitive int, so it reads 0 when the key is absent rather than null.
     */
    @SerializedName("needLogin")
    private int needLogin;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(int needLogin) {
        this.needLogin = needLogin;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getNativeAction() {
        return nativeAction;
    }

    public void setNativeAction(String nativeAction) {
        this.nativeAction = nativeAction;
    }
}
