/*
 * Creates the CouponApi service once, on the first call, and gives the current user id for
 * requests. A logged-out user or missing user info gives an empty string, never null.
 */
package com.ralvonia.coupon.net;

import com.ralvonia.bj.network.impl.DefaultApiGenerator;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.medicalinterrogation.MIRequestUrl;

/**
 * 优惠券接口实例，首次使用时创建
 */
public class CouponApiClient {

    private static CouponApi couponApi;

    public static synchronized CouponApi getCouponApi() {
        // The method is synchronized, so two threads asking at once cannot both create a service.
        if (couponApi == null) {
            couponApi = DefaultApiGenerator.initService(MIRequestUrl.DOCTOR_ASK_URL, CouponApi.class);
        }
        return couponApi;
    }

    /**
     * 当前登录用户，未登录为""
     */
    public static String userId() {
        if (AccountService.getInstance().isLogin() && AccountService.getInstance().getUserInfo() != null) {
            String userId = AccountService.getInstance().getUserInfo().getUserid();
            // A logged-in user whose id is null is sent as "" too, so request parameters are never
            // null.
            return userId == null ? "" : userId;
        }
        return "";
    }
}
