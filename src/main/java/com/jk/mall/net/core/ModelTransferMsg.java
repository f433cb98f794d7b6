/*
 * Rx map step for MallResponse where only errorcode decides success; a zero code returns info even
 * when info is null, unlike ModelTransferPay.
 */
package com.jk.mall.net.core;

import com.jk.mall.model.MallResponse;

import rx.functions.Func1;

/**
 * 取出东莞接口返回的info；errorcode不为0时抛出带errormsg的异常
 */
public class ModelTransferMsg<T> implements Func1<MallResponse<T>, T> {

    @Override
    public T call(MallResponse<T> response) {
        if (response == null) {
            throw new IllegalStateException("数据异常");
        }
        if (response.getErrorcode() != 0) {
            throw new IllegalStateException(response.getErrormsg());
        }
        return response.getInfo();
    }
}
