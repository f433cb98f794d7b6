package com.ralvonia.doctor.api;

import com.ralvonia.bj.network.impl.responses.BaseResponse;

import retrofit2.http.GET;
import rx.Observable;

/**
 * 启动、配置 (MIRequestUrl.DOCTOR_ASK_URL): {msg, data}
 */
public interface SplashApi {

    /**
     * 热搜词 (常见病症): data is text holding the JSON array of words, one character added at each end
     */
    @GET("base/api/searchword/getWords")
    Observable<BaseResponse<String>> searchwordGetWords();
}
