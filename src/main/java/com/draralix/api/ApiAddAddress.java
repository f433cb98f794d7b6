/*
 * Sends a new delivery address to the mall host as a single GET request whose query string carries
 * every address field plus versionCode and sign. The public method passes its ten strings in the
 * same order to the Retrofit interface and enqueues the call. It therefore returns at once, and
 * the outcome arrives through the ApiCallback wrapped in a JkApiCallback together with the
 * Activity. The sign is used exactly as the caller gives it; nothing here computes or checks it.
 */
package com.draralix.api;

import android.app.Activity;

import com.app.util.RequestUrlsUtils;
import com.draralix.ApiCallback;
import com.draralix.JkApiCallback;
import com.draralix.JkApiRequest;
import com.draralix.httpresponse.AddressAddResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 新增收货地址
 *
 */

public class ApiAddAddress {

    /**
     * Created once per instance, when the object is constructed, against the mall host. Because
     * the endpoint path starts with a slash, Retrofit resolves it from that host's root and
     * ignores any path in the base URL.
     */
    private ApiStore mApiStore = JkApiRequest.getInstance().create(ApiStore.class
            , RequestUrlsUtils.HOST_MALL_DONGGUAN);

    private interface ApiStore {

        /**
         * Parameter order here must match the call in addRecieverAddress. All ten are Strings, so
         * a swap would still compile but send values under the wrong keys. Retrofit leaves out any
         * query parameter whose value is null.
         */
        @GET("/PersonalCenter/addRecieverAddress")
        Call<AddressAddResponse> addRecieverAddress(@Query("loginName") String loginName,
                                                    @Query("isDefaultAddress") String isDefaultAddress,
                                                    @Query("recieverName") String userName,
                                                    @Query("province") String province,
                                                    @Query("city") String city,
                                                    @Query("area") String area,
                                                    @Query("detailAddress") String detailAddress,
                                                    @Query("contacePhone") String contacePhone,
                                                    @Query("versionCode") String versionCode,
                                                    @Query("sign")String sign);
    }

    /**
     * 新增收货地址
     *
     * @param mActivity
     * @param addressAddCallback 回调
     */
    public void addRecieverAddress(String loginName,
                                      String isDefaultAddress,
                                      String userName ,
                                      String province,
                                      String city,
                                      String area,
                                      String detailAddress,
                                      String contacePhone,
                                      String versionCode,
                                      String sign,
                                      Activity mActivity, ApiCallback<AddressAddResponse> addressAddCallback) {
        mApiStore.addRecieverAddress(loginName,isDefaultAddress,userName,province,city,area,
        detailAddress,contacePhone,versionCode,sign).enqueue(new JkApiCallback<>(addressAddCallback, mActivity));
    }
}
