/*
 * Calls the app host's search and symptom endpoints for self-diagnosis: one method pages through
 * search results by category, the other fetches possible diseases for one id. Each method hands
 * its arguments unchanged to the private Retrofit interface and enqueues the Call, delivering the
 * result through a JkApiCallback built from the caller's callback and Activity.
 */
package com.draralix.api;

import android.app.Activity;

import com.app.util.RequestUrlsUtils;
import com.draralix.ApiCallback;
import com.draralix.JkApiCallback;
import com.draralix.JkApiRequest;
import com.draralix.httpresponse.PossibleDiseaseResponse;
import com.draralix.httpresponse.SymptomSelfDiagnoseResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 症状自诊
 */

public class ApiSymptomsSelfDiagnostics {
    private ApiStore mApiStore = JkApiRequest.getInstance().create(ApiStore.class, RequestUrlsUtils.HOST);

    public ApiSymptomsSelfDiagnostics() {
    }

    /**
     * Arguments are passed through without signing or checks; how currentPage and pageRows are
     * read depends on type, as the interface method documents, so callers choose them to suit the
     * type.
     */
    public void symptomSelfDiagnoseSearch(String query, int type, int currentPage, int pageRows, Activity activity,
                                          ApiCallback<SymptomSelfDiagnoseResponse> apiCallback) {
        mApiStore.symptomSelfDiagnoseSearch(query, type, currentPage, pageRows)
                .enqueue(new JkApiCallback<>(apiCallback, activity));
    }

    /**
     * Fetches the result for one symptom id, again without signing, with the response delivered
     * through JkApiCallback.
     */
    public void getPossibleDisease(String id, Activity activity, ApiCallback<PossibleDiseaseResponse> apiCallback) {
        mApiStore.getPossibleDisease(id)
                .enqueue(new JkApiCallback<>(apiCallback, activity));
    }

    private interface ApiStore {
        /**
         *
         * @param query          搜索内容
         * @param type 　　　　　类别：疾病1，症状2，分科101
         * @param currentpage    搜索分页页码:在type=101时，为搜索对应的分科的id，当type=101且currentpage=0时，会显示全部分科
         * @param pagerows       搜索分页一页数量:在type=101时，当分科为二级分科的父分科时，值为1，表示请求获取对应一级分科，
         *                       当分科为二级分科时，值为其它大于1的正整数,表示请求获取对应二级分科
         * @return
         */
        @GET("/app/search/index")
        Call<SymptomSelfDiagnoseResponse> symptomSelfDiagnoseSearch(@Query("query") String query,
                                                                    @Query("type") int type,
                                                                    @Query("currentpage") int currentPage,
                                                                    @Query("pagerows") int pageRows);

        @GET("/app/symptom/index")
        Call<PossibleDiseaseResponse> getPossibleDisease(@Query("id") String id);
    }
}
