/*
 * Builds the login bundle from a token and converts it into the UserInfo that is stored. The
 * bundle pairs an account request with a profile request, both sent with the same bearer header.
 * The account request can be followed by a patient-ask lookup keyed by account id. saveUserInfo
 * copies the token, account and profile fields into a new UserInfo and passes it to a callback.
 */
package com.ralvonia.bj.user.utils

import com.ralvonia.bj.user.model.UserLoginName
import com.ralvonia.bj.user.model.UserLoginToken
import com.ralvonia.bj.user.model.UserLoginTokenAndNameAndVo
import com.ralvonia.bj.user.model.UserMemberVo
import com.ralvonia.bj.user.net.UserService
import com.ralvonia.core.account.entity.Sex
import com.ralvonia.core.account.entity.UserInfo
import rx.Observable

/**
 * 登录信息：由令牌取账号和用户资料，转成本地保存的UserInfo
 */
object UserLoginInfoUtils {

    /**
     * 用令牌取登录名和用户资料
     *
     * @param isCheckAsk 是否同时查询用户是否问诊过（patientIsAsk）
     */
    fun getUserLoginTokenAndNameAndVo(token: UserLoginToken, isCheckAsk: Boolean): Observable<UserLoginTokenAndNameAndVo> {
        val authorization = "bearer ${token.access_token}"
        var account: Observable<UserLoginName> = UserService.getUserApi().memberAccount(authorization)
                .map { UserService.toModel(it) }
        if (isCheckAsk) {
            account = account.flatMap { loginName ->
                val params = HashMap<String, Any>()
                params["accountId"] = loginName.id ?: ""
                UserService.getUserBjApi().getPatientIsAsk(params).map {
                    // Only a literal true counts; a null or false result sets patientIsAsk to
                    // false.
                    loginName.patientIsAsk = it.data == true
                    loginName
                }
            }
        }
        // zip subscribes to both chains and emits once both have delivered; an error in either one
        // fails the whole result.
        return Observable.zip(account,
                UserService.getUserApi().memberVo(authorization).map { UserService.toModel(it) }) { loginName: UserLoginName, memberVo: UserMemberVo ->
            UserLoginTokenAndNameAndVo(token, loginName, memberVo)
        }
    }

    /**
     * 转成UserInfo后交给success；没有令牌时调failure
     */
    fun saveUserInfo(userLogin: UserLoginTokenAndNameAndVo?, isThirdLogin: Boolean, thirdType: String?,
                     success: (UserInfo) -> Unit, failure: () -> Unit) {
        // A bundle without an access token is treated as no login at all.
        if (userLogin == null || userLogin.loginToken.access_token.isNullOrEmpty()) {
            failure()
            return
        }
        val userInfo = UserInfo()
        userInfo.accessToken = userLogin.loginToken.access_token
        userInfo.refreshToken = userLogin.loginToken.refresh_token
        userInfo.userid = userLogin.memberAccount.id
        userInfo.loginname = userLogin.memberAccount.loginName
        userInfo.loginPhone = userLogin.memberAccount.phoneStr
        userInfo.username = userLogin.userMemberVo.memberName
        userInfo.nickname = userLogin.userMemberVo.nickName
        userInfo.face = userLogin.userMemberVo.avatar
        // A sex string that is not an integer, such as "m", leaves the default in UserInfo
        // untouched.
        val sex = userLogin.userMemberVo.sex?.toIntOrNull()
        if (sex != null) {
            userInfo.sex = Sex.setBjValue(sex)
        }
        userInfo.isThirdLogin = isThirdLogin
        success(userInfo)
    }
}
