package com.ralvonia.doctor.api;

import com.ralvonia.domain.SendEmailResult;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 电子发票 (RequestUrlsUtils.HOST_MALL_DONGGUAN)
 */
public interface InvoiceApi {

    /**
     * 把订单的电子发票发到邮箱
     */
    @GET("/PersonalCenter/sendInvoiceEmail")
    Observable<SendEmailResult> sendEmail(@Query("ordersCode") String ordersCode, @Query("email") String email);
}
