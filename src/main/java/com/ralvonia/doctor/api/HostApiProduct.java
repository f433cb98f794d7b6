package com.ralvonia.doctor.api;

import com.draralix.httpresponse.HomeArticleInformation;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 资讯 (RequestUrlsUtils.HOST): {errorcode, errormsg, info: {headlineList, healthArticleList}}
 */
public interface HostApiProduct {

    /**
     * 头条和健康资讯: page currentPage of totalArticle articles
     */
    @GET("/app/home/GetAskDodctorHealthHot")
    Observable<HomeArticleInformation> getHotHealthInformation(@Query("currentPage") int currentPage,
                                                               @Query("totalArticle") int totalArticle);
}
