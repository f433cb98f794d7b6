/*
 * Saves a laboratory check result by sending a JSONObject to Disease/saveResult as a GET query
 * parameter and reporting the reply through a JkApiCallback.
 */
package com.draralix.api;

import android.app.Activity;

import com.draralix.ApiCallback;
import com.draralix.JkApiCallback;
import com.draralix.JkApiRequest;
import com.draralix.httpresponse.LaboratorySolveResultSaveResponse;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 *检验检查结果保存接口
 */
public class ApiLaboratorySolveResultSave {

    private ApiStore mApiStore;


    public ApiLaboratorySolveResultSave() {
        mApiStore = JkApiRequest.getInstance().create(ApiStore.class,
                com.app.util.BackendHost.rebase("https://mbp.example/mbm/doctor/api/"));
    }

    /**
     * The whole JSON object becomes the jsonString query parameter, so its text is URL-encoded
     * into the request line. The method returns before the server answers, and the outcome reaches
     * the caller only through apiCallback.
     */
    public void getLaboratorySolveResultSave(JSONObject jsonString, Activity activity,ApiCallback<LaboratorySolveResultSaveResponse> apiCallback) {

        mApiStore.LaboratorySolveResultSave(jsonString)
                .enqueue(new JkApiCallback<LaboratorySolveResultSaveResponse>(apiCallback,activity));
    }

    private interface ApiStore {

        @GET("Disease/saveResult")
        Call<LaboratorySolveResultSaveResponse> LaboratorySolveResultSave(@Query("jsonString") JSONObject jsonString);
    }
}
