/*
 * Rx map step that unwraps BaseResponse. A null envelope, a null msg or a false success flag
 * becomes an IllegalStateException, which an ErrorAction then turns into text.
 */
package com.jk.mall.net.core;

import com.jk.mall.model.BaseResponse;

import rx.functions.Func1;

/**
 * 取出接口返回的data；接口返回失败时抛出带提示信息的异常
 */
public class ModelTransfer<T> implements Func1<BaseResponse<T>, T> {

    @Override
    public T call(BaseResponse<T> response) {
        if (response == null || response.getMsg() == null) {
            throw new IllegalStateException("数据异常");
        }
        if (!response.getMsg().isSuccess()) {
            throw new IllegalStateException(response.getMsg().getInfo());
        }
        return response.getData();
    }
}
