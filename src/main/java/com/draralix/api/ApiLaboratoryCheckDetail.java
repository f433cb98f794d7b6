/*
 * Fetches the detail record for one laboratory check item by name. The public method builds a
 * Retrofit GET on Disease/getCheckItem and returns at once, while the reply goes to a
 * JkApiCallback wrapping the caller's callback and activity.
 */
package com.draralix.api;

import android.app.Activity;

import com.draralix.ApiCallback;
import com.draralix.JkApiCallback;
import com.draralix.JkApiRequest;
import com.draralix.httpresponse.LaboratoryCheckDetailResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 *检验检查详情页接口
 */
public class ApiLaboratoryCheckDetail {

    private ApiStore mApiStore;


    public ApiLaboratoryCheckDetail() {
        // The endpoint path below has no leading slash, so Retrofit appends it to whatever path
        // the rebased base URL holds.
        mApiStore = JkApiRequest.getInstance().create(ApiStore.class,
                com.app.util.BackendHost.rebase("https://mbp.example/mbm/doctor/api/"));
    }

    public void getLaboratoryCheckDetail(String CheckItemName, Activity activity,ApiCallback<LaboratoryCheckDetailResponse> apiCallback) {

        mApiStore.LaboratoryCheckDetail(CheckItemName)
                .enqueue(new JkApiCallback<LaboratoryCheckDetailResponse>(apiCallback,activity));
    }

    private interface ApiStore {

        @GET("Disease/getCheckItem")
        Call<LaboratoryCheckDetailResponse> LaboratoryCheckDetail(@Query("CheckItemName") String CheckItemName);
    }
}
