/*
 * Declares one Retrofit call that fetches the default delivery address, passing the caller's token
 * as the Authorization header.
 */
package com.ralvonia.medicalinterrogation.net.api;

import com.ralvonia.medicalinterrogation.entity.MallReceiveAddress;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface AddressApi {

    /**
     * 获取地址
     */
    @GET("deliveryAddresses/default")
    Call<MallReceiveAddress> getRecieverAddress(@Header("Authorization") String token);
    }
