/*
 * Sends the edited profile with the stored access token and hands the server's updated profile to
 * the view. Loading is shown before the request and dismissed on both outcomes. A failure shows a
 * toast of the exception message, which may be null. onUnSubscribe ends a pending request.
 */
package com.ralvonia.bj.user.ui.presenter

import com.ralvonia.bj.user.model.UserMemberVo
import com.ralvonia.bj.user.net.UserErrorAction
import com.ralvonia.bj.user.net.UserResponseException
import com.ralvonia.bj.user.net.UserService
import com.ralvonia.bj.user.ui.contract.UserInfoInputContract
import com.ralvonia.core.account.AccountService
import rx.subscriptions.CompositeSubscription

/**
 * 修改用户资料
 */
class UserInfoInputPresenter(val iView: UserInfoInputContract.IView) : UserInfoInputContract.IPresenter {
    private val subscriptions = CompositeSubscription()

    override fun updateUserInfo(memberVo: UserMemberVo) {
        iView.showLoading(null)
        // The token is read when the call is made, so a later login or logout does not change a
        // request that is already built.
        val authorization = "bearer ${AccountService.getInstance().userInfo?.accessToken}"
        subscriptions.add(UserService.getUserApi().updateMemberVo(authorization, memberVo)
                .map { UserService.toModel(it) }
                .subscribe({
                    iView.dismissLoading()
                    iView.viewUpdateUserInfoSuccess(it)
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
