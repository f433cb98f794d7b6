/*
 * Lazily builds one WxPayApi client for Urls.MALL_WXPAY_HOST and shares it. Its single GET sends
 * the whole JSON body as one query parameter and yields the WeChat payment data in a MallResponse.
 */
package com.jk.mall.net.service;

import com.jk.mall.model.MallResponse;
import com.jk.mall.model.MallWeixinBean;
import com.jk.mall.net.Urls;
import com.ralvonia.bj.network.impl.DefaultApiGenerator;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 商城订单的微信支付下单（Urls.MALL_WXPAY_HOST）
 */
public class MallWxPayService {

    private static WxPayApi api;

    /**
     * Synchronized lazy init: the first caller builds the client and later callers reuse it.
     */
    public static synchronized WxPayApi getApi() {
        if (api == null) {
            api = DefaultApiGenerator.initService(Urls.MALL_WXPAY_HOST.getBaseUrl(), WxPayApi.class);
        }
        return api;
    }

    public interface WxPayApi {

        /**
         * body为JSON：accesstoken、loginName、timestamp、orderId（逗号分隔的订单号）
         */
        @GET("Wechat/mallPay")
        Observable<MallResponse<MallWeixinBean>> getWxInfo(@Query("body") String body);
    }
}
