/*
 * Starts a payment by posting a JSONObject as the single form field body to Wechat/pay on the
 * GUANGZHOU_HOST_NEW base, and delivers the parsed MindPayWeixinResponse through a JkApiCallback.
 */
package com.draralix.api;

import android.app.Activity;

import com.app.util.RequestUrlsUtils;
import com.draralix.ApiCallback;
import com.draralix.JkApiCallback;
import com.draralix.JkApiRequest;
import com.draralix.httpresponse.MindPayWeixinResponse;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ApiMindPayWeixin {
    private ApiStore mApiStore;

    public ApiMindPayWeixin() {
        mApiStore = JkApiRequest.getInstance().create(ApiStore.class, RequestUrlsUtils.GUANGZHOU_HOST_NEW);
    }

    public void getMindPayWeixin(JSONObject body, Activity activity, ApiCallback<MindPayWeixinResponse> callback) {
        mApiStore.mindPayWeixin(body).enqueue(new JkApiCallback<MindPayWeixinResponse>(callback, activity));
    }

    private interface ApiStore {
        /**
         * Form encoding sends the JSON object's text as one URL-encoded field named body, not as a
         * JSON request body.
         */
        @FormUrlEncoded
        @POST("Wechat/pay")
        Call<MindPayWeixinResponse> mindPayWeixin(@Field("body") JSONObject body);
    }
}
