package com.ralvonia.view.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

/**
 * The one "new reply" notice: tells that the doctor (name) answered the consultation. Shown over
 * whatever is on screen when the context is not an activity.
 */
public class CustomDialog {
    private static CustomDialog instance;
    private AlertDialog dialog;

    private CustomDialog() {
    }

    public static synchronized CustomDialog getInstance() {
        if (instance == null) {
            instance = new CustomDialog();
        }
        return instance;
    }

    public void show(String name, Context context) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new AlertDialog.Builder(context)
                .setTitle("消息提示")
                .setMessage("您的咨询收到" + name + "医生的新回复，快去看看吧")
                .setPositiveButton("知道了", null)
                .create();
        if (!(context instanceof Activity) && dialog.getWindow() != null) {
            dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_TOAST);
        }
        dialog.show();
    }
}
