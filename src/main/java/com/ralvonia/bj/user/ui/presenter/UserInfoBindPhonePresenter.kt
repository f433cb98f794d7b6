/*
 * Changes the bound phone number. bindPhone shows loading and sends the SMS code and new number
 * with the current user's token. It then reports success to the view or toasts the error, and
 * onUnSubscribe cancels a pending request.
 */
package com.ralvonia.bj.user.ui.presenter

import com.ralvonia.bj.user.net.UserErrorAction
import com.ralvonia.bj.user.net.UserResponseException
import com.ralvonia.bj.user.net.UserService
import com.ralvonia.bj.user.ui.contract.UserInfoBindPhoneContract
import com.ralvonia.core.account.AccountService
import rx.subscriptions.CompositeSubscription

/**
 * 更换绑定手机号
 */
class UserInfoBindPhonePresenter(val iView: UserInfoBindPhoneContract.IView) : UserInfoBindPhoneContract.IPresenter {
    private val subscriptions = CompositeSubscription()

    override fun bindPhone(phoneNum: String, smsCode: String) {
        iView.showLoading(null)
        // The token is read from AccountService at call time; with no signed-in user the template
        // yields "bearer null".
        val authorization = "bearer ${AccountService.getInstance().userInfo?.accessToken}"
        subscriptions.add(UserService.getUserApi().phoneBinder(authorization, smsCode, phoneNum)
                .subscribe({
                    iView.dismissLoading()
                    iView.viewBindPhoneSuccess()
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
