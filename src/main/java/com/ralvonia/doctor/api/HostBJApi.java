package com.ralvonia.doctor.api;

import com.ralvonia.bj.network.impl.responses.BaseResponse;
import com.ralvonia.domain.DividePage;
import com.ralvonia.domain.HomeBannerBean;
import com.ralvonia.domain.HotDepartment;
import com.ralvonia.domain.RecommendDoctor;
import com.ralvonia.domain.StopServiceNotice;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 北京服务 (UserUrls.BJ_HOST): {msg, data}, read with Pretreat
 */
public interface HostBJApi {

    /**
     * 热门科室, at most limit of them
     */
    @GET("/im/api/departmentConfig/hotDepartment")
    Observable<BaseResponse<List<HotDepartment>>> getHotDepartment(@Query("limit") int limit);

    /**
     * 推荐专家, page from 1
     */
    @GET("/search/api/doctor/recommendDoctor")
    Observable<BaseResponse<DividePage<RecommendDoctor>>> getRecommendDoctor(@Query("page") int page,
                                                                            @Query("limit") int limit);

    /**
     * 广告位 of a city; positionCode names the position, e.g. "homepagePop"
     */
    @GET("/core/api/banner/list")
    Observable<BaseResponse<List<HomeBannerBean>>> getHomeBanners(@Query("cityCode") String cityCode,
                                                                  @Query("positionCode") String positionCode);

    /**
     * 停服公告: the same banner list, read for the position "notice"
     */
    @GET("/core/api/banner/list")
    Observable<BaseResponse<List<StopServiceNotice>>> getStopServiceNotice(@Query("cityCode") String cityCode,
                                                                           @Query("positionCode") String positionCode);
}
