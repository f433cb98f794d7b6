/*
 * UserForgetPwdPresenter implements verifySmsCaptcha: it calls viewVerifySmsCaptchaSuccess on
 * success and otherwise shows the error message through showToast.
 */
package com.ralvonia.bj.user.ui.contract

import com.ralvonia.bj.user.ui.iview.UserIBaseView
import com.ralvonia.bj.user.ui.presenter.UserIBasePresenter

/**
 * 忘记密码：校验短信验证码
 */
interface UserForgetPwdContract {
    interface IView : UserIBaseView {
        fun viewVerifySmsCaptchaSuccess()
    }

    interface IPresenter : UserIBasePresenter {
        fun verifySmsCaptcha(phoneNum: String, smsCode: String)
    }
}
