/*
 * Stand-in for Baidu's logging class (com.baidu.android.common.logging.Log), shipped with the
 * Baidu voice SDK, which no registry serves. Passes messages on to android.util.Log.
 */
package com.baidu.android.common.logging;

public class Log {

    private Log() {
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
