/*
 * verifySms checks an SMS code for a phone number. The view has separate callbacks for the SMS
 * check and for the phone validation result, and the failure variant takes a non-null String.
 */
package com.ralvonia.bj.user.ui.contract

import com.ralvonia.bj.user.ui.iview.UserIBaseView
import com.ralvonia.bj.user.ui.presenter.UserIBasePresenter

/**
 * 验证当前手机号
 */
interface UserInfoValidatePhoneContract {
    interface IView : UserIBaseView {
        fun viewVerifySmsSuccess()
        fun viewValidatePhoneSuccess(it: Boolean)
        /**
         * 空字符串表示没有服务端提示
         */
        fun viewValidatePhoneFailure(it: String)
    }

    interface IPresenter : UserIBasePresenter {
        fun verifySms(phoneNum: String, smsCode: String)
    }
}
