/*
 * Rx error handler that turns a throwable into one user-facing message and passes it to errorMsg.
 */
package com.ralvonia.doctor.verificationcode.net;

import android.text.TextUtils;

import java.io.IOException;

import retrofit2.HttpException;
import rx.functions.Action1;

/**
 * 验证码请求的统一错误提示
 */
public abstract class ErrorAction<T extends Throwable> implements Action1<T> {

    public abstract void errorMsg(String msg);

    @Override
    public void call(T throwable) {
        // HTTP status errors, I/O errors and throwables without a message all produce the generic
        // network text. Any other throwable shows its own message.
        if (throwable instanceof HttpException || throwable instanceof IOException || TextUtils.isEmpty(throwable.getMessage())) {
            errorMsg("网络连接异常，请检查您的网络设置");
        } else {
            errorMsg(throwable.getMessage());
        }
    }
}
