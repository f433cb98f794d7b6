/*
 * Fetches related reading and like counts from HOST. getRelatedReadData calls the same
 * /app/search/index endpoint as ApiRelatedQuestion with the same four parameters, but parses the
 * reply as RelatedReadResponse. getNewsPrizeCount asks /news/getApprovalCount for a news id and a
 * device id. Each call is queued asynchronously and answered through JkApiCallback.
 */
package com.draralix.api;

import android.app.Activity;

import com.app.util.RequestUrlsUtils;
import com.draralix.ApiCallback;
import com.draralix.JkApiCallback;
import com.draralix.JkApiRequest;
import com.draralix.httpresponse.PrizeCountResponse;
import com.draralix.httpresponse.RelatedReadResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class ApiRelatedRead {
    private ApiStore mApiStore;

    public ApiRelatedRead() {
        JkApiRequest service = JkApiRequest.getInstance();
        mApiStore = service.create(ApiStore.class, RequestUrlsUtils.HOST);
    }

    public void getRelatedReadData(String query, int type, int currentPage, int pageRows,
                                   Activity activity,
                                   ApiCallback<RelatedReadResponse> callback) {
        mApiStore.relatedReadData(query, type, currentPage, pageRows)
                .enqueue(new JkApiCallback<>(callback, activity));
    }

    // 获取点赞数量
    public void getNewsPrizeCount(String newsId, String equipmentId, Activity activity,
                                  ApiCallback<PrizeCountResponse> callback) {
        // ApiPrize puts API_URL in front of this path on REQUEST_BASE_URL. Here the count request
        // goes straight to /news/getApprovalCount on HOST.
        mApiStore.prizeCountData(newsId, equipmentId)
                .enqueue(new JkApiCallback<>(callback, activity));
    }

    private interface ApiStore {
        /**
         * The int values type, currentPage and pageRows are written into the URL as decimal text.
         */
        @GET("/app/search/index")
        Call<RelatedReadResponse> relatedReadData(@Query("query") String query,
                                                  @Query("type") int type,
                                                  @Query("currentPage") int currentPage,
                                                  @Query("pageRows") int pageRows);

        @GET("/news/getApprovalCount")
        Call<PrizeCountResponse> prizeCountData(@Query("newsId") String newsId,
                                                @Query("equipmentId") String equipmentId);
    }
}
