/*
 * Lazily builds a single shared MallApi client against the base URL of Urls.mall_medic and hands
 * it to every caller. Its one request yields an Observable of the categories with their medicines,
 * wrapped in MallResponse.
 */
package com.jk.mall.net.service;

import com.jk.mall.model.MallQuickBuyMedicineBean;
import com.jk.mall.model.MallResponse;
import com.jk.mall.net.Urls;
import com.ralvonia.bj.network.impl.DefaultApiGenerator;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 快速购药的药品分类（Urls.mall_medic）
 */
public class MallMedicineService {

    private static MallApi mallApi;

    /**
     * Synchronized so that two threads arriving together cannot both see null and each build a
     * client; after the first call the same instance is returned.
     */
    public static synchronized MallApi getMallApi() {
        if (mallApi == null) {
            mallApi = DefaultApiGenerator.initService(Urls.mall_medic.getBaseUrl(), MallApi.class);
        }
        return mallApi;
    }

    public interface MallApi {

        /**
         * 各分类及其下的药品
         */
        @GET("doctor-server/category/medicines")
        Observable<MallResponse<List<MallQuickBuyMedicineBean>>> medicineInfo(@Query("register") String register);
    }
}
