/*
 * Declares the patient-record endpoints as Retrofit calls, each returning an rx Observable of
 * BaseResponse. Reads pass userId or archiveId as query parameters. Creating and updating send a
 * whole PatientRecord as the request body, while setting the default or deleting sends only
 * archiveId as a form field. The paths start with "/", so Retrofit resolves them from the host
 * root of the base URL.
 */
package com.ralvonia.medicalinterrogation.net.api;

import com.ralvonia.bj.network.impl.responses.BaseResponse;
import com.ralvonia.medicalinterrogation.entity.PatientRecord;
import com.ralvonia.medicalinterrogation.net.model.CommonInputTags;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 问诊人档案
 */
public interface RecordApi {

    //用户的档案列表
    @GET("/record/listRecord")
    Observable<BaseResponse<List<PatientRecord>>> getPatientRecord(@Query("userId") String userId,
                                                                   @Query("limit") int limit,
                                                                   @Query("page") int page);

    //用户的默认档案
    @GET("/record/getDefaultRecord")
    Observable<BaseResponse<PatientRecord>> getDefaultRecordDetail(@Query("userId") String userId);

    //档案详情
    @GET("/record/getRecord")
    Observable<BaseResponse<PatientRecord>> getPatientRecordDetail(@Query("archiveId") String archiveId);

    //档案详情（含健康信息）
    @GET("/record/getRecordView")
    Observable<BaseResponse<PatientRecord>> getPatientRecordDetailView(@Query("archiveId") String archiveId);

    /**
     * Both create and update post the entire record and get a PatientRecord back in the response.
     */
    @POST("/record/saveRecord")
    Observable<BaseResponse<PatientRecord>> createPatientRecord(@Body PatientRecord record);

    @POST("/record/updateRecord")
    Observable<BaseResponse<PatientRecord>> updatePatientRecord(@Body PatientRecord record);

    @FormUrlEncoded
    @POST("/record/setDefault")
    Observable<BaseResponse<Void>> setDefaultRecord(@Field("archiveId") String archiveId);

    @FormUrlEncoded
    @POST("/record/deleteRecord")
    Observable<BaseResponse<Void>> deleteRecord(@Field("archiveId") String archiveId);

    //档案的可选标签（关系、病史等）
    @GET("/record/queryLabels")
    Observable<BaseResponse<List<CommonInputTags>>> queryRecordLabels(@Query("tagType") String tagType);
}
