/*
 * Login requests shared by the presenters. Password login is followed by the account and profile
 * fetch; SMS-code login returns only the token.
 */
package com.ralvonia.bj.user.utils

import com.ralvonia.bj.user.model.UserLoginToken
import com.ralvonia.bj.user.model.UserLoginTokenAndNameAndVo
import com.ralvonia.bj.user.net.UserService
import rx.Observable

/**
 * 登录请求
 */
object UserObservableUtils {

    /** 账号所属机构 */
    const val ORGANIZATION_CODE = "patient"

    /**
     * 账号密码登录，再取登录名和用户资料
     */
    fun accountLoginAndGetUserInfo(userName: String, pwd: String, isCheckAsk: Boolean): Observable<UserLoginTokenAndNameAndVo> {
        val params = HashMap<Any, Any>()
        params["username"] = userName
        params["password"] = pwd
        // The organization code is a body field here; the SMS login below passes it as a separate
        // argument instead.
        params["organizationCode"] = ORGANIZATION_CODE
        // The token from the password login authorizes the follow-up account and profile requests.
        return UserService.getUserApi().accountLogin(params)
                .map { UserService.toModel(it) }
                .flatMap { UserLoginInfoUtils.getUserLoginTokenAndNameAndVo(it, isCheckAsk) }
    }

    /**
     * 手机验证码登录
     */
    fun getAccountSmsLogin(phoneNum: String, smsCode: String): Observable<UserLoginToken> {
        val params = HashMap<Any, Any>()
        params["phoneNum"] = phoneNum
        params["smsCode"] = smsCode
        return UserService.getUserApi().accountSmsLogin(ORGANIZATION_CODE, params)
                .map { UserService.toModel(it) }
    }
}
