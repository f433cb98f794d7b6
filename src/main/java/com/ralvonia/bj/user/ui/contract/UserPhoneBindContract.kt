/*
 * bind links a phone number, checked by an SMS code, to the third-party login named by loginType
 * and by openId/unionId, either of which may be null. On success the view gets a
 * UserLoginTokenAndNameAndVo.
 */
package com.ralvonia.bj.user.ui.contract

import com.ralvonia.bj.user.model.UserLoginTokenAndNameAndVo
import com.ralvonia.bj.user.ui.iview.UserIBaseView
import com.ralvonia.bj.user.ui.presenter.UserIBasePresenter

/**
 * 三方登录后绑定手机号
 */
interface UserPhoneBindContract {
    interface IView : UserIBaseView {
        fun viewBindMainAccountSuccess(it: UserLoginTokenAndNameAndVo)
    }

    interface IPresenter : UserIBasePresenter {
        /**
         * @param isBound 手机号已关联同类三方账号时，用户选择了改绑
         */
        fun bind(phoneNum: String, smsCode: String, isBound: Boolean, loginType: String, openId: String?, unionId: String?)
    }
}
