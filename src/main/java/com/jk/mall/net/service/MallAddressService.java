package com.jk.mall.net.service;

import com.jk.mall.model.BaseResponse;
import com.jk.mall.model.MallCityData;
import com.jk.mall.model.MallOrderLogistics;
import com.jk.mall.model.MallReceiveAddress;
import com.jk.mall.net.Urls;
import com.ralvonia.bj.network.impl.DefaultApiGenerator;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 商城订单接口（Urls.mall_dongguan），收货地址接口（Urls.MALL_ADDRESS）和省市区数据（Urls.MALL_ADDRESS_PICKER）；收货地址接口的登录用户以Bearer令牌识别
 */
public class MallAddressService {

    private static MallApi mallApi;
    private static AddressApi addressApi;
    private static PickerApi pickerApi;

    public static synchronized MallApi getMallApi() {
        if (mallApi == null) {
            mallApi = DefaultApiGenerator.initService(Urls.mall_dongguan.getBaseUrl(), MallApi.class);
        }
        return mallApi;
    }

    public static synchronized AddressApi getMallAddressApi() {
        if (addressApi == null) {
            addressApi = DefaultApiGenerator.initService(Urls.MALL_ADDRESS.getBaseUrl(), AddressApi.class);
        }
        return addressApi;
    }

    public static synchronized PickerApi getMallAddressPickerApi() {
        if (pickerApi == null) {
            pickerApi = DefaultApiGenerator.initService(Urls.MALL_ADDRESS_PICKER.getBaseUrl(), PickerApi.class);
        }
        return pickerApi;
    }

    /**
     * 商城订单接口（Urls.mall_dongguan），以登录名和签名识别用户
     */
    public interface MallApi {

        @GET("PersonalCenter/getOrderStateAndLogistics")
        Observable<BaseResponse<MallOrderLogistics>> getOrderStateAndLogistics(@Query("loginName") String loginName,
                                                                               @Query("deviceType") String deviceType,
                                                                               @Query("timestamp") String timestamp,
                                                                               @Query("versionCode") String versionCode,
                                                                               @Query("orderId") String orderId,
                                                                               @Query("trackingNum") String trackingNum,
                                                                               @Query("sign") String sign);
    }

    public interface AddressApi {

        @GET("mall/address/list")
        Observable<BaseResponse<List<MallReceiveAddress>>> getRecieverAddress(@Header("Authorization") String authorization);

        @FormUrlEncoded
        @POST("mall/address/add")
        Observable<BaseResponse<MallReceiveAddress>> addRecieverAddress(@Header("Authorization") String authorization,
                                                                        @FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("mall/address/update")
        Observable<BaseResponse<MallReceiveAddress>> updateAddresss(@Header("Authorization") String authorization,
                                                                    @Query("id") String id,
                                                                    @FieldMap Map<String, String> params);

        @GET("mall/address/delete")
        Observable<BaseResponse<String>> deleteRecieverAddress(@Header("Authorization") String authorization,
                                                               @Query("id") String id);
    }

    public interface PickerApi {

        @GET("mall/region/list")
        Observable<BaseResponse<List<MallCityData>>> getPickerData();
    }
}
