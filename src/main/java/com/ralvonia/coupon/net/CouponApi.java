package com.ralvonia.coupon.net;

import com.ralvonia.bj.network.impl.responses.BaseResponse;
import com.ralvonia.coupon.model.CouponNumBean;
import com.ralvonia.coupon.model.CouponSearchDoctorParams;
import com.ralvonia.coupon.model.GetUseJsonBean;
import com.ralvonia.coupon.model.ShopCouponListBean;
import com.ralvonia.medicalinterrogation.entity.AskCouponData;
import com.ralvonia.medicalinterrogation.entity.AskCouponDataListUse;
import com.ralvonia.medicalinterrogation.net.model.DoctorList;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 优惠券接口（MIRequestUrl.DOCTOR_ASK_URL）
 */
public interface CouponApi {

    /**
     * 可用的购药券、问诊券张数
     */
    @GET("promotion/coupon/couponNum")
    Observable<BaseResponse<CouponNumBean>> getCouponNum(@Query("userId") String userId);

    /**
     * 我的问诊券，status 0：可使用；1：历史（已使用、已过期）
     */
    @GET("promotion/askCoupon/myList")
    Observable<BaseResponse<List<AskCouponData>>> getAskCouponList(@Query("userId") String userId, @Query("status") int status,
                                                                   @Query("page") int page, @Query("limit") int limit);

    /**
     * 本次问诊可用、不可用的问诊券
     */
    @FormUrlEncoded
    @POST("promotion/askCoupon/usableList")
    Observable<BaseResponse<AskCouponDataListUse>> getAskCouponUseList(@Field("userId") String userId, @Field("askId") String askId,
                                                                       @Field("parentDepartmentId") String parentDepartmentId,
                                                                       @Field("doctorId") String doctorId);

    /**
     * 去使用问诊券：可用该券的医生查询条件
     */
    @FormUrlEncoded
    @POST("promotion/askCoupon/toUse")
    Observable<BaseResponse<GetUseJsonBean>> toUseCoupon(@Field("userId") String userId, @Field("couponSn") String couponSn);

    /**
     * 我的购药券，status 0：可使用；1：历史
     */
    @GET("promotion/shopCoupon/myList")
    Observable<BaseResponse<List<ShopCouponListBean>>> getShopCouponList(@Query("userId") String userId, @Query("status") int status,
                                                                         @Query("page") int page, @Query("limit") int limit);

    /**
     * 可使用某张问诊券的医生（去使用接口给的条件）
     */
    @POST("search/api/doctor/couponDoctorList")
    Observable<BaseResponse<DoctorList>> couponDoctorList(@Body CouponSearchDoctorParams params);
}
