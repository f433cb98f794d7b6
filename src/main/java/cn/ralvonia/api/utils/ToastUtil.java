/*
 * Shows short or long toasts from text or from a string resource. Every call goes through show,
 * which drops a null context or an empty message.
 */
package cn.ralvonia.api.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具类
 */
public class ToastUtil {

    public static void showShort(Context context, CharSequence message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, int resId) {
        // The context is checked here because the resource lookup needs it.
        if (context != null) {
            show(context, context.getString(resId), Toast.LENGTH_SHORT);
        }
    }

    public static void showLong(Context context, CharSequence message) {
        show(context, message, Toast.LENGTH_LONG);
    }

    private static void show(Context context, CharSequence message, int duration) {
        // Nothing is shown without a context or with an empty message.
        if (context == null || message == null || message.length() == 0) {
            return;
        }
        // The application context is used when available, so the toast does not keep the calling
        // activity.
        Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                message, duration).show();
    }
}
