/*
 * Sends GET or POST requests to full URLs on one shared OkHttp client and hands each answer to an
 * ApiCallback on the main thread. requestByGet puts the params into the query string and
 * requestByPost puts them into a form body. Both then go through enqueue, which reads the body on
 * OkHttp's thread and posts deliver to the main looper. deliver turns HTTP 401, or a body
 * errorcode of 401, into a session-expired event. Other non-2xx codes and failed BaseResponse
 * answers go to onError, and everything else goes to onSuccess.
 */
package com.draralix.okhttp;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.draralix.ApiCallback;
import com.draralix.JkApiCallback;
import com.draralix.JkApiRequest;
import com.draralix.httpresponse.BaseResponse;
import com.google.gson.Gson;
import com.jk.mall.model.MallUserExpireEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 名称：OkHttpRequestUtils.java
 * 说明：直接按地址请求的大健康接口. The answer is read like a com.draralix Retrofit answer
 * (JkApiRequest.trans, then Gson into the given class; String.class gets the text as is) and
 * reaches the ApiCallback on the main thread by the same rules as JkApiCallback.
 */
public class OkHttpRequestUtils {

    /**
     * getInstance uses double-checked locking, which needs volatile so that a second thread never
     * sees a half-built instance.
     */
    private static volatile OkHttpRequestUtils instance;

    /**
     * One client serves every call, so connections and threads are shared. Connecting gives up
     * after 15 s and reading after 20 s, and either timeout ends in onFailure.
     */
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();
    private final Gson mGson = new Gson();
    /**
     * Bound to the main looper, so callbacks posted here run on the UI thread. The bad-URL case in
     * requestByGet is the one exception.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static OkHttpRequestUtils getInstance() {
        if (instance == null) {
            synchronized (OkHttpRequestUtils.class) {
                if (instance == null) {
                    instance = new OkHttpRequestUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Pairs keys with values in order, e.g. ({"orderId"}, "12") gives orderId=12. Surplus keys are
     * left out.
     */
    public static Map<String, String> JkRequestParameters(String[] keys, String... values) {
        // LinkedHashMap keeps the given order, so fields go out in that order. The loop stops at
        // the shorter array, so surplus values are dropped too: keys {"a"} with values ("1", "2")
        // give only a=1.
        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i < keys.length && i < values.length; i++) {
            params.put(keys[i], values[i]);
        }
        return params;
    }

    public <T> void requestByGet(String url, Map<String, String> params, Class<T> clazz,
                                 Activity activity, ApiCallback<T> callback) {
        requestByGet(url, params, clazz, null, activity, callback);
    }

    public <T> void requestByGet(String url, Map<String, String> params, Class<T> clazz, Object tag,
                                 Activity activity, ApiCallback<T> callback) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        // HttpUrl.parse returns null for a string that is not an http or https URL. In that case
        // onFailure runs at once on the calling thread, not through mHandler.
        if (httpUrl == null) {
            callback.onFailure();
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        enqueue(new Request.Builder().url(builder.build()).tag(tag).get().build(), clazz, callback);
    }

    public <T> void requestByPost(String url, Map<String, String> params, Class<T> clazz,
                                  Activity activity, ApiCallback<T> callback) {
        requestByPost(url, params, clazz, null, activity, callback);
    }

    public <T> void requestByPost(String url, Map<String, String> params, Class<T> clazz, Object tag,
                                  Activity activity, ApiCallback<T> callback) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Pairs with a null value are not sent at all, whereas requestByGet passes every
                // pair to addQueryParameter.
                if (entry.getValue() != null) {
                    body.add(entry.getKey(), entry.getValue());
                }
            }
        }
        enqueue(new Request.Builder().url(url).tag(tag).post(body.build()).build(), clazz, callback);
    }

    private <T> void enqueue(Request request, final Class<T> clazz, final ApiCallback<T> callback) {
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures, timeouts and cancelled calls arrive on OkHttp's thread;
                // posting moves onFailure to the main thread.
                mHandler.post(callback::onFailure);
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                final String text;
                try {
                    // The body is read into a string here, off the main thread, because it can be
                    // read only once and only before the response is closed. A missing body
                    // becomes an empty string.
                    text = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    mHandler.post(callback::onFailure);
                    return;
                } finally {
                    // Closing in finally releases the connection on both paths, after a successful
                    // read and after a failed one. The return in the catch still runs this step
                    // first.
                    response.close();
                }
                // code, message and text are captured as plain values so deliver can run later on
                // the main thread, after the response has been closed.
                mHandler.post(() -> deliver(code, response.message(), text, clazz, callback));
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <T> void deliver(int code, String message, String text, Class<T> clazz, ApiCallback<T> callback) {
        // HTTP 401 is tested before the 2xx range so that it raises the session-expired event
        // instead of a plain error.
        if (code == 401) {
            EventBus.getDefault().post(new MallUserExpireEvent(JkApiCallback.EXPIRE_MESSAGE, "401"));
            callback.onError(JkApiCallback.EXPIRE_MESSAGE);
            return;
        }
        if (code < 200 || code >= 300) {
            // For example, code 500 with the message Internal Server Error gives "500 Internal
            // Server Error".
            callback.onError(code + " " + message);
            return;
        }
        // For String.class the raw text is passed on untouched, without JkApiRequest.trans. T is
        // then String, which makes the unchecked cast hold.
        if (clazz == String.class) {
            callback.onSuccess((T) text);
            return;
        }
        T result;
        try {
            // Gson's parse errors are RuntimeExceptions, so they end in onFailure. If fromJson
            // returns null, the instanceof test below fails and onSuccess receives null.
            result = mGson.fromJson(JkApiRequest.trans(text), clazz);
        } catch (RuntimeException e) {
            callback.onFailure();
            return;
        }
        // Only BaseResponse subclasses get the errorcode checks. Other models, such as
        // HomeHotQuestion, reach onSuccess whatever their errorcode.
        if (result instanceof BaseResponse) {
            BaseResponse baseResponse = (BaseResponse) result;
            // A body errorcode of 401 is handled like HTTP 401. It is tested before isSuccess so
            // that it does not become a plain onError.
            if ("401".equals(baseResponse.errorcode)) {
                EventBus.getDefault().post(new MallUserExpireEvent(JkApiCallback.EXPIRE_MESSAGE, "401"));
                callback.onError(JkApiCallback.EXPIRE_MESSAGE);
                return;
            }
            // A missing errorcode counts as success; any value other than "0" sends errormsg to
            // onError.
            if (!baseResponse.isSuccess()) {
                callback.onError(baseResponse.getMsgs());
                return;
            }
        }
        callback.onSuccess(result);
    }
}
