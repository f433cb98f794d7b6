/*
 * Both methods pass the millisecond time straight to com.app.util.TimeUtil and return its string
 * unchanged.
 */
package com.ralvonia.medicalinterrogation.utils;

/**
 * 问诊模块的时间格式，与应用的 com.app.util.TimeUtil 相同
 */
public class TimeUtil {

    /**
     * 如"2018-05-01 12:30:45"
     */
    public static String getDateTimeFromMillisecond(long time) {
        return com.app.util.TimeUtil.getDateTimeFromMillisecond(time);
    }

    /**
     * 如"2018.05.01"
     */
    public static String getDateTimeFromDayWithDot(long time) {
        return com.app.util.TimeUtil.getDateTimeFromDayWithDot(time);
    }
}
