/*
 * Declares the view callbacks and presenter requests for image captchas, SMS captchas and
 * phone-number validation.
 */
package com.ralvonia.bj.user.ui.contract

import com.ralvonia.bj.user.model.UserImageCaptcha
import com.ralvonia.bj.user.ui.iview.UserIBaseView
import com.ralvonia.bj.user.ui.presenter.UserIBasePresenter

interface UserCaptchaViewContract {
    interface IView : UserIBaseView {
        fun viewImageCaptchaSuccess(imageCaptcha: UserImageCaptcha?)
        fun viewSmsCaptchasSuccess(smsCaptcha: String?)
        fun viewPhoneNumRegistedSuccess()
        /**
         * isBind is nullable, so implementations must handle a missing flag.
         */
        fun viewSameThirdBinderFailure(isBind: Boolean?,loginType:String)
    }

    interface IPresenter : UserIBasePresenter {
        fun getImageCaptchas()
        fun getSmsCaptchas(phoneNum: String, inputCode: String? = null, userImageCaptcha: UserImageCaptcha?)
        /**
         * inputCode and userImageCaptcha may be omitted and default to null, while
         * isFromRegistePage, phoneNum and loginType must always be given.
         */
        fun validate(isFromRegistePage: Boolean, phoneNum: String, inputCode: String? = null, userImageCaptcha: UserImageCaptcha? = null,loginType:String)
    }
}
