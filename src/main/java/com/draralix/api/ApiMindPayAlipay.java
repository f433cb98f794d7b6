/*
 * Starts a payment by posting a JSONObject as the single form field body to Alipay/pay on the
 * GUANGZHOU_HOST_NEW base, and delivers the parsed MindPayAlipayResponse through a JkApiCallback.
 */
package com.draralix.api;

import android.app.Activity;

import com.app.util.RequestUrlsUtils;
import com.draralix.ApiCallback;
import com.draralix.JkApiCallback;
import com.draralix.JkApiRequest;
import com.draralix.httpresponse.MindPayAlipayResponse;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ApiMindPayAlipay {
    private ApiStore mApiStore;

    public ApiMindPayAlipay() {
        mApiStore = JkApiRequest.getInstance().create(ApiStore.class, RequestUrlsUtils.GUANGZHOU_HOST_NEW);
    }

    public void getMindPayAlipay(JSONObject body, Activity activity, ApiCallback<MindPayAlipayResponse> callback) {
        mApiStore.mindPayAlipay(body).enqueue(new JkApiCallback<MindPayAlipayResponse>(callback, activity));
    }

    private interface ApiStore {
        /**
         * Form encoding sends the JSON object's text as one URL-encoded field named body, not as a
         * JSON request body.
         */
        @FormUrlEncoded
        @POST("Alipay/pay")
        Call<MindPayAlipayResponse> mindPayAlipay(@Field("body") JSONObject body);
    }
}
