/*
 * Updates or deletes a saved delivery address on the mall host through two GET endpoints. Their
 * query strings carry identity, address fields, versionCode, timestamp and a precomputed sign.
 * Each public method forwards its arguments in order to the Retrofit interface and enqueues the
 * call, returning immediately. Results reach the caller's ApiCallback through a JkApiCallback that
 * is also given the Activity. Nothing here builds the timestamp or the sign, so the caller must
 * supply values matching what the server checks.
 */
package com.draralix.api;

import android.app.Activity;

import com.app.util.RequestUrlsUtils;
import com.draralix.ApiCallback;
import com.draralix.JkApiCallback;
import com.draralix.JkApiRequest;
import com.draralix.httpresponse.BaseResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 修改收货地址
 *
 */

public class ApiEditAddress {

    /**
     * Created per instance against the mall host; the leading-slash paths below resolve from that
     * host's root.
     */
    private ApiStore mApiStore = JkApiRequest.getInstance().create(ApiStore.class
            , RequestUrlsUtils.HOST_MALL_DONGGUAN);


    private interface ApiStore {

        /**
         * Takes fourteen String parameters in a fixed order. Because they all share one type, the
         * call in updateAddresss must list them in exactly this order, or values go out under the
         * wrong keys. addreArea is sent under the key area.
         */
        @GET("/PersonalCenter/updateRecieverAddress")
        Call<BaseResponse> updateAddresss(@Query("loginName") String loginName,
                                          @Query("isDefaultAddress") String isDefaultAddress,
                                          @Query("addressId") String addressId,
                                          @Query("recieverName") String userName,
                                          @Query("province") String province,
                                          @Query("city") String city,
                                          @Query("area") String addreArea,
                                          @Query("detailAddress") String detailAddress,
                                          @Query("contacePhone") String contacePhone,
                                          @Query("wholeAddress") String wholeAddress,
                                          @Query("timestamp") String timestam,
                                          @Query("deviceType") String deviceType,
                                          @Query("versionCode") String versionCode,
                                          @Query("sign") String sign);


        /**
         * Deletion needs only the login name, address id, version, timestamp and sign. Unlike the
         * update, it sends no deviceType.
         */
        @GET("/PersonalCenter/deleteRecieverAddress")
        Call<BaseResponse> deleteRecieverAddress(@Query("loginName") String loginName,
                                                 @Query("addressId") String addressId,
                                                 @Query("versionCode") String versionCode,
                                                 @Query("timestamp") String timestamp,
                                                 @Query("sign") String sign);

    }


    /**
     * 编辑收货地址
     *
     * @param mActivity
     * @param updateRecieverAddressCallback 回调
     */
    public void updateAddresss(String loginName,
                               String isDefaultAddress,
                               String addressId,
                               String userName,
                               String province,
                               String city,
                               String addreArea,
                               String detailAddress,
                               String contacePhone,
                               String wholeAddress,
                               String timestamp,
                               String deviceType,
                               String versionCode,
                               String sign,


                               Activity mActivity, ApiCallback<BaseResponse> updateRecieverAddressCallback) {
        // Arguments follow the ApiStore order exactly: wholeAddress comes after the phone, and
        // timestamp comes before deviceType.
        mApiStore.updateAddresss(loginName, isDefaultAddress,
                addressId,
                userName, province, city, addreArea, detailAddress, contacePhone, wholeAddress, timestamp
                , deviceType, versionCode, sign


        ).enqueue(new JkApiCallback<>(updateRecieverAddressCallback, mActivity));
    }


    /**
     * Deletes the address identified by addressId. The callback parameter keeps the update's name
     * but receives the delete result as a BaseResponse.
     */
    public void deleteRecieverAddress(String loginName,
                                      String addressId,
                                      String versionCode,
                                      String timestamp,
                                      String sign,
                                      Activity mActivity, ApiCallback<BaseResponse> updateRecieverAddressCallback) {
        mApiStore.deleteRecieverAddress(loginName, addressId, versionCode, timestamp, sign

        ).enqueue(new JkApiCallback<>(updateRecieverAddressCallback, mActivity));
    }
}
