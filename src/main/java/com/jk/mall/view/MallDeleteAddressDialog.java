/*
 * Shows a two-button confirm dialog built from the stored message and labels; each tap goes to the
 * subclass's leftClick or rightClick, which gets the dialog and decides whether to dismiss it.
 */
package com.jk.mall.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认对话框：提示文字，左右两个按钮，点击由子类处理（需要时自行关闭对话框）
 */
public abstract class MallDeleteAddressDialog {

    protected Context dialogContext;
    private String message;
    private String leftText;
    private String rightText;

    public MallDeleteAddressDialog(Context context, String message, String leftText, String rightText) {
        this.dialogContext = context;
        this.message = message;
        this.leftText = leftText;
        this.rightText = rightText;
    }

    public void show() {
        final AlertDialog dialog = new AlertDialog.Builder(dialogContext)
                .setMessage(message)
                .setNegativeButton(leftText, null)
                .setPositiveButton(rightText, null)
                .create();
        dialog.show();
        // getButton returns the buttons only once the dialog is shown, so the listeners are set
        // after show(); replacing the builder's default listener keeps a tap from closing the
        // dialog.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> leftClick(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> rightClick(dialog));
    }

    public abstract void leftClick(Dialog dialog);

    public abstract void rightClick(Dialog dialog);
}
