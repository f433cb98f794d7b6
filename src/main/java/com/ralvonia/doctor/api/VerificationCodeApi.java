package com.ralvonia.doctor.api;

import com.ralvonia.bj.network.impl.responses.GuangDongResponse1;
import com.ralvonia.domain.ConsultingHistory;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;
import rx.Observable;

/**
 * 咨询记录 (RequestUrlsUtils.HOST, where the caller also builds the delete URL); answers carry
 * {errorcode, errormsg} (GuangDongResponse1), the history list in data.
 */
public interface VerificationCodeApi {

    /**
     * 免费咨询记录 before beforeTime, pageIndex from 1
     */
    @GET("/app/Topic/GetDoctorAskHistory")
    Observable<GuangDongResponse1<List<ConsultingHistory>>> getDoctorAskHistory(@Query("beforeTime") String beforeTime,
                                                                                @Query("pageRow") int pageRow,
                                                                                @Query("pageIndex") int pageIndex);

    /**
     * 删除咨询记录: the whole URL is built by the caller
     */
    @GET
    Observable<GuangDongResponse1<Void>> deleteDoctorAskHistory(@Url String url);
}
