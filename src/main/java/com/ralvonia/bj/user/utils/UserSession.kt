/*
 * A process-wide singleton that stores the last login type and phone number in its own preferences
 * file. Both properties go through prefs(), which returns null when no context is set: reads then
 * yield null and writes are dropped. Writes use apply, so they reach disk in the background, and
 * writing null removes the key.
 */
package com.ralvonia.bj.user.utils

import android.content.Context
import android.content.SharedPreferences
import com.ralvonia.core.context.ContextManager

/**
 * 上次登录的方式（code/password/qq/weixin/weibo）和手机号，保存在本地
 */
class UserSession private constructor() {

    var loginType: String?
        get() = prefs()?.getString(KEY_LOGIN_TYPE, null)
        set(value) {
            prefs()?.edit()?.putString(KEY_LOGIN_TYPE, value)?.apply()
        }

    var loginPhone: String?
        get() = prefs()?.getString(KEY_LOGIN_PHONE, null)
        set(value) {
            prefs()?.edit()?.putString(KEY_LOGIN_PHONE, value)?.apply()
        }

    private fun prefs(): SharedPreferences? {
        return ContextManager.getContext()?.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    companion object {
        private const val PREFS_NAME = "user_session"
        private const val KEY_LOGIN_TYPE = "loginType"
        private const val KEY_LOGIN_PHONE = "loginPhone"
        private val session = UserSession()

        @JvmStatic
        fun getSession(): UserSession = session
    }
}
