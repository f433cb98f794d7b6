package com.ralvonia.coupon.jsbridge;

/**
 * js调用native时的处理者，用 {@link TbsBridgeWebView#registerHandler(String, BridgeHandler)} 按名字注册
 */
public interface BridgeHandler {

    /**
     * @param data     js传来的数据
     * @param function 把结果回传给js
     */
    void handler(String data, CallBackFunction function);
}
