/*
 * Accepts a leading 1 followed by exactly ten digits; null fails.
 */
package com.ralvonia.bj.user.utils

/**
 * 输入校验
 */
object UserVertifyUtils {

    /**
     * 手机号：1开头的11位数字
     */
    fun isMobileNO(phone: String?): Boolean {
        return phone != null && Regex("^1\\d{10}$").matches(phone)
    }
}
