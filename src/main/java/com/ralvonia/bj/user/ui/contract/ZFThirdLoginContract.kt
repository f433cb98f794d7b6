/*
 * Declares third-party login between a screen and its presenter: the presenter exposes one entry
 * per provider and reports either a finished login or a provider account that still needs a phone
 * number bound.
 */
package com.ralvonia.bj.user.ui.contract

import android.content.Intent
import com.ralvonia.bj.user.model.UserLoginTokenAndNameAndVo
import com.ralvonia.bj.user.ui.iview.UserIBaseView
import com.ralvonia.bj.user.ui.presenter.UserIBasePresenter

/**
 * 三方登录接口
 */
interface ZFThirdLoginContract {
    interface IView : UserIBaseView {
        fun viewNeedBindPhoneNumberSuccess(type: String, openId: String)
        fun viewThirdLoginSuccess(loginInfo: UserLoginTokenAndNameAndVo, type: String?)
    }

    interface IPresenter : UserIBasePresenter {
        fun WEIXINLogin()
        /**
         * Mirrors Activity.onActivityResult, so the host screen is expected to forward its results
         * here.
         */
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
        fun QQLogin()
        fun SINALogin()
    }
}
