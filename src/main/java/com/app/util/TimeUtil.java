/*
 * Formats millisecond timestamps with SimpleDateFormat in the default locale and time zone,
 * including a relative style for message lists.
 */
package com.app.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化，时间为毫秒时间戳
 */
public class TimeUtil {

    /**
     * A new formatter is created per call, so no formatter state is shared between threads.
     */
    private static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * 如"2018-05-01 12:30"
     */
    public static String getDateTimeToMin(long time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * 如"2018.05.01"
     */
    public static String getDateTimeFromDayWithDot(long time) {
        return format(time, "yyyy.MM.dd");
    }

    /**
     * 如"2018/05/01"
     */
    public static String getDateTimeFromDayWithSlash(long time) {
        return format(time, "yyyy/MM/dd");
    }

    /**
     * 如"2018-05-01 12:30:45"
     */
    public static String getDateTimeFromMillisecond(long time) {
        return format(time, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 消息列表的时间：今天显示"12:30"，昨天显示"昨天"，今年显示"05-01"，更早显示"2018-05-01"
     */
    public static String getDateForMessage(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        // This runs first so that a message from the last day of the previous year, viewed on the
        // first day of a new year, still reads as yesterday; the same-year check below would miss
        // that case.
        if (yesterday.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            return "昨天";
        }
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            // Within the same year only; a time later this year gives a negative count and falls
            // through to MM-dd.
            int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
            if (days == 0) {
                return format(time, "HH:mm");
            }
            if (days == 1) {
                return "昨天";
            }
            return format(time, "MM-dd");
        }
        return format(time, "yyyy-MM-dd");
    }

    /**
     * 字符串形式的时间戳，无法解析时原样返回
     */
    public static String getDateForMessage(String time) {
        try {
            // Long.parseLong also throws NumberFormatException on null, so null comes back as
            // null.
            return getDateForMessage(Long.parseLong(time));
        } catch (NumberFormatException e) {
            return time;
        }
    }
}
