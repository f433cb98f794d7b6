/*
 * Delivers one string result across the bridge, in either direction.
 */
package com.ralvonia.coupon.jsbridge;

/**
 * 回调：native调用js后js的返回，或native把处理结果回传给js
 */
public interface CallBackFunction {

    void onCallBack(String data);
}
