/*
 * Receives the steps of one share, each tagged with the channel constant it was made on.
 */
package com.jk.umeng;

/**
 * 第三方分享的回调，shareWay为分享渠道（ThirdShareHelper.WEIXIN、WEIXIN_CIRCLE）
 */
public interface ThirdShareCallback {

    void onStart(String shareWay);

    void onResult(String shareWay);

    void onError(String shareWay, Throwable t);

    void onCancel(String shareWay);
}
