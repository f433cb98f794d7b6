/*
 * Produces today's date, in the device's default time zone, as the key for daily step records.
 */
package com.ralvonia.stepCounter.counter.sensor.utilities;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 计步用到的计算
 */
public class CalculateUtil {

    /** 当天的日期，如 2016-03-08，按字符串比较即按日期先后 */
    public static String GetNowTime() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
