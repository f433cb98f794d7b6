/*
 * Lists a user's mall orders that are waiting for payment, one page at a time, through a signed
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

public class ApiOrderWaitForPay {
    private ApiStore mApiStore;

    public ApiOrderWaitForPay(){
        mApiStore = JkApiRequest.getInstance().create(ApiStore.class, RequestUrlsUtils.HOST_MALL_DONGGUAN);
    }

    /**
     * currentpage and pagerows are strings sent without checks, so the caller formats and
     * validates the page values. The sign is also built by the caller.
     */
    public void getOrderWaitForPay(String loginName, String deviceType, String timestamp, String versionCode,String currentpage,String pagerows,
                                   String sign,Activity activity, ApiCallback<AllOrdersResponse> callback) {
        mApiStore.getOrderWaitForPay(loginName,deviceType,timestamp,versionCode, currentpage,pagerows,sign).enqueue(new JkApiCallback<AllOrdersResponse>(callback,activity));
    }

    private interface ApiStore {

        /**
         * The leading slash makes the path absolute from the host root.
         */
        @GET("/PersonalCenter/getAllOrderWaitForPay")
        Call<AllOrdersResponse> getOrderWaitForPay(@Query("loginName") String loginName,
                                                   @Query("deviceType") String deviceType, @Query("timestamp") String timestamp,
                                                   @Query("versionCode") String versionCode,@Query("currentpage") String currentpage,
                                                   @Query("pagerows") String pagerows,@Query("sign") String sign);
    }
}
