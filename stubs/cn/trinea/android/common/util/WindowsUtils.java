/*
 * Stand-in for trinea-android-common (cn.trinea.android.common.util.WindowsUtils), which no
 * registry serves. Written from the app's calls only.
 */
package cn.trinea.android.common.util;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

public class WindowsUtils {

    private WindowsUtils() {
    }

    /** Whether the user lets this app show notifications. */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
