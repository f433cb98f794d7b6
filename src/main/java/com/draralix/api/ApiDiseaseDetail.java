/*
 * Loads detail data for a symptom or a disease from the main host, each by a string id. The two
 * public methods are independent of each other. Each enqueues its own request and reports through
 * a JkApiCallback wrapping the caller's callback and Activity, with a separate response type for
 * each.
 */
package com.draralix.api;

import android.app.Activity;

import com.app.util.RequestUrlsUtils;
import com.draralix.ApiCallback;
import com.draralix.JkApiCallback;
import com.draralix.JkApiRequest;
import com.draralix.httpresponse.DiseaseDetailResponse;
import com.draralix.httpresponse.SymptomDetailResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class ApiDiseaseDetail {

    private ApiStore mApiStore = JkApiRequest.getInstance()
            .create(ApiStore.class, RequestUrlsUtils.HOST);

    private interface ApiStore {
        /**
         * The symptom lookup, parsed into SymptomDetailResponse. A null id is left out of the
         * query.
         */
        @GET("/app/symptom/detail")
        Call<SymptomDetailResponse> getSymptomDetail(@Query("id") String id);

        /**
         * The disease lookup lives under /app/disease/index rather than a detail path, and is
         * parsed into DiseaseDetailResponse.
         */
        @GET("/app/disease/index")
        Call<DiseaseDetailResponse> getDiseaseDetail(@Query("id") String id);
    }

    /**
     * 获取症状详情
     *
     * @param mActivity
     * @param callback  回调
     */
    public void getSymptomDetail(String id, Activity mActivity, ApiCallback<SymptomDetailResponse> callback) {
        mApiStore.getSymptomDetail(id).enqueue(new JkApiCallback<>(callback, mActivity));
    }


    /**
     * 获取疾病详情
     *
     * @param mActivity
     * @param callback  回调
     */
    public void getDiseaseDetail(String id, Activity mActivity, ApiCallback<DiseaseDetailResponse> callback) {
        mApiStore.getDiseaseDetail(id).enqueue(new JkApiCallback<>(callback, mActivity));
    }
}
