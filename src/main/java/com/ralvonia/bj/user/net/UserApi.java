/*
 * Declares the user-account HTTP endpoints as a Retrofit interface whose calls return RxJava 1
 * Observables. They cover password reset, account checks, SMS and image captchas, login by
 * password or SMS code, registration, reading and updating the member profile, and binding or
 * unbinding third-party accounts. Requests are built from untyped maps or header maps, and
 * authenticated calls take the token as a plain Authorization header string. Some paths are
 * declared twice with different result types: PUT sms/captchas (verifySms, verifySmsCaptcha), PUT
 * account/binder (addThirdBinder, bindMainAccount) and DELETE account/thirdBinder (delThirdBinder,
 * deleteThirdBinder).
 */
package com.ralvonia.bj.user.net;

import com.ralvonia.bj.user.model.UserBaseResponse;
import com.ralvonia.bj.user.model.UserDeleteEmpty;
import com.ralvonia.bj.user.model.UserImageCaptcha;
import com.ralvonia.bj.user.model.UserLoginName;
import com.ralvonia.bj.user.model.UserLoginToken;
import com.ralvonia.bj.user.model.UserMemberVo;
import com.ralvonia.bj.user.model.UserPhoneBind;
import com.ralvonia.bj.user.model.UserSmsTickets;
import com.ralvonia.bj.user.model.UserThirdAccountId;
import com.ralvonia.bj.user.model.UserThirdBinder;
import com.ralvonia.bj.user.model.UserThirdRegistBean;
import com.ralvonia.bj.user.model.UserValidate;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Instances come from UserService.getUserApi, so every path resolves against UserUrls.HOST as read
 * when that service was first created. Paths start with "/", which makes Retrofit resolve them
 * from the host root rather than under any path in the base URL. Map bodies go through the
 * Retrofit instance's converter. phoneBinder is the only form-encoded call, and imageCaptchas
 * posts no body. With the RxJava adapter, a request is sent only when its Observable is
 * subscribed, and again on each new subscription.
 */
public interface UserApi {

    // 忘记密码
    @PUT("/v2/member/account/pwd")
    Observable<UserBaseResponse<String>> forgetPwd(@HeaderMap Map<String, String> headerMap, @Body Map<String, String> params);

//***************************************Authorization start***********************************************************

    /**
     * 验证账体是否存在
     */
    @POST("/v2/member/account/validate")
    Observable<UserValidate> validate(@Body Map<String, String> params);

 
//***************************************fz start*******************************************************************

    /**
     * 获取验证码
     */
    @POST("/v2/captcha/sms/captchas")
    Observable<String> smsCaptchas(@Body Map<Object, Object> params);

    /**
     * 获取验证码ticket
     */
    @POST("/v2/captcha/sms/tickets")
    Observable<UserSmsTickets> smsTickets(@Body Map<Object, Object> params);

    /**
     * 获取用户信息
     */
    @GET("/v2/member/vo")
    Observable<UserMemberVo> memberVo(@Header("Authorization") String token);

//*******************************************验证并获取注册所需的tickets*******************************
    /**
     * 验证验证码
     */
    @PUT("/v2/captcha/sms/captchas")
    Observable<String> verifySms(@Body Map<Object, Object> params);

//*******************************************验证token*******************************

    /**
     * 获取登陆用户名：手机号
     */
    @GET("/v2/member/account")
    Observable<UserLoginName> memberAccount(@Header("Authorization") String token);

//********************************************登录******************************

    /**
     * 账号登录
     */
    @POST("/passport/account/login/v2")
    Observable<UserLoginToken> accountLogin(@Body Map<Object, Object> param);

    /**
     * 账号验证码登录
     */
    @POST("/passport/account/smsLogin/v2")
    Observable<UserLoginToken> accountSmsLogin(@Header("organizationCode") String organizationCode, @Body Map<Object, Object> param);

//********************************************注册******************************

    /**
     * 注册
     */
    @POST("/v2/member/account/register")
    Observable<UserBaseResponse> register(@HeaderMap Map<String, String> headerMap, @Body Map<Object, Object> params);

//********************************************忘记密码******************************

    /**
     * 重置密码
     */
    @POST("/v2/member/account/reset/pwd")
    Observable<String> resetPwd(@Body Map<String, Object> params);

    /**
     * 验证验证码
     */
    @PUT("/v2/captcha/sms/captchas")
    Observable<String> verifySmsCaptcha(@Body Map<Object, Object> params);

//******************************************第三方登录******************************************************

    /*查询绑定第三方账号的用户账号
    */
    @POST("/v2/member/account/validate/sameThirdBinder")
    Observable<UserPhoneBind> sameThirdBinder(@Body Map<String, String> params);

    //获取accountId
    @GET("/v2/member/thirdAccount/accountId")
    Observable<UserThirdAccountId> thirdAccountAccountId(@Query("type") String type,
                                                         @Query("platform") String platform,
                                                         @Query("openId") String openId);

    //注册三方注册
    @POST("/v2/member/account/thirdPartyRegistry")
    Observable<UserThirdRegistBean> thirdPartyRegistry(@Query("type") String type, @Query("platform") String platform, @Body Map<String, String> params);
    //新增三方绑定
    @PUT("/v2/member/account/binder")
    Observable<Void> addThirdBinder(@Header("Authorization") String token, @Body Map<String, String> body);

    //解除绑定
    @DELETE("/v2/member/account/thirdBinder")
    Observable<Void> delThirdBinder(@Header("Authorization") String token, @QueryMap Map<String, String> qureryMap);

    //获取第三方绑定列表
    @GET("/v2/member/account/thirdBinder")
    Observable<UserThirdBinder> thirdBinder(@Header("Authorization") String token);

    /**
     * 更新用户信息
     */
    @PUT("/v2/member/vo")
    Observable<UserMemberVo> updateMemberVo(@Header("Authorization") String token, @Body UserMemberVo memberVo);

//******************************************第三方登录******************************************************

    //获取图形验证码
    @POST("/v2/captcha/image/captchas")
    Observable<UserImageCaptcha> imageCaptchas();

//***************************************fz end*******************************************************************

    /**
     * 删除三方绑定
     */
    @DELETE("/v2/member/account/thirdBinder")
    Observable<UserDeleteEmpty> deleteThirdBinder(@Header("Authorization") String token,
                                                  @Query("type") String type);

    /**
     * 已存在主账号时 绑定第三方登录
     */
    @PUT("/v2/member/account/binder")
    Observable<String> bindMainAccount(@HeaderMap Map<String, String> headers,
                                       @Body Map<String, String> body);

    //绑定手机号
    @FormUrlEncoded
    @PUT("/v2/member/account/phoneBinder")
    Observable<String> phoneBinder(@Header("Authorization") String token,
                                   @Field("smsCode") String smsCode,
                                   @Field("phoneNum") String phoneNum);
}
