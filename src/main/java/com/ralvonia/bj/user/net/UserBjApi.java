/*
 * Declares a single Retrofit query, built against UserUrls.BJ_HOST by UserService, with query
 * parameters passed as a map.
 */
package com.ralvonia.bj.user.net;

import com.ralvonia.bj.network.impl.responses.BaseResponse;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface UserBjApi {

    @GET("/im/api/askOp/getPatientIsAsk")
    Observable<BaseResponse<Boolean>> getPatientIsAsk(@QueryMap Map<String, Object> param);

}
