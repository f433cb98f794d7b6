/*
 * Signs in through QQ, WeChat or Weibo using the share SDK. Each entry point asks the SDK for
 * platform info, and the returned openId is looked up on the server. An openId with no account
 * sends the view to phone binding. A known openId is exchanged for a token, then for account and
 * profile data. Loading starts when authorization starts and stays up across these requests until
 * success, the bind prompt, a cancel or an error dismisses it. The host Activity forwards its
 * results through onActivityResult so the SDK can complete authorization.
 */
package com.ralvonia.bj.user.ui.presenter

import android.app.Activity
import android.content.Intent
import com.ralvonia.bj.user.net.UserErrorAction
import com.ralvonia.bj.user.net.UserResponseException
import com.ralvonia.bj.user.net.UserService
import com.ralvonia.bj.user.ui.contract.ZFThirdLoginContract
import com.ralvonia.bj.user.utils.UserLoginInfoUtils
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import rx.subscriptions.CompositeSubscription

/**
 * 三方登录：取得三方openId后，已注册的账号换取令牌登录，未注册的去绑定手机号
 */
class UserThirdLoginPresenter(val activity: Activity, val iView: ZFThirdLoginContract.IView) : ZFThirdLoginContract.IPresenter {
    private val subscriptions = CompositeSubscription()

    override fun WEIXINLogin() {
        // The type string, not the SDK enum, is what the server requests and the view callbacks
        // receive.
        login(SHARE_MEDIA.WEIXIN, "weixin")
    }

    override fun QQLogin() {
        login(SHARE_MEDIA.QQ, "qq")
    }

    override fun SINALogin() {
        login(SHARE_MEDIA.SINA, "weibo")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data)
    }

    private fun login(platform: SHARE_MEDIA, type: String) {
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, object : UMAuthListener {
            override fun onStart(platform: SHARE_MEDIA) {
                iView.showLoading("正在授权")
            }

            override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>) {
                // When "openid" is absent, the "uid" entry is used. If that is absent too, or the
                // chosen value is empty, authorization counts as failed.
                val openId = data["openid"] ?: data["uid"]
                if (openId.isNullOrEmpty()) {
                    iView.dismissLoading()
                    iView.showToast("授权失败")
                    return
                }
                loginByOpenId(type, openId)
            }

            override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
                iView.dismissLoading()
                iView.showToast("授权失败")
            }

            override fun onCancel(platform: SHARE_MEDIA, action: Int) {
                iView.dismissLoading()
                iView.showToast("授权已取消")
            }
        })
    }

    private fun loginByOpenId(type: String, openId: String) {
        subscriptions.add(UserService.getUserApi().thirdAccountAccountId(type, PLATFORM, openId)
                .map { UserService.toModel(it) }
                .subscribe({ accountId ->
                    if (accountId.accountId.isNullOrEmpty()) {
                        // An empty accountId means no account owns this openId yet, so the view
                        // receives the type and openId to bind a phone number.
                        iView.dismissLoading()
                        iView.viewNeedBindPhoneNumberSuccess(type, openId)
                    } else {
                        oauthToken(type, openId)
                    }
                }, errorAction()))
    }

    private fun oauthToken(type: String, openId: String) {
        val params = HashMap<String, String>()
        // The token grant uses type third_party with the platform type and openId instead of a
        // password.
        params["grant_type"] = "third_party"
        params["type"] = type
        params["openId"] = openId
        // The token then loads the account, the patient-ask flag and the profile before success is
        // reported.
        subscriptions.add(UserService.getUserThirdLoginApi().oauthToken("", "", params)
                .flatMap { UserLoginInfoUtils.getUserLoginTokenAndNameAndVo(it, true) }
                .subscribe({
                    iView.dismissLoading()
                    iView.viewThirdLoginSuccess(it, type)
                }, errorAction()))
    }

    private fun errorAction(): UserErrorAction {
        return object : UserErrorAction() {
            override fun errorMsg(exception: UserResponseException?) {
                iView.dismissLoading()
                iView.showToast(exception?.message)
            }
        }
    }

    override fun onUnSubscribe() {
        subscriptions.unsubscribe()
    }

    companion object {
        private const val PLATFORM = "android"
    }
}
