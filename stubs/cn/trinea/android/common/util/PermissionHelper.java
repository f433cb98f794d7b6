/*
 * Stand-in for trinea-android-common (cn.trinea.android.common.util.PermissionHelper), which no
 * registry serves. Written from the app's calls only.
 */
package cn.trinea.android.common.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permissions: checkPermission answers at once when all are granted, else asks the user;
 * the activity forwards onRequestPermissionsResult here, and the listener gets the answer.
 */
public class PermissionHelper {

    private static final int REQUEST_CODE = 0x7e31;

    public interface CheckPermissionListener {
        /** All permissions are granted. */
        void onSuccess(List<String> permissions);

        /** Some were refused; forever is true when the user also asked not to be asked again. */
        void onError(boolean forever, List<String> permissions);
    }

    private static CheckPermissionListener pendingListener;

    private PermissionHelper() {
    }

    public static void checkPermission(Activity activity, CheckPermissionListener listener, String... permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            listener.onSuccess(Arrays.asList(permissions));
            return;
        }
        pendingListener = listener;
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), REQUEST_CODE);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pendingListener == null) {
            return;
        }
        CheckPermissionListener listener = pendingListener;
        pendingListener = null;
        List<String> denied = new ArrayList<>();
        boolean forever = false;
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    forever = true;
                }
            }
        }
        if (denied.isEmpty()) {
            listener.onSuccess(Arrays.asList(permissions));
        } else {
            listener.onError(forever, denied);
        }
    }

    /**
     * Forwarded activity results. This helper starts no activity of its own (no settings page), so
     * there is nothing to finish here.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
