/*
 * Drives the captcha view: it fetches image captchas, requests SMS codes through SmsCaptchaUtils
 * and, before sending a code, checks whether the phone number is registered. All requests share
 * one CompositeSubscription that onUnSubscribe cancels. Results go to the view, and each failure
 * ends in a toast of the exception's message; SMS failures with an image-captcha code also trigger
 * a fresh image fetch.
 */
package com.ralvonia.bj.user.ui.presenter

import com.ralvonia.bj.user.model.UserImageCaptcha
import com.ralvonia.bj.user.net.UserErrorAction
import com.ralvonia.bj.user.net.UserResponseException
import com.ralvonia.bj.user.net.UserService
import com.ralvonia.bj.user.ui.contract.UserCaptchaViewContract
import com.ralvonia.bj.user.utils.SmsCaptchaUtils
import rx.subscriptions.CompositeSubscription

/**
 * 图形验证码、短信验证码、手机号校验
 */
class UserCaptchaViewPresenter(val iView: UserCaptchaViewContract.IView) : UserCaptchaViewContract.IPresenter {
    private val subscriptions = CompositeSubscription()
    /**
     * One helper per presenter, reused for every SMS request.
     */
    private val smsCaptchaUtils = SmsCaptchaUtils()

    /**
     * Shows no loading dialog; either the captcha picture arrives or an error toast shows.
     */
    override fun getImageCaptchas() {
        subscriptions.add(UserService.getUserApi().imageCaptchas()
                .map { UserService.toModel(it) }
                .subscribe({ iView.viewImageCaptchaSuccess(it) }, object : UserErrorAction() {
                    override fun errorMsg(exception: UserResponseException?) {
                        iView.showToast(exception?.message)
                    }
                }))
    }

    override fun getSmsCaptchas(phoneNum: String, inputCode: String?, userImageCaptcha: UserImageCaptcha?) {
        iView.showLoading(null)
        subscriptions.add(smsCaptchaUtils.sendSmsCaptcha(phoneNum, inputCode, userImageCaptcha)
                .subscribe({
                    iView.dismissLoading()
                    iView.viewSmsCaptchasSuccess(it)
                }, object : UserErrorAction() {
                    override fun errorMsg(exception: UserResponseException?) {
                        // Loading is closed first on every failure; only the two captcha codes
                        // below also fetch a new picture.
                        iView.dismissLoading()
                        iView.showToast(exception?.message)
                        // 服务端要求图形验证码（或图形验证码错误）时换一张
                        if (exception?.code == SmsCaptchaUtils.NEED_IMAGE_CAPTCHA || exception?.code == CODE_IMAGE_CAPTCHA_ERROR) {
                            getImageCaptchas()
                        }
                    }
                }))
    }

    /**
     * An SMS code is sent only when the number is unregistered; loginType matters only on the
     * third-party branch.
     */
    override fun validate(isFromRegistePage: Boolean, phoneNum: String, inputCode: String?, userImageCaptcha: UserImageCaptcha?, loginType: String) {
        iView.showLoading(null)
        val params = HashMap<String, String>()
        params["phoneNum"] = phoneNum
        subscriptions.add(UserService.getUserApi().validate(params)
                .map { UserService.toModel(it) }
                .subscribe({ validate ->
                    iView.dismissLoading()
                    // Example: isExist false sends the SMS; isExist true with isFromRegistePage
                    // gives the registered callback; any other true case calls sameThirdBinder
                    // with loginType.
                    when {
                        // getSmsCaptchas shows the loading dialog again right after it was
                        // dismissed above.
                        !validate.isExist -> getSmsCaptchas(phoneNum, inputCode, userImageCaptcha)
                        // 注册/换绑：手机号已注册
                        isFromRegistePage -> iView.viewPhoneNumRegistedSuccess()
                        // 三方登录绑定：已注册的手机号是否已关联同类三方账号
                        else -> sameThirdBinder(phoneNum, loginType)
                    }
                }, object : UserErrorAction() {
                    override fun errorMsg(exception: UserResponseException?) {
                        iView.dismissLoading()
                        iView.showToast(exception?.message)
                    }
                }))
    }

    /**
     * Shows no loading dialog; the view gets isBind, true or false, together with loginType.
     */
    private fun sameThirdBinder(phoneNum: String, loginType: String) {
        val params = HashMap<String, String>()
        params["phoneNum"] = phoneNum
        params["type"] = loginType
        subscriptions.add(UserService.getUserApi().sameThirdBinder(params)
                .map { UserService.toModel(it) }
                .subscribe({ iView.viewSameThirdBinderFailure(it.isBind, loginType) }, object : UserErrorAction() {
                    override fun errorMsg(exception: UserResponseException?) {
                        iView.showToast(exception?.message)
                    }
                }))
    }

    override fun onUnSubscribe() {
        subscriptions.unsubscribe()
    }

    companion object {
        /**
         * Server error code compared with UserResponseException.code, alongside
         * SmsCaptchaUtils.NEED_IMAGE_CAPTCHA.
         */
        const val CODE_IMAGE_CAPTCHA_ERROR = "CAP0010002"
    }
}
