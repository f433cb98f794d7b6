/*
 * Reads a user's list of receiver addresses and switches which address is the default, both as
 * signed GET requests to the mall host. Each public method forwards loginName, timestamp,
 * versionCode and the precomputed sign unchanged, so the caller must build the signature over
 * those same values. The result comes back asynchronously through a JkApiCallback.
 */
package com.draralix.api;

import android.app.Activity;

import com.app.util.RequestUrlsUtils;
import com.app.util.TransUtil;
import com.draralix.ApiCallback;
import com.draralix.JkApiCallback;
import com.draralix.JkApiRequest;
import com.draralix.httpresponse.BaseResponse;
import com.draralix.httpresponse.ManagerAddressResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class ApiManagerAddress {
    private ApiStore mApiStore;

    public ApiManagerAddress(){
        mApiStore = JkApiRequest.getInstance().create(ApiStore.class, RequestUrlsUtils.HOST_MALL_DONGGUAN);
    }

    public void getRecieverAddress(String loginName, String timestamp, String versionCode, String sign, Activity activity, ApiCallback<ManagerAddressResponse> callback) {
        // Only the address-list call raises the shared TransUtil.isJsonListData flag;
        // changeDefaultAddress leaves it as it is.
        TransUtil.isJsonListData = true;
        mApiStore.getRecieverAddress(loginName,timestamp,versionCode,sign).enqueue(new JkApiCallback<ManagerAddressResponse>(callback,activity));
    }

    /**
     * addressId names the address to make default, and the reply is parsed as a plain
     * BaseResponse.
     */
    public void changeDefaultAddress(String addressId,String loginName,String timestamp,String versionCode,String sign,
                                     Activity activity, ApiCallback<BaseResponse> callback) {
        mApiStore.changeDefaultAddress(addressId,loginName,timestamp,versionCode,sign).enqueue(new JkApiCallback<BaseResponse>(callback,activity));
    }

    private interface ApiStore {

        /**
         * The leading slash makes Retrofit resolve this path from the host root, discarding any
         * path segment in the base URL.
         */
        @GET("/PersonalCenter/getRecieverAddress")
        Call<ManagerAddressResponse> getRecieverAddress(@Query("loginName") String loginName,
                                                  @Query("timestamp") String timestamp,
                                                  @Query("versionCode") String versionCode,
                                                  @Query("sign") String sign);

        @GET("/PersonalCenter/ChangeDefaultAddress")
        Call<BaseResponse> changeDefaultAddress(@Query("addressId") String addressId,
                                                @Query("loginName") String loginName, @Query("timestamp") String timestamp,
                                                @Query("versionCode") String versionCode, @Query("sign") String sign);
    }
}
