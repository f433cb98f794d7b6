/*
 * Writes to android.util.Log at info, warn, debug or error priority. Every public method passes
 * its arguments to log, which joins them with single spaces and expands each Throwable into its
 * full stack trace. The untagged methods use the "ALog" tag, and so does any tag passed as null.
 */
package org.norletia.common.util.util;

import android.util.Log;

/**
 * 日志：带tag的方法以第一个参数为tag，其余参数以" "连接为内容
 */
public class ALog {
    private static final String DEFAULT_TAG = "ALog";

    public static void i(Object... contents) {
        log(Log.INFO, DEFAULT_TAG, contents);
    }

    public static void w(Object... contents) {
        log(Log.WARN, DEFAULT_TAG, contents);
    }

    public static void dTag(String tag, Object... contents) {
        log(Log.DEBUG, tag, contents);
    }

    public static void iTag(String tag, Object... contents) {
        log(Log.INFO, tag, contents);
    }

    public static void wTag(String tag, Object... contents) {
        log(Log.WARN, tag, contents);
    }

    public static void eTag(String tag, Object... contents) {
        log(Log.ERROR, tag, contents);
    }

    /**
     * A null array gives an empty message, and a null element prints as "null" through
     * String.valueOf, so ("a", null, ex) becomes "a null " followed by ex's stack trace.
     */
    private static void log(int priority, String tag, Object[] contents) {
        StringBuilder sb = new StringBuilder();
        if (contents != null) {
            for (int i = 0; i < contents.length; i++) {
                if (i > 0) {
                    sb.append(' ');
                }
                Object content = contents[i];
                sb.append(content instanceof Throwable ? Log.getStackTraceString((Throwable) content) : String.valueOf(content));
            }
        }
        Log.println(priority, tag == null ? DEFAULT_TAG : tag, sb.toString());
    }
}
