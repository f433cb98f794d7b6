/*
 * Sends and verifies SMS codes. Sending first fetches a ticket for the phone number. If the server
 * asks for an image captcha and none was given, the chain fails without sending; otherwise the SMS
 * request carries the ticket and any captcha supplied.
 */
package com.ralvonia.bj.user.utils

import com.ralvonia.bj.user.model.UserImageCaptcha
import com.ralvonia.bj.user.net.UserResponseException
import com.ralvonia.bj.user.net.UserService
import rx.Observable

/**
 * 短信验证码：先取ticket，需要图形验证码时带上图形验证码，再发送短信
 */
class SmsCaptchaUtils {

    /**
     * @return 发送结果；服务端要求图形验证码而未填写时以code "NEED_IMAGE_CAPTCHA"失败
     */
    fun sendSmsCaptcha(phoneNum: String, inputCode: String?, imageCaptcha: UserImageCaptcha?): Observable<String> {
        val ticketParams = HashMap<Any, Any>()
        ticketParams["phoneNum"] = phoneNum
        return UserService.getUserApi().smsTickets(ticketParams)
                .map { UserService.toModel(it) }
                .flatMap { tickets ->
                    if (tickets.needCaptcha == 1 && (inputCode.isNullOrEmpty() || imageCaptcha?.id.isNullOrEmpty())) {
                        // Example: needCaptcha 1 with no input code fails with code
                        // NEED_IMAGE_CAPTCHA, so the error carries that code for callers to test.
                        Observable.error<String>(UserResponseException(NEED_IMAGE_CAPTCHA, "请输入图形验证码"))
                    } else {
                        val params = HashMap<Any, Any>()
                        params["phoneNum"] = phoneNum
                        params["ticket"] = tickets.ticket ?: ""
                        // The captcha fields are added whenever both parts are present, even if
                        // the server did not require them.
                        if (!inputCode.isNullOrEmpty() && imageCaptcha?.id != null) {
                            params["captchaId"] = imageCaptcha.id!!
                            params["captchaCode"] = inputCode!!
                        }
                        UserService.getUserApi().smsCaptchas(params)
                    }
                }
    }

    /**
     * 校验短信验证码
     */
    fun verifySmsCaptcha(phoneNum: String, smsCode: String): Observable<String> {
        val params = HashMap<Any, Any>()
        params["phoneNum"] = phoneNum
        params["smsCode"] = smsCode
        return UserService.getUserApi().verifySmsCaptcha(params)
    }

    companion object {
        const val NEED_IMAGE_CAPTCHA = "NEED_IMAGE_CAPTCHA"
    }
}
