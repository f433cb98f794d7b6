/*
 * Retrofit declarations that return raw JsonObject, so callers unpack errorcode and info
 * themselves.
 */
package com.ralvonia.doctor.verificationcode.net;

import com.google.gson.JsonObject;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 旧接口（{"errorcode", "errormsg", "info"}）：设备账号、请求token、发送验证码
 */
public interface VerificationCodeApi {

    @GET("/app/user/createaccount")
    Observable<JsonObject> createAccount(@Query("uniqueid") String uniqueId);

    /**
     * apiUrl is inserted unescaped (encoded = true), so it may contain slashes. It must end with a
     * slash because "user/getToken" follows it directly.
     */
    @GET("{apiUrl}user/getToken")
    Observable<JsonObject> getToken(@Path(value = "apiUrl", encoded = true) String apiUrl, @Query("userId") String userId);

    @GET("/app/User/SendValidateCode")
    Observable<JsonObject> sendValidateCode(@Query("phone") String phone, @Query("token") String token, @Query("type") String type);
}
