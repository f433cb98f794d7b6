package com.ralvonia.jkpay.listener;

/**
 * 支付结果回调，均在主线程回调
 */
public interface PayListener {

    /**
     * 支付成功
     */
    void onPaySuccess();

    /**
     * 支付失败或取消
     *
     * @param code 支付渠道返回的结果码
     * @param msg  结果说明
     */
    void onPayFailure(String code, String msg);

    /**
     * 支付结果确认中
     */
    void onWaiting();
}
