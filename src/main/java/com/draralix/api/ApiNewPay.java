/*
 * Requests payment parameters for a prescription order from two endpoints, prescription/wechatPay
 * and prescription/alipay. Both methods build the full path at call time from
 * GUANGZHOU_HOST_NEW_PREFIX and pass it into an encoded path placeholder, so one ApiStore serves
 * whatever that prefix holds. The reply arrives through a JkApiCallback.
 */
package com.draralix.api;

import android.app.Activity;

import com.app.util.RequestUrlsUtils;
import com.draralix.ApiCallback;
import com.draralix.JkApiCallback;
import com.draralix.JkApiRequest;
import com.draralix.httpresponse.AlipayNewResponse;
import com.draralix.httpresponse.WeChatPayResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public class ApiNewPay {

    private ApiStore mApiStore;

    /**
     * A fixed value sent as the platform query parameter on both payment calls.
     */
    private static final String PLATFORM = "2";

    public ApiNewPay() {
        mApiStore = JkApiRequest.getInstance().create(ApiStore.class, RequestUrlsUtils.GUANGZHOU_HOST_NEW_PAY);
    }

    public void weChatPay(String ordercode, String prescribeorderId, Activity activity, ApiCallback<WeChatPayResponse> callback) {
        String path = RequestUrlsUtils.GUANGZHOU_HOST_NEW_PREFIX + "prescription/wechatPay";
        // prescribeorderId fills the sum query position, so the server receives it under that
        // name.
        mApiStore.wechatPay(path, ordercode, prescribeorderId, PLATFORM).enqueue(new JkApiCallback<WeChatPayResponse>(callback, activity));
    }

    public void aliPay(String ordercode, String prescribeorderId, Activity activity, ApiCallback<AlipayNewResponse> callback) {
        String path = RequestUrlsUtils.GUANGZHOU_HOST_NEW_PREFIX + "prescription/alipay";
        mApiStore.aliPay(path, ordercode, prescribeorderId, PLATFORM).enqueue(new JkApiCallback<AlipayNewResponse>(callback, activity));
    }

    private interface ApiStore {
        /**
         * encoded = true keeps the slashes of the prebuilt path literal instead of escaping them,
         * which lets one placeholder carry several path segments.
         */
        @GET("{path}")
        Call<WeChatPayResponse> wechatPay(@Path(value = "path", encoded = true) String path,
                                          @Query("orderCode") String ordercode,
                                          @Query("sum") String prescribeorderId,
                                          @Query("platform") String platform);

        @GET("{path}")
        Call<AlipayNewResponse> aliPay(@Path(value = "path", encoded = true) String path,
                                       @Query("orderCode") String ordercode,
                                       @Query("sum") String prescribeorderId,
                                       @Query("platform") String platform);
    }
}
