/*
 * Stand-in for trinea-android-common (cn.trinea.android.common.util.ListUtils), which no
 * registry serves. Written from the app's calls only.
 */
package cn.trinea.android.common.util;

import java.util.List;

public class ListUtils {

    private ListUtils() {
    }

    /** True for null or an empty list. */
    public static <V> boolean isEmpty(List<V> sourceList) {
        return sourceList == null || sourceList.size() == 0;
    }
}
