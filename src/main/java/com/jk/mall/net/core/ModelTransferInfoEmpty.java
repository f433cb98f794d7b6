/*
 * Makes the same checks as ModelTransfer, but returns msg.info and never reads data, so it fits
 * calls whose data is empty.
 */
package com.jk.mall.net.core;

import com.jk.mall.model.BaseResponse;

import rx.functions.Func1;

/**
 * 只关心成功与否、data为空的接口：成功时传出返回的提示信息，失败时抛出带提示信息的异常
 */
public class ModelTransferInfoEmpty<T> implements Func1<BaseResponse<T>, String> {

    @Override
    public String call(BaseResponse<T> response) {
        if (response == null || response.getMsg() == null) {
            throw new IllegalStateException("数据异常");
        }
        if (!response.getMsg().isSuccess()) {
            throw new IllegalStateException(response.getMsg().getInfo());
        }
        // On success the returned info can itself be null.
        return response.getMsg().getInfo();
    }
}
