/*
 * Produces the second-based timestamp that mall requests send and sign, and formats millisecond
 * times for display.
 */
package com.jk.mall.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 商城接口的时间戳和时间显示
 */
public class MallDateUtils {

    /**
     * 当前时间的秒数
     */
    public static String getTimeStamp() {
        // Integer division drops the milliseconds, e.g. 12999 ms gives "12".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * 毫秒数转成"yyyy-MM-dd HH:mm:ss"
     */
    public static String getDateTimeFromMillisecond(Long millisecond) {
        // Formats in the device's default time zone; a null argument throws when it is unboxed.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millisecond));
    }
}
