/*
 * Stand-in for trinea-android-common (cn.trinea.android.common.util.TimeUtils), which no
 * registry serves. Written from the app's calls only.
 */
package cn.trinea.android.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /** Messages further apart than this get their own time line in a chat. */
    private static final long SHOW_TIME_INTERVAL = 5 * 60 * 1000L;

    private TimeUtils() {
    }

    /** Milliseconds as "yyyy-MM-dd HH:mm:ss" in the device's time zone. */
    public static String getTime(long timeInMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(timeInMillis));
    }

    /** Whether a message at this time should show its time after the previous one: more than five minutes apart. */
    public static boolean isShowTime(long timeInMillis, long previousTimeInMillis) {
        return Math.abs(timeInMillis - previousTimeInMillis) > SHOW_TIME_INTERVAL;
    }
}
