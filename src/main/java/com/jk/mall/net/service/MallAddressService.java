package com.jk.mall.net.service;

import com.jk.mall.model.BaseResponse;
import com.jk.mall.model.MallCityData;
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
 * 商城收货地址接口（Urls.MALL_ADDRESS）和省市区数据（Urls.MALL_ADDRESS_PICKER）；登录用户以Bearer令牌识别
 */
public class MallAddressService {

    private static AddressApi addressApi;
    private static PickerApi pickerApi;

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
