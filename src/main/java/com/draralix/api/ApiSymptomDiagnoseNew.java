/*
 * Requests symptom-diagnosis results from an external service whose base URL is passed through
 * BackendHost.rebase, sending the fixed app_id and app_secret constants with every query. The
 * public method chooses between two Retrofit signatures on the same root path: one adds rq and
 * gender, the other leaves both out. Results come back asynchronously through a JkApiCallback that
 * wraps the caller's callback and Activity.
 */
package com.draralix.api;

import android.app.Activity;

import com.app.util.StringUtil;
import com.app.util.TransUtil;
import com.draralix.ApiCallback;
import com.draralix.JkApiCallback;
import com.draralix.JkApiRequest;
import com.draralix.httpresponse.SymptomDiagnoseNewResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 症状诊断 新接口
 */

public class ApiSymptomDiagnoseNew {
    /**
     * Sent unchanged as the app_id query parameter on both request variants.
     */
    private static final String app_id = "YOUR_APP_ID";
    private static final String app_secret = "YOUR_APP_SECRET";
    private ApiStore mApiStore = JkApiRequest.getInstance().create(ApiStore.class, com.app.util.BackendHost.rebase("http://brain.zuoshouyisheng.com"));

    public ApiSymptomDiagnoseNew() {
    }

    /**
     *
     * @param action
     * @param query
     * @param rq             如果为null或者空 则不传给服务段该参数(只有年纪和性别都不为null或者空的时候才会传给服务端)
     * @param gender         如果为null或者空 则不传给服务段该参数(只有年纪和性别都不为null或者空的时候才会传给服务端)
     * @param activity
     * @param apiCallback
     */
    public void getSymptomDiagnoseData(String action, String query, String rq, String gender, Activity activity,
                                       ApiCallback<SymptomDiagnoseNewResponse> apiCallback) {
        // Sets a static flag in TransUtil before every request; nothing here resets it, so it
        // stays true for later requests made elsewhere in the process.
        TransUtil.isJsonListData = true;
        // Both values are dropped when either is empty: e.g. rq "30" with gender "" sends neither,
        // so the service never receives one of them without the other.
        if (StringUtil.isEmpty(rq) || StringUtil.isEmpty(gender)) {
            mApiStore.getSymptomDiagnoseDatas(action, query, app_id, app_secret)
                    .enqueue(new JkApiCallback<>(apiCallback, activity));
        } else {
            mApiStore.getSymptomDiagnoseData(action, query, app_id, app_secret, rq, gender)
                    .enqueue(new JkApiCallback<>(apiCallback, activity));
        }
    }

    private interface ApiStore {
        /**
         * Both methods map to the root path of the base URL; this one adds rq and gender after the
         * shared action, query and credential parameters.
         */
        @GET("/")
        Call<SymptomDiagnoseNewResponse> getSymptomDiagnoseData(@Query("action") String action,
                                                                @Query("query") String query,
                                                                @Query("app_id") String app_id,
                                                                @Query("app_secret") String app_secret,
                                                                @Query("rq") String rq,
                                                                @Query("gender") String gender);

        @GET("/")
        Call<SymptomDiagnoseNewResponse> getSymptomDiagnoseDatas(@Query("action") String action,
                                                                @Query("query") String query,
                                                                @Query("app_id") String app_id,
                                                                @Query("app_secret") String app_secret);
    }
}
