/*
 * Searches laboratory check items by keyword with a Retrofit GET on Disease/getCheckList, handing
 * the asynchronous reply to a JkApiCallback built from the caller's callback and activity.
 */
package com.draralix.api;

import android.app.Activity;

import com.app.util.TransUtil;
import com.draralix.ApiCallback;
import com.draralix.JkApiCallback;
import com.draralix.JkApiRequest;
import com.draralix.httpresponse.LaboratorySearchDetailResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 *检验检查搜索接口
 */
public class ApiLaboratorySearchDetail {

    private ApiStore mApiStore;


    public ApiLaboratorySearchDetail() {
        mApiStore = JkApiRequest.getInstance().create(ApiStore.class,
                com.app.util.BackendHost.rebase("https://mbp.example/mbm/doctor/api/"));
    }

    public void getLaboratorySearchDetail(String name, Activity activity,ApiCallback<LaboratorySearchDetailResponse> apiCallback) {

        // Raises the shared static TransUtil.isJsonListData flag before the request is enqueued;
        // this class only ever sets it to true and leaves any reset to other code.
        TransUtil.isJsonListData = true;
        mApiStore.LaboratorySearchDetail(name)
                .enqueue(new JkApiCallback<LaboratorySearchDetailResponse>(apiCallback,activity));
    }

    private interface ApiStore {

        @GET("Disease/getCheckList")
        Call<LaboratorySearchDetailResponse> LaboratorySearchDetail(@Query("keyword") String keyword);
    }
}
