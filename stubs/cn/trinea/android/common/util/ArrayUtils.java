/*
 * Stand-in for trinea-android-common (cn.trinea.android.common.util.ArrayUtils), which no
 * registry serves. Written from the app's calls only.
 */
package cn.trinea.android.common.util;

public class ArrayUtils {

    private ArrayUtils() {
    }

    /** True for null or a zero-length array. */
    public static <V> boolean isEmpty(V[] sourceArray) {
        return sourceArray == null || sourceArray.length == 0;
    }
}
