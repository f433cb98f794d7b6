/*
 * Runs password and SMS account login for a login view through RxJava, showing loading while a
 * request runs. Both paths share one success action and one error action. The success action hands
 * the login result and a phone-login flag to the view. The error action routes one server code to
 * password reset and toasts other messages. Subscriptions collect in one CompositeSubscription
 * that onUnSubscribe releases.
 */
package com.ralvonia.bj.user.ui.presenter

import cn.ralvonia.api.utils.LogUtils
import com.ralvonia.bj.user.model.UserLoginToken
import com.ralvonia.bj.user.model.UserLoginTokenAndNameAndVo
import com.ralvonia.bj.user.net.UserErrorAction
import com.ralvonia.bj.user.net.UserResponseException
import com.ralvonia.bj.user.ui.contract.FZLoginContract
import com.ralvonia.bj.user.utils.SmsCaptchaUtils
import com.ralvonia.bj.user.utils.UserLoginInfoUtils
import com.ralvonia.bj.user.utils.UserObservableUtils
import rx.Observable
import rx.functions.Action1
import rx.functions.Func1
import rx.subscriptions.CompositeSubscription

/**
 * 账号登录
 */
class FZLoginPresenter(val iView: FZLoginContract.IView) : FZLoginContract.IPresenter {
    /**
     * After onUnSubscribe, a CompositeSubscription stays unsubscribed and unsubscribes anything
     * added later, so this presenter cannot start new logins once released.
     */
    private val subscriptions = CompositeSubscription()
    private val smsCaptchaUtils = SmsCaptchaUtils()
    /**
     * @param userName login name
     * @param pwd  password
     */
    override fun accountLogin(userName: String, pwd: String) {
        iView.showLoading(null)
        val subscription = UserObservableUtils.accountLoginAndGetUserInfo(userName, pwd, true)
                .subscribe(buildLoginSuccessAction(false), buildErrorAction(userName))
        subscriptions.add(subscription)
    }

    override fun accountSmsLogin(phoneNum: String, smsCode: String) {
        iView.showLoading(null)
        val loginMap = HashMap<String, String>()
        loginMap["phoneNum"] = phoneNum
        loginMap["smsCode"] = smsCode
        // The emitted 2 is ignored; it only gives flatMap a trigger, so the SMS login request
        // starts when the chain is subscribed.
        val subscription = Observable.just(2)
                .flatMap { UserObservableUtils.getAccountSmsLogin(phoneNum, smsCode) }
                .flatMap(object : Func1<UserLoginToken, Observable<UserLoginTokenAndNameAndVo>> {
                    override fun call(token: UserLoginToken): Observable<UserLoginTokenAndNameAndVo> {
                        return UserLoginInfoUtils.getUserLoginTokenAndNameAndVo(token, true)
                    }
                })
                .subscribe(buildLoginSuccessAction(true), buildErrorAction(phoneNum))
        subscriptions.add(subscription)
    }

    private fun buildLoginSuccessAction(isPhoneLogin:Boolean): Action1<UserLoginTokenAndNameAndVo> {
        return object : Action1<UserLoginTokenAndNameAndVo> {
            override fun call(vo: UserLoginTokenAndNameAndVo) {
                LogUtils.i(vo)
                iView.dismissLoading()
                iView.viewAccoutLoginSuccess(vo,isPhoneLogin)
            }
        }
    }


    private fun buildErrorAction(userName: String): UserErrorAction {
        return object : UserErrorAction() {
            override fun errorMsg(exception: UserResponseException?) {
                iView.dismissLoading()
                LogUtils.i(exception?.message)
                // A null exception or an empty code skips the checks and goes straight to the
                // toast.
                if(!exception?.code.isNullOrEmpty())
                    // Only MEM0010001 changes the outcome: it passes the name or phone number that
                    // was tried to viewNeedResetPwdFailure and returns before the toast, while
                    // 1001000003 and any other code fall through to it.
                    when(exception?.code){
                        "MEM0010001"->{
                            iView.viewNeedResetPwdFailure(userName = userName)
                            return
                        }
                        "1001000003"->{
                            // no special handling; the message is shown below
                        }
                    }
                iView.showToast(exception?.message)
            }
        }
    }

    override fun onUnSubscribe() {
        subscriptions.unsubscribe()
    }
}
