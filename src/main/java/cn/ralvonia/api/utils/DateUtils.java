/*
 * Formats millisecond timestamps as date strings, using yyyy-MM-dd by default. The String
 * overloads first parse the text as a long and return the input unchanged when it is not a number.
 */
package cn.ralvonia.api.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化工具类，时间为毫秒时间戳
 */
public class DateUtils {
    public static final String YYYY_MM_DD = "yyyy-MM-dd";
    public static final String YMDHMS = "yyyy-MM-dd HH:mm:ss";

    public static String formatDate(long time) {
        return formatDate(time, YYYY_MM_DD);
    }

    public static String formatDate(long time, String pattern) {
        // A new SimpleDateFormat is made on each call, so no formatter instance is shared between
        // threads. The default time zone and locale apply.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    public static String formatDate(String time) {
        return formatDate(time, YYYY_MM_DD);
    }

    /**
     * 字符串形式的时间戳按pattern格式化；不是数字时原样返回（null返回空串）
     */
    public static String formatDate(String time, String pattern) {
        if (time == null) {
            return "";
        }
        try {
            return formatDate(Long.parseLong(time.trim()), pattern);
        } catch (NumberFormatException e) {
            return time;
        }
    }
}
