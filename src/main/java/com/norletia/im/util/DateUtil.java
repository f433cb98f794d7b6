/*
 * Turns a millisecond timestamp into a conversation-list label by comparing calendar days in the
 * default time zone.
 */
package com.norletia.im.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times of the conversation list.
 */
public class DateUtil {

    /**
     * HH:mm for today, 昨天 for yesterday, MM-dd this year, else yyyy-MM-dd; "" for no time.
     */
    public static String getTimeData(long time) {
        if (time <= 0) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        // Yesterday is tested before the year match so it holds across New Year: on Jan 1, a time
        // on Dec 31 gives 昨天, not a full date.
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (yesterday.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            return "昨天";
        }
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            // Same year: a difference of 0 days is today; other values, e.g. Mar 5 minus Mar 3 =
            // 2, fall to MM-dd.
            int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
            if (days == 0) {
                return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(time));
            } else if (days == 1) {
                return "昨天";
            }
            return new SimpleDateFormat("MM-dd", Locale.CHINA).format(new Date(time));
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }
}
