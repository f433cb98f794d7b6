/*
 * Fetches one doctor's profile from the main host by account id. getDoctorInfo enqueues the
 * request and returns immediately, delivering the DoctorInfoResponse through a JkApiCallback that
 * wraps the caller's callback and Activity.
 */
package com.draralix.api;

import android.app.Activity;

import com.app.util.RequestUrlsUtils;
import com.draralix.ApiCallback;
import com.draralix.JkApiCallback;
import com.draralix.JkApiRequest;
import com.draralix.httpresponse.DoctorInfoResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class ApiDoctorInfo {

    private ApiStore mApiStore = JkApiRequest.getInstance()
            .create(ApiStore.class, RequestUrlsUtils.HOST);

    private interface ApiStore {
        /**
         * Named doctors like the department list method, but this one takes an accountId and
         * returns a single doctor's info.
         */
        @GET("/app/Doctor/GetDoctorInfo")
        Call<DoctorInfoResponse> doctors(@Query("accountId") String accountId);
    }

    /**
     * 获取医生详情
     *
     * @param mActivity
     * @param callback  回调
     */
    public void getDoctorInfo(String accountId, Activity mActivity, ApiCallback<DoctorInfoResponse> callback) {
        mApiStore.doctors(accountId).enqueue(new JkApiCallback<>(callback, mActivity));
    }
}
