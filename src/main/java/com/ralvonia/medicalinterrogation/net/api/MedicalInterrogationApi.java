/*
 * Declares the Retrofit endpoints the consultation module calls: asking and following up
 * questions, finding doctors, hospitals and departments, viewing and packing prescriptions,
 * coupons, orders, appraisals, the IM token and shop payment. Retrofit builds the implementation
 * from these annotations, and MiApiUtils obtains one through ApiClient.getMedicalInterrogationApi.
 * Each returned Observable is cold. The HTTP request is sent only on subscription, and a second
 * subscription sends it again. Payloads arrive inside BaseResponse envelopes that callers unwrap
 * themselves, as MiApiUtils does with Pretreat.pretreat. No state is kept here, and any order
 * between calls is left to the callers.
 */
package com.ralvonia.medicalinterrogation.net.api;

import com.ralvonia.bj.network.impl.responses.BaseResponse;
import com.ralvonia.medicalinterrogation.entity.AskCouponReq;
import com.ralvonia.medicalinterrogation.entity.AskPayDetail;
import com.ralvonia.medicalinterrogation.entity.ConsultHistoryDetail;
import com.ralvonia.medicalinterrogation.entity.CouponSelectUse;
import com.ralvonia.medicalinterrogation.entity.DocListModel;
import com.ralvonia.medicalinterrogation.entity.ElectronicMedicalPrescriptionDrugInfo;
import com.ralvonia.medicalinterrogation.entity.FZResumeAllPre;
import com.ralvonia.medicalinterrogation.entity.FZResumeRenewal;
import com.ralvonia.medicalinterrogation.entity.Hospital;
import com.ralvonia.medicalinterrogation.entity.HospitalListInfo;
import com.ralvonia.medicalinterrogation.entity.MiApplyInfo;
import com.ralvonia.medicalinterrogation.entity.MiAskDetail;
import com.ralvonia.medicalinterrogation.entity.MiCategroyInfo;
import com.ralvonia.medicalinterrogation.entity.MiDepartmentInfo;
import com.ralvonia.medicalinterrogation.entity.MiHandBook;
import com.ralvonia.medicalinterrogation.entity.MiHistoryConditionDescript;
import com.ralvonia.medicalinterrogation.entity.MiHospitalDetail;
import com.ralvonia.medicalinterrogation.entity.MiRecommendedMedicineUsedList;
import com.ralvonia.medicalinterrogation.entity.MiSubmitQuestion;
import com.ralvonia.medicalinterrogation.entity.NewCity;
import com.ralvonia.medicalinterrogation.entity.PayAskCoupon;
import com.ralvonia.medicalinterrogation.entity.PhotoToken;
import com.ralvonia.medicalinterrogation.entity.ShareInfo;
import com.ralvonia.medicalinterrogation.net.model.ApplyContinueDeliver;
import com.ralvonia.medicalinterrogation.net.model.ApplyForPrescription;
import com.ralvonia.medicalinterrogation.net.model.AppraisesInfoList;
import com.ralvonia.medicalinterrogation.net.model.DepartmentInfo;
import com.ralvonia.medicalinterrogation.net.model.DoctorInfo;
import com.ralvonia.medicalinterrogation.net.model.DoctorList;
import com.ralvonia.medicalinterrogation.net.model.DoctorReceptionInfo;
import com.ralvonia.medicalinterrogation.net.model.FZMutUseMedicinalBean;
import com.ralvonia.medicalinterrogation.net.model.FirstDepartment;
import com.ralvonia.medicalinterrogation.net.model.GetProductCode;
import com.ralvonia.medicalinterrogation.net.model.GivingTip;
import com.ralvonia.medicalinterrogation.net.model.HealthProductListBean;
import com.ralvonia.medicalinterrogation.net.model.HelpXinJiangJourneyList;
import com.ralvonia.medicalinterrogation.net.model.InitOrderBean;
import com.ralvonia.medicalinterrogation.net.model.InsurancePricePrescription;
import com.ralvonia.medicalinterrogation.net.model.InterrogationInfo;
import com.ralvonia.medicalinterrogation.net.model.MiHospitalList;
import com.ralvonia.medicalinterrogation.net.model.MyDoctorInfo;
import com.ralvonia.medicalinterrogation.net.model.PlaceOrderBean;
import com.ralvonia.medicalinterrogation.net.model.PrescriptionBean;
import com.ralvonia.medicalinterrogation.net.model.PrescriptionPack;
import com.ralvonia.medicalinterrogation.net.model.RecommendDoctorList;
import com.ralvonia.medicalinterrogation.net.model.ScanAppQrcodeBindingRelationInfo;
import com.ralvonia.medicalinterrogation.net.model.ScanAppQrcodeInfo;
import com.ralvonia.medicalinterrogation.net.model.SearchDoctorParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface MedicalInterrogationApi {

    /**
     * 获取上传图片需要的token
     */
    @FormUrlEncoded
    @POST("base/api/image/getUptoken")
    Observable<BaseResponse<PhotoToken>> getUploadToken(@Field("modelCode") String modelCode);

    /**
     * 问诊-提交问题
     */
    @POST("im/api/ask/v1/saveAsk")
    Observable<BaseResponse<InterrogationInfo>> submitQuestion(@Body MiSubmitQuestion submitQuestion);

    /**
     * 获取新疆医生的经历
     */
    @GET("/core/api/doctorExperience/getExperienceList")
    Observable<BaseResponse<HelpXinJiangJourneyList>> getExperienceList(@Query("doctorId") String doctorId, @Query("experienceCode") String experienceCode);

    /**
     * 常用科室查询
     */
    @POST("im/api/departmentConfig/list")
    Observable<BaseResponse<List<DepartmentInfo>>> departmentHome();

    /**
     * 搜索全量诊室科室获取新疆 省市地院的医院
     */
    @POST("core/api/baseData/getHospitalByType")
    Observable<BaseResponse<List<MiHospitalList>>> getHospitalList(@Body RequestBody requestBody);

    /**
     * 寻医问药-保险报价处方
     */
    @POST("prescription/insurancePrice/apply")
    Observable<BaseResponse<String>> insurancePricePrescription(@Body InsurancePricePrescription request);

    /**
     * Sends an AskCouponReq as a JSON body, serialized by the Retrofit converter, to the promotion
     * service and gets back a PayAskCoupon. It is a separate endpoint from initSelect further
     * down, which is a GET on pay/coupon keyed by askId and couponSn and returns CouponSelectUse
     * instead.
     */
    @POST("promotion/askCoupon/initSelect")
    Observable<BaseResponse<PayAskCoupon>> getAskCoupon(@Body AskCouponReq req);

    /**
     * 问诊-支付页-底部部分数据
     */
    @FormUrlEncoded
    @POST("im/api/ask/detail")
    Observable<BaseResponse<MiAskDetail>> getAskDetail(@FieldMap Map<String, String> data);

    /**
     * 搜索- 获取全量医生
     */
    @POST("search/api/doctor/listAll")
    Observable<BaseResponse<DoctorList>> doctorListData(@Body SearchDoctorParams searchDoctorParams);

    /**
     * 搜索- 按科室分页获取医生
     */
    @FormUrlEncoded
    @POST("search/api/doctor/list")
    Observable<BaseResponse<DoctorList>> doctorListData(@Field("parentDepartmentId") String parentDepartmentId, @Field("freeAskFlag") boolean freeAskFlag, @Field("page") int page, @Field("limit") int limit);

    /**
     * 按名称查询医院是否存在
     */
    @FormUrlEncoded
    @POST("core/api/baseData/existHospital")
    Observable<BaseResponse<Hospital>> exitHospital(@Field("nameCn") String nameCn);

    /**
     * 获取 x 城 的所有 y 医生
     */
    @GET("user/api/netUser/searchNetUserByHospital")
    Observable<BaseResponse<DocListModel>> getAllDoctorList(@Query("departmentId") String departmentId, @Query("hospitalId") String hospitalId,
                                                            @Query("limit") int limit, @Query("page") int page);

    /**
     * 搜索- 获取合作医院医生的分页
     */
    @GET("user/api/netUser/searchNetUser")
    Observable<BaseResponse<DocListModel>> getDocList(@Query("departmentId") String departmentId, @Query("doctorType") int doctorType, @Query("limit") int limit, @Query("page") int page);

    /**
     * 获取合作医院信息
     */
    @GET("core/api/baseData/getHospital")
    Observable<BaseResponse<HospitalListInfo>> getHospital(@Query("nameCn") String nameCn, @Query("cityCode") String cityCode, @Query("userId") String doctorId, @Query("page") int page, @Query("limit") int limit);

    /**
     * 搜索- 获取合作医院医生的单个详细信息
     */
    @GET("core/api/baseData/getHospitalById")
    Observable<BaseResponse<MiHospitalDetail>> getHospitalById(@Query("hospitalId") String hospitalId);

    /**
     * 问诊-获取科目/科室列表
     */
    @POST("base/category/getCategroyList")
    Observable<BaseResponse<Map<String, List<MiCategroyInfo>>>> getCategroyList(@Body RequestBody requestBody);

    /**
     * 问诊-新增- 获取全量科室
     */
    @POST("core/api/netDepartment/selectNetHospitalDepartment")
    Observable<BaseResponse<List<MiDepartmentInfo>>> getNetHospitalDepartment(@Body RequestBody requestBody);

    /**
     * 问诊-历史问题描述
     */
    @FormUrlEncoded
    @POST("im/api/ask/history/question")
    Observable<BaseResponse<List<MiHistoryConditionDescript>>> getHistoryConditionDes(@Field("archiveId") String userId, @Field("limit") String limit, @Field("page") String page);

    /**
     * 问诊-获取地区
     */
    @GET("core/api/baseData/getAllAreaRegion")
    Observable<BaseResponse<List<NewCity>>> getAllAreaRegion();

    /**
     * 问诊-医生  历史问题描述
     */

    @GET("im/api/ask/doctorPatientShowAsk")
    Observable<BaseResponse<List<ConsultHistoryDetail>>> getDoctorAskHistory(@Query("doctorId") String doctorId, @Query("patientId") String patientId, @Query("limit") int limit, @Query("page") int page);

    /**
     * 处方-支付以后不能对处方进行修改
     */
    @FormUrlEncoded
    @POST("prescription/api/prescription/apply/checkApplyCondition")
    Observable<BaseResponse<Void>> checkApplyCondition(@Field("doctorId") String doctorId, @Field("sourceCode") String sourceCode);

    /**
     * 处方-查看申请记录  单个详细信息
     */

    @GET("prescription/api/prescription/apply/info")
    Observable<BaseResponse<MiApplyInfo>> getApplyInfo(@Query("applyCode") String applyCode);

    /**
     * 问诊-查看就诊记录
     */
    @FormUrlEncoded
    @POST("prescription/api/prescription/recordWithRxDrug")
    Observable<BaseResponse<MiRecommendedMedicineUsedList>> recordWithRxDrug(@Field("patientId") String patientId, @Field("page") int page, @Field("limit") int limit, @Field("doctorId") String doctorId, @Field("recommendVisible") int recommendVisible);

    /**
     * Posts the same form fields as recordWithRxDrug plus paymentStatusFlag, to
     * prescription/api/prescription/record instead of recordWithRxDrug, and parses the reply into
     * the same MiRecommendedMedicineUsedList type. A null patientId or doctorId is dropped from
     * the form. page, limit, recommendVisible and paymentStatusFlag are ints, so they are always
     * sent, 0 included.
     */
    @FormUrlEncoded
    @POST("prescription/api/prescription/record")
    Observable<BaseResponse<MiRecommendedMedicineUsedList>> getPrescriptionList(@Field("patientId") String patientId, @Field("page") int page, @Field("limit") int limit, @Field("doctorId") String doctorId, @Field("recommendVisible") int recommendVisible, @Field("paymentStatusFlag") int paymentStatusFlag);

    /**
     * 处方-我的处方申请记录
     */
    @GET("prescription/api/prescription/apply/list")
    Observable<BaseResponse<MiRecommendedMedicineUsedList>> getApplyRecordList(@Query("page") int page, @Query("limit") int limit);

    /**
     * 问诊-手写处方
     */
    @FormUrlEncoded
    @POST("prescription/api/prescription/apply/checkApplyStandardCondition")
    Observable<BaseResponse<Object>> checkApplyStandardCondition(@Field("doctorId") String doctorId, @Field("sourceCode") String sourceCode);

    /**
     * 问诊-电子处方药品信息
     */
    @GET("prescription/api/prescription/v1/medicalDrugList")
    Observable<BaseResponse<ElectronicMedicalPrescriptionDrugInfo>> getDrugInfo(@Query("askId") String askId);

    /**
     * 问诊-医学百科详情
     */
    @POST("base/category/getCategroyDetail")
    Observable<BaseResponse<MiHandBook>> getHandBookContent(@Body RequestBody requestBody);

    /**
     * 问诊-问诊意见
     */
    @FormUrlEncoded
    @POST("im/api/appraise/saveAppraise")
    Observable<BaseResponse> appraise(@Field("askId") String askId, @Field("doctorId") String docId, @Field("customerId") String customerId, @Field("starNum") String starNum, @Field("content") String contentText, @Field("customerName") String patientName, @Field("sex") String sex);

    /**
     * 获取我的问诊评价
     */
    @FormUrlEncoded
    @POST("im/api/appraise/getAppraisesInfo")
    Observable<BaseResponse<AppraisesInfoList>> appraisesInfo(@Field("userId") String patientId, @Field("appraiseType") int appraisalType, @Field("page") int page, @Field("limit") int limit);

    /**
     * Fetches the appraisal of one consultation by askId as a GET query and returns a single
     * AppraisesInfo. That is the nested item type of the AppraisesInfoList that appraisesInfo
     * returns page by page for a user and appraisal type.
     */
    @GET("im/api/appraise/detail")
    Observable<BaseResponse<AppraisesInfoList.AppraisesInfo>> appraiseDetail(@Query("askId") String askId);

    /**
     * Takes a raw Map as the JSON body, so nothing here checks its keys.
     * MiApiUtils.getPatientUserToken fills the map with userName and a sign computed over that
     * userName. The data String in the reply is parsed there as a JSON object and its token field
     * is read, so that caller needs JSON text here rather than the bare token.
     */
    @POST("im/imMessage/getUserTokenWithSign")
    Observable<BaseResponse<String>> getUserToken(@Body Map map);

    /**
     * Sends a Map<String, Object> as the JSON body, so each value is serialized by the converter
     * according to its own type. The reply comes back as a ScanAppQrcodeBindingRelationInfo.
     * Compare appScanAppQrcode, which takes a Map<String, String> body and returns
     * ScanAppQrcodeInfo.
     */
    @POST("im/api/doctor/scanAppQrcodeBindingRelation")
    Observable<BaseResponse<ScanAppQrcodeBindingRelationInfo>> scanAppQrcodeBindingRelation(@Body Map<String, Object> map);

    @POST("im/api/myDoctor/listDoctor")
    @FormUrlEncoded
    Observable<BaseResponse<List<MyDoctorInfo>>> updateDoctorInfo(@Field("patientId") String patientId);


    /**
     * 问诊-取消问诊
     *
     * @param doctorId  医生Id
     * @param patientId 用户Id
     */
    @POST("im/api/askOp/cancelAsk")
    @FormUrlEncoded
    Observable<BaseResponse<Void>> cancelAsk(@Field("doctorId") String doctorId, @Field("patientId") String patientId);

    /**
     * 问诊-删除就诊历史
     */

    @POST("im/api/ask/delDoctorPatientAsk")
    Observable<BaseResponse<Void>> deleteConsultHistory(@Body HashMap<String, Object> consultHistoryDetail);

    /**
     * 问诊-删除问诊医生
     *
     * @param doctorId  医生Id
     * @param patientId 用户Id
     */
    @POST("im/api/myDoctor/removeDoctor")
    @FormUrlEncoded
    Observable<BaseResponse<Void>> removeDoctor(@Field("doctorId") String doctorId, @Field("patientId") String patientId);

    /**
     * 问诊-添加问诊医生
     *
     * @param doctorId  医生Id
     * @param patientId 用户Id
     */
    @POST("im/api/myDoctor/saveDoctor")
    @FormUrlEncoded
    Observable<BaseResponse<Void>> addDoctor(@Field("doctorId") String doctorId, @Field("patientId") String patientId, @Field("businessSource") String businessSourceId);

    /**
     * 问诊-提醒医生回复
     *
     * @param doctorId  医生Id
     * @param patientId 用户Id
     */
    @POST("im/api/askOp/sms")
    @FormUrlEncoded
    Observable<BaseResponse<Void>> sendMessage(@Field("doctorId") String doctorId, @Field("id") String id, @Field("patientId") String patientId, @Field("paySign") String paySign);

    /**
     * The id argument replaces the {id} segment of the path. Retrofit URL-encodes it, so an id
     * containing a slash stays a single segment instead of adding a level. A null id makes
     * Retrofit throw, because path parameters cannot be null. The result is the AskPayDetail of
     * that consultation.
     */
    @GET("im/api/ask/{id}/order")
    Observable<BaseResponse<AskPayDetail>> getAskPayDetail(@Path("id") String id);

    /**
     * 问诊-重开问诊
     */
    @GET("pay/coupon/initCouponInfo")
    Observable<BaseResponse<CouponSelectUse>> initCouponInfo(@Query("askId") String askId, @Query("doctorId") String doctorId, @Query("parentDepartmentId") String parentDepartmentId);

    /**
     * Posts the coupon chosen by its couponSn together with askId, doctorId and
     * parentDepartmentId, the same identifiers that initCouponInfo sends as query parameters. It
     * receives a CouponSelectUse, the type that initCouponInfo and initSelect also return. A null
     * couponSn is left out of the form rather than sent as an empty value.
     */
    @FormUrlEncoded
    @POST("pay/coupon/selectUse")
    Observable<BaseResponse<CouponSelectUse>> selectUse(@Field("askId") String askId, @Field("couponSn") String couponSn, @Field("doctorId") String doctorId, @Field("parentDepartmentId") String parentDepartmentId);

    /**
     * A GET with askId and couponSn as query parameters that returns CouponSelectUse, like
     * selectUse. Unlike selectUse, it sends neither doctorId nor parentDepartmentId. Either String
     * is omitted from the query string when it is null.
     */
    @GET("pay/coupon/initSelect")
    Observable<BaseResponse<CouponSelectUse>> initSelect(@Query("askId") String askId, @Query("couponSn") String couponSn);

    /**
     * Posts a tip for one consultation: askId, user and doctor ids and names, money and the user's
     * remarks. The reply comes back as GivingTip. money is an int, so it is always sent, 0
     * included. A null userRemarks or name is simply absent from the form.
     */
    @POST("im/api/mind/fill")
    @FormUrlEncoded
    Observable<BaseResponse<GivingTip>> givingTips(@Field("askId") String askId, @Field("userId") String userId, @Field("userName") String userName, @Field("doctorId") String doctorId, @Field("doctorName") String doctorName,
                                                   @Field("money") int money, @Field("userRemarks") String remarks);

    /**
     * 药箱 - 复诊开处方
     */
    @GET("patient/api/medical/list")
    Observable<BaseResponse<List<FZResumeRenewal>>> getResumeRenewal(@Query("page") String page, @Query("limit") String limit);

    /**
     * 药箱 - 查看处方
     */
    @GET("patient/api/medical/allPresc")
    Observable<BaseResponse<FZResumeAllPre>> getAllPrescription(@Query("doctorId") String doctorId, @Query("askId") String askId, @Query("page") String page, @Query("limit") String limit);

    /**
     * 药箱 - 批量确认打包（阅读理解）
     */
    @GET("prescription/api/prescription/batchPackRecord")
    Observable<BaseResponse<List<FZMutUseMedicinalBean>>> batchPackRecord(@QueryMap Map<String, String> params);

    /**
     * 药箱 - 确认打包（阅读理解）
     */
    @GET("prescription/api/prescription/packRecord")
    Observable<BaseResponse<FZMutUseMedicinalBean>> packRecord(@QueryMap Map<String, String> params);

    /**
     * 药箱 - 挂号后查看处方(推荐)（阅读理解）
     */
    @GET("prescription/api/template/snapshot/batchPackRecord")
    Observable<BaseResponse<List<FZMutUseMedicinalBean>>> snapshotBatchPackRecord(@QueryMap Map<String, String> params);

    /**
     * 药箱 - 挂号后查看处方(的确认打包)（阅读理解）
     */
    @GET("prescription/api/template/snapshot/packRecord")
    Observable<BaseResponse<FZMutUseMedicinalBean>> snapshotPackRecord(@QueryMap Map<String, String> params);

    /**
     * 处方快照-患者处方详情
     */
    @GET("prescription/api/template/snapshot/patientDetail")
    Observable<BaseResponse<PrescriptionBean>> snapshotPatientDetail(@Query("snapshotCode") String snapshotCode);

    /**
     * 处方-创建微信二维码
     */
    @POST("prescription/api/prescription/appScanWeixinQrcode")
    Observable<BaseResponse<PrescriptionPack>> appScanWeixinQrcode(@Body Map<String, String> body);

    /**
     * 问诊- 创建配药二维码
     */
    @POST("prescription/api/prescription/appScanAppQrcode")
    Observable<BaseResponse<ScanAppQrcodeInfo>> appScanAppQrcode(@Body Map<String, String> body);

    /**
     * 问诊 - 查看与这个医生预约时间
     */
    @POST("core/api/receptionManage/getRecent2DayReceptionTime")
    Observable<BaseResponse<DoctorReceptionInfo>> getRecent2DayReceptionTime(@Body Map params);

    /**
     * 问诊 - 复制复诊开药原处方
     */
    @GET("prescription/api/prescription/copyPrescription")
    Observable<BaseResponse<String>> copyPrescription(@Query("prescriptionCode") String prescriptionCode);

    /**
     * 问诊 - V2版本判断医生是否排班
     */
    @FormUrlEncoded
    @POST("core/api/receptionManage/v2/getReceptionStatus")
    Observable<BaseResponse<Boolean>> getReceptionStatusV2(@Field("doctorId") String doctorId);

    /**
     * 问诊 - 判断医生是否排班
     */
    @Deprecated
    @FormUrlEncoded
    @POST("core/api/receptionManage/getReceptionStatus")
    Observable<BaseResponse<String>> getReceptionStatus(@Field("doctorId") String doctorId);

    /**
     * 处方-处方支付后创建订单
     */
    @FormUrlEncoded
    @POST("/order/info/initOrder")
    Call<BaseResponse<InitOrderBean>> initOrder(@FieldMap Map<String, String> data);

    /**
     * 问号医生
     * 处方订单
     */
    @POST("order/api/order/initOrderForWxPush")
    Observable<BaseResponse<InitOrderBean>> initOrderForWxPush(@Body Map body);

    /**
     * 处方-处方支付检测是否可以支付
     */
    @FormUrlEncoded
    @POST("/order/info/initOrder")
    Observable<BaseResponse<InitOrderBean>> initOrderDirectly(@FieldMap Map<String, String> data);

    /**
     * 处方-下单
     */
    @POST("/order/api/order/placeOrder")
    Observable<BaseResponse<PlaceOrderBean>> placeOrder(@Body Map<String, Object> data);

    /**
     * 问诊-专属医生(智能推荐)
     */
    @FormUrlEncoded
    @POST("search/api/doctor/listRecommendDoctor")
    Observable<BaseResponse<RecommendDoctorList>> listRecommendDoctor(@Field("departmentId") String departmentId, @Field("ignoreDoctorId") String appointment);

    /**
     * 问号新疆
     * 地区 - 匹配地址
     */
    @POST("core/api/city/location")
    Observable<BaseResponse<NewCity>> location();

    /**
     * 处方-配送方式
     */
    @POST("/prescription/api/template/snapshot/applyForPrescription")
    Observable<BaseResponse<Object>> applyForPrescription(@Body ApplyForPrescription body);

    /**
     * Takes no parameters and returns the hot departments as plain Strings, unlike
     * getAllDepartment, which returns FirstDepartment objects.
     */
    @GET("search/api/doctor/hotDepartment")
    Observable<BaseResponse<List<String>>> doctorHotDepartment();

    /**
     * 问号 - 继续开方
     */
    @POST("prescription/api/prescription/apply")
    Observable<BaseResponse<Void>> submitApplyPrescription(@Body ApplyContinueDeliver applyForPrescription);

    /**
     * 问号 - 医生详情
     */
    @FormUrlEncoded
    @POST("/im/api/myDoctor/myDoctorDetail")
    Observable<BaseResponse<DoctorInfo>> doctorDetailsData(@Field("doctorId") String doctorId, @Field("patientId") String patientId);

    /**
     * 问号 - 发起文诊分享
     */
    @FormUrlEncoded
    @POST("core/api/doctor/doctorShare")
    Observable<BaseResponse<ShareInfo>> getDoctorShareInfo(@Field("doctorId") String doctorId,
                                                           @Field("department") String department,
                                                           @Field("doctorName") String doctorName,
                                                           @Field("headImg") String headImg,
                                                           @Field("hospitalName") String hospitalName,
                                                           @Field("skill") String skill,
                                                           @Field("shareType") String shareType,
                                                           @Field("titleName") String titleName
    );

    /**
     * 问诊-问号医生-科室列表
     */
    @GET("im/api/departmentConfig/listDepartment")
    Observable<BaseResponse<List<FirstDepartment>>> getAllDepartment();

    /**
     * 问号医生
     */
    @POST("order/api/order/placeOrderForWxPush")
    Observable<BaseResponse<PlaceOrderBean>> placeOrderForWxPush(@Body Map body);

    /**
     * 问号商城-获取所有商品的编码
     */
    @GET("/pay/create/getProductCode")
    Observable<BaseResponse<GetProductCode>> getProductCode();


    /**
     * Sends a raw Map as the JSON body to product/base/list and returns a List of
     * HealthProductListBean. The keys are decided by the caller, since nothing here fixes them.
     * orderPay below takes the same seven form fields as PayApi.orderPay but names the absolute
     * path /pay/create/orderPay.
     */
    @POST("product/base/list")
    Observable<BaseResponse<List<HealthProductListBean>>> productList(@Body Map map);

    /**
     * 问号商城-医药支付
     */
    @FormUrlEncoded
    @POST("/pay/create/orderPay")
    Observable<BaseResponse<String>> orderPay(@Field("accountId") String accountId,
                                              @Field("bizSn") String bizSn,
                                              @Field("content") String content,
                                              @Field("openId") String openId,
                                              @Field("patientId") String patientId,
                                              @Field("payType") String payType,
                                              @Field("productCode") String productCode);
}
