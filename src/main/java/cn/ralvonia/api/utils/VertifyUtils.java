/*
 * Null or empty input is rejected before the regex runs, and matches requires the whole string to
 * fit the pattern.
 */
package cn.ralvonia.api.utils;

import android.text.TextUtils;

/**
 * 格式校验
 */
public class VertifyUtils {

    /**
     * 1开头、第二位为3-9的11位手机号
     */
    public static boolean isMobileNO(String mobile) {
        return !TextUtils.isEmpty(mobile) && mobile.matches("^1[3-9]\\d{9}$");
    }
}
