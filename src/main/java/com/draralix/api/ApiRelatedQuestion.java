/*
 * Searches for related questions. getRelatedQuestionData sends the query text, a numeric type and
 * the paging values as query parameters of a GET to /app/search/index on HOST. The parsed
 * RelatedQuestionResponse is delivered asynchronously through JkApiCallback.
 */
package com.draralix.api;

import android.app.Activity;

import com.app.util.RequestUrlsUtils;
import com.draralix.ApiCallback;
import com.draralix.JkApiCallback;
import com.draralix.JkApiRequest;
import com.draralix.httpresponse.RelatedQuestionResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class ApiRelatedQuestion {
    private ApiStore mApiStore;

    public ApiRelatedQuestion() {
        JkApiRequest service = JkApiRequest.getInstance();
        mApiStore = service.create(ApiStore.class, RequestUrlsUtils.HOST);
    }

    public void getRelatedQuestionData(String query, int type, int currentPage, int pageRows,
                                       Activity activity,
                                       ApiCallback<RelatedQuestionResponse> callback) {
        // currentPage and pageRows are passed straight through with no range check here, so the
        // server decides what an out-of-range page returns.
        mApiStore.relatedQuestionData(query, type, currentPage, pageRows)
                .enqueue(new JkApiCallback<>(callback, activity));
    }

    private interface ApiStore {
        @GET("/app/search/index")
        Call<RelatedQuestionResponse> relatedQuestionData(@Query("query") String query,
                                                          @Query("type") int type,
                                                          @Query("currentPage") int currentPage,
                                                          @Query("pageRows") int pageRows);
    }
}
