/*
 * Talks to a host chosen by the constructor. It fetches an account token for a device id,
 * registers a push client id for a user, and submits signed user feedback. Push registration and
 * feedback first pack their fields into a JSON object string. Feedback then signs that string with
 * the token as an MD5 over body=<json>&token=<token> and posts both as form fields. updateToken
 * comes in two forms: one reports through a JkApiCallback, the other runs an RxJava Observable
 * with a subscriber that does nothing with the outcome.
 */
package com.draralix.api;

import android.app.Activity;

import com.app.util.SignUtils;
import com.app.util.StringUtil;
import com.draralix.ApiCallback;
import com.draralix.JkApiCallback;
import com.draralix.JkApiRequest;
import com.draralix.httpresponse.BaseResponse;
import com.draralix.httpresponse.CreateAccountResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ApiFeedback {
    private ApiStore mApiStore;

    /**
     * The base URL is fixed here for the object's lifetime, so a different host needs a different
     * instance.
     */
    public ApiFeedback(String requestUrl) {
        mApiStore = JkApiRequest.getInstance()
                .create(ApiStore.class, requestUrl);
    }

    private interface ApiStore {

        /**
         * Sends uniqueid as a query parameter and parses the reply into a CreateAccountResponse.
         */
        @GET("/app/user/createaccount")
        Call<CreateAccountResponse> getToken(@Query("uniqueid") String uniqueid);


        /**
         * The JSON text travels URL-encoded in the query string under body. The Observable variant
         * below uses this same path.
         */
        @GET("/mbm/doctor/api/geTui/addPushClient")
        Call<BaseResponse> updateToken(@Query("body") String body);


        @GET("/mbm/doctor/api/geTui/addPushClient")
        Observable<BaseResponse> updateTokenObservable(@Query("body") String body);


        /**
         * FormUrlEncoded sends sign and body in an application/x-www-form-urlencoded POST body
         * rather than in the URL.
         */
        @FormUrlEncoded
        @POST("/mbm/doctor/api/feedback/sendFeedback")
        Call<BaseResponse> feedBack(@Field("sign") String sign, @Field("body") String body);
    }

    public void getToken(String uniqueid, Activity mActivity, ApiCallback<CreateAccountResponse> callback) {
        mApiStore.getToken(uniqueid).enqueue(new JkApiCallback<>(callback, mActivity));
    }

    public void updateToken(String oldUserId,
                            String clientId,
                            String userId,
                            String userPhone,
                            String devicetype,
                            Activity mActivity, ApiCallback<BaseResponse> callback) {
        // All five values go into one JSON object. org.json's put removes a key whose value is
        // null, so missing fields are simply absent from the body.
        String tokenBody = convertToJsonString(oldUserId, clientId, userId, userPhone, devicetype);
        if (StringUtil.isEmpty(tokenBody)) {
            return;
        }

        mApiStore.updateToken(tokenBody)
                .enqueue(new JkApiCallback<>(callback, mActivity));
    }

    public void updateToken(String oldUserId,
                            String clientId,
                            String userId,
                            String userPhone,
                            String devicetype) {
        String tokenBody = convertToJsonString(oldUserId, clientId, userId, userPhone, devicetype);
        if (StringUtil.isEmpty(tokenBody)) {
            return;
        }
        // subscribeOn(io) runs the request off the main thread, and observeOn(mainThread) delivers
        // its events there. All three handlers are empty, so neither the response nor an error is
        // passed on to the caller.
        mApiStore.updateTokenObservable(tokenBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {

                    }
                });
    }

    /**
     * Private helper for push registration. A JSONException is only printed, and whatever keys
     * were added before it are still returned.
     */
    private String convertToJsonString(String oldUserId, String clientId, String userId, String userPhone, String devicetype) {

        JSONObject json = new JSONObject();
        try {
            json.put("oldUserId", oldUserId);
            json.put("clientId", clientId);
            json.put("userId", userId);
            json.put("userPhone", userPhone);
            json.put("devicetype", devicetype);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Public so callers can build the same feedback JSON themselves. The key names here, such as
     * opinionComment and contactInfo, are exactly what the server receives.
     */
    public String convertToJsonString(String userId, String clientVersion, String opinionComment,
                                      String os, String model, String osVersion, String feedbackType, String contactInfo, String userName) {

        JSONObject json = new JSONObject();
        try {
            json.put("userId", userId);
            json.put("clientVersion", clientVersion);
            json.put("opinionComment", opinionComment);
            json.put("os", os);
            json.put("model", model);
            json.put("osVersion", osVersion);
            json.put("feedbackType", feedbackType);
            json.put("contactInfo", contactInfo);
            json.put("userName", userName);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    private static final String BODY = "body=";
    private static final String TOKEN = "&token=";

    /**
     * Hashes the text body=<json>&token=<token>. For json {"a":1} and token t, the hashed text is
     * body={"a":1}&token=t.
     */
    private String createSignParam(String tokenBody, String token) {
        return SignUtils.String2MD5Code(BODY + tokenBody + TOKEN + token);
    }

    /**
     * 提交意见反馈
     *
     * @param mActivity
     * @param callback  回调
     */
    public void feedBack(String token, String userId, String clientVersion, String opinionComment,
                         String os, String model, String osVersion, String feedbackType, String contactInfo, String userName,
                         Activity mActivity, ApiCallback<BaseResponse> callback) {

        String feedBackBody = convertToJsonString(userId, clientVersion, opinionComment,
                os, model, osVersion, feedbackType, contactInfo, userName);
        if (StringUtil.isEmpty(feedBackBody)) {
            return;
        }
        // The sign is computed over exactly the string later sent as body, so the JSON must not be
        // rebuilt between these steps. If the sign comes back empty, nothing is sent and the
        // callback is never invoked.
        String sign = createSignParam(feedBackBody, token);
        if (StringUtil.isEmpty(sign)) {
            return;
        }
        mApiStore.feedBack(sign, feedBackBody).enqueue(new JkApiCallback<>(callback, mActivity));
    }

}
