/*
 * resetPwd takes the phone, the new password, an SMS code and a mode flag. The view then gets
 * either a failure message or the UserLoginTokenAndNameAndVo from the login that follows.
 */
package com.ralvonia.bj.user.ui.contract

import com.ralvonia.bj.user.model.UserLoginTokenAndNameAndVo
import com.ralvonia.bj.user.ui.iview.UserIBaseView
import com.ralvonia.bj.user.ui.presenter.UserIBasePresenter

/**
 * 重置/修改密码，成功后用新密码登录
 */
interface UserInfoResetPwdContract {
    interface IView : UserIBaseView {
        fun viewResetPwdFailure(errorMsg: String?)
        fun viewAccoutLoginSuccess(it: UserLoginTokenAndNameAndVo)
    }

    interface IPresenter : UserIBasePresenter {
        /**
         * @param type 0：忘记密码重置；1：修改密码（含系统升级后须改密码）
         */
        fun resetPwd(phoneNum: String, pwd: String, smsCode: String, type: Int)
    }
}
