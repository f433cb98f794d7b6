/*
 * Fetches paged health articles from the ask host. One call returns the hot list and the other
 * returns a given channel; both return a HealthHotResponse through a JkApiCallback.
 */
package com.draralix.api;

import android.app.Activity;

import com.draralix.ApiCallback;
import com.draralix.JkApiCallback;
import com.draralix.JkApiRequest;
import com.draralix.httpresponse.HealthHotResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class ApiNewsCenter {

    private ApiStore mApiStore;

    public ApiNewsCenter(){
        mApiStore = JkApiRequest.getInstance().create(ApiStore.class, com.app.util.BackendHost.rebase("http://askapi.example"));
    }

    public void getHealthHot(int currentPage, int totalArticle, Activity activity, ApiCallback<HealthHotResponse> callback) {
        // The paging arguments go straight into the query without any range checks.
        mApiStore.healthHot(currentPage, totalArticle).enqueue(new JkApiCallback<HealthHotResponse>(callback, activity));
    }

    public void getOtherChannelData(int currentPage, int totalArticle, int healthmindType, Activity activity, ApiCallback<HealthHotResponse> callback) {
        // healthmindType is sent as the healthType query parameter, and the other two arguments
        // page the results.
        mApiStore.otherChannel(currentPage, totalArticle, healthmindType).enqueue(new JkApiCallback<HealthHotResponse>(callback, activity));
    }

    private interface ApiStore {
        /**
         * Both paths start with a slash, so Retrofit resolves them from the host root of the
         * rebased base URL.
         */
        @GET("/app/home/GetAskDodctorHealthHot")
        Call<HealthHotResponse> healthHot(@Query("currentPage") int currentPage,
                                          @Query("totalArticle") int totalArticle);

        @GET("/app/home/GetAskDodctorHealth")
        Call<HealthHotResponse> otherChannel(@Query("currentPage") int currentPage,
                                             @Query("totalArticle") int totalArticle,
                                             @Query("healthType") int healthType);
    }
}
