/*
 * Sends device push-token bind and unbind requests to the IM backend and hands media uploads to a
 * MediaUploader. One instance is built on first use, and its constructor picks the base URL from
 * ABCIMClient.eventMode. That URL is also given to the uploader, so eventMode must be set before
 * the first getInstance call. Every request body is serialized with the shared Gson from
 * ABCMessageHolder, and every request carries a bearer token. Bind and async unbind go through
 * RequestExecutor and give the caller no result, while sync unbind waits for the response and
 * returns the server's success flag.
 */
package com.norletia.im.http;

import android.text.TextUtils;

import com.norletia.im.control.HttpApi;
import com.norletia.im.core.im.ABCIMClient;
import com.norletia.im.core.im.ABCMessageHolder;
import com.norletia.im.core.im.ABCPushType;
import com.norletia.im.core.listener.ABCOnPushTokenListener;
import com.norletia.im.core.listener.ABCResultUploadCallback;
import com.norletia.im.core.message.plug.ABCAudioMessage;
import com.norletia.im.core.message.plug.ABCImageMessage;
import com.norletia.im.core.message.plug.ABCVideoMessage;
import com.norletia.im.core.message.system.ABCMessage;
import com.norletia.im.http.rest.HttpRequest;
import com.norletia.im.http.rest.HttpResponse;
import com.norletia.im.http.rest.RequestExecutor;
import com.norletia.im.http.rest.ResponseAdapter;
import com.norletia.im.mo.ABCPostDeviceToken;
import com.norletia.im.util.ABCPreferencesUtil;

import org.norletia.common.util.util.ALog;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpApiClient implements HttpApi {


    public static final String LOCAL_BASE_URL = com.app.util.BackendHost.rebase("http://192.168.2.102:5000/");
    public static final String PRD_BASE_URL = com.app.util.BackendHost.rebase("https://imapi.example/");
    public static final String DEV_BASE_URL = com.app.util.BackendHost.rebase("https://im-api.example/");
    /**
     * Set once in the constructor, so changing eventMode afterwards does not move this client to
     * another host.
     */
    public String baseUrl = "";
    private static final String LOG_TAG = "ABCHttpClient";

    /**
     * May be null; bind and unbind notify it only when it has been set.
     */
    private ABCOnPushTokenListener pushTokenListener;

    /**
     * DEV and PRD are matched explicitly, and any other event mode falls through to the local URL.
     */
    private HttpApiClient() {
        if (ABCIMClient.eventMode == ABCIMClient.EventMode.DEV) {
            baseUrl = DEV_BASE_URL;
        } else if (ABCIMClient.eventMode == ABCIMClient.EventMode.PRD) {
            baseUrl = PRD_BASE_URL;
        } else {
            baseUrl = LOCAL_BASE_URL;
        }

        // The uploader shares the same base URL, so media posts go to the same host as device
        // calls.
        uploadHelper = new MediaUploader(baseUrl);
    }

    private MediaUploader uploadHelper;

    @Override
    public void setPushTokenListener(ABCOnPushTokenListener listener) {
        this.pushTokenListener = listener;
    }

    /**
     * The holder class is not initialized until this first call, and JVM class initialization
     * makes that one-time construction thread-safe.
     */
    public static HttpApiClient getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public void bindDeviceToken(ABCPostDeviceToken tokenInfo) {
        HttpRequest request = new HttpRequest(baseUrl + "device/bind", HttpMethod.POST);
        if (tokenInfo == null) {
            return;
        }

        // The listener hears about each non-empty vendor token before the request is sent,
        // whatever the server later answers.
        if (!TextUtils.isEmpty(tokenInfo.hwDeviceToken) && pushTokenListener != null) {
            pushTokenListener.onBindToken(ABCPushType.HUWEI, tokenInfo.hwDeviceToken);
        }

        if (!TextUtils.isEmpty(tokenInfo.xmDeviceToken) && pushTokenListener != null) {
            pushTokenListener.onBindToken(ABCPushType.XIAOMI, tokenInfo.xmDeviceToken);
        }

        // Writes the package name into the caller's tokenInfo before serializing, so the JSON body
        // includes it.
        tokenInfo.packageName = ABCIMClient.getInstance().getContext().getPackageName();
        String str = ABCMessageHolder.getInstance().getGson().toJson(tokenInfo);
        ALog.dTag("bind", str);
        request.setRequestBody(str, "application/json");
        this.addAuthHeader(request);
        // Both callbacks only defer to the adapter defaults, so the bind outcome is not reported
        // to anyone.
        RequestExecutor.INSTANCE.execute(0, request, new ResponseAdapter<String>() {
            @Override
            public void onSucceed(int i, HttpResponse<String> response) {

                super.onSucceed(i, response);
            }

            @Override
            public void onFailed(int i, HttpResponse<String> response) {
                super.onFailed(i, response);
            }
        });
    }

    @Override
    public boolean unbindDeviceTokenSync(ABCPostDeviceToken tokenInfo) {
        HttpRequest request = new HttpRequest(baseUrl + "device/unbind", HttpMethod.POST);
        if (tokenInfo == null) {
            return false;
        }

        // Unbind notifications fire before the request, even if the server then reports failure.
        if (pushTokenListener != null) {
            if (!TextUtils.isEmpty(tokenInfo.hwDeviceToken)) {
                pushTokenListener.onUnBindToken(ABCPushType.HUWEI, tokenInfo.hwDeviceToken);
            }

            if (!TextUtils.isEmpty(tokenInfo.xmDeviceToken)) {
                pushTokenListener.onUnBindToken(ABCPushType.XIAOMI, tokenInfo.xmDeviceToken);
            }
        }
        String str = ABCMessageHolder.getInstance().getGson().toJson(tokenInfo);
        request.setRequestBody(str, "application/json");
        this.addAuthHeader(request);
        // Runs the request synchronously and hands back the response to the calling thread.
        HttpResponse response = HttpEngine.executeSync(request);
        if (response != null && !TextUtils.isEmpty((CharSequence) response.getBody())) {
            String json = (String) response.getBody();

            try {
                JSONObject object = new JSONObject(json);
                // Returns the server flag only when the body is a JSON object with a "success"
                // key; for example, {"success":true} gives true, while {"ok":1}, an empty body or
                // non-JSON text all end at the false below.
                if (object.has("success")) {
                    return object.getBoolean("success");
                }
            } catch (JSONException ignored) {
                // an unparsable response counts as a failed unbind
            }
        }
        return false;
    }

    /**
     * The three upload methods delegate to MediaUploader without any checks of their own.
     */
    @Override
    public void uploadImage(ABCMessage message, ABCImageMessage imageMessage, ABCResultUploadCallback<ABCMessage> callBack) {
        uploadHelper.uploadImage(message, imageMessage, callBack);

    }

    @Override
    public void uploadAudio(ABCMessage message, ABCAudioMessage audioMessage, ABCResultUploadCallback<ABCMessage> callBack) {
        uploadHelper.uploadAudio(message, audioMessage, callBack);

    }


    @Override
    public void uploadVideo(ABCMessage message, ABCVideoMessage videoMessage, ABCResultUploadCallback<ABCMessage> callBack) {
        uploadHelper.uploadVideo(message, videoMessage, callBack);
    }

    @Override
    public void unbindDeviceTokenAsync(ABCPostDeviceToken tokenInfo) {
        // Unlike the sync variant, this does not notify pushTokenListener and returns before any
        // response arrives.
        HttpRequest request = new HttpRequest(baseUrl + "device/unbind", HttpMethod.POST);
        String str = ABCMessageHolder.getInstance().getGson().toJson(tokenInfo);
        request.setRequestBody(str, "application/json");
        this.addAuthHeader(request);
        RequestExecutor.INSTANCE.execute(0, request, new ResponseAdapter<String>() {
            @Override
            public void onSucceed(int i, HttpResponse<String> response) {

                super.onSucceed(i, response);
            }

            @Override
            public void onFailed(int i, HttpResponse<String> response) {
                super.onFailed(i, response);
            }
        });
    }

    /**
     * Reads the token on each call, so a token stored after construction is still used.
     */
    private static void addAuthHeader(HttpRequest request) {
        request.addHeader("Authorization", "Bearer " + ABCPreferencesUtil.getInstance().getABCToken());
    }

    /**
     * Holder idiom: the instance is created lazily when getInstance first touches this class.
     */
    static class SingletonHolder {
        static final HttpApiClient instance = new HttpApiClient();
    }


}
