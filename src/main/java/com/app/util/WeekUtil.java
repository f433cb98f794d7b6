/*
 * Turns a past timestamp in milliseconds into either a colon-joined count of seconds, minutes,
 * hours and days, smallest unit first, or a short Chinese phrase.
 */
package com.app.util;

/**
 * 计算距今的时间
 */
public class WeekUtil {

    /**
     * 距今的时间，字段从秒到天以":"分隔，只写到最大的非零单位：
     * 45秒为"45"，1分5秒为"5:1"，2天3时4分5秒为"5:4:3:2"
     */
    public static String calculateTimeFroNow(long time) {
        // A time in the future gives a negative difference, and the clamp turns it into zero,
        // which prints as "0" here.
        long seconds = Math.max(0, (System.currentTimeMillis() - time) / 1000);
        long days = seconds / 86400;
        long hours = seconds % 86400 / 3600;
        // 86400 is a multiple of 3600, so seconds % 3600 drops the whole days and hours in one
        // step.
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (days > 0) {
            return secs + ":" + minutes + ":" + hours + ":" + days;
        }
        if (hours > 0) {
            return secs + ":" + minutes + ":" + hours;
        }
        if (minutes > 0) {
            return secs + ":" + minutes;
        }
        return String.valueOf(secs);
    }

    /**
     * 距今的简短描述：刚刚、N分钟前、N小时前、N天前
     */
    public static String calculateTimeFroNowSimple(long time) {
        long seconds = Math.max(0, (System.currentTimeMillis() - time) / 1000);
        if (seconds < 60) {
            return "刚刚";
        }
        if (seconds < 3600) {
            // Integer division rounds down: 3599 seconds gives "59分钟前", and 3600 seconds moves to
            // "1小时前".
            return seconds / 60 + "分钟前";
        }
        if (seconds < 86400) {
            return seconds / 3600 + "小时前";
        }
        return seconds / 86400 + "天前";
    }
}
