/*
 * Fetches one page of prescriptions for a customer. getPrescriptionSignList sets the shared
 * TransUtil flag, then posts the customer id and the paging values pn and ps as form fields to the
 * listByCustomer endpoint. The reply arrives asynchronously through JkApiCallback.
 */
package com.draralix.api;

import android.app.Activity;

import com.app.util.RequestUrlsUtils;
import com.app.util.TransUtil;
import com.draralix.ApiCallback;
import com.draralix.JkApiCallback;
import com.draralix.JkApiRequest;
import com.draralix.httpresponse.PrescriptionSignListResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public class ApiPrescriptionSignList {
    private ApiStore mApiStore;

    public ApiPrescriptionSignList() {
        // A '/' is appended to the base URL so that the {apiUrl} path resolves beneath it.
        mApiStore = JkApiRequest.getInstance().create(ApiStore.class, RequestUrlsUtils.PRESCRIPTION_SIGN_BASE_URL + "/");
    }

    public void getPrescriptionSignList(String customerId, String pn, String ps, Activity activity, ApiCallback<PrescriptionSignListResponse> callback) {
        TransUtil.msgIsObject = true;
        mApiStore.prescriptionSignList("doctor-server", customerId, pn, ps)
                .enqueue(new JkApiCallback<>(callback, activity));
    }

    private interface ApiStore {
        @FormUrlEncoded
        @POST("{apiUrl}/prescription/listByCustomer")
        Call<PrescriptionSignListResponse> prescriptionSignList(@Path("apiUrl") String url,
                                                                @Field("customerId") String consultationId,
                                                                @Field("pn") String pn,
                                                                @Field("ps") String ps);
    }
}
