package com.ralvonia.bj.network.impl;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.jk.mall.model.MallUserExpireEvent;
import com.ralvonia.bj.network.exception.ResponseException;
import com.ralvonia.bj.network.exception.SilenceException;
import com.ralvonia.core.context.ContextManager;

import org.greenrobot.eventbus.EventBus;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * 统一处理网络请求结果. A subclass implements onNext; the default onError, which subclasses call
 * through super.onError, tells the user what went wrong:
 * <ul>
 * <li>SilenceException: nothing;</li>
 * <li>HTTP 401 or msg code 401: the login has expired, MallUserExpireEvent is posted (MainActivity
 * logs out and opens the MINE tab);</li>
 * <li>ResponseException: its info as a toast;</li>
 * <li>anything else: the network error toast.</li>
 * </ul>
 */
public abstract class CallBack<T> extends Subscriber<T> {

    public static final String EXPIRE_MESSAGE = "登录信息已过期，请重新登录！";
    public static final String NETWORK_ERROR = "网络连接异常，请检查您的网络设置";

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Log.e("CallBack", String.valueOf(e));
        if (e instanceof SilenceException) {
            return;
        }
        if ((e instanceof HttpException && ((HttpException) e).code() == 401)
                || (e instanceof ResponseException && ((ResponseException) e).getStatus().getCode() == 401)) {
            EventBus.getDefault().post(new MallUserExpireEvent(EXPIRE_MESSAGE, "401"));
            toast(EXPIRE_MESSAGE);
        } else if (e instanceof ResponseException) {
            toast(e.getMessage());
        } else {
            toast(NETWORK_ERROR);
        }
    }

    private static void toast(String message) {
        if (!TextUtils.isEmpty(message) && ContextManager.getContext() != null) {
            Toast.makeText(ContextManager.getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
