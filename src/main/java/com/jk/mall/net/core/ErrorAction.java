/*
 * Rx error callback whose subclasses receive one user-facing text through errorMsg.
 */
package com.jk.mall.net.core;

import java.io.IOException;

import retrofit2.HttpException;
import rx.functions.Action1;

/**
 * 请求出错时把异常转成给用户看的提示
 */
public abstract class ErrorAction<T extends Throwable> implements Action1<T> {

    @Override
    public void call(T throwable) {
        throwable.printStackTrace();
        // The final branch forwards the exception's own message, such as the server text the
        // ModelTransfer classes throw; that message can be null.
        if (throwable instanceof HttpException) {
            errorMsg("服务器异常，请稍后重试");
        } else if (throwable instanceof IOException) {
            errorMsg("网络连接失败，请检查网络");
        } else {
            errorMsg(throwable.getMessage());
        }
    }

    public abstract void errorMsg(String errorMsg);
}
