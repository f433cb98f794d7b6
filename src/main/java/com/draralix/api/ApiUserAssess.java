/*
 * Asks the app host for a user's appraisal count: getCount sends the account id as the lowercase
 * accountid query parameter and enqueues the GET, passing the result to the caller's ApiCallback
 * through JkApiCallback.
 */
package com.draralix.api;

import android.app.Activity;

import com.app.util.RequestUrlsUtils;
import com.draralix.ApiCallback;
import com.draralix.JkApiCallback;
import com.draralix.JkApiRequest;
import com.draralix.httpresponse.UserAssessResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 用户评价数量
 */
public class ApiUserAssess {
    private ApiStore mApiStore = JkApiRequest.getInstance().create(ApiStore.class, RequestUrlsUtils.HOST);


    /**
     * The Activity is named context here but goes to JkApiCallback just as in the other API
     * classes.
     */
    public void getCount(String accountId, Activity context, ApiCallback<UserAssessResponse> apiCallback) {
        mApiStore.count(accountId).enqueue(new JkApiCallback<>(apiCallback, context));
    }

    private interface ApiStore {
        @GET("/app/Topic/UserAppraise")
        Call<UserAssessResponse> count(@Query("accountid") String accountId);
    }
}
