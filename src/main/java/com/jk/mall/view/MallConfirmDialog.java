/*
 * Abstract two-button dialog; each subclass supplies what the confirm button does.
 */
package com.jk.mall.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 带标题的提示对话框：左按钮只关闭对话框，右按钮交给子类的confirm（需要时自行关闭）
 */
public abstract class MallConfirmDialog {

    /**
     * Protected so subclasses can use the context inside confirm.
     */
    protected Context dialogContext;
    private String message;
    private String cancelText;
    private String confirmText;
    private String title;

    public MallConfirmDialog(Context context, String message, String cancelText, String confirmText, String title) {
        this.dialogContext = context;
        this.message = message;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.title = title;
    }

    public void show() {
        final AlertDialog dialog = new AlertDialog.Builder(dialogContext)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(cancelText, null)
                .setPositiveButton(confirmText, null)
                .create();
        dialog.show();
        // The listeners are replaced after show() because the buttons exist only then. This also
        // stops the dialog's automatic dismissal, so the positive button leaves it open until
        // confirm closes it.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> dialog.dismiss());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> confirm(dialog));
    }

    public abstract void confirm(Dialog dialog);
}
