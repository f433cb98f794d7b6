/*
 * Declares the form-encoded POSTs that create payments for a consultation, a mind payment and a
 * prescription order, each returning the envelope's data as a String. The paths have no leading
 * slash, so they are appended to the base URL this interface is built with. A null String argument
 * is left out of the form.
 */
package com.ralvonia.medicalinterrogation.net.api;

import com.ralvonia.bj.network.impl.responses.BaseResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface PayApi {

    /**
     * 问诊 -- 创建支付
     */
    @POST("create/askPay")
    @FormUrlEncoded
    Observable<BaseResponse<String>> askPay(@Field("bizSn") String qeustionId,
                                            @Field("content") String content,
                                            @Field("payType") String payType,
                                            @Field("productCode") String productCode);

    /**
     * Takes the same four fields as askPay and posts them to create/mindPay instead. As in askPay,
     * bizSn is filled from the parameter named qeustionId.
     */
    @POST("create/mindPay")
    @FormUrlEncoded
    Observable<BaseResponse<String>> mindPay(@Field("bizSn") String qeustionId,
                                            @Field("content") String content,
                                            @Field("payType") String payType,
                                            @Field("productCode") String productCode);

    /**
     * 处方-创建支付
     */
    @FormUrlEncoded
    @POST("create/orderPay")
    Observable<BaseResponse<String>> orderPay(@Field("accountId") String accountId,
                                              @Field("bizSn") String bizSn,
                                              @Field("content") String content,
                                              @Field("openId") String openId,
                                              @Field("patientId") String patientId,
                                              @Field("payType") String payType,
                                              @Field("productCode") String productCode);

}
