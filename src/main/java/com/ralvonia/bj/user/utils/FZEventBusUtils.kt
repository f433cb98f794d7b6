/*
 * Wraps the default EventBus. It provides guarded register and unregister calls, posts for login
 * success, login failure and login expiry, and a helper that closes a login-flow screen once login
 * succeeds.
 */
package com.ralvonia.bj.user.utils

import android.app.Activity
import com.ralvonia.bj.user.model.UserExpireEvent
import com.ralvonia.bj.user.model.UserLoginEvent
import com.ralvonia.core.account.entity.UserInfo
import org.greenrobot.eventbus.EventBus

/**
 * 登录相关事件的发送与订阅
 */
object FZEventBusUtils {

    fun register(subscriber: Any) {
        // EventBus throws when the same subscriber registers twice, so a repeated register call is
        // skipped.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber)
        }
    }

    fun unregister(subscriber: Any) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber)
        }
    }

    fun postLoginSuccessEvent(userInfo: UserInfo?) {
        EventBus.getDefault().post(UserLoginEvent(true, userInfo))
    }

    fun postLoginFailureEvent(userInfo: UserInfo?) {
        EventBus.getDefault().post(UserLoginEvent(false, userInfo))
    }

    /**
     * 登录过期
     */
    fun postExpireEvent(expireMsg: String?, expireCode: String?) {
        EventBus.getDefault().post(UserExpireEvent(expireMsg, expireCode))
    }

    /**
     * 登录流程中的页面：登录成功后关闭
     */
    fun dealLoginSuccess(activity: Activity, event: UserLoginEvent) {
        // A screen that is already finishing is not finished again, and a failed login leaves the
        // screen open.
        if (event.isLoginSuccess && !activity.isFinishing) {
            activity.finish()
        }
    }
}
