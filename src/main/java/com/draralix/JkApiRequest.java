package com.draralix;

import android.os.Handler;
import android.os.Looper;

import com.app.util.TransUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit services of com.draralix.api, one per call of create (each instance talks
 * to the base URL it was given; a base without a trailing '/' gets one).
 * <p>
 * Answers are read by {@link #trans(String)} before Gson maps them onto the response class. The
 * server's envelope is {"errorcode": 0, "errormsg": "", "info": payload}; the TransUtil flags, set
 * by a caller just before its request, name the variants of a few services; each is cleared by the
 * first answer that has its variant's shape, so an unrelated answer read in between leaves it for
 * the answer it belongs to:
 * <ul>
 * <li>default: the fields of an info object are copied to the top level (info itself stays, so a
 * list or a field named info is read as is);</li>
 * <li>isJsonListData: info arrives as JSON text and is parsed first;</li>
 * <li>msgIsObject: the status is msg: {code, info} instead of errorcode / errormsg;</li>
 * <li>isSearchDrug: the search service answers {code, msg, data}; data is the payload.</li>
 * </ul>
 */
public class JkApiRequest {

    private static volatile JkApiRequest instance;

    private final OkHttpClient mClient;
    private final Gson mGson = new Gson();
    // callbacks run on the main thread, as the screens expect
    private final Handler mMainThread = new Handler(Looper.getMainLooper());

    private JkApiRequest() {
        mClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    public static JkApiRequest getInstance() {
        if (instance == null) {
            synchronized (JkApiRequest.class) {
                if (instance == null) {
                    instance = new JkApiRequest();
                }
            }
        }
        return instance;
    }

    public <T> T create(Class<T> service, String baseUrl) {
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(mClient)
                .callbackExecutor(mMainThread::post)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(new TransConverterFactory())
                .addConverterFactory(GsonConverterFactory.create(mGson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(service);
    }

    /**
     * Reshapes one answer as described above and clears the TransUtil flags of the variants it has.
     */
    public static String trans(String body) {
        boolean jsonListData = TransUtil.isJsonListData;
        boolean msgIsObject = TransUtil.msgIsObject;
        boolean searchDrug = TransUtil.isSearchDrug;

        JsonElement root;
        try {
            root = JsonParser.parseString(body);
        } catch (RuntimeException e) {
            return body;
        }
        if (!root.isJsonObject()) {
            return body;
        }
        JsonObject object = root.getAsJsonObject();
        // the flag is shared by every call: an answer that another call's flag meets is told by its
        // envelope (the search service's has code, no errorcode)
        searchDrug = (searchDrug || object.has("data")) && object.has("code") && !object.has("errorcode");
        String payloadKey = searchDrug ? "data" : "info";
        if (searchDrug) {
            TransUtil.isSearchDrug = false;
            if (object.has("code")) {
                object.add("errorcode", object.get("code"));
            }
            if (object.has("msg") && object.get("msg").isJsonPrimitive()) {
                object.add("errormsg", object.get("msg"));
            }
        }
        if (msgIsObject && object.has("msg") && object.get("msg").isJsonObject()) {
            TransUtil.msgIsObject = false;
            JsonObject msg = object.getAsJsonObject("msg");
            if (msg.has("code")) {
                object.add("errorcode", msg.get("code"));
            }
            if (msg.has("info")) {
                object.add("errormsg", msg.get("info"));
            }
        }
        JsonElement payload = object.get(payloadKey);
        if (jsonListData && payload != null && payload.isJsonPrimitive()) {
            payload = JsonParser.parseString(payload.getAsString());
            object.add(payloadKey, payload);
            TransUtil.isJsonListData = false;
        }
        if (payload != null && payload.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : payload.getAsJsonObject().entrySet()) {
                if (!object.has(entry.getKey())) {
                    object.add(entry.getKey(), entry.getValue());
                }
            }
        }
        return object.toString();
    }

    private class TransConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                                Retrofit retrofit) {
            final TypeAdapter<?> adapter = mGson.getAdapter(TypeToken.get(type));
            return new Converter<ResponseBody, Object>() {
                @Override
                public Object convert(ResponseBody value) throws IOException {
                    try {
                        return adapter.fromJson(trans(value.string()));
                    } finally {
                        value.close();
                    }
                }
            };
        }
    }
}
