/*
 * Declares the Retrofit endpoints for medical history records, patient-uploaded material and
 * archive views. Each returns an RxJava Observable that wraps a BaseResponse envelope. ApiClient
 * binds the interface to the HOST_ARCHIVES base URL. Every path begins with a slash, so Retrofit
 * resolves it from the host root and drops any path segment of the base URL. GET lookups key on
 * archiveId, askId or bizCode. Deletion and email sending use form fields, and saves and updates
 * post a request body. No request is sent until the returned Observable is subscribed.
 */
package com.ralvonia.medicalinterrogation.net.api;

import com.ralvonia.bj.network.impl.responses.BaseResponse;
import com.ralvonia.medicalinterrogation.entity.ArchivesInfo;
import com.ralvonia.medicalinterrogation.entity.CreatePatientMedical;
import com.ralvonia.medicalinterrogation.entity.ElectronicMedicalDetails;
import com.ralvonia.medicalinterrogation.entity.InviteStatus;
import com.ralvonia.medicalinterrogation.entity.MiElectronicMedicalRecord;
import com.ralvonia.medicalinterrogation.entity.PatientMedicalRecord;
import com.ralvonia.medicalinterrogation.entity.PatientRecord;
import com.ralvonia.medicalinterrogation.entity.PatientUploadedInfo;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Methods typed with Void report only the envelope's outcome. saveMedicalHistory takes a prebuilt
 * RequestBody, so the caller controls its content type and encoding.
 */
public interface ArchivesApi {

    //根据患者档案获取电子病历列表
    @GET("/medicalHistory/listMedicalHistory")
    Observable<BaseResponse<List<MiElectronicMedicalRecord>>> getElectronicMedicalRecord(@Query("archiveId") String archiveId,
                                                                                         @Query("limit") int limit,
                                                                                         @Query("page") int page);

    //根据code获取电子病历基本信息
    @GET("/medicalHistory/getMedicalHistoryExtByCode")
    Observable<BaseResponse<ElectronicMedicalDetails>> getElectronicMedicalDetailByCode(@Query("bizCode") String medicalCode);

    //根据askId获取电子病历基本信息
    @GET("/medicalHistory/getMedicalHistoryExtByAsk")
    Observable<BaseResponse<ElectronicMedicalDetails>> getElectronicMedicalDetailByAskId(@Query("askId") String askId);

    //删除电子病历基本信息
    @FormUrlEncoded
    @POST("/medicalHistory/deleteMedicalHistory")
    Observable<BaseResponse<Void>> delete(@Field("medicalHistoryCode")String code);

    //保存电子病历
    @POST("/medicalHistory/saveMedicalHistory")
    Observable<BaseResponse<Object>> saveMedicalHistory(@Body RequestBody requestBody);

    /**
     * Posts the CreatePatientMedical object as the body, serialized by the converter configured in
     * DefaultApiGenerator. A successful reply carries no payload.
     */
    @POST("/medicalHistoryAssist/saveMedicalHistoryAssist")
    Observable<BaseResponse<Void>> createPatientMedicalRecord(@Body CreatePatientMedical body);

    /**
     * Reads a PatientMedicalRecord by askId from the same medicalHistoryAssist path group that
     * createPatientMedicalRecord writes to.
     */
    @GET("/medicalHistoryAssist/historyAssistExtShow")
    Observable<BaseResponse<PatientMedicalRecord>> getPatientMedicalRecord(@Query("askId") String askId);

    //获取档案
    @GET("/getRecordView")
    Observable<BaseResponse<ArchivesInfo>> getRecord(@Query("archiveId") String archiveId);

    //电子病历转PDF并发送到邮箱
    @FormUrlEncoded
    @POST("/send/transPdf")
    Observable<BaseResponse<Void>> sendEmail(@Field("bizCode")String bizCode,@Field("email")String mail);

    //根据askId获取邀请状态
    @GET("/medicalHistoryAssist/getInviteStatus")
    Observable<BaseResponse<InviteStatus>> getInviteStatus(@Query("askId")String askId);

    //获取患者上传资料
    @GET("/medicalHistoryAssist/getHistoryAssistExtByAsk")
    Observable<BaseResponse<PatientUploadedInfo>> getPatientUploadedInfo(@Query("askId")String askId);

    //获取患者上传资料
    @GET("/medicalHistoryAssist/getHistoryAssistExtByCode")
    Observable<BaseResponse<PatientUploadedInfo>> getCodePatientUploadedInfo(@Query("bizCode")String bizCode);

    //编辑患者电子病历
    @POST("/medicalHistoryAssist/updateMedicalHistoryAssist")
    Observable<BaseResponse<Void>> updateMedicalRecord(@Body PatientRecord patientRecord);

}
