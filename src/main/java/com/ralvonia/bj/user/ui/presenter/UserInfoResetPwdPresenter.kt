/*
 * Resets the password through one of two endpoints. It then logs in with the phone number and the
 * new password and returns the login bundle to the view. Both steps run in one chain. A failure in
 * either step reaches viewResetPwdFailure, even when the reset itself already succeeded.
 */
package com.ralvonia.bj.user.ui.presenter

import com.ralvonia.bj.user.net.UserErrorAction
import com.ralvonia.bj.user.net.UserResponseException
import com.ralvonia.bj.user.net.UserService
import com.ralvonia.bj.user.ui.contract.UserInfoResetPwdContract
import com.ralvonia.bj.user.utils.UserObservableUtils
import rx.Observable
import rx.subscriptions.CompositeSubscription

/**
 * 重置/修改密码，成功后用新密码登录
 */
class UserInfoResetPwdPresenter(val iView: UserInfoResetPwdContract.IView) : UserInfoResetPwdContract.IPresenter {
    private val subscriptions = CompositeSubscription()

    override fun resetPwd(phoneNum: String, pwd: String, smsCode: String, type: Int) {
        iView.showLoading(null)
        // Type 1 calls forgetPwd and sends the organization code as a header; any other type calls
        // resetPwd with no header. The two calls have different result types, so the shared
        // variable is typed Observable<out Any>.
        val reset: Observable<out Any> = if (type == 1) {
            val headers = HashMap<String, String>()
            headers["organizationCode"] = UserObservableUtils.ORGANIZATION_CODE
            val params = HashMap<String, String>()
            params["phoneNum"] = phoneNum
            params["smsCode"] = smsCode
            params["password"] = pwd
            UserService.getUserApi().forgetPwd(headers, params)
        } else {
            val params = HashMap<String, Any>()
            params["phoneNum"] = phoneNum
            params["smsCode"] = smsCode
            params["password"] = pwd
            UserService.getUserApi().resetPwd(params)
        }
        // Login starts only after the reset emits, once per emitted value, and also requests the
        // patient-ask check.
        subscriptions.add(reset
                .flatMap { UserObservableUtils.accountLoginAndGetUserInfo(phoneNum, pwd, true) }
                .subscribe({
                    iView.dismissLoading()
                    iView.viewAccoutLoginSuccess(it)
                }, object : UserErrorAction() {
                    override fun errorMsg(exception: UserResponseException?) {
                        iView.dismissLoading()
                        iView.viewResetPwdFailure(exception?.message)
                    }
                }))
    }

    override fun onUnSubscribe() {
        subscriptions.unsubscribe()
    }
}
