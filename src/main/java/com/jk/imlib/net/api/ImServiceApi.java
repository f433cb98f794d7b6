package com.jk.imlib.net.api;

import com.jk.imlib.bean.ServiceMsg;
import com.jk.imlib.net.entity.ImServiceResponse;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The IM service's own HTTP API (bearer IM token).
 */
public interface ImServiceApi {

    /**
     * One page (from 1) of the messages of a consultation, newest first.
     */
    @GET("history/ask")
    Observable<ImServiceResponse<List<ServiceMsg>>> getImHistoryFromAsk(@Header("Authorization") String authorization,
                                                                         @Query("askId") String askId,
                                                                         @Query("pageSize") int pageSize,
                                                                         @Query("pageIndex") int pageIndex);
}
