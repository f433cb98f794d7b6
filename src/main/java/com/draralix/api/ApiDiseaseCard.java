/*
 * Fetches the summary card for a disease by its name. The base URL is REQUEST_BASE_URL, and the
 * path is completed at call time by putting RequestUrlsUtils.API_URL in front of
 * Disease/getDiseaseCard.
 */
package com.draralix.api;

import android.app.Activity;

import com.app.util.RequestUrlsUtils;
import com.draralix.ApiCallback;
import com.draralix.JkApiCallback;
import com.draralix.JkApiRequest;
import com.draralix.httpresponse.DiseaseCardResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public class ApiDiseaseCard {

    private ApiStore mApiStore = JkApiRequest.getInstance()
            .create(ApiStore.class, RequestUrlsUtils.REQUEST_BASE_URL);

    private interface ApiStore {
        /**
         * encoded = true inserts API_URL verbatim and keeps its slashes; without it they would be
         * escaped as %2F. The template has no leading slash, so it resolves relative to the base
         * URL's path. API_URL must end with a slash for the segments to join, since the template
         * concatenates directly.
         */
        @GET("{apiUrl}Disease/getDiseaseCard")
        Call<DiseaseCardResponse> diseaseCard(@Path(value = "apiUrl", encoded = true) String apiUrl,
                                              @Query("diseaseName") String diseaseName
        );
    }

    /**
     * 获取疾病卡片信息
     *
     * @param mActivity
     * @param callback  回调
     */
    public void getDiseaseCard(String diseaseName, Activity mActivity, ApiCallback<DiseaseCardResponse> callback) {
        mApiStore.diseaseCard(RequestUrlsUtils.API_URL, diseaseName).enqueue(new JkApiCallback<>(callback, mActivity));
    }
}
