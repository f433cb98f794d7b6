/*
 * Requests runtime permissions and reports the outcome to one listener at a time, keeping it in
 * static fields between the request and its answer. checkPermission answers at once when nothing
 * is missing; otherwise it asks the system for the missing permissions. The page must forward
 * onRequestPermissionsResult. When the user has chosen not to be asked again, the page must also
 * forward onActivityResult for a settings page started with REQUEST_CODE_SETTING, which then
 * rechecks the whole list.
 */
package cn.ralvonia.api.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请。页面需把onRequestPermissionsResult和onActivityResult转给这里。
 */
public class PermissionHelper {
    public static final int REQUEST_CODE_PERMISSION = 0x7A01;
    public static final int REQUEST_CODE_SETTING = 0x7A02;
    /**
     * Only one request can be pending: a new checkPermission call replaces the listener and
     * permission list of an earlier request that is still waiting.
     */
    private static CheckPermissionListener pendingListener;
    private static String[] pendingPermissions;

    public interface CheckPermissionListener {
        /**
         * 权限全部已授予
         */
        void onSuccess();

        /**
         * 有权限被拒绝；refuse为true时用户选择了不再询问
         */
        void onError(boolean refuse);
    }

    public static void checkPermission(Context context, CheckPermissionListener listener, String... permissions) {
        List<String> denied = getDenied(context, permissions);
        if (denied.isEmpty()) {
            if (listener != null) {
                listener.onSuccess();
            }
            return;
        }
        if (!(context instanceof Activity)) {
            // Without an activity nothing can be requested.
            if (listener != null) {
                listener.onError(false);
            }
            return;
        }
        pendingListener = listener;
        pendingPermissions = permissions;
        // Only the missing permissions are requested, but pendingPermissions keeps the full list
        // for the recheck after the settings page.
        ActivityCompat.requestPermissions((Activity) context, denied.toArray(new String[0]), REQUEST_CODE_PERMISSION);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE_PERMISSION || pendingListener == null) {
            return;
        }
        CheckPermissionListener listener = pendingListener;
        // The listener is cleared first, so a repeated or stray result with this code is ignored.
        pendingListener = null;
        // An empty result array counts as not granted; otherwise every entry must be granted.
        boolean granted = grantResults != null && grantResults.length > 0;
        boolean refuse = false;
        if (grantResults != null) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    // A denial with no rationale to show is taken to mean the user chose not to be
                    // asked again.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                        refuse = true;
                    }
                }
            }
        }
        if (granted) {
            listener.onSuccess();
        } else {
            if (refuse) {
                // Kept so the recheck on return from the settings page (REQUEST_CODE_SETTING) can answer it.
                pendingListener = listener;
            }
            listener.onError(refuse);
        }
    }

    /**
     * 从系统设置页返回时重新检查权限
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SETTING || pendingListener == null) {
            return;
        }
        CheckPermissionListener listener = pendingListener;
        pendingListener = null;
        // The result code is not used; the permissions themselves are checked again.
        if (getDenied(activity, pendingPermissions).isEmpty()) {
            listener.onSuccess();
        } else {
            listener.onError(true);
        }
    }

    private static List<String> getDenied(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        if (permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
        }
        return denied;
    }
}
