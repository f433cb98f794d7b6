/*
 * Holds one lazily created Retrofit service per API interface, each built by
 * DefaultApiGenerator.initService against its own base host. Every getter uses the same
 * double-checked locking: an unlocked null check for the common path, then a second check under
 * the shared ApiClient.class lock so only one thread builds the service. The fields are volatile
 * so a thread that skips the lock still sees a fully built instance.
 */
package com.ralvonia.doctor.api;

import com.app.util.RequestUrlsUtils;
import com.ralvonia.bj.network.impl.DefaultApiGenerator;
import com.ralvonia.bj.user.net.UserUrls;
import com.ralvonia.medicalinterrogation.MIRequestUrl;

/**
 * The Retrofit services of the app module, one per interface, created on first use with the host
 * holder named beside each (all read the one host setting, see com.app.util.BackendHost).
 * Observables run on the io scheduler and deliver on the main thread (DefaultApiGenerator).
 */
public class ApiClient {

    /**
     * Each field stays null until its getter first runs and is then never replaced.
     */
    private static volatile HostApi hostApi;
    private static volatile HostApiProduct hostApiProduct;
    private static volatile HostBJApi hostBJApi;
    private static volatile GuangzhouHostNewApi guangzhouHostNewApi;
    private static volatile SplashApi splashApi;
    private static volatile AdviceMsgApi adviceMsgApi;
    private static volatile NewsApi newsApi;
    private static volatile InvoiceApi invoiceApi;
    private static volatile VerificationCodeApi verificationCodeApi;

    /**
     * 问答、资讯老接口 (RequestUrlsUtils.HOST)
     */
    public static HostApi getHostApi() {
        // Fast path: once the service is built, it is returned without taking the lock.
        if (hostApi == null) {
            // All getters share this one lock, so building one service briefly blocks the first
            // use of any other.
            synchronized (ApiClient.class) {
                // Re-checked because another thread may have built the service while this one
                // waited for the lock.
                if (hostApi == null) {
                    // If initService throws, the field stays null and the next call tries again.
                    hostApi = DefaultApiGenerator.initService(RequestUrlsUtils.HOST, HostApi.class);
                }
            }
        }
        return hostApi;
    }

    /**
     * 首页资讯 (RequestUrlsUtils.HOST)
     */
    public static HostApiProduct getHostApiProduct() {
        if (hostApiProduct == null) {
            synchronized (ApiClient.class) {
                if (hostApiProduct == null) {
                    // Uses the same host as HostApi but keeps a separate service instance.
                    hostApiProduct = DefaultApiGenerator.initService(RequestUrlsUtils.HOST, HostApiProduct.class);
                }
            }
        }
        return hostApiProduct;
    }

    /**
     * 科室、推荐专家、广告位 (UserUrls.BJ_HOST)
     */
    public static HostBJApi getHostBJApi() {
        if (hostBJApi == null) {
            synchronized (ApiClient.class) {
                if (hostBJApi == null) {
                    // The only getter built on UserUrls.BJ_HOST.
                    hostBJApi = DefaultApiGenerator.initService(UserUrls.BJ_HOST, HostBJApi.class);
                }
            }
        }
        return hostBJApi;
    }

    /**
     * 首页轮播图 (RequestUrlsUtils.GUANGZHOU_HOST_NEW)
     */
    public static GuangzhouHostNewApi getGuangzhouHostNewApi() {
        if (guangzhouHostNewApi == null) {
            synchronized (ApiClient.class) {
                if (guangzhouHostNewApi == null) {
                    guangzhouHostNewApi = DefaultApiGenerator.initService(RequestUrlsUtils.GUANGZHOU_HOST_NEW, GuangzhouHostNewApi.class);
                }
            }
        }
        return guangzhouHostNewApi;
    }

    /**
     * 热搜词 (MIRequestUrl.DOCTOR_ASK_URL)
     */
    public static SplashApi getSplashApi() {
        if (splashApi == null) {
            synchronized (ApiClient.class) {
                if (splashApi == null) {
                    splashApi = DefaultApiGenerator.initService(MIRequestUrl.DOCTOR_ASK_URL, SplashApi.class);
                }
            }
        }
        return splashApi;
    }

    /**
     * 消息中心 (MIRequestUrl.DOCTOR_ASK_URL)
     */
    public static AdviceMsgApi getAdviceMsgApi() {
        if (adviceMsgApi == null) {
            synchronized (ApiClient.class) {
                if (adviceMsgApi == null) {
                    // AdviceMsgApi and SplashApi share MIRequestUrl.DOCTOR_ASK_URL, but each keeps
                    // its own instance.
                    adviceMsgApi = DefaultApiGenerator.initService(MIRequestUrl.DOCTOR_ASK_URL, AdviceMsgApi.class);
                }
            }
        }
        return adviceMsgApi;
    }

    /**
     * 资讯分享 (RequestUrlsUtils.HOST)
     */
    public static NewsApi getNewsApi() {
        if (newsApi == null) {
            synchronized (ApiClient.class) {
                if (newsApi == null) {
                    newsApi = DefaultApiGenerator.initService(RequestUrlsUtils.HOST, NewsApi.class);
                }
            }
        }
        return newsApi;
    }

    /**
     * 电子发票 (RequestUrlsUtils.HOST_MALL_DONGGUAN)
     */
    public static InvoiceApi getInvoiceApi() {
        if (invoiceApi == null) {
            synchronized (ApiClient.class) {
                if (invoiceApi == null) {
                    // The only service on HOST_MALL_DONGGUAN.
                    invoiceApi = DefaultApiGenerator.initService(RequestUrlsUtils.HOST_MALL_DONGGUAN, InvoiceApi.class);
                }
            }
        }
        return invoiceApi;
    }

    /**
     * 免费咨询记录 (RequestUrlsUtils.HOST)
     */
    public static VerificationCodeApi getVerificationCodeApi() {
        if (verificationCodeApi == null) {
            synchronized (ApiClient.class) {
                if (verificationCodeApi == null) {
                    // The delete call of VerificationCodeApi takes a full URL through @Url, so
                    // this HOST base serves only its relative history path.
                    verificationCodeApi = DefaultApiGenerator.initService(RequestUrlsUtils.HOST, VerificationCodeApi.class);
                }
            }
        }
        return verificationCodeApi;
    }
}
