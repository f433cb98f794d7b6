/*
 * Retrofit contract for an OAuth token request: posts form-encoded fields to a path built from the
 * given suffix, with an authorization header, and emits a UserLoginToken.
 */
package com.ralvonia.bj.user.net

import com.ralvonia.bj.user.model.UserLoginToken

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

import rx.Observable

interface UserThirdLoginApi {

    @FormUrlEncoded
    @POST("{suffix}/uaa/oauth/token")
    fun oauthToken(@Path("suffix") suffix: String,
                   @Header("authorization") authorization: String,
                   @FieldMap params: Map<String, String>
    ): Observable<UserLoginToken>
}
