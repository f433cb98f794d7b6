package com.ralvonia.doctor.api;

import com.draralix.httpresponse.HomeHotQuestion;

import retrofit2.http.GET;
import rx.Observable;

/**
 * 问答、资讯老接口 (RequestUrlsUtils.HOST): {errorcode, errormsg, info}
 */
public interface HostApi {

    /**
     * 大家都在问
     */
    @GET("/app/home/GetHotQuestion")
    Observable<HomeHotQuestion> getHotQuestion();
}
