package com.ralvonia.ui.window;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralvonia.ui.R;

/**
 * Two-button question: the left button ("取消" by default) calls onCancel, which only dismisses unless
 * overridden; the right button ("确定" by default) calls deleteItem with this dialog, which decides
 * whether to close it.
 */
public abstract class ConfirmDialog extends BaseDialog {
    protected Context dialogContext;
    private String message;
    private String cancelText;
    private String okText;

    public ConfirmDialog(@NonNull Context context, String message) {
        this(context, message, "取消", "确定");
    }

    public ConfirmDialog(@NonNull Context context, String message, String cancelText, String okText) {
        super(context);
        this.dialogContext = context;
        this.message = message;
        this.cancelText = cancelText;
        this.okText = okText;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ui_dialog_confirm;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        TextView messageTV = findViewById(R.id.ui_confirm_message);
        Button cancelBT = findViewById(R.id.ui_confirm_cancel);
        Button okBT = findViewById(R.id.ui_confirm_ok);
        messageTV.setText(message);
        cancelBT.setText(cancelText);
        okBT.setText(okText);
        cancelBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel(ConfirmDialog.this);
            }
        });
        okBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteItem(ConfirmDialog.this);
            }
        });
    }

    /**
     * Left button; the default only dismisses.
     */
    public void onCancel(Dialog dialog) {
        dialog.dismiss();
    }

    /**
     * Right button.
     */
    public abstract void deleteItem(Dialog dialog);
}
