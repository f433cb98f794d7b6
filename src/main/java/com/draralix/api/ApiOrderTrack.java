/*
 * Fetches an order's state and logistics from the mall host with one signed GET, returning an
 * OrderTrackResponse through a JkApiCallback.
 */
package com.draralix.api;

import android.app.Activity;

import com.app.util.RequestUrlsUtils;
import com.draralix.ApiCallback;
import com.draralix.JkApiCallback;
import com.draralix.JkApiRequest;
import com.draralix.httpresponse.OrderTrackResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class ApiOrderTrack {
    private ApiStore mApiStore;

    public ApiOrderTrack(){
        mApiStore = JkApiRequest.getInstance().create(ApiStore.class, RequestUrlsUtils.HOST_MALL_DONGGUAN);
    }

    public void getOrderStateAndLogistics(String loginName, String deviceType, String timestamp,
                                          String versionCode,String orderId,String sign,String trackingNum,
                                          Activity activity, ApiCallback<OrderTrackResponse> callback) {
        // The caller passes sign before trackingNum, but this call forwards trackingNum first
        // because that is the order the interface declares. Swapping them here would send each
        // value under the other's name.
        mApiStore.getOrderStateAndLogistics(loginName,deviceType,timestamp,versionCode, orderId,trackingNum,sign).enqueue(new JkApiCallback<OrderTrackResponse>(callback,activity));
    }

    private interface ApiStore {

        /**
         * The leading slash resolves the path from the host root. All seven values, trackingNum
         * included, go out as query parameters.
         */
        @GET("/PersonalCenter/getOrderStateAndLogistics")
        Call<OrderTrackResponse> getOrderStateAndLogistics(@Query("loginName") String loginName, @Query("deviceType") String deviceType,
                                                           @Query("timestamp") String timestamp, @Query("versionCode") String versionCode,
                                                           @Query("orderId") String orderId,@Query("trackingNum") String trackingNum,
                                                           @Query("sign") String sign);
    }
}
