/*
 * Runs the third-party binding requests for the view: query the current bindings, unbind, and
 * bind. Every request joins one CompositeSubscription, which onUnSubscribe ends. After that,
 * RxJava 1 unsubscribes any request added later straight away, so the presenter cannot be reused.
 * All three requests share errorAction, so any failure reaches viewGetThirdBinderError.
 */
package com.ralvonia.bj.user.ui.presenter

import com.ralvonia.bj.user.net.UserErrorAction
import com.ralvonia.bj.user.net.UserResponseException
import com.ralvonia.bj.user.net.UserService
import com.ralvonia.bj.user.ui.contract.UserInfoBinderContract
import rx.subscriptions.CompositeSubscription

/**
 * 关联账号：查询、解除、新增三方绑定
 */
class UserInfoBinderPresenter(val iView: UserInfoBinderContract.IView) : UserInfoBinderContract.IPresenter {
    private val subscriptions = CompositeSubscription()

    override fun thirdBinder(header: String) {
        subscriptions.add(UserService.getUserApi().thirdBinder(header)
                .map { UserService.toModel(it) }
                .subscribe({ iView.viewGetThirdBinderSuccess(it) }, errorAction()))
    }

    /**
     * @param loginType 解绑类型：1 QQ，2 微信，4 微博
     */
    override fun delThirdBinder(header: String, loginType: String) {
        val query = HashMap<String, String>()
        query["type"] = loginType
        // The emitted value is ignored and success is reported on completion. The unbind code is
        // first converted to its bind code, so the view refreshes using one set of codes.
        subscriptions.add(UserService.getUserApi().delThirdBinder(header, query)
                .subscribe({ }, errorAction(), { iView.viewGetThirdBinderSuccess(false, bindTypeOf(loginType)) }))
    }

    /**
     * @param loginName 三方openId
     * @param loginType 绑定类型：2 QQ，3 微信，5 微博
     */
    override fun addThirdBinder(header: String, loginName: String, loginType: String) {
        val body = HashMap<String, String>()
        body["loginName"] = loginName
        body["type"] = loginType
        subscriptions.add(UserService.getUserApi().addThirdBinder(header, body)
                .subscribe({ }, errorAction(), { iView.viewGetThirdBinderSuccess(true, loginType) }))
    }

    /** 解绑类型转成绑定类型（界面按绑定类型刷新） */
    private fun bindTypeOf(loginType: String): String {
        // Example: unbind "4" becomes bind "5", and "1" becomes "2". Any code other than 1, 2 or 4
        // passes through unchanged.
        return when (loginType) {
            "1" -> "2"
            "2" -> "3"
            "4" -> "5"
            else -> loginType
        }
    }

    private fun errorAction(): UserErrorAction {
        return object : UserErrorAction() {
            override fun errorMsg(exception: UserResponseException?) {
                // A null exception or null message gives the view an empty string instead of null.
                iView.viewGetThirdBinderError(exception?.message ?: "")
            }
        }
    }

    override fun onUnSubscribe() {
        subscriptions.unsubscribe()
    }
}
