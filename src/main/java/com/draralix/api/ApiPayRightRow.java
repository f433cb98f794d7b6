/*
 * Pays for the orders named in orderIds, which are waiting for payment, through a signed GET on
 * the mall host. The reply is an OrderCommitResponse delivered through a JkApiCallback.
 */
package com.draralix.api;

import android.app.Activity;

import com.app.util.RequestUrlsUtils;
import com.draralix.ApiCallback;
import com.draralix.JkApiCallback;
import com.draralix.JkApiRequest;
import com.draralix.httpresponse.OrderCommitResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class ApiPayRightRow {
    private ApiStore mApiStore;

    public ApiPayRightRow(){
        mApiStore = JkApiRequest.getInstance().create(ApiStore.class, RequestUrlsUtils.HOST_MALL_DONGGUAN);
    }

    /**
     * orderIds is forwarded as one string, so the caller decides how several ids are joined. Every
     * value, including the precomputed sign, passes through unchanged.
     */
    public void orderWaitForPayPayRightNow(String loginName, String deviceType, String timestamp, String versionCode,String orderIds,
                                           String sign,Activity activity, ApiCallback<OrderCommitResponse> callback) {
        mApiStore.orderWaitForPayPayRightNow(loginName,deviceType,timestamp,versionCode, orderIds,sign).enqueue(new JkApiCallback<OrderCommitResponse>(callback,activity));
    }

    private interface ApiStore {
        /**
         * The leading slash resolves the path from the host root, ignoring any path in the base
         * URL.
         */
        @GET("/PersonalCenter/orderWaitForPayPayRightNow")
        Call<OrderCommitResponse> orderWaitForPayPayRightNow(@Query("loginName") String loginName,
                                                             @Query("deviceType") String deviceType, @Query("timestamp") String timestamp,
                                                             @Query("versionCode") String versionCode, @Query("orderIds") String orderIds,
                                                             @Query("sign") String sign);
    }
}
