/*
 * Checks the SMS code for the current phone number and reports success or a failure message to the
 * view. Loading wraps the request, and the value emitted on success is ignored.
 */
package com.ralvonia.bj.user.ui.presenter

import com.ralvonia.bj.user.net.UserErrorAction
import com.ralvonia.bj.user.net.UserResponseException
import com.ralvonia.bj.user.ui.contract.UserInfoValidatePhoneContract
import com.ralvonia.bj.user.utils.SmsCaptchaUtils
import rx.subscriptions.CompositeSubscription

/**
 * 验证当前手机号
 */
class UserInfoValidatePhonePresenter(val iView: UserInfoValidatePhoneContract.IView) : UserInfoValidatePhoneContract.IPresenter {
    private val subscriptions = CompositeSubscription()

    override fun verifySms(phoneNum: String, smsCode: String) {
        iView.showLoading(null)
        // A new SmsCaptchaUtils is made for each call; the class has no fields to share.
        subscriptions.add(SmsCaptchaUtils().verifySmsCaptcha(phoneNum, smsCode)
                .subscribe({
                    iView.dismissLoading()
                    iView.viewVerifySmsSuccess()
                }, object : UserErrorAction() {
                    override fun errorMsg(exception: UserResponseException?) {
                        iView.dismissLoading()
                        // An error without a message reaches the view as an empty string.
                        iView.viewValidatePhoneFailure(exception?.message ?: "")
                    }
                }))
    }

    override fun onUnSubscribe() {
        subscriptions.unsubscribe()
    }
}
