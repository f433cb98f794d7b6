/*
 * UserInfoBindPhonePresenter implements bindPhone: it calls viewBindPhoneSuccess when the request
 * succeeds and otherwise toasts the error message.
 */
package com.ralvonia.bj.user.ui.contract

import com.ralvonia.bj.user.ui.iview.UserIBaseView
import com.ralvonia.bj.user.ui.presenter.UserIBasePresenter

/**
 * 更换绑定手机号
 */
interface UserInfoBindPhoneContract {
    interface IView : UserIBaseView {
        fun viewBindPhoneSuccess()
    }

    interface IPresenter : UserIBasePresenter {
        fun bindPhone(phoneNum: String, smsCode: String)
    }
}
