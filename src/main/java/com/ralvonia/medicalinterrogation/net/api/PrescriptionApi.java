/*
 * Declares the calls that read a prescription with its status, update it with patient details in
 * an insurance and a non-insurance form, and take it through an order from initialization and
 * placement to status lookup and cancellation. Every path begins with a slash, so each one
 * resolves against the host root whatever path the base URL has. Requests go out only when the
 * returned Observable is subscribed.
 */
package com.ralvonia.medicalinterrogation.net.api;

import com.ralvonia.bj.network.impl.responses.BaseResponse;
import com.ralvonia.medicalinterrogation.net.model.InitOrderBean;
import com.ralvonia.medicalinterrogation.net.model.OrderStatusBean;
import com.ralvonia.medicalinterrogation.net.model.PlaceOrderBean;
import com.ralvonia.medicalinterrogation.net.model.PrescriptionBean;
import com.ralvonia.medicalinterrogation.net.model.UpdateCompliancePrescriptionReq;
import com.ralvonia.medicalinterrogation.net.model.UpdatePrescriptionReq;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface PrescriptionApi {

    /**
     * 问诊-处方信息
     */
    @GET("/prescription/api/prescription/v1/detailAndStatus2")
    Observable<BaseResponse<PrescriptionBean>> prescriptionDetail(@Query("prescriptionId") String prescriptionId, @Query("prescriptionCode") String prescriptionCode);

    /**
     * 处方-初始化处方订单
     */
    @FormUrlEncoded
    @POST("/order/info/initOrder")
    Observable<BaseResponse<InitOrderBean>> initOrder(@Field("cityCode") String cityCode, @Field("prescriptionId") String prescriptionId);

    /**
     * 处方-根据处方查询订单状态
     */
    @GET("/order/api/orderInfo/getOrderByPreCode")
    Observable<BaseResponse<OrderStatusBean>> prescriptionOrderStatus(@Query("preCode") String preCode);

    /**
     * 处方-取消订单
     */
    @FormUrlEncoded
    @POST("/order/api/order/cancelOrder")
    Observable<BaseResponse<PlaceOrderBean>> cancelOrder(@Field("orderCode") String orderCode);


    /**
     * 处方-（非医保）更新处方信息
     */
    @POST("/prescription/api/customer/prescription/updatePrescriptionInfo")
    Observable<BaseResponse<Object>> updatePrescription(@Body UpdatePrescriptionReq data);

    /**
     * 处方-（医保）更新处方信息
     */
    @POST("/prescription/api/customer/prescription/updatePrescriptionPatientInfo")
    Observable<BaseResponse<Object>> updateCompliancePrescription(@Body UpdateCompliancePrescriptionReq data);

    /**
     * Unlike the other methods, this one parses the reply straight into PlaceOrderBean with no
     * BaseResponse envelope, so the converter maps the whole body onto that type. It form-posts
     * six fields to the same path that MedicalInterrogationApi.placeOrder sends as a JSON Map
     * wrapped in BaseResponse. A null String among the six is left out of the form.
     */
    @FormUrlEncoded
    @POST("/order/api/order/placeOrder")
    Observable<PlaceOrderBean> placeOrder(@Field("deliveryAddressId") String deliveryAddressId,
                                                      @Field("invoice") String invoice,
                                                      @Field("orderNotes") String orderNotes,
                                                      @Field("prescriptionCode") String prescriptionCode,
                                                      @Field("paymentType")String paymentType,
                                                      @Field("prescriptionId")String prescriptionId);
}
