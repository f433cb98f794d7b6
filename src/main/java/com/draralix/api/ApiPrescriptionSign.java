/*
 * Requests one prescription's details by id. The constructor binds a Retrofit interface to the
 * prescription-sign base URL. getPrescriptionInfo sets a shared TransUtil flag, posts the id as a
 * form field and passes the asynchronous reply to the caller's callback through JkApiCallback.
 */
package com.draralix.api;

import android.app.Activity;

import com.app.util.RequestUrlsUtils;
import com.app.util.TransUtil;
import com.draralix.ApiCallback;
import com.draralix.JkApiCallback;
import com.draralix.JkApiRequest;
import com.draralix.httpresponse.PrescriptionSignResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public class ApiPrescriptionSign {
    private ApiStore mApiStore;

    public ApiPrescriptionSign() {
        mApiStore = JkApiRequest.getInstance().create(ApiStore.class, RequestUrlsUtils.PRESCRIPTION_SIGN_BASE_URL + "/");
    }

    public void getPrescriptionInfo(String id, Activity activity, ApiCallback<PrescriptionSignResponse> callback) {
        // Static flag shared with other request classes; it is set before the call is queued and
        // is not cleared here.
        TransUtil.msgIsObject = true;
        mApiStore.prescriptionInfo("doctor-server", id)
                .enqueue(new JkApiCallback<>(callback, activity));
    }

    private interface ApiStore {
        @FormUrlEncoded
        @POST("{apiUrl}//prescription/item")
        Call<PrescriptionSignResponse> prescriptionInfo(@Path("apiUrl") String url,
                                                        @Field("id") String consultationId);
    }
}
