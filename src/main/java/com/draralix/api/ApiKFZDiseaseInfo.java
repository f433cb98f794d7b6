/*
 * Requests disease details from a separate host by disease id. The base URL is built once per
 * instance by BackendHost.rebase. getDiseaseInfo sets the static TransUtil.isJsonListData flag
 * before POSTing the app_id and app_secret form fields to a path equal to the disease id.
 */
package com.draralix.api;

import android.app.Activity;

import com.app.util.TransUtil;
import com.draralix.ApiCallback;
import com.draralix.JkApiCallback;
import com.draralix.JkApiRequest;
import com.draralix.httpresponse.KFZDiseaseInfoResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public class ApiKFZDiseaseInfo {
    private ApiStore mApiStore = JkApiRequest.getInstance()
            .create(ApiStore.class, com.app.util.BackendHost.rebase("http://brain.zuoshouyisheng.com/jibing/"));

    private interface ApiStore {

        /**
         * Without encoded = true, Retrofit percent-encodes the id, so a slash inside it becomes
         * %2F rather than a new path segment. The relative path then resolves under the base URL's
         * path.
         */
        @FormUrlEncoded
        @POST("{apiUrl}")
        Call<KFZDiseaseInfoResponse> diseaseInfo(@Path(value = "apiUrl") String apiUrl
                , @Field("app_id") String app_id
                , @Field("app_secret") String app_secret);
    }

    /**
     * 根据疾病ID获取疾病详情
     */
    public void getDiseaseInfo(String diseaseId, Activity mActivity, ApiCallback<KFZDiseaseInfoResponse> callback) {
        TransUtil.isJsonListData = true;
        mApiStore.diseaseInfo(diseaseId, "YOUR_APP_ID",
                "YOUR_APP_SECRET").enqueue(new JkApiCallback<>(callback, mActivity));
    }
}
