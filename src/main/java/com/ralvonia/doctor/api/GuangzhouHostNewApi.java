package com.ralvonia.doctor.api;

import com.ralvonia.domain.CommonModel;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import rx.Observable;

/**
 * 广州服务 (RequestUrlsUtils.GUANGZHOU_HOST_NEW, paths relative to its /mbm/doctor/api/)
 */
public interface GuangzhouHostNewApi {

    /**
     * 首页轮播图: data is the JSON text of a HomeInfo list
     */
    @GET("carousel/getIndex")
    Observable<CommonModel> carouselGetIndex();

    /**
     * The same, asking that no cached copy answer (pull to refresh).
     */
    @Headers("Cache-Control: no-cache")
    @GET("carousel/getIndex")
    Observable<CommonModel> carouselGetIndexWithoutCache();
}
