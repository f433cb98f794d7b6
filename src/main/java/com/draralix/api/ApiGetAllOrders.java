/*
 * Retrieves one page of the user's orders from the mall host with a GET request. Its query carries
 * the login name, device type, timestamp, version, page number, page size and a precomputed sign.
 * getAllOrders forwards the seven strings in order and enqueues the call, reporting through a
 * JkApiCallback that wraps the caller's callback and Activity.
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

/**
 * 获取所有订单
 *
 */

public class ApiGetAllOrders {

    private ApiStore mApiStore = JkApiRequest.getInstance().create(ApiStore.class
            , RequestUrlsUtils.HOST_MALL_DONGGUAN);


    private interface ApiStore {

        /**
         * The paging values are strings, keyed in lowercase as currentpage and pagerows. For
         * example, "1" and "20" go out as currentpage=1&pagerows=20.
         */
        @GET("/PersonalCenter/getAllOrders")
        Call<AllOrdersResponse> getAllOrders(@Query("loginName") String loginName,
                                                 @Query("deviceType") String deviceType,
                                                 @Query("timestamp") String timestamp,
                                                 @Query("versionCode") String versionCode,
                                                 @Query("currentpage") String currentpage,
                                                 @Query("pagerows") String pagerows,
                                                 @Query("sign") String sign);




    }


    /**
     *
     * @param loginName
     * @param deviceType
     * @param timestamp
     * @param versionCode
     * @param currentpage
     * @param pagerows
     * @param sign
     * @param mActivity
     */
    public void getAllOrders(String loginName,
                                String deviceType,
                                String timestamp,
                                String versionCode,
                                String currentpage,
                                String pagerows,
                                String sign,
                                Activity mActivity, ApiCallback<AllOrdersResponse> updateRecieverAddressCallback) {
        // The callback parameter's name matches the one in the address classes, but here it
        // receives the AllOrdersResponse. Argument order must match the interface exactly, since
        // every parameter is a String.
        mApiStore.getAllOrders(loginName, deviceType, timestamp, versionCode, currentpage, pagerows, sign

        ).enqueue(new JkApiCallback<>(updateRecieverAddressCallback, mActivity));
    }
}
