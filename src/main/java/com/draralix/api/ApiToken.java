/*
 * Fetches a token for a user from the base request host with one asynchronous GET, handing the
 * result to the caller's ApiCallback through JkApiCallback.
 */
package com.draralix.api;

import android.app.Activity;

import com.app.util.RequestUrlsUtils;
import com.draralix.ApiCallback;
import com.draralix.JkApiCallback;
import com.draralix.JkApiRequest;
import com.draralix.httpresponse.TokenResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 获取token
 */
public class ApiToken {
    private ApiStore mApiStore = JkApiRequest.getInstance().create(ApiStore.class, RequestUrlsUtils.REQUEST_BASE_URL);

    public ApiToken() {
    }

    /**
     * 获取Token
     * @param userName       作为userId传给服务端
     * @param activity
     * @param apiCallback
     */
    public void getToken(String userName, Activity activity, ApiCallback<TokenResponse> apiCallback) {
        mApiStore.login(RequestUrlsUtils.API_URL, userName).enqueue(new JkApiCallback<>(apiCallback, activity));
    }

    private interface ApiStore {
        /**
         * encoded = true inserts API_URL verbatim, slashes included, so the path is API_URL
         * followed directly by "user/getToken" and any separator has to come from API_URL itself.
         */
        @GET("{apiUrl}user/getToken")
        Call<TokenResponse> login(@Path(value = "apiUrl", encoded = true)String apiUrl, @Query("userId") String userName);
    }
}
