/*
 * Like ModelTransferMsg but stricter, because a null info also fails. For example, errorcode 0
 * with no info throws "支付下单失败", while errorcode 3 throws the server's errormsg.
 */
package com.jk.mall.net.core;

import com.jk.mall.model.MallResponse;

import rx.functions.Func1;

/**
 * 取出支付下单接口返回的支付参数（info）；下单失败或没有支付参数时抛出异常
 */
public class ModelTransferPay<T> implements Func1<MallResponse<T>, T> {

    @Override
    public T call(MallResponse<T> response) {
        if (response == null || response.getErrorcode() != 0) {
            throw new IllegalStateException(response == null ? "支付下单失败" : response.getErrormsg());
        }
        if (response.getInfo() == null) {
            throw new IllegalStateException("支付下单失败");
        }
        return response.getInfo();
    }
}
