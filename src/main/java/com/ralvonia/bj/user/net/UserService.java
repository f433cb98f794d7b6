/*
 * Lazily builds one Retrofit service per API interface, each bound to its base URL from UserUrls,
 * and keeps it in a volatile static field. Every getter uses double-checked locking on the shared
 * UserService.class lock, so concurrent first calls create a single instance. The base URL is read
 * only at that first creation, so later changes to UserUrls do not reach an existing service.
 * toModel is a helper for streams of UserBaseResponse that turns a server-side error carried in
 * the body into a thrown UserResponseException.
 */
package com.ralvonia.bj.user.net;

import android.text.TextUtils;

import com.ralvonia.bj.network.impl.DefaultApiGenerator;
import com.ralvonia.bj.user.model.UserBaseResponse;

public class UserService {

    private static volatile UserApi userApi;
    private static volatile UserThirdLoginApi userThirdLoginApi;
    private static volatile UpLoadApi upLoadApi;
    private static volatile UserBjApi userBjApi;

    public static UserApi getUserApi() {
        if (userApi == null) {
            synchronized (UserService.class) {
                if (userApi == null) {
                    // The second null check inside the lock keeps a thread that waited on the lock
                    // from building a second instance after another thread already set the field.
                    userApi = DefaultApiGenerator.initService(UserUrls.HOST, UserApi.class);
                }
            }
        }
        return userApi;
    }

    public static UserThirdLoginApi getUserThirdLoginApi() {
        if (userThirdLoginApi == null) {
            synchronized (UserService.class) {
                if (userThirdLoginApi == null) {
                    userThirdLoginApi = DefaultApiGenerator.initService(UserUrls.THIRD_LOGIN_URL, UserThirdLoginApi.class);
                }
            }
        }
        return userThirdLoginApi;
    }

    public static UpLoadApi getGuangDongApi() {
        if (upLoadApi == null) {
            synchronized (UserService.class) {
                if (upLoadApi == null) {
                    upLoadApi = DefaultApiGenerator.initService(UserUrls.UPLOAD_HOST, UpLoadApi.class);
                }
            }
        }
        return upLoadApi;
    }

    public static UserBjApi getUserBjApi() {
        if (userBjApi == null) {
            synchronized (UserService.class) {
                if (userBjApi == null) {
                    userBjApi = DefaultApiGenerator.initService(UserUrls.BJ_HOST, UserBjApi.class);
                }
            }
        }
        return userBjApi;
    }

    // 统一处理以下的结果
    public static <R> R toModel(UserBaseResponse<R> responseModel) {
        //code和message都不为空，抛出异常
        if (!TextUtils.isEmpty(responseModel.getCode()) && !TextUtils.isEmpty(responseModel.getMessage())) {
            // Throws only when both code and message are non-empty. Code "1001" with message
            // "fail" throws, but code "1001" with an empty message passes. On success it returns
            // the wrapper object itself with an unchecked cast to R, so R must be a type that
            // object actually is.
            throw new UserResponseException(responseModel.getCode(), responseModel.getMessage());
        }
        return (R) responseModel;
    }
}
