/*
 * Holds one app-wide dialog reference; dismissing hides it if it is showing and clears the
 * reference in every case.
 */
package com.app.util;

import android.app.Dialog;

/**
 * 全局的进度对话框
 */
public class LoadingProcessDialog {
    private static Dialog processDialog;

    /**
     * 关闭正在显示的进度对话框
     */
    public static void dissmissProcessDialog() {
        if (processDialog != null && processDialog.isShowing()) {
            processDialog.dismiss();
        }
        processDialog = null;
    }
}
