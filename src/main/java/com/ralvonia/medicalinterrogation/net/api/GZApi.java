/*
 * Declares the Guangzhou-host endpoints that ApiClient binds to GUANGZHOU_HOST. They cover
 * fetching a token for a user and starting WeChat or Alipay payments, for general orders and for
 * prescriptions. Every response is wrapped in DongGuanResponse.
 */
package com.ralvonia.medicalinterrogation.net.api;

import com.ralvonia.medicalinterrogation.net.model.DongGuanResponse;
import com.ralvonia.medicalinterrogation.net.model.PayWeixinBean;
import com.ralvonia.medicalinterrogation.net.model.Token;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 广州地区
 */

public interface GZApi {

    /**
     * This is the Call form of user/getToken, for a direct execute or enqueue. getTokenAsync hits
     * the same endpoint as a lazily subscribed Observable.
     */
    @GET("user/getToken")
    Call<DongGuanResponse<Token>> getToken(@Query("userId") String userId);

    @GET("user/getToken")
    Observable<DongGuanResponse<Token>> getTokenAsync(@Query("userId") String userId);

    /**
     * Sends the whole JSONObject as a single form field named body, not as a JSON request body.
     * The reply is typed as PayWeixinBean.
     */
    @FormUrlEncoded
    @POST("Wechat/pay")
    Observable<DongGuanResponse<PayWeixinBean>> mindPayWeixin(
            @Field("body") JSONObject body);

    /**
     * Same form-field shape as mindPayWeixin, but the Alipay result is typed as a plain String.
     */
    @FormUrlEncoded
    @POST("Alipay/pay")
    Observable<DongGuanResponse<String>> mindPayAlipay(
            @Field("body") JSONObject body);

    /**
     * 处方支付宝(广州)
     */
    @GET("prescription/alipay")
    Observable<DongGuanResponse<String>> prescriptionAlipay(@Query("orderCode") String orderCode, @Query("sum")String sum, @Query("platform")String platform);

    /**
     * 处方微信支付(广州)
     */
    @GET("prescription/wechatPay")
    Observable<DongGuanResponse<PayWeixinBean>> prescriptionWeixin(@Query("orderCode") String orderCode, @Query("sum")String sum,@Query("paySource")String paySource, @Query("platform")String platform);
}
