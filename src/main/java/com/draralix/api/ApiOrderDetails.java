/*
 * Drives the actions on a single mall order: loading its details, asking for shipment, cancelling,
 * confirming receipt and reordering. Every method takes the same login, device, timestamp,
 * version, order id and sign values and forwards them unchanged to a signed GET under
 * /PersonalCenter on the mall host. Each returns at once, while the reply goes to a JkApiCallback.
 * The sign is supplied by the caller and is not computed here. remindSendGoods is the only method
 * that also sends a clientId.
 */
package com.draralix.api;

import android.app.Activity;

import com.app.util.RequestUrlsUtils;
import com.draralix.ApiCallback;
import com.draralix.JkApiCallback;
import com.draralix.JkApiRequest;
import com.draralix.httpresponse.BaseResponse;
import com.draralix.httpresponse.BuyAgainResponse;
import com.draralix.httpresponse.OrderDetailsResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class ApiOrderDetails {
    private ApiStore mApiStore;

    public ApiOrderDetails(){
        // All five endpoints share this client, and their leading slashes make Retrofit ignore any
        // path in the base URL.
        mApiStore = JkApiRequest.getInstance().create(ApiStore.class, RequestUrlsUtils.HOST_MALL_DONGGUAN);
    }

    public void getOrderDetials(String loginName, String deviceType, String timestamp, String versionCode,String orderId,
                                String sign,Activity activity, ApiCallback<OrderDetailsResponse> callback) {
        // The reply is parsed into OrderDetailsResponse, while the actions below that only report
        // an outcome use BaseResponse.
        mApiStore.getOrderDetials(loginName,deviceType,timestamp,versionCode, orderId,sign).enqueue(new JkApiCallback<OrderDetailsResponse>(callback,activity));
    }

    public void remindSendGoods(String loginName, String deviceType, String timestamp, String versionCode, String orderId,
                                String clientId,String sign,Activity activity, ApiCallback<BaseResponse> callback) {
        // clientId is placed between orderId and sign, which matches the parameter order the
        // interface declares.
        mApiStore.remindSendGoods(loginName,deviceType,timestamp,versionCode, orderId,clientId,sign).enqueue(new JkApiCallback<BaseResponse>(callback,activity));
    }

    public void cancleOrderById(String loginName, String deviceType, String timestamp, String versionCode,String orderId,
                                String sign,Activity activity, ApiCallback<BaseResponse> callback) {
        // Cancels the order on the server; as with the other actions, the outcome is known only
        // once the callback fires.
        mApiStore.cancleOrderById(loginName,deviceType,timestamp,versionCode, orderId,sign).enqueue(new JkApiCallback<BaseResponse>(callback,activity));
    }

    public void sureReceiverOrder(String loginName, String deviceType, String timestamp, String versionCode,String orderId,
                                String sign,Activity activity, ApiCallback<BaseResponse> callback) {
        // Confirms receipt through the orderReceiver endpoint.
        mApiStore.sureReceiverOrder(loginName,deviceType,timestamp,versionCode, orderId,sign).enqueue(new JkApiCallback<BaseResponse>(callback,activity));
    }

    public void bugAgain(String loginName, String deviceType, String timestamp, String versionCode,String orderId,
                                String sign,Activity activity, ApiCallback<BuyAgainResponse> callback) {
        // The public bugAgain delegates to the interface's buyAgain, which targets the rebuy
        // endpoint and returns a BuyAgainResponse.
        mApiStore.buyAgain(loginName,deviceType,timestamp,versionCode, orderId,sign).enqueue(new JkApiCallback<BuyAgainResponse>(callback,activity));
    }


    private interface ApiStore {

        /**
         * Query names are sent exactly as written in these annotations, so renaming one here
         * changes the request the server sees.
         */
        @GET("/PersonalCenter/orderDetials")
        Call<OrderDetailsResponse> getOrderDetials(@Query("loginName") String loginName,
                                                   @Query("deviceType") String deviceType, @Query("timestamp") String timestamp,
                                                   @Query("versionCode") String versionCode,@Query("orderId") String orderId,
                                                   @Query("sign") String sign);

        @GET("/PersonalCenter/remindToSendGoods")
        Call<BaseResponse> remindSendGoods(@Query("loginName") String loginName,
                                           @Query("deviceType") String deviceType, @Query("timestamp") String timestamp,
                                           @Query("versionCode") String versionCode,@Query("orderId") String orderId,
                                           @Query("clientId") String clientId,@Query("sign") String sign);

        @GET("/PersonalCenter/cancleOrderById")
        Call<BaseResponse> cancleOrderById(@Query("loginName") String loginName, @Query("deviceType") String deviceType,
                                       @Query("timestamp") String timestamp, @Query("versionCode") String versionCode,
                                       @Query("orderId") String orderId,
                                       @Query("sign") String sign);

        @GET("/PersonalCenter/orderReceiver")
        Call<BaseResponse> sureReceiverOrder(@Query("loginName") String loginName, @Query("deviceType") String deviceType,
                                           @Query("timestamp") String timestamp, @Query("versionCode") String versionCode,
                                           @Query("orderId") String orderId,
                                           @Query("sign") String sign);

        @GET("/PersonalCenter/rebuy")
        Call<BuyAgainResponse> buyAgain(@Query("loginName") String loginName, @Query("deviceType") String deviceType,
                                       @Query("timestamp") String timestamp, @Query("versionCode") String versionCode,
                                       @Query("orderId") String orderId,
                                       @Query("sign") String sign);
    }
}
