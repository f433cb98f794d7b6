/*
 * Writes to logcat at info, debug or error level, and every call goes through log, which drops
 * everything while isDebug is false. A Throwable is printed as its stack trace and any other
 * message via String.valueOf, so null shows as "null".
 */
package cn.ralvonia.api.utils;

import android.util.Log;

/**
 * 日志工具类。Class重载以类名为tag，String重载以该字符串为tag，Type重载以类型名为tag并把多个参数用" | "连接。
 */
public class LogUtils {
    private static final String TAG = "LogUtils";
    /**
     * This flag is public and mutable: setting it to false silences every overload at once.
     */
    public static boolean isDebug = true;

    /**
     * 日志类型
     */
    public enum Type {
        CUSTOMER_ACTION, IM_MESSAGE, NETWORK_LOG
    }

    public static void i(Object msg) {
        log(Log.INFO, TAG, msg);
    }

    public static void i(Class<?> cls, Object msg) {
        log(Log.INFO, cls.getSimpleName(), msg);
    }

    public static void i(String tag, Object msg) {
        log(Log.INFO, tag, msg);
    }

    public static void i(Type type, Object... msgs) {
        log(Log.INFO, type.name(), join(msgs));
    }

    public static void d(Object msg) {
        log(Log.DEBUG, TAG, msg);
    }

    public static void d(Class<?> cls, Object msg) {
        log(Log.DEBUG, cls.getSimpleName(), msg);
    }

    public static void d(Type type, Object... msgs) {
        log(Log.DEBUG, type.name(), join(msgs));
    }

    public static void e(Object msg) {
        log(Log.ERROR, TAG, msg);
    }

    public static void e(Class<?> cls, Object msg) {
        log(Log.ERROR, cls.getSimpleName(), msg);
    }

    public static void e(Type type, Object... msgs) {
        log(Log.ERROR, type.name(), join(msgs));
    }

    /**
     * Several values are joined in order with " | ", so ("a", 1, null) gives "a | 1 | null". A
     * Throwable among several values is printed by its toString, not its trace, and a null array
     * gives an empty string.
     */
    private static Object join(Object[] msgs) {
        // A single Throwable is kept as is, so its stack trace is logged.
        if (msgs != null && msgs.length == 1) {
            return msgs[0];
        }
        StringBuilder sb = new StringBuilder();
        if (msgs != null) {
            for (int i = 0; i < msgs.length; i++) {
                if (i > 0) {
                    sb.append(" | ");
                }
                sb.append(msgs[i]);
            }
        }
        return sb.toString();
    }

    private static void log(int priority, String tag, Object msg) {
        if (!isDebug) {
            return;
        }
        String text;
        if (msg instanceof Throwable) {
            text = Log.getStackTraceString((Throwable) msg);
        } else {
            text = String.valueOf(msg);
        }
        // Log.println takes the priority as a parameter, so one path serves all three levels.
        Log.println(priority, tag, text);
    }
}
