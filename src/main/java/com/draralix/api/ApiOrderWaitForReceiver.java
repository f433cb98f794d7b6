/*
 * Lists a user's mall orders in the wait-for-receiver state, one page at a time, through a signed
 * GET on the mall host. The reply is parsed as AllOrdersResponse and handed to a JkApiCallback.
 */
package com.draralix.api;

import android.app.Activity;

import com.app.util.RequestUrlsUtils;
import com.draralix.ApiCallback;
import com.draralix.JkApiCallback;
import com.draralix.JkApiRequest;
import com.draralix.httpresponse.AllOrdersResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class ApiOrderWaitForReceiver {
    private ApiStore mApiStore;

    public ApiOrderWaitForReceiver(){
        mApiStore = JkApiRequest.getInstance().create(ApiStore.class, RequestUrlsUtils.HOST_MALL_DONGGUAN);
    }

    /**
     * currentpage and pagerows are strings passed through unchecked, so the caller formats and
     * validates the page values. The sign, computed by the caller, must match the other values it
     * sends.
     */
    public void getOrderWaitForReceiver(String loginName, String deviceType, String timestamp, String versionCode, String currentpage, String pagerows,
                                        String sign, Activity activity, ApiCallback<AllOrdersResponse> callback) {
        mApiStore.getOrderWaitForReceiver(loginName,deviceType,timestamp,versionCode, currentpage,pagerows,sign).enqueue(new JkApiCallback<AllOrdersResponse>(callback,activity));
    }

    private interface ApiStore {

        /**
         * The leading slash makes the path absolute from the host root.
         */
        @GET("/PersonalCenter/getAllOrderWaitForReceiver")
        Call<AllOrdersResponse> getOrderWaitForReceiver(@Query("loginName") String loginName,
                                                   @Query("deviceType") String deviceType, @Query("timestamp") String timestamp,
                                                   @Query("versionCode") String versionCode,@Query("currentpage") String currentpage,
                                                   @Query("pagerows") String pagerows,@Query("sign") String sign);
    }
}
