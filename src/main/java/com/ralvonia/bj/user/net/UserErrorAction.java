/*
 * Turns any error from an RxJava stream into a UserResponseException with a code and message, then
 * hands it to the subclass through errorMsg. An HTTP 401 becomes an expiry message without reading
 * the body. Other HTTP errors are parsed as JSON, and a UserResponseException is passed through as
 * is. Anything else gets a generic network message. Whichever path produced it, a final code of
 * "401" also posts an expiry event through FZEventBusUtils before errorMsg runs.
 */
package com.ralvonia.bj.user.net;

import cn.ralvonia.api.utils.LogUtils;

import com.ralvonia.bj.user.utils.FZEventBusUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

import rx.functions.Action1;

/**
 * 统一错误提示
 */
public abstract class UserErrorAction implements Action1<Throwable> {

    public abstract void errorMsg(UserResponseException responseException);

    @Override
    public void call(Throwable throwable) {
        LogUtils.e(LogUtils.Type.NETWORK_LOG, throwable);
        UserResponseException responseException = new UserResponseException();
        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            if ("401".equals("" + httpException.code())) {
                responseException.setCode("401");
                responseException.setMessage("登录信息已过期，请重新登录！");
            } else {
                try {
                    String error = (httpException).response().errorBody().string();
                    JSONObject jsonObject = new JSONObject(error);
                    // "code" wins over "error", and "message" wins over "error_description". For
                    // example, {"error":"invalid_token","error_description":"x"} gives code
                    // "invalid_token" and message "x". If neither key is present, that field is
                    // left as the no-arg constructor made it.
                    if (jsonObject.has("code"))
                        responseException.setCode(jsonObject.getString("code"));
                    else if (jsonObject.has("error"))
                        responseException.setCode(jsonObject.getString("error"));

                    if (jsonObject.has("message"))
                        responseException.setMessage(jsonObject.getString("message"));
                    else if (jsonObject.has("error_description"))
                        responseException.setMessage(jsonObject.getString("error_description"));

                } catch (IOException e) {
                    // Reading or parsing the error body failed before any field was set, so only
                    // the generic message is filled in and the code stays unset.
                    responseException.setMessage("网络连接异常，请检查您的网络设置");
                    LogUtils.e(e.getMessage());
                } catch (JSONException e) {
                    responseException.setMessage("网络连接异常，请检查您的网络设置");
                    LogUtils.e(e.getMessage());
                }
            }
        } else if (throwable instanceof UserResponseException) {
            responseException = (UserResponseException) throwable;
            if (responseException == null) {
                responseException = new UserResponseException("网络连接异常，请检查您的网络设置");
            }
        } else {
            throwable.printStackTrace();
            LogUtils.e(throwable.getLocalizedMessage());
            responseException = new UserResponseException("网络连接异常，请检查您的网络设置");
        }

        // This check also catches a "401" that arrived in a JSON "code" field or in a thrown
        // UserResponseException. It overwrites that exception's message and posts the expire
        // event, so errorMsg always sees the expiry text for 401.
        if ("401".equals(responseException.getCode())) {
            responseException.setMessage("登录信息已过期，请重新登录！");
            FZEventBusUtils.INSTANCE.postExpireEvent("登录信息已过期，请重新登录！", responseException.getCode());
        }
        errorMsg(responseException);
    }
}
