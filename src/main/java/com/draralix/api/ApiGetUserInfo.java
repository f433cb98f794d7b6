/*
 * Fetches the current user's profile from the main host, with the access token as the only query
 * value. getUserInfo enqueues the request, and the UserInfoPesponse arrives through a
 * JkApiCallback wrapped around the caller's callback and Activity.
 */
package com.draralix.api;

import android.app.Activity;

import com.app.util.RequestUrlsUtils;
import com.draralix.ApiCallback;
import com.draralix.JkApiCallback;
import com.draralix.JkApiRequest;
import com.draralix.httpresponse.UserInfoPesponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class ApiGetUserInfo {
    private ApiStore mApiStore = JkApiRequest.getInstance()
            .create(ApiStore.class, RequestUrlsUtils.HOST);


    private interface ApiStore {

        @GET("/app/User/UserInfo")
        Call<UserInfoPesponse> UserInfo(@Query("accessToken") String accessToken);
    }

    /**
     * 获取用户信息
     *
     * @param mActivity
     * @param callback  回调
     */
    public void getUserInfo(String accessToken, Activity mActivity, ApiCallback<UserInfoPesponse> callback) {
        // The token comes from the caller rather than from CommonData, so it must be current when
        // passed in.
        mApiStore.UserInfo(accessToken).enqueue(new JkApiCallback<>(callback, mActivity));
    }
}
