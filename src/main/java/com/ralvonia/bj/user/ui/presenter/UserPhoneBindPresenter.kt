/*
 * Binds a third-party identity to a phone number, then signs in by SMS code and loads the account
 * and profile, all in one chain. A failure at any step dismisses loading and shows its message.
 * Success hands the full login bundle to the view.
 */
package com.ralvonia.bj.user.ui.presenter

import com.ralvonia.bj.user.net.UserErrorAction
import com.ralvonia.bj.user.net.UserResponseException
import com.ralvonia.bj.user.net.UserService
import com.ralvonia.bj.user.ui.contract.UserPhoneBindContract
import com.ralvonia.bj.user.utils.UserLoginInfoUtils
import com.ralvonia.bj.user.utils.UserObservableUtils
import rx.subscriptions.CompositeSubscription

/**
 * 三方账号绑定手机号（手机号已注册则关联到该账号），再用手机号和验证码登录
 */
class UserPhoneBindPresenter(val iView: UserPhoneBindContract.IView) : UserPhoneBindContract.IPresenter {
    private val subscriptions = CompositeSubscription()

    override fun bind(phoneNum: String, smsCode: String, isBound: Boolean, loginType: String, openId: String?, unionId: String?) {
        iView.showLoading(null)
        val headers = HashMap<String, String>()
        // The organization code goes in a header here, the same way the forgot-password request
        // sends it.
        headers["organizationCode"] = UserObservableUtils.ORGANIZATION_CODE
        val body = HashMap<String, String>()
        body["phoneNum"] = phoneNum
        body["smsCode"] = smsCode
        body["type"] = loginType
        // An absent openId or unionId is sent as an empty string, which keeps the body a
        // String-to-String map.
        body["openId"] = openId ?: ""
        body["unionId"] = unionId ?: ""
        // 改绑：替换该手机号已关联的同类三方账号
        body["rebind"] = isBound.toString()
        // Login reuses the phone number and SMS code of this bind request, and the follow-up fetch
        // also checks patient-ask.
        subscriptions.add(UserService.getUserApi().bindMainAccount(headers, body)
                .flatMap { UserObservableUtils.getAccountSmsLogin(phoneNum, smsCode) }
                .flatMap { UserLoginInfoUtils.getUserLoginTokenAndNameAndVo(it, true) }
                .subscribe({
                    iView.dismissLoading()
                    iView.viewBindMainAccountSuccess(it)
                }, object : UserErrorAction() {
                    override fun errorMsg(exception: UserResponseException?) {
                        iView.dismissLoading()
                        iView.showToast(exception?.message)
                    }
                }))
    }

    override fun onUnSubscribe() {
        subscriptions.unsubscribe()
    }
}
