/*
 * Stand-in for the Bugtags bug-report SDK (com.bugtags.library.Bugtags), which no registry serves.
 * A plain stand-in: nothing is tracked or reported.
 */
package com.bugtags.library;

import android.app.Activity;

public class Bugtags {

    private Bugtags() {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
