/*
 * Reads and records likes on news items, using REQUEST_BASE_URL followed by API_URL.
 * getNewsPrizeCount asks for the count for a news id and a device id. prize packs its five
 * arguments into one JSON object through convertToJsonString and sends that text as the single
 * query parameter body. Both replies come back asynchronously through JkApiCallback.
 */
package com.draralix.api;

import android.app.Activity;

import com.app.util.RequestUrlsUtils;
import com.app.util.StringUtil;
import com.draralix.ApiCallback;
import com.draralix.JkApiCallback;
import com.draralix.JkApiRequest;
import com.draralix.httpresponse.BaseResponse;
import com.draralix.httpresponse.PrizeCountResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public class ApiPrize {
    private ApiStore mApiStore;

    public ApiPrize() {
        JkApiRequest service = JkApiRequest.getInstance();
        mApiStore = service.create(ApiStore.class, RequestUrlsUtils.REQUEST_BASE_URL);
    }

    // 获取点赞数量
    public void getNewsPrizeCount(String newsId, String equipmentId, Activity activity,
                                  ApiCallback<PrizeCountResponse> callback) {
        // API_URL fills {apiUrl} without encoding, so any slashes in it stay path separators
        // instead of being escaped.
        mApiStore.prizeCountData(RequestUrlsUtils.API_URL, newsId, equipmentId)
                .enqueue(new JkApiCallback<>(callback, activity));
    }

    // 点赞
    public void prize(String equipmentId, String userId, String platform, String newsId, String newsType,
                      Activity activity, ApiCallback<BaseResponse> callback) {
        String body = convertToJsonString(equipmentId, userId, platform, newsId, newsType);
        // When the body is empty the method returns without sending anything, and the callback is
        // never invoked.
        if (StringUtil.isEmpty(body)) {
            return;
        }
        mApiStore.prize(RequestUrlsUtils.API_URL, body)
                .enqueue(new JkApiCallback<>(callback, activity));
    }

    private String convertToJsonString(String equipmentId, String userId, String platform, String newsId, String newsType) {
        JSONObject jsonObject = new JSONObject();
        // Android's JSONObject removes a key whose value is null, so a null argument is left out
        // of the JSON rather than written as null.
        try {
            jsonObject.put("equipmentId", equipmentId);
            jsonObject.put("userId", userId);
            jsonObject.put("platform", platform);
            jsonObject.put("newsId", newsId);
            jsonObject.put("newsType", newsType);
        } catch (JSONException e) {
            // On a JSON error the trace is printed, and the fields put so far are still serialized
            // and returned.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private interface ApiStore {
        @GET("{apiUrl}/news/getApprovalCount")
        Call<PrizeCountResponse> prizeCountData(@Path(value = "apiUrl", encoded = true) String url,
                                                @Query("newsId") String newsId,
                                                @Query("equipmentId") String equipmentId);

        @GET("{apiUrl}/news/approval")
        Call<BaseResponse> prize(@Path(value = "apiUrl", encoded = true) String url,
                                 @Query("body") String body);
    }
}
