/*
 * Tracks an AppLogin analytics event with one property, whose name comes from a string resource
 * and whose value is the given string.
 */
package com.ralvonia.bj.user.utils

import android.content.Context
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject

/**
 * 登录埋点
 */
object UserSensorsDataUtils {

    private const val EVENT_APP_LOGIN = "AppLogin"

    /**
     * @param keyRes 属性名的字符串资源
     */
    fun appLoginSensors(context: Context, keyRes: Int, value: String) {
        val properties = JSONObject()
        properties.put(context.getString(keyRes), value)
        SensorsDataAPI.sharedInstance().track(EVENT_APP_LOGIN, properties)
    }
}
