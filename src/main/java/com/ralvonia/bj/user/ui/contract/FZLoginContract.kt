/*
 * Pairs the view callbacks and presenter actions for password and SMS account login.
 */
package com.ralvonia.bj.user.ui.contract

import com.ralvonia.bj.user.model.UserLoginTokenAndNameAndVo
import com.ralvonia.bj.user.ui.iview.UserIBaseView
import com.ralvonia.bj.user.ui.presenter.UserIBasePresenter

/**
 *
 * 账号登录
 */
interface FZLoginContract {
    interface IView : UserIBaseView {
        /**
         * phoneLogin is true when the result came from SMS code login and false for password
         * login.
         */
        fun viewAccoutLoginSuccess(userInfo: UserLoginTokenAndNameAndVo,phoneLogin:Boolean)
        fun viewNeedResetPwdFailure(userName: String)
    }

    interface IPresenter : UserIBasePresenter {
        fun accountLogin(userName: String, pwd: String)
        fun accountSmsLogin(phoneNum: String, smsCode: String)
    }
}
