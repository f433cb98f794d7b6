package com.ralvonia.doctor.api;

import com.ralvonia.domain.NewShareInfo;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 资讯文章 (RequestUrlsUtils.HOST): {ResultCode: 200, ResultData, ResultMeaage}
 */
public interface NewsApi {

    /**
     * 文章的分享标题、描述
     */
    @GET("/news/api/article/queryShareInfo")
    Observable<NewShareInfo> queryShareInfo(@Query("articleId") String articleId);
}
