/*
 * Subclass of the shared confirm dialog that reassigns the listeners of its two buttons.
 */
package com.ralvonia.prescription.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.ralvonia.ui.R;

/**
 * 处方流程的确认对话框：与 com.ralvonia.ui.window.ConfirmDialog 相同的两个按钮，点哪个都先关闭对话框，
 * 再调用对应的 onCancel（左）或 deleteItem（右）
 */
public abstract class ConfirmDialog extends com.ralvonia.ui.window.ConfirmDialog {

    public ConfirmDialog(@NonNull Context context, String message, String cancelText, String okText) {
        super(context, message, cancelText, okText);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Because they are set after super.initViews, these listeners replace any the parent put
        // on the same buttons, since a view keeps only one click listener.
        findViewById(R.id.ui_confirm_cancel).setOnClickListener(v -> {
            dismiss();
            onCancel(ConfirmDialog.this);
        });
        findViewById(R.id.ui_confirm_ok).setOnClickListener(v -> {
            // Passing ConfirmDialog.this rather than the clicked view gives the callbacks the
            // dialog itself.
            dismiss();
            deleteItem(ConfirmDialog.this);
        });
    }
}
