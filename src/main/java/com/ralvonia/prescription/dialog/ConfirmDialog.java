package com.ralvonia.prescription.dialog;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * The two-button question of com.ralvonia.ui.window.ConfirmDialog: the left button calls onCancel,
 * the right one deleteItem.
 */
public abstract class ConfirmDialog extends com.ralvonia.ui.window.ConfirmDialog {

    public ConfirmDialog(@NonNull Context context, String message, String cancelText, String okText) {
        super(context, message, cancelText, okText);
    }
}
