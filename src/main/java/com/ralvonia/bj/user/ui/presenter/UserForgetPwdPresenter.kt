/*
 * Verifies the SMS code in the forgot-password flow. verifySmsCaptcha shows loading, asks
 * SmsCaptchaUtils to verify, and on success tells the view to move on; any error closes loading
 * and toasts the message. Requests stay in one CompositeSubscription until onUnSubscribe.
 */
package com.ralvonia.bj.user.ui.presenter

import com.ralvonia.bj.user.net.UserErrorAction
import com.ralvonia.bj.user.net.UserResponseException
import com.ralvonia.bj.user.ui.contract.UserForgetPwdContract
import com.ralvonia.bj.user.utils.SmsCaptchaUtils
import rx.subscriptions.CompositeSubscription

/**
 * 忘记密码
 */
class UserForgetPwdPresenter(val iView: UserForgetPwdContract.IView) : UserForgetPwdContract.IPresenter {
    private val subscriptions = CompositeSubscription()

    override fun verifySmsCaptcha(phoneNum: String, smsCode: String) {
        iView.showLoading(null)
        // A fresh SmsCaptchaUtils is made per call, so nothing is kept between verifications.
        subscriptions.add(SmsCaptchaUtils().verifySmsCaptcha(phoneNum, smsCode)
                .subscribe({
                    iView.dismissLoading()
                    iView.viewVerifySmsCaptchaSuccess()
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
