/*
 * Stand-in for trinea-android-common (cn.trinea.android.common.util.StringUtils), which no
 * registry serves. Written from the app's calls only.
 */
package cn.trinea.android.common.util;

public class StringUtils {

    private StringUtils() {
    }

    /** True for null, "" or only whitespace. */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
}
