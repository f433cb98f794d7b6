package com.draralix;

import android.app.Activity;

import com.draralix.httpresponse.BaseResponse;
import com.jk.mall.model.MallUserExpireEvent;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adapts a Retrofit callback to ApiCallback. Retrofit delivers on the main thread.
 * <ul>
 * <li>HTTP 401, or errorcode 401 in the body: the login has expired; MallUserExpireEvent is posted
 * (MainActivity logs out and opens the MINE tab) and onError gets the expiry message.</li>
 * <li>another HTTP error status: onError with the status line.</li>
 * <li>a BaseResponse whose isSuccess() is false: onError with its errormsg.</li>
 * <li>no answer or an unreadable one: onFailure.</li>
 * </ul>
 */
public class JkApiCallback<T> implements Callback<T> {

    public static final String EXPIRE_MESSAGE = "登录信息已过期，请重新登录！";

    private final ApiCallback<T> mCallback;
    private final Activity mActivity;

    public JkApiCallback(ApiCallback<T> callback, Activity activity) {
        this.mCallback = callback;
        this.mActivity = activity;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (mCallback == null) {
            return;
        }
        if (response.code() == 401) {
            expire();
            return;
        }
        if (!response.isSuccessful()) {
            mCallback.onError(response.code() + " " + response.message());
            return;
        }
        T body = response.body();
        if (body instanceof BaseResponse) {
            BaseResponse baseResponse = (BaseResponse) body;
            if ("401".equals(baseResponse.errorcode)) {
                expire();
                return;
            }
            if (!baseResponse.isSuccess()) {
                mCallback.onError(baseResponse.getMsgs());
                return;
            }
        }
        mCallback.onSuccess(body);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (mCallback != null) {
            mCallback.onFailure();
        }
    }

    private void expire() {
        EventBus.getDefault().post(new MallUserExpireEvent(EXPIRE_MESSAGE, "401"));
        mCallback.onError(EXPIRE_MESSAGE);
    }
}
